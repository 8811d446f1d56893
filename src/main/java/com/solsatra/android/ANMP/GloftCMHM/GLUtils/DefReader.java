/*
 * Decrypts Base64 text with AES under a key derived from a passphrase. The passphrase is hashed
 * with SHA-256, the hash is written as lowercase hex, and the first 16 hex characters become the
 * key bytes. decrypt returns null when any step fails. One shared instance is created on demand
 * through getInstance.
 */
package com.solsatra.android.ANMP.GloftCMHM.GLUtils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DefReader {

    private static DefReader instance;
    private final String algorithm = "AES";

    public DefReader() {
    }

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static DefReader getInstance() {
        if (instance == null) {
            instance = new DefReader();
        }
        return instance;
    }

    public String decrypt(String inputData, String keyPhrase) {
        String result = null;
        try {
            SecretKeySpec key = new SecretKeySpec(deriveKeyBytes(keyPhrase), algorithm);
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, key);
            // The Base64 text is decoded to bytes before decryption; a failure in decoding, key
            // setup or decryption leaves result null.
            byte[] decryptedBytes = cipher.doFinal(Base64Coder.decode(inputData));
            // new String without a charset decodes with the platform default charset.
            result = new String(decryptedBytes);
        } catch (Exception e) {
        }
        return result;
    }

    private byte[] deriveKeyBytes(String suppliedKey) {
        // For AES, you may need a 128-bit (16-byte) or 256-bit (32-byte) key.
        String shaStr = hashKeyHex(suppliedKey);
        // Each of the 16 hex characters becomes one byte, so the key is 16 bytes long, which AES
        // takes as a 128-bit key.
        byte[] tmpKeyBytes = shaStr.getBytes();
        return tmpKeyBytes;
    }

    private String hashKeyHex(String key) {
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.reset();
            digest.update(key.getBytes("UTF-8"));
            byte[] byteData = digest.digest();
            for (int i = 0; i < byteData.length; i++) {
                // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, so
                // byte 0x0a becomes "0a" rather than "a".
                sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
            }
        } catch (Exception e) {

        }
        // Keeps the first 16 of the 64 hex characters, which is the first 8 digest bytes.
        return sb.toString().substring(0, 16);
    }
}
