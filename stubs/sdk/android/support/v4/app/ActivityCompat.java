// Stand-in for the Android support library's ActivityCompat (not on Maven Central): hands the permission
// request on to the framework's Activity.requestPermissions (API 23+).
package android.support.v4.app;

import android.app.Activity;
import android.os.Build;

public class ActivityCompat {
    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        } else if (activity instanceof OnRequestPermissionsResultCallback) {
            // Answered at once here; the support library posts this callback to the main looper.
            int[] results = new int[permissions.length];
            for (int i = 0; i < results.length; i++)
                results[i] = activity.getPackageManager().checkPermission(permissions[i], activity.getPackageName());
            ((OnRequestPermissionsResultCallback) activity).onRequestPermissionsResult(requestCode, permissions, results);
        }
    }
}
