/*
 * Requests the single runtime permission named by the "permissionType" extra, using request code
 * 701, and then finishes. The result is 1 when the permission is granted and 2 in every other
 * case: no extras, denial, an empty result, the back key, or a second resume with no callback. The
 * state field follows the steps: onCreate requests, the first onResume marks it resumed, and the
 * result callback marks it returned.
 */
package com.solsatra.android.ANMP.GloftCMHM.PackageUtils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;

public class PermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * These three values describe the request's progress; state starts at stateRequesting.
     */
    private final int stateRequesting = 1;
    private final int stateResumed = 2;
    private final int stateReturned = 3;
    private int state = stateRequesting;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // get permission type
        Bundle bundle = this.getIntent().getExtras();
        if(null != bundle)
        {
            String [] permissions = {bundle.getString("permissionType")};
            // Must match the case in onRequestPermissionsResult; any other code leaves the
            // activity open with no result.
            int requestCode = 701;
            ActivityCompat.requestPermissions(this, permissions, requestCode);
            state = stateRequesting;
        }
        else
        {
            // ignore
            setResult(2);
            this.finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Marked returned so a later onResume does not report a second result.
        state = stateReturned;
        // An empty result means the request was interrupted. It is reported as denied.
        if(grantResults.length < 1 )
        {
            setResult(2);
            this.finish();
            return;
        }
        switch (requestCode)
        {
            case 701:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                {
                    setResult(1);
                }
                else
                {
                    setResult(2);
                }
                this.finish();
              break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Leaving with the back key reports the permission as not granted.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(2);
            this.finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Traced flow: the request in onCreate leaves state 1, the first onResume sets 2, and the
        // callback sets 3 and finishes. If another onResume arrives while the state is still 2,
        // result 2 is set.
        if(state == stateRequesting)
        {
            state = stateResumed;
        }
        else if(state == stateResumed)
        {
            // if somehow onRequestPermissionsResult isn't reached, report the permission as not granted
            setResult(2);
            this.finish();
        }
    }
}
