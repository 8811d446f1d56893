/*
 * Declares four string constants for configuration keys, all set to null.
 */
package com.solsatra.android.ANMP.GloftCMHM.GLUtils;

public interface Config {
	public static final String configKeyA = null;
	public static final String configKeyB = null;
	public static final String configKeyC = null;
	public static final String configKeyD = null;
}
