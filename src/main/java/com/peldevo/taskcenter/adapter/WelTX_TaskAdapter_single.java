/*
 * Binds a list of daily task entries to the rows of a RecyclerView and handles taps on each row's
 * action button. For each row it picks the reward label, icon, progress bar, countdown and button
 * style from the entry's task type, action code and status. Taps are sent to clickEvent, which
 * branches on the action code to open web pages, ads, apps, downloads, dialogs or activities
 * started through the owning fragment. Ad and report callbacks change the entry's vtimes,
 * task_status and sy_time, then call notifyItemChanged or notifyDataSetChanged so the row is
 * rebound from that new state. The adapter shares state with the fragment (its laxin fields and
 * updateWithdrawButtonUI) and tracks pending award reports, so the same award is not reported
 * twice.
 */
package com.peldevo.taskcenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.peldevo.taskcenter.constant.ConstantTask;
import com.peldevo.taskcenter.fragment.MyService;
import com.peldevo.taskcenter.util.ActionReportUtil;
import com.peldevo.taskcenter.util.DownFileUtil;
import com.peldevo.taskcenter.util.PermissUtil;
import com.peldevo.taskcenter.util.Util;
import com.peldevo.taskcenter.weight.AnimTextView;
import com.peldevo.walkmodule.weight.DialogWeight;
import com.ljy.ttmt.R;
import com.lzy.okgo.model.Response;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.constant.Constants;
import com.miberen.bbdb.activity.BindMobileActivity;
import com.miberen.bbdb.activity.FillRecCodeActivity;
import com.miberen.bbdb.activity.IdiomGameActivity;
import com.miberen.bbdb.activity.PackageUsageAct;
import com.miberen.bbdb.activity.ShandianCPDListAct;
import com.miberen.bbdb.activity.UsbModeNoticeAct;
import com.miberen.bbdb.adshow.ShowUtil;
import com.miberen.bbdb.adutil.AdUtil;
import com.miberen.bbdb.adutil.ShanhuHomeUtil;
import com.miberen.bbdb.adutil.ShowVideoUtil;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.fragment.weltasksingle.WelTX_TaskFragment_single;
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
import com.miberen.bbdb.widget.DialogCpdList;
import com.miberen.bbdb.widget.ToastUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WelTX_TaskAdapter_single extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflating views and reading resources, and cast to Activity by clickEvent, showAd
     * and the laxin paths, so those paths need an Activity here.
     */
    private Context context;
    /**
     * Passed through unchanged to the web page launches and as the "type" extra of the idiom game
     * screen.
     */
    private int typeFrom = 0;
    /**
     * Receives taps on rows in status 3; if it was never set, those taps do nothing.
     */
    public clickCallBackListener callBackListener;
    /**
     * Owning fragment: used for startActivityForResult, for the laxin state fields and for
     * updateWithdrawButtonUI; the action 102 paths and the itemId 42, 1 and 39 paths read it
     * without a null check, so it must be set when they run.
     */
    WelTX_TaskFragment_single taskCenterFrag = null;
    /**
     * The laxin notice dialog that is showing, if any; both dialog buttons dismiss it and set this
     * back to null.
     */
    private DialogWeight myMainDialog;
    /**
     * Set to false when showAd starts and to true by videoReward; videoClose only reports the
     * reward when it is true, and the flag belongs to the whole adapter.
     */
    private boolean rewardState = false;
    /**
     * Held by reference and read directly by binding and getItemCount, so a caller that changes
     * this list must notify the adapter.
     */
    private List<TaskCenterBean.TaskDataBean.TaskDailyBean> orderList;  //每页显示的数据
    /**
     * Kept as a field so the CPD dialog's close callback can remove the entry it showed and write
     * the shorter list back to the task.
     */
    List<CpdListInfo> cpdList ;
    /**
     * conf_id strings whose related-task award report is in flight; Set.add returns false for a
     * key already present, so rebinding the row while a report is pending does not send a second
     * one.
     */
    private final Set<String> pendingAwardReports = new HashSet<>();

    /**
     * Stores the given list reference itself, so later edits to that list show up in the adapter
     * once it is notified.
     */
    public WelTX_TaskAdapter_single(Context context, List<TaskCenterBean.TaskDataBean.TaskDailyBean> orderList,
                                    int typeFrom, WelTX_TaskFragment_single fragment_single) {
        this.context = context;
        this.orderList = orderList;
        this.typeFrom = typeFrom;
        this.taskCenterFrag = fragment_single;
    }

    /**
     * The click handler reads this field when the tap happens, so setting it after binding still
     * takes effect.
     */
    public void setCallBackListener(clickCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cashtask, parent, false);
        return new ViewHolder0(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final TaskCenterBean.TaskDataBean.TaskDailyBean mEntity = orderList.get(position);
        int taskStatue = mEntity.getTask_status();
        final int action = mEntity.getAction();
        // Any task_type other than 1 or 2 touches none of the reward views, so they keep whatever
        // the holder showed for its previous row.
        int task_type = mEntity.getTask_type();   //1金币  2现金
        final ViewHolder0 mHolder0 = (ViewHolder0) holder;
        // Type 2 shows hb_money followed by the yuan sign; the coin bar is made INVISIBLE rather
        // than GONE, so it still takes up its space.
        if (task_type == 2) {//红包
            mHolder0.item_tv_reb.setVisibility(View.VISIBLE);
            mHolder0.item_tv_reb.setText(mEntity.getHb_money() + "元");
            mHolder0.title_coin_bar.setVisibility(View.INVISIBLE);

            mHolder0.layout_coin_icon.setVisibility(View.GONE);
            mHolder0.layout_red_icon.setVisibility(View.VISIBLE);
        } else if (task_type == 1) {//金币
            mHolder0.item_tv_reb.setVisibility(View.GONE);
            mHolder0.title_coin_bar.setVisibility(View.VISIBLE);
            mHolder0.coinNum.setText("" + mEntity.getAmount());

            mHolder0.layout_coin_icon.setVisibility(View.VISIBLE);
            mHolder0.layout_red_icon.setVisibility(View.GONE);
            // The icon is loaded only for coin tasks; when the icon string is not available, the
            // bundled game image is used.
            String icon = mEntity.getIcon();
            if (StringUtilMy.stringAvalable(icon)) {
                Glide.with(context).load(icon).into(mHolder0.task_icon);
            } else {
                Glide.with(context).load(R.mipmap.leto_reward_task_play_game).into(mHolder0.task_icon);
            }
        }
        mHolder0.task_title.setText("" + mEntity.getTitle());
        mHolder0.task_desc.setText("" + mEntity.getDesc());
        // vtimes is clamped to num so the counter and bar never pass the total; e.g. vtimes 7, num
        // 5 shows "5" and 100.
        int vtimes = mEntity.getVtimes();
        int num = mEntity.getNum();
        if (vtimes >= num) {
            vtimes = num;
        }
        float f = 0.0f;
        // The cast applies to vtimes before the division, so this is float division: vtimes 3, num
        // 5 gives 60.0 and progress 60; num 0 skips the division and gives 0.
        if (num > 0) {
            f = (float) vtimes / num * 100;
        }
        int progress = (int) f;
        mHolder0.leto_tv_progress.setText("" + vtimes);
        mHolder0.leto_tv_total_progress.setText(num + " 次");
        mHolder0.leto_progress.setProgress(progress);

        // Resets the button, hides the countdown and stops the reused holder's timer, so a
        // countdown from the row last bound here does not carry over.
        mHolder0.btn_play.setVisibility(View.VISIBLE);
        mHolder0.item_timer_cv_layout.setVisibility(View.GONE);
        mHolder0.itemTimerCv.stop();
        mHolder0.leto_progress_layout.setVisibility(View.VISIBLE);
        mHolder0.item_parent_layout.setVisibility(View.VISIBLE);
        // The hand hint appears only on the first row, when it is not in status 4 and the gold
        // balance in AdConfigUtil.myGoldAllNum covers the entry's amount.
        if (position==0&& taskStatue != 4 && AdConfigUtil.myGoldAllNum >= mEntity.getAmount()) {
            mHolder0.item_ima_handle_notice.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.icon_handler).into(mHolder0.item_ima_handle_notice);
        }else{
            mHolder0.item_ima_handle_notice.setVisibility(View.GONE);
        }
        if (action != 102 && action != 103) {
            if (action == 38) {//视频广告
                // For status 1 or 2, a positive sy_time hides the button and starts the timer in
                // milliseconds (sy_time 15 gives 15000); canInvite follows whether a countdown is
                // running, and the click handler reads it for action 38.
                if (taskStatue == 1 || taskStatue == 2) {
                    mHolder0.btn_play.stopAnimScale();
                    mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg));
                    mHolder0.btn_play.setText("去完成");
                    mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));
                    int sy_time = mEntity.getSy_time();
                    LogUtil.e("sytime===" + sy_time);
                    if (sy_time <= 0) {
                        mHolder0.btn_play.setVisibility(View.VISIBLE);
                        mHolder0.item_timer_cv_layout.setVisibility(View.GONE);
                        mEntity.setCanInvite(true);
                    } else {
                        mEntity.setCanInvite(false);
                        mHolder0.btn_play.setVisibility(View.GONE);
                        mHolder0.item_timer_cv_layout.setVisibility(View.VISIBLE);
                        mHolder0.itemTimerCv.start(sy_time * 1000);
                    }
                }
                // Set for action 38 whatever the status, so a countdown started earlier still
                // restores the button when it ends.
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
                    public void onPregress(int curSecond) {
                        mEntity.setSy_time(curSecond);
                    }
                });
            } else if (action == 105) {//普通广告
                if (taskStatue == 1 || taskStatue == 2) {
                    mHolder0.btn_play.stopAnimScale();
                    mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg));
                    mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));
                    final String pack = Util.parsePack(mEntity.getH5_advalue());
                    if (StringUtilMy.stringAvalable(pack) && AppUtil.isInstall(context, pack)) {
                        mHolder0.btn_play.setText("打开");
                    } else {
                        mHolder0.btn_play.setText("去完成");
                    }
                    int sy_time = mEntity.getSy_time();
                    if (sy_time <= 0) {
                        mHolder0.btn_play.setVisibility(View.VISIBLE);
                        mHolder0.item_timer_cv_layout.setVisibility(View.GONE);
                        mEntity.setCanInvite(true);
                    } else {
                        mEntity.setCanInvite(false);
                        mHolder0.btn_play.setVisibility(View.GONE);
                        mHolder0.item_timer_cv_layout.setVisibility(View.VISIBLE);
                        mHolder0.itemTimerCv.start(sy_time * 1000);
                    }
                    // When this timer ends it restores the button and then reports the award for
                    // conf_id; the report is what moves the row on, not the timer alone.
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
                            ActionReportUtil.updateWelfareTaskTimes(context, "http://api.example/index.php/welfarereport/cpd_award",
                                    mEntity.getConf_id() + "", new ReportListener() {
                                        @Override
                                        public void reportSuccess(String result) {
                                            // taskStatue is the value read when the row was bound;
                                            // on success the row moves to status 3 with vtimes one
                                            // higher and is rebound, and the fragment refreshes
                                            // its withdraw button.
                                            if (taskStatue == 1 || taskStatue == 2) {
                                                mEntity.setTask_status(3);
                                                mEntity.setVtimes(mEntity.getVtimes() + 1);
                                                notifyItemChanged(position);
                                                if (taskCenterFrag != null) {
                                                    taskCenterFrag.updateWithdrawButtonUI();
                                                }
                                            }
                                        }

                                        @Override
                                        public void reportFail() {

                                        }
                                    });
                        }

                        @Override
                        public void onPregress(int curSecond) {
                            mEntity.setSy_time(curSecond);
                        }
                    });
                    // Checks whether the related task is already done for this package; this runs
                    // on every bind, so the award is sent as soon as a rebind sees it completed.
                    final String relate_task = mEntity.getRelate_task();
                    boolean taskComplete = Util.isTaskComplete(context, relate_task, pack);
                    LogUtil.e("task_relate==" + relate_task + "   isTaskComplete=" + taskComplete + "  packageName=" + pack);
                    final String awardKey = mEntity.getConf_id() + "";
                    // Because && short-circuits, the key is only added when relate_task is present
                    // and the task is complete; add returning false for a pending key skips the
                    // duplicate report.
                    if (StringUtilMy.stringAvalable(relate_task) && taskComplete && pendingAwardReports.add(awardKey)) {
                        ActionReportUtil.updateWelfareTaskTimes(context, "http://api.example/index.php/welfarereport/cpd_award",
                                mEntity.getConf_id() + "", new ReportListener() {
                                    @Override
                                    public void reportSuccess(String result) {
                                        // The key is removed on success and on failure alike, so a
                                        // failed report can be sent again on a later bind.
                                        pendingAwardReports.remove(awardKey);
                                        if (taskStatue == 1 || taskStatue == 2) {
                                            mEntity.setTask_status(3);
                                            mEntity.setVtimes(mEntity.getVtimes() + 1);
                                            notifyItemChanged(position);
                                            if (taskCenterFrag != null) {
                                                taskCenterFrag.updateWithdrawButtonUI();
                                            }
                                        }
                                    }

                                    @Override
                                    public void reportFail() {
                                        pendingAwardReports.remove(awardKey);
                                    }
                                });
                    }
                }
            } else {
                // Any other action only gets the blue "去完成" button style for status 1 or 2, with
                // no countdown.
                if (taskStatue == 1 || taskStatue == 2) {
                    mHolder0.btn_play.stopAnimScale();
                    mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg));
                    mHolder0.btn_play.setText("去完成");
                    mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));
                }
            }
        } else if (action == 102 || action == 103) {
            // Action 102 depends on the fragment's laxinPkgInstalled; for action 103 both branches
            // set the same text.
            if (taskStatue == 1 || taskStatue == 2) {
                mHolder0.btn_play.stopAnimScale();
                mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg));
                mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));
                if (action == 102) {
                    if (StringUtilMy.stringAvalable(taskCenterFrag.laxinPkgInstalled)) {
                        mHolder0.btn_play.setText("试玩10秒");
                    } else {
                        mHolder0.btn_play.setText("去完成");
                    }
                } else if (action == 103) {
                    if (StringUtilMy.stringAvalable(mEntity.getPullPkg())) {
                        mHolder0.btn_play.setText("试玩10秒");
                    } else {
                        mHolder0.btn_play.setText("试玩10秒");
                    }
                }
            }
        }
        // This block runs after the action styling, so it wins: status 3 is an animated yellow
        // button whose text depends on whether task_type is 2, and status 4 is a grey button.
        if (taskStatue == 3) {
            mHolder0.btn_play.doAnimScale();
            mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg_yellow));
            if (task_type == 2) {
                mHolder0.btn_play.setText("点击提现");
            } else {
                mHolder0.btn_play.setText("点击领取");
            }
            mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));
        } else if (taskStatue == 4) {
            mHolder0.btn_play.stopAnimScale();
            mHolder0.btn_play.setText("明日可提");
            mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg_gray));
            mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_grayc3));
        } else if (taskStatue == 1 || taskStatue == 2) {
            // For status 1 or 2, a balance below the entry's amount greys the button and replaces
            // any earlier text with "余额不足"; the click handler checks the same condition and
            // ignores the tap.
            if (AdConfigUtil.myGoldAllNum < mEntity.getAmount()) {
                mHolder0.btn_play.stopAnimScale();
                mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg_gray));
                mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_grayc3));
                mHolder0.btn_play.setText("余额不足");
            }
        }
        // Final copy of the position at bind time; the rebind that follows a notifyItemChanged
        // call sets a new listener with the current position.
        final int position1 = position;
        mHolder0.btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // USB mode is checked first and ends the tap after opening the notice screen; if
                // the check throws, the error is printed and the tap goes on.
                try {
                    if (AttrUtil.isUsbMode(context)) {
                        context.startActivity(new Intent(context, UsbModeNoticeAct.class));
                        return;
                    }
                } catch (Exception ec) {
                    ec.printStackTrace();
                }
                int action = mEntity.getAction();
                // Uses the status read at bind time: status 3 goes to the listener, status 1 or 2
                // goes on only if the balance covers the amount, and any other status ignores the
                // tap.
                if (taskStatue == 3) {
                    if (callBackListener != null) {
                        callBackListener.onAddCoin(mEntity, position1);
                    }
                } else if (taskStatue == 1 || taskStatue == 2) {
                    if (AdConfigUtil.myGoldAllNum >= mEntity.getAmount()) {
                        if (action == 38) {//视频广告
                            // Action 38 only plays the video once canInvite is true, that is, once
                            // no countdown is running.
                            if (mEntity.isCanInvite()) {
                                showAd(mEntity, position1);
                            }
                        } else {//视频广告之外
                            // Casts context to Activity, so this fails unless the adapter was
                            // built with an Activity; clickEvent catches its own errors, but this
                            // cast happens before it is called.
                            clickEvent((Activity) context, mEntity, position1);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    public void clickEvent(Activity mContext, TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean,
                           int fromType) {
        try {
            int action = taskDailyBean.getAction();
            String actionValue = taskDailyBean.getActionvalue();
            LogUtil.e("action==" + action + "   actionValue=" + actionValue);
            // Sets the fragment refresh flag first, then picks an ad page by the string
            // actionValue; "3" and any unmatched value only set the flag.
            if (action == 100) {
                AdConfigUtil.refreshTxFragData = true;
                if ("1".equals(actionValue)) {
                    AdUtil.XWADPage(mContext);
                } else if ("2".equals(actionValue)) {
                    AdUtil.moguPage(mContext, 0);
                } else if ("3".equals(actionValue)) {

                } else if ("9".equals(actionValue)) {
                    LogUtil.e("闲娱==============");
                    AdUtil.xYPage(mContext);
                } else if ("10".equals(actionValue)) {//抖音
                    LogUtil.e("抖音===");
                    AdUtil.launchDouyinAdPage(mContext);
                } else if ("11".equals(actionValue)) {//豆豆趣玩
                    LogUtil.e("豆豆趣玩==============");
                    AdUtil.launchDouDouPage(mContext);
                }
            } else if (action == 38) {//视频广告
                showAd(taskDailyBean, fromType);
            } else if (action == 7 || action == 6) {//网页任务
                // The page URL is actionValue followed by "?b=" and the common request parameters,
                // opened through the fragment with typeFrom and the row position.
                Utils.gotoNoHeaderWebActivityParam(taskCenterFrag, actionValue + "?b=" + HttpParamUtils.initCommonParam(context),
                        false, typeFrom, fromType);
            } else if (action == 102) {//拉新任务
                // Both local names are used as they stand: is_authority holds the log id, and a
                // blank log id ends in a "try later" toast.
                String is_authority = taskDailyBean.getLogid();
                int is_auyhority = taskDailyBean.getIs_authority();

                // Without usage access, the flow goes on only when is_authority is 2; any other
                // value sends the user to the usage access screen. With access granted, the same
                // launch-or-dialog logic runs.
                if (!PermissUtil.isGrantedUsagePremission(context)) {
                    if (is_auyhority == 2) {//无需使用情况权限
                        if (StringUtilMy.stringAvalable(is_authority)) {
                            // If the package recorded by the fragment is installed, the fragment
                            // is marked as having opened it and stores the authority value, then
                            // the app is launched; otherwise the notice dialog is shown with the
                            // entry's ad type.
                            if (StringUtilMy.stringAvalable(taskCenterFrag.laxinPkgInstalled) && AppUtil.isInstall(context, taskCenterFrag.laxinPkgInstalled)) {//已安装拉新应用
                                taskCenterFrag.openLaxinAppState = true;
                                taskCenterFrag.laxinIs_auyhority = is_auyhority;
                                AppUtil.launchApp(context, taskCenterFrag.laxinPkgInstalled, "");
                            } else {
                                showLaxinNoticeDialog(taskDailyBean, taskDailyBean.getAd());
                            }
                        } else {
                            Toast.makeText(context, "活动太火爆了，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        context.startActivity(new Intent(context, PackageUsageAct.class));
                    }
                } else {
                    if (StringUtilMy.stringAvalable(is_authority)) {
                        if (StringUtilMy.stringAvalable(taskCenterFrag.laxinPkgInstalled) && AppUtil.isInstall(context, taskCenterFrag.laxinPkgInstalled)) {//已安装拉新应用
                            taskCenterFrag.openLaxinAppState = true;
                            taskCenterFrag.laxinIs_auyhority = is_auyhority;
                            AppUtil.launchApp(context, taskCenterFrag.laxinPkgInstalled, "");
                        } else {
                            showLaxinNoticeDialog(taskDailyBean, taskDailyBean.getAd());
                        }
                    } else {
                        Toast.makeText(context, "活动太火爆了，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (action == 107) {//珊瑚广告
                // The listener is built before loading: onError posts its toast through
                // runOnUiThread, so it does not depend on the thread the callback comes on.
                ShanhuHomeUtil shanhuHomeUtil = new ShanhuHomeUtil(context, new TmsdkAdListener() {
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
                    public void onClose(boolean isComplete) {
                        // Only a completed view is reported; status 1 from the server counts one
                        // more view, and reaching num sets status 3 and refreshes the withdraw
                        // button, otherwise status goes back to 1.
                        if (isComplete) {
                            OkNetUtils.getBasePostRequest(context, "https://api.example/index.php/welfarereport/shu_award_type")
                                    .params("conf_id", taskDailyBean.getConf_id(), new boolean[0])
                                    .execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
                                        @Override
                                        public void onSuccess(Response<NormalCallBack> response) {
                                            LogUtil.e("tmsdkReport onSuccess...");
                                            try {
                                                if (response != null) {
                                                    NormalCallBack data = response.body();
                                                    if (data != null) {
                                                        int status = data.getStatus();
                                                        if (status == 1) {
                                                            taskDailyBean.setVtimes(taskDailyBean.getVtimes() + 1);
                                                            if (taskDailyBean.getVtimes() >= taskDailyBean.getNum()) {
                                                                taskDailyBean.setTask_status(3);
                                                                if (taskCenterFrag != null) {
                                                                    taskCenterFrag.updateWithdrawButtonUI();
                                                                }
                                                            } else {
                                                                taskDailyBean.setTask_status(1);
                                                            }
                                                            // A full refresh rather than notifyItemChanged,
                                                            // since this callback does not know the row's
                                                            // position.
                                                            notifyDataSetChanged();
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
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
                    public void onShow() {

                    }

                    @Override
                    public void onCancel() {
                        LogUtil.e("点击了取消哦");
                    }
                });
                // Builds the HTML notice from the current counts; e.g. vtimes 2, num 5 shows 2
                // done and 3 still needed, both in red bold.
                int vtimes = taskDailyBean.getVtimes();
                int num = taskDailyBean.getNum();
                String notice = String.format("当前已完成<font color=\"#FF666E\"><strong>%s</strong></font>次，" +
                                "还差<font color=\"#FF666E\"><strong>%s</strong></font>次可获得一次提现机会"
                        , vtimes, num - vtimes);
                shanhuHomeUtil.loadShanhuAd((Activity) context, notice);
            } else if (action == 105) {//普通广告
                // An installed package is opened through its deeplink when one parses from
                // h5_advalue, otherwise by package name.
                try {
                    final String pack = Util.parsePack(taskDailyBean.getH5_advalue());
                    if (StringUtilMy.stringAvalable(pack) && AppUtil.isInstall(context, pack)) {
                        String deeplink = Util.parseDeepLink(taskDailyBean.getH5_advalue());
                        LogUtil.e("deeplink==" + deeplink);
                        if (StringUtilMy.stringAvalable(deeplink)) {
                            LogUtil.e("走的deeplink打开");
                            AppUtil.openBrowser(context, deeplink);
                        } else {
                            LogUtil.e("走的包名打开");
                            AppUtil.launchApp(context, pack, "");
                        }
                        // With no related task, sets a 15 second sy_time and rebinds the row, so
                        // the countdown in onBindViewHolder starts and its end sends the award
                        // report; with a related task, completion is found by the check on a later
                        // bind.
                        int taskStatue = taskDailyBean.getTask_status();
                        if (taskStatue == 1 || taskStatue == 2) {
                            final String relate_task = taskDailyBean.getRelate_task();
                            LogUtil.e("relateTask===" + relate_task);
                            if (!StringUtilMy.stringAvalable(relate_task)) {
                                taskDailyBean.setSy_time(15);
                                notifyItemChanged(fromType);
                            }
                        }
                    } else {
                        // When the package is not installed, actionvalue is taken as the download
                        // URL; a URL already in the shared downloading list only shows a toast, so
                        // the same file is not downloaded twice.
                        String downloadUrl = taskDailyBean.getActionvalue();
                        if (!ConstantTask.downloadingApkList.contains(downloadUrl)) {
                            DownFileUtil.getSingleton(context)
                                    .downApk(context, downloadUrl);
                        } else {
                            Toast.makeText(context, "正在下载中...", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action == 25) {//cpd列表
                try {
                    // Only the first parsed entry is shown; an empty or null list gives a toast
                    // instead.
                    cpdList = ActionUtil.getCpdList(context,
                            taskDailyBean.getCpd_task_list());
                    if (cpdList != null && cpdList.size() > 0) {
                        final CpdListInfo cpdListInfo = cpdList.get(0);
                        DialogCpdList list = new DialogCpdList(context, taskDailyBean.getConf_id() + "",
                                cpdListInfo, 2);
                        list.setCloseCallBack(new DialogCpdList.CloseCallBack() {
                            @Override
                            public void onCloseCallbackListener(boolean isCanAward, int cpdShowType) {
                                // An award removes the shown entry so the next tap opens the next
                                // one, and adds one to vtimes; cpdShowType 4 sets status 4,
                                // otherwise reaching num sets status 3 (and refreshes the withdraw
                                // button) and anything below num sets status 2.
                                if (isCanAward) {
                                    try {
                                        if (cpdList.contains(cpdListInfo)) {
                                            cpdList.remove(cpdListInfo);
                                        }
                                        taskDailyBean.setCpd_task_list(cpdList);
                                        taskDailyBean.setVtimes(taskDailyBean.getVtimes() + 1);
                                        if (cpdShowType == 4) {
                                            taskDailyBean.setTask_status(4);
                                        } else {
                                            if (taskDailyBean.getVtimes() >= taskDailyBean.getNum()) {
                                                taskDailyBean.setTask_status(3);
                                                if (taskCenterFrag != null) {
                                                    taskCenterFrag.updateWithdrawButtonUI();
                                                }
                                            } else {
                                                taskDailyBean.setTask_status(2);
                                            }
                                        }

                                        notifyDataSetChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        list.showView();
                    } else {
                        ToastUtils.show(context, "广告太火爆了，稍后再来哦");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action == 110) {//语音红包sdk
                try {
                    // Only shows a toast; no SDK is started here.
                    ToastUtils.show(context, "语音红包sdk");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action == 26) {//cpd列表
                //cpd广告列表
                Intent intent1 = new Intent(context, ShandianCPDListAct.class);
                context.startActivity(intent1);
            } else {//引导
                // Actions not matched above are dispatched by itemId; unknown ids fall through to
                // the common click handler with the action and its value.
                int itemId = taskDailyBean.getItemid();
                LogUtil.e("itemId==" + itemId);
                if (itemId == 44) {
                    // Inserts the common request parameters into the page URL's b argument.
                    String url = String.format("https://api.example/index.php/guaka?backshow=1&b=%s",
                            HttpParamUtils.initCommonParam(context));
                    Utils.gotoNoHeaderWebActivityParam(taskCenterFrag, url,
                            false, typeFrom, fromType);
                } else if (itemId == 42) {
                    Intent intent1 = new Intent(context, IdiomGameActivity.class);
                    Bundle bundle = new Bundle();
                    // The screen gets typeFrom and the row position as extras and is started
                    // through the fragment, so the result arrives there with REQUEST_TASK.
                    bundle.putInt("type", typeFrom);
                    bundle.putInt("position", fromType);
                    intent1.putExtras(bundle);
                    taskCenterFrag.startActivityForResult(intent1, Constants.REQUEST_TASK);
                } else if (itemId == 1) {//手机号
                    Intent intent = new Intent(context, BindMobileActivity.class);
                    intent.putExtra("id", 0);
                    intent.putExtra("type", 0);
                    intent.putExtra("name", "");
                    taskCenterFrag.startActivityForResult(intent, Constants.REQUEST_TASK);
                } else if (itemId == 39) {
                    Intent intent1 = new Intent(context, FillRecCodeActivity.class);
                    taskCenterFrag.startActivityForResult(intent1, Constants.REQUEST_TASK);
                } else {
                    CommonClickUtils.itemCommonClick(mContext, action, actionValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAd(final TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean, final int position) {
        // The reward is only reported if videoReward fired before videoClose; a report failure or
        // any exception leaves the entry unchanged.
        try {
            rewardState = false;
            ShowVideoUtil video = new ShowVideoUtil((Activity) context, 7);
            video.setVideoAdListener(new VideoAdListener() {
                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void loadSuccess() {

                }

                @Override
                public void loadFail() {

                }

                @Override
                public void videoComplete() {


                }

                @Override
                public void videoClose() {
                    try {
                        if (rewardState) {
                            ActionReportUtil.updateWelfareTaskTimes(context, "http://api.example/index.php/welfarereport/ad_reward",
                                    taskDailyBean.getConf_id(), new ReportListener() {
                                        @Override
                                        public void reportSuccess(String result) {
                                            try {
                                                int vtimes = taskDailyBean.getVtimes();
                                                int num = taskDailyBean.getNum();
                                                // One more view below num keeps status 1 and starts
                                                // the cooldown: vtimes 2, num 5 gives vtimes 3 and
                                                // sy_time = cdtime, so the rebind shows a countdown.
                                                // vtimes 4, num 5 reaches 5, which sets status 3 and
                                                // pins vtimes to num.
                                                int newtimes = vtimes + 1;
                                                if (newtimes < num) {
                                                    taskDailyBean.setVtimes(newtimes);
                                                    taskDailyBean.setTask_status(1);
                                                    taskDailyBean.setSy_time(taskDailyBean.getCdtime());
                                                } else {
                                                    taskDailyBean.setTask_status(3);
                                                    taskDailyBean.setVtimes(num);
                                                    if (taskCenterFrag != null) {
                                                        taskCenterFrag.updateWithdrawButtonUI();
                                                    }
                                                }
                                                // Rebinds only this row, using the position passed
                                                // when the video was requested.
                                                notifyItemChanged(position);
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
                public void videoReward() {
                    rewardState = true;
                }
            });
            video.showVideoAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLaxinNoticeDialog(final TaskCenterBean.TaskDataBean.TaskDailyBean bean, int adtype) {
        // Inflated without a parent because DialogWeight hosts the view.
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_begin_laxin, null);
        ImageView imClose = (ImageView) inflate.findViewById(R.id.im_close);
        TextView mTvTask = (TextView) inflate.findViewById(R.id.btn_begin_task);
        imClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myMainDialog != null) {
                    myMainDialog.dismiss();
                    myMainDialog = null;
                }
            }
        });
        // Starting the task dismisses the dialog and clears the fragment's four laxin fields
        // before the video plays, so it tracks the new attempt from a clean state.
        mTvTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myMainDialog != null) {
                    myMainDialog.dismiss();
                    myMainDialog = null;
                }
                taskCenterFrag.laxinClicked = false;
                taskCenterFrag.hasReportLaxin = false;
                taskCenterFrag.openLaxinAppState = false;
                taskCenterFrag.laxinPkgInstalled = "";
                superRewardVideo((Activity) context, adtype, 0);
            }
        });

        // Each call builds a new dialog and keeps only the newest in the field, which the buttons
        // dismiss.
        myMainDialog = new DialogWeight(context, inflate, true);
        myMainDialog.show();
    }

    /**
     * The Activity parameter hides the context field inside this method; every callback uses the
     * Activity given here.
     */
    public void superRewardVideo(final Activity context, final int adType, final int coinNum) {
        ShowVideoUtil video = new ShowVideoUtil(context);
        video.setVideoAdListener(new VideoAdListener() {
            @Override
            public void onAdShow() {
                // When the ad shows, the download dialog opens with the same ad type and coin
                // count (0 when called from the notice dialog).
                ShowUtil.showDownloadDialog(context, adType, coinNum);
            }

            @Override
            public void onAdClick() {
                // A click on the ad starts MyService and marks the fragment's laxin task as
                // clicked; the other video callbacks do nothing.
                context.startService(new Intent(context, MyService.class));
                taskCenterFrag.laxinClicked = true;
            }

            @Override
            public void loadSuccess() {

            }

            @Override
            public void loadFail() {

            }

            @Override
            public void videoComplete() {

            }

            @Override
            public void videoClose() {

            }

            @Override
            public void videoReward() {

            }
        });
        video.showSuperDialogVideoAd(adType);
    }



    /**
     * Implemented by the owner to pay out a completed task; it gets the entry and its row position
     * when a status 3 button is tapped.
     */
    public interface clickCallBackListener {
        void onAddCoin(TaskCenterBean.TaskDataBean.TaskDailyBean data, int position);
    }

    /**
     * Looks up every view of item_cashtask once per holder so binding does not search the tree
     * again; btn_play is the animated button whose scale animation binding starts and stops.
     */
    private class ViewHolder0 extends RecyclerView.ViewHolder {
        private ImageView task_icon, task_redicon;
        private TextView task_title, coinNum, task_desc;
        private ProgressBar leto_progress;
        private TextView leto_tv_progress, leto_tv_total_progress;
        private AnimTextView btn_play;
        private LinearLayout title_coin_bar;
        LinearLayout item_timer_cv_layout;
        CountdownView itemTimerCv;
        LinearLayout item_parent_layout, leto_progress_layout;
        TextView item_tv_reb;
        RelativeLayout layout_coin_icon;
        RelativeLayout layout_red_icon;
        private ImageView item_ima_handle_notice;

        private ViewHolder0(View itemView) {
            super(itemView);
            item_parent_layout = itemView.findViewById(R.id.item_parent_layout);
            item_timer_cv_layout = (LinearLayout) itemView.findViewById(R.id.item_timer_cv_layout);
            itemTimerCv = (CountdownView) itemView.findViewById(R.id.item_timer_cv);
            task_icon = (ImageView) itemView.findViewById(R.id.task_icon);
            task_title = (TextView) itemView.findViewById(R.id.task_title);
            title_coin_bar = itemView.findViewById(R.id.title_coin_bar);
            task_redicon = itemView.findViewById(R.id.task_redicon);
            coinNum = (TextView) itemView.findViewById(R.id.coin);
            task_desc = (TextView) itemView.findViewById(R.id.task_desc);
            leto_progress_layout = itemView.findViewById(R.id.leto_progress_layout);
            leto_progress = (ProgressBar) itemView.findViewById(R.id.leto_progress);
            leto_tv_progress = (TextView) itemView.findViewById(R.id.leto_tv_progress);
            leto_tv_total_progress = (TextView) itemView.findViewById(R.id.leto_tv_total_progress);
            btn_play = (AnimTextView) itemView.findViewById(R.id.btn_play);
            item_tv_reb = itemView.findViewById(R.id.item_tv_reb);
            layout_coin_icon = itemView.findViewById(R.id.layout_coin_icon);
            layout_red_icon = itemView.findViewById(R.id.layout_red_icon);
            item_ima_handle_notice = itemView.findViewById(R.id.item_ima_handle_notice);
        }
    }
}
