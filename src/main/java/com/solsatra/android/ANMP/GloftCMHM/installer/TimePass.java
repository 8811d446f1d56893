/*
 * Records alternating start and stop times. The constructor opens a span, and each call to
 * addTimestamp either replaces the last start with the elapsed time or begins a new span. Example:
 * a start of 100, then 130, leaves [30]; a further 200 gives [30, 200].
 */
package com.solsatra.android.ANMP.GloftCMHM.installer;

import java.util.HashMap;
import java.util.Vector;

class TimePass
{
	public static boolean enabled;
	public static HashMap<String, String> pageSizes;
	public Vector<Long> timestamps = new Vector<Long>();
	private boolean paused;
	
	public TimePass(Long currentD)
	{
		timestamps.add(currentD);
		paused = false;
	}
	
	public void addTimestamp(Long currentD)
	{
		if(!paused)
		{
			long temp = timestamps.lastElement();
			timestamps.remove(timestamps.size() - 1);
			temp = currentD - temp;
			timestamps.add(temp);
			paused = true;
		}
		else
		{
			timestamps.add(currentD);
			paused = false;
		}
	}
}
