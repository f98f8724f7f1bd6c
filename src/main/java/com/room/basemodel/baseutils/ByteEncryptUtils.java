package com.room.basemodel.baseutils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Light obfuscation of request payloads: the UTF-8 bytes XOR-ed with a repeating key, then
 * Base64 (standard alphabet, no line breaks).
 */
public class ByteEncryptUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final byte[] KEY = "room.basemodel".getBytes(UTF_8);

    public static String encryptByteTask(String s) {
        if (s == null) {
            return "";
        }
        byte[] data = s.getBytes(UTF_8);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
        }
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
