package com.solsatra.adsmanager;

/**
 * HideAd of one AdColony zone, run on the UI thread: the held ad is dropped, so the next load requests a new
 * one, and the zone no longer counts as showing.
 */
class AdColonyHideAdTask implements Runnable {
    private final IncentivizedAdColony incentivizedAdColony;

    AdColonyHideAdTask(IncentivizedAdColony incentivizedAdColony) {
        this.incentivizedAdColony = incentivizedAdColony;
    }

    public void run() {
        JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " HideAd ", "");
        incentivizedAdColony.m_incentivizedAd = null;
        // The showing flag is cleared even when no ad was held.
        incentivizedAdColony.m_isShowing = false;
    }
}
