/*
 * Callback for show, close, error and cancel; onLoadSuccess defaults to doing nothing.
 */
package com.miberen.bbdb.listener;

public interface TmsdkAdListener {
    void onShow();
    void onClose(boolean showad);
    void onError();
    void onCancel();

    default void onLoadSuccess() {
    }
}
