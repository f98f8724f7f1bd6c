/*
 * Callback that hands a single boolean result back to its caller.
 */
package com.miberen.bbdb.listener;

public interface BlackPkgCallBack {
    void resultCallback(boolean k);
}
