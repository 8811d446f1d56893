package com.solsatra.GLSocialLib.GameAPI;

/**
 * Receives the outcome of a RestManager request: the response body, or an error text.
 */
public interface RestManagerListener
{
	/**
	 * Receives the response body; onRestError receives the error text instead.
	 */
	void onRestResponse(String response);

	void onRestError(String error);
}
