/*
 * Downloads an APK to a cache file named after the URL's MD5 and installs it, reporting to a
 * Handler the caller supplies instead of showing a dialog. downApk claims the URL in the shared
 * ConstantTask.downloadingApkList, runs downApp on a new thread and then releases the URL. It
 * sends message 2 and installs on success, or sends message 5 on failure. While the download runs,
 * downApp sends progress as message 3 with an integer percentage. The caller's Handler must be
 * non-null and decides on which thread these messages are handled.
 */
package com.peldevo.taskcenter.util;

import android.content.Context;
import android.os.Handler;

import com.peldevo.taskcenter.constant.ConstantTask;
import com.peldevo.walkmodule.util.MD5Utils;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.StringUtilMy;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownFileUtilNoDialog {
    private static volatile DownFileUtilNoDialog singleton;
    private Context context;

    /**
     * The first caller's context is kept; later calls get the same instance regardless of the
     * context they pass.
     */
    public static DownFileUtilNoDialog getSingleton(Context context) {
        if (singleton == null) {
            synchronized (DownFileUtilNoDialog.class) {
                if (singleton == null) {
                    singleton = new DownFileUtilNoDialog(context);
                }
            }
        }
        return singleton;
    }

    public DownFileUtilNoDialog(Context context) {
        this.context = context;
    }

    public void downApk(final Context mContext, final String mDownloadUrl, final Handler handler) {
        synchronized (ConstantTask.downloadingApkList) {
            // Validation and the duplicate check both happen under the lock, so an invalid or
            // already running URL returns without starting a thread.
            if (!StringUtilMy.stringAvalable(mDownloadUrl) || ConstantTask.downloadingApkList.contains(mDownloadUrl)) {
                return;
            }
            ConstantTask.downloadingApkList.add(mDownloadUrl);
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String diskCacheDir = ApkUtil.getDiskCachePath(mContext) + "/file/";
                    String downloadFile = MD5Utils.encode(mDownloadUrl) + ".apk";
                    boolean downState = downApp(mContext, mDownloadUrl, diskCacheDir, downloadFile, handler);
                    try {
                        // Releasing the URL before reporting lets a handler reacting to message 5
                        // start a retry that will not be rejected as a duplicate.
                        synchronized (ConstantTask.downloadingApkList) {
                            ConstantTask.downloadingApkList.remove(mDownloadUrl);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.e("downState=" + downState);
                    if (downState) {
                        //下载成功
                        handler.sendMessage(handler.obtainMessage(2));
                        String downApkPath = diskCacheDir + downloadFile;
                        LogUtil.e("downApkPath==" + downApkPath);
                        ApkUtil.installApk(mContext, new File(downApkPath));
                    } else {//下载失败
                        handler.sendMessage(handler.obtainMessage(5));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }


    /**
     * Same download rules as the dialog-based variant: reuse a complete cached file of the right
     * size, otherwise download from byte 0 and succeed only on an exact length match.
     */
    public boolean downApp(Context context, String pathUrl, String fileDir, String pathDir, Handler handler) {
        HttpURLConnection httpConnection = null;
        BufferedInputStream bis = null;
        RandomAccessFile raf = null;
        try {
            HttpURLConnection probeConnection = getHttpConnection(pathUrl);
            // If getHttpConnection returned null, this call throws, and the catch below turns it
            // into a false result.
            long contentLength = probeConnection.getContentLength();
            probeConnection.disconnect();
            if (contentLength <= 0) {
                return false;
            }
            File file = new File(fileDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            String pathUri = fileDir + "/" + pathDir;
            file = new File(pathUri);
            if (file.exists()) {
                if (ApkUtil.isCompleteFile(context, pathUri)) {
                    if (file.length() == contentLength) {
                        return true;
                    }
                }
                file.delete();
            }
            long range = 0;
            if (contentLength > 0 && range > contentLength) {
                file = new File(pathUri);
                if (file.exists()) {
                    file.delete();
                }
            }
            URL url = new URL(pathUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setConnectTimeout(25000);
            httpConnection.setReadTimeout(25000);
            httpConnection.setRequestMethod("GET");
            httpConnection.setRequestProperty("Range", "bytes=" + range + "-");
            httpConnection.connect();
            int code = httpConnection.getResponseCode();
            LogUtil.e("code==" + code);
            if (code == HttpURLConnection.HTTP_PARTIAL || code == HttpURLConnection.HTTP_OK) {
                bis = new BufferedInputStream(httpConnection.getInputStream());
                raf = new RandomAccessFile(pathUri, "rwd");
                raf.seek(range);
                int size = 0;
                byte[] buf = new byte[1024];
                while (-1 != (size = bis.read(buf))) {
                    range += size;
                    raf.write(buf, 0, size);
                    if (contentLength > 0) {
                        float v = ((float) range / contentLength) * 100;
                        int i = (int) v;
                        // Progress goes straight to the caller's handler, for example 50 when half
                        // of the announced bytes are written.
                        handler.sendMessage(handler.obtainMessage(3, i));
                    }
                }
                if (file.exists() && contentLength != 0) {
                    if (file.length() == contentLength) {
                        return true;
                    }
                    // a file larger than announced is treated as corrupt
                    if (file.length() > contentLength) {
                        file.delete();
                    }
                }

            }
            // A short file is left in place and is deleted by the size check on the next attempt.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("异常" + e.getMessage());
            return false;
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
    }

    /**
     * Returns an unconnected GET connection with 10-second timeouts, or null if opening it fails.
     */
    private static HttpURLConnection getHttpConnection(String path) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("GET");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return conn;
    }
}
