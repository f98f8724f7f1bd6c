/*
 * Logs a download's start, progress and end, and is registered under the tag passed to the base
 * listener. A finished file whose name ends in .apk, in any letter case, goes to
 * ApkUtil.installApk with the activity; any other file gets a toast with its path. A failure shows
 * a toast.
 */
package com.miberen.bbdb.listener;

import android.app.Activity;
import android.widget.Toast;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;
import com.miberen.bbdb.util.LogUtil;
import com.peldevo.taskcenter.util.ApkUtil;

import java.io.File;

/**
 * Follows a download started from a click action; a finished APK is handed to the installer.
 */
public class NormalClickDownListener extends DownloadListener {

    private final Activity activity;

    public NormalClickDownListener(String tag, Activity activity) {
        super(tag);
        this.activity = activity;
    }

    @Override
    public void onStart(Progress progress) {
        LogUtil.e("download start: " + progress.url);
    }

    @Override
    public void onProgress(Progress progress) {
        // The cast truncates the percentage: a fraction of 0.456 logs 45%.
        LogUtil.e("download " + progress.url + " " + (int) (progress.fraction * 100) + "%");
    }

    @Override
    public void onError(Progress progress) {
        LogUtil.e("download failed: " + progress.url);
        // The toast is shown only while the activity is not finishing.
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, "下载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFinish(File file, Progress progress) {
        LogUtil.e("download finished: " + (file == null ? "" : file.getAbsolutePath()));
        // Without an activity or a file, the end is only logged.
        if (activity == null || file == null) {
            return;
        }
        // The check ignores case, so 'Game.APK' is installed too.
        if (file.getName().toLowerCase().endsWith(".apk")) {
            ApkUtil.installApk(activity, file);
        } else if (!activity.isFinishing()) {
            Toast.makeText(activity, "已下载到" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        }
    }
}
