// Stand-in for the TMSDK coin module: saves ad app records, as JSON, in AppRetainSpUtil's store.
package com.tmsdk.module.coin;

import com.google.gson.Gson;

public class AppRetainUtil {

    public static void putDownloadAppToSp(String packageName, AppRetainModel model) {
        AppRetainSpUtil.getISharePreferenceImp().putString(packageName, new Gson().toJson(model));
    }

    public static void putInstalledAppToSp(String packageName, AppRetainModel model) {
        AppRetainSpUtil.getISharePreferenceImp().putString(packageName, new Gson().toJson(model));
    }
}
