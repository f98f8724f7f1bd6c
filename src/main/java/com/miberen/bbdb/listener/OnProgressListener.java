package com.miberen.bbdb.listener;

import com.miberen.bbdb.widget.BaseProgress;

/**
 * Gets the progress bar itself along with its current step value.
 */
public interface OnProgressListener {
    void onProgress(BaseProgress progressBar, int step);
}
