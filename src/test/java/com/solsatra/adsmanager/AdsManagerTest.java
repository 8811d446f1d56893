/*
 * Exercises the ads layer that MainActivity's plugin dispatcher starts: AdMob, Audience Network
 * (FAN), Unity Ads, Vungle and the JavaUtils screen metrics. Each network reports back through a
 * native NotifyEvent call, which is recorded as a string in Natives.calls. Tests call the static
 * ad API, idle the main looper so the posted work runs, and check the recorded calls with
 * expect(). expect() needs the calls in order but allows others between them. Views are checked
 * through AdsManager's adsLayout and parentViewGroup and the static view fields each network
 * keeps. Setup builds a fresh activity, idles and clears the calls before each test.
 */
package com.solsatra.adsmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.RewardedVideoAd;
import com.solsatra.android.ANMP.GloftCMHM.MainActivity;

import engine.Natives;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The ads manager's jobs, started by the plugin dispatcher of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Natives.calls.clear();
    }

    static void idle() {
        // Runs everything queued on the main looper; the ad calls post their work there, so
        // without this their events are not yet recorded.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The line a native call prints, e.g. line("AdMob.AdMobNotifyEvent", 0, 5, 0, ""). */
    static String line(String name, Object... args) {
        // String.valueOf turns each argument, null included, into text, and the parts are joined
        // with ", ". For example, line("AdMob.AdMobNotifyEvent", 0, 5, 0, "") gives "native:
        // AdMob.AdMobNotifyEvent(0, 5, 0, )".
        List<String> parts = new ArrayList<String>();
        for (Object a : args) parts.add(String.valueOf(a));
        return "native: " + name + "(" + String.join(", ", parts) + ")";
    }

    /** Asserts that these native calls were made, in this order. */
    static void expect(String... lines) {
        // at holds the index of the last match, and each line is searched only after it. For calls
        // [A, X, B], expecting A then B matches at 0 and then 2, while B then A fails.
        int at = -1;
        for (String l : lines) {
            int i = Natives.calls.subList(at + 1, Natives.calls.size()).indexOf(l);
            assertTrue(l + " (in order) in " + Natives.calls, i >= 0);
            at += i + 1;
        }
    }

    /**
     * Counts exact matches, for calls that must occur a given number of times or not at all.
     */
    static int count(String l) {
        int n = 0;
        for (String c : Natives.calls) if (c.equals(l)) n++;
        return n;
    }

    /**
     * Matches by substring, for log lines whose full text varies.
     */
    static boolean logged(String text) {
        for (String c : Natives.calls) if (c.contains(text)) return true;
        return false;
    }

    static String admob(int ad, int event, int error, String loc) { return line("AdMob.AdMobNotifyEvent", ad, event, error, loc); }

    static String fan(int ad, int event, int error, String loc) { return line("FAN.FanNotifyEvent", ad, event, error, loc); }

    /**
     * Unity lines always carry 0 and an empty string after the value. Vungle lines carry 0, 0 and
     * a single space, while vungleFull takes an error and ends with an empty string instead.
     */
    static String unity(int type, int event, int value, String loc) { return line("UnityAdsManager.UnityAdsNotifyEvent", type, event, value, 0, "", loc); }

    static String vungle(int type, String zone, int event, String loc) { return line("Vungle.VungleNotifyEvent", type, zone, event, 0, 0, " ", loc); }

    static String vungleFull(int type, String zone, int event, int error, String loc) { return line("Vungle.VungleNotifyEvent", type, zone, event, error, 0, "", loc); }

    /**
     * Assumes the view sits in a RelativeLayout; any other parent's params throw
     * ClassCastException.
     */
    static RelativeLayout.LayoutParams params(android.view.View v) {
        return (RelativeLayout.LayoutParams) v.getLayoutParams();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void startMakesAdsLayoutMetricsAndAdvertisingIdLog() throws Exception {
        // On a 360x640 dp xhdpi screen the device counts as a phone, the banner measures 640 by
        // 100 px, and 30 dp converts to 60 px.
        assertSame(activity, AdsManager.activity);
        assertSame(AdsManager.parentViewGroup, AdsManager.adsLayout.getParent());
        assertTrue(JavaUtils.isPhone);
        assertEquals(640, JavaUtils.GetBannerWidth());
        assertEquals(100, JavaUtils.GetBannerHeight());
        assertEquals(60, JavaUtils.DipToPx(30));

        JavaUtils.LogAdvertisingId();
        // Idling does not produce this log line, so the loop polls up to 100 times, 50 ms apart,
        // about 5 seconds in all.
        for (int i = 0; i < 100 && !logged("Advertising id is "); i++) Thread.sleep(50);
        assertTrue(Natives.calls.toString(), logged("Advertising id is "));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-mdpi")
    public void largeScreenGetsLeaderboardBanner() {
        // At 1280x800 dp mdpi the device is not a phone and gets a 728 by 90 banner.
        assertFalse(JavaUtils.isPhone);
        assertEquals(728, JavaUtils.GetBannerWidth());
        assertEquals(90, JavaUtils.GetBannerHeight());
    }

    @Test
    public void adMobBannerLoadsShowsAtAnchorMovesAndHides() {
        AdMob.LoadBanner("banner-unit");
        idle();
        AdMob.ShowBanner(5, 6, 0);
        idle();
        // For ad type 0, load and show give events 5, 0 and 1 in order. Anchor 0 pins the banner
        // to the top-left, with x and y as its margins.
        expect(admob(0, 5, 0, ""), admob(0, 0, 0, ""), admob(0, 1, 0, ""));
        RelativeLayout.LayoutParams p = params(BannerAdMob.adView);
        assertSame(AdsManager.adsLayout, BannerAdMob.adView.getParent());
        assertTrue(p.getRules()[RelativeLayout.ALIGN_PARENT_TOP] != 0 && p.getRules()[RelativeLayout.ALIGN_PARENT_LEFT] != 0);
        assertEquals(5, p.leftMargin);
        assertEquals(6, p.topMargin);

        // Negative offsets with anchor 5 pin the banner to the bottom-right, and the margins
        // become the absolute values: -10 gives 10 on the right and -20 gives 20 at the bottom.
        AdMob.ChangeBanner(-10, -20, 5);
        idle();
        p = params(BannerAdMob.adView);
        assertTrue(p.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT] != 0 && p.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);
        assertEquals(10, p.rightMargin);
        assertEquals(20, p.bottomMargin);

        AdMob.ShowBanner(0, 0, 8); // a second show moves the banner, it is not added twice
        idle();
        assertEquals(1, AdsManager.adsLayout.getChildCount());

        AdMob.HideBanner();
        idle();
        expect(admob(0, 4, 0, ""));
        // Hiding reports event 4, clears BannerAdMob.adView and empties the layout.
        assertNull(BannerAdMob.adView);
        assertEquals(0, AdsManager.adsLayout.getChildCount());
    }

    @Test
    public void adMobBannerLoadErrorIsReported() {
        // An empty unit id fails the load: an internal error (0, 1) is reported before event 2
        // with error 1, and no banner view is kept.
        AdMob.LoadBanner("");
        idle();
        expect(line("AdMob.ReportInternalError", 0, 1), admob(0, 2, 1, ""));
        assertNull(BannerAdMob.adView);
    }

    @Test
    public void adMobInterstitialLoadsAndShows() {
        AdMob.LoadInterstitial("inter-unit");
        idle();
        AdMob.ShowInterstitial();
        idle();
        // Interstitials are type 1; the full sequence 5, 0, 1, 4 is recorded once the show has
        // been idled.
        expect(admob(1, 5, 0, ""), admob(1, 0, 0, ""), admob(1, 1, 0, ""), admob(1, 4, 0, ""));
    }

    @Test
    public void adMobNativeFillsLayoutMovesAndClosesByButton() {
        AdMob.LoadNative("native-unit", "shop");
        idle();
        AdMob.ShowNative(200, 100, 10, 20, "ads_native_admob");
        idle();
        // Event 5 carries an empty location, and the later events carry the "shop" placement.
        expect(admob(2, 5, 0, ""), admob(2, 0, 0, "shop"), admob(2, 1, 0, "shop"));
        // The native container goes straight into parentViewGroup rather than adsLayout. Its width
        // and margins come from ShowNative, and its texts from the loaded ad.
        assertSame(AdsManager.parentViewGroup, NativeAdMob.nativeContainer.getParent());
        assertEquals("Ad native-unit", JavaUtils.headlineView.getText().toString());
        assertEquals("Open", JavaUtils.ctaButton.getText().toString());
        assertEquals(200, params(NativeAdMob.nativeContainer).width);
        assertEquals(10, params(NativeAdMob.nativeContainer).leftMargin);

        AdMob.ChangeNative(30, 40);
        idle();
        assertEquals(30, params(NativeAdMob.nativeContainer).leftMargin);
        assertEquals(40, params(NativeAdMob.nativeContainer).topMargin);

        // Kept aside because the close click clears NativeAdMob.nativeContainer.
        RelativeLayout container = NativeAdMob.nativeContainer;
        assertSame(container, JavaUtils.closeButton.getParent());
        JavaUtils.closeButton.performClick();
        idle();
        expect(admob(2, 4, 0, "shop"));
        assertNull(NativeAdMob.nativeContainer);
        assertNull(container.getParent());
    }

    @Test
    public void adMobNativeReloadWhileShownFinishesOldAdAndCanHideNewOne() {
        AdMob.LoadNative("native-unit", "shop");
        idle();
        AdMob.ShowNative(300, 200, 0, 0, "ads_native_admob");
        idle();
        AdMob.LoadNative("native-unit", "shop");
        idle();
        // Loading again while an ad is shown ends the old ad with event 4 before the new load's
        // event 0, and no error 100 is reported.
        expect(admob(2, 4, 0, "shop"), admob(2, 0, 0, "shop"));
        assertEquals(0, count(admob(2, 2, 100, "shop")));

        AdMob.ShowNative(300, 200, 0, 0, "ads_native_admob");
        idle();
        RelativeLayout second = NativeAdMob.nativeContainer;
        AdMob.HideNative();
        idle();
        // Hiding the second ad adds a second event 4.
        assertEquals(2, count(admob(2, 4, 0, "shop")));
        assertNull(second.getParent());
    }

    @Test
    public void adMobNativeErrorsHideBeforeLoadUnknownLayoutMoveBeforeShow() {
        AdMob.ChangeNative(1, 2); // nothing shown: nothing to move
        AdMob.LoadNative("native-unit", "shop");
        // Hiding before the load has been idled reports error 100 and drops the pending ad.
        AdMob.HideNative();
        idle();
        expect(admob(2, 2, 100, "shop"));
        assertNull(NativeAdMob.nativeAd);

        AdMob.LoadNative("native-unit", "shop");
        idle();
        // An unknown layout name reports error 101 and leaves no container.
        AdMob.ShowNative(300, 200, 0, 0, "no_such_layout");
        idle();
        expect(admob(2, 2, 101, "shop"));
        assertNull(NativeAdMob.nativeContainer);
    }

    @Test
    public void audienceNetworkBannerInterstitialNativeAndRewardedVideo() {
        // In the FAN events below the first argument follows the ad kind: 0 banner, 1
        // interstitial, 2 native, 3 rewarded.
        FAN.Configure(true);
        FAN.LoadBanner("fan-banner");
        idle();
        FAN.ShowBanner(0, 0, 8);
        idle();
        assertSame(AdsManager.adsLayout, BannerFAN.adView.getParent());
        FAN.ShowBanner(0, 0, 8); // a second show moves the banner, it is not added twice
        idle();
        assertEquals(1, AdsManager.adsLayout.getChildCount());
        FAN.HideBanner();
        idle();
        expect(fan(0, 5, 0, ""), fan(0, 0, 0, ""), fan(0, 1, 0, ""), fan(0, 4, 0, ""));
        assertEquals(0, AdsManager.adsLayout.getChildCount());

        FAN.LoadInterstitial("fan-inter");
        idle();
        FAN.ShowInterstitial();
        idle();
        expect(fan(1, 5, 0, ""), fan(1, 0, 0, ""), fan(1, 1, 0, ""), fan(1, 4, 0, ""));

        FAN.LoadNative("fan-native", "menu");
        idle();
        // The typeface set on JavaUtils is applied to the headline, as the MONOSPACE check below
        // shows.
        JavaUtils.customTypeface = Typeface.MONOSPACE;
        FAN.ShowNative(300, 200, 0, 0, "ads_native_fan", new String("")); // an empty font path as JNI makes it
        idle();
        assertSame(AdsManager.adsLayout, NativeFAN.container.getParent());
        assertEquals("Ad fan-native", JavaUtils.headlineView.getText().toString());
        assertSame(Typeface.MONOSPACE, JavaUtils.headlineView.getTypeface());
        RelativeLayout container = NativeFAN.container;
        FAN.HideNative();
        idle();
        expect(fan(2, 5, 0, ""), fan(2, 0, 0, "menu"), fan(2, 1, 0, "menu"), fan(2, 4, 0, "menu"));
        assertNull(container.getParent());

        FAN.LoadIncentivized("fan-video", "shop", "user1");
        idle();
        FAN.ShowIncentivized("shop");
        idle();
        // A shown rewarded video adds event 6 between show (1) and close (4).
        expect(fan(3, 5, 0, ""), fan(3, 0, 0, "shop"), fan(3, 1, 0, "shop"), fan(3, 6, 0, "shop"), fan(3, 4, 0, "shop"));
    }

    @Test
    public void audienceNetworkNativeShowsInLayoutWithoutTitleBodyAndButton() {
        // the layout's text views and buttons come without their ids, as in a layout that lacks them
        activity.getLayoutInflater().setFactory2(new LayoutInflater.Factory2() {
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) { return onCreateView(name, context, attrs); }

            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return name.equals("TextView") ? new TextView(context) : name.equals("Button") ? new Button(context) : null;
            }
        });
        FAN.LoadNative("fan-native", "menu");
        idle();
        FAN.ShowNative(300, 200, 0, 0, "ads_native_fan", "");
        idle();
        // With no headline view found the ad still shows: headlineView stays null while events 0
        // and 1 are reported.
        assertNull(JavaUtils.headlineView);
        expect(fan(2, 0, 0, "menu"), fan(2, 1, 0, "menu"));
    }

    @Test
    public void audienceNetworkRewardedAdIsReusedForAnHourThenReloaded() {
        FAN.Configure(false);
        FAN.LoadIncentivized("fan-video", "shop", "user1");
        idle();
        // incentivizedAds is keyed by placement, and slot.loadTimes holds the load time per unit
        // id.
        IncentivizedFAN slot = FAN.incentivizedAds.get("shop");
        RewardedVideoAd first = slot.rewardedVideoAd;
        // A second load within the hour keeps the same RewardedVideoAd yet reports event 0 again,
        // so two such lines exist.
        FAN.LoadIncentivized("fan-video", "shop", "user1");
        idle();
        assertSame(first, slot.rewardedVideoAd);
        assertEquals(2, count(fan(3, 0, 0, "shop")));

        // Backdating the load to 61 minutes ago puts it past the hour, so the next load makes a
        // new ad object, which is then loaded.
        slot.loadTimes.put("fan-video", System.currentTimeMillis() - 61 * 60 * 1000L);
        FAN.LoadIncentivized("fan-video", "shop", "user1");
        idle();
        assertNotSame(first, slot.rewardedVideoAd);
        assertTrue(slot.rewardedVideoAd.isAdLoaded());
    }

    @Test
    public void audienceNetworkRewardedErrors() {
        FAN.Configure(false);
        // An empty unit id reports internal error (3, 1001) and event 8 for the placement.
        FAN.LoadIncentivized("", "shop", "user1");
        idle();
        expect(line("FAN.ReportInternalError", 3, 1001), fan(3, 8, 0, "shop"));

        // Showing a placement that was never loaded reports event 2 with an empty location,
        // without any idle.
        FAN.ShowIncentivized("nowhere");
        expect(fan(3, 2, 0, ""));

        // With an empty user id, the reward event 6 is reported with 1 as its third argument.
        FAN.LoadIncentivized("fan-video", "bag", "");
        idle();
        FAN.ShowIncentivized("bag");
        idle();
        expect(fan(3, 6, 1, "bag"), fan(3, 4, 0, "bag"));
    }

    @Test
    public void unityAdsInterstitialAndRewardedWithServerId() {
        UnityAdsManager.Configure("game1", "prefix", false, true);
        idle();
        assertTrue(UnityAdsManager.CheckAdAvailable("video", 3));
        UnityAdsManager.ShowInterstitial("inter", "level", "u1");
        idle();
        expect(unity(1, 5, 0, "level"), unity(1, 0, 0, "level"), unity(1, 1, 0, "level"), unity(1, 4, 0, "level"));

        UnityAdsManager.ShowIncentivized("video", "shop", "42");
        idle();
        // The server id logged joins the configured prefix, the placement and the given user id
        // with '|'.
        assertTrue(logged("sid = (prefix|video|42)"));
        expect(unity(3, 5, 0, "shop"), unity(3, 0, 0, "shop"), unity(3, 1, 0, "shop"), unity(3, 6, 0, "shop"), unity(3, 4, 0, "shop"));
    }

    @Test
    public void unityAdsNotReadyAndUnknownPlacementClick() {
        // An empty game id leaves no ad available; showing then reports internal error 11111 and
        // event 2 at once.
        UnityAdsManager.Configure("", "prefix", false, false);
        idle();
        assertFalse(UnityAdsManager.CheckAdAvailable("video", 3));
        UnityAdsManager.ShowIncentivized("video", "shop", "42");
        expect(line("UnityAdsManager.ReportInternalError", 3, 11111), unity(3, 2, 0, "shop"));

        // A click for an unknown placement is still reported, as type 3 event 3 with an empty
        // location.
        new UnityAdsManager().onUnityAdsClick("unknown");
        expect(unity(3, 3, 0, ""));
    }

    @Test
    public void vungleConfiguresLoadsAndPlaysInterstitialAndRewarded() {
        Vungle.Configure("app1", "zoneA zoneB", "cust");
        idle();
        // Configuring with two space-separated zones reports event 102 with an empty zone.
        expect(vungle(3, "", 102, ""));

        Vungle.LoadInterstitial("zoneA", "level");
        idle();
        Vungle.ShowInterstitial("zoneA", "level");
        idle();
        // The interstitial's load shows as event 0 with error 0, before show events 5, 1 and 4.
        expect(vungleFull(1, "zoneA", 0, 0, "level"), vungle(1, "zoneA", 5, "level"), vungle(1, "zoneA", 1, "level"), vungle(1, "zoneA", 4, "level"));

        Vungle.LoadIncentivized("zoneB", "shop");
        idle();
        assertTrue(Vungle.CheckAdAvailable("zoneB"));
        Vungle.ShowIncentivized("zoneB", "shop", "u9");
        idle();
        // The server id joins the custom string, the location and the user id; once played, the
        // zone is no longer available.
        assertTrue(logged("sid = (cust|shop|u9)"));
        expect(vungleFull(3, "zoneB", 0, 0, "shop"), vungle(3, "zoneB", 1, "shop"), vungleFull(3, "zoneB", 6, 0, "shop"), vungle(3, "zoneB", 4, "shop"));
        assertFalse(Vungle.CheckAdAvailable("zoneB"));
    }

    @Test
    public void vungleUnknownZoneFailsToLoadAndShow() {
        Vungle.Configure("app1", "zoneA", "cust");
        idle();
        // A zone not listed in Configure fails: the load reports event 8 and the show reports
        // event 2.
        Vungle.LoadIncentivized("zoneC", "shop");
        idle();
        Vungle.ShowIncentivized("zoneC", "shop", "u9");
        expect(vungleFull(3, "zoneC", 8, 0, "shop"), vungle(3, "zoneC", 2, "shop"));
    }
}
