// Stand-in for Facebook Audience Network's internal AdInternalSettings (test-ad switch).
package com.facebook.ads.internal.util;

public final class AdInternalSettings {
    static boolean testMode;

    private AdInternalSettings() {}

    public static void setTestMode(boolean testMode) {
        AdInternalSettings.testMode = testMode;
    }
}
