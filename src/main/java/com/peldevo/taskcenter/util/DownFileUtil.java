/*
 * Downloads an APK from a URL on a background thread into a cache file named after the URL's MD5,
 * drives a progress dialog through Handler messages, and installs the file when the download
 * succeeds. downApk claims the URL in the shared ConstantTask.downloadingApkList, runs downApp,
 * then releases the URL, hides the dialog and installs on success. downApp first probes the
 * content length and reuses a cached file when it is complete and the right size. Otherwise it
 * deletes that file, downloads from byte 0 and posts show (1) and update (3) messages. The
 * download reports success only when the written length equals the announced length.
 */
package com.peldevo.taskcenter.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.peldevo.taskcenter.constant.ConstantTask;
import com.peldevo.taskcenter.weight.ProgressDialog;
import com.peldevo.walkmodule.util.MD5Utils;
import com.ljy.ttmt.R;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.StringUtilMy;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownFileUtil {
    /**
     * Created lazily by getSingleton; volatile so the double-checked locking there publishes a
     * fully built instance.
     */
    private static volatile DownFileUtil singleton;
    ProgressDialog progressDialog;
    private Context context;
    public static final int FLAG_SHOW = 1;
    public static final int FLAG_HIND = 2;
    public static final int FLAG_UPDATE = 3;

    /**
     * Built with the no-argument Handler constructor, so messages are handled on the looper of the
     * thread that created this instance, while downApk's worker thread only posts to it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                int what = msg.what;
                if (progressDialog != null) {
                    if (what == FLAG_SHOW) {
                        if (progressDialog.isShowing()) {
                            // An already visible dialog is dismissed before show() is called
                            // again.
                            progressDialog.dismiss();
                        }
                        progressDialog.show();
                    } else if (what == FLAG_HIND) {
                        progressDialog.dismiss();
                    } else if (what == FLAG_UPDATE) {
                        // The progress arrives boxed as an Integer from obtainMessage(3, i) in
                        // downApp and is unboxed here.
                        int value = (int) msg.obj;
                        boolean dialogShowing = progressDialog.isShowing();
                        Log.e("aaa", "dialogShowing===" + String.valueOf(dialogShowing));
                        // Progress is applied only while the dialog is visible, so updates that
                        // arrive after the hide message are dropped.
                        if (dialogShowing) {
                            progressDialog.refreshView(value);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while touching the dialog is swallowed so it never escapes
                // handleMessage.
                e.printStackTrace();
            }
        }
    };

    /**
     * Only the first caller's context is used, since later calls return the existing instance
     * whatever context they pass.
     */
    public static DownFileUtil getSingleton(Context context) {
        if (singleton == null) {
            synchronized (DownFileUtil.class) {
                if (singleton == null) {
                    singleton = new DownFileUtil(context);
                }
            }
        }
        return singleton;
    }

    public DownFileUtil(Context context) {
        this.context = context;
        // Each instance owns its own dialog, so only messages sent through this instance's handler
        // affect it.
        progressDialog = new ProgressDialog(context, R.style.Custom_Progress);
    }

    public void downApk(final Context mContext, final String mDownloadUrl) {
        // Returns quietly, with no thread started, when StringUtilMy.stringAvalable rejects the
        // URL.
        if (!StringUtilMy.stringAvalable(mDownloadUrl)) {
            return;
        }
        // The check and the add share one lock on the shared list, so two concurrent calls for the
        // same URL cannot both start a download.
        synchronized (ConstantTask.downloadingApkList) {
            if (ConstantTask.downloadingApkList.contains(mDownloadUrl)) {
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
                    // The same URL always maps to the same file name, which is what lets downApp
                    // find and reuse an earlier download.
                    String downloadFile = MD5Utils.encode(mDownloadUrl) + ".apk";
                    boolean downState = downApp(mContext, mDownloadUrl, diskCacheDir, downloadFile);
                    try {
                        // The URL is released whatever downApp returned, so a failed download can
                        // be retried by a later call.
                        synchronized (ConstantTask.downloadingApkList) {
                            ConstantTask.downloadingApkList.remove(mDownloadUrl);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Message 2 is FLAG_HIND and is sent after both success and failure, so the
                    // dialog closes before any install starts.
                    handler.sendMessage(handler.obtainMessage(2));
                    LogUtil.e("downState=" + downState);
                    if (downState) {
                        String downApkPath = diskCacheDir + downloadFile;
                        LogUtil.e("downApkPath==" + downApkPath);
                        ApkUtil.installApk(mContext, new File(downApkPath));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }


    /**
     * fileDir is the directory and pathDir the file name inside it; returns true only when the
     * file on disk ends up exactly contentLength bytes long.
     */
    public boolean downApp(Context context, String pathUrl, String fileDir, String pathDir) {
        HttpURLConnection httpConnection = null;
        BufferedInputStream bis = null;
        RandomAccessFile raf = null;
        try {
            // Opens a separate connection only to read the announced length; getHttpConnection
            // returns null when the URL cannot be opened.
            HttpURLConnection lengthConnection = getHttpConnection(pathUrl);
            if (lengthConnection == null) {
                return false;
            }
            long contentLength;
            try {
                // getContentLength yields -1 when the server sends no length, which the check
                // below treats as failure.
                contentLength = lengthConnection.getContentLength();
            } finally {
                lengthConnection.disconnect();
            }
            if (contentLength <= 0) {
                return false;
            }
            File file = new File(fileDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            String pathUri = fileDir + "/" + pathDir;
            file = new File(pathUri);
            // A cached file is kept only if ApkUtil.isCompleteFile accepts it and its size matches
            // the server's length; otherwise it is deleted and fetched again from scratch.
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
            // The dialog is shown only when a real download starts, not when a cached file is
            // reused.
            handler.sendMessage(handler.obtainMessage(1));
            URL url = new URL(pathUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setConnectTimeout(25000);
            httpConnection.setReadTimeout(25000);
            httpConnection.setRequestMethod("GET");
            // With range at 0 the request asks for the whole file, so both 206 and 200 responses
            // carry the full body.
            httpConnection.setRequestProperty("Range", "bytes=" + range + "-");
            httpConnection.connect();
            int code = httpConnection.getResponseCode();
            LogUtil.e("code==" + code);
            // Any other status returns false without creating or writing the file.
            if (code == HttpURLConnection.HTTP_PARTIAL || code == HttpURLConnection.HTTP_OK) {
                bis = new BufferedInputStream(httpConnection.getInputStream());
                // Mode "rwd" makes each write reach storage synchronously.
                raf = new RandomAccessFile(pathUri, "rwd");
                raf.seek(range);
                int size = 0;
                byte[] buf = new byte[1024];
                while (-1 != (size = bis.read(buf))) {
                    range += size;
                    raf.write(buf, 0, size);
                    if (contentLength > 0) {
                        // Example: 512000 of 1024000 bytes gives 0.5 × 100 = 50, sent as progress
                        // 50; one message is posted per chunk of up to 1024 bytes.
                        float v = ((float) range / contentLength) * 100;
                        int i = (int) v;
                        handler.sendMessage(handler.obtainMessage(3, i));
                    }
                }
                if (file.exists() && contentLength != 0) {
                    if (file.length() == contentLength) {
                        // Only an exact size match counts as success.
                        return true;
                    }
                    // a file larger than announced is treated as corrupt
                    if (file.length() > contentLength) {
                        file.delete();
                    }
                }

            }
            // A file shorter than announced stays on disk, and the next call deletes it at the
            // size check above before downloading again.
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
     * Returns an unconnected GET connection with 10-second timeouts, or null if the URL is
     * malformed or cannot be opened.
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
