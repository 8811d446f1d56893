/*
 * Bridges a native game layer to the Facebook Android SDK: static entry points log in, check
 * permissions, query and post through the Graph API, show share and game-request dialogs and place
 * a Like button, and every outcome comes back through four native callbacks. The constructor must
 * run first, since it stores the Activity, Context and layout in the static s_instance that the
 * static methods read. Init must then create the shared CallbackManager that the login, share and
 * game-request callbacks register with and that onActivityResult forwards results to. All Graph
 * API calls funnel into StartGraphApiRequest, which sends them asynchronously with one shared
 * callback, and HandleGraphApiResponse turns each reply into JSON text for nativeOnFBDataLoad or a
 * message for nativeOnFBFailWithError. Work that touches dialogs or views is posted to the UI
 * thread with runOnUiThread, so those methods return before it runs.
 */
package com.solsatra.GLSocialLib.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.ShareDialog;
import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookAndroidGLSocialLib
{
    /**
     * The four request codes share the base 0xface (64206) and come to 64206, 64207, 64209 and
     * 64210; onActivityResult passes whatever code it receives straight to the CallbackManager
     * without comparing it to these.
     */
    public static final int LOGIN_REQUEST_CODE = 0xface;
    public static final int SHARE_REQUEST_CODE = 0xface + 1;
    public static final int LIKE_REQUEST_CODE = 0xface + 3;
    public static final int REQUEST_REQUEST_CODE = 0xface + 4;
    
    //GraphApi
    private static final String K_GAPI_ME_PATH                  = "me";
    /**
     * Graph paths are built by plain concatenation: "me" + "/friends" gives "me/friends", while
     * "?ids=" forms the whole path with a comma-separated id list after it, e.g. "?ids=1,2".
     */
    private static final String K_GAPI_IDS_PATH                 = "?ids=";
    private static final String K_GAPI_FRIENDS_PATH             = "/friends";
    private static final String K_GAPI_ACHIEVEMENTS_PATH        = "/achievements";
    private static final String K_GAPI_FEED_PATH                = "/feed";
    private static final String K_GAPI_PHOTOS_PATH              = "/photos";
    private static final String K_GAPI_VIDEOS_PATH              = "/videos";
    private static final String K_GAPI_SCORES_PATH              = "/scores";
    private static final String K_GAPI_LIKES_PATH               = "/likes";

    /**
     * Key of the request parameter that lists the comma-separated fields the Graph API should
     * return; the *_FIELD names below are joined into its value.
     */
    private static final String K_GAPI_FIELDS                   = "fields";
    private static final String K_GAPI_LIMIT_FIELD              = "limit";
    private static final String K_GAPI_OFFSET_FIELD             = "offset";
    private static final String K_GAPI_ID_FIELD                 = "id";
    private static final String K_GAPI_DATA_FIELD               = "data";
    private static final String K_GAPI_NAME_FIELD               = "name";
    private static final String K_GAPI_FIRST_NAME_FIELD         = "first_name";
    private static final String K_GAPI_LAST_NAME_FIELD          = "last_name";
    private static final String K_GAPI_GENDER_FIELD             = "gender";
    private static final String K_GAPI_PICTURE_FIELD            = "picture";
    private static final String K_GAPI_COVER_FIELD              = "cover";
    private static final String K_GAPI_FROM_FIELD               = "from";
    private static final String K_GAPI_LOCALE_FIELD             = "locale";
    private static final String K_GAPI_UPDATED_TIME_FIELD       = "updated_time";
    private static final String K_GAPI_PUBLISH_TIME_FIELD       = "publish_time";
    private static final String K_GAPI_CREATED_TIME_FIELD       = "created_time";
    private static final String K_GAPI_APPLICATION_FIELD        = "application";
    private static final String K_GAPI_SCORE_FIELD              = "score";
    private static final String K_GAPI_ACHIEVEMENT_FIELD        = "achievement";
    private static final String K_GAPI_LIKES_FIELD              = "likes";
    private static final String K_GAPI_COMMENTS_FIELD           = "comments";
    private static final String K_GAPI_CONTENT_TYPE_FIELD       = "contentType";
    private static final String K_GAPI_PRIVACY_FIELD            = "privacy";
    private static final String K_GAPI_MESSAGE_FIELD            = "message";
    private static final String K_GAPI_LINK_FIELD               = "link";
    private static final String K_GAPI_DESCRIPTION_FIELD        = "description";
    private static final String K_GAPI_CAPTION_FIELD            = "caption";
    private static final String K_GAPI_TITLE_FIELD              = "title";
    private static final String K_GAPI_TALKING_ABOUT_COUNT_FIELD= "talking_about_count";
    private static final String K_GAPI_CATEGORY_FIELD           = "category";
    private static final String K_GAPI_WEBSITE_FIELD            = "website";
    private static final String K_GAPI_CAN_POST_FIELD           = "can_post";
    
    private static final String K_USER_FRIENDS_PERMISSION       = "user_friends";
    
    /**
     * Per-instance handles, but the static methods reach them only through s_instance, so they are
     * those of the most recently constructed object.
     */
    private Activity      m_activity      = null;
    private Context       m_context       = null;
    private RelativeLayout     m_frameLayout   = null;
    
    /**
     * Set by the constructor; every static method that touches the activity, context or layout
     * dereferences it, so calling them before any instance exists throws NullPointerException.
     */
    private static FacebookAndroidGLSocialLib   s_instance            = null;
    /**
     * Created by Init and shared by the login, share and game-request callbacks; onActivityResult
     * forwards to it, and it stays null until Init runs.
     */
    private static CallbackManager              s_callbackManager     = null;
    /**
     * The three dialog callbacks are built lazily on first use and reused for every later dialog,
     * so each kind always reports to the same native functions.
     */
    private static FacebookCallback<LoginResult>s_loginCallback       = null;
    private static FacebookCallback<Sharer.Result>               s_shareCallback       = null;
    private static FacebookCallback<GameRequestDialog.Result>    s_gameRequestCallback = null;
    /**
     * The single Like button: created by RegisterLikeButton, placed by ShowLikeButton, and set
     * back to null by HideLikeButton so the next show builds a new one.
     */
    private static LikeView                     s_likeView            = null;
    /**
     * Shared by every Graph API request, so all replies go through HandleGraphApiResponse with
     * nothing that tags which request they answer.
     */
    private static GraphRequest.Callback        s_requestCallback     = null;
    
    /**
     * The layout must be a RelativeLayout or the cast throws ClassCastException; ShowLikeButton
     * later relies on RelativeLayout margins. The SDK is initialized here with the stored context,
     * so this must run before Init or any other call.
     */
    public FacebookAndroidGLSocialLib(Activity activity, Context context, ViewGroup frameLayout)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: In constructor");
        m_activity = activity;
        m_context  = context;
        m_frameLayout  = (RelativeLayout)frameLayout;
        s_instance = this;
        FacebookSdk.sdkInitialize(s_instance.m_context);
    }
    
    /**
     * Must be called from the host Activity's own onActivityResult so login, share and
     * game-request dialogs can report back; results arriving before Init has created the
     * CallbackManager are only logged as a fatal error and dropped.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent data)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: onActivityResult");
        if (s_callbackManager != null) {
            s_callbackManager.onActivityResult(requestCode, responseCode, data);
        } else {
            ConsoleAndroidGLSocialLib.Log_Fatal_Error("FacebookAndroidGLSocialLib: CallbackManager is invalid and onActivityResult can't be handled");
        }
    }
    
    /**
     * FetchDeferredAppLinkData only posts its work to the UI thread, so the deferred app-link
     * fetch may finish after "Init Finished" has reached the native side. The CallbackManager must
     * exist before any login, share or game request, because their callbacks register with it.
     */
    public static void Init()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: Init");
        
        FetchDeferredAppLinkData();
        
        s_callbackManager = CallbackManager.Factory.create();
        
        nativeOnFBDataLoad("Init Finished");
    }
    
    /**
     * permissions is a comma-separated list split with no trimming: "email,user_friends" becomes
     * ["email", "user_friends"], "a, b" keeps a leading space in " b", and an empty string yields
     * one empty entry. The outcome arrives later through the login callback, not through a return
     * value.
     */
    public static void Login(String permissions, boolean hasPublishPermission)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: Login");
        LoginInternal(Arrays.asList(permissions.split(",")), hasPublishPermission);
    }
    
    /**
     * Runs on the UI thread, so the method returns before logout happens; the success message is
     * sent unconditionally right after LoginManager.logOut.
     */
    public static void Logout()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: Logout");
        
        s_instance.m_activity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                LoginManager.getInstance().logOut();
                nativeOnFBDataLoad("Logged out successfully");
            }
        });
    }
    
    /**
     * True whenever the SDK holds any current access token; no other check, such as expiry, is
     * made here.
     */
    public static boolean IsLoggedIn()
    {
        return AccessToken.getCurrentAccessToken() != null;
    }
    
    /**
     * Asks for the fields name, first_name and last_name of "me"; the reply JSON reaches
     * nativeOnFBDataLoad through HandleGraphApiResponse.
     */
    public static void RequestName()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestName");
        Bundle parameters = new Bundle();
        String fields = K_GAPI_NAME_FIELD + "," + K_GAPI_FIRST_NAME_FIELD + "," + K_GAPI_LAST_NAME_FIELD;
        parameters.putString(K_GAPI_FIELDS, fields);
        StartGraphApiRequest(K_GAPI_ME_PATH, parameters, GAPI_OPERATION.GET);
    }
    
    /**
     * Answers through the native callbacks rather than a return value: the app id of the current
     * token, or an error when no token exists.
     */
    public static void RequestAppId()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestAppId");
        if (AccessToken.getCurrentAccessToken() == null)
        {
            nativeOnFBFailWithError("FacebookAndroidGLSocialLib: Access token invalid");
            return;
        }
        nativeOnFBDataLoad(AccessToken.getCurrentAccessToken().getApplicationId());
    }
    
    /**
     * pictureType is inserted unchecked into the field expression, e.g. "large" gives
     * fields=picture.type(large).
     */
    public static void RequestPicture(String pictureType)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestPicture");
        Bundle parameters = new Bundle();
        String fields = K_GAPI_PICTURE_FIELD + ".type(" + pictureType + ")";
        parameters.putString(K_GAPI_FIELDS, fields);
        StartGraphApiRequest(K_GAPI_ME_PATH, parameters, GAPI_OPERATION.GET);
    }
    
    /**
     * Asks only for the cover field of "me"; the reply JSON is passed on unchanged.
     */
    public static void RequestCoverImage()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestCoverImage");
        Bundle parameters = new Bundle();
        parameters.putString(K_GAPI_FIELDS, K_GAPI_COVER_FIELD);
        StartGraphApiRequest(K_GAPI_ME_PATH, parameters, GAPI_OPERATION.GET);
    }
    
    /**
     * Returns an empty string, never null, when no user is logged in; GetAccessToken follows the
     * same rule.
     */
    public static String GetUid()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: GetUid");
        if (AccessToken.getCurrentAccessToken() == null)
        {
            return "";
        }
        return AccessToken.getCurrentAccessToken().getUserId();
    }
    
    public static String GetAccessToken()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: GetAccessToken");
        if (AccessToken.getCurrentAccessToken() != null)
        {
            return AccessToken.getCurrentAccessToken().getToken();
        }
        else
        {
            return "";
        }
    }
    
    /**
     * Asks only for the locale field of "me".
     */
    public static void RequestLocale()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestLocale");
        Bundle parameters = new Bundle();
        parameters.putString(K_GAPI_FIELDS, K_GAPI_LOCALE_FIELD);
        StartGraphApiRequest(K_GAPI_ME_PATH, parameters, GAPI_OPERATION.GET);
    }
    
    /**
     * Requests only the id field of up to limit friends from "me/friends"; limit 25 is sent as the
     * text "25".
     */
    public static void RequestFriendsIDs(int limit)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestFriendsIDs");
        Bundle parameters = new Bundle();
        parameters.putString(K_GAPI_FIELDS, K_GAPI_ID_FIELD);
        parameters.putString(K_GAPI_LIMIT_FIELD, Integer.toString(limit));
        StartGraphApiRequest(K_GAPI_ME_PATH + K_GAPI_FRIENDS_PATH, parameters, GAPI_OPERATION.GET);
    }
    
    /**
     * Pages through "me/friends" with offset and limit, e.g. offset 50 and limit 25 ask for
     * friends 51 to 75. pixelSize sets both sides of a square picture: 64 gives
     * picture.type(square).height(64).width(64).
     */
    public static void RequestFriendsData(int offset, int limit, int pixelSize)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestFriendsData(III)");
        
        // Create picture field
        String pictureField = K_GAPI_PICTURE_FIELD + ".type(square)" + ".height(" + Integer.toString(pixelSize) + ").width(" + Integer.toString(pixelSize) + ")";
        
        // Create fields value
        String fields = K_GAPI_ID_FIELD + "," +
                        K_GAPI_NAME_FIELD + "," +
                        K_GAPI_FIRST_NAME_FIELD + "," +
                        K_GAPI_LAST_NAME_FIELD + "," +
                        K_GAPI_GENDER_FIELD + "," +
                        pictureField + "," +
                        K_GAPI_UPDATED_TIME_FIELD;
        
        Bundle parameters = new Bundle();
        parameters.putString(K_GAPI_FIELDS, fields);
        parameters.putString(K_GAPI_OFFSET_FIELD, Integer.toString(offset));
        parameters.putString(K_GAPI_LIMIT_FIELD, Integer.toString(limit));
        StartGraphApiRequest(K_GAPI_ME_PATH + K_GAPI_FRIENDS_PATH, parameters, GAPI_OPERATION.GET);
    }
    
    /**
     * Overload for known ids: userIds is a comma-separated list placed after "?ids=", so "1,2"
     * produces the path "?ids=1,2" and a reply keyed by each id, with the same field list and
     * picture sizing as the paging overload.
     */
    public static void RequestFriendsData(String userIds, int pixelSize)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestFriendsData(SI)");
        
        // Create GraphApi path
        String path = K_GAPI_IDS_PATH + userIds;
        
        // Create picture field
        String pictureField = K_GAPI_PICTURE_FIELD + ".type(square)" + ".height(" + Integer.toString(pixelSize) + ").width(" + Integer.toString(pixelSize) + ")";
        
        // Create fields value
        String fields = K_GAPI_ID_FIELD + "," +
                        K_GAPI_NAME_FIELD + "," +
                        K_GAPI_FIRST_NAME_FIELD + "," +
                        K_GAPI_LAST_NAME_FIELD + "," +
                        K_GAPI_GENDER_FIELD + "," +
                        pictureField + "," +
                        K_GAPI_UPDATED_TIME_FIELD;
        
        Bundle parameters = new Bundle();
        parameters.putString(K_GAPI_FIELDS, fields);
        StartGraphApiRequest(path, parameters, GAPI_OPERATION.GET);
    }
    
    /**
     * Same "?ids=" path as the id-list overload of RequestFriendsData but asks only for id and
     * name.
     */
    public static void RequestFriendsName(String userIds)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestFriendsName");
        
        // Create GraphApi path
        String path = K_GAPI_IDS_PATH + userIds;
        
        // Create fields value
        String fields = K_GAPI_ID_FIELD + "," +
                        K_GAPI_NAME_FIELD;
        
        Bundle parameters = new Bundle();
        parameters.putString(K_GAPI_FIELDS, fields);
        StartGraphApiRequest(path, parameters, GAPI_OPERATION.GET);
    }
    
    /**
     * The Graph path is the app id of the current token itself, sent with no parameters; without a
     * token the error is reported and no request is made.
     */
    public static void RequestAppDetails()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestAppDetails");
        if (AccessToken.getCurrentAccessToken() == null)
        {
            nativeOnFBFailWithError("FacebookAndroidGLSocialLib: Access token invalid");
            return;
        }
        StartGraphApiRequest(AccessToken.getCurrentAccessToken().getApplicationId(), null, GAPI_OPERATION.GET);
    }

    /**
     * An empty uid is replaced by "me", so "" requests "me/scores" and "123" requests
     * "123/scores".
     */
    public static void RequestFriendScore(String uid)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestFriendScore");
        if (uid.isEmpty())
        {
            uid += K_GAPI_ME_PATH;
        }
        StartGraphApiRequest(uid + K_GAPI_SCORES_PATH, null, GAPI_OPERATION.GET);
    }
    
    /**
     * A non-empty appId is used as given; an empty one falls back to the current token's app id,
     * which needs a logged-in user, so only that branch can fail early.
     */
    public static void RequestAppScores(String appId)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestAppScores");
        if (!appId.isEmpty())
        {
            StartGraphApiRequest(appId + K_GAPI_SCORES_PATH, null, GAPI_OPERATION.GET);
        }
        else
        {
            if (AccessToken.getCurrentAccessToken() == null)
            {
                nativeOnFBFailWithError("FacebookAndroidGLSocialLib: Access token invalid");
                return;
            }
            StartGraphApiRequest(AccessToken.getCurrentAccessToken().getApplicationId() + K_GAPI_SCORES_PATH, null, GAPI_OPERATION.GET);
        }
    }
    
    /**
     * Posts the score as an integer parameter to "me/scores"; the response arrives like any other
     * Graph reply.
     */
    public static void UpdateScore(int score)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: UpdateScore");
        Bundle parameters = new Bundle();
        parameters.putInt(K_GAPI_SCORE_FIELD, score);
        StartGraphApiRequest(K_GAPI_ME_PATH + K_GAPI_SCORES_PATH, parameters, GAPI_OPERATION.POST);
    }
    
    /**
     * Sends a DELETE on "me/scores" with no parameters.
     */
    public static void DeleteScore()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: DeleteScore");
        StartGraphApiRequest(K_GAPI_ME_PATH + K_GAPI_SCORES_PATH, null, GAPI_OPERATION.DELETE);
    }
    
    /**
     * userId is prefixed unchanged, so "me" gives "me/likes" and "123" gives "123/likes"; the
     * field list asks for page details of each like.
     */
    public static void RequestFriendLikes(String userId)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestFriendLikes");
        String path = userId + K_GAPI_LIKES_PATH;
        Bundle parameters = new Bundle();
        String fields = K_GAPI_CAN_POST_FIELD + "," +
                        K_GAPI_CREATED_TIME_FIELD + "," +
                        K_GAPI_COVER_FIELD + "," +
                        K_GAPI_DESCRIPTION_FIELD + "," +
                        K_GAPI_ID_FIELD + "," +
                        K_GAPI_LINK_FIELD + "," +
                        K_GAPI_NAME_FIELD + "," +
                        K_GAPI_TALKING_ABOUT_COUNT_FIELD + "," +
                        K_GAPI_WEBSITE_FIELD + "," +
                        K_GAPI_CATEGORY_FIELD;
        parameters.putString(K_GAPI_FIELDS, fields);
        StartGraphApiRequest(path, parameters, GAPI_OPERATION.GET);
    }
    
    /**
     * Reports one of three strings via nativeOnFBDataLoad: "approved" if the permission is in the
     * granted set, otherwise "declined" if it is in the declined set, otherwise "not asked". The
     * token check comes first because both helpers dereference the current token.
     */
    public static void HasPermission(String permission)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: HasPermission");
        if (AccessToken.getCurrentAccessToken() == null)
        {
            nativeOnFBFailWithError("Active session null");
            return;
        }
        
        if (HasGrantedPermission(permission))
        {
            nativeOnFBDataLoad("approved");
        }
        else if (HasDeclinedPermission(permission))
        {
            nativeOnFBDataLoad("declined");
        }
        else
        {
            nativeOnFBDataLoad("not asked");
        }
    }
    
    /**
     * Synchronous form of HasPermission with codes in place of strings: -1 no token, 1 granted, 0
     * declined, 2 not asked. The checks run in the same order, so a permission found in both sets
     * counts as granted.
     */
    public static int HasPermissionInternal(String permission)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: HasPermissionInternal");
        if (AccessToken.getCurrentAccessToken() == null)
        {
            return -1;
        }
        
        if (HasGrantedPermission(permission))
        {
            return 1;
        }
        else if (HasDeclinedPermission(permission))
        {
            return 0;
        }
        else
        {
            return 2;
        }
    }
    
    /**
     * Goes through the same LoginInternal path as Login, so the result comes back through the
     * login callback as a completed or cancelled dialog.
     */
    public static void RequestPermissions(String permissions, boolean hasPublishPermission)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestPermissions");
        // As in Login, a true hasPublishPermission leads to the publish-permission login.
        LoginInternal(Arrays.asList(permissions.split(",")), hasPublishPermission);
    }
    
    /**
     * Shares only a link; nativeDialog true forces NATIVE mode, false lets the SDK choose with
     * AUTOMATIC. The result arrives through the share callback.
     */
    public static void PostToWall(String link, boolean nativeDialog)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: PostToWall");
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: link: " + link);

        ShareContent content = new ShareLinkContent.Builder()
                                                   .setContentUrl(Uri.parse(link))
                                                   .build();
        
        ShareDialog.Mode mode = ShareDialog.Mode.AUTOMATIC;
        if (nativeDialog)
        {
            mode = ShareDialog.Mode.NATIVE;
        }
        ShareInternal(content, mode);
    }
    
    /**
     * Posts straight to "me/feed" through the Graph API with no dialog. An empty gameName falls
     * back to a fixed caption string; every other value, including empty ones, is sent as given.
     */
    public static void PostToWallWithoutDialog(String msg, String link, String title, String pictureUrl, String description, String gameName)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: PostToWallWithoutDialog");
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: msg: " + msg);
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: link: " + link);
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: title: " + title);
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: pictureUrl: " + pictureUrl);
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: description: " + description);
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: gameName: " + gameName);

        Bundle params = new Bundle();
        params.putString(K_GAPI_LINK_FIELD, link);
        params.putString(K_GAPI_NAME_FIELD, title);
        params.putString(K_GAPI_PICTURE_FIELD, pictureUrl);
        
        if (gameName.isEmpty())
        {
            params.putString(K_GAPI_CAPTION_FIELD, "by Example Studio");
        }
        else
        {
            params.putString(K_GAPI_CAPTION_FIELD, gameName);
        }
        
        params.putString(K_GAPI_DESCRIPTION_FIELD, description);
        params.putString(K_GAPI_MESSAGE_FIELD, msg);
        
        StartGraphApiRequest(K_GAPI_ME_PATH + K_GAPI_FEED_PATH, params, GAPI_OPERATION.POST);
    }
    
    /**
     * The image bytes are decoded into a Bitmap and sent with the message to "me/photos" as the
     * picture parameter.
     */
    public static void PostPhotoToWallWithoutDialog(byte[] pictureBuffer, String msg)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: PostPhotoToWallWithoutDialog");

        Bitmap bitmap = BitmapFactory.decodeByteArray(pictureBuffer, 0, pictureBuffer.length);
        if (bitmap == null)
        {
            ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: Bitmap is nil");
        }
        Bundle params = new Bundle();
        params.putParcelable(K_GAPI_PICTURE_FIELD, bitmap);
        params.putString(K_GAPI_MESSAGE_FIELD, msg);

        StartGraphApiRequest(K_GAPI_ME_PATH + K_GAPI_PHOTOS_PATH, params, GAPI_OPERATION.POST);
    }

    /**
     * Builds the action type as namespace:action and posts to "me/<type>"; e.g. nameSpace "game",
     * action "win" and objectFieldName "level" post level=<objectUrl> to "me/game:win".
     */
    public static void PostOpenGraphAction(String nameSpace, String action, String objectUrl, String objectFieldName)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: PostOpenGraphAction");
        String ogActionType = nameSpace + ":" + action;
        String graphPath = K_GAPI_ME_PATH + "/" + ogActionType;

        Bundle params = new Bundle();
        params.putString(objectFieldName, objectUrl);

        StartGraphApiRequest(graphPath, params, GAPI_OPERATION.POST);
    }
    
    /**
     * Checks run in order and each failure reports its own message and stops: missing file, empty
     * title, then a failed open. The file is opened read-only as a ParcelFileDescriptor and added
     * under the file's own name beside title and description; privacy and contentType are sent
     * only when non-empty.
     */
    public static void UploadVideo(String filePath, String title, String description, String contentType, String privacy)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: UploadVideo");
        File videoFile = new File(filePath);
        
        if (!videoFile.exists())
        {
            nativeOnFBFailWithError("File does not exist!");
            return;
        }
        
        if (title.isEmpty())
        {
            nativeOnFBFailWithError("Title must be defined!");
            return;
        }
        
        ParcelFileDescriptor videoFileDescriptor = null;
        try
        {
            videoFileDescriptor = ParcelFileDescriptor.open(videoFile, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        catch (FileNotFoundException e)
        {
            nativeOnFBFailWithError("File not found!");
            return;
        }
        
        Bundle params = new Bundle();
        params.putParcelable(videoFile.getName(), videoFileDescriptor);
        params.putString(K_GAPI_TITLE_FIELD, title);
        params.putString(K_GAPI_DESCRIPTION_FIELD, description);
        
        if (!privacy.isEmpty())
        {
            params.putString(K_GAPI_PRIVACY_FIELD, privacy);
        }
        if (!contentType.isEmpty())
        {
            params.putString(K_GAPI_CONTENT_TYPE_FIELD, contentType);
        }
        StartGraphApiRequest(K_GAPI_ME_PATH + K_GAPI_VIDEOS_PATH, params, GAPI_OPERATION.POST);
    }
    
    /**
     * An empty userId means the current user: "" requests "me/achievements", "123" requests
     * "123/achievements".
     */
    public static void RequestFriendAchievements(String userId)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestFriendAchievements");
        String path = "";
        if (!userId.isEmpty())
        {
            path = userId + K_GAPI_ACHIEVEMENTS_PATH;
        }
        else
        {
            path = K_GAPI_ME_PATH + K_GAPI_ACHIEVEMENTS_PATH;
        }
        Bundle parameters = new Bundle();
        String fields = K_GAPI_ID_FIELD + "," +
                        K_GAPI_FROM_FIELD + "," +
                        K_GAPI_PUBLISH_TIME_FIELD + "," +
                        K_GAPI_APPLICATION_FIELD + "," +
                        K_GAPI_LIKES_FIELD + "," +
                        K_GAPI_DATA_FIELD + "," +
                        K_GAPI_COMMENTS_FIELD;
        parameters.putString(K_GAPI_FIELDS, fields);
        StartGraphApiRequest(path, parameters, GAPI_OPERATION.GET);
    }
    
    /**
     * Add and delete differ only in HTTP method; both send the achievement URL under the
     * achievement key to "me/achievements".
     */
    public static void RequestAddAchievement(String achievementUrl)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestAddAchievement");
        Bundle parameters = new Bundle();
        parameters.putString(K_GAPI_ACHIEVEMENT_FIELD, achievementUrl);
        StartGraphApiRequest(K_GAPI_ME_PATH + K_GAPI_ACHIEVEMENTS_PATH, parameters, GAPI_OPERATION.POST);
    }
    
    /**
     * The achievement parameter is applied by StartGraphApiRequest after newDeleteObjectRequest
     * has built the DELETE request.
     */
    public static void RequestDeleteAchievement(String achievementUrl)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestDeleteAchievement");
        Bundle parameters = new Bundle();
        parameters.putString(K_GAPI_ACHIEVEMENT_FIELD, achievementUrl);
        StartGraphApiRequest(K_GAPI_ME_PATH + K_GAPI_ACHIEVEMENTS_PATH, parameters, GAPI_OPERATION.DELETE);
    }
    
    /**
     * to is a comma-separated list of recipient ids split without trimming; when it is empty no
     * recipients are set and the dialog is filtered to people who do not use the app. The chosen
     * recipient ids come back as JSON through the game-request callback.
     */
    public static void SendGameRequest(String to, String message, String title)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: SendGameRequest");
        
        GameRequestContent.Builder builder = new GameRequestContent.Builder()
                                                                  .setMessage(message)
                                                                  .setTitle(title);
        
        if (!to.isEmpty())
        {
            builder.setRecipients(Arrays.asList(to.split(",")));
        }
        else {
            builder.setFilters(GameRequestContent.Filters.APP_NON_USERS);
        }
        
        SendGameRequestInternal(builder.build());
    }
    
    /**
     * Parameters are final so the UI-thread Runnable can capture them. style and
     * auxiliaryViewPosition index the arrays of LikeView.Style and LikeView.AuxiliaryViewPosition
     * values, so a number outside those arrays throws ArrayIndexOutOfBoundsException on the UI
     * thread. The object is always treated as a page.
     */
    public static void ShowLikeButton(final String objectId, final int left, final int top, final int style, final int auxiliaryViewPosition)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: ShowLikeButton");
        s_instance.m_activity.runOnUiThread(new Runnable()
        {
            public void run() {
                RegisterLikeButton();
                s_likeView.setObjectIdAndType(objectId, LikeView.ObjectType.PAGE);
                s_likeView.setLikeViewStyle(LikeView.Style.values()[style]);
                s_likeView.setAuxiliaryViewPosition(LikeView.AuxiliaryViewPosition.values()[auxiliaryViewPosition]);
            
                // Remove view and add it
                s_instance.m_frameLayout.removeViewInLayout(s_likeView);
                // Because the view was detached just before, this addView cannot hit the
                // IllegalStateException thrown for a child that already has a parent, so repeated
                // calls just move the button.
                s_instance.m_frameLayout.addView(s_likeView);
            
                // After addView into the RelativeLayout the view carries
                // RelativeLayout.LayoutParams, which is what makes this cast hold; left and top
                // become margins in pixels from the layout's top-left corner.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)s_likeView.getLayoutParams();
                layoutParams.leftMargin = left;
                layoutParams.topMargin = top;
                s_likeView.setLayoutParams(layoutParams);
            }
        });
    }
    
    /**
     * Posts the removal to the UI thread; clearing s_likeView afterwards makes IsLikeButtonVisible
     * return false and lets the next ShowLikeButton create a fresh view.
     */
    public static void HideLikeButton()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: HideLikeButton");
        s_instance.m_activity.runOnUiThread(new Runnable()
        {
            public void run() {
                s_instance.m_frameLayout.removeView(s_likeView);
                s_likeView = null;
            }
        });
    }
    
    /**
     * isShown is true only while the view and all its ancestors are visible and attached; a null
     * view counts as not visible.
     */
    public static boolean IsLikeButtonVisible()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: IsLikeButtonVisible");

        if (s_likeView != null)
        {
            return s_likeView.isShown();
        }
        
        return false;
    }
    
    /**
     * Uses an empty link content solely as the argument to canShow for NATIVE mode; nothing is
     * shown.
     */
    public static boolean CanPresentShareDialog()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: CanPresentShareDialog");
        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder().build();
        ShareDialog dialog = new ShareDialog(s_instance.m_activity);
        return dialog.canShow(shareLinkContent, ShareDialog.Mode.NATIVE);
    }
    
    /**
     * The fetch starts from the UI thread and completes later in the handler, which only logs
     * whether deferred app-link data arrived.
     */
    private static void FetchDeferredAppLinkData()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: FetchDeferredAppLinkData");
        s_instance.m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                AppLinkData.fetchDeferredAppLinkData(s_instance.m_activity,
                                                     new AppLinkData.CompletionHandler() {
                                                        @Override
                                                        public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                                                            if (appLinkData != null) {
                                                                ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: onDeferredAppLinkDataFetched has appLinkData");
                                                                appLinkData.getTargetUri().toString();
                                                            } else {
                                                                ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: onDeferredAppLinkDataFetched no appLinkData");
                                                            }
                                                        }
                });
            }
        });
    }
    
    /**
     * The callback object is made once and reused, but registration with LoginManager happens on
     * every call; success maps to nativeOnFBDialogDidComplete, cancel to
     * nativeOnFBDialogDidNotComplete, and errors to nativeOnFBFailWithError with the exception
     * text.
     */
    private static void RegisterLoginResponse()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RegisterLoginResponse");
        if (s_loginCallback == null) {
            s_loginCallback = new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    nativeOnFBDialogDidComplete();
                }
                
                @Override
                public void onCancel() {
                    nativeOnFBDialogDidNotComplete();
                }
                
                @Override
                public void onError(FacebookException exception) {
                    nativeOnFBFailWithError("FacebookAndroidGLSocialLib: RegisterLoginResponse with error:" + exception.toString());
                }
            };
        }
        
        LoginManager.getInstance().registerCallback(s_callbackManager, s_loginCallback);
    }
    
    /**
     * Runs on the UI thread because the SDK starts a login screen from m_activity; the callback is
     * registered first so the result can be delivered. The flag picks publish or read permissions
     * for the whole list, so one call cannot mix both kinds.
     */
    private static void LoginInternal(final List<String> requestedPermissions, final boolean hasAllPublishPermissions)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: LoginInternal");
        s_instance.m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RegisterLoginResponse();
                if (hasAllPublishPermissions) {
                    LoginManager.getInstance().logInWithPublishPermissions(s_instance.m_activity, requestedPermissions);
                } else {
                    LoginManager.getInstance().logInWithReadPermissions(s_instance.m_activity, requestedPermissions);
                }
            }
        });
    }
    
    /**
     * Registers the shared callback on this specific dialog; ShareInternal creates a new dialog
     * per share, so registration repeats each time while the callback object stays the same.
     */
    private static void RegisterShareResponse(ShareDialog shareDialog)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RegisterShareResponse");
        if (s_shareCallback == null) {
            s_shareCallback = new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    nativeOnFBDialogDidComplete();
                }
                
                @Override
                public void onCancel() {
                    nativeOnFBDialogDidNotComplete();
                }
                
                @Override
                public void onError(FacebookException exception) {
                    nativeOnFBFailWithError("FacebookAndroidGLSocialLib: RegisterShareResponse with error:" + exception.toString());
                }
            };
        }
        shareDialog.registerCallback(s_callbackManager, s_shareCallback);
    }
    
    /**
     * Dialog creation, registration and show happen in that order on the UI thread, so the
     * callback is in place before any result can arrive.
     */
    private static void ShareInternal(final ShareContent content, final  ShareDialog.Mode mode)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: ShareInternal");
        s_instance.m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareDialog shareDialog = new ShareDialog(s_instance.m_activity);
                RegisterShareResponse(shareDialog);
                shareDialog.show(content, mode);
            }
        });
    }
    
    /**
     * On success the recipient ids are wrapped as {"to":[...]}, e.g. recipients "1" and "2" give
     * {"to":["1","2"]}, and sent as data rather than as a completed-dialog event; cancel and error
     * behave as in the other dialogs.
     */
    private static void RegisterGameRequestResponse(GameRequestDialog gameRequestDialog)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RegisterGameRequestResponse");
        if (s_gameRequestCallback == null) {
            s_gameRequestCallback = new FacebookCallback<GameRequestDialog.Result>() {
                @Override
                public void onSuccess(GameRequestDialog.Result result) {
                    try {
                        // Convert from java.util.List to JSONArray
                        List<String> listData = result.getRequestRecipients();
                        JSONArray arrayData = new JSONArray();
                        for (String next : listData) {
                            arrayData.put(next);
                        }
                        // Wrap array to JSONObject with "to" key
                        JSONObject object = new JSONObject();
                        object.put("to", arrayData);
                        
                        nativeOnFBDataLoad(object.toString());
                    } catch (JSONException exception) {
                        nativeOnFBFailWithError("FacebookAndroidGLSocialLib: RegisterGameRequestResponse with error:" + exception.toString());
                    }
                    
                }
                
                @Override
                public void onCancel() {
                    nativeOnFBDialogDidNotComplete();
                }
                
                @Override
                public void onError(FacebookException exception) {
                    nativeOnFBFailWithError("FacebookAndroidGLSocialLib: RegisterGameRequestResponse with error:" + exception.toString());
                }
            };
        }
        gameRequestDialog.registerCallback(s_callbackManager, s_gameRequestCallback);
    }
    
    /**
     * Like ShareInternal, builds a new dialog on the UI thread and registers the callback before
     * showing it.
     */
    private static void SendGameRequestInternal(final GameRequestContent requestContent)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: SendGameRequestInternal");
        s_instance.m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameRequestDialog gameRequestDialog = new GameRequestDialog(s_instance.m_activity);
                RegisterGameRequestResponse(gameRequestDialog);
                gameRequestDialog.show(requestContent);
            }
        });
    }
    
    /**
     * Creates the LikeView only when none exists, so ShowLikeButton can be called repeatedly
     * without building new views; errors from the view are only logged, never passed to the native
     * side.
     */
    private static void RegisterLikeButton()
    {
        if (s_likeView == null)
        {
            s_likeView = new LikeView(s_instance.m_context);
            s_likeView.setOnErrorListener(new LikeView.OnErrorListener() {
                        @Override
                        public void onError(FacebookException exception) {
                            ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: LikeButtonOnError with exception: " + exception.toString());
                        }
                    });
        }
    }
    
    /**
     * Selects how StartGraphApiRequest builds its GraphRequest.
     */
    private enum GAPI_OPERATION {
        GET,
        POST,
        DELETE
    };
    
    /**
     * GET and DELETE use SDK factory methods; POST uses the constructor with null parameters
     * because the bundle, when given, is applied afterwards by setParameters for every method
     * alike. The default branch lets the compiler treat request as definitely assigned. With
     * nobody logged in, a null token is passed through as is. executeAsync returns at once, and
     * the shared callback later hands the reply to HandleGraphApiResponse.
     */
    private static void StartGraphApiRequest(String graphPath, Bundle bundle, GAPI_OPERATION operation)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: StartGraphApiRequest");
        if (s_requestCallback == null) {
            s_requestCallback = new GraphRequest.Callback() {
                public void onCompleted(GraphResponse response) {
                    ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: StartGraphApiRequest - onCompleted");
                    HandleGraphApiResponse(response);
                }
            };
        }
        
        GraphRequest    request;
        
        switch (operation) {
            case GET:
                request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), graphPath, s_requestCallback);
                break;
            
            case POST:
                request = new GraphRequest(AccessToken.getCurrentAccessToken(), graphPath, null, HttpMethod.POST, s_requestCallback);
                break;
            
            case DELETE:
                request = GraphRequest.newDeleteObjectRequest(AccessToken.getCurrentAccessToken(), graphPath, s_requestCallback);
                break;
                
            default:
                request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), graphPath, s_requestCallback);
                break;
        }
        
        if (bundle != null)
        {
            request.setParameters(bundle);
        }
        
        request.executeAsync();
    }
    
    /**
     * Every Graph reply ends in exactly one native call: an error prefers getErrorMessage and
     * falls back to getErrorUserMessage, a success sends the JSON object as text, and a null
     * response or null JSON body is reported as a failure.
     */
    private static void HandleGraphApiResponse(GraphResponse response)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: HandleGraphApiResponse");
        if (response == null) {
            nativeOnFBFailWithError("FacebookAndroidGLSocialLib: GraphApi response is null");
            return;
        }
        
        FacebookRequestError error = response.getError();
        if (error != null) {
            if (error.getErrorMessage() != null) {
                nativeOnFBFailWithError("FacebookAndroidGLSocialLib: " + error.getErrorMessage());
            } else {
                nativeOnFBFailWithError("FacebookAndroidGLSocialLib: " + error.getErrorUserMessage());
            }
        } else {
            JSONObject object = response.getJSONObject();
            if (object == null) {
            nativeOnFBFailWithError("FacebookAndroidGLSocialLib: GraphApi JSON object is null");
            } else {
                nativeOnFBDataLoad(object.toString());
            }
        }
    }
    
    /**
     * Linear scan of the current token's granted permissions for an exact, case-sensitive match;
     * the caller must ensure a token exists, since it is dereferenced without a check.
     */
    private static boolean HasGrantedPermission(String permission)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: HasGrantedPermission");
        Set<String> grantedPermissions = AccessToken.getCurrentAccessToken().getPermissions();
        Iterator<String> it = grantedPermissions.iterator();
        while (it.hasNext()) {
            if (permission.equals(it.next())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Same exact-match scan over the declined set, with the same requirement that a current token
     * exists.
     */
    private static boolean HasDeclinedPermission(String permission)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: HasDeclinedPermission");
        Set<String> declinedPermissions = AccessToken.getCurrentAccessToken().getDeclinedPermissions();
        Iterator<String> it = declinedPermissions.iterator();
        while (it.hasNext()) {
            if (permission.equals(it.next())) {
                return true;
            }
        }
        return false;
    }
    
    // Native Methods
    public static native void nativeOnFBDialogDidNotComplete();
    public static native void nativeOnFBDialogDidComplete();
    /**
     * Implemented in native code through JNI; receives every failure text, from Graph errors to
     * validation messages such as a missing video file.
     */
    public static native void nativeOnFBFailWithError(String msg);
    /**
     * Receives all successful payloads as strings: Graph JSON, game-request recipients, status
     * texts such as "approved" or "Init Finished", and the app id.
     */
    public static native void nativeOnFBDataLoad(String data);
};
