package com.solsatra.android.ANMP.GloftCMHM.iab;

import android.text.TextUtils;

import com.solsatra.android.ANMP.GloftCMHM.iab.common.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import org.json.JSONObject;

/**
 * Checks a store purchase's signature against the app's licence key (InAppBilling.gk()).
 */
public class PurchaseVerifier
{
  /**
   * The purchase JSON when its SHA1withRSA signature is valid under the key; null otherwise.
   */
  public static Object vp(String paramString1, String paramString2)
  {
    // Null or empty input fails before any key work.
    if ((TextUtils.isEmpty(paramString1)) || (TextUtils.isEmpty(paramString2))) {
      return null;
    }
    try
    {
      // The key is base64 X.509 public-key data. A bad key or signature encoding throws, giving
      // null just like a failed check.
      PublicKey localPublicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(InAppBilling.gk())));
      Signature localSignature = Signature.getInstance("SHA1withRSA");
      localSignature.initVerify(localPublicKey);
      // The check covers the exact UTF-8 bytes of the text, so a reformatted JSON no longer
      // verifies.
      localSignature.update(paramString1.getBytes("UTF-8"));
      if (localSignature.verify(Base64.decode(paramString2))) {
        return new JSONObject(paramString1);
      }
    }
    catch (Exception localException) {}
    return null;
  }
}
