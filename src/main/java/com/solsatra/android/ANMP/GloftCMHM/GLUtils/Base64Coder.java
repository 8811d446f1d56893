package com.solsatra.android.ANMP.GloftCMHM.GLUtils;

import android.util.Base64;

/**
 * Base64 text for the crypto helpers.
 */
public class Base64Coder
{
	public static char[] encode(byte[] data)
	{
		// NO_WRAP gives a single line with no line breaks.
		return Base64.encodeToString(data, Base64.NO_WRAP).toCharArray();
	}

	public static byte[] decode(String text)
	{
		return Base64.decode(text, Base64.NO_WRAP);
	}

	/** Decodes text that may be broken into lines. */
	public static byte[] decodeLines(String text)
	{
		return Base64.decode(text, Base64.DEFAULT);
	}
}
