/*
 * Front for the AdMob side of the ads layer: calls forward to BannerAdMob, InterstitialAdMob or
 * NativeAdMob, and results go back to native code through AdMobNotifyEvent. Each load call queues
 * the SDK request and then reports event 5 (logged as ADS_REQUEST) straight away, with ad id 0 for
 * banners, 1 for interstitials and 2 for natives. Show, change and hide calls only forward.
 */
package com.solsatra.adsmanager;

import android.location.Location;

import java.util.Date;

class AdMob {

	public static boolean	testMode			= false;
	public static int		bannerAnchor;
	public static Location	lastLocation;
	public static Date		lastRequestDate;

	/**
	 * Implemented in native code; every NotifyEvent overload ends here.
	 */
	public static native void AdMobNotifyEvent(int adID, int eventID, int errorCode, String adsLocation);

	public static native void ReportInternalError(int adID, int errorCode);

	/**
	 * The position and anchor go to JavaUtils before the show is queued, so they are in place when
	 * the posted show runs.
	 */
	public static void ShowBanner(int pos_x, int pos_y, int anchor) {
		JavaUtils.SetBannerPositionAndAnchor(pos_x, pos_y, anchor);
		BannerAdMob.ShowBanner();
	}

	public static void LoadBanner(String sdkLocation) {
		BannerAdMob.LoadBanner(sdkLocation);
		JavaUtils.AdsManagerLogInfo("AdMob.java", "LoadBanner", "Notify Event ADS_REQUEST");
		NotifyEvent(0, 5);
	}

	public static void ChangeBanner(int pos_x, int pos_y, int anchor) {

		BannerAdMob.ChangeBanner(pos_x, pos_y, anchor);
	}

	public static void LoadInterstitial(String sdkLocation) {
		InterstitialAdMob.LoadInterstitial(sdkLocation);
		JavaUtils.AdsManagerLogInfo("AdMob.java", "LoadInterstitial", "Notify Event ADS_REQUEST");
		NotifyEvent(1, 5);
	}

	public static void ShowInterstitial() {
		InterstitialAdMob.ShowInterstitial();
	}

	public static void LoadNative(String sdkLocation, String adsLocation) {
		NativeAdMob.LoadNative(sdkLocation, adsLocation);
		JavaUtils.AdsManagerLogInfo("AdMob.java", "LoadNative", "Notify Event ADS_REQUEST");
		NotifyEvent(2, 5);

	}

	public static void ShowNative(int sizeX, int sizeY, int posX, int posY, String layoutName) {
		NativeAdMob.ShowNative(sizeX, sizeY, posX, posY, layoutName);
	}

	public static void ChangeNative(int x, int y) {
		NativeAdMob.ChangeNative(x, y);
	}

	public static void HideBanner() {
		BannerAdMob.HideBanner();
	}

	public static void HideNative() {
		NativeAdMob.HideNative();
	}

	/**
	 * The shorter overloads fill in error code 0 and an empty ads location.
	 */
	public static void NotifyEvent(int iAdID, int iEventID, int iErrorCode) {
		AdMobNotifyEvent(iAdID, iEventID, iErrorCode, "");
	}

	public static void NotifyEvent(int iAdID, int iEventID) {
		AdMobNotifyEvent(iAdID, iEventID, 0, "");
	}

	public static void NotifyEvent(int iAdID, int iEventID, int iErrorCode, String adsLocation) {
		AdMobNotifyEvent(iAdID, iEventID, iErrorCode, adsLocation);
	}
}
