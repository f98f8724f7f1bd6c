/*
 * Saves and reads back a single rank id string in the SharedPreferences file rankid under the key
 * rankidKey. getCurentRankId returns an empty string when nothing is stored or the read fails.
 */
package com.miberen.bbdb.util;

import android.content.Context;
import android.content.SharedPreferences;

public class StoreRankIdUtil {

    private static final String storeTimeXml = "rankid";
    private static final String hasshowTimesKey = "rankidKey";


    public static void storeRankId(Context context, String rankId) {
        try {
            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(storeTimeXml, Context.MODE_PRIVATE);
            // Passing null for rankId removes the key, so the getter then returns an empty string.
            sharedPreferences.edit().putString(hasshowTimesKey,rankId).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String getCurentRankId(Context context) {
        String rankId = "";
        try {
            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(storeTimeXml, Context.MODE_PRIVATE);
            rankId = sharedPreferences.getString(hasshowTimesKey,"");

        } catch (Exception e) {
        }
        return rankId;
    }
}
