package com.miberen.bbdb.util;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.constant.Constants;
import com.miberen.bbdb.model.AdBoundRuleBean;
import com.miberen.bbdb.model.AdStrategyNew;
import com.miberen.bbdb.model.StrategysBean;
import com.room.basemodel.callback.NormalTypeCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds the ad strategy of the backend: which platforms take turns for each ad type, and which
 * platforms the ad rules switch off. The Store*StrgeryUtil classes rotate over the lists, and the
 * vendor utilities ask adPlatformAvalable before every load.
 */
public class StrategyConNew {

    /**
     * Platform rotation per ad type (5 reward video, 12 express/feed, 1 interstitial, 4 splash),
     * sorted by listorder. null until a strategy reply has been read.
     */
    public static List<StrategysBean.Infos> listVideo;
    public static List<StrategysBean.Infos> listExpress;
    public static List<StrategysBean.Infos> listInter;
    public static List<StrategysBean.Infos> listSplash;

    /**
     * Reads today's stored strategy at once, then asks Strategy/info for the current one and
     * stores that for the rest of the day.
     */
    public static void updateConfig(Activity activity) {
        final Context context = activity.getApplicationContext();
        try {
            AdStrategyNew.Data todayData = DataUtil.parseData(StoreConfigUtil.getTodayConfig(context));
            if (todayData != null) {
                setStrategys(todayData.getStrategys());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            PostRequest<AdStrategyNew> request = OkNetUtils.getBasePostRequest(context, Constants.ADStrategy_URL_NEW);
            request.execute(new NormalTypeCallback<AdStrategyNew>(AdStrategyNew.class) {
                @Override
                public void onSuccess(Response<AdStrategyNew> response) {
                    try {
                        AdStrategyNew bean = response.body();
                        if (bean == null || bean.getStatus() != 1 || bean.getData() == null) {
                            LogUtil.e("广告策略获取失败");
                            return;
                        }
                        List<StrategysBean> strategys = bean.getData().getStrategys();
                        if (strategys == null || strategys.size() == 0) {
                            LogUtil.e("广告策略为空");
                            return;
                        }
                        setStrategys(strategys);
                        StoreConfigUtil.storeTimes(context, new Gson().toJson(bean));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Response<AdStrategyNew> response) {
                    LogUtil.e("广告策略请求出错");
                    super.onError(response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks adbound/rule for the ad black rule and the view cap. The black rule goes to
     * AdConfigUtil.adBlackRule. When sx_rule.user_bound is 1 the user may watch sx_rule.ad_num
     * videos in this process (AdConfigUtil.user_bound, read by ShowVideoUtil); otherwise there is
     * no cap (-1).
     */
    public static void getAdBoundRule(Activity activity) {
        try {
            Context context = activity.getApplicationContext();
            PostRequest<AdBoundRuleBean> request = OkNetUtils.getBasePostRequest(context, Constants.adbound_rule_url);
            request.execute(new NormalTypeCallback<AdBoundRuleBean>(AdBoundRuleBean.class) {
                @Override
                public void onSuccess(Response<AdBoundRuleBean> response) {
                    try {
                        AdBoundRuleBean bean = response.body();
                        if (bean == null || bean.getStatus() != 1 || bean.getData() == null) {
                            LogUtil.e("广告规则获取失败");
                            return;
                        }
                        AdBoundRuleBean.Data data = bean.getData();
                        AdConfigUtil.adBlackRule = data.getAd_black_rule();
                        AdBoundRuleBean.Sx_rule sxRule = data.getSx_rule();
                        if (sxRule != null && sxRule.getUser_bound() == 1) {
                            AdConfigUtil.user_bound = sxRule.getAd_num();
                        } else {
                            AdConfigUtil.user_bound = -1;
                        }
                        LogUtil.e("广告规则 user_bound=" + AdConfigUtil.user_bound);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Response<AdBoundRuleBean> response) {
                    LogUtil.e("广告规则请求出错");
                    super.onError(response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether an ad of adType may be loaded from platformId. Without a black rule every platform
     * may load. is_black 0 switches off every ad; is_black 1 switches off the black_info entries
     * whose own is_black is 1.
     */
    public static boolean adPlatformAvalable(Context context, int adType, int platformId) {
        try {
            AdBoundRuleBean.Ad_black_rule blackRule = AdConfigUtil.adBlackRule;
            if (blackRule == null) {
                return true;
            }
            if (blackRule.getIs_black() == 0) {
                LogUtil.e("广告已关闭 adType=" + adType + " platformId=" + platformId);
                return false;
            }
            List<AdBoundRuleBean.Black_info> blackInfos = blackRule.getBlack_info();
            if (blackInfos != null) {
                for (AdBoundRuleBean.Black_info info : blackInfos) {
                    if (info != null && info.getAd_type() == adType && info.getPlarform_id() == platformId
                            && info.getIs_black() == 1) {
                        LogUtil.e("广告平台已屏蔽 adType=" + adType + " platformId=" + platformId);
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The first strategy of each ad type is used; types without a strategy keep their list.
     */
    private static void setStrategys(List<StrategysBean> strategys) {
        if (strategys == null) {
            return;
        }
        List<StrategysBean.Infos> video = null;
        List<StrategysBean.Infos> express = null;
        List<StrategysBean.Infos> inter = null;
        List<StrategysBean.Infos> splash = null;
        for (StrategysBean strategy : strategys) {
            if (strategy == null || strategy.getInfos() == null) {
                continue;
            }
            int adType = strategy.getAd_type();
            if (adType == AdConfigUtil.video_ad_type && video == null) {
                video = sortInfos(strategy.getInfos());
            } else if (adType == AdConfigUtil.express_ad_type && express == null) {
                express = sortInfos(strategy.getInfos());
            } else if (adType == AdConfigUtil.inter_ad_type && inter == null) {
                inter = sortInfos(strategy.getInfos());
            } else if (adType == AdConfigUtil.splash_ad_type && splash == null) {
                splash = sortInfos(strategy.getInfos());
            }
        }
        if (video != null) {
            listVideo = video;
        }
        if (express != null) {
            listExpress = express;
        }
        if (inter != null) {
            listInter = inter;
        }
        if (splash != null) {
            listSplash = splash;
        }
        LogUtil.e("广告策略 video=" + size(listVideo) + " express=" + size(listExpress)
                + " inter=" + size(listInter) + " splash=" + size(listSplash));
    }

    private static List<StrategysBean.Infos> sortInfos(List<StrategysBean.Infos> infos) {
        List<StrategysBean.Infos> sorted = new ArrayList<>();
        for (StrategysBean.Infos info : infos) {
            if (info != null) {
                sorted.add(info);
            }
        }
        Collections.sort(sorted, new Comparator<StrategysBean.Infos>() {
            @Override
            public int compare(StrategysBean.Infos o1, StrategysBean.Infos o2) {
                return o1.getListorder() < o2.getListorder() ? -1 : (o1.getListorder() == o2.getListorder() ? 0 : 1);
            }
        });
        return sorted;
    }

    private static int size(List<StrategysBean.Infos> list) {
        return list == null ? 0 : list.size();
    }
}
