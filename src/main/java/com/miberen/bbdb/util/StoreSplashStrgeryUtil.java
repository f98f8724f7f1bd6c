package com.miberen.bbdb.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.miberen.bbdb.model.StrategysBean;

import java.util.List;

/**
 * Rotates through StrategyConNew.listSplash. Each entry is used for its getNum() shows, then the
 * next entry, wrapping back to the first. The state lives in the "splashDayTimes" preferences.
 */
public class StoreSplashStrgeryUtil {

    public static final String storeTimeXml = "splashDayTimes";
    private static final String hasshowTimesKey = "showCount";
    private static final String platformIdKey = "platformId";
    private static final String platformOrderKey = "platformOrderKey";



    public static void storeTimes(final Context context) {
        try {
            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(storeTimeXml, Context.MODE_PRIVATE);

            // Defaults to 1, so the first call with no stored state moves the count to 2.
            int hasShowTimes = sharedPreferences.getInt(hasshowTimesKey,1);
            List<StrategysBean.Infos> listSplash = StrategyConNew.listSplash;
            if (listSplash!=null && listSplash.size() >0) {
                int plartForm = sharedPreferences.getInt(platformIdKey, listSplash.get(0).getPlarform_id());
                int order = sharedPreferences.getInt(platformOrderKey, 0);
                LogUtil.e("hasShowTimes="+hasShowTimes+ "  plartForm="+plartForm);
                // 3 applies only when the stored order is outside the list. Values below 1 become
                // 1, so each entry gets at least one show.
                int maxNum = 3;
                if (order>=0 && order<listSplash.size()) {
                    maxNum = listSplash.get(order).getNum();
                }
                if (maxNum<1) {
                    maxNum = 1;
                }
                // Example with nums [2, 1]: count 1 at order 0 becomes count 2. The next call
                // moves to order 1 with count 1, and the call after that wraps back to order 0.
                if (hasShowTimes < maxNum) {
                    sharedPreferences.edit().putInt(hasshowTimesKey, hasShowTimes + 1).commit();
                    sharedPreferences.edit().putInt(platformIdKey, plartForm).commit();
                    sharedPreferences.edit().putInt(platformOrderKey, order).commit();
                } else {
                    // A stored order at or past the last index wraps to order 0.
                    if (order<listSplash.size()-1) {
                        sharedPreferences.edit().putInt(hasshowTimesKey, 1).commit();
                        sharedPreferences.edit().putInt(platformIdKey, listSplash.get(order+1).getPlarform_id()).commit();
                        sharedPreferences.edit().putInt(platformOrderKey, order+1).commit();
                    } else {
                        sharedPreferences.edit().putInt(hasshowTimesKey, 1).commit();
                        sharedPreferences.edit().putInt(platformIdKey, listSplash.get(0).getPlarform_id()).commit();
                        sharedPreferences.edit().putInt(platformOrderKey, 0).commit();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getCurentPlatformId(Context context) {
        int plartForm = 3;
        try {
            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(storeTimeXml, Context.MODE_PRIVATE);
            List<StrategysBean.Infos> listSplash = StrategyConNew.listSplash;
            if (listSplash!=null && listSplash.size() >0) {
                // With no stored value, the first entry's platform id is used. With a null or
                // empty list the fallback is 3.
                plartForm = sharedPreferences.getInt(platformIdKey, listSplash.get(0).getPlarform_id());
            } else {
                plartForm = sharedPreferences.getInt(platformIdKey, 3);
            }
        } catch (Exception e) {
        }
        return plartForm;
    }
    public static int getCurentOrder(Context context) {
        int plartForm = 0;
        try {
            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(storeTimeXml, Context.MODE_PRIVATE);
            plartForm = sharedPreferences.getInt(platformOrderKey, 0);
        } catch (Exception e) {
        }
        return plartForm;
    }
    /**
     * Returns the platform id after curentOrder, wrapping to the first entry. Returns 3 when the
     * list is null or empty.
     */
    public static int getNextPlatform(Context context, int curentOrder) {
        int plartForm = 3;
        try {
            List<StrategysBean.Infos> listSplash = StrategyConNew.listSplash;
            if (listSplash!=null && listSplash.size() >0) {
                if (curentOrder+1<listSplash.size()) {
                    plartForm = listSplash.get(curentOrder+1).getPlarform_id();
                } else {
                    plartForm = listSplash.get(0).getPlarform_id();
                }
            }
        } catch (Exception e) {
        }
        return plartForm;
    }

    /**
     * Returns curentOrder + 1, or 0 when that would pass the end or the list is null or empty.
     */
    public static int getNextPosIndex(Context context, int curentOrder) {
        int platFormOrder = 0;
        try {
            List<StrategysBean.Infos> listSplash = StrategyConNew.listSplash;
            if (listSplash!=null && listSplash.size() >0) {
                if (curentOrder+1<listSplash.size()) {
                    platFormOrder = curentOrder+1;
                }
            }
        } catch (Exception e) {
        }
        return platFormOrder;
    }

}
