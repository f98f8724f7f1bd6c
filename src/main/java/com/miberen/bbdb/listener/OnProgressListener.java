/*
 * Receives a progress widget together with a step value to show.
 */
package com.miberen.bbdb.listener;

import com.peldevo.walkmodule.weight.BaseProgress;

public interface OnProgressListener {
    void onProgress(BaseProgress progressBar, int step);
}
