/*
 * Aborts the HTTP request returned by XPlayer.getWHTTP once a single delay passes: start schedules
 * one run on a new Timer, stop cancels that timer, and run cancels the request and marks it failed
 * and no longer in progress.
 */
package com.solsatra.android.ANMP.GloftCMHM.GLUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ConnectionTimer extends TimerTask {

	private static Timer timer;

	public static void start(long timePeriod) {
		// Each start makes a new Timer and replaces the static reference, so stop cancels only the
		// most recent one.
		timer = new Timer();
		timer.schedule(new ConnectionTimer(), timePeriod);

	}

	public static void stop() {
		timer.cancel();
	}

	@Override
	public void run() {
		// connection timed out: abort it and flag the error
		HTTP http = XPlayer.getWHTTP();
		http.cancel();
		http.hasError = true;
		http.isInProgress = false;
	}

}
