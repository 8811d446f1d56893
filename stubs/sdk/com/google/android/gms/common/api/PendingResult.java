// Stand-in for Google Play services (com.google.android.gms.common.api.PendingResult): hands a result that the
// stand-in service worked out to the callback on the main thread, as the service does.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {
    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public void setResultCallback(final ResultCallback<R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(mResult);
            }
        });
    }

    /** setResultCallback under the name the obfuscated callers use. */
    public void a(ResultCallback<R> callback) {
        setResultCallback(callback);
    }
}
