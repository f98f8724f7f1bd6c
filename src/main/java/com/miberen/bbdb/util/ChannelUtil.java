package com.miberen.bbdb.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Distribution channel of this build, read from the manifest meta-data UMENG_CHANNEL.
 */
public class ChannelUtil {

    private static final String CHANNEL_KEY = "UMENG_CHANNEL";
    private static final String DEFAULT_CHANNEL = "official";

    private static String channel;

    /** The channel the analytics and the backend are told about. */
    public static String getMarketId(Context context) {
        if (TextUtils.isEmpty(channel)) {
            channel = readChannel(context);
        }
        return channel;
    }

    /** The channel name given to crash reporting and ad SDKs; the same channel as getMarketId. */
    public static String getULocalName(Context context) {
        return getMarketId(context);
    }

    private static String readChannel(Context context) {
        String value = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                Object raw = metaData.get(CHANNEL_KEY);
                if (raw != null) {
                    value = String.valueOf(raw);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(value) ? DEFAULT_CHANNEL : value;
    }
}
