/*
 * Fetches an ad's app file over HTTP and hands it to the installer. start checks the URL and
 * claims it in a process-wide set, so each URL is downloaded only once at a time. It then runs
 * download on a daemon thread that releases the claim when it ends. download reuses a finished
 * non-empty file, or streams into a temporary file, checks its length and renames it. Only then
 * does it report onDownloaded and onInstallStart and call FMPackage.installApk. HTTP, length,
 * rename and I/O failures report onDownloadFail and return before the install.
 */
package vip.ddmao.soft.fmsdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;
import com.tencent.qqpim.discovery.AdDisplayModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads the APK of a download ad into the app's cache folder "fmsdk" and opens the system
 * installer on it. The listener is called from the download thread.
 */
public class FMDownloadCore {

    public interface FMDownloadListener {
        void onDownloadFail(AdMetaInfo adMetaInfo, AdDisplayModel adDisplayModel, String message);

        void onDownloadProgress(AdMetaInfo adMetaInfo, AdDisplayModel adDisplayModel, int progress);

        void onDownloadStart(AdMetaInfo adMetaInfo, AdDisplayModel adDisplayModel);

        void onInstallStart(AdMetaInfo adMetaInfo, AdDisplayModel adDisplayModel);

        void onDownloaded(AdMetaInfo adMetaInfo, AdDisplayModel adDisplayModel, String saveFile);
    }

    // URLs being downloaded in this process, so a second tap does not start the same file twice.
    private static final Set<String> downloadingUrls = new HashSet<>();

    /**
     * Milliseconds: 15 s to connect, and 30 s of silence allowed between reads. Going past either
     * throws, which lands in download's catch and becomes onDownloadFail.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    private final Context context;
    private final AdMetaInfo adMetaInfo;
    private final AdDisplayModel displayModel;
    private FMDownloadListener downloadListener;

    public FMDownloadCore(Context context, AdMetaInfo adMetaInfo, AdDisplayModel displayModel) {
        this.context = context;
        this.adMetaInfo = adMetaInfo;
        this.displayModel = displayModel;
    }

    public void setDownloadListener(FMDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void start() {
        // A null model counts as an empty URL and is reported right away on the caller's thread,
        // unlike the other callbacks, which come from the download thread.
        final String url = displayModel == null ? null : displayModel.appDownloadUrl;
        if (TextUtils.isEmpty(url)) {
            if (downloadListener != null) {
                downloadListener.onDownloadFail(adMetaInfo, displayModel, "download url is empty");
            }
            return;
        }
        // The check and the add happen under one lock, so two concurrent starts for the same URL
        // cannot both pass. The second returns without any callback.
        synchronized (downloadingUrls) {
            if (downloadingUrls.contains(url)) {
                FMLogger.d("already downloading:" + url);
                return;
            }
            downloadingUrls.add(url);
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url);
                } finally {
                    synchronized (downloadingUrls) {
                        downloadingUrls.remove(url);
                    }
                }
            }
        }, "FMDownloadCore");
        thread.setDaemon(true);
        thread.start();
    }

    private File getSaveDir() {
        File dir = null;
        try {
            // The external cache may be missing (null) or may throw; in either case the internal
            // cache dir is used instead.
            dir = context.getExternalCacheDir();
        } catch (Exception e) {
            FMLogger.e("external cache error:" + e.toString());
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File saveDir = new File(dir, "fmsdk");
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        return saveDir;
    }

    private void download(String url) {
        File saveDir = getSaveDir();
        // The name comes from the URL, so the same ad reuses a finished file instead of fetching it
        // again. A partial download is kept under ".tmp" and only renamed once complete.
        String name = FMCrypto.GetStringMd5(url);
        File apkFile = new File(saveDir, name + ".apk");
        File tmpFile = new File(saveDir, name + ".apk.tmp");

        // Reported before the cache check, so a listener sees onDownloadStart even when a finished
        // file is reused and no request is made.
        if (downloadListener != null) {
            downloadListener.onDownloadStart(adMetaInfo, displayModel);
        }
        // Only a missing or empty file triggers a download. An existing non-empty file goes
        // straight to onDownloaded and the install.
        if (!(apkFile.exists() && apkFile.length() > 0)) {
            HttpURLConnection connection = null;
            InputStream in = null;
            OutputStream out = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setInstanceFollowRedirects(true);
                int code = connection.getResponseCode();
                // Only 200 is accepted. Anything else, such as 206 or 404, reports "http code N"
                // and returns; the finally block still disconnects.
                if (code != HttpURLConnection.HTTP_OK) {
                    if (downloadListener != null) {
                        downloadListener.onDownloadFail(adMetaInfo, displayModel, "http code " + code);
                    }
                    return;
                }
                // getContentLength returns -1 when the server sends no length. In that case no
                // progress is reported inside the loop and the completeness check is skipped.
                long total = connection.getContentLength();
                in = connection.getInputStream();
                out = new FileOutputStream(tmpFile);
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastProgress = -1;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    if (total > 0) {
                        // Percent of bytes so far. With total 20000, the first 8192-byte read
                        // gives 819200 / 20000 = 40. done is a long, so done * 100 does not
                        // overflow for large files.
                        int progress = (int) (done * 100 / total);
                        // Only whole-percent changes are reported.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            if (downloadListener != null) {
                                downloadListener.onDownloadProgress(adMetaInfo, displayModel, progress);
                            }
                        }
                    }
                }
                out.flush();
                // The stream is closed before the rename so the file is complete. It is set to
                // null so the finally block does not close it a second time.
                out.close();
                out = null;
                // A stream that ends early, for example after 15000 of 20000 bytes, deletes the
                // partial file and fails instead of saving it.
                if (total > 0 && done != total) {
                    tmpFile.delete();
                    if (downloadListener != null) {
                        downloadListener.onDownloadFail(adMetaInfo, displayModel, "incomplete download");
                    }
                    return;
                }
                // Reached only when the target is missing or empty. An empty leftover is deleted
                // because File.renameTo is not guaranteed to overwrite an existing file.
                if (apkFile.exists()) {
                    apkFile.delete();
                }
                if (!tmpFile.renameTo(apkFile)) {
                    if (downloadListener != null) {
                        downloadListener.onDownloadFail(adMetaInfo, displayModel, "save file failed");
                    }
                    return;
                }
                // Makes listeners end at 100. With an unknown length lastProgress is still -1
                // here; with a known length the loop may already have sent 100, and then nothing
                // is repeated.
                if (lastProgress != 100 && downloadListener != null) {
                    downloadListener.onDownloadProgress(adMetaInfo, displayModel, 100);
                }
            } catch (Exception e) {
                FMLogger.e("download error:" + e.toString());
                tmpFile.delete();
                if (downloadListener != null) {
                    downloadListener.onDownloadFail(adMetaInfo, displayModel, e.toString());
                }
                return;
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e) {
                    FMLogger.e("close error:" + e.toString());
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        // Reached both after a fresh download and when a cached file is reused.
        String path = apkFile.getAbsolutePath();
        if (downloadListener != null) {
            downloadListener.onDownloaded(adMetaInfo, displayModel, path);
            downloadListener.onInstallStart(adMetaInfo, displayModel);
        }
        // An install failure is only logged. No onDownloadFail follows, since onDownloaded has
        // already been sent.
        try {
            FMPackage.installApk(context, path);
        } catch (Exception e) {
            FMLogger.e("install error:" + e.toString());
        }
    }
}
