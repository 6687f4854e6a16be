/*
 * Decrypts hex-encoded ciphertext with AES in CBC mode without padding, using a key and IV built
 * from the bytes of the two strings given to the constructor. A caller creates one instance and
 * then calls decrypt with a hex string. Before the cipher runs, hexToBytes turns each pair of hex
 * digits into one byte.
 */
package app.dream.com.ui;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {

    private IvParameterSpec iv;
    private SecretKeySpec key;
    private Cipher cipher;

    public AesDecryptor(String iv, String key) {
        this.iv = new IvParameterSpec(iv.getBytes());
        this.key = new SecretKeySpec(key.getBytes(), "AES");

        try {
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads two characters per byte, so "0aff" gives {10, -1}, and an odd-length string silently
     * drops its last character. Null, or fewer than two characters, returns null. A non-hex pair
     * throws NumberFormatException.
     */
    public static byte[] hexToBytes(String str) {
        if (str == null) {
            return null;
        } else if (str.length() < 2) {
            return null;
        } else {
            int len = str.length() / 2;
            byte[] buffer = new byte[len];
            for (int i = 0; i < len; i++) {
                buffer[i] = (byte) Integer.parseInt(
                        str.substring(i * 2, i * 2 + 2), 16);
            }
            return buffer;
        }
    }

    public byte[] decrypt(String ct) throws Exception {
        if (ct == null || ct.length() == 0) {
            throw new Exception("Empty string");
        }

        try {
            // The cipher is initialised again on every call with the same key and IV, so no state
            // carries over from an earlier decryption. With NoPadding the decoded length must be a
            // multiple of the 16-byte AES block, or doFinal throws; the catch below rewraps that
            // error.
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            return cipher.doFinal(hexToBytes(ct));
        } catch (Exception e) {
            throw new Exception("[decrypt] " + e.getMessage());
        }
    }
}
