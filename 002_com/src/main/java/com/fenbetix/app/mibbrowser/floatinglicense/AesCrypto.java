/*
 * Converts text to and from AES ciphertext carried as lowercase hex. getRawKey derives a 128-bit
 * key from a seed through SecureRandom and returns it as hex. getEncrypt and getDecrypt turn that
 * hex key back into bytes and run the "AES" cipher over UTF-8 text. Each public method prints the
 * stack trace and returns an empty string when an exception reaches its catch block.
 */
package com.fenbetix.app.mibbrowser.floatinglicense;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>
 * Title:对配置文件进行加密的工具类
 * </p>
 */

public class AesCrypto {

    private static String bytesToHex(byte[] src) {
        int temp_check_code = AbstractLicenseServerDialog.getCheckCode();
        StringBuffer stringBuffer = new StringBuffer(2 * src.length);
        for (int i = 0; i < src.length; i++) {
            // Pads bytes below 16 with a leading zero so each byte yields two characters, e.g.
            // 0x0A becomes "0a".
            if ((src[i] & 0xFF) < 16) {
                stringBuffer.append("0");
            }
            stringBuffer.append(Long.toString((long) (src[i] & 0xFF), 16));
            // When the check code is nonzero (license state 0), the loop stops after the first
            // byte, so the result is only two characters long.
            if (temp_check_code != 0) {
                break;
            }

        }
        return stringBuffer.toString();
    }

    private static byte[] hexToBytes(String hex) {
        // An empty string gives null; an odd length drops the last character because length / 2
        // rounds down, e.g. "abc" yields one byte 0xab.
        if (hex.length() < 1) {
            return null;
        }
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; i++) {
            int high = Integer.parseInt(hex.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hex.substring(i * 2 + 1, i * 2 + 2), 16);
            // The high nibble times 16 plus the low nibble, e.g. "ff" gives 255, which the cast
            // stores as -1.
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    public static String getRawKey(String seed) {
        byte[] keyBytes = null;
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            SecureRandom random = new SecureRandom(seed.getBytes("UTF-8"));
            kgen.init(128, random);
            SecretKey secretKey = kgen.generateKey();
            keyBytes = secretKey.getEncoded();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return bytesToHex(keyBytes);
    }

    public static String getEncrypt(String content, String key) {
        // Runs outside the try: a non-hex character throws NumberFormatException to the caller. An
        // empty key yields null, which makes SecretKeySpec throw inside the try and return "".
        byte[] raw = hexToBytes(key);
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
            return bytesToHex(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getDecrypt(String content, String key) {
        // Like the key, the ciphertext is decoded outside the try, so bad hex in either one
        // escapes as NumberFormatException.
        byte[] decryptByte = hexToBytes(content);
        byte[] raw = hexToBytes(key);
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] original = cipher.doFinal(decryptByte);
            return new String(original, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
