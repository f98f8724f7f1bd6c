/*
 * Builder.build checks the URL and starts the service with the URL and folder as extras.
 * onStartCommand then reinstalls a file already finished in this process, ignores a URL already
 * downloading, or starts a worker thread. The worker streams into a .tmp file, renames it to the
 * APK name and hands the result to the main thread, which opens the installer or shows a failure
 * toast. The static set and map outlive each service instance, while running counts active workers
 * so the service stops only when the last one ends.
 */
package com.miberen.bbdb.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.miberen.bbdb.listener.EventProgressInfo;
import com.miberen.bbdb.util.LogUtil;
import com.peldevo.taskcenter.util.ApkUtil;
import com.room.basemodel.baseutils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Downloads the new APK into the app's files folder (under the store dir), posts the progress
 * (0-100) as EventProgressInfo on EventBus, then opens the system installer on it. Started through
 * {@link Builder}.
 */
public class UpdateService extends Service {

    private static final String EXTRA_URL = "downloadUrl";
    private static final String EXTRA_STORE_DIR = "storeDir";
    private static final String DEFAULT_STORE_DIR = "update";

    // URLs being downloaded, and the finished file of each URL, for this process. A second start
    // for a finished URL (the dialog's "立即安装") installs that file again without downloading.
    private static final Set<String> downloading = new HashSet<>();
    /**
     * Both collections are touched only while holding the lock on downloading, because the worker
     * thread and the main thread both read and write them.
     */
    private static final Map<String, String> downloaded = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Changed only on the main thread, in onStartCommand and in the runnable each worker posts, so
     * it needs no lock.
     */
    private int running = 0;

    public static class Builder {

        private final String downloadUrl;
        private String storeDir = DEFAULT_STORE_DIR;

        private Builder(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public static Builder create(String downloadUrl) {
            return new Builder(downloadUrl);
        }

        /**
         * A folder, relative to the app's files folder, that receives the APK.
         */
        public Builder setStoreDir(String storeDir) {
            if (!TextUtils.isEmpty(storeDir)) {
                this.storeDir = storeDir;
            }
            return this;
        }

        public void build(Context context) {
            if (context == null) {
                return;
            }
            if (TextUtils.isEmpty(downloadUrl)) {
                ToastUtils.showShort(context, "下载地址无效");
                return;
            }
            try {
                Intent intent = new Intent(context, UpdateService.class);
                intent.putExtra(EXTRA_URL, downloadUrl);
                intent.putExtra(EXTRA_STORE_DIR, storeDir);
                // From Android 8 a background app can get IllegalStateException here; the catch
                // only prints it, so no download starts and the caller is not told.
                context.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopIfIdle();
            return START_NOT_STICKY;
        }
        final String url = intent.getStringExtra(EXTRA_URL);
        String dir = intent.getStringExtra(EXTRA_STORE_DIR);
        final String storeDir = TextUtils.isEmpty(dir) ? DEFAULT_STORE_DIR : dir;
        if (TextUtils.isEmpty(url)) {
            stopIfIdle();
            return START_NOT_STICKY;
        }
        synchronized (downloading) {
            String done = downloaded.get(url);
            // A recorded path whose file is gone falls through and is downloaded again.
            if (done != null && new File(done).exists()) {
                postProgress(100);
                ApkUtil.installApk(getApplicationContext(), new File(done));
                stopIfIdle();
                return START_NOT_STICKY;
            }
            if (downloading.contains(url)) {
                // A second start while the URL is downloading does nothing; the first worker
                // installs when it ends.
                return START_NOT_STICKY;
            }
            // Marking the URL before the thread starts means a start arriving just after this sees
            // it as busy.
            downloading.add(url);
        }
        // Counted before the thread exists, so a later start that ends in stopIfIdle cannot stop
        // the service under this download.
        running++;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final File apk = download(url, storeDir);
                synchronized (downloading) {
                    // Removing the URL on failure too lets a later start try again; only a
                    // finished file is recorded.
                    downloading.remove(url);
                    if (apk != null) {
                        downloaded.put(url, apk.getAbsolutePath());
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (apk != null) {
                            ApkUtil.installApk(getApplicationContext(), apk);
                        } else {
                            ToastUtils.showShort(getApplicationContext(), "下载失败，请稍后重试");
                        }
                        running--;
                        stopIfIdle();
                    }
                });
            }
        }, "UpdateService");
        thread.setDaemon(true);
        thread.start();
        // Not sticky: if the process is killed, the system does not restart the service, and the
        // partial .tmp file stays until a new download overwrites it.
        return START_NOT_STICKY;
    }

    private void stopIfIdle() {
        if (running <= 0) {
            stopSelf();
        }
    }

    private File getStoreDir(String storeDir) {
        File base = null;
        try {
            // getExternalFilesDir can return null when shared storage is unavailable; then the
            // internal files folder is used.
            base = getExternalFilesDir(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (base == null) {
            base = getFilesDir();
        }
        File dir = new File(base, storeDir);
        if (!dir.exists()) {
            // If mkdirs fails, opening the .tmp file later throws and download returns null.
            dir.mkdirs();
        }
        return dir;
    }

    private static String fileName(String url) {
        String name = lastSegment(url);
        // Example: a URL path /a/App.APK gives App.APK, which is kept because the lower-cased name
        // ends in .apk; a path /get gives get, which becomes update.apk. URLs without an .apk name
        // therefore share update.apk.
        if (TextUtils.isEmpty(name) || !name.toLowerCase().endsWith(".apk")) {
            name = "update.apk";
        }
        return name;
    }

    private static String lastSegment(String url) {
        try {
            String path = new URL(url).getPath();
            int at = path.lastIndexOf('/');
            // The text after the last slash of the URL path, without any query; an unparsable URL
            // gives an empty string, which fileName turns into update.apk.
            return at >= 0 ? path.substring(at + 1) : path;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * @return the complete APK, or null on failure
     */
    private File download(String url, String storeDir) {
        File dir = getStoreDir(storeDir);
        File apk = new File(dir, fileName(url));
        File tmp = new File(dir, apk.getName() + ".tmp");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            postProgress(0);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            // HttpURLConnection follows redirects only within the same protocol, so a redirect
            // from http to https ends here with a 3xx code and a null result.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                LogUtil.e("update download http code " + code);
                return null;
            }
            // -1 when the server sends no length; then no percent is posted until 100 at the end.
            long total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            long done = 0;
            int last = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                if (total > 0) {
                    // 100 is posted only once the file is in place.
                    int progress = (int) Math.min(99, done * 100 / total);
                    // Posting only on a change keeps it to at most one event per percent.
                    if (progress != last) {
                        last = progress;
                        postProgress(progress);
                    }
                }
            }
            out.flush();
            out.close();
            out = null;
            // Fewer bytes than the declared length means the stream ended early; with an unknown
            // length this check is skipped.
            if (total > 0 && done != total) {
                LogUtil.e("update download incomplete " + done + "/" + total);
                tmp.delete();
                return null;
            }
            if (apk.exists()) {
                // The old APK is removed first because File.renameTo can fail when the target
                // already exists.
                apk.delete();
            }
            if (!tmp.renameTo(apk)) {
                LogUtil.e("update download rename failed");
                return null;
            }
            postProgress(100);
            return apk;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, from connecting to writing, deletes the partial file and yields null.
            tmp.delete();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void postProgress(int progress) {
        // Posted on whichever thread calls it: the worker during a download, or the main thread
        // for an already finished file. Subscribers choose their own thread mode.
        EventBus.getDefault().post(new EventProgressInfo(progress));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
