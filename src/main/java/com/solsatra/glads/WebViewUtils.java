/*
 * Runs a task on the Android main thread and blocks the caller until it finishes, by posting a
 * CompletionRunnable through a main-looper Handler and polling its flag.
 */
package com.solsatra.glads;

import android.os.Handler;
import android.os.Looper;

class WebViewUtils
{
    public static void RunOnMainThread(Runnable r)
    {
        // On the main thread the task runs inline, because posting and then waiting would block
        // the only thread able to run it.
        if(Thread.currentThread() == Looper.getMainLooper().getThread())
        {
            r.run();
        }
        else
        {
            CompletionRunnable completionRunnable = new CompletionRunnable(r);
            (new Handler(Looper.getMainLooper())).post(completionRunnable);
            completionRunnable.awaitFinished();
        }
    }

    static class CompletionRunnable implements Runnable
    {
        Runnable task;
        /**
         * Volatile so that the polling thread sees the write made on the main thread.
         */
        volatile boolean finished;

        CompletionRunnable(Runnable _task)
        {
            task = _task;
            finished = false;
        }

        public void awaitFinished()
        {
            // Polls every 10 ms with no timeout and ignores interrupts.
            while(!finished)
            {
                try
                {
                    Thread.sleep(10);
                }
                catch(Exception e) { }
            }
        }

        @Override
        public void run()
        {
            // Set also when the task throws, so that awaitFinished returns.
            try
            {
                task.run();
            }
            finally
            {
                finished = true;
            }
        }
    }
}
