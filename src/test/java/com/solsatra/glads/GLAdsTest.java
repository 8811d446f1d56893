/*
 * Exercises the ad web view bridge under Robolectric. Each test starts MainActivity, takes the ad
 * container from Utils, clears the Natives.calls record and builds AndroidWebView 7, reading its
 * WebView back through Robolectric's shadow. Engine callbacks are checked as recorded strings of
 * the form "native: Class.Method(args)", filtered by prefix, so their order within a test matters.
 * Page events are driven by calling the shadow's WebViewClient and WebChromeClient directly,
 * started activities get their results through ShadowActivity, and dialogs are clicked through
 * their shadows.
 */
package com.solsatra.glads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;

import com.integralads.avid.library.solsatra.session.AvidAdSessionManager;
import com.moat.analytics.mobile.glft.MoatAnalytics;
import com.moat.analytics.mobile.glft.WebAdTracker;
import com.solsatra.GLLegacy.GLLegacyPlugin;
import com.solsatra.android.ANMP.GloftCMHM.MainActivity;

import engine.Natives;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GLAdsTest {
    MainActivity activity;
    ViewGroup container;
    AndroidWebView ad;
    WebView view;
    /**
     * Set by the chooseFile callback; tests preset it to an empty array so that a null answer can
     * be told apart from no answer.
     */
    Uri[] chosen;

    @Before public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        container = Utils.GetParentView();
        // Clearing here drops the calls made during activity setup, so each list checked below
        // starts with what this test and the ad's construction caused.
        Natives.calls.clear();
        // 7 is the ad id that every AndroidWebView native call below carries as its first
        // argument.
        ad = new AndroidWebView(7);
        view = ad.GetWebView();
    }

    static List<String> calls(String prefix) {
        List<String> found = new ArrayList<String>();
        // Iterates a copy, so records added while filtering cannot disturb the loop.
        for (String call : new ArrayList<String>(Natives.calls))
            if (call.startsWith("native: " + prefix)) found.add(call);
        return found;
    }

    /**
     * Loaded javascript: URLs show up here too, which is how script calls are checked.
     */
    String lastUrl() { return shadowOf(view).getLastLoadedUrl(); }

    WebChromeClient chrome() { return shadowOf(view).getWebChromeClient(); }

    void chooseFile() {
        // The file-chooser params are passed as null, and the callback only stores what the page
        // would receive.
        chrome().onShowFileChooser(view, new ValueCallback<Uri[]>() {
            public void onReceiveValue(Uri[] uris) { chosen = uris; }
        }, null);
    }

    @Test public void startHandsActivityAndContainerToAdsAndBackKeyAsksEngine() {
        assertSame(activity, Utils.GetActivity());
        // Sharing the decor view as root shows the container sits inside the activity's window.
        assertSame(activity.getWindow().getDecorView(), container.getRootView());
        assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
        // The back key returns false here and records exactly one native call.
        assertFalse(GLLegacyPlugin.HandleBackKey());
        assertEquals(Arrays.asList("native: GLLegacyPlugin.NativeHandleBackKey()"), calls("GLLegacyPlugin."));
    }

    @Test public void adViewLoadsShowsAndReportsItsPageToEngine() {
        assertSame(container, view.getParent());
        // A new ad view is attached to the container but stays hidden until SetVisible.
        assertEquals(View.GONE, view.getVisibility());
        ad.LoadURL("http://127.0.0.1/ad.html");
        assertEquals("http://127.0.0.1/ad.html", lastUrl());
        ad.LoadHTMLFile("/data/ad.html");
        assertEquals("file:///data/ad.html", lastUrl());
        WebSettings settings = view.getSettings(); // a file page reads its files but no other origin; a secure page takes no http scripts
        assertTrue(settings.getAllowFileAccess());
        assertFalse(settings.getAllowUniversalAccessFromFileURLs() || settings.getAllowFileAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
        ad.LoadHTMLString("<p>ad</p>", "http://127.0.0.1/");
        assertEquals("<p>ad</p>", shadowOf(view).getLastLoadDataWithBaseURL().data);
        // The arguments are left, top, width and height, stored as the margins and size of
        // RelativeLayout params.
        ad.SetBounds(10, 20, 300, 200);
        RelativeLayout.LayoutParams bounds = (RelativeLayout.LayoutParams) view.getLayoutParams();
        assertArrayEquals(new int[] {10, 20, 300, 200}, new int[] {bounds.leftMargin, bounds.topMargin, bounds.width, bounds.height});
        ad.SetVisible(true);
        assertEquals(View.VISIBLE, view.getVisibility());
        // Ad 8 is added after this one, so BringToFront must move view 7 past it to become the
        // last child.
        WebView other = new AndroidWebView(8).GetWebView();
        ad.BringToFront();
        assertSame(view, container.getChildAt(container.getChildCount() - 1));

        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageFinished(view, "http://127.0.0.1/ad.html");
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "no host", "http://127.0.0.1/ad.html");
        // True means the WebView does not load the link itself; the URL goes to the engine as
        // NativeShouldOpenURL instead.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://127.0.0.1/next.html"));
        assertEquals(Arrays.asList("native: AndroidWebView.NativeOnFinishLoad(7)",
                "native: AndroidWebView.NativeOnFailedLoad(7, no host)",
                "native: AndroidWebView.NativeShouldOpenURL(7, http://127.0.0.1/next.html)"), calls("AndroidWebView."));

        // Release detaches only this view; the other ad stays in the container.
        ad.Release();
        assertNull(view.getParent());
        assertSame(container, other.getParent());
    }

    @Test public void releasedAdLetsPagesLoadAndReportsNothing() {
        WebViewClient client = shadowOf(view).getWebViewClient();
        // The interface object is taken before Release so its callback can still be invoked
        // afterwards.
        Object js = shadowOf(view).getJavascriptInterface("GLAdsV2");
        ad.Release();
        client.onPageFinished(view, "about:blank");
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "no host", "about:blank");
        // After Release the link is no longer taken over, and neither these callbacks nor the
        // touch below reaches the engine.
        assertFalse(client.shouldOverrideUrlLoading(view, "http://127.0.0.1/next.html"));
        ((WebViewJavaScriptInterface) js).OnJavaScriptEvaluated("2", 5);
        assertFalse(ad.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertEquals(new ArrayList<String>(), calls("AndroidWebView."));
    }

    @Test public void fullScreenTurnsTheScreenAndDismissRestoresIt() {
        int before = activity.getRequestedOrientation();
        int children = container.getChildCount();
        // Picks whichever of 1 or 2 is not the current orientation, so showing the ad must turn
        // the screen. As asserted below, 2 maps to sensor landscape and 1 to sensor portrait.
        int other = AndroidDevice.GetOrientation() == 1 ? 2 : 1;
        ad.PresentFullScreen(other);
        assertEquals(other == 2 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
                activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().width);
        // Full screen fills the container's width, and the container gains one child, with the ad
        // view last.
        assertEquals(children + 1, container.getChildCount());
        assertSame(view, container.getChildAt(children));
        ad.SetOrientation(3 - other); // turned again while shown: the orientation from before the ad stays saved

        ad.DismissFullScreen();
        // Dismissing returns the requested orientation from before PresentFullScreen and removes
        // the extra child.
        assertEquals(before, activity.getRequestedOrientation());
        assertEquals(children, container.getChildCount());

        // A later ad restores the orientation that stood when it was shown, not the one from before the first ad.
        activity.setOrientationLock(true);
        AndroidWebView second = new AndroidWebView(8);
        second.PresentFullScreen(other);
        second.DismissFullScreen();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.getRequestedOrientation());
        assertTrue(calls("Utils.").contains("native: Utils.nativeIsUnityMode()"));
    }

    @Test public void evaluatedJavaScriptComesBackToEngine() {
        ad.RunJavaScript("start()");
        assertEquals("javascript:start()", lastUrl());
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("ar", "EG")); // the callback id stays in ASCII digits in every locale
        try {
            // The callback id is written after the code as decimal text, while the code itself is
            // quoted inside eval.
            ad.EvaluateJavaScript("1+1", 5);
        } finally {
            Locale.setDefault(before);
        }
        assertEquals("javascript:GLAdsV2.OnJavaScriptEvaluated(eval(\"1+1\"), 5);", lastUrl());
        ((WebViewJavaScriptInterface) shadowOf(view).getJavascriptInterface("GLAdsV2")).OnJavaScriptEvaluated("2", 5);
        // The GLAdsV2 interface is called directly with result "2", and it passes ad id, result
        // and callback id on to the engine.
        assertEquals(Arrays.asList("native: AndroidWebView.NativeOnJavaScriptEvaluated(7, 2, 5)"), calls("AndroidWebView."));
    }

    @Test public void overlayButtonAndTouchReachEngine() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The arguments are the PNG bytes, then left, top, width, height and the view id; that id
        // is how the button is found, moved and removed.
        ad.AddButton(png.toByteArray(), 10, 10, 50, 40, 3);
        // It is found through the WebView, so the button is placed inside it.
        View button = view.findViewById(3);
        button.performClick();
        ad.SetButtonBounds(3, 20, 30, 60, 50);
        AbsoluteLayout.LayoutParams bounds = (AbsoluteLayout.LayoutParams) button.getLayoutParams();
        assertArrayEquals(new int[] {20, 30, 60, 50}, new int[] {bounds.x, bounds.y, bounds.width, bounds.height});
        ad.RemoveButton(3);
        assertNull(view.findViewById(3));
        // After the button is removed, a touch on the WebView itself reports NativeOnTouch, while
        // the earlier click reported button id 3.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(Arrays.asList("native: AndroidWebView.NativeButtonClicked(7, 3)", "native: AndroidWebView.NativeOnTouch(7)"),
                calls("AndroidWebView."));
    }

    @Test public void newWindowsGoToEngineOrModalViewAndPermissionsAskUser() {
        WebView.WebViewTransport transport = view.new WebViewTransport();
        chrome().onCreateWindow(view, false, true, Message.obtain(new android.os.Handler(), 0, transport));
        WebView window = transport.getWebView();
        // Without modal mode, the new window's first page start asks the engine for the time and
        // then reports the URL for ad 7.
        shadowOf(window).getWebViewClient().onPageStarted(window, "http://127.0.0.1/new.html", null);

        // In modal mode the new window opens in a dialog. Clicking the first child of the window's
        // parent closes it, and the engine gets "ignored" where the URL went before.
        ad.EnableModalWebView();
        transport = view.new WebViewTransport();
        chrome().onCreateWindow(view, false, true, Message.obtain(new android.os.Handler(), 0, transport));
        Dialog modal = ShadowDialog.getLatestDialog();
        assertTrue(modal.isShowing());
        ((ViewGroup) transport.getWebView().getParent()).getChildAt(0).performClick();
        assertFalse(modal.isShowing());
        assertEquals(Arrays.asList("native: AndroidWebView.NativeGetTime()",
                "native: AndroidWebView.NativeOnCreateWindow(7, 0, http://127.0.0.1/new.html)",
                "native: AndroidWebView.NativeGetTime()",
                "native: AndroidWebView.NativeOnCreateWindow(7, 0, ignored)"), calls("AndroidWebView."));

        final String[][] granted = new String[1][];
        chrome().onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse("http://127.0.0.1"); }
            public String[] getResources() { return new String[] {RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { granted[0] = resources; }
            public void deny() {}
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The grant is checked only after the main looper has run what was posted, and it covers
        // exactly the requested resources.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[] {PermissionRequest.RESOURCE_VIDEO_CAPTURE}, granted[0]);
    }

    @Test public void chosenFileAndPhotoComeBackToThePage() {
        ShadowActivity host = shadowOf(activity);
        chooseFile();
        // Item 1 of the chooser dialog starts a picker with request code 143592. Its OK result
        // with a data URI reaches the page as a one-element array.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult picker = host.getNextStartedActivityForResult();
        assertEquals(143592, picker.requestCode);
        host.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        assertArrayEquals(new Uri[] {Uri.parse("content://media/7")}, chosen);

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // With an image-capture activity registered, item 0 of the dialog starts a capture request
        // with code 143591.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ShadowBuild.setModel("Nexus 5");
        chooseFile();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult photo = host.getNextStartedActivityForResult();
        assertEquals(143591, photo.requestCode);
        // The bitmap in the "data" extra is written to a non-empty file in the public DCIM
        // directory, and that file's URI is returned.
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        host.receiveResult(photo.intent, Activity.RESULT_OK, shot);
        File saved = new File(chosen[0].getPath());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), saved.getParentFile());
        assertTrue(saved.length() > 0);
    }

    @Test public void cancelledOrReplacedChooserAnswersNullAndOtherResultsPass() {
        chooseFile();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Presetting a non-null value shows that a second chooseFile answers the still-pending
        // chooser with null.
        chosen = new Uri[0];
        chooseFile();
        assertNull(chosen);
        chosen = new Uri[0];
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled picker also answers with null.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertNull(chosen);
        // Request code 1 belongs to neither chooser request, and onActivityResult returns false
        // for it.
        assertFalse(GLAdsV2.onActivityResult(1, Activity.RESULT_OK, null));
    }

    @Test public void viewabilityTrackersFollowTheAdView() {
        MoatSDK.StartAnalytics();
        // Analytics start with the activity's Application.
        assertSame(activity.getApplication(), MoatAnalytics.getInstance().application);
        MoatSDK moat = new MoatSDK(7);
        // The tracker is bound to ad 7's WebView and the activity, and it tracks until
        // StopTracking.
        moat.OnStartTracking(ad);
        WebAdTracker tracker = moat.tracker;
        assertSame(view, tracker.webView);
        assertSame(activity, tracker.activity);
        assertTrue(tracker.tracking);
        moat.StopTracking();
        assertFalse(tracker.tracking);

        AvidSDK avid = new AvidSDK(7);
        // StartSession appends a session to the manager's list; true marks it as video, and the
        // URL becomes its content URL.
        avid.StartSession("http://127.0.0.1/ad.mp4", true);
        com.integralads.avid.library.solsatra.session.a session = AvidAdSessionManager.sessions.get(AvidAdSessionManager.sessions.size() - 1);
        assertTrue(session.video);
        assertEquals("http://127.0.0.1/ad.mp4", session.context.contentUrl);
        // OnCreateWebView attaches the ad's WebView to the open session, and EndSession removes
        // that session from the list.
        avid.OnCreateWebView(ad);
        assertSame(view, session.view);
        avid.EndSession();
        assertFalse(AvidAdSessionManager.sessions.contains(session));
        avid.EndSession(); // a second end, or an end before any start, does nothing
        new AvidSDK(8).EndSession();
    }

    @Test public void pauseResumeAndClearCacheAndCookies() {
        // Pause runs the page's onPause() script and pauses the WebView; Resume does both for
        // onResume.
        ad.Pause();
        assertEquals("javascript:onPause();", lastUrl());
        assertTrue(shadowOf(view).wasOnPauseCalled());
        ad.Resume();
        assertEquals("javascript:onResume();", lastUrl());
        assertTrue(shadowOf(view).wasOnResumeCalled());

        CookieManager.getInstance().setCookie("http://127.0.0.1/", "seen=1");
        // Clearing also removes disk files, the history and the cookie set above.
        ad.ClearCacheAndCookies();
        assertTrue(shadowOf(view).wasClearCacheCalled() && shadowOf(view).didClearCacheIncludeDiskFiles());
        assertTrue(shadowOf(view).wasClearHistoryCalled());
        assertNull(CookieManager.getInstance().getCookie("http://127.0.0.1/"));
    }

    @Test public void pauseAndResumeActOnlyOnAChange() {
        ad.Resume();
        // A fresh ad is not paused, so Resume loads no script at all.
        assertNull(lastUrl());
        ad.Pause();
        ad.LoadURL("http://127.0.0.1/ad.html");
        // A second Pause while already paused loads nothing, so the last URL is still the ad page.
        ad.Pause();
        assertEquals("http://127.0.0.1/ad.html", lastUrl());
    }
}
