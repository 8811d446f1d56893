package com.solsatra.glads;

import android.os.Handler;
import android.os.Looper;

class WebViewUtils
{
    public static void RunOnMainThread(Runnable r)
    {
        // Runs the task synchronously on the main thread; on the main thread it runs inline, since
        // posting there and waiting would never finish.
        if(Thread.currentThread() == Looper.getMainLooper().getThread())
        {
            r.run();
        }
        else
        {
            CompletionRunnable completionRunnable = new CompletionRunnable(r);
            (new Handler(Looper.getMainLooper())).post(completionRunnable);
            // Blocks the caller by polling every 10 ms until the posted task has run.
            completionRunnable.awaitFinished();
        }
    }

    static class CompletionRunnable implements Runnable
    {
        Runnable task;
        boolean finished;

        CompletionRunnable(Runnable _task)
        {
            task = _task;
            finished = false;
        }

        public void awaitFinished()
        {
            // finished is not volatile, so this loop may not see the write from the main thread.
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
            task.run();
            // Set only after task.run() returns; if the task throws, finished stays false and
            // awaitFinished never returns.
            finished = true;
        }
    }
}
