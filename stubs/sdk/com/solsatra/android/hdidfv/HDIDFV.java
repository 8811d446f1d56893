// Stand-in for the native device-id generator (libgenerator.so), which is not in this repository:
// it generates a fresh UUID-shaped id.
package com.solsatra.android.hdidfv;

import java.util.UUID;

public class HDIDFV {
    public static String getHDIDFV() {
        return UUID.randomUUID().toString();
    }

    public static String getHDIDFVVersion() {
        return "1";
    }
}
