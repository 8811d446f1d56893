// Stand-in for Crashlytics' NDK kit (Fabric SDK, not here): a kit with nothing to do without native crash reports.
package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

public class CrashlyticsNdk extends Kit {
}
