/*
 * Holds one shared handler, created on the first getInstance call. It offers a SHA-256 hex digest
 * and a POST that runs on a new thread for each call. postRequest calls its callback once, from
 * that thread, whether the exchange succeeds or throws an exception.
 */
package com.solsatra.android.ANMP.GloftCMHM.iab;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Billing's requests to its server. postRequest answers on its own thread with a Bundle: "a5" 1
 * when the server answered 200 (else 0), "a4" the reply body and "a7" the reply headers as JSON.
 */
public class IABRequestHandler
{
  private static IABRequestHandler instance;
  
  public static IABRequestHandler getInstance()
  {
    if (instance == null) {
      instance = new IABRequestHandler();
    }
    return instance;
  }
  
  /**
   * Lower-case hex SHA-256 of the text's UTF-8 bytes.
   */
  public String hash(String paramString)
  {
    try
    {
      StringBuilder localStringBuilder = new StringBuilder();
      for (byte b : MessageDigest.getInstance("SHA-256").digest(paramString.getBytes("UTF-8"))) {
        // Masking with 0xFF makes a negative byte positive, so each byte gives two hex digits:
        // byte -1 gives "ff" and 10 gives "0a", 64 characters in all.
        localStringBuilder.append(String.format("%02x", b & 0xFF));
      }
      return localStringBuilder.toString();
    }
    catch (Exception localException) {}
    // Reached when the digest or the encoding throws.
    return "";
  }
  
  /**
   * POSTs the body to the url (content type application/json unless one is given).
   */
  public void postRequest(final String paramString1, final String paramString2, final String paramString3, final ResultCallback2 paramResultCallback2)
  {
    new Thread(new Runnable()
    {
      public void run()
      {
        Bundle localBundle = new Bundle();
        // Preset so that any exception below still gives a5 0, with no a4 or a7 in the bundle.
        localBundle.putInt("a5", 0);
        try
        {
          HttpURLConnection localConnection = (HttpURLConnection)new URL(paramString1).openConnection();
          localConnection.setRequestMethod("POST");
          localConnection.setDoOutput(true);
          localConnection.setRequestProperty("Content-Type", paramString2 != null ? paramString2 : "application/json");
          OutputStream localOutputStream = localConnection.getOutputStream();
          // The body is sent as UTF-8; a null body throws here and ends in the failure bundle.
          localOutputStream.write(paramString3.getBytes("UTF-8"));
          localOutputStream.close();
          int i = localConnection.getResponseCode();
          // Codes of 400 and up are read from the error stream, which may be null; the loop then
          // reads nothing and a4 is empty.
          InputStream localInputStream = i < 400 ? localConnection.getInputStream() : localConnection.getErrorStream();
          ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
          byte[] arrayOfByte = new byte[4096];
          int j;
          while ((localInputStream != null) && ((j = localInputStream.read(arrayOfByte)) > 0)) {
            localByteArrayOutputStream.write(arrayOfByte, 0, j);
          }
          JSONObject localJSONObject = new JSONObject();
          for (Map.Entry<String, List<String>> localEntry : localConnection.getHeaderFields().entrySet()) {
            // The null key holds the status line and is skipped; only the first value of each
            // header is kept.
            if ((localEntry.getKey() != null) && (!localEntry.getValue().isEmpty())) {
              localJSONObject.put(localEntry.getKey(), localEntry.getValue().get(0));
            }
          }
          localBundle.putString("a4", localByteArrayOutputStream.toString("UTF-8"));
          localBundle.putString("a7", localJSONObject.toString());
          // Only exactly 200 counts: a 201 or 204 still fills a4 and a7 but sets a5 to 0.
          localBundle.putInt("a5", i == 200 ? 1 : 0);
          localConnection.disconnect();
        }
        catch (Exception localException) {}
        // Runs on the worker thread, so a callback that touches views has to switch to the main
        // thread itself.
        paramResultCallback2.handleResult(localBundle);
      }
    }).start();
  }
}
