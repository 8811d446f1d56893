package com.solsatra.android.ANMP.GloftCMHM.iab.common;

/**
 * Base64 text of bytes and back, on one line. Decoding "" gives no bytes.
 */
public class Base64
{
  public static String encode(byte[] paramArrayOfByte)
  {
    // NO_WRAP leaves out line breaks.
    return android.util.Base64.encodeToString(paramArrayOfByte, android.util.Base64.NO_WRAP);
  }
  
  public static byte[] decode(String paramString)
  {
    // DEFAULT decoding accepts line breaks. Bad base64 throws IllegalArgumentException.
    return android.util.Base64.decode(paramString, android.util.Base64.DEFAULT);
  }
}
