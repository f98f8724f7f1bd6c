/*
 * Sends task-center progress reports as POST requests and turns each server reply into a listener
 * callback or a local list update. Each reporting method builds its request with
 * OkNetUtils.getBasePostRequest, adds form parameters and runs it asynchronously. Replies are
 * parsed as NormalCallBack or CpdListReportBean, and a status of 1 counts as success. Most methods
 * hand the outcome to an optional ReportListener through reportSuccess or reportFail. The game
 * report works differently: it first picks a matching unfinished task from the caller's list
 * through updateGameStatue, and on success it updates that task in place on the UI thread and
 * refreshes the adapter.
 */
package com.peldevo.taskcenter.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.peldevo.taskcenter.adapter.TaskDailyAdapter;
import com.peldevo.walkmodule.util.GsonUtils;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.listener.ReportListener;
import com.miberen.bbdb.model.CpdListReportBean;
import com.miberen.bbdb.model.NormalCallBack;
import com.miberen.bbdb.model.TaskCenterBean;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.widget.ToastUtils;

import java.util.List;

/**
 * Holds only static helpers and keeps no state between calls.
 */
public class ActionReportUtil {

    //完成游戏领取奖励接口
    //游戏状态上报
    public static void updateBQGameStatus(int action, Activity activity, String bronsValue, final int
            playTime, List<TaskCenterBean.TaskDataBean.TaskDailyBean> taskDaily, TaskDailyAdapter adapter) {
        // The catch covers only the lookup and the request setup, because execute is asynchronous
        // and exceptions thrown later inside the callbacks never reach it.
        try {
            // The lookup returns the first task in taskDaily whose action and key match and whose
            // status is 1 or 2. A null result means no request is sent at all.
            final TaskCenterBean.TaskDataBean.TaskDailyBean gameInfo = updateGameStatue(action, taskDaily, bronsValue);
            if (gameInfo != null) {
                // 20: BQ游戏任务, 其它: H5游戏任务
                String updateUrl = "http://report.example/index.php/zp/h5_reward";
                // Action 20 uses the BQ endpoint and every other action uses the H5 endpoint. The
                // lookup only ever matches 20 or 21, so any other action has already stopped at
                // the null check.
                if(20 == action){
                    updateUrl = "http://report.example/index.php/zp/bq_reward";
                }

                // The request identifies the matched task by its id and conf_id and carries the
                // play time the caller measured for this session.
                PostRequest request = (PostRequest) OkNetUtils.getBasePostRequest(activity,updateUrl)
                        .params("task_id", gameInfo.getId())
                        .params("conf_id", gameInfo.getConf_id())
                        .params("do_time", playTime);
                request.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
                    @Override
                    public void onSuccess(Response<NormalCallBack> response) {
                        NormalCallBack normalCallBack = response.body();
                        LogUtil.e("游戏上报成功=====");
                        if (normalCallBack != null) {
                            LogUtil.e("游戏上报json====="+ GsonUtils.toJson(normalCallBack));
                            // A status other than 1, or a reply with no data, leaves the task
                            // unchanged and shows no message.
                            if (normalCallBack.getStatus() == 1) {
                                final NormalCallBack.DataBean dataBean = normalCallBack.getData();
                                if (null != dataBean) {
                                    // The mutation and the adapter refresh are posted to the
                                    // activity's UI thread, because that is where a list adapter
                                    // has to be notified.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogUtil.e("更新状态====");
                                            int vtimes = gameInfo.getVtimes();
                                            int times = gameInfo.getTimes();
                                            int do_time = gameInfo.getDo_time();
                                            // Adds this session's time to the stored time and caps
                                            // the sum at the task's required play_time. For
                                            // example, do_time 50 plus playTime 30 with play_time
                                            // 60 gives 80, which is stored as 60. This happens
                                            // whatever task status the server returns.
                                            do_time = do_time+playTime;
                                            int play_time = gameInfo.getPlay_time();
                                            do_time = do_time >= play_time ? play_time:do_time;
                                            gameInfo.setDo_time(do_time);

                                            // Only a server status of 3 marks the task as 3
                                            // locally and bumps vtimes by one, never past times.
                                            // So vtimes 2 of 3 becomes 3, and vtimes 3 of 3 stays
                                            // 3.
                                            if(dataBean.getTask_status() == 3){
                                                if(vtimes < times){
                                                    vtimes++;
                                                }else{
                                                    vtimes = times;
                                                }
                                                gameInfo.setTask_status(3);
                                                gameInfo.setVtimes(vtimes);
                                            }
                                            // gameInfo is the same object that taskDaily holds, so
                                            // the change is already in the list and only a redraw
                                            // is needed.
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<NormalCallBack> response) {
                        super.onError(response);
                        // A network failure is only logged, and the task in the list is left as it
                        // was.
                        LogUtil.e("游戏上报失败=====");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //领取宝箱的接口
    public static  void openWelfareBox(Context mContext,int id,ReportListener reportListener){
        String updateUrl = "http://report.example/index.php/taskwelfare/extraAward";
        // The box is identified only by extra_id.
        PostRequest postRequest = (PostRequest) OkNetUtils.getBasePostRequest(mContext,updateUrl).params("extra_id", id);
        postRequest.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                NormalCallBack normalCallBack = response.body();
                if (normalCallBack != null) {
                    // Status 1 calls reportSuccess with an empty string, because nothing from the
                    // reply is passed on. Any other status, an empty body or a network error calls
                    // reportFail.
                    if (normalCallBack.getStatus() == 1) {
                        if(reportListener!=null){
                            reportListener.reportSuccess("");
                        }
                    } else {
                        if(reportListener!=null){
                            reportListener.reportFail();
                        }
                        // The server message is shown as a short toast after the listener is told.
                        // Concatenating with "" turns a null msg into the text "null".
                        String msg = normalCallBack.getMsg();
                        Toast.makeText(mContext,""+msg,Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if(reportListener!=null){
                        reportListener.reportFail();
                    }
                }
            }

            @Override
            public void onError(Response<NormalCallBack> response) {
                super.onError(response);
                if(reportListener!=null){
                    reportListener.reportFail();
                }
            }
        });

    }

    //视频上报接口,上报视频次数
    public static void updateVideoTimesConfigid(Context mContext,String conFid,ReportListener reportListener){

        String updaateUrl = "http://report.example/index.php/zp/ad_reward";
        // Same reply handling as openWelfareBox, but keyed by conf_id.
        PostRequest postRequest = (PostRequest) OkNetUtils.getBasePostRequest(mContext,updaateUrl).params("conf_id", conFid);
        postRequest.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                NormalCallBack normalCallBack = response.body();
                if (normalCallBack != null) {
                    if (normalCallBack.getStatus() == 1) {
                        if(reportListener!=null){
                            reportListener.reportSuccess("");
                        }
                    } else {
                        // Here the server message is shown through ToastUtils before reportFail is
                        // called.
                        String msg = normalCallBack.getMsg();
                        ToastUtils.show(mContext, "" + msg);
                        if(reportListener!=null){
                            reportListener.reportFail();
                        }
                    }
                } else {
                    if(reportListener!=null){
                        reportListener.reportFail();
                    }
                }
            }

            @Override
            public void onError(Response<NormalCallBack> response) {
                super.onError(response);
                if(reportListener!=null){
                    reportListener.reportFail();
                }
            }
        });

    }

    //福利任务
    public static void updateWelfareTaskTimes(Context mContext,String url,String conFid,ReportListener reportListener){

        // Posts conf_id to a url the caller supplies. Unlike the fixed-url reports, a rejected
        // reply fails without any toast.
        PostRequest postRequest = (PostRequest) OkNetUtils.getBasePostRequest(mContext, url).params("conf_id", conFid);
        postRequest.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                NormalCallBack normalCallBack = response.body();
                if (normalCallBack != null) {
                    if (normalCallBack.getStatus() == 1) {
                        if(reportListener!=null){
                            reportListener.reportSuccess("");
                        }
                    } else {
                        if(reportListener!=null){
                            reportListener.reportFail();
                        }
                    }
                } else {
                    if(reportListener!=null){
                        reportListener.reportFail();
                    }
                }
            }

            @Override
            public void onError(Response<NormalCallBack> response) {
                super.onError(response);
                if(reportListener!=null){
                    reportListener.reportFail();
                }
            }
        });

    }

    //请上报拉新成功
    public static void updateLaxinState(Context mContext,String appPcName,ReportListener reportListener){

        String updaateUrl = "http://report.example/index.php/seniority/lx_success_report";
        // The ad type and the step-two log id are read from static fields on AdConfigUtil and
        // TaskCenterItemEvent at call time, so whatever those fields hold right now is what gets
        // sent.
        PostRequest postRequest = (PostRequest) OkNetUtils.getBasePostRequest(mContext,updaateUrl)
                .params("ad_type",AdConfigUtil.adTypeParam)
                .params("packagename", appPcName)
                .params("logid", TaskCenterItemEvent.logidStep2);
        postRequest.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                NormalCallBack normalCallBack = response.body();
                if (normalCallBack != null) {
                    if (normalCallBack.getStatus() == 1) {
                        NormalCallBack.DataBean data = normalCallBack.getData();
                        // The server's logid is passed to reportSuccess. When the status is 1 but
                        // data is null, neither reportSuccess nor reportFail is called, so a
                        // caller waiting on the listener hears nothing.
                        if(reportListener!=null&&data!=null){
                            reportListener.reportSuccess(data.getLogid());
                        }
                    } else {
                        if(reportListener!=null){
                            reportListener.reportFail();
                        }
                    }
                } else {
                    if(reportListener!=null){
                        reportListener.reportFail();
                    }
                }
            }

            @Override
            public void onError(Response<NormalCallBack> response) {
                super.onError(response);
                if(reportListener!=null){
                    reportListener.reportFail();
                }
            }
        });
    }

    //请上报存活成功
    public static void updateAliveState(Context mContext,String appPcName,ReportListener reportListener){

        String updaateUrl = "http://report.example/index.php/seniority/lh_success_report";
        // Same reply handling as updateLaxinState, but the request carries only the package name.
        PostRequest postRequest = (PostRequest) OkNetUtils.getBasePostRequest(mContext,updaateUrl).params("packagename", appPcName);
        postRequest.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                NormalCallBack normalCallBack = response.body();
                if (normalCallBack != null ) {
                    if (normalCallBack.getStatus() == 1) {
                        NormalCallBack.DataBean data = normalCallBack.getData();
                        if(reportListener!=null&&data!=null){
                            reportListener.reportSuccess(data.getLogid());
                        }
                    } else {
                        if(reportListener!=null){
                            reportListener.reportFail();
                        }
                    }
                } else {
                    if(reportListener!=null){
                        reportListener.reportFail();
                    }
                }
            }

            @Override
            public void onError(Response<NormalCallBack> response) {
                super.onError(response);
                if(reportListener!=null){
                    reportListener.reportFail();
                }
            }
        });

    }


    //查找对应的进行中游戏任务 (action 20: BQ游戏, 21: H5游戏; 状态 1/2: 未完成)
    private static TaskCenterBean.TaskDataBean.TaskDailyBean updateGameStatue(int action, List<TaskCenterBean.TaskDataBean.TaskDailyBean> taskList, String bronsValue) {
        TaskCenterBean.TaskDataBean.TaskDailyBean tabBean = null;
        try {

            // A null or empty key, or a null or empty list, returns null without scanning.
            if (bronsValue != null && !"".equals(bronsValue) && taskList != null && taskList.size() > 0) {
                // Scans in list order and stops at the first match, so duplicates later in the
                // list are never picked. Tasks with any status other than 1 or 2 are skipped.
                for (int i = 0; i < taskList.size(); i++) {
                    TaskCenterBean.TaskDataBean.TaskDailyBean taskBean = taskList.get(i);
                    int typeAction = taskBean.getAction();
                    // For action 20 the key is compared with the task's actionvalue string.
                    if (action == 20) {
                        if (typeAction == 20 &&
                                bronsValue.equals(taskBean.getActionvalue()) && (
                                taskBean.getTask_status() == 1 || taskBean.getTask_status() == 2)) {
                            tabBean = taskBean;
                            break;
                        }
                    } else if(action == 21){
                        if (typeAction == 21 &&
                                bronsValue.equals("" + taskBean.getId()) && (
                                taskBean.getTask_status() == 1 || taskBean.getTask_status() == 2)) {
                            tabBean = taskBean;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception during the scan is printed and null is returned, since a match always
            // ends the loop straight away.
            e.printStackTrace();
        }
        return tabBean;
    }

    //开始任务上报
    public static void updateCPDStateConfigid(Context mContext,String urlReport,String conId,ReportListener reportListener){

        // A null or empty report url returns at once, and the listener is never called in that
        // case.
        if(urlReport==null||"".equals(urlReport)){
            return;
        }
        PostRequest postRequest = (PostRequest) OkNetUtils.getBasePostRequest(mContext,urlReport)
                .params("conf_id", conId);
        postRequest.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                NormalCallBack normalCallBack = response.body();
                if (normalCallBack != null) {
                    if (normalCallBack.getStatus() == 1) {
                        NormalCallBack.DataBean data = normalCallBack.getData();
                        // As in updateLaxinState, a status of 1 with null data reaches neither
                        // reportSuccess nor reportFail.
                        if(reportListener!=null&&data!=null){
                            reportListener.reportSuccess(data.getLogid());
                        }
                    } else {
                        if(reportListener!=null){
                            reportListener.reportFail();
                        }
                    }
                } else {
                    if(reportListener!=null){
                        reportListener.reportFail();
                    }
                }
            }

            @Override
            public void onError(Response<NormalCallBack> response) {
                super.onError(response);
                if(reportListener!=null){
                    reportListener.reportFail();
                }
            }
        });
    }


    //开始上报，
    public static void updateCpdListTaskConfid(Context mContext, String start_report, String confidStep, String packageName, ReportListener reportListener) {
        LogUtil.e("激励上报开始=="+confidStep);
        // Sends conf_id plus the package name. The reply is read as CpdListReportBean, whose data
        // carries a task status.
        PostRequest postRequest = (PostRequest) OkNetUtils.getBasePostRequest(mContext, start_report).params("conf_id", confidStep);
        postRequest.params("package",packageName);
        postRequest.execute(new NormalTypeCallback<CpdListReportBean>(CpdListReportBean.class) {
            @Override
            public void onSuccess(Response<CpdListReportBean> response) {
                CpdListReportBean normalCallBack = response.body();
                if (normalCallBack != null) {
                    if (normalCallBack.getStatus() == 1) {
                        Log.e("aaa","cpd列表的上报=="+ GsonUtils.toJson(normalCallBack));
                        // The status defaults to 2 when the reply has no data and is passed to
                        // reportSuccess as text, so task_status 3 arrives as "3".
                        int status = 2;
                        CpdListReportBean.DataBeanReport dataBeanReport = normalCallBack.getData();
                        if(dataBeanReport!=null){
                            status = dataBeanReport.getTask_status();
                        }
                        if(reportListener!=null){
                            reportListener.reportSuccess(""+status);
                        }
                    } else {
                        // A rejected reply fails without a toast here. updateCpdListTask is the
                        // variant that also shows the server message.
                        if(reportListener!=null){
                            reportListener.reportFail();
                        }
                    }
                } else {
                    if(reportListener!=null){
                        reportListener.reportFail();
                    }
                }

            }

            @Override
            public void onError(Response<CpdListReportBean> response) {
                super.onError(response);
                if(reportListener!=null){
                    reportListener.reportFail();
                }
            }
        });
    }


    //cpd列表的上报
    public static void updateCpdListTask(Context mContext, String start_report, String confidStep,String packageName,ReportListener reportListener){
        LogUtil.e("updateCpdListTask上报开始=="+confidStep);
        // Sends the same request and handles success the same way as updateCpdListTaskConfid. The
        // only difference is the toast shown on a non-1 status.
        PostRequest postRequest = (PostRequest) OkNetUtils.getBasePostRequest(mContext, start_report)
                .params("conf_id", confidStep);
        postRequest.params("package",packageName);
        postRequest.execute(new NormalTypeCallback<CpdListReportBean>(CpdListReportBean.class) {
            @Override
            public void onSuccess(Response<CpdListReportBean> response) {
                CpdListReportBean normalCallBack = response.body();
                if (normalCallBack != null) {
                    if (normalCallBack.getStatus() == 1) {
                        Log.e("aaa","cpd列表的上报=="+ GsonUtils.toJson(normalCallBack));
                        int status = 2;
                        CpdListReportBean.DataBeanReport dataBeanReport = normalCallBack.getData();
                        if(dataBeanReport!=null){
                            status = dataBeanReport.getTask_status();
                        }
                        if(reportListener!=null){
                            reportListener.reportSuccess(""+status);
                        }
                    } else {
                        String msg = normalCallBack.getMsg();
                        // The server message is shown before the listener hears reportFail.
                        ToastUtils.show(mContext, "" + msg);
                        if(reportListener!=null){
                            reportListener.reportFail();
                        }
                    }
                } else {
                    if(reportListener!=null){
                        reportListener.reportFail();
                    }
                }

            }

            @Override
            public void onError(Response<CpdListReportBean> response) {
                super.onError(response);
                if(reportListener!=null){
                    reportListener.reportFail();
                }
            }
        });
    }

}
