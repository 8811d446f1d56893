/*
 * Drives GameAPIAndroidGLSocialLib's static entry points against a MainActivity built by
 * Robolectric, and checks the natives the library records in Natives.calls. Every check goes
 * through calls(), which runs pending main-looper work, keeps only GameAPI natives and clears the
 * list, so each assertion sees, in order, just the natives since the last one. Screens the library
 * starts for a result are answered through answer(), which checks the request code and returns a
 * result code. start() resets the library's static state before each test, so no test depends on
 * another.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.PlusOneButton;
import com.solsatra.android.ANMP.GloftCMHM.MainActivity;
import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PermissionPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import engine.AchievementResetServer;
import engine.Natives;

import static com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Play Games / Google+ part that SocialPlugin starts, called as the engine calls it; answers come through its natives. */
@RunWith(RobolectricTestRunner.class)
public class GameApiTest {
    /**
     * The record of every GameAPI native starts with this; DONE is the bare completion.
     */
    private static final String GA = "native: GameAPIAndroidGLSocialLib.nativeGameAPI";
    private static final String DONE = GA + "Complete()";
    private MainActivity activity;

    @Before
    public void start() {
        // The engine's process is new for each test: no helper, no client, no chosen account.
        mHelper = null;
        mRequestedClients = 0;
        GoogleApiClient.sChosenAccount = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains any screens that start-up itself requested, so answer() sees only those the test
        // causes.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) { }
        // Forgets the natives called while the activity was set up.
        Natives.calls.clear();
    }

    private void idle() {
        // Runs the tasks posted to the main looper, where the library delivers its results, before
        // anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The GameAPI natives called since the last look. */
    private List<String> calls() {
        idle();
        List<String> found = new ArrayList<String>();
        // Other natives are dropped, and the clear below discards them as well.
        for (String c : Natives.calls) if (c.startsWith(GA)) found.add(c);
        Natives.calls.clear();
        return found;
    }

    /** The screen started last for a result (with request code rc) returns code. */
    private Intent answer(int rc, int code) {
        idle();
        // Takes the next queued screen; with none started, reading its request code throws, so a
        // missing screen fails the test.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(rc, started.requestCode);
        // Delivers the result to the activity with no data intent.
        shadowOf(activity).receiveResult(started.intent, code, null);
        idle();
        return started.intent;
    }

    /**
     * Signs in at start (the last InitGameAPI argument false means not deferred), accepts the
     * sign-in screen and discards the natives of the sign-in.
     */
    private void signIn(boolean games, boolean plus) {
        InitGameAPI(false, games, plus, false);
        answer(FAILED_SIGN_IN, Activity.RESULT_OK);
        assertTrue(IsLoggedIn());
        calls();
    }

    @Test
    public void initSignsInAtStartUnlessDeferred() {
        // A deferred start answers at once, and a later failed silent connect is no init answer.
        InitGameAPI(false, true, false, true);
        assertEquals(Arrays.asList(DONE), calls());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(IsLoggedIn());
        TryAutoConnectToService();
        assertEquals(Arrays.asList(GA + "DidNotComplete(Sign In Failed!)"), calls());

        // Not deferred: the sign-in screen opens at once, and accepting it reports the auth change
        // before the completion.
        InitGameAPI(false, true, false, false);
        answer(FAILED_SIGN_IN, Activity.RESULT_OK);
        assertEquals(Arrays.asList(GA + "NotifyAuthChanges(true, )", DONE), calls());
        assertTrue(IsLoggedIn());
    }

    @Test
    public void initReportsACancelledSignIn() {
        InitGameAPI(false, true, true, false);
        answer(FAILED_SIGN_IN, Activity.RESULT_CANCELED);
        // A cancel still completes init after reporting USER CANCELED!, and only then calls
        // SetCanceled.
        assertEquals(Arrays.asList(GA + "NotifyAuthChanges(true, USER CANCELED!)", DONE, GA + "SetCanceled()"), calls());
        assertFalse(IsLoggedIn());
    }

    @Test
    public void connectAndDisconnect() {
        signIn(true, false);
        // Signing out answers with a single completion.
        DisconnectFromService();
        assertEquals(Arrays.asList(DONE), calls());
        assertFalse(IsLoggedIn());

        // A silent connect shows no sign-in screen once signed out.
        TryAutoConnectToService();
        assertEquals(Arrays.asList(GA + "DidNotComplete(Sign In Failed!)"), calls());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        ConnectToService();
        // An explicit connect opens the sign-in screen; cancelling reports the failure first and
        // SetCanceled second.
        answer(FAILED_SIGN_IN, Activity.RESULT_CANCELED);
        assertEquals(Arrays.asList(GA + "DidNotComplete(Sign In Failed!)", GA + "SetCanceled()"), calls());

        ConnectToService();
        answer(FAILED_SIGN_IN, Activity.RESULT_OK);
        assertEquals(Arrays.asList(DONE), calls());
        assertTrue(IsLoggedIn());
        // While signed in, a silent connect completes at once.
        TryAutoConnectToService();
        assertEquals(Arrays.asList(DONE), calls());
    }

    @Test
    public void plusSignInNeedsTheContactsPermission() {
        // Plus only and deferred, so nothing opens; calls() throws away the init completion.
        InitGameAPI(false, false, true, true);
        calls();
        // Without GET_ACCOUNTS the connect fails at once, and the check opens the permission
        // screen instead of the sign-in screen.
        ConnectToService();
        assertEquals(Arrays.asList(GA + "DidNotComplete( GameAPiAndroidGLSocialLib.java Permission not granted for GET_ACCOUNTS)"), calls());

        // The user grants it on the permission screen that the check opened.
        answer(PermissionPlugin.REQUEST_CODE, 1);
        // With the permission granted, the same connect reaches the sign-in screen.
        ConnectToService();
        answer(FAILED_SIGN_IN, Activity.RESULT_OK);
        assertEquals(Arrays.asList(DONE), calls());
    }

    @Test
    public void identity() throws Exception {
        // Before sign-in there is no gamer id to report, and GetUid gives an empty string.
        GetGamerId();
        assertEquals("", GetUid());
        assertEquals(Arrays.asList(GA + "DidNotComplete(GamerId cannot be retrieved!)"), calls());

        signIn(true, true);
        assertEquals("person-local-1", GetUid());
        GetGamerId();
        GetPlayerName();
        GetPlayerAvatar();
        // Each getter answers with CompleteWithData(value, false, null), in call order.
        assertEquals(Arrays.asList(GA + "CompleteWithData(player-local-1, false, null)", GA + "CompleteWithData(Local Player, false, null)",
                GA + "CompleteWithData(content://com.google.android.gms.plus/images/person-local-1, false, null)"), calls());
        GetAuthorizationToken();
        List<String> code = calls();
        assertEquals(1, code.size());
        // The code differs from run to run, so only its prefix is checked.
        assertTrue(code.get(0), code.get(0).startsWith(GA + "CompleteWithData(code-"));
        // The access token arrives off the main thread; this polls every 50 ms for at most 100
        // tries, about 5 s.
        for (int i = 0; i < 100 && GetAccessToken() == null; i++) Thread.sleep(50);
        assertTrue(GoogleAuthUtil.isValid(GetAccessToken()));
    }

    @Test
    public void achievements() throws Exception {
        signIn(true, false);
        UnlockAchievement("ach_1");
        UnlockAchievement("ach_1");
        IncrementAchievement("ach_2", 3);
        // A second unlock of the same achievement fails with the library's message, while the
        // increment completes.
        assertEquals(Arrays.asList(DONE, GA + "DidNotComplete(onAchievementUpdated: Achievement was already unlocked.)", DONE), calls());
        ShowAchievements();
        Intent screen = answer(REQUEST_ACHIEVEMENTS, Activity.RESULT_OK);
        // The achievements screen lists only ach_1 as unlocked, because ach_2 was only
        // incremented.
        assertEquals(Arrays.asList("ach_1"), Arrays.asList(screen.getStringArrayExtra("unlocked")));
        assertEquals(Arrays.asList(DONE), calls());

        // Starts the local server that answers reset requests; a reset needs the access token,
        // hence the wait.
        AchievementResetServer.start();
        for (int i = 0; i < 100 && GetAccessToken() == null; i++) Thread.sleep(50);
        ResetAchievements();
        List<String> reset = calls();
        assertEquals(1, reset.size());
        // Both ids appear in the reset answer; their order is not fixed, so each is looked for
        // separately.
        assertTrue(reset.get(0), reset.get(0).startsWith(GA + "CompleteWithData({\"reset\":[") && reset.get(0).contains("\"ach_1\"") && reset.get(0).contains("\"ach_2\""));
        UnlockAchievement("ach_1");
        // After the reset, ach_1 unlocks again without the already-unlocked failure.
        assertEquals(Arrays.asList(DONE), calls());

        // One achievement's reset leaves the others.
        IncrementAchievement("ach_2", 1);
        calls();
        AchievementManager.getInstance().resetAchievement("ach_1", activity);
        // Resetting one id answers with only that id.
        assertEquals(Arrays.asList(GA + "CompleteWithData({\"reset\":[\"ach_1\"]}, false, null)"), calls());

        // A server's refusal other than 401 is one failure as well.
        new RestManager(activity).getRest(System.getProperty("gameapi.reset.url").replace("/reset", "/missing"), GetAccessToken());
        // The reset url from the gameapi.reset.url property, pointed at a missing path, gives 404
        // and exactly one failure carrying the status line.
        List<String> missing = calls();
        assertEquals(1, missing.size());
        assertTrue(missing.get(0), missing.get(0).startsWith(GA + "DidNotComplete(Rest Error:Error HTTP/1.1 404"));

        // A refused token is one failure, and nothing else.
        GoogleAuthUtil.invalidateToken(activity, GetAccessToken());
        // With the token invalidated, the server answers 401.
        ResetAchievements();
        List<String> refused = calls();
        assertEquals(1, refused.size());
        assertTrue(refused.get(0), refused.get(0).startsWith(GA + "DidNotComplete(Rest Error:Error HTTP/1.1 401"));
    }

    @Test
    public void leaderboards() {
        signIn(true, false);
        SubmitScore("lb_1", 1200);
        assertEquals(Arrays.asList(DONE), calls());
        ShowLeadearboardWithId("lb_1");
        // The leaderboard screen carries the submitted score in its best extra.
        assertEquals(1200L, answer(REQUEST_LEADEARBOARD, Activity.RESULT_OK).getLongExtra("best", 0));
        assertEquals(Arrays.asList(DONE), calls());

        // A second InitGameAPI keeps the leaderboard manager.
        InitGameAPI(false, true, false, false);
        // Discards the natives of the second init.
        calls();
        SubmitScore("lb_1", 900);
        ShowAllLeadearboards();
        answer(REQUEST_LEADEARBOARD, Activity.RESULT_CANCELED);
        // One completion for the lower score and one for the leaderboard screen, whose cancel is
        // no failure here, unlike a cancelled friend request.
        assertEquals(Arrays.asList(DONE, DONE), calls());
    }

    @Test
    public void googlePlus() throws Exception {
        signIn(true, true);
        PostToWall("Come play", "http://example.invalid/game");
        Intent share = answer(POST_ON_PAGE, Activity.RESULT_OK);
        // The share screen carries the message as EXTRA_TEXT.
        assertEquals("Come play", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Arrays.asList(DONE), calls());

        PostPhotoToWall("/nonexistent/shot.png", "my shot");
        assertEquals(Arrays.asList(GA + "DidNotComplete(File not found!)"), calls());
        // Only an existing file is shared, so a temporary file is made for the second attempt.
        File photo = File.createTempFile("shot", ".png");
        PostPhotoToWall(photo.getPath(), "my shot");
        // The photo reaches the share screen as a file uri in EXTRA_STREAM.
        assertEquals(Uri.fromFile(photo), answer(POST_ON_PAGE, Activity.RESULT_OK).getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(Arrays.asList(DONE), calls());

        // Ids and names are comma separated and paired by position.
        sendGameRequestToFriends("person-friend-1,person-friend-3", "Join me", "Ann,Cy", "");
        share = answer(POST_ON_PAGE, Activity.RESULT_CANCELED);
        assertEquals(Arrays.asList("person-friend-1", "person-friend-3"), share.getStringArrayListExtra("recipient_ids"));
        // A cancelled request reports SetCanceled before the failure, the reverse of a cancelled
        // sign-in.
        assertEquals(Arrays.asList(GA + "SetCanceled()", GA + "DidNotComplete(USER CANCELED!)"), calls());
        // Ids past the last name given go by their ids.
        sendGameRequestToFriends("person-friend-1,person-friend-3", "Join me", "Ann", "");
        share = answer(POST_ON_PAGE, Activity.RESULT_OK);
        // Ann names person-friend-1; person-friend-3 has no name given, so it keeps its id.
        assertEquals(Arrays.asList("Ann", "person-friend-3"), share.getStringArrayListExtra("recipient_names"));
        assertEquals(Arrays.asList(DONE), calls());

        // All pages of the circles come in one answer.
        GetFriends(null);
        List<String> friends = calls();
        assertEquals(1, friends.size());
        // The single answer names all five friends.
        for (int i = 1; i <= 5; i++) assertTrue(friends.get(0).contains("\"id\":\"person-friend-" + i + "\""));

        GetUserData("person-friend-2");
        // One friend's data is a one-element array of id and name.
        assertEquals(Arrays.asList(GA + "CompleteWithData([{\"id\":\"person-friend-2\",\"name\":\"Bo\"}], false, null)"), calls());
    }

    @Test
    public void plusJobsNeedThePlusClient() {
        signIn(true, false);
        PostToWall("Come play", "");
        PostPhotoToWall("/nonexistent/shot.png", "my shot");
        sendGameRequestToFriends("person-friend-1", "Join me", "", "");
        GetFriends(null);
        GetUserData("person-friend-1");
        List<String> refused = calls();
        // Signed in without Google+, each of the five calls fails the same way and no screen
        // opens.
        assertEquals(5, refused.size());
        for (String c : refused) assertEquals(GA + "DidNotComplete(No Plus Client)", c);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void plusOneButton() throws Exception {
        ShowPlusOneButton(1, 2, 10, 20);
        idle();
        // The button's inner view is fetched so the test can click it; showing the button attaches
        // it to a parent.
        View button = getPlusOneButtonView(s_instance.getPlusOneButton());
        assertTrue(s_instance.getPlusOneButton().getParent() instanceof ViewGroup);
        // The grey button is sampled a moment later.
        Thread.sleep(mDefaultRetryTime + 300);
        idle();
        assertEquals(PLUS_ONE_STATUS_NOT_LIKED, GetPlusOneButtonStatus());

        // A click opens the +1 screen, and accepting it reports DidPlusOneButton.
        button.performClick();
        Intent plusOne = answer(PLUS_ONE_REQUEST_CODE, Activity.RESULT_OK);
        assertEquals(PlusOneButton.ACTION_PLUS_ONE, plusOne.getAction());
        assertEquals(Arrays.asList(GA + "DidPlusOneButton()"), calls());

        HidePlusOneButton();
        idle();
        assertEquals(PLUS_ONE_STATUS_INVISIBLE, GetPlusOneButtonStatus());
        // Hiding detaches the button from its parent as well as setting the status.
        assertNull(s_instance.getPlusOneButton().getParent());
    }
}
