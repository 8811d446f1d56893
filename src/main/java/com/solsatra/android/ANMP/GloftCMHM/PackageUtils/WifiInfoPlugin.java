/*
 * Reports the connected wifi network and nearby networks to native code as JSON with a status
 * code, on a schedule that EnableWifiScanner starts and DisableWifiScanner stops. Each tick
 * re-checks the wifi manager, wifi state and location permission, then reports the status with an
 * empty object, reports only the connected network, or requests a scan. A finished scan arrives as
 * a broadcast, and its handler queues the JSON building on the same single thread as the ticks, so
 * the two never overlap. Ticks do nothing while paused, a flag the native pause and resume
 * callbacks set and clear.
 */
package com.solsatra.android.ANMP.GloftCMHM.PackageUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PluginSystem.PluginCallbacks;

/**
 * WifiInfoPlugin periodically collects the connected wifi and the available
 * wifis and passes them to the native side as JSON.
 * Scan results are received asynchronously so that waiting for a scan does
 * not block the calling thread. A global status is kept and can be queried
 * from JNIBridge for the game to decide whether the data should be used.
 */
public class WifiInfoPlugin implements PluginCallbacks {
    /**
     * Fetched from the application context on the first tick that needs it and reused afterwards.
     */
    private static WifiManager wifiManager = null;
    /**
     * Replaced only while no receiver is registered, so unregistering targets the instance that
     * was registered.
     */
    private static ScanReceiver scanReceiver = null;

    /**
     * Set by onPluginStart; every system service lookup and the receiver registration go through
     * it.
     */
    private static Activity activity = null;

    /**
     * One thread runs both the periodic tick and scan-result handling, so they run one at a time
     * in submission order.
     */
    private static ScheduledExecutorService scanExecutor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Non-null while the tick is scheduled; checked so that enabling twice doesn't schedule a
     * second tick.
     */
    private static ScheduledFuture scanFuture = null;
    private static long scanIntervalSeconds = 60;
    private static int scannerStatus = -1;  // -1 disabled, 0 scanning, 1 no location permission, 2 wifi not enabled, 3 no wifi manager or error
    /**
     * These flags are written on the caller's thread and read on the scanner thread; volatile
     * makes each write visible there.
     */
    private volatile static boolean scannerEnabled = false;
    /**
     * Starts true, so no tick does work until the first onPostNativeResume.
     */
    private volatile static boolean paused = true;
    private volatile static boolean receiverRegistered = false;

    @Override
    public void onPluginStart(Activity act, ViewGroup viewHolder) {
        activity = act;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Never consumes a result, so the dispatcher passes it on to later plugins.
        return false;
    }

    @Override
    public void onPreNativeResume() {
        // here is called BEFORE the NativeResume Method

    }

    @Override
    public void onPostNativeResume() {
        // here is called AFTER the NativeResume Method
        paused = false;
    }

    @Override
    public void onPreNativePause() {
        // here is called BEFORE the NativePause Method
        paused = true;
    }

    @Override
    public void onPostNativePause() {
        // here is called AFTER the NativePause Method

    }

    // recurring task for InitializeWifiScanner and scan wifis
    final private static Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            if (scannerEnabled && !paused) {
                // Refreshes scannerStatus and, when ready, registers the receiver before any scan
                // is requested.
                InitializeWifiScanner();
                // With no manager or wifi off, the status goes out with an empty object and no
                // scan; status 1 falls through to the branch below.
                if (2 == scannerStatus || 3 == scannerStatus) {
                    JNIBridge.SetWifiScannerResult(scannerStatus, "{}");
                } else {
                    if(PermissionPlugin.isLocationPermissionEnabled()) {
                        // The result comes back later through ScanReceiver, not from this call, so
                        // this tick reports nothing itself.
                        wifiManager.startScan();
                    }else {
                        // Without location permission, only the connected network is sent,
                        // normally with status 1, or an empty object when not connected.
                        WifiInfo w = wifiManager.getConnectionInfo();
                        JSONObject jo = new JSONObject();
                        AppendCurrentWifiInfo(jo, w);
                        JNIBridge.SetWifiScannerResult(scannerStatus, jo.toString());
                    }
                }
            }
        }
    };

    static public void EnableWifiScanner() {
        scannerEnabled = true;
        // A repeated call only sets the flag; a new schedule is made only after disable clears
        // scanFuture.
        if (null == scanFuture) {
            // The first tick runs at once, then one every scanIntervalSeconds, here 60.
            scanFuture = scanExecutor.scheduleAtFixedRate(scanRunnable, 0, scanIntervalSeconds, TimeUnit.SECONDS);
        }
    }

    static public void DisableWifiScanner() {
        if (null != scanFuture) {
            // Passing true interrupts a tick that is running at that moment.
            scanFuture.cancel(true);
            scanFuture = null;
        }

        UnregisterScannerReceiver();
        // Cleared after UnregisterScannerReceiver, which checks it; a tick still running that reads
        // it afterwards neither registers the receiver again nor sets status 0.
        scannerEnabled = false;

        paused = false;
        // Reset to disabled and sent to native right away, so the game sees -1 without waiting for
        // a tick.
        scannerStatus = -1;
        JNIBridge.SetWifiScannerResult(scannerStatus, "{}");
    }

    /**
     * Returns the status left by the latest tick or by disable; -1 before the first tick.
     */
    static public int GetWifiScannerStatus() {
        return scannerStatus;
    }

    /**
     * Recomputes the status on each call, checking in order: disabled, no manager, wifi off, no
     * permission, then ready; the first check that applies decides the status.
     */
    static private void InitializeWifiScanner() {
        if (!scannerEnabled) {
            scannerStatus = -1;
            return;
        }

        try {
            if (null == wifiManager) {
                wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            }

            if (null == wifiManager) {
                scannerStatus = 3;
            } else if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
                scannerStatus = 2;
            } else {
                // Permission is checked before registering, so without it no receiver is
                // registered and the status is 1.
                if(!PermissionPlugin.isLocationPermissionEnabled()) {
                    scannerStatus = 1;
                }else {
                    // Registration happens once; later ticks with the receiver in place only set
                    // status 0.
                    if (!receiverRegistered) {
                        scanReceiver = new ScanReceiver();
                        RegisterScannerReceiver();
                    }
                    scannerStatus = 0;
                }
            }
        } catch (Exception e) {
            // Any failure here, such as activity not yet set when the manager is first fetched,
            // becomes status 3, which the tick reports without scanning.
            scannerStatus = 3;
        }
    }

    static private void RegisterScannerReceiver() {
        if (scannerEnabled && null != wifiManager && null != scanReceiver && !receiverRegistered) {
            activity.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            receiverRegistered = true;
        }
    }

    static private void UnregisterScannerReceiver() {
        // DisableWifiScanner clears scannerEnabled only after this call, so this check does not
        // block unregistering after a disable.
        if (scannerEnabled && receiverRegistered && null != wifiManager && null != scanReceiver && receiverRegistered) {
            activity.unregisterReceiver(scanReceiver);
            receiverRegistered = false;
        }
    }

    static class ScanReceiver extends BroadcastReceiver {
        /**
         * Built once per receiver and resubmitted for every broadcast.
         */
        final Runnable scanTask = new Runnable() {
            @Override
            public void run() {
                WifiInfo w = wifiManager.getConnectionInfo();
                List<ScanResult> results = wifiManager.getScanResults();
                JSONObject jo = new JSONObject();
                AppendCurrentWifiInfo(jo, w);
                AppendScannedWifiInfo(jo, results);
                // Sends the status current when the task runs, normally 0 after setup succeeded.
                JNIBridge.SetWifiScannerResult(scannerStatus, jo.toString());
            }
        };

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only queues the work, so the JSON building and the native call run on the scanner
            // thread.
            scanExecutor.submit(scanTask);
        }
    }

    /**
     * Adds connected_wifi only when the wifi network reports connected; since that key is put
     * last, an exception such as a null network info leaves jo unchanged.
     */
    public static void AppendCurrentWifiInfo(JSONObject jo, WifiInfo w) {
        try {
            ConnectivityManager connManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            JSONObject currentWifi = new JSONObject();
            // The connection state gates both fields: when disconnected nothing is added, and when
            // connected with empty SSID and BSSID an empty connected_wifi object is still added.
            boolean notEmpty = mWifi.isConnected();
            if (!w.getSSID().isEmpty() && notEmpty) {
                currentWifi.put("SSID", w.getSSID());
                notEmpty = true;
            }
            if (!w.getBSSID().isEmpty() && notEmpty) {
                currentWifi.put("BSSID", w.getBSSID());
                notEmpty = true;
            }
            if (notEmpty) {
                jo.put("connected_wifi", currentWifi);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sorts results in place, then appends them; each step swallows its own exceptions, so a
     * failed sort still lets the list be written in whatever order it holds.
     */
    public static void AppendScannedWifiInfo(JSONObject jo, List<ScanResult> results) {
        try {
            Collections.sort(results, new Comparator() {
                @Override
                public int compare(Object first, Object second) {
                    return compareScanResults((ScanResult) first, (ScanResult) second);
                }

                public int compareScanResults(ScanResult first, ScanResult second) {
                    // SSID orders first and BSSID breaks ties: for two results with SSID "a",
                    // BSSID "1" sorts before BSSID "2".
                    int i = first.SSID.compareTo(second.SSID);
                    if (i == 0)
                        i = first.BSSID.compareTo(second.BSSID);
                    return i;
                }
            });
        } catch (Exception e) {
        }

        try {
            JSONArray wifis = new JSONArray();
            boolean notEmpty = false;
            // A null list throws here and is swallowed, adding nothing.
            for (ScanResult r : results) {
                JSONObject wifi = new JSONObject();
                boolean notEmptyThis = false;
                // An entry is kept if any of SSID, BSSID or venue is non-empty; a result with all
                // three empty is dropped.
                if(!r.SSID.isEmpty()) {
                    wifi.put("SSID", r.SSID);
                    notEmptyThis = true;
                }
                if(!r.BSSID.isEmpty()) {
                    wifi.put("BSSID", r.BSSID);
                    notEmptyThis = true;
                }
                // venueName exists only from API level 23, so older devices never get a Venue key.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    CharSequence venueName = r.venueName;
                    if(venueName != null && !venueName.toString().isEmpty()) {
                        wifi.put("Venue", venueName.toString());
                        notEmptyThis = true;
                    }
                }
                if (notEmptyThis) {
                    wifis.put(wifi);
                    notEmpty = true;
                }
            }

            if (notEmpty) {
                // Neither caller puts available_wifis first, so accumulate stores the array as its
                // value; with no kept entries the key is left out.
                jo.accumulate("available_wifis", wifis);
            }
        } catch (Exception e) {

        }
    }
}
