// Stand-in for OkServer 3 (com.lzy.okserver.download.DownloadTask): downloads one URL into a file with progress.
package com.lzy.okserver.download;

import android.os.Handler;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask implements Runnable {

    private static final long PROGRESS_INTERVAL_MS = 300;

    public final Progress progress;
    private final Request<File> request;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<Object, DownloadListener>();

    public DownloadTask(String tag, Request<File> request, String folder) {
        this.request = request;
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.folder = folder;
        progress.status = Progress.NONE;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.put(listener.tag, listener);
            }
        }
        return this;
    }

    /** Keeps the task in OkDownload under its tag. */
    public DownloadTask save() {
        // Keeps the task only in memory, while OkServer's save() also writes its progress to its
        // database.
        OkDownload.getInstance().addTask(progress.tag, this);
        return this;
    }

    /** Queues the download unless it is already waiting or running. */
    public DownloadTask start() {
        synchronized (progress) {
            // A finished task downloads again here, while OkServer reports a still-complete file
            // as finished without fetching it again.
            if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
                return this;
            }
            progress.status = Progress.WAITING;
            progress.exception = null;
        }
        save();
        OkDownload.getInstance().getExecutor().execute(this);
        return this;
    }

    @Override
    public void run() {
        progress.status = Progress.LOADING;
        // Every run starts over from byte zero, while OkServer resumes a download from its saved
        // size with a Range request.
        progress.currentSize = 0;
        progress.fraction = 0;
        post(new ListenerCall() {
            @Override
            public void call(DownloadListener listener) {
                listener.onStart(progress);
            }
        });
        Response raw = null;
        try {
            raw = OkGo.getInstance().getOkHttpClient().newCall(request.generateRequest()).execute();
            if (!raw.isSuccessful()) {
                throw new IOException("HTTP " + raw.code() + " " + raw.message() + " for " + progress.url);
            }
            ResponseBody body = raw.body();
            if (body == null) {
                throw new IOException("empty body for " + progress.url);
            }
            File dir = new File(progress.folder);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            progress.fileName = fileName(raw);
            File file = new File(dir, progress.fileName);
            File part = new File(dir, progress.fileName + ".part");
            progress.filePath = file.getAbsolutePath();
            progress.totalSize = body.contentLength();
            writeBody(body.byteStream(), part);
            if (file.exists() && !file.delete()) {
                throw new IOException("cannot replace " + file);
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot rename " + part);
            }
            final File done = file;
            progress.totalSize = progress.currentSize;
            progress.fraction = 1f;
            progress.status = Progress.FINISH;
            post(new ListenerCall() {
                @Override
                public void call(DownloadListener listener) {
                    listener.onProgress(progress);
                    listener.onFinish(done, progress);
                }
            });
        } catch (Exception e) {
            progress.status = Progress.ERROR;
            progress.exception = e;
            post(new ListenerCall() {
                @Override
                public void call(DownloadListener listener) {
                    listener.onError(progress);
                }
            });
        } finally {
            if (raw != null) {
                raw.close();
            }
        }
    }

    private void writeBody(InputStream in, File part) throws IOException {
        FileOutputStream out = new FileOutputStream(part);
        try {
            byte[] buffer = new byte[8192];
            long lastPost = System.currentTimeMillis();
            long lastSize = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                progress.currentSize += read;
                if (progress.totalSize > 0) {
                    progress.fraction = progress.currentSize * 1f / progress.totalSize;
                }
                long now = System.currentTimeMillis();
                if (now - lastPost >= PROGRESS_INTERVAL_MS) {
                    progress.speed = (progress.currentSize - lastSize) * 1000 / (now - lastPost);
                    lastPost = now;
                    lastSize = progress.currentSize;
                    post(new ListenerCall() {
                        @Override
                        public void call(DownloadListener listener) {
                            listener.onProgress(progress);
                        }
                    });
                }
            }
        } finally {
            out.close();
            in.close();
        }
    }

    /** From Content-Disposition, else the last path segment of the URL, else the tag. */
    private String fileName(Response raw) {
        String disposition = raw.header("Content-Disposition");
        if (disposition != null) {
            int index = disposition.indexOf("filename=");
            if (index >= 0) {
                String name = disposition.substring(index + "filename=".length()).replace("\"", "").trim();
                int end = name.indexOf(';');
                if (end >= 0) {
                    name = name.substring(0, end).trim();
                }
                if (!TextUtils.isEmpty(name)) {
                    return new File(name).getName();
                }
            }
        }
        HttpUrl url = raw.request().url();
        List<String> segments = url.pathSegments();
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        if (!TextUtils.isEmpty(last)) {
            return last;
        }
        return String.valueOf(Math.abs(progress.tag.hashCode()));
    }

    private interface ListenerCall {
        void call(DownloadListener listener);
    }

    private void post(final ListenerCall listenerCall) {
        final List<DownloadListener> current;
        synchronized (listeners) {
            current = new ArrayList<DownloadListener>(listeners.values());
        }
        Handler delivery = OkGo.getInstance().getDelivery();
        delivery.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : current) {
                    listenerCall.call(listener);
                }
            }
        });
    }
}
