package com.solsatra.adsmanager;

/**
 * One ad location: the engine's name for it (adsLocation, read as location by UnityAdsManager), the SDK
 * placement that serves it (sdkLocation) and the ad type (type, read as adType: 1 interstitial, 3 incentivized).
 */
class AdLocationEntry {
	final String adsLocation;
	final String location;
	final String sdkLocation;
	final int type;
	final int adType;

	AdLocationEntry(String adsLocation, String sdkLocation, int type) {
		this.adsLocation = adsLocation;
		this.location = adsLocation;
		this.sdkLocation = sdkLocation;
		this.type = type;
		this.adType = type;
	}
}
