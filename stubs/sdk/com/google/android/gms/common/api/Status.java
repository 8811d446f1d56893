// Stand-in for Google Play services (com.google.android.gms.common.api.Status): a status code, 0 or below is success.
package com.google.android.gms.common.api;

public final class Status implements Result {
    private final int mCode;

    public Status(int code) {
        mCode = code;
    }

    public int getStatusCode() {
        return mCode;
    }

    /** Whether the call succeeded (the name the obfuscated callers use). */
    public boolean d() {
        return mCode <= 0;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + mCode + "}";
    }
}
