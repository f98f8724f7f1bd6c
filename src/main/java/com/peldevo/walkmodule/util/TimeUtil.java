package com.peldevo.walkmodule.util;

import java.util.Locale;

public class TimeUtil {

    /**
     * A remaining time in milliseconds as "mm:ss", e.g. 65300 gives "01:05"; minutes go past 59.
     */
    public static String timeStamp2DateNew(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
