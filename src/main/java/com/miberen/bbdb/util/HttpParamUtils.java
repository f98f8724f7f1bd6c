package com.miberen.bbdb.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.constant.Constants;
import com.miberen.bbdb.model.CommonParam;
import com.peldevo.taskcenter.model.LocalDeviceInfo;
import com.room.basemodel.base.BaseApplication;
import com.room.basemodel.baseutils.GsonUtils;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.UUID;

/**
 * The common parameter "b" that goes with every request and web page: the JSON of CommonParam
 * (user id, session token, device identity, channel, version, ...) in URL-safe Base64.
 */
public class HttpParamUtils {

    /** User store, written by the login screens. */
    private static final String KEY_UID = "user_uid";
    /** Save store: session token of the last login. */
    private static final String KEY_TOKEN = "user_token";
    /** Save store: device identity the account was registered with (JSON of LocalDeviceInfo). */
    private static final String KEY_LOCAL_DEVICE = "local_device_info";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** Whether url goes to one of the app's own hosts, the only pages that get the common parameter. */
    public static boolean isAppHost(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && host.toLowerCase(Locale.ROOT).endsWith(".example");
    }

    public static String initCommonParam(Context context) {
        if (context == null) {
            context = BaseApplication.getAppContext();
        }
        CommonParam param = new CommonParam();
        try {
            int uid = getUid(context);
            param.setUid(uid);
            param.setUserid(String.valueOf(uid));
            param.setToken(getToken(context));

            LocalDeviceInfo local = getLocalDeviceInfo(context);
            param.setAi(getDeviceKey(context, local));
            param.setI(local != null && !TextUtils.isEmpty(local.imei) ? local.imei : DeviceUtils.getImei(context));
            param.setOaid(getOaid(context, local));

            String packageName = context.getPackageName();
            param.setPackageName(packageName);
            param.setVersion(getVersionName(context));
            param.setChannel(ChannelUtil.getMarketId(context));
            param.setBrand(DeviceUtils.getBrand());
            param.setModel(DeviceUtils.getModel());
            param.setOsversion(Build.VERSION.SDK_INT);
            param.setSdk_int(Build.VERSION.SDK_INT);
            param.setSdk_release(DeviceUtils.getVersion());
            String net = NetWorkUtil.getNetworkType(context);
            param.setNet(net);
            param.setIsWifi("wifi".equals(net) ? 1 : 0);
            param.setStamptime(String.valueOf(System.currentTimeMillis() / 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] json = GsonUtils.toJson(param).getBytes(UTF_8);
        return Base64.encodeToString(json, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /** The signed-in user's id, 0 before the first login. */
    public static int getUid(Context context) {
        if (context == null) {
            context = BaseApplication.getAppContext();
        }
        int uid = 0;
        try {
            uid = PreferencesUtils.getIntSp(context, KEY_UID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uid != 0 ? uid : MainApp.uid;
    }

    public static String getToken(Context context) {
        return PreferencesUtils.getSaveStringSp(context, KEY_TOKEN);
    }

    /**
     * Records the session of a login answer before the caller sees it, so that the requests the
     * caller sends right away already carry the new user.
     */
    public static void saveLoginSession(Context context, int uid, String token) {
        if (uid == 0) {
            return;
        }
        MainApp.uid = uid;
        PreferencesUtils.putIntSp(context, KEY_UID, uid);
        PreferencesUtils.putSaveStringSp(context, KEY_TOKEN, token == null ? "" : token);
    }

    /** Keeps the device identity the server has for this account; later requests send it. */
    public static void saveLocalDeviceInfo(LocalDeviceInfo deviceInfo) {
        Context context = BaseApplication.getAppContext();
        if (context == null || deviceInfo == null) {
            return;
        }
        PreferencesUtils.putSaveStringSp(context, KEY_LOCAL_DEVICE, GsonUtils.toJson(deviceInfo));
    }

    private static LocalDeviceInfo getLocalDeviceInfo(Context context) {
        String json = PreferencesUtils.getSaveStringSp(context, KEY_LOCAL_DEVICE);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonUtils.fromJson(json, LocalDeviceInfo.class);
    }

    /**
     * The saved android id, else this device's, else an id made once for this installation (for
     * devices that hide the android id).
     */
    private static String getDeviceKey(Context context, LocalDeviceInfo local) {
        if (local != null && !TextUtils.isEmpty(local.android_id)) {
            return local.android_id;
        }
        String androidId = DeviceUtils.getAndroidId(context);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        String generated = PreferencesUtils.getSaveStringSp(context, Constants.SP_DEVICEID);
        if (TextUtils.isEmpty(generated)) {
            generated = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            PreferencesUtils.putSaveStringSp(context, Constants.SP_DEVICEID, generated);
        }
        return generated;
    }

    private static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String getOaid(Context context, LocalDeviceInfo local) {
        if (local != null && !TextUtils.isEmpty(local.oaid)) {
            return local.oaid;
        }
        if (!TextUtils.isEmpty(MainApp.oaid)) {
            return MainApp.oaid;
        }
        return PreferencesUtils.getStringSp(context, "device_oaid");
    }
}
