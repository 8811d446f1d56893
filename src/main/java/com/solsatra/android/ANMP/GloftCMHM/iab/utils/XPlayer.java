/*
 * Holds process-wide session state as static fields: user and game identifiers, a token, two
 * string values, and the last error code. Getters return the literal "ERROR" when a string field
 * is still null, and the last error code is turned into a message id through the errors table.
 */
package com.solsatra.android.ANMP.GloftCMHM.iab.utils;

public final class XPlayer
{
	static Device device;
	public static String lastErrorCodeString;
	public static String userId;
	public static long timestamp;
	public static String gameId;
	public static String sessionId;
	public static String umpMo1;
	public static String umpMo2;
	public static String userToken;

	public static class Error
	{
		private int code;
		private int messageId;
	}

	public static Error[] errors = {};

	public static String defaultText = "";

	protected static HTTP wHttp;

	public static Device getDevice()
	{
		return device;
	}

	private static int lastErrorCode;

	private static String lastMessage;

	public static void setLastErrorMessage(int code)
	{
		lastErrorCode = code;
	}

	/**
	 * Scans errors in order and returns the messageId of the first entry whose code equals
	 * lastErrorCode, so with duplicate codes the earliest entry wins. If nothing matches,
	 * including when errors is empty, it returns the fixed fallback number.
	 */
	public static int getLastErrorMessageId()
	{
		for (int i = 0; i < errors.length; i++)
		{
			if (lastErrorCode == errors[i].code)
			{
				return errors[i].messageId;
			}
		}
		return 2131230882;
	}

	public static int getLastErrorCode()
	{
		return lastErrorCode;
	}

	public static String getUMPMO1()
	{
		return umpMo1 != null ? umpMo1 : "ERROR";
	}

	public static String getUMPMO2()
	{
		return umpMo2 != null ? umpMo2 : "ERROR";
	}

	public static String getLastErrorCodeString()
	{
		return lastErrorCodeString != null ? lastErrorCodeString : "ERROR";
	}

	public static void setGGIUID(String gameId, String userId)
	{
		XPlayer.userId = userId;
		XPlayer.gameId = gameId;
	}

	/**
	 * Same as the two-argument form, but also stores internalId as userToken, which the
	 * two-argument form leaves unchanged.
	 */
	public static void setGGIUID(String gameId, String userId, String internalId)
	{
		XPlayer.userId = userId;
		XPlayer.gameId = gameId;
		userToken = internalId;
	}

	/**
	 * Unlike setGGIUID, gameId is not taken from the caller but overwritten with a fixed constant.
	 */
	public static void setUserCreds(String uID, String token)
	{
		userId = uID;
		gameId = "64635";
		userToken = token;
	}

	public static HTTP getWHTTP()
	{
		return wHttp;
	}

	public static String getLastErrorMessage()
	{
		return "";
	}
}
