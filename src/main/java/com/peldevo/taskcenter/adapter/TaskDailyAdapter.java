/*
 * Renders and drives a list of daily tasks. Each TaskDailyBean is bound to one row, and the row's
 * button text, colours, progress bar and optional countdown are chosen from the bean's action code
 * and task status. Button taps go through the listener set in onBindViewHolder. Claimable rows go
 * to clickCallBackListener; other rows go to clickEvent, which dispatches on action to video ads,
 * web pages, app launches, deeplinks, downloads or other activities. Callbacks change the beans in
 * place (status, vtimes, sy_time, canInvite) and then re-bind rows through notifyItemChanged or
 * notifyDataSetChanged, so the bean, not the view, holds each row's state. When typeFrom is 2,
 * coin display and coin notices are suppressed.
 */
package com.peldevo.taskcenter.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.peldevo.taskcenter.constant.ConstantTask;
import com.peldevo.taskcenter.fragment.MyService;
import com.peldevo.taskcenter.fragment.TaskCenterFragHome;
import com.peldevo.taskcenter.util.ActionReportUtil;
import com.peldevo.taskcenter.util.DownFileUtil;
import com.peldevo.taskcenter.util.PermissUtil;
import com.peldevo.taskcenter.util.ReportUtil;
import com.peldevo.taskcenter.util.SecurityUtil;
import com.peldevo.taskcenter.util.TaskCenterItemEvent;
import com.peldevo.taskcenter.util.Util;
import com.peldevo.taskcenter.weight.AnimTextView;
import com.peldevo.taskcenter.weight.DialogCoinNotice;
import com.peldevo.walkmodule.weight.DialogWeight;
import com.ljy.ttmt.R;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.room.basemodel.baseutils.GsonUtils;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.constant.Constants;
import com.miberen.bbdb.activity.BindMobileActivity;
import com.miberen.bbdb.activity.FillRecCodeActivity;
import com.miberen.bbdb.activity.HomeActivityTab;
import com.miberen.bbdb.activity.IdiomGameActivity;
import com.miberen.bbdb.activity.NewH5WebTbsActivity;
import com.miberen.bbdb.activity.PackageUsageAct;
import com.miberen.bbdb.activity.ShandianCPDListAct;
import com.miberen.bbdb.activity.UsbModeNoticeAct;
import com.miberen.bbdb.activity.WebTbsActivity;
import com.miberen.bbdb.adshow.ShowUtil;
import com.miberen.bbdb.adutil.AdUtil;
import com.miberen.bbdb.adutil.ShanhuPreUtil;
import com.miberen.bbdb.adutil.ShanhuUtil;
import com.miberen.bbdb.adutil.ShowVideoUtil;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.listener.LoadAdListener;
import com.miberen.bbdb.listener.ReportListener;
import com.miberen.bbdb.listener.TmsdkAdListener;
import com.miberen.bbdb.listener.VideoAdListener;
import com.miberen.bbdb.model.CpdListInfo;
import com.miberen.bbdb.model.NormalCallBack;
import com.miberen.bbdb.model.TaskCenterBean;
import com.miberen.bbdb.util.ActionUtil;
import com.miberen.bbdb.util.AppUtil;
import com.miberen.bbdb.util.AttrUtil;
import com.miberen.bbdb.util.CommonClickUtils;
import com.miberen.bbdb.util.HttpParamUtils;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.StringUtilMy;
import com.miberen.bbdb.util.Utils;
import com.miberen.bbdb.util.WeChatUtil;
import com.miberen.bbdb.widget.DialogCpdList;
import com.miberen.bbdb.widget.ToastUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import vip.ddmao.soft.fmsdk.core.FMDownloadAd;

/**
 * Uses a single view type, so every position gets a ViewHolder0 and all per-task differences are
 * applied during binding.
 */
public class TaskDailyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Click paths cast this to Activity, and action 39 casts it to HomeActivityTab, so the adapter
     * expects to be built with an activity context.
     */
    private Context context;
    /**
     * Value 2 marks the scan-code split screen. In that mode the coin bar is hidden, the claim
     * button reads 点击提交, coin notices are skipped, and action 107 rows depend on a preloaded ad.
     * Other values only flow into started pages such as web and idiom activities.
     */
    private int typeFrom = 0;
    /**
     * Started activities are launched through this fragment with startActivityForResult so their
     * results return to it. It also refreshes its title bar when action 107 rows change.
     */
    TaskCenterFragHome taskCenterFrag = null;
    /**
     * The download prompt currently shown by showLaxinNoticeDialog. Either of its buttons
     * dismisses it and resets this field to null.
     */
    private DialogWeight myMainDialog;
    /**
     * May stay null; claim taps on status-3 rows are then ignored.
     */
    public clickCallBackListener callBackListener;
    /**
     * Holds the list fetched by the most recent action 25 click; the dialog's close callback reads
     * this field rather than a local copy.
     */
    List<CpdListInfo> cpdList;

    /**
     * Reset to false at the start of every showAd and set true only by videoReward, so videoClose
     * reports progress only for a video that actually paid out. It is shared by all rows and
     * reflects the latest showAd call.
     */
    private boolean rewardState = false;
    /**
     * The caller's list is kept by reference, so bean changes made here are visible to the owner,
     * and any structural change to the list needs a notify call.
     */
    private List<TaskCenterBean.TaskDataBean.TaskDailyBean> orderList;
    /**
     * conf_id strings of relate_task award reports still waiting for a reply. add returns false
     * for a key already present, so re-binding a row while its report is in flight does not send a
     * second one; the key is removed on success or failure.
     */
    private final Set<String> pendingAwardReports = new HashSet<>();

    /**
     * Only stores references; nothing is loaded or validated here.
     */
    public TaskDailyAdapter(Context context, List<TaskCenterBean.TaskDataBean.TaskDailyBean> orderList, int typeFrom, TaskCenterFragHome taskCenterFrag) {
        this.context = context;
        this.orderList = orderList;
        this.typeFrom = typeFrom;
        this.taskCenterFrag = taskCenterFrag;
    }

    public void setCallBackListener(clickCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * The view type argument is ignored because every row uses the same layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View orderView = LayoutInflater.from(context).inflate(R.layout.item_taskcenter_taskdaily, viewGroup, false);
        return new ViewHolder0(orderView);
    }

    /**
     * Works in a fixed order on a possibly recycled row. It first resets countdown and visibility
     * state, then fills icon, texts and progress, then decides row visibility, then applies status
     * styling. Action-specific styling runs next and may override the status styling, and the
     * click listener is set last.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder0, final int position) {
        final TaskCenterBean.TaskDataBean.TaskDailyBean mEntity = orderList.get(position);
        // Values 3 (claimable) and 4 (claimed) are styled generically; 1 and 2 count as doable and
        // are styled per action. The click listener reuses this bind-time value.
        int taskStatue = mEntity.getTask_status();

        int action = mEntity.getAction();

        final ViewHolder0 mHolder0 = (ViewHolder0) viewHolder0;

        //task_icon
        String icon = mEntity.getIcon();
        // Glide loads the icon asynchronously, and only when the URL passes stringAvalable.
        if (StringUtilMy.stringAvalable(icon)) {
            Glide.with(context).load(icon).into(mHolder0.task_icon);
        }

        //task_title
        mHolder0.task_title.setText(mEntity.getTitle() + "");

        //coin value
        mHolder0.coinNum.setText(mEntity.getAmount() + "");

        //task_desc
        mHolder0.task_desc.setText(mEntity.getDesc() + "");

        //进度条
        int vtimes = mEntity.getVtimes();
        int num = mEntity.getNum();
        // Clamps the done count to the target so the label and bar never pass 100 percent; for
        // example vtimes 5 with num 3 becomes 3.
        vtimes = vtimes >= num ? num : vtimes;
        //进度条的值
        int progress = 0;
        // The guard keeps progress at 0 when num is 0 instead of dividing by zero. Example: vtimes
        // 2, num 3 gives 0.666 times 100, truncated to 66.
        if (num > 0) {
            progress = (int) ((1.0f * vtimes / num) * 100);
        }
        // Reader tasks measure seconds instead of counts. A play_time of 0 is treated as 15, so
        // do_time 6 with play_time 0 gives 6 out of 15 and progress 40.
        if (action == 20 || action == 21) {//阅读器 x5
            int do_time = mEntity.getDo_time();
            int play_time = mEntity.getPlay_time();
            play_time = play_time == 0 ? 15 : play_time;
            do_time = do_time >= play_time ? play_time : do_time;
            progress = 0;
            if (play_time > 0) {
                progress = (int) ((1.0f * do_time / play_time) * 100);
            }
            mHolder0.leto_tv_progress.setText(do_time + "");
            mHolder0.leto_tv_total_progress.setText(play_time + " 秒");
            mHolder0.leto_progress.setProgress(progress);
        } else {
            // Count-based tasks show done over total with the unit 次.
            mHolder0.leto_tv_progress.setText(vtimes + "");
            mHolder0.leto_tv_total_progress.setText(num + " 次");
            mHolder0.leto_progress.setProgress(progress);
        }
        // Action 61 runs after the branch above and only replaces the unit with 篇, keeping the
        // same vtimes/num progress.
        if (action == 61) {
            mHolder0.leto_tv_progress.setText(vtimes + "");
            mHolder0.leto_tv_total_progress.setText(num + " 篇");
            mHolder0.leto_progress.setProgress(progress);
        }

        //重置样式
        mHolder0.btn_play.setVisibility(View.VISIBLE);
        // Rows are recycled, so any countdown from a previously bound bean is stopped and its end
        // listener removed before this bean decides whether it needs one.
        mHolder0.item_timer_cv_layout.setVisibility(View.GONE);
        mHolder0.itemTimerCv.stop();
        mHolder0.itemTimerCv.setOnCountdownEndListener(null);
        mHolder0.leto_progress_layout.setVisibility(View.VISIBLE);
        // A zero coin amount or typeFrom 2 hides the coin bar; every other row shows it, undoing a
        // hide from a recycled use.
        if (mEntity.getAmount() == 0 || typeFrom == 2) {//金币数量为0 不显示金币bar
            mHolder0.title_coin_bar.setVisibility(View.GONE);
        } else {//金币bar显示
            mHolder0.title_coin_bar.setVisibility(View.VISIBLE);
        }
        //如果是扫码瓜分 看看有没有广告
        if (typeFrom == 2 && action == 107) {
            LogUtil.e("珊瑚111111111============");
            if (taskStatue == 4) {//已领取直接隐藏
                LogUtil.e("珊瑚222222222============");
                mHolder0.item_parent_layout.setVisibility(View.GONE);
                taskCenterFrag.updateSignTitleBar();
            } else {
                LogUtil.e("珊瑚3333333333============");
                boolean isReady = ShanhuPreUtil.getInstance(context).isReady;
                FMDownloadAd downloadAd = ShanhuPreUtil.getInstance(context).downloadAd;
                if (isReady && downloadAd != null) {
                    LogUtil.e("珊瑚4444444444============");
                    //item可见
                    mHolder0.item_parent_layout.setVisibility(View.VISIBLE);
                } else {
                    LogUtil.e("珊瑚进来了55555555============");
                    mHolder0.item_parent_layout.setVisibility(View.GONE);
                    //加载
                    ShanhuPreUtil.getInstance(context).loadShanhuAd(context, new LoadAdListener() {
                        @Override
                        public void loadSuccess() {
                            LogUtil.e("珊瑚成功后的回掉============");
                            //刷新title
                            taskCenterFrag.updateSignTitleBar();
                            //把item显示
                            mHolder0.item_parent_layout.setVisibility(View.VISIBLE);
                            // Re-binding sends the row back through the readiness check, which now
                            // finds the loaded ad.
                            notifyItemChanged(position);
                        }

                        @Override
                        public void loadFail() {
                            LogUtil.e("珊瑚失败后的回掉============");
                            //需要上报一下
                            ReportUtil.updateSignShanhuState(context, mEntity, position, TaskDailyAdapter.this);
                        }
                    });
                }
            }
        } else {
            // Other rows are forced visible because a recycled view may have been hidden by the
            // action 107 branch.
            mHolder0.item_parent_layout.setVisibility(View.VISIBLE);
        }


        // A claimable task gets the pulsing yellow button; the label depends on whether this is
        // the scan-code screen.
        if (taskStatue == 3) {//待领取
            //去完成 点击领取
            mHolder0.btn_play.doAnimScale();
            mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg_yellow));
            if (typeFrom == 2) {
                mHolder0.btn_play.setText("点击提交");
            } else {
                mHolder0.btn_play.setText("点击领取");
            }
            mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));
        } else if (taskStatue == 4) {//已领取
            //去完成 已完成
            mHolder0.btn_play.stopAnimScale();
            mHolder0.btn_play.setText("已完成");
            mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg_gray));
            mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_grayc3));
        }

        // Install-check tasks hide the progress bar. While doable, action 102 shows the trial
        // label only once TaskCenterItemEvent.laxinPkgInstalled holds a package name, else 去完成.
        // Action 103 shows the same trial label in both branches.
        if (action == 102 || action == 103) {//检测app是否安装赚金币 拉新 拉活
            mHolder0.leto_progress_layout.setVisibility(View.GONE);
            if (taskStatue == 1 || taskStatue == 2) {
                mHolder0.btn_play.stopAnimScale();
                mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg));
                mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));
                if (action == 102) {
                    if (StringUtilMy.stringAvalable(TaskCenterItemEvent.laxinPkgInstalled)) {
                        mHolder0.btn_play.setText("试玩10秒");
                    } else {
                        mHolder0.btn_play.setText("去完成");
                    }
                } else if (action == 103) {//拉活
                    if (StringUtilMy.stringAvalable(mEntity.getPullPkg())) {
                        mHolder0.btn_play.setText("试玩10秒");
                    } else {
                        mHolder0.btn_play.setText("试玩10秒");
                    }
                }

            }
        } else if (action == 24) {//APP_ACTIVE
            if (taskStatue == 1 || taskStatue == 2) {
                mHolder0.btn_play.stopAnimScale();
                mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg));
                mHolder0.btn_play.setText("去完成");
                mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));
                String desc = mEntity.getDesc();
                //需要点击广告时 追加未完成提示
                int is_click_ad = mEntity.getIs_click_ad();
                if (is_click_ad == 1) {
                    desc = desc + " （额外任务未完成）";
                }
                mHolder0.task_desc.setText(desc);
            }
        } else if (action == 38) {//看视频 带倒计时
            if (vtimes < num) {
                mHolder0.btn_play.stopAnimScale();
                mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg));
                mHolder0.btn_play.setText("去完成");
                mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));

                //action 38的显示倒计时相关
                int sy_time = mEntity.getSy_time();
                LogUtil.e("sytime===" + sy_time);
                if (sy_time <= 0) {
                    mHolder0.btn_play.setVisibility(View.VISIBLE);
                    mHolder0.item_timer_cv_layout.setVisibility(View.GONE);
                    mEntity.setCanInvite(true);
                } else {//需要倒计时
                    mEntity.setCanInvite(false);
                    //倒计时控件需要处理
                    mHolder0.btn_play.setVisibility(View.GONE);
                    mHolder0.item_timer_cv_layout.setVisibility(View.VISIBLE);
                    // sy_time is in seconds and start takes milliseconds, so 30 becomes 30000.
                    mHolder0.itemTimerCv.start(sy_time * 1000);
                }

            } else {
                mHolder0.btn_play.stopAnimScale();
                mHolder0.btn_play.setVisibility(View.VISIBLE);
                mHolder0.item_timer_cv_layout.setVisibility(View.GONE);
                mHolder0.btn_play.setText("已完成");
                mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg_gray));
                mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_grayc3));
            }

            //监听
            mHolder0.itemTimerCv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    mHolder0.btn_play.stopAnimScale();
                    mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg));
                    mHolder0.btn_play.setText("去完成");
                    mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));
                    mHolder0.btn_play.setVisibility(View.VISIBLE);
                    mHolder0.item_timer_cv_layout.setVisibility(View.GONE);
                    mEntity.setCanInvite(true);
                }

                @Override
                public void onPregress(int seconds) {
                    mEntity.setSy_time(seconds);
                }
            });
        } else if (action == 105) {//开启检测
            mHolder0.leto_progress_layout.setVisibility(View.GONE);
            if (taskStatue == 1 || taskStatue == 2) {
                mHolder0.btn_play.stopAnimScale();
                mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg));
                mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));

                String h5_advalue = mEntity.getH5_advalue();
                String pkg = Util.parsePack(h5_advalue);

                //判断是否安装 安装了 显示打开 否则去完成
                if (StringUtilMy.stringAvalable(pkg)
                        && AppUtil.isInstall(context, pkg)) {
                    mHolder0.btn_play.setText("打开");
                } else {
                    mHolder0.btn_play.setText("去完成");
                }

                //倒计时相关
                int sy_time = mEntity.getSy_time();
                if (sy_time <= 0) {
                    mHolder0.btn_play.setVisibility(View.VISIBLE);
                    mHolder0.item_timer_cv_layout.setVisibility(View.GONE);
                    mEntity.setCanInvite(true);
                } else {//需要倒计时
                    mEntity.setCanInvite(false);
                    //倒计时控件需要处理
                    mHolder0.btn_play.setVisibility(View.GONE);
                    mHolder0.item_timer_cv_layout.setVisibility(View.VISIBLE);
                    mHolder0.itemTimerCv.start(sy_time * 1000);
                }

                //监听
                mHolder0.itemTimerCv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        mHolder0.btn_play.stopAnimScale();
                        mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg));
                        mHolder0.btn_play.setText("去完成");
                        mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));
                        mHolder0.btn_play.setVisibility(View.VISIBLE);
                        mHolder0.item_timer_cv_layout.setVisibility(View.GONE);
                        mEntity.setCanInvite(true);
                        //上报
                        String url = "https://tasks.example/index.php/taskreport/pgy_award";
                        ActionReportUtil.updateCPDStateConfigid(context, url, mEntity.getConf_id() + "", new ReportListener() {
                            @Override
                            public void reportSuccess(String task_relate) {
                                // The condition uses the status read when this row was bound, not
                                // the bean's current value.
                                if (taskStatue == 1 || taskStatue == 2) {
                                    mEntity.setTask_status(3);
                                    mEntity.setVtimes(mEntity.getVtimes() + 1);
                                    notifyItemChanged(position);
                                }
                            }

                            @Override
                            public void reportFail() {

                            }
                        });
                    }

                    @Override
                    public void onPregress(int seconds) {
                        mEntity.setSy_time(seconds);
                    }
                });

                //如果有relate_task, 判断是否是完成的，完成了，直接上报一下
                String relateTask = mEntity.getRelate_task();
                boolean isTaskComplete = Util.isTaskComplete(context, relateTask, pkg);
                LogUtil.e("task_relate==" + relateTask + "   isTaskComplete=" + isTaskComplete);
                if (StringUtilMy.stringAvalable(relateTask)) {
                    final String awardKey = mEntity.getConf_id() + "";
                    // The conf_id is used as the key; add fails when a report for it is already
                    // pending, so repeated binds send at most one request at a time.
                    if (isTaskComplete && pendingAwardReports.add(awardKey)) {
                        //上报
                        String url = "https://tasks.example/index.php/taskreport/pgy_award";
                        ActionReportUtil.updateCPDStateConfigid(context, url, mEntity.getConf_id() + "", new ReportListener() {
                            @Override
                            public void reportSuccess(String str) {
                                // The key is released before the status change so a later bind can
                                // report again if needed.
                                pendingAwardReports.remove(awardKey);
                                if (taskStatue == 1 || taskStatue == 2) {
                                    mEntity.setTask_status(3);
                                    mEntity.setVtimes(mEntity.getVtimes() + 1);
                                    notifyItemChanged(position);
                                }
                            }

                            @Override
                            public void reportFail() {
                                // Releasing on failure lets the next bind retry the report.
                                pendingAwardReports.remove(awardKey);
                            }
                        });
                    }
                }


            }
        } else if (action == 22 || action == 23) {//小程序 deeplink
            mHolder0.leto_progress_layout.setVisibility(View.GONE);
            if (taskStatue == 1 || taskStatue == 2) {
                mHolder0.btn_play.stopAnimScale();
                mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg));
                mHolder0.btn_play.setText("去完成");
                mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));


                //倒计时相关
                int sy_time = mEntity.getSy_time();
                LogUtil.e("sytime===" + sy_time);
                if (sy_time <= 0) {
                    mHolder0.btn_play.setVisibility(View.VISIBLE);
                    mHolder0.item_timer_cv_layout.setVisibility(View.GONE);
                    mEntity.setCanInvite(true);
                } else {//需要倒计时
                    mEntity.setCanInvite(false);
                    //倒计时控件需要处理
                    mHolder0.btn_play.setVisibility(View.GONE);
                    mHolder0.item_timer_cv_layout.setVisibility(View.VISIBLE);
                    mHolder0.itemTimerCv.start(sy_time * 1000);
                }

                mHolder0.itemTimerCv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickEvent((Activity) context, mEntity, position);
                    }
                });
            }

            //监听
            mHolder0.itemTimerCv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    mHolder0.btn_play.stopAnimScale();
                    mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg));
                    mHolder0.btn_play.setText("去完成");
                    mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));
                    mHolder0.btn_play.setVisibility(View.VISIBLE);
                    mHolder0.item_timer_cv_layout.setVisibility(View.GONE);
                    mEntity.setCanInvite(true);
                    //上报
                    String url = "";
                    if (action == 22) {//小程序
                        url = "https://tasks.example/index.php/taskreport/xcx_award";
                    } else if (action == 23) {//app deeplink
                        url = "https://tasks.example/index.php/taskreport/app_deeplink_award";
                    }
                    ActionReportUtil.updateCPDStateConfigid(context, url, mEntity.getConf_id() + "", new ReportListener() {
                        @Override
                        public void reportSuccess(String str) {
                            if (taskStatue == 1 || taskStatue == 2) {
                                mEntity.setTask_status(3);
                                notifyItemChanged(position);
                            }
                        }

                        @Override
                        public void reportFail() {
                        }
                    });
                }

                @Override
                public void onPregress(int seconds) {
                    mEntity.setSy_time(seconds);
                }
            });
        } else if (action == 20 || action == 21) {//阅读器 x5
            if (taskStatue == 1 || taskStatue == 2) {
                mHolder0.btn_play.stopAnimScale();
                mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg));
                mHolder0.btn_play.setText("去完成");
                mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));
            }
        } else {//普通任务未完成时显示去完成
            if (vtimes < num) {
                mHolder0.btn_play.stopAnimScale();
                mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg));
                mHolder0.btn_play.setText("去完成");
                mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));

            }
        }
        //设置状态样式结束


        SecurityUtil.setNoSimulateClick(mHolder0.btn_play);
        // Taps are refused in USB mode and open a notice screen instead. Otherwise the bind-time
        // status routes the tap: 3 asks the callback to credit coins, 1 or 2 starts the task, and
        // 4 does nothing.
        mHolder0.btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An exception from the USB check is printed and the tap continues as if the
                // device were not in USB mode.
                try {
                    if (AttrUtil.isUsbMode(context)) {//usb不做任务
                        context.startActivity(new Intent(context, UsbModeNoticeAct.class));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Re-read from the bean and shadows the outer variable; action 38 waits for
                // canInvite, which the countdown clears and restores.
                int action = mEntity.getAction();
                if (taskStatue == 3) {//待领取
                    //点击领取更新金币
                    if (callBackListener != null) {
                        callBackListener.onAddCoin(mEntity, position);
                    }
                } else if (taskStatue == 1 || taskStatue == 2) {//可做 未完成
                    //跳转
                    if (action == 38) {//需要倒计时结束才能看
                        // Taps during a cooldown are silently ignored.
                        if (mEntity.isCanInvite()) {
                            showAd(mEntity, position);
                        }
                    } else {
                        clickEvent((Activity) context, mEntity, position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per bean in the shared list.
        return orderList.size();
    }

    /**
     * Implemented by the host to credit a claimable task. It receives the bean and the adapter
     * position it was bound at.
     */
    public interface clickCallBackListener {
        void onAddCoin(TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean, int position);
    }


    /**
     * Starts the work for one task by dispatching on its action code; when none of the listed
     * actions match, it dispatches on itemid. Called from the row button and from the countdown
     * view of actions 22 and 23. The whole body is wrapped so any exception is printed and the tap
     * has no further effect.
     */
    public void clickEvent(final Activity activity, final TaskCenterBean.TaskDataBean.TaskDailyBean mEntity, final int position) {
        try {
            int action = mEntity.getAction();
            String actionvalue = mEntity.getActionvalue();
            LogUtil.e("action==" + action + "   actionValue=" + actionvalue);
            // Activity entries set a global flag asking for the task center data to be reloaded,
            // then open one of the pages chosen by actionvalue 1, 2, 9, 10 or 11. Any other value
            // only sets the flag.
            if (action == 100) {//活动
                AdConfigUtil.refreshTaskCenterData = true;
                if ("1".equals(actionvalue)) {
                    AdUtil.XWADPage(activity);
                } else if ("2".equals(actionvalue)) {
                    AdUtil.moguPage(activity, 0);
                } else if ("9".equals(actionvalue)) {
                    LogUtil.e("闲娱==============");
                    AdUtil.xYPage(activity);
                } else if ("10".equals(actionvalue)) {
                    LogUtil.e("抖音===");
                    AdUtil.launchDouyinAdPage(activity);
                } else if ("11".equals(actionvalue)) {
                    LogUtil.e("豆豆趣玩==============");
                    AdUtil.launchDouDouPage(activity);
                }
            } else if (action == 38) {
                //看视频
                showAd(mEntity, position);
            } else if (action == 6) {//actionvalue h5地址
                // Actions 6 and 7 behave the same: the common request parameters are appended as b
                // and the page opens through the fragment, carrying typeFrom and the row position.
                Utils.gotoNoHeaderWebActivityParam(taskCenterFrag, actionvalue + "?b=" + HttpParamUtils.initCommonParam(context), false, typeFrom, position);
            } else if (action == 7) {//actionvalue h5地址
                Utils.gotoNoHeaderWebActivityParam(taskCenterFrag, actionvalue + "?b=" + HttpParamUtils.initCommonParam(context), false, typeFrom, position);
            } else if (action == 102) {//拉新
                int is_authority = mEntity.getIs_authority();
                if (!PermissUtil.isGrantedUsagePremission(context) && is_authority != 2) {//没有使用授权
                    context.startActivity(new Intent(context, PackageUsageAct.class));
                } else {
                    if (StringUtilMy.stringAvalable(TaskCenterItemEvent.laxinPkgInstalled) && AppUtil.isInstall(context, TaskCenterItemEvent.laxinPkgInstalled)) {
                        //开启拉新状态
                        TaskCenterItemEvent.openLaxinAppState = true;
                        TaskCenterItemEvent.laxinIs_auyhority = is_authority;
                        AppUtil.launchApp(context, TaskCenterItemEvent.laxinPkgInstalled, "");
                    } else {//提示下载
                        //没有安装，引导安装
                        int adType = mEntity.getAd();
                        showLaxinNoticeDialog(mEntity, adType);
                    }
                }
            } else if (action == 103) {//拉活
                int is_authority = mEntity.getIs_authority();
                if (!PermissUtil.isGrantedUsagePremission(context) && is_authority != 2) {//没有使用授权
                    context.startActivity(new Intent(context, PackageUsageAct.class));
                } else {
                    int itemid = mEntity.getItemid();
                    TaskCenterItemEvent.pullAlivePkg = mEntity.getPullPkg();
                    if (StringUtilMy.stringAvalable(TaskCenterItemEvent.pullAlivePkg) && AppUtil.isInstall(context, TaskCenterItemEvent.pullAlivePkg)) {
                        TaskCenterItemEvent.pullAliveIs_auyhority = is_authority;
                        //开启拉活状态
                        TaskCenterItemEvent.openPullAliveAppState = true;
                        TaskCenterItemEvent.pullAliveItemId = itemid;
                        AppUtil.launchApp(context, TaskCenterItemEvent.pullAlivePkg, "");
                    }
                }
            } else if (action == 107) {//珊瑚广告
                ShanhuUtil shanhuUtil = new ShanhuUtil(context, new TmsdkAdListener() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onError() {
                        try {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "活动太火爆了，稍后再来", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onClose(boolean isDownload) {
                        if (isDownload) {
                            //上报
                            PostRequest postRequest = OkNetUtils.getBasePostRequest(context, "https://tasks.example/index.php/zp/shu_award_type");
                            postRequest.params("task_id", mEntity.getId(), new boolean[0])
                                    .params("conf_id", mEntity.getConf_id(), new boolean[0]).execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
                                @Override
                                public void onSuccess(Response<NormalCallBack> response) {
                                    LogUtil.e("tmsdkReport onSuccess...");
                                    if (response != null) {
                                        try {
                                            NormalCallBack body = response.body();
                                            // Only a reply with status 1 counts. The done count
                                            // rises by one and the task becomes claimed when it
                                            // equals num, else doable again; for example vtimes 2
                                            // and num 3 becomes 3, giving status 4.
                                            if (body != null && body.getStatus() == 1) {
                                                mEntity.setVtimes(mEntity.getVtimes() + 1);
                                                if (mEntity.getVtimes() == mEntity.getNum()) {
                                                    mEntity.setTask_status(4);
                                                } else {
                                                    mEntity.setTask_status(1);
                                                }
                                                // Re-binds every row rather than one position.
                                                notifyDataSetChanged();
                                                if (mEntity.getAmount() > 0 && typeFrom != 2) {
                                                    AdConfigUtil.updateCoinNum(context, mEntity.getAmount());
                                                    DialogCoinNotice dialogCoinNotice = new DialogCoinNotice(context);
                                                    //显示
                                                    dialogCoinNotice.showView(mEntity.getAmount());
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onError(Response<NormalCallBack> response) {
                                    LogUtil.e("tmsdkReport onError...");
                                    super.onError(response);
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.e("点击了取消哦");
                        if (typeFrom == 2) {//扫码瓜分这边效验失败需要上报
                            ReportUtil.updateSignShanhuState(context, mEntity, position, TaskDailyAdapter.this);
                        }
                    }
                });

                // The scan-code screen uses the ad preloaded during binding. isReady and
                // downloadAd are cleared before showing so the same ad is not shown twice and
                // later binds hide the row until a new ad loads. Without a ready ad only a toast
                // appears. Other screens load a fresh ad on each tap.
                if (typeFrom == 2) {
                    //看看是否有了
                    FMDownloadAd downloadAd = ShanhuPreUtil.getInstance(context).downloadAd;
                    if (downloadAd != null && ShanhuPreUtil.getInstance(context).isReady) {
                        //直接展示
                        //清除
                        ShanhuPreUtil.getInstance(context).isReady = false;
                        ShanhuPreUtil.getInstance(context).downloadAd = null;
                        shanhuUtil.showShanhuDia((Activity) context, downloadAd);
                    } else {
                        ToastUtils.show(context, "广告溜走了，稍后重试");
                    }
                } else {
                    //加载
                    shanhuUtil.loadShanhuAd((Activity) context);
                }
            } else if (action == 21) {//x5阅读器
                Log.e("aaa", "x5==");
                try {
                    String actionvalue1 = mEntity.getActionvalue();
                    String title = mEntity.getTitle();

                    String readerUrl = actionvalue1;
                    Intent intent = new Intent(context, WebTbsActivity.class);
                    intent.putExtra("url", readerUrl);
                    intent.putExtra("title", title + "");
                    intent.putExtra("id", mEntity.getId());
                    // 计时阅读需要添加两个参数
                    intent.putExtra("play_time", mEntity.getPlay_time());
                    intent.putExtra("do_time", mEntity.getDo_time());
                    taskCenterFrag.startActivityForResult(intent, Constants.REQUEST_TASK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action == 22) {//小程序
                try {
                    String h5_advalue = mEntity.getH5_advalue();
                    if (StringUtilMy.stringAvalable(h5_advalue)) {
                        JSONObject jsonObject = new JSONObject(h5_advalue);
                        String userName = jsonObject.optString("username");
                        String path = jsonObject.optString("path");
                        String url = jsonObject.optString("url");
                        if (StringUtilMy.stringAvalable(userName)) {//打开小程序
                            WeChatUtil.openMiniProgram(context, userName, path);
                        } else {//浏览器打开
                            if (StringUtilMy.stringAvalable(url)) {
                                AppUtil.openBrowser(context, url);
                            }
                        }
                        //15秒后刷新
                        mEntity.setSy_time(15);
                        notifyItemChanged(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action == 23) {//deeplink
                try {
                    String h5_advalue = mEntity.getH5_advalue();
                    if (StringUtilMy.stringAvalable(h5_advalue)) {
                        JSONObject jsonObject = new JSONObject(h5_advalue);
                        String deeplink = jsonObject.optString("deeplink");
                        String packagename = jsonObject.optString("packagename");
                        if (StringUtilMy.stringAvalable(packagename) && AppUtil.isInstall(context, packagename)) {//安装了
                            if (StringUtilMy.stringAvalable(deeplink)) {
                                //拉起
                                AppUtil.openBrowser(context, deeplink);
                                //15秒后刷新
                                mEntity.setSy_time(15);
                                notifyItemChanged(position);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action == 24) {//APP_ACTIVE
                try {
                    // The whole bean is serialised to JSON and passed as the data extra so the
                    // page has every task field.
                    Intent intent = new Intent(context, NewH5WebTbsActivity.class);
                    intent.putExtra("data", GsonUtils.toJson(mEntity));
                    taskCenterFrag.startActivityForResult(intent, Constants.REQUEST_TASK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action == 25) {//常单任务 完成
                try {
                    cpdList = ActionUtil.getCpdList(context, mEntity.getCpd_task_list());
                    if (cpdList != null && cpdList.size() > 0) {
                        CpdListInfo cpdListInfo = cpdList.get(0);
                        DialogCpdList dialog = new DialogCpdList(context, mEntity.getConf_id() + "", cpdListInfo, 1);
                        dialog.setCloseCallBack(new DialogCpdList.CloseCallBack() {
                            @Override
                            public void onCloseCallbackListener(boolean isClick, int buttonType) {
                                // Only a tap inside the dialog counts. The shown entry is removed
                                // and the shortened list stored back on the bean so it is not
                                // offered again, and vtimes goes up by one.
                                if (isClick) {
                                    try {
                                        //刷新
                                        if (cpdList.contains(cpdListInfo)) {
                                            cpdList.remove(cpdListInfo);
                                        }
                                        mEntity.setCpd_task_list(cpdList);
                                        mEntity.setVtimes(mEntity.getVtimes() + 1);
                                        // buttonType 4 ends the task at once. Otherwise the count
                                        // decides; for example vtimes 1 rising to 2 with num 2
                                        // gives status 4.
                                        if (buttonType == 4) {
                                            mEntity.setTask_status(4);
                                        } else {
                                            if (mEntity.getVtimes() >= mEntity.getNum()) {
                                                mEntity.setTask_status(4);
                                            } else {
                                                mEntity.setTask_status(1);
                                            }
                                        }
                                        notifyDataSetChanged();
                                        // Coins are added and announced only for a positive amount
                                        // outside the scan-code screen.
                                        if (mEntity.getAmount() > 0 && typeFrom != 2) {//扫码瓜分 不要金币提示
                                            AdConfigUtil.updateCoinNum(context, mEntity.getAmount());
                                            DialogCoinNotice dialogCoinNotice = new DialogCoinNotice(context);
                                            //显示
                                            dialogCoinNotice.showView(mEntity.getAmount());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        dialog.showView();
                    } else {
                        String str = "广告太火爆了，稍后再来哦";
                        ToastUtils.show(context, str);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action == 26) {//查看
                try {
                    Intent intent = new Intent(context, ShandianCPDListAct.class);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action == 39) {//切换到首页第二个tab
                try {
                    ((HomeActivityTab) context).jump2TabIndex(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action == 110) {//语音红包sdk
                try {
                    ToastUtils.show(context, "语音红包sdk");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action == 105) {//开启检测 h5_advalue
                try {
                    String h5_advalue = mEntity.getH5_advalue();
                    String pkg = Util.parsePack(h5_advalue);

                    //判断是否安装 安装了直接打开 否则下载
                    if (StringUtilMy.stringAvalable(pkg)
                            && AppUtil.isInstall(context, pkg)) {
                        //判断是否有deeplink
                        String deepLink = Util.parseDeepLink(h5_advalue);
                        LogUtil.e("deeplink==" + deepLink);
                        if (StringUtilMy.stringAvalable(deepLink)) {
                            //deeplink打开
                            LogUtil.e("走的deeplink打开");
                            AppUtil.openBrowser(context, deepLink);
                        } else {//否者拉活
                            LogUtil.e("走的包名打开");
                            AppUtil.launchApp(context, pkg, "");
                        }
                        int task_status = mEntity.getTask_status();
                        if (task_status == 1 || task_status == 2) {//去完成状态 开始15秒倒计时
                            //没有relate_task时 直接开始倒计时
                            String relateTask = mEntity.getRelate_task();
                            LogUtil.e("relateTask===" + relateTask);
                            if (!StringUtilMy.stringAvalable(relateTask)) {
                                mEntity.setSy_time(15);
                                notifyItemChanged(position);
                            }
                        }
                    } else {//actionvalue为apk下载地址
                        String actionvalue1 = mEntity.getActionvalue();

                        //正在下载中的不重复下载
                        if (!ConstantTask.downloadingApkList.contains(actionvalue1)) {
                            DownFileUtil.getSingleton(context).downApk(context, actionvalue1);
                        } else {
                            Toast.makeText(context, "正在下载中...", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                int itemId = mEntity.getItemid();
                LogUtil.e("itemId==" + itemId);
                if (itemId == 44) {//刮刮卡

                    // The common request parameters fill the b query value of the scratch-card
                    // page.
                    String url = String.format("https://tasks.example/index.php/guaka?backshow=1&b=%s", HttpParamUtils.initCommonParam(context));
                    Utils.gotoNoHeaderWebActivityParam(taskCenterFrag, url, false, typeFrom, position);//刮刮卡任务去完成
                } else if (itemId == 42) {//成语赚钱
                    Intent intent = new Intent(context, IdiomGameActivity.class);
                    Bundle bundle = new Bundle();
                    // The game receives typeFrom and the row position so its result can be applied
                    // to the right row.
                    bundle.putInt("type", typeFrom);
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    taskCenterFrag.startActivityForResult(intent, Constants.REQUEST_TASK);
                } else if (itemId == 1) {//绑定手机号
                    Intent intent = new Intent(context, BindMobileActivity.class);
                    intent.putExtra("id", 0);
                    intent.putExtra("type", 0);
                    intent.putExtra("name", "");
                    taskCenterFrag.startActivityForResult(intent, Constants.REQUEST_TASK);
                } else if (itemId == 39) {//绑定邀请码
                    Intent intent = new Intent(context, FillRecCodeActivity.class);
                    taskCenterFrag.startActivityForResult(intent, Constants.REQUEST_TASK);
                } else {
                    CommonClickUtils.itemCommonClick(activity, action, actionvalue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Plays a rewarded video for a video task. Only a close after videoReward reports one more
     * view for conf_id. On a successful report the bean is advanced or completed, its row re-bound
     * and coins announced outside the scan-code screen.
     */
    public void showAd(final TaskCenterBean.TaskDataBean.TaskDailyBean bean, final int position) {
        try {
            // Cleared so a reward from an earlier video cannot count for this one.
            rewardState = false;
            // The meaning of the second argument is defined by ShowVideoUtil.
            ShowVideoUtil showAdUtil = new ShowVideoUtil((Activity) context, 7);
            showAdUtil.setVideoAdListener(new VideoAdListener() {
                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void videoReward() {//领取奖励回调
                    rewardState = true;
                }

                @Override
                public void videoComplete() {//播放完毕

                }

                @Override
                public void videoClose() {//关闭视频回调
                    //调用接口更新次数  conf_id
                    try {
                        if (rewardState) {
                            ActionReportUtil.updateVideoTimesConfigid(context, bean.getConf_id(), new ReportListener() {
                                @Override
                                public void reportSuccess(String str) {
                                    try {
                                        int vtimes = bean.getVtimes();
                                        int num = bean.getNum();
                                        // If another view is still needed, the task stays doable
                                        // and enters its cooldown. Example: vtimes 1, num 3
                                        // becomes 2 with status 1; vtimes 2, num 3 gives status 4
                                        // with vtimes set to 3.
                                        if (vtimes + 1 < num) {
                                            bean.setVtimes(vtimes + 1);
                                            bean.setTask_status(1);
                                            //cdtime
                                            bean.setSy_time(bean.getCdtime());
                                        } else {
                                            bean.setTask_status(4);
                                            bean.setVtimes(num);
                                        }
                                        //更新某一项
                                        notifyItemChanged(position);
                                        if (bean.getAmount() > 0 && typeFrom != 2) {//扫码瓜分 不要金币提示
                                            AdConfigUtil.updateCoinNum(context, bean.getAmount());
                                            DialogCoinNotice dialogCoinNotice = new DialogCoinNotice(context);
                                            //显示
                                            dialogCoinNotice.showView(bean.getAmount());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void reportFail() {

                                }
                            });
                        }

                    } catch (Exception e) {

                    }
                }

                @Override
                public void loadSuccess() {

                }

                @Override
                public void loadFail() {

                }

            });
            // Playback starts only after the listener is attached so no callback is missed.
            showAdUtil.showVideoAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * dialog提示去下载 自弹激励
     * */
    public void showLaxinNoticeDialog(TaskCenterBean.TaskDataBean.TaskDailyBean mEntity, final int adType) {
        // Shows the download prompt for a new-install task. Close only dismisses it. Begin
        // dismisses it, stores the bean's logid and itemid in TaskCenterItemEvent for later
        // detection, and plays a video carrying the task's coin amount.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_begin_laxin, null);
        ImageView im_close = view.findViewById(R.id.im_close);
        TextView btn_begin_task = view.findViewById(R.id.btn_begin_task);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myMainDialog != null) {
                    myMainDialog.dismiss();
                    myMainDialog = null;
                }
            }
        });
        btn_begin_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myMainDialog != null) {
                    myMainDialog.dismiss();
                    myMainDialog = null;
                }
                //广告
                TaskCenterItemEvent.logidStep2 = mEntity.getLogid();
                Log.e("aaa", "TaskCenterItemEvent.logidStep2===" + TaskCenterItemEvent.logidStep2);
                TaskCenterItemEvent.laxinItemId = mEntity.getItemid();
                int coinNum = mEntity.getAmount();
                superRewardVideo((Activity) context, adType, coinNum);
            }
        });
        // The field is set before show, so both click listeners can dismiss this dialog through
        // it.
        myMainDialog = new DialogWeight(context, view, true);
        myMainDialog.show();
    }

    /**
     * The Activity parameter shadows the context field. When the ad shows, a download dialog with
     * the ad type and coin amount is opened. An ad click starts MyService and sets laxinClicked.
     * The remaining callbacks do nothing.
     */
    public void superRewardVideo(final Activity context, final int adType, final int coinNum) {
        ShowVideoUtil showVideoUtil = new ShowVideoUtil(context);
        showVideoUtil.setVideoAdListener(new VideoAdListener() {
            @Override
            public void onAdShow() {
                ShowUtil.showDownloadDialog(context, adType, coinNum);
            }

            @Override
            public void onAdClick() {
                Intent intent = new Intent(context, MyService.class);
                context.startService(intent);
                TaskCenterItemEvent.laxinClicked = true;
            }

            @Override
            public void loadSuccess() {

            }

            @Override
            public void videoReward() {
            }

            @Override
            public void videoClose() {

            }

            @Override
            public void videoComplete() {

            }

            @Override
            public void loadFail() {

            }
        });
        // The ad type selects what showSuperDialogVideoAd loads.
        showVideoUtil.showSuperDialogVideoAd(adType);
    }


    /**
     * Looks up every child view once so binding only sets values.
     */
    private class ViewHolder0 extends RecyclerView.ViewHolder {

        /**
         * item_parent_layout is hidden or shown for action 107 rows; item_timer_cv_layout wraps
         * the countdown shown in place of btn_play.
         */
        private LinearLayout item_parent_layout, item_timer_cv_layout;

        private ImageView task_icon;
        private TextView task_title;
        private ImageView coin_icon;
        private TextView coinNum;
        private LinearLayout title_coin_bar;
        private TextView task_desc;
        private LinearLayout leto_progress_layout;
        private ProgressBar leto_progress;
        private TextView leto_tv_progress;
        private TextView leto_tv_total_progress;
        /**
         * The button supports doAnimScale and stopAnimScale; binding starts the pulse for
         * claimable rows and stops it otherwise.
         */
        private AnimTextView btn_play;

        /**
         * Counts down a task's sy_time cooldown and writes the remaining seconds back into the
         * bean as it ticks.
         */
        private CountdownView itemTimerCv;

        private ViewHolder0(@NonNull View itemView) {
            super(itemView);
            item_parent_layout = itemView.findViewById(R.id.item_parent_layout);
            item_timer_cv_layout = itemView.findViewById(R.id.item_timer_cv_layout);
            itemTimerCv = itemView.findViewById(R.id.item_timer_cv);

            task_icon = itemView.findViewById(R.id.task_icon);

            task_title = itemView.findViewById(R.id.task_title);

            title_coin_bar = itemView.findViewById(R.id.title_coin_bar);
            coin_icon = itemView.findViewById(R.id.coin_icon);
            coinNum = itemView.findViewById(R.id.coin);

            task_desc = itemView.findViewById(R.id.task_desc);

            leto_progress_layout = itemView.findViewById(R.id.leto_progress_layout);

            leto_progress = itemView.findViewById(R.id.leto_progress);

            leto_tv_progress = itemView.findViewById(R.id.leto_tv_progress);
            leto_tv_total_progress = itemView.findViewById(R.id.leto_tv_total_progress);


            btn_play = itemView.findViewById(R.id.btn_play);

        }
    }
}
