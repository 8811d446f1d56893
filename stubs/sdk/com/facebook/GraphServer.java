// Stand-in for the Graph API server that the Facebook SDK talks to (none can be had here): it holds the local stand-in
// user, that user's friends, and what the app posted and liked (scores, achievements, feed posts, photos, videos,
// actions, likes) in SharedPreferences, and answers Graph paths from them. Writes need the publish_actions permission
// and the friends list needs user_friends, as the token was granted them at login.
package com.facebook;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GraphServer {
    /** The local stand-in user that a login signs in. */
    public static final String USER_ID = "1000001";
    private static final String PREFS = "com.facebook.GraphServer";
    private static final Pattern MODIFIER = Pattern.compile("(type|height|width)\\(([^)]*)\\)");

    private static final class GraphError extends Exception {
        final int code;

        GraphError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private GraphServer() {}

    static GraphResponse handle(AccessToken token, String path, Bundle params, HttpMethod method) {
        try {
            JSONObject db = load();
            JSONObject answer = answer(db, token, path.startsWith("/") ? path.substring(1) : path, params, method);
            save(db);
            return new GraphResponse(answer, null);
        } catch (GraphError e) {
            // Errors here carry no type, sub-code or user message, so getErrorUserMessage gives
            // null, whereas Graph API errors can carry all three.
            return new GraphResponse(null, new FacebookRequestError(e.code, e.getMessage(), null));
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(1, e.toString(), null));
        }
    }

    private static JSONObject answer(JSONObject db, AccessToken token, String path, Bundle params, HttpMethod method) throws JSONException, GraphError {
        if (token == null) {
            throw new GraphError(2500, "An active access token is needed to request this resource.");
        }
        String fields = params.getString("fields");
        if (path.startsWith("?ids=")) {
            JSONObject result = new JSONObject();
            for (String id : path.substring(5).split(",")) {
                result.put(id, select(node(db, token, id), fields));
            }
            return result;
        }
        int slash = path.indexOf('/');
        JSONObject node = node(db, token, slash < 0 ? path : path.substring(0, slash));
        String nodeId = node.getString("id");
        String edge = slash < 0 ? null : path.substring(slash + 1);
        if (method == HttpMethod.GET) {
            return edge == null ? select(node, fields) : list(db, token, nodeId, edge, params, fields);
        }
        if (edge == null || !nodeId.equals(token.getUserId())) {
            throw new GraphError(100, "Unsupported " + method + " request on " + path);
        }
        if (!token.getPermissions().contains("publish_actions")) {
            throw new GraphError(200, "(#200) Requires the publish_actions permission");
        }
        return method == HttpMethod.POST ? post(db, nodeId, edge, params) : delete(db, nodeId, edge, params);
    }

    private static JSONObject node(JSONObject db, AccessToken token, String id) throws JSONException, GraphError {
        String key = "me".equals(id) ? token.getUserId() : id;
        if (db.getJSONObject("users").has(key)) {
            return db.getJSONObject("users").getJSONObject(key);
        }
        if (key.equals(FacebookSdk.applicationId)) {
            return app();
        }
        throw new GraphError(803, "(#803) Some of the aliases you requested do not exist: " + id);
    }

    private static JSONObject list(JSONObject db, AccessToken token, String nodeId, String edge, Bundle params, String fields) throws JSONException, GraphError {
        JSONArray all = new JSONArray();
        // The Graph API lists only friends who also use the app and adds a summary count; this
        // edge lists every friend, installed or not, with no summary.
        if ("friends".equals(edge)) {
            if (!nodeId.equals(token.getUserId()) || !token.getPermissions().contains("user_friends")) {
                throw new GraphError(200, "(#200) Requires the user_friends permission");
            }
            for (String friend : friends(db, null)) {
                all.put(db.getJSONObject("users").getJSONObject(friend));
            }
        } else if ("scores".equals(edge)) {
            List<String> users = new ArrayList<String>();
            for (Iterator<String> it = db.getJSONObject("scores").keys(); it.hasNext();) {
                String user = it.next();
                if (nodeId.equals(user) || nodeId.equals(FacebookSdk.applicationId)) {
                    users.add(user);
                }
            }
            while (!users.isEmpty()) {
                String best = users.get(0);
                for (String user : users) {
                    best = db.getJSONObject("scores").getInt(user) > db.getJSONObject("scores").getInt(best) ? user : best;
                }
                users.remove(best);
                all.put(new JSONObject().put("user", person(db, best)).put("score", db.getJSONObject("scores").getInt(best)).put("application", app()));
            }
        } else {
            all = edge(db, nodeId, edge);
        }
        int offset = Integer.parseInt(params.getString("offset", "0"));
        int limit = Integer.parseInt(params.getString("limit", "25"));
        JSONArray data = new JSONArray();
        for (int i = offset; i < all.length() && i < offset + limit; i++) {
            data.put(select(all.getJSONObject(i), fields));
        }
        // Pages by offset and limit and returns no paging object, unlike the Graph API, whose
        // lists carry cursors and next links.
        return new JSONObject().put("data", data);
    }

    private static JSONObject post(JSONObject db, String userId, String edge, Bundle params) throws JSONException, GraphError {
        if ("scores".equals(edge)) {
            try {
                db.getJSONObject("scores").put(userId, Integer.parseInt(String.valueOf(params.get("score"))));
            } catch (NumberFormatException e) {
                throw new GraphError(100, "(#100) The parameter score is required");
            }
            return new JSONObject().put("success", true);
        }
        String id = newId(db);
        JSONObject entry = new JSONObject().put("id", id).put("from", person(db, userId)).put("created_time", now());
        if ("achievements".equals(edge)) {
            String url = params.getString("achievement");
            if (url == null || indexOfAchievement(db, userId, url) >= 0) {
                throw new GraphError(3501, "The user already has the achievement, or none was named: " + url);
            }
            entry.put("publish_time", now()).put("application", app()).put("data", new JSONObject().put("achievement", new JSONObject().put("url", url)));
        } else {
            boolean upload = false;
            for (String key : params.keySet()) {
                Object value = params.get(key);
                if (value instanceof Bitmap) {
                    entry.put("width", ((Bitmap) value).getWidth()).put("height", ((Bitmap) value).getHeight());
                    upload = true;
                } else if (value instanceof ParcelFileDescriptor) {
                    entry.put("source", key).put("size", ((ParcelFileDescriptor) value).getStatSize());
                    upload = true;
                } else if (value != null) {
                    entry.put(key, value.toString());
                }
            }
            if (!upload && ("photos".equals(edge) || "videos".equals(edge))) {
                throw new GraphError(324, "(#324) Requires upload file");
            }
        }
        edge(db, userId, edge).put(entry);
        // Only the id is answered; the Graph API also returns a post_id for uploads such as
        // photos.
        return new JSONObject().put("id", id);
    }

    private static JSONObject delete(JSONObject db, String userId, String edge, Bundle params) throws JSONException, GraphError {
        if ("scores".equals(edge)) {
            db.getJSONObject("scores").remove(userId);
        } else if ("achievements".equals(edge) && indexOfAchievement(db, userId, params.getString("achievement")) >= 0) {
            edge(db, userId, edge).remove(indexOfAchievement(db, userId, params.getString("achievement")));
        } else {
            throw new GraphError(100, "Nothing to delete on " + edge);
        }
        return new JSONObject().put("success", true);
    }

    private static int indexOfAchievement(JSONObject db, String userId, String url) throws JSONException {
        JSONArray achievements = edge(db, userId, "achievements");
        for (int i = 0; i < achievements.length(); i++) {
            if (achievements.getJSONObject(i).getJSONObject("data").getJSONObject("achievement").getString("url").equals(url)) {
                return i;
            }
        }
        return -1;
    }

    /** The fields asked for ("name,picture.type(large)"), with the id; all fields when none are asked for. */
    private static JSONObject select(JSONObject node, String fields) throws JSONException {
        // With no fields parameter the whole stored node comes back, installed flag included,
        // whereas the Graph API answers only default fields such as id and name.
        if (fields == null) {
            return node;
        }
        JSONObject result = new JSONObject();
        if (node.has("id")) {
            result.put("id", node.get("id"));
        }
        for (String field : fields.split(",")) {
            // A field with braces, such as friends{name}, is dropped because no stored key matches
            // it, and a field with modifiers other than picture's, such as name.limit(5), yields
            // its full stored value; the Graph API supports nesting and modifiers on any field.
            String name = field.split("[.(]")[0];
            if ("picture".equals(name) && node.has("first_name")) {
                result.put(name, picture(node.getString("id"), field));
            } else if (node.has(name)) {
                result.put(name, node.get(name));
            }
        }
        return result;
    }

    private static JSONObject picture(String id, String field) throws JSONException {
        String type = "normal";
        int width = 0;
        int height = 0;
        for (Matcher m = MODIFIER.matcher(field); m.find();) {
            if ("type".equals(m.group(1))) {
                type = m.group(2);
            } else if ("width".equals(m.group(1))) {
                width = Integer.parseInt(m.group(2));
            } else {
                height = Integer.parseInt(m.group(2));
            }
        }
        int size = "large".equals(type) ? 200 : "normal".equals(type) ? 100 : 50;
        width = width > 0 ? width : size;
        height = height > 0 ? height : size;
        // Every picture reports a silhouette and a URL on the local host, whatever the user,
        // unlike the Graph API, which gives each user's own picture.
        return new JSONObject().put("data", new JSONObject().put("width", width).put("height", height).put("is_silhouette", true)
                .put("url", "http://127.0.0.1/" + id + "/picture?type=" + type + "&width=" + width + "&height=" + height));
    }

    /** Friends of the stand-in user: all, or only those who use the app (true) or don't (false). */
    public static List<String> friends(Boolean appUsers) {
        try {
            return friends(load(), appUsers);
        } catch (JSONException e) {
            throw new FacebookException(e.toString());
        }
    }

    private static List<String> friends(JSONObject db, Boolean appUsers) throws JSONException {
        List<String> result = new ArrayList<String>();
        JSONArray friends = db.getJSONArray("friends");
        for (int i = 0; i < friends.length(); i++) {
            String id = friends.getString(i);
            if (appUsers == null || appUsers == db.getJSONObject("users").getJSONObject(id).getBoolean("installed")) {
                result.add(id);
            }
        }
        return result;
    }

    public static boolean isLiked(String objectId) {
        try {
            JSONArray likes = edge(load(), USER_ID, "likes");
            for (int i = 0; i < likes.length(); i++) {
                if (likes.getJSONObject(i).getString("id").equals(objectId)) {
                    return true;
                }
            }
            return false;
        } catch (JSONException e) {
            throw new FacebookException(e.toString());
        }
    }

    /** The stand-in user likes the object, or stops liking it. */
    public static void setLiked(String objectId, boolean liked) {
        try {
            JSONObject db = load();
            JSONArray likes = edge(db, USER_ID, "likes");
            for (int i = likes.length() - 1; i >= 0; i--) {
                if (likes.getJSONObject(i).getString("id").equals(objectId)) {
                    likes.remove(i);
                }
            }
            if (liked) {
                likes.put(new JSONObject().put("id", objectId).put("created_time", now()));
            }
            save(db);
        } catch (JSONException e) {
            throw new FacebookException(e.toString());
        }
    }

    private static JSONArray edge(JSONObject db, String nodeId, String edge) throws JSONException {
        JSONObject edges = db.getJSONObject("edges");
        if (!edges.has(nodeId + "/" + edge)) {
            edges.put(nodeId + "/" + edge, new JSONArray());
        }
        return edges.getJSONArray(nodeId + "/" + edge);
    }

    private static JSONObject person(JSONObject db, String userId) throws JSONException {
        return new JSONObject().put("id", userId).put("name", db.getJSONObject("users").getJSONObject(userId).getString("name"));
    }

    private static JSONObject app() throws JSONException {
        return new JSONObject().put("id", FacebookSdk.applicationId)
                .put("name", FacebookSdk.context.getApplicationInfo().loadLabel(FacebookSdk.context.getPackageManager()).toString());
    }

    private static String newId(JSONObject db) throws JSONException {
        // Ids count up from the stored counter, so the first post on a fresh store gets 2000001;
        // Graph API ids are not sequential.
        db.put("next_id", db.getLong("next_id") + 1);
        return String.valueOf(db.getLong("next_id"));
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static JSONObject user(String id, String first, String last, String gender, boolean installed) throws JSONException {
        return new JSONObject().put("id", id).put("name", first + " " + last).put("first_name", first).put("last_name", last)
                .put("gender", gender).put("locale", Locale.getDefault().toString()).put("updated_time", now()).put("installed", installed);
    }

    private static SharedPreferences prefs() {
        return FacebookSdk.context.getSharedPreferences(PREFS, 0);
    }

    /** The server's data; the first time, the stand-in user and two friends, one of whom uses the app. */
    private static JSONObject load() throws JSONException {
        String saved = prefs().getString("db", null);
        if (saved != null) {
            return new JSONObject(saved);
        }
        JSONObject users = new JSONObject()
                .put(USER_ID, user(USER_ID, "Sam", "Sample", "female", true)
                        .put("cover", new JSONObject().put("id", "1000101").put("offset_y", 0).put("source", "http://127.0.0.1/1000101/cover")))
                .put("1000002", user("1000002", "Alex", "Example", "male", true))
                .put("1000003", user("1000003", "Robin", "Example", "female", false));
        return new JSONObject().put("users", users).put("friends", new JSONArray().put("1000002").put("1000003"))
                .put("scores", new JSONObject()).put("edges", new JSONObject()).put("next_id", 2000000L);
    }

    private static void save(JSONObject db) {
        prefs().edit().putString("db", db.toString()).apply();
    }
}
