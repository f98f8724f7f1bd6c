/*
 * True only for a non-null string with non-blank text that is not exactly "null".
 */
package com.peldevo.walkmodule.util;

public class StringUtilMy {

    public static boolean stringAvalable(String str) {
        return str != null && str.trim().length() > 0 && !"null".equals(str);
    }
}
