/*
 * Hashes a string with MD5 and writes the 16-byte digest as 32 lower-case hex characters;
 * FMDownloadCore uses it to turn a download URL into a file name.
 */
package vip.ddmao.soft.fmsdk.core;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class FMCrypto {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of text; "" for null or on failure.
     */
    public static String GetStringMd5(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The mask turns the signed byte into 0..255, and a one-digit result is padded, so
                // 0x0a becomes "0a" and every byte takes exactly two characters.
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (Exception e) {
            FMLogger.e("md5 error:" + e.toString());
        }
        return "";
    }
}
