/*
 * Runs doInBackground on a new thread and delivers its Integer result on the UI thread.
 * onPreExecute runs on the calling thread before the worker starts. postResult then posts
 * onPostExecute, or onCancelled when the cancelled flag is set, through SUtils.runOnUiThread.
 */
package com.solsatra.android.ANMP.GloftCMHM.PushNotification;

import android.os.Bundle;

import com.solsatra.android.ANMP.GloftCMHM.GLUtils.SUtils;

public abstract class AsyncTask {

    private boolean cancelled = false;

    public AsyncTask() {
        cancelled = false;
    }

    protected void onPreExecute() {
    }

    protected void onPostExecute(Integer result) {
    }

    protected void onCancelled() {
    }

    protected abstract Integer doInBackground(Bundle params);

    private void postResult(final Integer result) {
        SUtils.runOnUiThread(new Runnable() {

            public void run() {
                // Any exception thrown by onCancelled or onPostExecute is caught and dropped
                // inside the posted Runnable.
                try {
                    if (cancelled) {
                        AsyncTask.this.onCancelled();
                    } else {
                        AsyncTask.this.onPostExecute(result);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public final void execute(final Bundle params) {
        onPreExecute();
        new Thread(new Runnable() {
            public void run() {
                // The Integer is unboxed into an int, so a null result throws on the worker thread
                // and no callback is posted.
                int result = AsyncTask.this.doInBackground(params);
                AsyncTask.this.postResult(Integer.valueOf(result));
            }
        }).start();
    }
}
