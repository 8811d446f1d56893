package com.solsatra.adsmanager;

/**
 * One ad location: the engine's name for it (adsLocation), the SDK placement that serves it (sdkLocation) and the
 * ad type (adType: 1 interstitial, 3 incentivized).
 */
class AdLocationEntry {
	/**
	 * The fields are final, so an entry never changes once built.
	 */
	final String adsLocation;
	final String sdkLocation;
	final int adType;

	AdLocationEntry(String adsLocation, String sdkLocation, int adType) {
		this.adsLocation = adsLocation;
		this.sdkLocation = sdkLocation;
		this.adType = adType;
	}
}
