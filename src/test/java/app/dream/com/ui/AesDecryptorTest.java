/*
 * Checks AesDecryptor against the JDK's own AES/CBC with no padding. A 16-byte text is encrypted
 * with the same IV and key strings, turned into hex, and must decrypt back; an empty input must
 * throw.
 */
package app.dream.com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.math.BigInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptorTest {
    private static final String IV = "fedcba9876543210";
    private static final String KEY = "0123456789abcdef";

    @Test
    public void decryptsHexCipherTextAndRefusesAnEmptyOne() throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(), "AES"), new IvParameterSpec(IV.getBytes()));
        byte[] sealed = cipher.doFinal("sixteen byte msg".getBytes());
        // %032x pads to 32 hex digits, the full 16 bytes, because BigInteger drops any leading
        // zero bytes of the cipher text.
        String hex = String.format("%032x", new BigInteger(1, sealed));

        assertEquals("sixteen byte msg", new String(new AesDecryptor(IV, KEY).decrypt(hex)));
        assertThrows(Exception.class, () -> new AesDecryptor(IV, KEY).decrypt(""));
    }
}
