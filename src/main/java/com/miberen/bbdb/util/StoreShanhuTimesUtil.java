/*
 * Counts calls per local day in the SharedPreferences file shanhuTimes, storing the count together
 * with the yyyy-MM-dd date it belongs to. storeTimes adds one on the same day and restarts at 1 on
 * a new day, while getCurentTimes returns 0 once the stored date is no longer today. isToday
 * compares a given timestamp's local date with today's and accepts either seconds or milliseconds.
 */
package com.miberen.bbdb.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StoreShanhuTimesUtil {

    private static final String storeTimeXml = "shanhuTimes";
    private static final String hasshowTimesKey = "showCount";
    private static final String dateKey = "date";


    public static void storeTimes(final Context context) {
        try {
            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(storeTimeXml, Context.MODE_PRIVATE);
            String storeDate = sharedPreferences.getString(dateKey,"");
            // On a new day this stale count is read but discarded by the else branch.
            int hasshowTimes = sharedPreferences.getInt(hasshowTimesKey,0);
            String todayDate = getDate();
            if (todayDate.equals(storeDate)) {
                sharedPreferences.edit().putInt(hasshowTimesKey,hasshowTimes+1).commit();
            } else {
                sharedPreferences.edit().putString(dateKey,todayDate).commit();
                sharedPreferences.edit().putInt(hasshowTimesKey,1).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static int getCurentTimes(final Context context) {
        int times = 0;
        try {
            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(storeTimeXml, Context.MODE_PRIVATE);
            String storeDate = sharedPreferences.getString(dateKey,"");
            String todayDate = getDate();
            if (todayDate.equals(storeDate)) {
                times = sharedPreferences.getInt(hasshowTimesKey,0);
            }
        } catch (Exception e) {
        }
        return times;
    }

    public static String getDate() {
        long milTime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(milTime);
        String timeStr = sdf.format(date);
        return timeStr;
    }

    public static String getDateInTime(long milTime) {
        try {
            String milTimeStr = String.valueOf(milTime);
            // A 10-digit value is treated as seconds and scaled by appending three zeros, so
            // 1,700,000,000 becomes 1,700,000,000,000; a value of any other length is used as
            // milliseconds.
            if (milTimeStr.length() ==10) {
                milTimeStr += "000";
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(Long.parseLong(milTimeStr));
            String timeStr = sdf.format(date);
            return timeStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    public static boolean isToday(long milTime) {
        try {
            String aimDate = getDateInTime(milTime);
            String todayStr = getDate();
            Log.e("aaa","aimDate=="+aimDate+"  todayStr="+todayStr);
            // On failure getDateInTime returns an empty string, which never equals today's date,
            // so such input gives false.
            if (StringUtilMy.stringAvalable(todayStr) && todayStr.equals(aimDate)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
