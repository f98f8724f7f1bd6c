package com.miberen.bbdb.util;

import android.content.Context;

import java.text.DecimalFormat;
import java.util.Random;

public class StringUtilMy {

    private static Context currentActivity;

    public static boolean stringAvalable(String str) {
        return str != null && str.trim().length() > 0 && !"null".equals(str);
    }

    /**
     * 10000 coins make one yuan; at most two decimals, no trailing zeros.
     */
    public static String getYuan(long coins) {
        return new DecimalFormat("#.##").format(coins / 10000d);
    }

    /**
     * A number from min up to, but not including, max.
     */
    public static int random_my(int min, int max) {
        return min + new Random().nextInt(max - min);
    }

    public static void setCurrentActivity(Context context) {
        currentActivity = context;
    }
}
