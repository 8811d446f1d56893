// Stand-in for the Facebook SDK (not available here): the access token of the signed-in stand-in user, kept in
// SharedPreferences across starts as the SDK keeps it.
package com.facebook;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
    private static final String PREFS = "com.facebook.AccessTokenManager";
    private static AccessToken current;

    private final String token;
    private final String applicationId;
    private final String userId;
    private final Set<String> permissions;
    private final Set<String> declinedPermissions;

    /**
     * Unlike the Facebook SDK, a null or empty token or id passes unchecked here, and a null
     * permission collection throws instead of giving an empty set.
     */
    public AccessToken(String token, String applicationId, String userId, Collection<String> permissions, Collection<String> declinedPermissions) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new HashSet<String>(permissions));
        this.declinedPermissions = Collections.unmodifiableSet(new HashSet<String>(declinedPermissions));
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * Keeps and saves the token but, unlike the Facebook SDK, sends no token-changed broadcast, so
     * no AccessTokenTracker hears it.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
        SharedPreferences.Editor editor = FacebookSdk.context.getSharedPreferences(PREFS, 0).edit();
        if (accessToken == null) {
            editor.remove("token").apply();
            return;
        }
        try {
            JSONObject json = new JSONObject().put("token", accessToken.token).put("application_id", accessToken.applicationId)
                    .put("user_id", accessToken.userId).put("permissions", new JSONArray(accessToken.permissions))
                    .put("declined_permissions", new JSONArray(accessToken.declinedPermissions));
            editor.putString("token", json.toString()).apply();
        } catch (JSONException e) {
            throw new FacebookException(e.toString());
        }
    }

    /** Reads the token that an earlier start saved (none after a logout). */
    static void load() {
        String saved = FacebookSdk.context.getSharedPreferences(PREFS, 0).getString("token", null);
        current = null;
        if (saved == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(saved);
            current = new AccessToken(json.getString("token"), json.optString("application_id", null), json.getString("user_id"),
                    strings(json.getJSONArray("permissions")), strings(json.getJSONArray("declined_permissions")));
        } catch (JSONException e) {
            current = null;
        }
    }

    private static Set<String> strings(JSONArray array) throws JSONException {
        Set<String> set = new HashSet<String>();
        for (int i = 0; i < array.length(); i++) {
            set.add(array.getString(i));
        }
        return set;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public Set<String> getDeclinedPermissions() {
        return declinedPermissions;
    }
}
