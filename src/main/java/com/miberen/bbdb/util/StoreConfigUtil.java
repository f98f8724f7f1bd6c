/*
 * Caches one configuration string per local calendar day in the SharedPreferences file
 * configStrgery. storeTimes saves the string together with today's yyyy-MM-dd date, and
 * getTodayConfig returns it only while that date still matches, so a string stored yesterday reads
 * back as empty.
 */
package com.miberen.bbdb.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StoreConfigUtil {

    private static final String storeTimeXml = "configStrgery";
    private static final String dateKey = "date";
    private static final String configContKey = "configContent";


    public static void storeTimes(final Context context,String contStr) {
        try {
            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(storeTimeXml, Context.MODE_PRIVATE);

            String date = getDate();
            // A string that StringUtilMy.stringAvalable rejects is ignored, leaving any earlier
            // cache and its date untouched.
            if (StringUtilMy.stringAvalable(contStr)) {
                sharedPreferences.edit().putString(dateKey, date).commit();
                sharedPreferences.edit().putString(configContKey, contStr).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getTodayConfig(Context context) {
        String todayCont = "";
        try {
            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(storeTimeXml, Context.MODE_PRIVATE);
            String storeDate = sharedPreferences.getString(dateKey,"");
            String todayDate = getDate();
            if (todayDate.equals(storeDate)) {
                todayCont = sharedPreferences.getString(configContKey, "");
            }
        } catch (Exception e) {
        }
        return todayCont;
    }

    private static String getDate() {
        long milTime = System.currentTimeMillis();
        // The date uses the device's default zone, so the cache expires at local midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(milTime);
        String timeStr = sdf.format(date);
        return timeStr;
    }

}
