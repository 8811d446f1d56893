/*
 * Runs a subclass's doInBackground on a new thread for each execute call, after onPreExecute has
 * run on the caller's thread. The returned Integer then goes to onPostExecute, or to onCancelled,
 * on the Activity's UI thread. The Bundle in arguments acts as a template: executeWithArguments
 * copies it for each run, while subclasses write into arguments itself to carry values such as
 * retry counts into later runs.
 */
package com.solsatra.android.ANMP.GloftCMHM.iab;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class IABAsyncTask
{
    private boolean cancelled = false;
    private Context context = null;

    Bundle arguments = null;

    public IABAsyncTask() { cancelled = false; }
    public IABAsyncTask(Bundle args) { cancelled = false; arguments = args; }

    protected abstract Integer doInBackground(final Bundle args);

    protected void onPreExecute() {}

    protected void onPostExecute(Integer result) {}

    protected void onCancelled() {}

    /**
     * Skipped when no context was given; otherwise the context must be an Activity. Exceptions
     * thrown by the hooks are swallowed on the UI thread.
     */
    private void postResult(final Integer result)
    {
        if(context == null)
            return;

        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (cancelled)
                        onCancelled();
                    else
                        onPostExecute(result);
                } catch (Exception e) {}
            }
        });
    }

    public final void execute(Bundle args, Context context)
    {
        this.context = context;
        // Only a task without a template keeps args as one; a run of executeWithArguments leaves
        // the template alone.
        if (this.arguments == null)
            this.arguments = args;
        onPreExecute();

        new Thread(new Runnable() {
            public void run() {
                final Integer result = doInBackground(args);
                postResult(result);
            }
        }).start();
    }

    public final void executeWithArguments(Context context) {
        Bundle args = new Bundle(arguments);
        execute(args, context);
    }
}
