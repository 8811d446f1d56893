/*
 * Collects device, SIM, network, locale and identifier values and keeps most of them in static
 * fields for the rest of the app. InitDeviceValues, run by the constructor or init(), starts the
 * advertising-id lookup on a background thread and obtains the TelephonyManager. It then fills the
 * operator and SIM fields, falling back to a SIM-state label, rolls two random codes, and posts a
 * UI-thread task that reads the WebView user agent. Plain getters such as getSimOperator and
 * getUserAgent return those fields, so they give null until initialization (or, for the user
 * agent, the posted task) has run. getHDIDFV and getDeviceSerial persist their results through
 * DataSharing with Encrypter, or through a file, so repeated calls return the same value.
 */
package com.solsatra.android.ANMP.GloftCMHM.GLUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.solsatra.android.ANMP.GloftCMHM.DataSharing;
import com.solsatra.android.hdidfv.HDIDFV;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public class Device
{
  /**
   * Filled lazily by setDeviceInfo and left null when the system-service lookup throws;
   * getSimState and parts of InitDeviceValues dereference it directly.
   */
  private static TelephonyManager telephonyManager = null;
  private static String deviceId = null;
  private static String userAgent = null;
  private static String networkOperator = null;
  private static String networkOperatorName = null;
  private static String simOperator = null;
  private static String simOperatorName = null;
  private static String lineNumber = null;
  private static String networkCountryIso = null;
  private static String cachedSimValue = null;
  private static String cachedStatus = null;
  private static String hdidfv = null;
  private static String hdidfvVersion = null;
  /**
   * Both fields are written by the thread started in initGoogleAdId and read from other threads,
   * hence volatile.
   */
  private static volatile String googleAdId = null;
  /**
   * Status codes as set in this class: -1 not started, 3 lookup running, 0 id read with ad
   * tracking allowed, 1 id read with limit-ad-tracking on, 2 Play services not available, 4 any
   * other failure.
   */
  private static volatile int googleAdIdStatus = -1;
  private static boolean isRoaming = false;
  private static CarrierInfo carrierInfo;
  private static WebView webView = null;
  private static int uniqueCode = 0;
  private static String uniqueCodeV2;
  static ConnectivityManager connectivityManager = null;
  public static WifiManager wifiManager;
  /**
   * A single zero byte, returned by the byte-array getters when their field is still null.
   */
  private static byte[] emptyBytes = { 0x00 };
  private final String platformId = "4";
  public final String buildId = "1";
  private String customId = "";
  /**
   * Upper-case two-letter country codes from Locale.getISOCountries, used by isValidISOCountry.
   */
  private static final Set<String> isoCountryCodes = new HashSet<String>(Arrays.asList(Locale.getISOCountries()));

  // table for language code conversion
  public static final String[][] languageCodes = {
      { "eng", "en" },
      { "fra", "fr" },
      { "deu", "de" },
      { "esl", "es" },
      { "spa", "es" },
      { "ita", "it" },
      { "jpn", "jp" },
      { "por", "br" },
      { "por", "pt" }
  };
  /**
   * Each new instance reruns InitDeviceValues; fields already filled are kept, but the unique
   * codes, roaming flag and CarrierInfo are produced again.
   */
  public Device()
  {
    InitDeviceValues();
  }
  
  /**
   * Builds, for example, "hdidfv=<id> " with a trailing space; the first call may load the native
   * generator through getHDIDFV.
   */
  public static String getGLDID()
  {
	  return "hdidfv=" + getHDIDFV() + " ";
  }
  
  public static String getAndroidId()
  {
    Context context = SUtils.getApplicationContext();
    if ( context == null )
      return "";
    
    String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    
    // Reject a known invalid id and ids shorter than 15 characters
    if (androidId == null || androidId.equals("9774d56d682e549c"))
      return "";
    
    if (androidId.length() < 15)
      return "";

    return androidId;
  }

  /**
   * Any exception from the Wi-Fi service is turned into "", so callers get an empty string and
   * never null.
   */
  public static String getMacAddress()
  {
    Context context = SUtils.getApplicationContext();
    if ( context == null )
      return "";
    
    try
    {
      WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      if ( wifiManager == null ) 
        return "";
      
      WifiInfo wInfo = wifiManager.getConnectionInfo();
      if ( wInfo == null )
        return "";
      
      String macAddress = wInfo.getMacAddress();
      if (macAddress == null || macAddress.length() == 0)
        return "";
      
      return macAddress;
    }
    catch(Exception e)
    {
      return "";
    }
  }
  
  public static String getSerialNo()
  {
    try
    {
      // Reads the "ro.serialno" system property through reflection on
      // android.os.SystemProperties.get(String); values shorter than 5 characters or equal to
      // "unknown" become "".
      Class<?> c = Class.forName("android.os.SystemProperties");
      Method get = c.getMethod("get", String.class);
      String serialNo = (String) get.invoke(c, "ro.serialno");
      
      if (serialNo == null || serialNo.length() < 5 || serialNo.equals("unknown"))
        return "";
      
      return serialNo;
    }
    catch(Exception e)
    {
      return "";
    }
  }
  
  /**
   * Whichever branch runs, the value comes from getDeviceSerial; evaluating the condition still
   * calls IsWifiEnable, which stores the WifiManager in the public static field.
   */
  public static String getDeviceId()
  {
  	if (IsWifiEnable() && Build.MODEL != null && Build.DEVICE != null)
  		return getDeviceSerial();
  	
  	return getDeviceSerial();
  }

  /**
   * Returns "" rather than null; hdidfvVersion is set only inside getHDIDFV.
   */
  public static String getHDIDFVVersion()
  {
	if (! TextUtils.isEmpty(hdidfvVersion))
		return hdidfvVersion;
	else
		return "";	  
  }
  
  /**
   * Synchronized, so only one thread at a time reads, generates or stores the id. The order is:
   * cached field, then the encrypted value from DataSharing, then the native generator, whose
   * result is encrypted and stored.
   */
  public synchronized static String getHDIDFV()
  {
	  // Return cached value if any
	  if (! TextUtils.isEmpty(hdidfv))
		  return hdidfv;	  
	  
	  hdidfv = "";
	  Pattern pattern = Pattern.compile("[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}");
	  // Try to get device id
	  hdidfv = DataSharing.getSharedValue("HDIDFV");
	  try
	  {
		  // The replaceAll removes the spaces PadString added before encryption; a 36-character
		  // id, for example, is padded with 12 spaces to 48 characters and comes back as 36. Any
		  // exception thrown here clears the value.
		  if (! TextUtils.isEmpty(hdidfv))
			  hdidfv = Encrypter.decrypt(hdidfv).replaceAll(" ", "");
	  }
	  catch (Exception e)
	  {
		  hdidfv = "";
	  }
	  
	  // find() is used rather than matches(), so a value that merely contains a UUID-shaped
	  // substring is also accepted.
	  if (!pattern.matcher(hdidfv).find())
		  	hdidfv = "";
	  
	  // return if found
	  if (! TextUtils.isEmpty(hdidfv))
	  {
		  // On this path the version comes from DataSharing; on the generator path it comes from
		  // HDIDFV.getHDIDFVVersion.
		  hdidfvVersion = DataSharing.getSharedValue("HDIDFVVersion");
		  return hdidfv;
	  }
  
	  // The native library must be loaded before the HDIDFV calls below can run.
	  System.loadLibrary("generator");
	  hdidfv = HDIDFV.getHDIDFV();  
      Log.d("HEI","8200");
	  hdidfvVersion = HDIDFV.getHDIDFVVersion();
	  
	  // Store device id for further use
	  if (! TextUtils.isEmpty(hdidfv))
	  {
		  // The id is stored encrypted, while the version is stored as the generator returned it.
		  DataSharing.setSharedValue("HDIDFV", Encrypter.crypt(hdidfv));
		  DataSharing.setSharedValue("HDIDFVVersion", hdidfvVersion);
	  }
	  
	  if (! TextUtils.isEmpty(hdidfv))
	  {
		  // The pattern check runs after storing, so a generated value that does not match is
		  // still written. A later call rejects the stored copy at the earlier pattern test and
		  // runs the generator again, while this call returns the zero-filled pattern string.
		  if (! pattern.matcher(hdidfv).find())
			  	hdidfv = "00000000-0000-0000-0000-000000000000";
		  
		  return hdidfv;
	  }
	  else
		  return "";
  }
  
  public static int getGoogleAdIdStatus()
  {
	  return googleAdIdStatus;
  }
  
  /**
   * Putting the status back to -1 lets the next initGoogleAdId call start a fresh lookup.
   */
  public static void resetGoogleAdIdStatus()
  {
	  googleAdIdStatus = -1;
  }
  
  /**
   * The guard makes repeat calls return at once while a lookup is running or after it has
   * finished. The lookup runs on its own thread because AdvertisingIdClient.getAdvertisingIdInfo
   * blocks and must not be called on the main thread.
   */
  public static void initGoogleAdId()
  {
      if (googleAdIdStatus != -1)
    	  return ;
      
      // Set before the thread starts, so a second call made meanwhile stops at the guard.
      googleAdIdStatus = 3; // pending detection
      new Thread ()
      {
    	  public void run()
    	  {
    	    try
    	    {
    	    	AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(SUtils.getApplicationContext());
    	    	// The id is set before the status, so a reader that sees status 0 or 1 sees the id too.
    	    	googleAdId = adInfo.getId();
    	    	if (adInfo.isLimitAdTrackingEnabled())
    	    		googleAdIdStatus = 1;
    	    	else
    	    		googleAdIdStatus = 0;
    	    }
    	    catch (GooglePlayServicesNotAvailableException e)
    	    {
    	    	// Play services are not available on the device; the id is cleared so
    	    	// getGoogleAdId returns "".
    	    	googleAdIdStatus = 2;
    	    	googleAdId = "";
    	    }
    	    catch (Exception e)
    	    {
    	    	// Covers every other failure of the lookup, such as I/O or state errors reported
    	    	// by the library.
    	    	googleAdIdStatus = 4;
    	    	googleAdId = "";
    	    }    	  
    	  }
      }.start();
  }
  
  /**
   * Returns "" while the lookup is still running, after a failed lookup, or when the stored
   * underage preference is true.
   */
  public static String getGoogleAdId()
  {
	  if (TextUtils.isEmpty(googleAdId))
		  return "";
	  
	  // Do not send this for underage users
	  if (SUtils.getPreferenceBoolean("isUnderage", false, "isUnderagePref") == true)
		  return "";
	  else
		  return googleAdId;
  }
  
  
  public void setCustomId(String customId) {
    this.customId = customId;
  }

  /**
   * Also stores the WifiManager in the public field as a side effect. Only WIFI_STATE_ENABLED
   * counts, so states such as enabling or disabling give false.
   */
  public static boolean IsWifiEnable()
  {	
  	wifiManager = (WifiManager)SUtils.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
  	
  	return wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
  }
  
  
  /**
   * setDeviceInfo must run before getSimState and the telephonyManager calls below, because those
   * dereference the manager. Each field is fetched only while it is null, so running the method
   * again keeps the earlier values.
   */
  private static void InitDeviceValues()
  {
  	initGoogleAdId();
  	
  	if ( connectivityManager == null ) 
    	connectivityManager = (ConnectivityManager) SUtils.getApplicationContext().getSystemService( Context.CONNECTIVITY_SERVICE );		
  	
  	setDeviceInfo();
	
  	// Fallback label used for any operator field that comes back null or blank.
  	String simStateText = "SIM_ERROR_UNKNOWN";
    try {
    	simStateText = getSimState();
    } catch (Exception e) {}
    
    if (deviceId == null)
      deviceId = Device.getDeviceId();
    
    if (networkOperator == null)
      networkOperator = getNetworkOperator();
    
    // For example, with no SIM inserted a blank operator code becomes "SIM_ABSENT".
    if (networkOperator == null || networkOperator.trim().length() == 0)
    	networkOperator = simStateText;
    
    if (networkOperatorName == null)
      networkOperatorName = getNetworkOperatorName();
    
    if (networkOperatorName == null || networkOperatorName.trim().length() == 0)
      networkOperatorName = simStateText;
    
    if (simOperator == null)
    {
      try
      {
        // A null telephonyManager throws here; the catch leaves the field null, and the check
        // below replaces it with the SIM-state label.
        simOperator = telephonyManager.getSimOperator();
      }
      catch (Exception e)
      {
        simOperator = null;
      }
    }
    
    if (simOperator == null || simOperator.trim().length() == 0)
      simOperator = simStateText;
    
    if (simOperatorName == null)
    {
      try
      {
        // The name is URL-encoded, so a space becomes "+".
        simOperatorName = ValidateStringforURL(telephonyManager.getSimOperatorName());
      }
      catch (Exception e)
      {
        simOperatorName = null;
      }
    }
    
    if (simOperatorName == null || simOperatorName.trim().length() == 0)
    	simOperatorName = simStateText;
    
    // The field is refetched while it is null or "00"; getLineNumber returns "", so after the
    // first run it holds "".
    if (lineNumber == null || lineNumber.equals("00"))
      lineNumber = getLineNumber();
    
    // getNetworkCountryIso stores the field itself, so its return value is not needed here.
    if (networkCountryIso == null)
      getNetworkCountryIso();
    
    isRoaming = telephonyManager.isNetworkRoaming();
    
    // Both codes are rolled again on every initialization, which replaces any value given earlier
    // to setUniqueCode.
    uniqueCode = Device.createUniqueCode();
    uniqueCodeV2 = Device.createUniqueCodeV2();
    
    try {
      if (Device.userAgent == null) {
        // A WebView may only be created on the UI thread, so the read is posted there and
        // userAgent stays null until the runnable executes; if creation fails, the fixed label is
        // used instead.
        SUtils.runOnUiThread(new Runnable() {
          public void run() {
            try {
              Device.webView = new WebView(SUtils.getApplicationContext());
              Device.userAgent = Device.webView.getSettings().getUserAgentString();
              // The WebView reference is dropped right after the user-agent string is read, so no
              // instance is kept.
              Device.webView = null;
            } catch (Exception e) {
              userAgent = "GL_EMU_001";
            }
          }
        });
      }
    } catch (ClassCastException e) {}
    
    // A fresh CarrierInfo replaces the previous one on each initialization.
    carrierInfo = new CarrierInfo();	
  }

  
  
  /**
   * Compares against the first column without regard to case, and the first matching row wins:
   * "POR" gives "br", and an unmatched code gives "en".
   */
  private static String getLanguage(String langISO3) {
    for (int i = 0; i < languageCodes.length; i++) {
      if (langISO3.compareToIgnoreCase(languageCodes[i][0]) == 0) {
        return languageCodes[i][1];
      }
    }
    return "en";
  }


  /* URL-encodes a string; returns it unchanged if encoding fails */
  public static String ValidateStringforURL(String str)
  {
	// URLEncoder.encode throws on null input; the catch then returns the argument unchanged, so
	// null stays null.
	try {
		str = URLEncoder.encode(str,"UTF-8");
	} catch (Exception e) {}

    return str;
  }

  /**
   * Dereferences telephonyManager without a check, so callers that may run before setDeviceInfo
   * wrap the call in try. SIM_STATE_READY and any other unlisted state fall to the default label.
   */
  public static String getSimState() {

    String strSimState;
    switch( telephonyManager.getSimState() ) {
      case TelephonyManager.SIM_STATE_ABSENT:
    	  strSimState = "SIM_ABSENT";
        break;
      case TelephonyManager.SIM_STATE_PIN_REQUIRED:
    	  strSimState = "SIM_PIN_REQUIRED";
        break;
      case TelephonyManager.SIM_STATE_PUK_REQUIRED:
    	  strSimState = "SIM_PUK_REQUIRED";
        break;
      case TelephonyManager.SIM_STATE_UNKNOWN:
      default:
    	  strSimState = "SIM_ERROR_UNKNOWN";
    }
    return strSimState;
  }


  /**
   * Calls setDeviceInfo first, so it works even before InitDeviceValues has run.
   */
  public static boolean isSimReady()
  {
	  setDeviceInfo();
	  
	  boolean isSimReady = false;
	  if(telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY)
		  isSimReady = true;
	  return isSimReady;
  }
  
  /**
   * A failed lookup leaves the field null, so the next call tries again.
   */
  public static void setDeviceInfo()
  {
    if (Device.telephonyManager == null)
    {
      try
      {
        Device.telephonyManager = (TelephonyManager)SUtils.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
      }
      catch (Exception e)
      {
        Device.telephonyManager = null;
      }
    }
  }

  public static String getUserAgent()
  {
    return userAgent;
  }

  public static byte[] getUserAgentBytes()
  {
    return getUserAgent().getBytes();
  }

  public static String getDeviceIMEI()
  {
    return "";
  }

  /**
   * The telephony value is cached after the first fetch. If it comes back blank, the SIM-state
   * label is cached instead, and later calls return that label without asking the TelephonyManager
   * again.
   */
  public static String getNetworkOperator()
  {
    String strSimState = "SIM_ERROR_UNKNOWN";
    if (networkOperator == null)
    {
      try {
          setDeviceInfo();
          strSimState = getSimState();
          networkOperator = telephonyManager.getNetworkOperator();
      } catch (Exception e) {
      	networkOperator = null;
      	strSimState = "SIM_ERROR_UNKNOWN";
      }
    }

    if (networkOperator == null || networkOperator.trim().length() == 0)
    	networkOperator = strSimState ;

    return networkOperator;
  }

  /**
   * Works like getNetworkOperator, except that the name is URL-encoded before it is cached.
   */
  public static String getNetworkOperatorName()
  {
	  String strSimState = "SIM_ERROR_UNKNOWN";
    if (networkOperatorName == null)
    {
      try
      {
          setDeviceInfo();
          strSimState = getSimState();
          networkOperatorName = ValidateStringforURL(telephonyManager.getNetworkOperatorName());
      }
      catch (Exception e)
      {
        networkOperatorName = null;
        strSimState = "SIM_ERROR_UNKNOWN";
      }
    }

    if (networkOperatorName == null || networkOperatorName.trim().length() == 0)
        networkOperatorName = strSimState;

    return networkOperatorName;
  }

  public static String getSimOperator()
  {
    return simOperator;
  }

  public static String getLineNumber()
  {
    return "";
  }

  public static String getSerial()
  {
    return "";
  }

  public static String getSimOperatorName()
  {
    return simOperatorName;
  }

  /**
   * Stays null after an exception, so the next call retries; the TelephonyManager may also return
   * "" when no network is registered.
   */
  public static String getNetworkCountryIso()
  {
    if (networkCountryIso == null)
    {
      try
      {
          setDeviceInfo();
          networkCountryIso = telephonyManager.getNetworkCountryIso();
      }
      catch (Exception e)
      {
        networkCountryIso = null;
      }
    }
    return networkCountryIso;
  }

  public static String getSimCountryIso()
  {
    String simCountryIso = "";
    try
    {
      // Asks the system service directly rather than through the cached manager, and upper-cases
      // the result; any failure leaves "".
      simCountryIso = ((TelephonyManager)SUtils.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso().toUpperCase();
    }
    catch (Exception e){}
    return simCountryIso;
  }
  
  public static String getPhoneModel(){

    return ValidateStringforURL(Build.MODEL);
  }
  
  public static String GetDeviceSettingsCountryCode()
  {
	String deviceCountryCode = "";
	try
	{
		deviceCountryCode = SUtils.getApplicationContext().getResources().getConfiguration().locale.getCountry().toUpperCase();
	}
	catch(Exception e){}
	return deviceCountryCode;
  }

  public static String getDemoCode(){

    return "CityMania";
  }

  /**
   * On API 21 and later, up to three ABIs are listed, each followed by ';' (for example
   * "arm64-v8a;armeabi-v7a;armeabi;"). Older releases give the two legacy fields joined by ';'
   * with no trailing separator.
   */
  public static String getCPUAbi(){
	    StringBuilder sb = new StringBuilder(5);
	    final int maxAbis = 3;
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		      int numAbis = Math.min(Build.SUPPORTED_ABIS.length, maxAbis);
		      for (int i=0;i<numAbis;i++) {
		        sb.append(Build.SUPPORTED_ABIS[i]).append(';');
		      }
	    } else
	    	sb.append(Build.CPU_ABI).append(';').append(Build.CPU_ABI2);

	    return sb.toString();	
	  }
  
  
  public static String getDevice(){
	  
	    return ValidateStringforURL(Build.DEVICE);
	  }
  
  public static String getPhoneDevice(){
	  
	    return ValidateStringforURL(Build.DEVICE);
	  }

  public static String getPhoneProduct(){
	  return ValidateStringforURL(Build.PRODUCT);
  }

  public static String getPhoneManufacturer(){

    return ValidateStringforURL(Build.MANUFACTURER);
  }

  public static String getDeviceFirmware(){

    return Build.VERSION.RELEASE;
  }

  public static boolean getIsRoaming(){

    return isRoaming;
  }

  public static CarrierInfo getCarrier(){

    return carrierInfo;
  }


  /**
   * nextDouble is in [0,1), so the value before truncation is below 10000 and the result is
   * between 1111 and 9999 inclusive.
   */
  public static int createUniqueCode() {
    return (int)(1111 + (new Random()).nextDouble() * 8889);
  }


  public static int getUniqueCode() {
   return uniqueCode;
  }
  
  /**
   * Picks five symbols from the 36 upper-case letters and digits, for example "K7Q2Z", with a new
   * Random on each call.
   */
  public static String createUniqueCodeV2() {
	  char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
	  String res = "";
	  Random rand = new Random();
	  for (int i = 0; i < 5; i++) {
		  res += chars[rand.nextInt(chars.length)];
	  }
	  return res;
  }


  public static String getUniqueCodeV2() {
   return uniqueCodeV2;
  }
  
  
  /**
   * Kept only until the next InitDeviceValues call, which overwrites uniqueCode.
   */
  public static void setUniqueCode(int code) {
    uniqueCode = code;
  }

  public static byte[] getSdkVersionBytes() {
      return  "1.9.3".getBytes();
  }

  public static void init()
  {
  	InitDeviceValues();
  }

  /**
   * The byte getters convert with the platform default charset and fall back to emptyBytes when
   * their field is still null.
   */
  public static byte[] getDeviceIdBytes()
  {
    if (deviceId == null)
      return emptyBytes;
    return deviceId.getBytes();
  }

  public static byte[] getNetworkOperatorNameBytes()
  {
    if (networkOperatorName == null)
      return emptyBytes;
    return networkOperatorName.getBytes();
  }

  public static byte[] getLineNumberBytes()
  {
    if (lineNumber == null)
      return emptyBytes;
    return lineNumber.getBytes();
  }

  public static byte[] getHostName() {
    return (Build.MODEL + "_" + Build.PRODUCT).getBytes();
  }
  
  /**
   * Falls through several sources in order: Build.SERIAL, the "ro.serialno" property, ANDROID_ID,
   * then the contents of a .nomedia file in the folder stored in preferences. Returns null when
   * there is no context. Synchronized so two callers cannot each create and write a different
   * value.
   */
  public synchronized static String getDeviceSerial()
  {
		Context context = SUtils.getApplicationContext();
		if ( context == null)
			return null;
		
		String result = Build.SERIAL;
		if ( (result == null) || result.equals(Build.UNKNOWN) )
		{
			try
			{
				Class<?> c = Class.forName("android.os.SystemProperties");
				Method get = c.getMethod("get", String.class);
				result = (String) (get.invoke(c, "ro.serialno"));
			}
			catch(Exception e)
			{ 
				result = null;
			}	
			
			if ((result == null) || result.length() <= 0 || result.equals(Build.UNKNOWN) )
			{
				result = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				if ( (result == null) || (result.length() <= 0) )
				{
					String sdFolder = SUtils.getPreferenceString("SDFolder",
                            "/sdcard/Android/data/com.solsatra.android.ANMP.GloftCMHM/files", "MainActivityPrefs");
					String file_path = sdFolder + "/.nomedia";
					
					result = SUtils.ReadFile(file_path);
					
					if ((result == null) || (result.length() == 0))
					{
						// Generate a value and write it to the file
						result = UUID.randomUUID().toString().replaceAll("-", "");
						
						SUtils.WriteFile(file_path, result);
						// Mark the file read-only
						try
						{
							File f = new File(file_path);
							// Makes the file read-only once written; a failure here is ignored
							// because the value is already returned.
							if (f.exists())
								f.setReadOnly();
						}
						catch(Exception e){}
					}
				}
			}
		}
		
		return result;
  }

  public static long getSystemUpTimeMillis() {
      // Milliseconds since boot, counting time spent in deep sleep.
      return SystemClock.elapsedRealtime();
  }

  public static String getDeviceName()
  {
    return Build.MANUFACTURER + " " + Build.MODEL;
  }

  public static String retrieveDeviceLanguage()
  {
	String deviceLanguage = "";
	try
	{
	  if (SUtils.getApplicationContext() != null)
	  {
		deviceLanguage = SUtils.getApplicationContext().getResources().getConfiguration().locale.getLanguage();
		// On API 24 and later, Chinese gets the script of the default locale appended, such as
		// "zh-Hans"; a locale with no script gives "zh-".
		if (deviceLanguage.equals("zh"))
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) 
			{
	            deviceLanguage = "zh-" + Locale.getDefault().getScript();
			}
		}
	  }
	}
	catch (Exception e)
	{
		deviceLanguage = "";
	}
	// If Locale returned empty retrieve OS environment values
	if (TextUtils.isEmpty(deviceLanguage))
	{
		deviceLanguage = "";
		try
		{
		    deviceLanguage = Locale.getDefault().getLanguage();
		}
		catch (Exception e){}
	}
	if (TextUtils.isEmpty(deviceLanguage))
		deviceLanguage = "";
	
	// Checks the default locale rather than the app configuration, and when it is pt_BR, "br"
	// replaces whatever language was found.
	if (Locale.getDefault().toString().equals("pt_BR"))
	    deviceLanguage = "br";  

	return deviceLanguage;
  }
  
  public static String retrieveDeviceRegion()
  {
	String deviceRegion = "";
	try
	{
	  if (SUtils.getApplicationContext() != null)
	  {
		Locale current = SUtils.getApplicationContext().getResources().getConfiguration().locale;
		// Gives, for example, "en_US". A locale with empty language and country gives "_", which
		// is not empty, so the default-locale fallback below runs only after an exception.
		deviceRegion = current.getLanguage() + "_" + current.getCountry();
	  }
	}
	catch (Exception e)
	{
		deviceRegion = "";
	}
	
	// If Locale returned empty retrieve OS environment values
	if (TextUtils.isEmpty(deviceRegion))
	{
		deviceRegion  = "";
		try
		{
		    Locale def = Locale.getDefault();
		    deviceRegion = def.getLanguage() + "_" + def.getCountry();
		}
		catch (Exception e){}
	}
	if (TextUtils.isEmpty(deviceRegion))
		deviceRegion = "";
	return deviceRegion;
  }

  public static boolean isValidISOCountry(String value) {
    // Matches without regard to case; an empty string is not in the set, and null throws, which
    // retrieveDeviceCountry catches.
    return isoCountryCodes.contains(value.toUpperCase());
  }
  

  /**
   * Tries the SIM country when it is a valid ISO code, then the app configuration's country, then
   * the default locale, and returns the result upper-cased; for example, SIM "us" gives "US".
   */
  public static String retrieveDeviceCountry()
  {
	String deviceCountry = "";
	
	if (SUtils.getApplicationContext() != null)
	{
	  try
	  {	  
		deviceCountry = ((TelephonyManager)SUtils.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
        if (!isValidISOCountry(deviceCountry)) deviceCountry = ""; //no valid iso found
	  }
	  catch (Exception e)
	  {
		  deviceCountry = "";
	  }
	  
	  // If Country returned empty retrieve OS environment values
	  if (TextUtils.isEmpty(deviceCountry))
	  {
		  deviceCountry = "";
		  try
		  {
		    deviceCountry = SUtils.getApplicationContext().getResources().getConfiguration().locale.getCountry();
		  }
		  catch (Exception e){}
	  }
	}
	
	// If Locale returned empty retrieve OS environment values
	if (TextUtils.isEmpty(deviceCountry))
	{
		deviceCountry = "";
		try
		{
		   deviceCountry = Locale.getDefault().getCountry();
		}
		catch (Exception e){}
	}
	
	if (TextUtils.isEmpty(deviceCountry))
		deviceCountry = "";
	
	return deviceCountry.toUpperCase();
  }
  
  public static String retrieveDeviceCarrier()
  {
	String deviceCarrier = "";
	
	try
	{
	  if (SUtils.getApplicationContext() != null)
	  {
		// getSimOperator gives the numeric MCC+MNC of the SIM provider, or "" when it is not
		// available.
		deviceCarrier = ((TelephonyManager)SUtils.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
	  }
	}
	catch (Exception e){}
	
	if (TextUtils.isEmpty(deviceCarrier))
			deviceCarrier = "";
	return deviceCarrier;
  }
  

  public static String retrieveCPUSerial()
  {
	String CPUSerial = null;
	  
	// Some devices have some processors that report serial number
	boolean hasCPUinfo = new File("/proc/cpuinfo").exists();
	if (hasCPUinfo)
	{
		try
		{
			String incoming;
	    	BufferedReader br = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
	    	// Every line containing "serial" is checked, and each accepted line overwrites the
	    	// previous one, so the last one wins. A line such as "Serial : 0000000000000000" is
	    	// skipped, while "Serial : 00000000abcd1234" yields "00000000abcd1234" after the final
	    	// trim.
	    	while ((incoming = br.readLine()) != null)
	    	{
	    		if (incoming.toLowerCase().contains("serial"))
	    		{
	    			String [] pack = incoming.split(":");
	    			// Skip serials made only of zeros
	    			if (pack.length == 2  && (! pack[1].replace("0", "").trim().equals("")) )
	    				CPUSerial = pack[1];
	    		}
	    	}
	    	br.close();
		}
		catch (Exception e)
		{
			// Any read failure gives ""; an exception before close() leaves the reader unclosed.
			CPUSerial = "";
		}
	}
	if (TextUtils.isEmpty(CPUSerial))
		  CPUSerial = "";
	
	return CPUSerial.trim();
  }
 
  
}
