/*
 * Snapshots the http.proxyHost and http.proxyPort system properties at construction, so later
 * changes to them are not seen.
 */
package com.solsatra.android.ANMP.GloftCMHM.GLUtils;

/**
 * The carrier's HTTP proxy, as the system's proxy settings give it.
 */
public class CarrierInfo
{
	private String proxyHost;
	private int proxyPort;

	public CarrierInfo()
	{
		proxyHost = System.getProperty("http.proxyHost");
		try
		{
			// An absent or non-numeric port both give 80; hasProxy is false for an absent or empty
			// host.
			proxyPort = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
		}
		catch (NumberFormatException e)
		{
			proxyPort = 80;
		}
	}

	public boolean hasProxy()
	{
		return proxyHost != null && proxyHost.length() > 0;
	}

	public String getProxyHost()
	{
		return proxyHost;
	}

	public int getProxyPort()
	{
		return proxyPort;
	}
}
