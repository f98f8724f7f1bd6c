/*
 * Sends fire-and-forget POST reports: daily activity, ad scene/action events, ad error codes,
 * granted permissions and enabled accessibility service packages. It also checks a server-supplied
 * package list against installed apps. Each report gets a request from
 * OkNetUtils.getBasePostRequest, adds form params and executes with a NormalTypeCallback that
 * mostly just logs the body and status. getBlackPkg is the only call that hands a result back. It
 * parses the response on a new thread, uploads the first installed match through uploadBlackPkg,
 * and passes true or false to the listener. updateSignShanhuState marks a daily task finished
 * locally, then sends reportShanhuNoReward once per remaining round from a background thread.
 */
package com.peldevo.taskcenter.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.peldevo.taskcenter.adapter.TaskDailyAdapter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.room.basemodel.baseutils.GsonUtils;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.listener.BlackPkgCallBack;
import com.miberen.bbdb.model.NormalCallBack;
import com.miberen.bbdb.model.TaskCenterBean;
import com.miberen.bbdb.util.AppUtil;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.StringUtilMy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description:参数上报相关
 */
public class ReportUtil {
    /**
     * Process-wide static, null until setLastReport is first called; reads and writes are not
     * synchronized.
     */
    private static ReportInfo lastReport; //最近一次点击相关信息

    public static void setLastReport(ReportInfo data){
        lastReport = data;
    }
    public static ReportInfo getLastReport(){
        return lastReport;
    }

    /**
     * Pairs an item id with one of the ReportScene codes.
     */
    public static class ReportInfo{
        public long id;
        public int scene;

        public ReportInfo(long id, int scene){
            this.id = id;
            this.scene = scene;
        }
    }

    /**
     * Values meant for the "scene" parameter of adReport.
     */
    public static class ReportScene{
        public static final int LuckyDraw = 1;//幸运抽奖
        public static final int AnswerQuestions = 2;//每日答题
        public static final int GuessIdiom = 3;//猜成语
        public static final int ScratchOff = 4;//刮刮乐
        public static final int OpenRedPacket = 5;//拆红包
        public static final int Sign = 6;//签到
        public static final int TaskReward = 7;//任务奖励
        public static final int Collection = 8;//领吧费
    }

    /**
     * Values meant for the "type" parameter of adReport.
     */
    public static class ReportAction{
        public static final int SHOW = 1;//展示上报
        public static final int CLICK = 2;//点击上报
        public static final int DOWNLOAD = 3;//下载上报
        public static final int INSTALL = 4;//安装上报
    }

    /**
     * 日活上报
     * @param context 上下文
     */
    public static void dailyActiveReport(Context context){
        // The outer try only covers building and enqueueing the request; response problems are
        // handled inside onSuccess.
        try {
            PostRequest request = OkNetUtils.getBasePostRequest(context, "http://report.example/index.php/adreport/daily_active");
            request.params("type","app");
            request.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
                @Override
                public void onSuccess(Response<NormalCallBack> response) {
                    try {
                        LogUtil.e("dailyActiveReport onSuccess...");
                        if(response == null){
                            return;
                        }
                        // body() is the NormalCallBack parsed by NormalTypeCallback and can be
                        // null, so it is checked before getStatus.
                        NormalCallBack data = response.body();
                        LogUtil.e("dailyActiveReport result:" + GsonUtils.toJson(data));
                        if(data == null){
                            return;
                        }
                        int status = data.getStatus();
                        // A status other than 1 is only logged: nothing is retried and the caller
                        // is never told.
                        if(status != 1){
                            LogUtil.e("dailyActiveReport result status:" + status);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Response<NormalCallBack> response) {
                    LogUtil.e("dailyActiveReport onError...");
                    // super.onError keeps the base callback's own error handling after the log
                    // line.
                    super.onError(response);
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 广告行为上报
     * @param context 上下文
     */
    public static void adReport(Context context,int scene,int type){
        // scene and type are sent as given with no range check. Unlike dailyActiveReport, nothing
        // here is wrapped in try, so an exception while building the request reaches the caller.
        LogUtil.e("adReport: scene="+ scene +",type="+type);
        PostRequest request = OkNetUtils.getBasePostRequest(context, "http://report.example/index.php/adreport");
        request.params("scene",scene);
        request.params("type",type);
        request.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                LogUtil.e("adReport onSuccess...");
                if (response == null) {
                    return;
                }
                NormalCallBack data = response.body();
                LogUtil.e("adReport result:" + GsonUtils.toJson(data));
                if (data == null) {
                    return;
                }
                int status = data.getStatus();
                if (status != 1) {
                    LogUtil.e("adReport result status:" + status);
                }
            }

            @Override
            public void onError(Response<NormalCallBack> response) {
                LogUtil.e("adReport onError...");
                super.onError(response);
            }
        });

    }
    /**
     * 安全防护后台查询黑名单包名
     */
    public static void getBlackPkg(final Activity context, BlackPkgCallBack blackPkgCallBack){
        // No extra params are added; the list comes back for the base request params alone.
        PostRequest request = OkNetUtils.getBasePostRequest(context, "http://report.example/index.php/prevention/black_app");
        request.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(final Response<NormalCallBack> response) {
                // Parsing calls AppUtil.isInstall per listed package and may start an upload, so
                // it runs on a new thread, one per response.
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        final boolean isBlack = parseBlackData(response,context);
                        // The success path hands the result back through runOnUiThread, which is
                        // why the method takes an Activity.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If the listener throws on the first call, the catch calls it a
                                // second time with false, so a listener can see true and then
                                // false.
                                try {
                                    if(isBlack){
                                        if(blackPkgCallBack!=null){
                                            blackPkgCallBack.resultCallback(true);
                                        }
                                    } else {
                                        if(blackPkgCallBack!=null){
                                            blackPkgCallBack.resultCallback(false);
                                        }
                                    }
                                } catch (Exception e){
                                    e.printStackTrace();
                                    if(blackPkgCallBack!=null){
                                        blackPkgCallBack.resultCallback(false);
                                    }
                                }
                            }
                        });
                    }
                }.start();
            }

            @Override
            public void onError(Response<NormalCallBack> response) {
                super.onError(response);
                // A failed request counts as no match: the listener gets false directly in
                // onError.
                if(blackPkgCallBack!=null){
                    blackPkgCallBack.resultCallback(false);
                }
            }
        });
    }

    /**
     * 解析请求到的黑名单包名
     * @param response 回调数据
     * @param activity 上下文
     * @return 已安装黑名单中的应用时为 true
     */
    private static boolean parseBlackData(Response<NormalCallBack> response,Activity activity){
        // Every failure path returns false: null response, null body, status other than 1, null or
        // rejected packagename, or an exception. Example: packagename "a.b,c.d" splits into two
        // entries. If a.b is not installed and c.d is, c.d is uploaded and true is returned.
        try {
            if (response == null) {
                return false;
            }
            NormalCallBack data = response.body();
            if (data == null) {
                return false;
            }
            int status = data.getStatus();
            if (status == 1) {
                LogUtil.e("blackPkg====" + GsonUtils.toJson(data));
                NormalCallBack.DataBean dataBean = data.getData();
                if (dataBean == null) {
                    return false;
                }
                if (dataBean.getPackagename() == null) {
                    return false;
                }
                String blackPkg = dataBean.getPackagename();
                if (!StringUtilMy.stringAvalable(blackPkg)) {
                    return false;
                }
                String[] packages = blackPkg.split(",");
                if (packages == null) {
                    return false;
                }
                if (packages.length <= 0) {
                    return false;
                }
//                判断是否安装了这个包名
                try {
                    // The loop stops at the first installed package, so only one package is
                    // reported per check even when several are installed.
                    for (int i = 0; i < packages.length; i++) {
                        String pkg = packages[i];
                        if (!StringUtilMy.stringAvalable(pkg)) {
                            continue;
                        }
                        boolean isInstall = AppUtil.isInstall(activity, pkg);
                        if (isInstall) {//包含
                            // The upload is not awaited; true is returned before its response
                            // arrives.
                            uploadBlackPkg(activity, pkg);
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 上报包名数据
     * @param context 上下文
     * @param blackPkg 包名
     */
    private static void uploadBlackPkg(Context context,String blackPkg){
        // Sends the matched package as "packagename"; the response is only logged.
        PostRequest request = OkNetUtils.getBasePostRequest(context, "http://report.example/index.php/prevention/pre_report");
        request.params("packagename", blackPkg);
        request.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                if (response == null) {
                    return;
                }
                NormalCallBack data = response.body();
                LogUtil.e("上报包名结果====" + GsonUtils.toJson(data));
            }

            @Override
            public void onError(Response<NormalCallBack> response) {
                super.onError(response);
            }
        });
    }

    /**
     * 广告信息不一致上报
     * @param context 上下文
     * @param adType 广告类型
     * @param code 错误码
     * @param msg 错误信息
     */
    public static void reportAdFailCode(Context context,int adType,int code,String msg){
        try {
            PostRequest request = OkNetUtils.getBasePostRequest(context, "http://report.example/index.php/prevention/ad_report");
            request.params("ad_type", adType);
            request.params("ad_code", code);
            // Concatenating with "" turns a null msg into the text "null" instead of dropping the
            // parameter.
            request.params("ad_msg", "" + msg);
            request.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
                @Override
                public void onSuccess(Response<NormalCallBack> response) {
                    if (response == null) {
                        return;
                    }
                    try {
                        NormalCallBack data = response.body();
                        LogUtil.e("上报广告时报情况====" + GsonUtils.toJson(data));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Response<NormalCallBack> response) {
                    super.onError(response);
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 获取无障碍权限的包名并上报
     * @param context 上下文
     */
    public static void reportPkgAccessbility(Context context){
        try {
            List<String> serName = new ArrayList<String>();
            // ENABLED_ACCESSIBILITY_SERVICES is a colon-separated list of "package/class"
            // component names, or null when none is enabled.
            String settingValue = Settings.Secure.getString(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            serName.clear();
            if (StringUtilMy.stringAvalable(settingValue)) {
                String[] names = settingValue.split(":");
                if (names != null && names.length > 0) {
                    for (String name : names) {
                        // Keeps the part before "/". Example: "com.x.app/com.x.app.Svc" gives
                        // "com.x.app". A package with two enabled services is added twice, because
                        // no duplicates are removed.
                        String[] componentName = name.split("/");
                        String serviceName = componentName[0];
                        if (StringUtilMy.stringAvalable(serviceName)) {
                            serName.add(serviceName);
                        }
                    }
                }
            }
            String blackPkg = "";
            if (serName.size() > 0) {
                // Builds one object per package with the package name, the app name from AppUtil
                // and type 2 when AppUtil.isDataApp is true, otherwise 1.
                JSONArray jsonArray = new JSONArray();
                for (String name : serName) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("packagename", name);
                    String pkgName = AppUtil.getAppNameFromPackageName(context,name);
                    jsonObject.put("appname", pkgName);
                    int type = 1;
                    if (AppUtil.isDataApp(context, name)) {
//                        数据类包名
                        type = 2;
                    } else {
                        type = 1;
                    }
                    jsonObject.put("type", type);
                    jsonArray.put(jsonObject);
                }
                blackPkg = jsonArray.toString();
            }
            // blackPkg stays "" when no package was collected, so no request is sent then.
            if (StringUtilMy.stringAvalable(blackPkg)) {
                PostRequest request = OkNetUtils.getBasePostRequest(context, "http://report.example/index.php/prevention/black_app_report");
                request.params("info", blackPkg);
                request.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
                    @Override
                    public void onSuccess(Response<NormalCallBack> response) {
                        if (response == null) {
                            return;
                        }
                        try {
                            NormalCallBack data = response.body();
                            LogUtil.e("上报广告时报情况====" + GsonUtils.toJson(data));
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<NormalCallBack> response) {
                        super.onError(response);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 权限信息上报
     * @param context 上下文
     */
    public static void permissionReport(Context context){
        try {
            // checkSelfPermission exists from API 23 onward; on older versions nothing is
            // reported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                // Entry type 1 carries the fine location permission and type 2 the external
                // storage write permission; status 1 means granted, 2 not granted.
                jsonObject.put("type", 1);
                int status = 2;
                if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    status = 1;
                } else {
                    status = 2;
                }
                jsonObject.put("status", status);//1 授权 2 未权限
                jsonArray.put(jsonObject);
                // status is reused for the second entry but reassigned in both branches, so the
                // first value cannot carry over.
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("type", 2);
                if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    status = 1;
                } else {
                    status = 2;
                }
                jsonObject2.put("status", status);//1 授权 2 未权限
                jsonArray.put(jsonObject2);
                // Example: with only location granted the info param is
                // [{"type":1,"status":1},{"type":2,"status":2}].
                LogUtil.e("permission info:" + jsonArray.toString());
                PostRequest request = OkNetUtils.getBasePostRequest(context, "http://report.example/index.php/prevention/empower");
                request.params("info", jsonArray.toString());
                request.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
                    @Override
                    public void onSuccess(Response<NormalCallBack> response) {
                        try {
                            LogUtil.e("permissionReport onSuccess...");
                            if (response == null) {
                                return;
                            }
                            NormalCallBack data = response.body();
                            LogUtil.e("permissionReport result:" + GsonUtils.toJson(data));
                            if (data == null) {
                                return;
                            }
                            int status = data.getStatus();
                            if (status != 1) {
                                LogUtil.e("permissionReport result status:" + status);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<NormalCallBack> response) {
                        LogUtil.e("adReport onError...");
                        super.onError(response);
                    }
                });
            }
        } catch (Exception e){
        }
    }

    /**
     * 闪狐当天执行任务失败不给任务奖励
     * @param context 上下文
     * @param mEntity 任务实体类
     */
    public static void reportShanhuNoReward(final Context context, final TaskCenterBean.TaskDataBean.TaskDailyBean mEntity) {
        // mEntity must be non-null, since its id and conf_id are read at once; the request carries
        // is_award 2 and its result is only logged.
        LogUtil.e("执行失败上报");
        PostRequest request = OkNetUtils.getBasePostRequest(context, "https://report.example/index.php/zp/shu_award_type");
        request.params("task_id", mEntity.getId());
        request.params("conf_id", mEntity.getConf_id());
        request.params("is_award", 2);//闪狐是否给奖励 1 给 2 不给
        request.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                LogUtil.e("tmsdkReport onSuccess...");
            }

            @Override
            public void onError(Response<NormalCallBack> response) {
                LogUtil.e("tmsdkReport onError...");
                super.onError(response);
            }
        });
    }
//    更新闪狐任务状态
    public static void updateSignShanhuState(Context context,
                                             final TaskCenterBean.TaskDataBean.TaskDailyBean mEntity,
                                             int position, TaskDailyAdapter taskDailyAdapter){
        try {
            // vTimes is read before setVtimes overwrites it, so the remaining count below uses the
            // old completed count.
            int vTimes = mEntity.getVtimes();//上报完成次数(一轮完成上报一次)
            int maxTime = mEntity.getNum();//最大总次数
            // Local state changes first, to status 4 with vtimes equal to num, so the list shows
            // the task as done before any report goes out. Status 4 is what checkSignTaskState
            // counts as complete.
            mEntity.setTask_status(4);
            mEntity.setVtimes(mEntity.getNum());
            if (taskDailyAdapter != null) {
                LogUtil.e("taskDailyAdapter不为空");
                taskDailyAdapter.notifyDataSetChanged();
            } else {
                LogUtil.e("taskDailyAdapter==null");
            }

            // Example: num 5 and vtimes 3 give 2 reports; a zero or negative result means the loop
            // sends none.
            int remainTime = maxTime - vTimes;
            LogUtil.e("remainTime===" + remainTime);
            // Reports go out from a new thread, so this method returns at once; an exception or
            // interrupt stops the rest.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        for (int i = 0; i < remainTime; i++) {
                            reportShanhuNoReward(context, mEntity);
                            // 1.5 second pause between consecutive reports for the same task.
                            sleep(1500);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
