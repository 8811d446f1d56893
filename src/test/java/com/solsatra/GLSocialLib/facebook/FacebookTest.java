/*
 * Drives the Facebook bridge's static API the way the engine calls it, and checks each answer as
 * the native call string it leaves in Natives.calls. Work posted to the main looper runs only when
 * the test idles it, so the helpers last() and result() idle first. result() then feeds an
 * activity result back to the screen the bridge started most recently and returns that screen's
 * request code. Setup builds MainActivity, runs Init, checks its completion callback and clears
 * the calls. The tests follow login and permission state, Graph reads, score and achievement
 * writes, posts and uploads, dialogs, and the like button.
 */
package com.solsatra.GLSocialLib.facebook;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.facebook.share.widget.LikeView;
import com.solsatra.android.ANMP.GloftCMHM.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import engine.Natives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Facebook part that SocialPlugin starts, called as the engine calls it; answers come through its natives. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    /**
     * Common prefix of each Facebook callback line; tests append the callback's suffix and
     * argument, e.g. FB + "DataLoad(approved)".
     */
    private static final String FB = "native: FacebookAndroidGLSocialLib.nativeOnFB";
    /**
     * Gives each test a fresh directory for the video file used by the upload checks.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FacebookAndroidGLSocialLib.Init();
        // Init reports completion through a DataLoad callback, so checking it here stops every
        // test early if initialisation did not finish.
        assertEquals(FB + "DataLoad(Init Finished)", last());
        Natives.calls.clear();
    }

    private String last() {
        // Idles the main looper so callbacks posted there have run, then returns the newest native
        // call, or null when there is none.
        shadowOf(Looper.getMainLooper()).idle();
        return Natives.calls.isEmpty() ? null : Natives.calls.get(Natives.calls.size() - 1);
    }

    /** The host returns the screen that was started last for a result, as the console's `result CODE` does. */
    private int result(int code) {
        shadowOf(Looper.getMainLooper()).idle();
        // If nothing was started for a result since the previous call, started is null and the
        // next line throws.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, code, null);
        return started.requestCode;
    }

    /**
     * Logs in with the given comma-separated permissions and accepts the login screen, leaving its
     * callback unchecked.
     */
    private void login(String permissions) {
        FacebookAndroidGLSocialLib.Login(permissions, false);
        result(Activity.RESULT_OK);
    }

    @Test
    public void loginGrantsTheAskedPermissionsUntilLogout() {
        // Before any login the bridge reports logged out, -1 for any permission and an empty uid.
        assertFalse(FacebookAndroidGLSocialLib.IsLoggedIn());
        assertEquals(-1, FacebookAndroidGLSocialLib.HasPermissionInternal("user_friends"));
        assertEquals("", FacebookAndroidGLSocialLib.GetUid());
        FacebookAndroidGLSocialLib.Login("public_profile,user_friends", false);
        // Login is answered through request code 64206, and the same code comes back below when an
        // extra permission is requested.
        assertEquals(64206, result(Activity.RESULT_OK));
        assertEquals(FB + "DialogDidComplete()", last());
        assertTrue(FacebookAndroidGLSocialLib.IsLoggedIn());
        assertEquals("1000001", FacebookAndroidGLSocialLib.GetUid());
        assertFalse(FacebookAndroidGLSocialLib.GetAccessToken().isEmpty());
        // RequestAppId answers through posted work, so last() idles before the id is read.
        FacebookAndroidGLSocialLib.RequestAppId();
        assertEquals(FB + "DataLoad(1000000000000001)", last());
        FacebookAndroidGLSocialLib.HasPermission("user_friends");
        assertEquals(FB + "DataLoad(approved)", last());
        // A permission never requested reads "not asked" through HasPermission and 2 through
        // HasPermissionInternal. Once granted it reads 1, and the earlier grant of user_friends
        // stays at 1.
        FacebookAndroidGLSocialLib.HasPermission("publish_actions");
        assertEquals(FB + "DataLoad(not asked)", last());
        assertEquals(2, FacebookAndroidGLSocialLib.HasPermissionInternal("publish_actions"));
        FacebookAndroidGLSocialLib.RequestPermissions("publish_actions", true);
        assertEquals(64206, result(Activity.RESULT_OK));
        assertEquals(1, FacebookAndroidGLSocialLib.HasPermissionInternal("publish_actions"));
        assertEquals(1, FacebookAndroidGLSocialLib.HasPermissionInternal("user_friends"));
        // Logout ends the session, so the token reads back as an empty string, not null.
        FacebookAndroidGLSocialLib.Logout();
        assertEquals(FB + "DataLoad(Logged out successfully)", last());
        assertFalse(FacebookAndroidGLSocialLib.IsLoggedIn());
        assertEquals("", FacebookAndroidGLSocialLib.GetAccessToken());
    }

    @Test
    public void cancelledOrFailedLoginAndCallsWithoutTokenTellTheEngine() {
        // A cancelled login becomes DialogDidNotComplete. RESULT_FIRST_USER, which is neither OK
        // nor cancelled, becomes a FailWithError whose text starts with the login-response error.
        FacebookAndroidGLSocialLib.Login("email", false);
        result(Activity.RESULT_CANCELED);
        assertEquals(FB + "DialogDidNotComplete()", last());
        FacebookAndroidGLSocialLib.Login("email", true);
        result(Activity.RESULT_FIRST_USER);
        assertTrue(last().startsWith(FB + "FailWithError(FacebookAndroidGLSocialLib: RegisterLoginResponse with error:"));
        assertFalse(FacebookAndroidGLSocialLib.IsLoggedIn());
        // Without a session each call fails with its own text. HasPermission reports a null
        // session, app id and scores report an invalid token, and RequestName reports that an
        // active token is needed.
        FacebookAndroidGLSocialLib.HasPermission("email");
        assertEquals(FB + "FailWithError(Active session null)", last());
        FacebookAndroidGLSocialLib.RequestAppId();
        assertEquals(FB + "FailWithError(FacebookAndroidGLSocialLib: Access token invalid)", last());
        FacebookAndroidGLSocialLib.RequestAppScores("");
        assertEquals(FB + "FailWithError(FacebookAndroidGLSocialLib: Access token invalid)", last());
        FacebookAndroidGLSocialLib.RequestName();
        assertEquals(FB + "FailWithError(FacebookAndroidGLSocialLib: An active access token is needed to request this resource.)", last());
    }

    @Test
    public void graphReadsAnswerFromTheSignedInUserAndFriends() {
        // The ids and names asserted here are the data answered for the signed-in user and their
        // friends. The picture size 64 passed to RequestFriendsData comes back as both width and
        // height.
        login("public_profile,user_friends");
        FacebookAndroidGLSocialLib.RequestName();
        assertEquals(FB + "DataLoad({\"id\":\"1000001\",\"name\":\"Sam Sample\",\"first_name\":\"Sam\",\"last_name\":\"Sample\"})", last());
        FacebookAndroidGLSocialLib.RequestFriendsIDs(1);
        assertEquals(FB + "DataLoad({\"data\":[{\"id\":\"1000002\"}]})", last());
        FacebookAndroidGLSocialLib.RequestFriendsData(1, 5, 64);
        assertTrue(last().startsWith(FB + "DataLoad({\"data\":[{\"id\":\"1000003\",\"name\":\"Robin Example\""));
        assertTrue(last().contains("\"width\":64,\"height\":64"));
        // A comma list of ids is answered as one object keyed by each id.
        FacebookAndroidGLSocialLib.RequestFriendsName("1000002,1000003");
        assertEquals(FB + "DataLoad({\"1000002\":{\"id\":\"1000002\",\"name\":\"Alex Example\"},"
                + "\"1000003\":{\"id\":\"1000003\",\"name\":\"Robin Example\"}})", last());
        FacebookAndroidGLSocialLib.RequestAppDetails();
        assertEquals(FB + "DataLoad({\"id\":\"1000000000000001\",\"name\":\"GloftCMHM\"})", last());
        // An id the Graph does not know comes back as error #803 naming that id.
        FacebookAndroidGLSocialLib.RequestFriendsData("1000009", 50);
        assertEquals(FB + "FailWithError(FacebookAndroidGLSocialLib: (#803) Some of the aliases you requested do not exist: 1000009)", last());
    }

    @Test
    public void scoresAndAchievementsPostedAreReadBackAndDeletedOnesAreGone() {
        // Logging in with publish_actions is what lets the score and achievement writes below
        // succeed.
        FacebookAndroidGLSocialLib.Login("publish_actions", true);
        result(Activity.RESULT_OK);
        FacebookAndroidGLSocialLib.UpdateScore(42);
        assertEquals(FB + "DataLoad({\"success\":true})", last());
        // An empty user argument and "me" both read the signed-in user. The score of 42 appears in
        // both the friend and the app score reads, and after DeleteScore the "me" read gives an
        // empty data array.
        FacebookAndroidGLSocialLib.RequestFriendScore("");
        assertTrue(last().contains("\"score\":42"));
        FacebookAndroidGLSocialLib.RequestAppScores("");
        assertTrue(last().contains("{\"user\":{\"id\":\"1000001\",\"name\":\"Sam Sample\"},\"score\":42"));
        FacebookAndroidGLSocialLib.DeleteScore();
        FacebookAndroidGLSocialLib.RequestFriendScore("me");
        assertEquals(FB + "DataLoad({\"data\":[]})", last());
        FacebookAndroidGLSocialLib.RequestAddAchievement("http://127.0.0.1/ach/1");
        assertTrue(last().startsWith(FB + "DataLoad({\"id\":"));
        FacebookAndroidGLSocialLib.RequestFriendAchievements("");
        // The achievement URL comes back JSON-escaped, with each slash written as \/.
        assertTrue(last().contains("\"url\":\"http:\\/\\/127.0.0.1\\/ach\\/1\""));
        FacebookAndroidGLSocialLib.RequestDeleteAchievement("http://127.0.0.1/ach/1");
        assertEquals(FB + "DataLoad({\"success\":true})", last());
        FacebookAndroidGLSocialLib.RequestFriendAchievements("1000001");
        assertEquals(FB + "DataLoad({\"data\":[]})", last());
        // Deleting the same achievement a second time fails, since it was already removed.
        FacebookAndroidGLSocialLib.RequestDeleteAchievement("http://127.0.0.1/ach/1");
        assertTrue(last().startsWith(FB + "FailWithError("));
    }

    @Test
    public void postsAndUploadsNeedPublishPermissionAndTheirFiles() throws Exception {
        // With only public_profile the wall post fails with error #200. A second Login with
        // publish_actions adds that permission, after which the post, the Open Graph action and
        // the photo each return a new id.
        login("public_profile");
        FacebookAndroidGLSocialLib.PostToWallWithoutDialog("msg", "http://127.0.0.1/l", "title", "http://127.0.0.1/p", "desc", "");
        assertEquals(FB + "FailWithError(FacebookAndroidGLSocialLib: (#200) Requires the publish_actions permission)", last());
        FacebookAndroidGLSocialLib.Login("publish_actions", true);
        result(Activity.RESULT_OK);
        FacebookAndroidGLSocialLib.PostToWallWithoutDialog("msg", "http://127.0.0.1/l", "title", "http://127.0.0.1/p", "desc", "");
        assertTrue(last().startsWith(FB + "DataLoad({\"id\":"));
        FacebookAndroidGLSocialLib.PostOpenGraphAction("game", "beat", "http://127.0.0.1/level/1", "level");
        assertTrue(last().startsWith(FB + "DataLoad({\"id\":"));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 bitmap compressed to PNG gives real image bytes for the photo post.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        FacebookAndroidGLSocialLib.PostPhotoToWallWithoutDialog(png.toByteArray(), "msg");
        assertTrue(last().startsWith(FB + "DataLoad({\"id\":"));
        File video = folder.newFile("clip.mp4");
        // UploadVideo checks that the file exists before it checks the title. The 100 zero bytes
        // written next give the file content for the upload that succeeds.
        FacebookAndroidGLSocialLib.UploadVideo(video.getPath() + ".missing", "t", "d", "", "");
        assertEquals(FB + "FailWithError(File does not exist!)", last());
        FacebookAndroidGLSocialLib.UploadVideo(video.getPath(), "", "d", "", "");
        assertEquals(FB + "FailWithError(Title must be defined!)", last());
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[100]);
        }
        FacebookAndroidGLSocialLib.UploadVideo(video.getPath(), "t", "d", "video/mp4", "");
        assertTrue(last().startsWith(FB + "DataLoad({\"id\":"));
    }

    @Test
    public void dialogsReportTheHostsAnswer() {
        FacebookAndroidGLSocialLib.PostToWall("http://127.0.0.1/game", false);
        // The wall-post dialog is answered through request code 64207: OK gives DialogDidComplete
        // and CANCELED gives DialogDidNotComplete.
        assertEquals(64207, result(Activity.RESULT_OK));
        assertEquals(FB + "DialogDidComplete()", last());
        FacebookAndroidGLSocialLib.PostToWall("http://127.0.0.1/game", true);
        result(Activity.RESULT_CANCELED);
        assertEquals(FB + "DialogDidNotComplete()", last());
        assertTrue(FacebookAndroidGLSocialLib.CanPresentShareDialog());
        // Game requests use request code 64210 and report their recipients as a JSON "to" array
        // split from the comma list. With an empty list the answer names 1000003, and a cancel
        // gives DialogDidNotComplete.
        FacebookAndroidGLSocialLib.SendGameRequest("1000002,1000003", "Play with me", "Invite");
        assertEquals(64210, result(Activity.RESULT_OK));
        assertEquals(FB + "DataLoad({\"to\":[\"1000002\",\"1000003\"]})", last());
        FacebookAndroidGLSocialLib.SendGameRequest("", "Play with me", "Invite");
        result(Activity.RESULT_OK);
        assertEquals(FB + "DataLoad({\"to\":[\"1000003\"]})", last());
        FacebookAndroidGLSocialLib.SendGameRequest("1000002", "Play with me", "Invite");
        result(Activity.RESULT_CANCELED);
        assertEquals(FB + "DialogDidNotComplete()", last());
    }

    @Test
    public void likeButtonIsPlacedOnTheContainerAndALikeIsReadBack() {
        FacebookAndroidGLSocialLib.ShowLikeButton("page1", 10, 20, 2, 1);
        // last() is called here only to idle the looper, so the posted work that adds the button
        // has run.
        last();
        assertTrue(FacebookAndroidGLSocialLib.IsLikeButtonVisible());
        // The like view is the last child of the first view under the content frame, and the given
        // x and y become its left and top margins.
        ViewGroup container = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        LikeView like = (LikeView) container.getChildAt(container.getChildCount() - 1);
        assertEquals(10, ((RelativeLayout.LayoutParams) like.getLayoutParams()).leftMargin);
        assertEquals(20, ((RelativeLayout.LayoutParams) like.getLayoutParams()).topMargin);
        // Clicking the button inside the LikeView starts a screen with request code 64209;
        // accepting it changes the label to "Liked".
        Button button = (Button) ((ViewGroup) like.getChildAt(0)).getChildAt(0);
        button.performClick();
        assertEquals(64209, result(Activity.RESULT_OK));
        assertEquals("Liked", button.getText().toString());
        // Reading likes takes a login with user_likes, after which the liked page is first in the
        // "me" list.
        login("user_likes");
        FacebookAndroidGLSocialLib.RequestFriendLikes("me");
        assertTrue(last().startsWith(FB + "DataLoad({\"data\":[{\"id\":\"page1\""));
        FacebookAndroidGLSocialLib.HideLikeButton();
        last();
        assertFalse(FacebookAndroidGLSocialLib.IsLikeButtonVisible());
        // Hiding removes the view from its container, so indexOfChild gives -1.
        assertEquals(-1, container.indexOfChild(like));
    }
}
