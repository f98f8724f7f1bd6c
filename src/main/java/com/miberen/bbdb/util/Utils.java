package com.miberen.bbdb.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.miberen.bbdb.R;
import com.miberen.bbdb.activity.WebActivity;
import com.miberen.bbdb.constant.Constants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class Utils {

    /**
     * Request code of the web pages opened for a task; TaskCenterFragHome reads their result.
     */
    public static final int REQUEST_CODE_WEB_TASK = 1012;

    private static final long CLICK_INTERVAL = 1000;
    private static long lastClickTime = 0;

    /**
     * Signed in means the account id saved at login (guest or WeChat) is set.
     */
    public static boolean isLoginState(Context context) {
        return PreferencesUtils.getIntSp(context, Constants.SP_UID) > 0;
    }

    /**
     * Click guard: true at most once a second, so a double tap acts once.
     */
    public static boolean isTimeEnabled() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < CLICK_INTERVAL && now >= lastClickTime) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * a / b rounded half up to scale decimals; 0 when b is 0.
     */
    public static double div(int a, int b, int scale) {
        if (b == 0) {
            return 0;
        }
        return new BigDecimal(a).divide(new BigDecimal(b), scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static void copyText(Context context, String text) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
            Toast.makeText(context, context.getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 138****5678 for an 11-digit number; anything shorter is returned as it is.
     */
    public static String secretePhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static boolean isInstallWchat(Context context) {
        return AppUtil.isInstall(context, "com.tencent.mm");
    }

    /**
     * Opens url in WebActivity; showHeader shows its title bar.
     */
    public static void gotoNoHeaderWebActivity(Context context, String url, boolean showHeader) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showHeader", showHeader);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens url in WebActivity for a task row: the page hands type and position back with its
     * result, so the fragment can update that row.
     */
    public static void gotoNoHeaderWebActivityParam(Fragment fragment, String url, boolean showHeader, int type, int position) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showHeader", showHeader);
        intent.putExtra("type", type);
        intent.putExtra("position", position);
        fragment.startActivityForResult(intent, REQUEST_CODE_WEB_TASK);
    }

    /**
     * Count-down text: "mm:ss", or "HH:mm:ss" from one hour up.
     */
    public static String homeRedFormatTime(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }
}
