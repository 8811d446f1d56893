// Stand-in for Google Play services' exception of the same name.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }

    /** The services' status code; the stand-in has no services state to report, so it is 0 (success). */
    public int getConnectionStatusCode() {
        return 0;
    }
}
