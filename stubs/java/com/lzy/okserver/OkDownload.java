// Stand-in for OkServer 3 (com.lzy.okserver.OkDownload): keeps the download tasks and runs them on worker threads.
package com.lzy.okserver;

import android.os.Environment;

import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OkDownload {

    private static volatile OkDownload instance;

    private final Map<String, DownloadTask> taskMap = new ConcurrentHashMap<String, DownloadTask>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final String folder;

    private OkDownload() {
        folder = new File(Environment.getExternalStorageDirectory(), "download").getAbsolutePath();
    }

    public static OkDownload getInstance() {
        if (instance == null) {
            synchronized (OkDownload.class) {
                if (instance == null) {
                    instance = new OkDownload();
                }
            }
        }
        return instance;
    }

    /** The task known under tag, or a new one for request. */
    public static DownloadTask request(String tag, Request<File> request) {
        DownloadTask task = getInstance().taskMap.get(tag);
        if (task == null) {
            task = new DownloadTask(tag, request, getInstance().folder);
        }
        return task;
    }

    public void addTask(String tag, DownloadTask task) {
        taskMap.put(tag, task);
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
