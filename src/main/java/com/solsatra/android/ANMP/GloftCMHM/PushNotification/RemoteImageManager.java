/*
 * Produces the push-notification image as a Bitmap, either from a raw app resource named by
 * SimplifiedAndroidUtils.assetName or from a remote asset service. GetRemoteAsset resolves the
 * service host through a chain of lookups: a stored preference first, then a locate request to the
 * pandora URL. That URL comes from the config endpoint for the chosen datacenter. The download
 * runs on a worker thread, and the ETag header is used with PNImageHelper to reuse the stored copy
 * when it is unchanged. The worker and the caller share the static asset, fetchFailed and assetUrl
 * fields, and the caller polls them. The pandora URL is cached in memory and the service host in
 * SharedPreferences.
 */
package com.solsatra.android.ANMP.GloftCMHM.PushNotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteImageManager {

    /**
     * Inserted into the config URL paths and the asset URL path. GetEnvironment skips every
     * request when this is empty.
     */
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";

    /**
     * Created on the first GetEnvironment call. It holds only the pandora URL and lasts for the
     * life of the process.
     */
    static private HashMap<String, String> serviceCache;
    /**
     * The worker thread writes this slot and GetRemoteAsset reads it. GetAsset returns whatever
     * the last load left here, which may be null.
     */
    private static Bitmap asset = null;
    /**
     * Set by the worker thread to end the caller's polling loop early.
     */
    private static Boolean fetchFailed= false;
    private static String assetUrl = null ;
    private static String defaultUrl = null ;

    public static Bitmap GetAsset() {

        return asset;
    }

    /**
     * getIdentifier returns 0 when no raw resource has this name, so success needs both a positive
     * id and a decoded bitmap. Any exception leaves asset null.
     */
    public static boolean GetLocalAsset(Context context)
    {
        asset = null;
        int id = 0;
        try {
            String assetFileName = SimplifiedAndroidUtils.assetName;
            id = context.getResources().getIdentifier(assetFileName, "raw", context.getPackageName());
            asset = BitmapFactory.decodeResource(context.getResources(), id);
        } catch (Exception e) {
            asset = null;
        }

        return (asset != null && id>0);
    }

    /**
     * Resets the shared fields, starts the worker, then blocks the calling thread, polling every
     * 500 ms. It stops when a bitmap arrives, the worker reports failure, or 21 polls (about 10.5
     * s) have passed. It returns whether asset is non-null at that moment. After a timeout the
     * worker keeps running and may still fill asset, which GetAsset would then return.
     */
    public static boolean GetRemoteAsset(final Context context) {

        asset = null;
        assetUrl = null;
        fetchFailed = false;

        // Starting background thread to fetch the asset
        new Thread() {
            public void run() {
                assetUrl = RemoteImageManager.GetAssetURL(context);

                // When no URL can be built, the method requests a fresh service host once and
                // gives up if that also fails.
                if (assetUrl == null || assetUrl.isEmpty()) {
                    // Try to get a new Iris Service and try again
                    // if gets both default and new url fail then do fetchFailed = true
                    RemoteImageManager.GetIrisService(context);
                    assetUrl = RemoteImageManager.GetAssetURL(context);
                    if(assetUrl == null || assetUrl.isEmpty())
                    {
                        fetchFailed =true;
                        return;
                    }
                }
                try {
                    // Trying to get the most recent file from the server
                    // If the link has been moved, the new url is in the Location header field of the response, so we open a new connection with that url
                    URL url = new URL(assetUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(5000 /* milliseconds */);
                    conn.addRequestProperty("Accept-Language", "en-US,en;q=0.8");
                    conn.addRequestProperty("User-Agent", "Mozilla");
                    conn.addRequestProperty("Referer", "google.com");
                    boolean redirect = false;

                    // Only 302, 301 and 303 count as redirects. The Location URL is opened once
                    // without the custom headers. Other non-200 statuses still continue to the
                    // ETag check.
                    int status = conn.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        if (status == HttpURLConnection.HTTP_MOVED_TEMP || status == HttpURLConnection.HTTP_MOVED_PERM || status == HttpURLConnection.HTTP_SEE_OTHER) {
                            redirect = true;
                        }
                    }
                    if (redirect) {
                        // Get redirect url from "location" header field
                        String newUrl = conn.getHeaderField("Location");
                        // Open the new connection using the new url
                        conn = (HttpURLConnection) new URL(newUrl).openConnection();
                    }
                    String etag = conn.getHeaderField("ETag");
                    String etagSaved = PNImageHelper.getEtagAssetFromFile(context, SimplifiedAndroidUtils.assetName);

                    // A missing ETag falls back to the bundled raw resource. A changed ETag
                    // downloads, stores and logs the image. A matching ETag loads the stored copy.
                    if (etag ==null || etag.isEmpty()) {

                        GetLocalAsset(context);
                    } else if (!etag.equals(etagSaved))  {
                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream(conn.getInputStream());
                            String assetPath = PNImageHelper.SaveBitmapImageToExternalStorage(context, bitmap, SimplifiedAndroidUtils.assetName);
                            // The log bookkeeping runs only when the file was stored. Removing
                            // this asset's old entry before pruning keeps the new image from being
                            // deleted as expired or oldest. addAsset then records the current
                            // time, and saveMap persists the map.
                            if (assetPath != null){
                                PNImageHelper.saveAssetEtag(context,SimplifiedAndroidUtils.assetName,etag);
                                PNImageHelper.loadMap(context);
                                PNImageHelper.removeAssetByName(SimplifiedAndroidUtils.assetName);
                                PNImageHelper.checkAndRemoveExpiredResouce(context);
                                PNImageHelper.checkAndRemoveIfReachLimitedResourceAmount(context);
                                PNImageHelper.addAsset(context,SimplifiedAndroidUtils.assetName,System.currentTimeMillis());
                                PNImageHelper.saveMap(context);
                            }
                            // Set even when storing failed, so a decoded image is still returned.
                            // A null decode leaves the caller waiting until the timeout.
                            asset = bitmap;
                        }catch (IOException ex){
                        }
                    } else {
                        // If the stored image is missing or cannot be decoded, asset stays null
                        // while fetchFailed stays false, so the caller waits out the timeout.
                        asset = PNImageHelper.LoadBitmapImageFromStorage(context, SimplifiedAndroidUtils.assetName);
                    }
                }
                catch (Exception e) {
                    // Any network or parsing error ends the caller's wait at the next poll.
                    fetchFailed = true;
                    asset = null;
                }


            }
        }.start();

        // We wait here until the image is downloaded successfully or the fetching failed
        int i=0;
        while ( asset==null && !fetchFailed ) {
            i++;
            try {
                Thread.sleep(500); // half second
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if(i>20){ // about 10 seconds
                break;
            }
        }

        assetUrl = null;

        return (asset != null);
    }

    private static String GetAssetURL(Context context) {

        String irisService = GetIrisServiceFromPreference(context);

        if(irisService==null) {
            irisService = GetIrisService(context);
        }

        if (irisService != null) {
            return "https://" + irisService + "/assets/" + CLIENT_ID + "/" + SimplifiedAndroidUtils.assetName;
        }

        return null;
    }

    /**
     * Returns null only when the key was never stored, so a stored value is used without another
     * lookup.
     */
    private static String GetIrisServiceFromPreference(Context context)
    {
        SharedPreferences pref = Prefs.get(context);

        if (pref.contains("iris_service"))
            return pref.getString("iris_service", "");

        return null;

    }

    /**
     * Requests <pandora>/locate?service=asset and takes the whole response body as the host. A
     * non-empty answer is committed to preferences for later calls. Returns null when no pandora
     * URL is known, the request throws, or the response has no entity.
     */
    public static String GetIrisService(Context context) {

        String irisService = null;
        String pandora = GetEnvironment();
        if (pandora != null && !pandora.isEmpty()) {
            try {

                HttpClient httpclient = new DefaultHttpClient();

                HttpGet httpGet = new HttpGet(pandora + "/locate" + "?service=asset");

                HttpResponse response = httpclient.execute(httpGet);

                HttpEntity resEntity = response.getEntity();

                if (resEntity == null)
                    return null;

                irisService = EntityUtils.toString(resEntity);

            } catch (Exception e) {
                return null;
            }

            try
            {
                if (irisService != null && !irisService.isEmpty())
                {
                    SharedPreferences.Editor edit = Prefs.get(context).edit();
                    edit.putString("iris_service", irisService);
                    edit.commit();
                }
            }
            catch (Exception e)
            {
            }
        }
        return irisService;
    }



    /**
     * Returns the cached pandora URL when there is one. Otherwise it fetches <config
     * base>/config/<CLIENT_ID>/datacenters/<datacenter>/urls and reads the pandora field, from
     * either a JSON object or the first element of a JSON array. The config base is the
     * pn.config.url system property, with a built-in fallback. Only a non-empty result is cached,
     * so a failure is retried on the next call. Errors give null.
     */
    private static String GetEnvironment()
    {
        String pandora = null;
        if (!CLIENT_ID.isEmpty())
        {
            if (serviceCache == null)
                serviceCache = new HashMap<String, String>();

            pandora = serviceCache.get("pandora");

            if (pandora == null || pandora.isEmpty())
            {
                try
                {
                    String dataCenter = GetDatacenter();
                    if (dataCenter != null)
                    {
                        URL url = new URL(System.getProperty("pn.config.url", "https://eve.example:443") + "/config/" + CLIENT_ID + "/datacenters/" + dataCenter + "/urls");

                        HttpURLConnection con = (HttpURLConnection) url.openConnection();
                        int responseCode = con.getResponseCode();

                        if (responseCode == HttpURLConnection.HTTP_OK)
                        {
                            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                            String inputLine;
                            StringBuffer response = new StringBuffer();

                            while ((inputLine = in.readLine()) != null) {

                                response.append(inputLine);

                                // Line breaks become '\r', which the JSON parser treats as
                                // whitespace.
                                response.append('\r');
                            }

                            in.close();
                            try {
                                JSONObject json = new JSONObject(response.toString());
                                pandora = json.getString("pandora");
                            }catch (JSONException e){
                                try{
                                    JSONArray array = new JSONArray(response.toString());
                                    JSONObject json = new JSONObject(array.get(0).toString());
                                    pandora = json.getString("pandora");

                                }catch(JSONException ex){

                                }
                            }
                            if (pandora != null && !pandora.isEmpty()) {
                                serviceCache.put("pandora", pandora);
                            }
                        }
                        con.disconnect();
                    }
                }
                catch (Exception e)
                {
                }
            }
        }
        return pandora;
    }

    /**
     * Get datacenter name
     * @return The name of the active, preferred datacenter
     */
    private static String GetDatacenter()
    {
        String dataCenter = null;
        try
        {
            // Uses the same property-based config base as GetEnvironment. Any status other than
            // 200 gives null.
            URL url = new URL(System.getProperty("pn.config.url", "https://eve.example:443") + "/config/" + CLIENT_ID + "/datacenters");

            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            int responseCode = con.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK)
            {
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuffer response = new StringBuffer();

                while ((inputLine = in.readLine()) != null)
                {
                    response.append(inputLine);
                    response.append('\r');
                }

                in.close();
                try
                {
                    // A single JSON object supplies its name directly. Otherwise the body is
                    // parsed as an array, and the first entry that is active and preferred wins.
                    // If no entry qualifies, the result is null. An entry missing name, status or
                    // preferred throws, and the outer catch turns that into null.
                    JSONObject json = new JSONObject(response.toString());
                    dataCenter = json.getString("name");
                }
                catch (JSONException e)
                {
                    JSONArray array = new JSONArray(response.toString());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject entry = array.getJSONObject(i);

                        String name = entry.getString("name");
                        String status = entry.getString("status");
                        Boolean prefered = entry.getBoolean("preferred");
                        if (status.equals("active") && prefered)
                        {
                            dataCenter = name;
                            break;
                        }

                    }
                }
            }
        }
        catch (Exception e)
        {
        }
        return dataCenter;
    }
}
