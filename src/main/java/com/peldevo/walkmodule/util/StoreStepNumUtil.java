package com.peldevo.walkmodule.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's walked steps, kept in preferences; the count starts again at 0 on a new day.
 */
public class StoreStepNumUtil {

    private static final String SP_NAME = "walk_step";
    private static final String KEY_DAY = "step_day";
    private static final String KEY_NUM = "step_num";

    /**
     * Adds addSteps to today's count, stores it and returns the new count; 0 just reads it.
     */
    public static synchronized int initStepNum(Context context, long addSteps) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        long num = 0;
        if (today.equals(sp.getString(KEY_DAY, ""))) {
            num = sp.getLong(KEY_NUM, 0);
        }
        if (addSteps > 0) {
            num += addSteps;
        }
        sp.edit().putString(KEY_DAY, today).putLong(KEY_NUM, num).apply();
        return (int) num;
    }
}
