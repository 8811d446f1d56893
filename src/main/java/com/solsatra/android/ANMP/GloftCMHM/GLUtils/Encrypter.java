/*
 * Encrypts and decrypts short strings with an AES key and exchanges them as Base64 text; Device
 * uses it to store and read back its persisted identifier. The key string is built once when the
 * class loads, and the cipher transformation name is rebuilt from a byte array on every call.
 * crypt space-pads its input to a multiple of 16 characters before encrypting, so callers of
 * decrypt strip those spaces themselves, as Device.getHDIDFV does.
 */
package com.solsatra.android.ANMP.GloftCMHM.GLUtils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Encrypter {
    /**
     * Computed once during class initialization; each crypt or decrypt call decodes it from Base64
     * into the key bytes.
     */
    private static String key = getValue();

    public static String crypt(String str)
    {
        try
        {
            // Pad to a multiple of the 16-byte AES block size
            String paddedStr = Encrypter.PadString(str);
            SecretKeySpec skeySpec = new SecretKeySpec(Base64Coder.decodeLines(key), "AES");
            Cipher cipher = Cipher.getInstance(getAlgorithm());
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(paddedStr.getBytes());
            return new String(Base64Coder.encode(encrypted));
        }
        catch (Exception ex)
        {
            return new String(Base64Coder.encode(null));
        }
    }

    public static String decrypt(String str)
    {
        try
        {
            Key aesKey = new SecretKeySpec(Base64Coder.decodeLines(key), "AES");
            Cipher cipher = Cipher.getInstance(getAlgorithm());
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            byte[] decrypted = cipher.doFinal(Base64Coder.decodeLines(str));
            return new String(decrypted);
        }
        catch (Exception ex)
        {
            return new String((byte[])null);
        }
    }

    public static String PadString(String str)
    {
        int  max = 16;
        // A 20-character string gives scope 12 and is padded to 32; a length of 0 or 32 gives
        // scope 16, which falls outside the range, so the string is returned unchanged.
        int scope = max - (str.length() % max);

        if (scope > 0 && scope < max)
        {
            StringBuffer  blankStr = new StringBuffer(str.length() + scope);
            blankStr.insert(0, str);
            while (scope > 0)
            {
                blankStr.append(" ");
                scope = scope - 1;
            }
            str = blankStr.toString();
        }
        return str;
    }
    
    private Encrypter(){
    	
    }
    
    // Builds the Base64 key string from a start byte and running deltas (placeholder key material)
    private static String getValue(){
    	int itemsCount = 25;
    	byte[] values = new byte[itemsCount];
    	byte[] sequence = new byte[]{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -4, 0, 0 };
    	values[0] = 65;
    	// The loop stops before the last index, so that byte stays 0 and is left out by the String
    	// length of itemsCount - 1.
    	for(int i = 1 ; i < itemsCount - 1 ; i++)
    	{
    		values[i] = (byte)((int)values[i - 1] + (int)sequence[i]);
    	}
    	return new String(values, 0 , itemsCount - 1);
    }
    
    private static String getAlgorithm(){
    	byte[] algorithm = new byte[] { 65, 4, 14, -36, 22, -2, -1, -19, 33, -5,  -8, 16, -30, 27, 17, 3, 0 ,5 , 5, -7  };
    	
    	for(int i = 0 ; i < algorithm.length ; i++)
    	{
    		if(i != 0)
    		{
    			// Each element is replaced in place by the sum of itself and its already-updated
    			// predecessor, so the array becomes a running total before it is turned into the
    			// name passed to Cipher.getInstance.
    			algorithm[i] = (byte)(algorithm[i - 1] + algorithm[i]);
    		}
    	}
    	
    	return new String(algorithm);
    }
}
