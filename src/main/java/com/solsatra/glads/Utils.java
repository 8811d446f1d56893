/*
 * Holds the process-wide activity and parent view shared by the ad classes and moves work onto the
 * main thread, either blocking with RunOnMainThread or without waiting with RunOnMainThreadAsync.
 * Orientation requests go to native code when IsUnityMode reports true and otherwise to the
 * activity. On the activity path the requested orientation from before the first change is saved,
 * so RestoreOrientation can put it back.
 */
package com.solsatra.glads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

class Utils
{
	static ViewGroup parentView;
	static Activity activity;
	static int savedOrientation = -1;
	static boolean orientationSaved = false; // -1 is also SCREEN_ORIENTATION_UNSPECIFIED, so it can't mark "none saved"
	
	public static void RunOnMainThread(Runnable task)
	{
		Looper mainLooper = Looper.getMainLooper();
		
		// On the main thread the task runs inline; waiting there would block the very loop that
		// must run it.
		if (Thread.currentThread() == mainLooper.getThread())
		{
			task.run();
		}
		else
		{
			SyncRunnable syncTask = new SyncRunnable(task);
			new Handler(mainLooper).post(syncTask);
			// Polls every 10 ms; the finally in SyncRunnable.run sets done even when the task
			// throws, so the waiting thread always returns.
			syncTask.await();
		}
	}
	
	public static void RunOnMainThreadAsync(Runnable task)
	{
		Looper mainLooper = Looper.getMainLooper();
		
		if (Thread.currentThread() == mainLooper.getThread())
		{
			task.run();
		}
		else
		{
			// Posting through the parent view requires SetParentView to have been called first.
			Utils.GetParentView().post(task);
		}
	}
	
	static void SetParentView(ViewGroup parentView)
	{
		Utils.parentView = parentView;
	}
	
	static ViewGroup GetParentView()
	{
		return Utils.parentView;
	}
	
	static void SetActivity(Activity activity)
	{
		Utils.activity = activity;
		// Makes the volume keys adjust the media stream while this activity is in front.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	
	static Activity GetActivity()
	{
		return Utils.activity;
	}
	
	static Context GetContext()
	{
		// Null until SetParentView has been called.
		return (Utils.parentView != null) ? Utils.parentView.getContext() : null;
	}
	
	// Runs a task and lets the posting thread wait until it has finished
	static class SyncRunnable implements Runnable {

		Runnable task = null;
		/**
		 * volatile so the polling thread sees the write made on the main thread.
		 */
		volatile boolean done = false;
		
		SyncRunnable(Runnable task) {
			this.task = task;
		}
		
		@Override
		public void run() {
			try {
				task.run();
			} finally {
				done = true;
			}
		}
		
		public void await() {
			while (!done) {
				try
				{
					Thread.sleep(10);
				}
				catch (Exception ex)
				{
					// ignore
				}
			}
		}
	}
	
	public static native void nativeSetOrientation(int orientation);
	public static native void nativeRestoreOrientation();
	public static native boolean nativeIsUnityMode();
	public static void SetOrientation(final int orientation)
	{
		if (IsUnityMode())
		{
            try
            {
            	nativeSetOrientation(orientation);
            }
            catch (UnsatisfiedLinkError e)
            {
            }
            catch (Exception e)
            {
            }
			
			return;
		}
        
		Utils.RunOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Only the first call after a restore saves, so portrait, then landscape, then
				// RestoreOrientation returns to the orientation in effect before portrait.
				if (!orientationSaved)
					savedOrientation = GetActivity().getRequestedOrientation();
				orientationSaved = true;

				// 2 means landscape, 1 portrait, 0 any sensor orientation; any other value still
				// saves the old orientation but requests nothing.
				if (orientation == 2)
				{
					GetActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				}
				else if (orientation == 1)
				{
					GetActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				}
				else if (orientation == 0)
				{
					GetActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
				}
			}
		});
	}
	
	public static void RestoreOrientation() {
		if (IsUnityMode())
		{
			try
            {
				nativeRestoreOrientation();
            }
            catch (UnsatisfiedLinkError e)
            {
            }
            catch (Exception e)
            {
            }
			return;
		}
		
		Utils.RunOnMainThread(new Runnable() {
			@Override
			public void run() {
				 // Clearing the flag lets the next SetOrientation save the then-current
				 // orientation afresh.
				 GetActivity().setRequestedOrientation(savedOrientation);
				 orientationSaved = false;
			}
		});
	}
	
	/**
	 * Reports false when the native method is not linked, because the UnsatisfiedLinkError is
	 * caught.
	 */
	public static boolean IsUnityMode() {
		boolean result = false;
		try
        {
			result = nativeIsUnityMode();
        }
        catch (UnsatisfiedLinkError e)
        {
        }
        catch (Exception e)
        {
        }
		
		return result;
	}
}
