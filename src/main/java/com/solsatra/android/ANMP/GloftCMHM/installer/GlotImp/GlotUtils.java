/*
 * Provides helpers for epoch-second timestamps, SHA-1 hex digests, and a numeric code for the
 * current network connection. getConnectivityType calls checkConnectionType, which first asks
 * isNetworkAlive whether any active network is connected, then classifies by ConnectivityManager
 * transport type, and only if that gives UNKNOWN falls back to the TelephonyManager radio type.
 * The result is an internal byte constant that getConnectivityType translates into a reported
 * number. The network methods read system services through SUtils.getApplicationContext, so that
 * context must be available before they are called.
 */
package com.solsatra.android.ANMP.GloftCMHM.installer.GlotImp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.solsatra.android.ANMP.GloftCMHM.GLUtils.SUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.TimeZone;

public class GlotUtils
{
    /**
     * Seconds since the Unix epoch in UTC, with the milliseconds dropped by integer division.
     */
    protected static long getTS() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Adds the default zone's raw offset in milliseconds before dividing, so an offset of +3600000
     * adds 3600 seconds; the raw offset leaves out daylight saving time.
     */
    protected static long getTSLocal() {
        return (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000;
    }

    /**
     * Hashes the bytes of s in the platform default charset, so non-ASCII text can give different
     * digests on different devices. The result is 40 lowercase hex characters, or null if no SHA1
     * digest is available.
     */
    protected static String getSHA1(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            byte[] result = digest.digest(s.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < result.length; i++) {
                // Adding 0x100 makes every byte print as three hex digits, and substring(1) drops
                // the leading 1 so zeros are kept: 0x0a becomes 0x10a, then "10a", then "0a".
                sb.append(Integer.toString((result[i] & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Same digest and hex formatting as the String overload, but on the raw bytes, so no charset
     * is involved.
     */
    protected static String getSHA1(byte[] s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            byte[] result = digest.digest(s);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < result.length; i++) {
                sb.append(Integer.toString((result[i] & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * EGPRS and UNKNOWN both reach the default branch. Example: WIFI (1) returns 152142, and a
     * phone on LTE goes through checkConnectionType as 8 and returns 152147.
     */
    protected static int getConnectivityType() {
        switch (checkConnectionType()) {
            case CONNECTION_TYPE_AIRPLANE :
                return 152141; // airplane
            case CONNECTION_TYPE_WIFI :
                return 152142; // wifi
            case CONNECTION_TYPE_GPRS :
                return 152150; // gprs
            case CONNECTION_TYPE_POSTPAID_SUBSCRIPTION :
                return 152143; // postpaid
            case CONNECTION_TYPE_PREPAID_SUBSCRIPTION :
                return 152144; // prepaid
            case CONNECTION_TYPE_3G :
                return 152145; // 3g
            case CONNECTION_TYPE_UMTS :
                return 152146; // umts
            case CONNECTION_TYPE_LTE :
                return 152147; // lte
            default :
                return 152148; // unknown
        }
    }

    // *************************************
    // private service methods
    // *************************************
    private static final byte CONNECTION_TYPE_AIRPLANE = 0;
    private static final byte CONNECTION_TYPE_WIFI = 1;
    private static final byte CONNECTION_TYPE_GPRS = 2;
    private static final byte CONNECTION_TYPE_EGPRS = 3;
    private static final byte CONNECTION_TYPE_POSTPAID_SUBSCRIPTION = 4;
    private static final byte CONNECTION_TYPE_PREPAID_SUBSCRIPTION = 5;
    private static final byte CONNECTION_TYPE_3G = 6;
    private static final byte CONNECTION_TYPE_UMTS = 7;
    private static final byte CONNECTION_TYPE_LTE = 8;
    private static final byte CONNECTION_TYPE_UNKNOWN = 9;

    /**
     * Returns AIRPLANE whenever no active network is connected, whatever the reason.
     */
    private static int checkConnectionType() {
        if (!isNetworkAlive())
            return CONNECTION_TYPE_AIRPLANE;
        ConnectivityManager cm = (ConnectivityManager)SUtils.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        int conn = CONNECTION_TYPE_UNKNOWN;
        // Only these five transport types set conn here. Any other type, including the mobile
        // type, leaves it UNKNOWN so the telephony check below decides. For example, TYPE_ETHERNET
        // becomes POSTPAID_SUBSCRIPTION and is reported as 152143.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI :
                conn = CONNECTION_TYPE_WIFI;
                break;
            case ConnectivityManager.TYPE_WIMAX :
                conn = CONNECTION_TYPE_PREPAID_SUBSCRIPTION;
                break;
            case ConnectivityManager.TYPE_BLUETOOTH :
                conn = CONNECTION_TYPE_GPRS;
                break;
            case ConnectivityManager.TYPE_DUMMY :
                conn = CONNECTION_TYPE_EGPRS;
                break;
            case ConnectivityManager.TYPE_ETHERNET :
                conn = CONNECTION_TYPE_POSTPAID_SUBSCRIPTION;
                break;

            default :
                break;
        }
        // check mobile speed
        if (conn == CONNECTION_TYPE_UNKNOWN) {
            TelephonyManager tm = (TelephonyManager)SUtils.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            switch (tm.getNetworkType()) {

                case TelephonyManager.NETWORK_TYPE_GPRS :
                case TelephonyManager.NETWORK_TYPE_EDGE :
                case TelephonyManager.NETWORK_TYPE_CDMA :
                case TelephonyManager.NETWORK_TYPE_1xRTT :
                case TelephonyManager.NETWORK_TYPE_IDEN :
                    conn = CONNECTION_TYPE_3G;
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS :
                case TelephonyManager.NETWORK_TYPE_EVDO_0 :
                case TelephonyManager.NETWORK_TYPE_EVDO_A :
                case TelephonyManager.NETWORK_TYPE_HSDPA :
                case TelephonyManager.NETWORK_TYPE_HSUPA :
                case TelephonyManager.NETWORK_TYPE_HSPA :
                case TelephonyManager.NETWORK_TYPE_EVDO_B :
                case TelephonyManager.NETWORK_TYPE_EHRPD :
                case TelephonyManager.NETWORK_TYPE_HSPAP :
                    conn = CONNECTION_TYPE_UMTS;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE :
                    conn = CONNECTION_TYPE_LTE;
                    break;
                default :
                    break;
            }
        }

        // TYPE_DUMMY is the only path that sets EGPRS; it is turned into UNKNOWN here, so
        // getConnectivityType reports 152148 for it.
        if (conn == CONNECTION_TYPE_EGPRS)
            conn = CONNECTION_TYPE_UNKNOWN;
        return conn;
    }

    /**
     * This method checks whether there is a valid network connection available.
     * 
     * @return TRUE if there is an active network that is connected; FALSE if there is no active network or it is not connected
     */
    private static boolean isNetworkAlive() {
        ConnectivityManager cm = (ConnectivityManager)SUtils.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();

        if (info == null) {
            // device is in airplane mode or connection not present
            return false;
        }
        return (info.isConnected());
    }
}
