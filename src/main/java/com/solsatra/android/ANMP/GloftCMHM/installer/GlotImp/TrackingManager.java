/*
 * Sends installer telemetry: reportStatus, reportError and reportErrorIds build a parameter map
 * and pass it to postEvent. postEvent shapes the map into one event object according to the event
 * type, wraps it with the constructor's fixed base fields and posts the JSON to a tracking URL. A
 * counter kept in shared preferences numbers the events and is advanced for each event built. The
 * base-field object is shared across calls and gets a fresh uuid and timestamps before each post,
 * and CompletionHandler receives the finished request.
 */
package com.solsatra.android.ANMP.GloftCMHM.installer.GlotImp;

import android.text.TextUtils;

import com.solsatra.android.ANMP.GloftCMHM.GLUtils.SUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackingManager
{
    /**
     * Preference file name used by both the token read and the token write below; both must use
     * the same name or the counter restarts at 1.
     */
    public static String prefsName = "MainActivityPrefs";
    
    /**
     * Fields common to every request; it is left null if building it fails, and postEvent
     * refreshes its uuid and timestamps each time.
     */
    private JSONObject baseParams;
    
    public TrackingManager()
    {
        try
        {
            baseParams = new JSONObject();
            baseParams.put("ggid", Integer.parseInt("64635"));
            baseParams.put("proto_ver", "HTTP/956");
            baseParams.put("platform", "android");
            baseParams.put("client_id", "2639:64635:1.9.3a:android:googleplay");
            baseParams.put("glot_rev", "956");
            baseParams.put("ver", "1.9.3a");
            baseParams.put("hdidfv", "ab3329ac-18d4-4506-88da-f0c66bf580b4");
            baseParams.put("anon_id", "0");
            baseParams.put("fed_access_token", "N/A");
            baseParams.put("revision", ("21411".equals("") || "21411".equals("0")) ? "not versioned" : "21411");
        }
        catch (JSONException e)
        {
            baseParams = null;
        }
    }
    
    /**
     * Status events get their values rounded, error events get their values as ints, and any other
     * type sends an empty data object. Only JSONException is caught here, so a JSON failure drops
     * the whole event.
     */
    private void postEvent(int client_event, Map<String, Object> params)
    {
        try
        {
            JSONObject param = new JSONObject();
            HttpRequest.Parameters headerParams = HttpRequest.Parameters.create("Connection", "close", "User-Agent", "GLOTv3/Installer", "Accept-Charset", "UTF-8", "X-ETS-platform", "android", "X-ETS-ggi",
                    "64635", "X-ETS-ver", "1.9.3a");
            int eventType;
            switch (client_event)
            {
                // installer status event
                case 259824:
                    eventType = (int) params.get("installer_status");
                    switch (eventType)
                    {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            params.remove(params.get("installer_status").toString());
                            if (params.size() > 0)
                            {
                                for (String key : params.keySet())
                                {
                                    try
                                    {
                                        // Each value is parsed from its text and rounded up to two
                                        // decimals: "1.231" becomes 1.24 and "-1.239" becomes
                                        // -1.23. Text that is not a number is sent as 0.
                                        param.put(key,
                                                new BigDecimal(params.get(key).toString()).setScale(2, RoundingMode.CEILING));
                                    }
                                    catch (NumberFormatException e)
                                    {
                                        param.put(key, BigDecimal.ZERO);
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // Written after the loop so it replaces any BigDecimal copy of
                    // installer_status the loop put, keeping it an integer.
                    param.put("installer_status", eventType);
                    param.put("ver", "1.9.3a");
                    param.put("connectivity", GlotUtils.getConnectivityType());
                    param.put("gt", 0.0);
                    param.put("ses_id", 1);
                    param.put("ses_t", 1.078);
                    break;
                // installer error event
                case 266493:
                    eventType = (int) params.get("installer_error_type");
                    switch (eventType)
                    {
                        case 266538:
                        case 266539:
                            params.remove(params.get("installer_error_type").toString());
                            if (params.size() > 0)
                            {
                                for (String key : params.keySet())
                                {
                                    // The values come from reportError as ints, so parsing their
                                    // text gives the same numbers back.
                                    param.put(key, Integer.parseInt(params.get(key).toString()));
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    param.put("installer_error_type", eventType);
                    param.put("ver", "1.9.3a");
                    param.put("connectivity", GlotUtils.getConnectivityType());
                    param.put("gt", 0.0);
                    param.put("ses_id", 1);
                    param.put("ses_t", 1.078);
                    break;
                default:
                    break;
            }

            // Read current token
            int prefValue = SUtils.getPreferenceInt("TrackingToken", 1, prefsName);

            JSONObject eventObj = new JSONObject();
            eventObj.put("type", client_event);
            eventObj.put("data", param);
            // The token is sent as a string; the first event on a device carries "1" because that
            // is the default when nothing is stored.
            eventObj.put("token", "" + prefValue);
            eventObj.put("ts", GlotUtils.getTS());
            eventObj.put("uuid", UUID.randomUUID().toString());

            // Increase token and save to prefs
            prefValue++;
            // Saved before the request is sent, so an event whose send fails still uses up its
            // token and the next event gets the next number.
            SUtils.setPreference("TrackingToken", prefValue, prefsName);

            JSONArray events = new JSONArray();
            events.put(eventObj);
            if (baseParams != null)
            {
                // Mutates the shared baseParams, so each request gets its own uuid and timestamps
                // while the fixed fields stay the same.
                baseParams.put("uuid", UUID.randomUUID().toString());
                baseParams.put("ts", GlotUtils.getTS());
                baseParams.put("ts_local", GlotUtils.getTSLocal());
            }

            // Parsing the serialized text yields a separate object, so adding events here does not
            // leave them in baseParams for the next call.
            JSONObject logRequestDict = new JSONObject(baseParams.toString());
            logRequestDict.put("events", events);

            // The hash covers the exact body text posted below, so it has to be taken after events
            // is added.
            headerParams.add("X-ETS-sha1", GlotUtils.getSHA1(logRequestDict.toString()));

            // The endpoint can be overridden through the tracking.url system property.
            HttpRequest request = new HttpRequest(System.getProperty("tracking.url", "https://tracking.example"), logRequestDict.toString(),
                    "application/json", headerParams);
            try
            {
                // Errors starting the request are swallowed; the event is lost, but its token has
                // already been advanced.
                request.start(new CompletionHandler());
            }
            catch (Exception e)
            {
            }
        }
        catch (JSONException e)
        {
        }
    }
    
    public void reportStatus(int status, Map<String, Object> args)
    {
        // args are copied in after the status, so an args entry named installer_status replaces
        // it; null args send the status alone.
        Map<String, Object> param = new HashMap<>();
        param.put("installer_status", status);
        if (args != null)
            param.putAll(args);
        postEvent(259824, param);
    }

    public void reportError(int type, int code)
    {
        // A code of -1 sends nothing.
        if (code != -1)
        {
            Map<String, Object> param = new HashMap<>();
            param.put("installer_error_type", type);
            param.put("installer_error_id", code);
            postEvent(266493, param);
        }
    }

    public void reportErrorIds(int type, String ids)
    {
        // Ids are separated by single spaces, and each integer token is sent as its own error
        // event with type 266539. For example, "12  34 x" sends two events, for 12 and 34, because
        // the empty token is skipped and x fails to parse.
        String[] components = ids.split(" ");
        for (String comp : components)
        {
            if (!TextUtils.isEmpty(comp))
            {
                try
                {
                    int code = Integer.parseInt(comp);
                    reportError(266539, code);
                }
                catch (Exception e)
                {
                }
            }
        }
    }
    
    /**
     * Reads the response code only on success and discards it; the try-with-resources closes the
     * request whether or not success is true.
     */
    class CompletionHandler implements RequestListener
    {
        @Override
        public void onComplete(HttpRequest request, boolean success)
        {
            try (HttpRequest requestObj = request)
            {
                if (requestObj != null && success)
                {
                    requestObj.getResponseCode();
                }
            }
            catch (Exception e)
            {
            }
        }
    }
}
