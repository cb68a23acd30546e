/*
 * Decrypts hex-encoded AES-CBC ciphertext without padding and returns the plaintext bytes. The key
 * is the key text's bytes. The IV is the given string's bytes or, if that is null, the config's
 * sessionId bytes taken on the first decrypt and kept afterwards. Trailing zero bytes are stripped
 * from the result, and any failure is rethrown with a message starting with "[decrypt]".
 */
package com.cynetia.pw.utils;

import com.cynetia.pw.api.models.Config;
import com.cynetia.pw.config.AppConfig;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
    static char[] EMPTY_CHARS = {};
    private SecretKeySpec key;
    private IvParameterSpec iv;
    private Cipher cipher;
    private final Config config = AppConfig.getConfig();

    public AesDecryptor(String ivKey, String keyText) {
        if (ivKey != null)
        iv = new IvParameterSpec(ivKey.getBytes());

        // The key text's byte length must be a valid AES key size (16, 24 or 32), or cipher.init
        // fails inside decrypt.
        key = new SecretKeySpec(keyText.getBytes(), "AES");

        try {
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }

    public byte[] decrypt(String hex) throws Exception {
        if ((hex == null) || (hex.length() == 0)) { throw new Exception("Empty string"); }

        // Whichever IV is used must be 16 bytes for AES in CBC mode.
        if (iv == null)
            iv = new IvParameterSpec(config.sessionId.getBytes());

        try {
            cipher.init(Cipher.DECRYPT_MODE, key, iv);

            byte[] crypted = hexToBytes(hex);

            byte plainText[] = cipher.doFinal(crypted);

            if (plainText.length > 0) {
                int sub = 0;

                // Counts zero bytes back from the end. For example, "ab\0\0" gives sub 2 and
                // returns "ab", and an all-zero result becomes an empty array.
                for (int n = plainText.length - 1; n >= 0 && plainText[n] == 0; n--)
                    sub++;

                if (sub > 0) {
                    byte[] tmpArr = new byte[plainText.length - sub];
                    System.arraycopy(plainText, 0, tmpArr, 0, plainText.length - sub);
                    plainText = tmpArr;
                }
            }

            return plainText;
        } catch (Exception e) { throw new Exception("[decrypt] " + e.getMessage()); }
    }

    public static byte[] hexToBytes(String hex) {
        if (hex==null) {
            return null;
        } else if (hex.length() < 2) {
            return null;
        }

        else {
            // An odd trailing character is dropped: "0aF" yields the single byte 0x0a. Non-hex
            // pairs make parseInt throw NumberFormatException.
            int len = hex.length() / 2;
            byte[] buffer = new byte[len];

            for (int i=0; i<len; i++) {
                buffer[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            } return buffer;
        }
    }
}
