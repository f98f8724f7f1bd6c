/*
 * Reports the laxin outcome, passing the returned task data on success.
 */
package com.miberen.bbdb.listener;

import com.miberen.bbdb.model.CashTaskReportBean;

public interface CashTaskLaxinReportListener {
    void reportSuccess(CashTaskReportBean.CashTaskData taskDailyBean);
    void reportFail();
}
