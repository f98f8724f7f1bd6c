package com.miberen.bbdb.util;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

/**
 * Looks up the device's OAID (the advertising id of the MSA alliance) through the analytics
 * SDK and hands it to the updater; the answer may come on a worker thread.
 */
public class MiitHelper1 {

    private final AppIdsUpdater appIdsUpdater;

    public MiitHelper1(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        UMConfigure.getOaid(context.getApplicationContext(), new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                LogUtil.e("MiitHelper1 oaid=" + oaid);
                if (appIdsUpdater != null) {
                    appIdsUpdater.OnIdsAvalid(oaid == null ? "" : oaid);
                }
            }
        });
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }
}
