/*
 * Callback for a report outcome, passing the returned logid on success.
 */
package com.miberen.bbdb.listener;

public interface ReportListener {
    void reportSuccess(String logid);
    void reportFail();
}
