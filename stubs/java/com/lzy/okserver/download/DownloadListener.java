// Stand-in for OkServer 3 (com.lzy.okserver.download.DownloadListener): what a download reports, on the main thread.
package com.lzy.okserver.download;

import com.lzy.okgo.model.Progress;

import java.io.File;

public abstract class DownloadListener {

    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }

    public abstract void onStart(Progress progress);

    /** Several times a second while bytes arrive, and once more at the end. */
    public abstract void onProgress(Progress progress);

    /** progress.exception holds the cause. */
    public abstract void onError(Progress progress);

    public abstract void onFinish(File file, Progress progress);
}
