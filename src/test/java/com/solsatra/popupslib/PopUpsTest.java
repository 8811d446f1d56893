/*
 * Robolectric tests of the popup bridge: the engine-side static calls on PopUpsBridgeClass, the
 * WebView popups that PopUpsManager places in the activity's layout, and the native callbacks they
 * send back, which Natives.calls records as strings. Each test starts MainActivity, which hands
 * the activity and layout to the bridge. The engine's steps are then replayed in their required
 * order: init, bounds, show. The page's side is played by calling the WebView's client directly.
 * The main looper is drained wherever the bridge posts work to the UI thread.
 */
package com.solsatra.popupslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftCMHM.MainActivity;

import engine.Natives;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopUpsTest {
    private static final String URL = "file:///android_asset/popup.html";

    private MainActivity activity;
    private RelativeLayout layout;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, which is where the bridge
        // receives the activity and the layout checked in the first test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        layout = PopUpsManager.GetInstance().getLayout();
        // The recorder is cleared after startup so that each test's expected list holds only the
        // native calls that the test itself causes.
        Natives.calls.clear();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper; resizes and script calls take effect only
        // after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String nat(String call) {
        // For example, nat("nativeOnViewState(2)") gives "native:
        // PopUpsBridgeClass.nativeOnViewState(2)", the form in which Natives records a call.
        return "native: PopUpsBridgeClass." + call;
    }

    /** What the engine does before a popup: a new component, bounds, then the page. */
    private WebView show(String url) {
        PopUpsBridgeClass.InitPopUps();
        PopUpsBridgeClass.SetPopUpsViewSize(10, 20, 300, 200);
        // Zero means the popup was built; without the bounds from the line above, the same call
        // returns -1, as showErrorPaths checks.
        assertEquals(0, PopUpsBridgeClass.ShowPopUpsView(url));
        return shownWebView();
    }

    /** The page's part: the WebView reports a finished load to its client. */
    private static void finish(WebView web) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Started comes before finished, as in a real load, so the client sees the usual sequence.
        client.onPageStarted(web, URL, null);
        client.onPageFinished(web, URL);
    }

    private WebView shownWebView() {
        // Relies on the newest popup container being the layout's last child, with the WebView as
        // that container's first child.
        ViewGroup container = (ViewGroup) layout.getChildAt(layout.getChildCount() - 1);
        return (WebView) container.getChildAt(0);
    }

    @Test
    public void startHandsActivityAndContainerToBridge() {
        assertSame(activity, PopUpsBridgeClass.activity);
        assertSame(activity, PopUpsManager.GetInstance().getActivity());
        assertSame(activity.getWindow().getDecorView(), layout.getRootView());
        assertTrue(PopUpsBridgeClass.InitPopUps());
        // State 1 follows init; viewStateFollowsTheSteps traces the whole sequence 1, 2, 2, 1, -1.
        assertEquals(1, PopUpsBridgeClass.PopUpsViewState());
    }

    @Test
    public void showLoadsPageAtBoundsOnTopAndShowsItWhenFinished() {
        int children = layout.getChildCount();
        WebView web = show(URL);
        View container = (View) web.getParent();
        assertEquals(children + 1, layout.getChildCount());
        // The bounds (10, 20, 300, 200) from show() are split: x and y become the container's
        // padding, and width and height become the WebView's layout size.
        assertEquals(10, container.getPaddingLeft());
        assertEquals(20, container.getPaddingTop());
        assertEquals(300, web.getLayoutParams().width);
        assertEquals(200, web.getLayoutParams().height);
        assertSame(container, layout.getChildAt(layout.getChildCount() - 1));
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        // The page stays hidden until its load finishes.
        assertEquals(View.GONE, web.getVisibility());

        finish(web);
        assertEquals(View.VISIBLE, web.getVisibility());
        // A finished load gives exactly one native call, view state 2.
        assertEquals(Arrays.asList(nat("nativeOnViewState(2)")), Natives.calls);
    }

    @Test
    public void showErrorPaths() {
        // No bounds yet: the container cannot be built.
        PopUpsBridgeClass.InitPopUps();
        assertEquals(-1, PopUpsBridgeClass.ShowPopUpsView(URL));

        // A page that fails reports it and stays hidden; one that fails while shown hides.
        WebView web = show(URL);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, URL, null);
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", URL);
        // An error comes before the finish, so the page stays hidden and only the error is
        // reported; no view state 2 is sent.
        client.onPageFinished(web, URL); // as the WebView does after an error
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(Arrays.asList(nat("nativeOnErrorMessage(-1)")), Natives.calls);

        web = show(URL);
        finish(web);
        Natives.calls.clear();
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_TIMEOUT, "timeout", URL);
        // A failure after the page was shown reports the error first and then the drop back to
        // state 1.
        assertEquals(Arrays.asList(nat("nativeOnErrorMessage(-1)"), nat("nativeOnViewState(1)")), Natives.calls);
        assertEquals(View.GONE, shownWebView().getVisibility());

        // A bridge start without its container is reported and changes nothing.
        PopUpsBridgeClass.InitBridgeLibrary(activity, null);
        assertEquals(nat("nativeOnErrorMessage(-1)"), Natives.calls.get(Natives.calls.size() - 1));
        // A null container leaves the layout from startup in place.
        assertSame(layout, PopUpsManager.GetInstance().getLayout());
    }

    @Test
    public void callsWithoutAViewAreIgnored() {
        PopUpsBridgeClass.InitPopUps();
        PopUpsBridgeClass.SetBackgroundColor(255, 10, 20, 30); // no page shown yet
        PopUpsBridgeClass.DestroyPopUps();
        PopUpsBridgeClass.HidePopUpsView();
        PopUpsBridgeClass.SetBackgroundColor(255, 10, 20, 30);
        PopUpsBridgeClass.OnControllerEvent(3, 0.5);
        // Colour changes, hide, destroy and controller events with no page, or after destroy,
        // reach no native callback.
        assertTrue(Natives.calls.isEmpty());
    }

    @Test
    public void resizeMovesTheShownPopup() {
        int children = layout.getChildCount();
        WebView web = show(URL);
        PopUpsBridgeClass.SetPopUpsViewSize(5, 6, 100, 50);
        // The resize is posted to the main thread, so the looper is drained before the checks.
        idle();
        View container = (View) web.getParent();
        assertSame(layout, container.getParent());
        // The child count shows the existing container was moved and resized, not replaced with a
        // new one.
        assertEquals(children + 1, layout.getChildCount());
        assertEquals(5, container.getPaddingLeft());
        assertEquals(6, container.getPaddingTop());
        assertEquals(100, web.getLayoutParams().width);
        assertEquals(50, web.getLayoutParams().height);
    }

    @Test
    public void hideReportsInvisibleAndDestroyReleasesUntilNewInit() {
        int children = layout.getChildCount();
        WebView web = show(URL);
        finish(web);
        Natives.calls.clear();
        PopUpsBridgeClass.HidePopUpsView();
        assertEquals(Arrays.asList(nat("nativeOnViewState(1)")), Natives.calls);
        // Hiding also destroys the WebView and hides it in its container, besides reporting state
        // 1.
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertEquals(View.GONE, shownWebView().getVisibility());

        PopUpsBridgeClass.DestroyPopUps();
        assertEquals(children, layout.getChildCount());
        assertNull(PopUpsManager.GetInstance().getActivity());
        // After destroy, ShowPopUpsView returns 6 and reports the same 6, because the manager no
        // longer holds an activity.
        assertEquals(6, PopUpsBridgeClass.ShowPopUpsView(URL));
        assertEquals(nat("nativeOnErrorMessage(6)"), Natives.calls.get(Natives.calls.size() - 1));

        // Handing the activity and layout over again is enough to make popups work after destroy.
        PopUpsBridgeClass.InitBridgeLibrary(activity, layout);
        assertEquals(URL, shadowOf(show(URL)).getLastLoadedUrl());
    }

    @Test
    public void viewStateFollowsTheSteps() {
        PopUpsBridgeClass.InitPopUps();
        assertEquals(1, PopUpsBridgeClass.PopUpsViewState());
        WebView web = show(URL);
        assertEquals(2, PopUpsBridgeClass.PopUpsViewState());
        finish(web);
        assertEquals(2, PopUpsBridgeClass.PopUpsViewState());
        PopUpsBridgeClass.HidePopUpsView();
        assertEquals(1, PopUpsBridgeClass.PopUpsViewState());
        PopUpsBridgeClass.DestroyPopUps();
        assertEquals(-1, PopUpsBridgeClass.PopUpsViewState());
    }

    @Test
    public void javascriptRunsInThePageAndResultsReturn() {
        WebView web = show(URL);
        PopUpsBridgeClass.CallJavascript("start()");
        idle();
        assertEquals("javascript:start()", shadowOf(web).getLastLoadedUrl());
        Locale locale = Locale.getDefault();
        try {
            // German formats decimals with a comma; the expected "0.500000" shows the bridge
            // writes a point with six decimals whatever the locale.
            Locale.setDefault(Locale.GERMANY); // the value keeps its point in every locale
            PopUpsBridgeClass.OnControllerEvent(3, 0.5);
            idle();
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("javascript:onControllerEvent(3, 0.500000)", shadowOf(web).getLastLoadedUrl());

        PopUpsBridgeClass.EvaluateJavascript("score()", 7L);
        idle();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().endsWith("score()"));
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("42");
        // The callback's value "42" and the id 7 passed with the script both reach the native
        // side.
        assertEquals(Arrays.asList(nat("nativeOnJavaScriptEvaluation(42, 7)")), Natives.calls);
    }

    @Test
    public void colourScreenSizeBrowserAndLinkClick() {
        WebView web = show(URL);
        PopUpsBridgeClass.SetBackgroundColor(255, 10, 20, 30);
        // Color.argb takes alpha first, as SetBackgroundColor does: alpha 255, red 10, green 20,
        // blue 30.
        assertEquals(Color.argb(255, 10, 20, 30), shadowOf(web).getBackgroundColor());

        PopUpsBridgeClass.onScreenSizeChanged();
        int orientation = activity.getResources().getConfiguration().orientation;
        // The callback carries the configuration's orientation value.
        assertEquals(Arrays.asList(nat("nativeOnScreenSizeChanged(" + orientation + ")")), Natives.calls);

        PopUpsBridgeClass.OpenBrowser("https://example.com/offer");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/offer"), intent.getData());

        finish(web);
        Natives.calls.clear();
        // True means the bridge takes over the click, so the WebView does not follow the link.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/link"));
        assertEquals(Arrays.asList(nat("nativeOnAssetTracking(https://example.com/link)"),
                nat("nativeOnViewState(1)")), Natives.calls);
        assertEquals(View.GONE, shownWebView().getVisibility());
        assertFalse(shadowOf(web).getLastLoadedUrl().contains("link"));
    }
}
