package com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PluginSystem;

public class PluginListExternal {
    /**
     * List of external plugins to be loaded. Use fully qualified class names.
     */
    public static String[] pluginClassNames = { "com.solsatra.GLSocialLib.SocialPlugin",
            "com.solsatra.android.ANMP.GloftCMHM.iab.InAppBillingPlugin",
            "com.solsatra.popupslib.PopupslibPlugin",
            "com.solsatra.adsmanager.AdsManagerPlugin",
            "com.solsatra.GLLegacy.GLLegacyPlugin",
            "com.solsatra.android.ANMP.GloftCMHM.PackageUtils.JNIBridgeExternal",
            "com.solsatra.glads.GLAdsV2Plugin" };
}
