/*
 * Decides whether the game runs on an emulator by combining several checks: CPU vendor words in
 * /proc/cpuinfo (read through a native method) paired with a phone-style Build.HARDWARE, generic
 * Build fields, emulator names inside property files or in file names under a few system
 * directories, and the current Wi-Fi SSID. The static entry point creates one shared detector from
 * the current activity and runs the checks. Once any check matches, the detected flag stays set,
 * so later calls return true without checking again. The public detectionReason keeps the message
 * of the last check that set one.
 */
package com.solsatra.android.ANMP.GloftCMHM.PackageUtils;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.solsatra.android.ANMP.GloftCMHM.GLUtils.SUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class EmulatorDetector {
    /**
     * Messages are printed only when debugMode is on and debugLevel is at least the message's
     * level. Level 0 gives basic results, 1 gives advanced results, and 2 gives every file name,
     * file line and SSID read.
     */
    private static boolean debugMode = false;
    private static int debugLevel = 0;
    /**
     * Created on the first call with the activity current at that moment and reused afterwards, so
     * later calls keep that first context.
     */
    private static EmulatorDetector instance;

    private final String[] cpuKeywords = {"intel", "amd"};
    /**
     * Each entry is matched as a substring of the lowercased Build.HARDWARE, so short entries such
     * as "hi" and "mt" match anywhere inside the value.
     */
    private final String[] hardwareKeywords = {"qcom", "exynos", "universal","hi","mt"};
    private final String[] fileSystemPaths = {"/", "/system/usr/idc/", "/system/lib/hw/"};
    /**
     * Used by both checkFingerprint and checkFileSystem. Entries must stay lowercase because only
     * the text being searched is lowercased.
     */
    private final String[] emulatorNames = {"android_x86", "bluestacks", ".nox", ".memu"};
    private final String[] buildPropFiles = {"/selinux_version", "/default.prop"};
    private final Context context;
    private boolean detected = false;
    /**
     * Stays "" when nothing matched or when only the SSID check matched. A later match overwrites
     * the earlier message.
     */
    public static String detectionReason = "";

    private EmulatorDetector(Context context) {
        this.context = context;
    }

    /**
     * Throws when SUtils.getActivity returns null, even if a detector already exists.
     */
    public static boolean IsGameRunOnEmulator() {
        Context context = SUtils.getActivity();
        if (context == null)
            throw new IllegalArgumentException("Context must not be null.");
        if (instance == null) {
            instance = new EmulatorDetector(context);
        }
        return instance.checkEmulator();
    }

    public static void setDebug(boolean debug, int level) {
        debugMode = debug;
        debugLevel = level;
    }

    public boolean isDebugEnabled() {
        return debugMode;
    }

    private boolean checkEmulator() {
        // Both basic checks run even after the processor check matches, so when both match the
        // Build Prop reason replaces the processor reason.
        if (!detected) {
            if (checkProcessor()) {
                detected = true;
                log("BASIC_LOG Check Proc " + detected, 0);
                detectionReason = "You are using emulator processor";
            }

            if (checkBuildProp()) {
                detected = true;
                log("BASIC_LOG Check Build Prop " + detected, 0);
                detectionReason = "You are using emulator Build Prop";
            }
        }
        // The advanced checks run only when neither basic check matched.
        if (!detected) if (checkAdvanced()) {
            detected = true;
            log("BASIC_LOG Check Advanced " + detected, 0);
        }
        return detected;
    }

    /**
     * Both conditions are required. For example, cpuinfo containing "intel" with HARDWARE "qcom"
     * gives true, but "intel" with a HARDWARE value containing none of the hardware keywords gives
     * false.
     */
    private boolean checkProcessor() {
        boolean isContainsEmuProc = false;
        for (String keyword : cpuKeywords) {
            // The result comes from the native NativeReadFileContent, and the loop stops at the
            // first keyword it reports.
            if (NativeReadFileContent("/proc/cpuinfo", keyword)) {
                isContainsEmuProc = true;
                log("ADVANCED_LOG isContainsEmuProc true", 1);
                break;
            }
        }

        boolean isContainAndroidProc = false;
        for (String keyword : hardwareKeywords) {
            if (Build.HARDWARE.toLowerCase().contains(keyword)) {
                log("ADVANCED_LOG isContainAndroidProc true", 1);
                isContainAndroidProc = true;
                break;
            }
        }
        return isContainsEmuProc && isContainAndroidProc;
    }

    private boolean checkBuildProp() {
        // Any single match is enough, for example a FINGERPRINT containing "unknown" or a MODEL
        // containing "sdk".
        return (Build.FINGERPRINT.toLowerCase().contains("generic"))
                || (Build.FINGERPRINT.toLowerCase().contains("unknown"))
                || (Build.MODEL.toLowerCase().contains("sdk"))
                || (Build.MODEL.toLowerCase().contains("emulator"))
                || (Build.BRAND.toLowerCase().contains("generic"))
                || (Build.DEVICE.toLowerCase().contains("generic"));
    }

    private boolean checkAdvanced() {
        if (checkFingerprint()) {
            log("ADVANCED_LOG You device is using Emulator buildprint", 1);
            return true;
        }
        if (checkFileSystem()) {
            log("ADVANCED_LOG You device is using Emulator Filesystem", 1);
            return true;
        }
        if (checkWifiSsid("bluestacks")) {
            log("ADVANCED_LOG You device is using Emulator wifiSSID", 1);
            return true;
        }

        // This line is reached only when checkEmulator saw detected as false, so it returns false.
        return detected;
    }

    private boolean checkFingerprint() {
        // Every name is tried in every property file, and the first hit returns.
        for (String keyword : emulatorNames) {
            for (String name : buildPropFiles) {
                if (fileContains(name, keyword)) {
                    detectionReason = "Fingerprint is emulator";
                    return true;
                }
            }
        }

        return false;
    }

    private boolean checkFileSystem() {
        for (String keyword : emulatorNames) {
            for (String path : fileSystemPaths) {
                if (hasFileContaining(path, keyword)) {
                    detectionReason = "Have some file which being used in emulator";
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * listFiles gives null for a missing or unreadable directory; the resulting exception is
     * caught and reported as no match.
     */
    private boolean hasFileContaining(String path, String containsFilename) {
        try {
            File folder = new File(path);
            File[] listFile = folder.listFiles();
            for (int i = 0; i < listFile.length; i++) {
                String fileName = listFile[i].getName();
                log("ALL_LOG FileName:" + fileName + " ContainsFilename = " + containsFilename, 2);
                if (fileName.toLowerCase().contains(containsFilename))
                    return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Any failure, such as a null connection info or a null SSID, is reported as no match. A match
     * here leaves detectionReason unchanged.
     */
    private boolean checkWifiSsid(String checkName) {
        boolean result = false;
        try {
            WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String ssid = wifiInfo.getSSID();

            log("ALL_LOG ssid --> " + ssid, 2);
            // contains still matches when getSSID returns the name wrapped in quotes.
            if (ssid.toLowerCase().contains(checkName))
                result = true;

        } catch (Exception ex) {
            return false;
        }
        return result;
    }

    /**
     * Reading each line, ignoring case. The readers are closed however the method returns.
     */
    private boolean fileContains(String filePath, String containsName) {
        // A missing or unreadable file ends in the catch and counts as no match.
        try (FileReader fileReader = new FileReader(filePath);
             BufferedReader buffer = new BufferedReader(fileReader)) {
            String data;
            while ((data = buffer.readLine()) != null) {
                log("ALL_LOG" + filePath + " data --> " + data, 2);
                if (data.toLowerCase().contains(containsName)) {
                    return true;
                }
            }
        } catch (Exception ex) {
            return false;
        }
        return false;
    }

    /**
     * All debug output passes through this one gate.
     */
    private void log(String message, int level) {
        if (isDebugEnabled() && debugLevel >= level)
            Log.d(getClass().getName(), message);
    }

    public static native boolean NativeReadFileContent(String filepath, String keyword);
}
