/*
 * Drives the AdColony, MoPub and older Unity Ads modules through the same static calls the engine
 * makes and checks the notify calls they send back. Each test first calls Init with the activity
 * and the shared parent view group, then Configure, then loads and shows ads. start() builds a
 * fresh MainActivity and clears Natives.calls, so expect(...) sees only the events of the current
 * test. The three helpers build the expected notify lines so that each assertion lists only the
 * fields that change: zone, event, error or value, and ad location.
 */
package com.solsatra.adsmanager;

import static com.solsatra.adsmanager.AdsManagerTest.expect;
import static com.solsatra.adsmanager.AdsManagerTest.idle;
import static com.solsatra.adsmanager.AdsManagerTest.line;
import static com.solsatra.adsmanager.AdsManagerTest.logged;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.solsatra.android.ANMP.GloftCMHM.MainActivity;

import engine.Natives;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The AdColony, MoPub and older Unity Ads modules, which the engine starts with the activity and layout. */
@RunWith(RobolectricTestRunner.class)
public class AdsOlderModulesTest {
    private MainActivity activity;

    @Before
    public void start() {
        // The record is cleared after idle() so that calls made while the activity starts never
        // show up in a test's expected sequence.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Natives.calls.clear();
    }

    /**
     * The fields follow the shadowed AdColonyNotifyEvent signature below: ad type 3, the zone as
     * SDK location, event, error, reward type 0, an empty reward name, then the ad location.
     */
    static String adColony(String zone, int event, int error, String loc) { return line("AdColony.AdColonyNotifyEvent", 3, zone, event, error, 0, "", loc); }

    /**
     * The MoPub line always starts with 3 and ends with an empty field; only event, error and
     * location vary.
     */
    static String moPub(int event, int error, String loc) { return line("MoPubAdaptor.MoPubNotifyEvent", 3, event, error, loc, ""); }

    /**
     * The Unity line keeps 3, 0 and an empty string fixed around the event, value and location.
     */
    static String unity(int event, int value, String loc) { return line("UnityAds.UnityAdsNotifyEvent", 3, event, value, 0, "", loc); }

    @Test
    public void adColonyConfiguresZonesLoadsShowsWithRewardAndHides() {
        AdColony.Init(activity, AdsManager.parentViewGroup);
        // The zone list is separated by spaces, so zone2 is the second zone and IsZoneOk is
        // expected to accept it.
        AdColony.Configure("app1", "zone1 zone2", "cust", false, 20);
        idle();
        AdColony ad = new AdColony("zone2", "shop");
        assertTrue(ad.IsZoneOk("zone2"));
        ad.LoadIncentivized();
        idle();
        ad.ShowIncentivized();
        idle();
        // A load followed by a show gives these five events for zone2, in exactly this order.
        expect(adColony("zone2", 5, 0, "shop"), adColony("zone2", 0, 0, "shop"), adColony("zone2", 1, 0, "shop"),
                adColony("zone2", 6, 0, "shop"), adColony("zone2", 4, 0, "shop"));

        // Loading again and hiding before any show has to drop the loaded ad and leave the showing
        // flag false.
        ad.LoadIncentivized();
        idle();
        ad.HideAd();
        idle();
        assertNull(ad.m_incentivizedAdColony.m_incentivizedAd);
        assertFalse(ad.m_incentivizedAdColony.m_isShowing);
    }

    /** The engine's part when it shows an AdColony ad as soon as the ad is loaded. */
    @Implements(className = "com.solsatra.adsmanager.AdColony")
    public static class ShowOnLoad {
        /**
         * The test sets this before loading, because the shadowed static callback has no other
         * route to the instance it must show.
         */
        static AdColony ad;

        @Implementation
        protected static void AdColonyNotifyEvent(int adType, String sdkLocation, int event, int errorId, int rewardType, String rewardName, String adsLocation) {
            // The call is recorded first so the log keeps the engine's order. Event 0 then starts
            // the show from inside the notify callback, which is the re-entrant path this test
            // exercises.
            Natives.call("AdColony.AdColonyNotifyEvent", adType, sdkLocation, event, errorId, rewardType, rewardName, adsLocation);
            if (event == 0) ad.ShowIncentivized();
        }
    }

    @Test
    @Config(shadows = ShowOnLoad.class)
    public void adColonyShowsAdAsSoonAsItIsLoaded() {
        AdColony.Init(activity, AdsManager.parentViewGroup);
        AdColony.Configure("app1", "zone1", "cust", false, -1);
        idle();
        ShowOnLoad.ad = new AdColony("zone1", "shop");
        ShowOnLoad.ad.LoadIncentivized();
        idle();
        // When the show starts inside the callback, only three events are recorded, with none of
        // the 5 and 6 entries seen in the separate load-then-show test.
        expect(adColony("zone1", 0, 0, "shop"), adColony("zone1", 1, 0, "shop"), adColony("zone1", 4, 0, "shop"));
    }

    @Test
    public void adColonyReusesLoadedAdAndFailsUnconfigured() {
        AdColony.Init(activity, AdsManager.parentViewGroup);
        AdColony.Configure("app1", "zone1", "cust", false, -1);
        idle();
        AdColony ad = new AdColony("zone1", "shop");
        ad.LoadIncentivized();
        idle();
        // A second load while an ad is held does not reload; it only writes this log line.
        ad.LoadIncentivized();
        assertTrue(logged("Ad is already loaded!"));

        // An empty app id leaves the module unconfigured. Showing the already loaded ad then
        // reports event 2, and a new instance's load reports event 8, each with its own location.
        AdColony.Configure("", "zone1", "cust", false, -1);
        idle();
        ad.ShowIncentivized();
        expect(adColony("zone1", 2, 0, "shop"));
        AdColony other = new AdColony("zone1", "bag");
        other.LoadIncentivized();
        expect(adColony("zone1", 8, 0, "bag"));
    }

    @Test
    public void moPubOwnVideoAndAudienceNetworkAdapterVideoRewardReachMoPub() {
        MoPubAdaptor.Init(activity, AdsManager.parentViewGroup);
        MoPubAdaptor.Configure("user1", true, false);
        MoPubAdaptor.LoadIncentivized("shop", "unit1");
        idle();
        assertTrue(MoPubAdaptor.CheckIncentivizedAdAvailable("unit1"));
        MoPubAdaptor.ShowIncentivized("shop", "unit1");
        idle();
        expect(moPub(5, 0, "shop"), moPub(0, 0, "shop"), moPub(1, 0, "shop"), moPub(6, 0, "shop"), moPub(4, 0, "shop"));

        // mediate registers the named adapter class and its settings string for unitFan, so this
        // load goes through that adapter rather than MoPub's own video.
        MoPubRewardedVideoManager.mediate("unitFan", "com.mopub.mobileads.FANRewardedVideo", "placementId=fan1");
        MoPubAdaptor.LoadIncentivized("bag", "unitFan");
        idle();
        assertTrue(MoPubAdaptor.CheckIncentivizedAdAvailable("unitFan"));
        MoPubAdaptor.ShowIncentivized("bag", "unitFan");
        idle();
        assertTrue(logged("FANRewardedVideo.java ,  onRewardedVideoCompleted"));
        // Through the adapter the sequence starts at 0, with no leading 5 as there was for unit1.
        // After the reward, the unit no longer has an ad available.
        expect(moPub(0, 0, "bag"), moPub(1, 0, "bag"), moPub(6, 0, "bag"), moPub(4, 0, "bag"));
        assertFalse(MoPubAdaptor.CheckIncentivizedAdAvailable("unitFan"));
    }

    @Test
    public void moPubAudienceNetworkAdapterIsOffUnderCoppa() {
        MoPubAdaptor.Init(activity, AdsManager.parentViewGroup);
        // Here the second flag is false and the third is true. The test name ties this case to
        // COPPA, and with it the adapter registered next must not deliver an ad.
        MoPubAdaptor.Configure("user1", false, true);
        MoPubRewardedVideoManager.mediate("unitKids", "com.mopub.mobileads.FANRewardedVideo", "zoneId=fan2");
        MoPubAdaptor.LoadIncentivized("bag", "unitKids");
        idle();
        assertFalse(MoPubAdaptor.CheckIncentivizedAdAvailable("unitKids"));
        MoPubAdaptor.ShowIncentivized("bag", "unitKids");
        // The load fails with 8. The show then fails with 2 and carries the ordinal of
        // VIDEO_NOT_AVAILABLE as its error.
        expect(moPub(8, 0, "bag"), moPub(2, MoPubErrorCode.VIDEO_NOT_AVAILABLE.ordinal(), "bag"));
    }

    @Test
    public void olderUnityAdsModuleShowsRewardedVideoWithServerId() {
        UnityAds.Init(activity, AdsManager.parentViewGroup);
        UnityAds.Configure("game1", "media", "user1", false, 0, false);
        idle();
        assertTrue(UnityAds.CheckIncentivizedAdAvailable("video"));
        UnityAds.ShowIncentivized("video", "shop", "data");
        idle();
        // The player metadata joins the user id from Configure, the location and the extra data
        // with '|'.
        assertTrue(logged("playerMetadata = user1|shop|data"));
        expect(unity(5, 0, "shop"), unity(0, 0, "shop"), unity(1, 0, "shop"), unity(6, 0, "shop"), unity(4, 0, "shop"));
    }

    @Test
    public void olderUnityAdsModuleWithoutActivityHasNoAds() {
        // Without an activity the module has no ads. A show still reports 5 before it fails with
        // 2.
        UnityAds.Init(null, null);
        UnityAds.Configure("game1", "media", "user1", false, 0, false);
        idle();
        assertFalse(UnityAds.CheckIncentivizedAdAvailable("video"));
        UnityAds.ShowIncentivized("video", "shop", "data");
        expect(unity(5, 0, "shop"), unity(2, 0, "shop"));
    }
}
