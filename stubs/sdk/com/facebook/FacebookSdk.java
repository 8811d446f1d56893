// Stand-in for the Facebook SDK (not available here): keeps the application context and the app id that the
// manifest's meta-data com.facebook.sdk.ApplicationId sets, and loads the access token saved by an earlier login.
package com.facebook;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class FacebookSdk {
    static Context context;
    static String applicationId;

    private FacebookSdk() {}

    public static void sdkInitialize(Context ctx) {
        context = ctx.getApplicationContext();
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object id = meta == null ? null : meta.get("com.facebook.sdk.ApplicationId");
            applicationId = id == null ? null : id.toString();
        } catch (PackageManager.NameNotFoundException e) {
            applicationId = null;
        }
        AccessToken.load();
    }

    public static String getApplicationId() {
        return applicationId;
    }
}
