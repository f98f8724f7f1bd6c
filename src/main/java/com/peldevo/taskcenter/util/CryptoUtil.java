/*
 * Static byte and string helpers. A repeating-key XOR combined with Base64 turns text into a
 * transportable string and back. Other helpers give lowercase hex MD5 digests of strings and files
 * and convert between bytes, hex text and streams. XOR is its own inverse, so the same key both
 * encodes and decodes. Text becomes bytes through getBytes() with the platform default charset, so
 * both ends of a round trip must share that charset.
 */
package com.peldevo.taskcenter.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class CryptoUtil {

    public static String GetDecryptoString(String plainString, String xorFlag) {
        // Reverses GetEncryptString: it Base64-decodes, XORs with the same key and then builds
        // text. For example, byte 0x61 XOR key byte 0x20 gives 0x41, and a second XOR gives back
        // 0x61.
        return new String(xorEncrypt(base64decodeToBytes(plainString), xorFlag.getBytes()));
    }

    public static String GetEncryptString(String plainString, String xorFlag) {
        // The XOR runs first and Base64 with flag 2, NO_WRAP, runs second, so the result has no
        // line breaks.
        byte[] encrypt = xorEncrypt(plainString.getBytes(), xorFlag.getBytes());
        return base64encode(encrypt);
    }

    public static final InputStream byte2Input(byte[] buf) {
        return new ByteArrayInputStream(buf);
    }

    public static final byte[] input2byte(InputStream inStream) throws IOException {
        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
        byte[] buff = new byte[64];

        int rc;
        // Reads in 64-byte chunks until read returns -1 or 0. The stream is left open for the
        // caller to close.
        while ((rc = inStream.read(buff, 0, 64)) > 0) {
            swapStream.write(buff, 0, rc);
        }

        byte[] in2b = swapStream.toByteArray();
        return in2b;
    }

    public static void xorEncryptFile(String srcPath, String destPath, String xmlKey) {
        try {
            File file = new File(srcPath);
            File descFile = new File(destPath);
            byte[] keybyte = xmlKey.getBytes();
            int keySize = keybyte.length;
            FileInputStream fInputStream = new FileInputStream(file);
            FileOutputStream fOutPutStream = new FileOutputStream(descFile);

            int readByte;
            // read returns -1 only at end of stream, so the test keeps every byte value from 0 to
            // 255.
            while ((readByte = fInputStream.read()) > -1) {
                // every byte is combined with the first key byte
                int keyIndex = 0 % keySize;
                fOutPutStream.write(readByte ^ keybyte[keyIndex]);
            }

            fOutPutStream.flush();
            fOutPutStream.close();
            fInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String xorEncryptString(String srcPath, String xorKey) {
        // Returns the raw XOR result as text with no Base64 step, so the output can hold bytes
        // that are not valid text in the default charset.
        return new String(xorEncrypt(srcPath.getBytes(), xorKey.getBytes()));
    }

    public static byte[] xorEncrypt(byte[] srcBuffer, byte[] keyBuffer) {
        // Works in place: srcBuffer itself is changed and returned. The key repeats, so with a
        // 3-byte key the byte at index 4 uses key[1]. Null or empty input comes back as it was. A
        // non-empty input with an empty key throws ArithmeticException from the modulo.
        if (srcBuffer != null && srcBuffer.length != 0) {
            for (int i = 0; i < srcBuffer.length; ++i) {
                int keyIndex = i % keyBuffer.length;
                srcBuffer[i] ^= keyBuffer[keyIndex];
            }
        }

        return srcBuffer;
    }

    public static String base64encode(String text) {
        String str = new String(Base64.encode(text.getBytes(), 2));
        return str;
    }

    public static String base64encode(byte[] text) {
        String str = new String(Base64.encode(text, 2));
        return str;
    }

    public static String base64decodeToString(String text) {
        // Flag 0 is Base64.DEFAULT.
        String str = new String(Base64.decode(text.getBytes(), 0));
        return str;
    }

    public static byte[] base64decodeToBytes(String text) {
        byte[] decoded = Base64.decode(text.getBytes(), 0);
        return decoded;
    }

    public static String GetFileMd5(String strFilePath) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            File f = new File(strFilePath);
            InputStream fis = new FileInputStream(f);
            byte[] buffer = new byte[4096];
            long length = f.length();
            long totalRead = 0L;

            // Reads until the file length measured at the start is covered. Thread.interrupted
            // both checks and clears the interrupt flag, and stopping early returns the digest of
            // only the bytes read so far. Any exception, such as a missing file, gives an empty
            // string.
            while (totalRead < length && !Thread.interrupted()) {
                int readBytes = fis.read(buffer);
                totalRead += (long) readBytes;
                digest.update(buffer, 0, readBytes);
            }

            fis.close();
            return BytesToHexString(digest.digest());
        } catch (Exception e) {
            return "";
        }
    }

    public static String GetStringMd5(String data) {
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            // Digests the default-charset bytes of the text and returns an empty string if MD5
            // cannot be obtained.
            messagedigest.update(data.getBytes(), 0, data.getBytes().length);
            byte[] bMd5Values = messagedigest.digest();
            return BytesToHexString(bMd5Values);
        } catch (Exception e) {
            return "";
        }
    }

    public static String BytesToHexString(byte[] bv) {
        StringBuilder strSb = new StringBuilder("");
        if (bv != null && bv.length > 0) {
            for (int i = 0; i < bv.length; ++i) {
                // Shifts and masks to the high nibble and then the low nibble, so each byte gives
                // exactly two lowercase digits: 0x0A gives "0a" and -1 gives "ff". Null or empty
                // input returns null, not an empty string.
                strSb.append(Integer.toHexString(bv[i] >> 4 & 15));
                strSb.append(Integer.toHexString(bv[i] & 15));
            }

            String strRet = strSb.toString();
            return strRet;
        } else {
            return null;
        }
    }

    public static String bytesToHex(byte[] bytes) {
        String hexString = "";
        int length = bytes.length;

        for (int i = 0; i < length; ++i) {
            byte b = bytes[i];
            // Pads values below 16 with a leading zero, giving the same text as BytesToHexString
            // for non-empty input. An empty array gives an empty string.
            if ((b & 255) < 16) {
                hexString = hexString + "0" + Integer.toHexString(b & 255);
            } else {
                hexString = hexString + Integer.toHexString(b & 255);
            }
        }

        return hexString;
    }

    public static byte[] hexToBytes(String hex) {
        int len = hex.length() / 2;
        byte[] result = new byte[len];

        for (int i = 0; i < len; ++i) {
            // Takes two characters per byte, so an odd-length string drops its last character and
            // "abc" gives the single byte 0xab. Values above 127 wrap through byteValue, so "ff"
            // becomes -1. Non-hex characters throw NumberFormatException.
            result[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).byteValue();
        }

        return result;
    }
}
