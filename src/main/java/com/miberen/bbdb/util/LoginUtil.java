package com.miberen.bbdb.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.lzy.okgo.model.Response;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.constant.Constants;
import com.miberen.bbdb.model.AmountInfo;
import com.miberen.bbdb.model.ModuleConfigBean;
import com.room.basemodel.baseutils.GsonUtils;
import com.room.basemodel.callback.NormalTypeCallback;

import java.util.ArrayList;
import java.util.List;

public class LoginUtil {

    /** Message to the splash handler: the module config is stored in MainApp. */
    public static final int MSG_CONFIG_OK = 1;
    /** Message to the splash handler: the module config could not be had. */
    public static final int MSG_CONFIG_FAIL = 2;

    /** Withdrawal amounts (yuan) offered when the config names none. */
    private static final float[] DEFAULT_AMOUNTS = {0.3f, 1f, 5f, 10f, 20f, 50f};
    /** Gold coins per yuan. */
    private static final int COINS_PER_YUAN = 10000;

    /** Puts back the tab codes of the bottom menu before the config of this start arrives. */
    public static void initDefaultTab() {
        AdConfigUtil.homeTabCode = 1;
        AdConfigUtil.MoguTabCode = 2;
        AdConfigUtil.withDrawTabCode = 6;
        AdConfigUtil.mineTabCode = 7;
        AdConfigUtil.welfareTabCode = 8;
        AdConfigUtil.newsTabCode = 9;
    }

    /**
     * Fetches the module config (bottom tabs, ad switch, withdrawal amounts), stores it in
     * MainApp, then messages handler: MSG_CONFIG_OK when stored, MSG_CONFIG_FAIL otherwise.
     */
    public static void geAdConfigMsg(Activity activity, final Handler handler) {
        OkNetUtils.getBasePostRequest(activity, Constants.moduleConfig)
                .execute(new NormalTypeCallback<ModuleConfigBean>(ModuleConfigBean.class) {
                    @Override
                    public void onSuccess(Response<ModuleConfigBean> response) {
                        boolean stored = false;
                        try {
                            ModuleConfigBean bean = response.body();
                            if (bean != null && bean.getStatus() == 1 && bean.getData() != null) {
                                LogUtil.e("module config=" + GsonUtils.toJson(bean.getData()));
                                applyAdControl(bean.getData().getAd_control());
                                MainApp.instance.setDataBean(bean.getData());
                                stored = true;
                            } else {
                                LogUtil.e("module config refused: " + (bean == null ? "null" : bean.getMsg()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        handler.sendEmptyMessage(stored ? MSG_CONFIG_OK : MSG_CONFIG_FAIL);
                    }

                    @Override
                    public void onError(Response<ModuleConfigBean> response) {
                        super.onError(response);
                        handler.sendEmptyMessage(MSG_CONFIG_FAIL);
                    }
                });
    }

    /** is_show 2 turns the ads off; the rates split splash ads between CSJ and GDT. */
    private static void applyAdControl(ModuleConfigBean.ad_controlBean adControl) {
        if (adControl == null) {
            AdConfigUtil.isOpen = true;
            return;
        }
        AdConfigUtil.isOpen = adControl.getIs_show() != 2;
        if (adControl.getTtRate() + adControl.getGdtRate() > 0) {
            AdConfigUtil.ttRate = adControl.getTtRate();
            AdConfigUtil.gdtRate = adControl.getGdtRate();
        }
    }

    /**
     * The withdrawal amounts: those of the module config, else the defaults. Yuan and the gold
     * needed for it are both filled in; none is selected.
     */
    public static List<AmountInfo> initAmountMoney(Context context) {
        List<AmountInfo> list = new ArrayList<AmountInfo>();
        try {
            ModuleConfigBean.DataBean dataBean = MainApp.instance == null ? null : MainApp.instance.getDataBean();
            if (dataBean != null && dataBean.getCash() != null) {
                for (AmountInfo info : dataBean.getCash()) {
                    if (info != null) {
                        info.seleted = false;
                        list.add(info);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list.isEmpty()) {
            for (float yuan : DEFAULT_AMOUNTS) {
                AmountInfo info = new AmountInfo();
                info.setAmount_rmb(yuan);
                info.setAmount(yuan * COINS_PER_YUAN);
                list.add(info);
            }
        }
        return list;
    }
}
