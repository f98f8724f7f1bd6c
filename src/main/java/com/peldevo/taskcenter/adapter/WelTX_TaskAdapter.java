/*
 * Renders a list of daily reward tasks as RecyclerView rows and runs the action behind each row's
 * single button. Each row shows a title, a reward, a progress bar, an optional countdown and the
 * button; the button's label, colour and click behaviour depend on the entry's action code and
 * task status. Clicking a status-3 row hands the entry to callBackListener. Clicking a status 1 or
 * 2 row, when AdConfigUtil.myGoldAllNum covers its amount, goes to showAd or clickEvent, which
 * dispatch to ad pages, web pages, app launches, downloads, dialogs and activities. Ad and report
 * callbacks change the entry's vtimes, task_status and sy_time in place, refresh the row or list,
 * and share state with the hosting fragment through its public laxin fields and
 * updateWithdrawButtonUI.
 */
package com.peldevo.taskcenter.adapter;

import android.app.Activity;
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
import com.lzy.okgo.request.PostRequest;
import com.room.basemodel.callback.NormalTypeCallback;
import com.speech.ad.entrance.IVoiceCheckStatusListener;
import com.speech.ad.entrance.IVoiceResultListener;
import com.speech.ad.entrance.JSpeechVoice;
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
import com.miberen.bbdb.fragment.WelTX_TaskFragment;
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

/**
 * One view type is used for every row; the entries drive all per-row variation, so the adapter
 * keeps no per-position state of its own except the in-flight report keys.
 */
public class WelTX_TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflating, reading resources, starting activities and services, posting toasts
     * through runOnUiThread, and as the Activity handed to the ad utilities.
     */
    private Activity context;
    /**
     * Stored as given, not copied. Callbacks change these entries in place and then notify, so the
     * caller's list sees the same changes.
     */
    private List<TaskCenterBean.TaskDataBean.TaskDailyBean> orderList;
    /**
     * conf_id strings whose completion report was started from onBindViewHolder and has not yet
     * answered. Set.add returns false for a key already present, so repeated binds of the same row
     * send the report only once until the callback removes the key.
     */
    private final Set<String> pendingAwardReports = new HashSet<>();
    /**
     * May be null; it is consulted only when a status-3 button is clicked, and a null listener
     * makes that click do nothing.
     */
    public clickCallBackListener callBackListener;
    /**
     * Passed on to the web page launcher and into the IdiomGameActivity bundle, so the result can
     * be tied back to this list.
     */
    private int typeFrom = 0;
    /**
     * The adapter reads and writes its laxin fields, starts activities for result through it, and
     * calls updateWithdrawButtonUI once a task becomes claimable.
     */
    WelTX_TaskFragment taskCenterFrag = null;
    /**
     * Filled by an action 25 click and read again when that click's dialog closes; each new action
     * 25 click replaces it.
     */
    List<CpdListInfo> cpdList;
    /**
     * Holds the laxin notice dialog while it is open so both of its buttons can dismiss it; it is
     * set to null after dismissal.
     */
    private DialogWeight myMainDialog;

    public void setCallBackListener(clickCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * Takes the activity, the task entries, the typeFrom value passed on to started screens, and
     * the hosting fragment.
     */
    public WelTX_TaskAdapter(Activity context, List<TaskCenterBean.TaskDataBean.TaskDailyBean> orderList, int typeFrom, WelTX_TaskFragment taskCenterFrag) {
        this.context = context;
        this.orderList = orderList;
        this.typeFrom = typeFrom;
        this.taskCenterFrag = taskCenterFrag;
    }

    /**
     * Inflates item_cashtask for every position; onBindViewHolder casts each holder to ViewHolder0
     * without a check, which works because this is the only holder type created.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cashtask, parent, false);
        return new ViewHolder0(view);
    }

    /**
     * Binds in three passes. It resets the recycled row, styles it by action code (starting
     * countdowns where sy_time is positive), and then overrides the style by status 3, 4 or an
     * insufficient balance. Last, it attaches a click listener that captures this bind's status
     * and position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TaskCenterBean.TaskDataBean.TaskDailyBean mEntity = orderList.get(position);
        int taskStatue = mEntity.getTask_status();
        final int action = mEntity.getAction();
        final int task_type = mEntity.getTask_type();//1:金币任务  2:现金任务
        ViewHolder0 mHolder0 = (ViewHolder0) holder;
        // Only task_type 1 and 2 are handled. For any other value the icon, coin bar and money
        // label keep whatever the recycled holder showed before.
        if (task_type == 2) {
            mHolder0.item_tv_reb.setVisibility(View.VISIBLE);
            mHolder0.item_tv_reb.setText(mEntity.getHb_money() + "元");
            mHolder0.title_coin_bar.setVisibility(View.INVISIBLE);
            mHolder0.layout_coin_icon.setVisibility(View.GONE);
            mHolder0.layout_red_icon.setVisibility(View.VISIBLE);
        } else if (task_type == 1) {
            mHolder0.item_tv_reb.setVisibility(View.GONE);
            mHolder0.title_coin_bar.setVisibility(View.VISIBLE);
            mHolder0.coinNum.setText("" + mEntity.getAmount());
            mHolder0.layout_coin_icon.setVisibility(View.VISIBLE);
            mHolder0.layout_red_icon.setVisibility(View.GONE);
            String icon = mEntity.getIcon();
            // An empty or unusable icon URL falls back to the bundled game-reward image.
            if (StringUtilMy.stringAvalable(icon)) {
                Glide.with(context).load(icon).into(mHolder0.task_icon);
            } else {
                Glide.with(context).load(R.mipmap.leto_reward_task_play_game).into(mHolder0.task_icon);
            }
        }
        mHolder0.task_title.setText("" + mEntity.getTitle());
        mHolder0.task_desc.setText("" + mEntity.getDesc());
        final int vtimes = mEntity.getVtimes();
        final int num = mEntity.getNum();
        // Completed count is clamped to the target so the label never exceeds the total. For
        // example, vtimes 5 and num 3 show 3, while vtimes 1 and num 3 give progress
        // (int)(1/3f*100) = 33.
        int v_times = (vtimes >= num) ? num : vtimes;
        int progress = 0;
        // A num of zero or less leaves progress at 0 and skips the division.
        if (num > 0) {
            progress = (int) ((float) v_times / num * 100);
        }
        mHolder0.leto_tv_progress.setText("" + v_times);
        mHolder0.leto_tv_total_progress.setText(num + " 次");
        mHolder0.leto_progress.setProgress(progress);
        // Holders are reused, so the button, timer layout and countdown are reset here. Stopping
        // the timer and clearing its end listener keeps a countdown from a previous entry from
        // finishing onto this row.
        mHolder0.btn_play.setVisibility(View.VISIBLE);
        mHolder0.item_timer_cv_layout.setVisibility(View.GONE);
        mHolder0.itemTimerCv.stop();
        mHolder0.itemTimerCv.setOnCountdownEndListener(null);
        mHolder0.leto_progress_layout.setVisibility(View.VISIBLE);
        mHolder0.item_parent_layout.setVisibility(View.VISIBLE);
        // The pointing-hand hint appears only on the first row, and only when that task is not in
        // status 4 and the balance already covers its amount.
        if (position == 0 && taskStatue != 4 && AdConfigUtil.myGoldAllNum >= mEntity.getAmount()) {
            mHolder0.item_ima_handle_notice.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.icon_handler).into(mHolder0.item_ima_handle_notice);
        } else {
            mHolder0.item_ima_handle_notice.setVisibility(View.GONE);
        }
        if (action == 102 || action == 103) {//打开软件类任务文字
            if (taskStatue == 1 || taskStatue == 2) {
                mHolder0.btn_play.stopAnimScale();
                mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg));
                mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));
                if (action == 102) {//拉新任务
                    // The label depends on the fragment's laxinPkgInstalled, not on the entry
                    // itself.
                    if (!StringUtilMy.stringAvalable(taskCenterFrag.laxinPkgInstalled)) {//未下载
                        mHolder0.btn_play.setText("去完成");
                    } else {
                        mHolder0.btn_play.setText("试玩10秒");
                    }
                } else if (action == 103) {
                    if (StringUtilMy.stringAvalable(mEntity.getPullPkg())) {//包名不为空
                        mHolder0.btn_play.setText("试玩10秒");
                    } else {//包名为空
                        mHolder0.btn_play.setText("试玩10秒");
                    }
                }
            }
        } else if (action == 38) {//视频任务
            if (taskStatue == 1 || taskStatue == 2) {
                mHolder0.btn_play.stopAnimScale();
                mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg));
                mHolder0.btn_play.setText("去完成");
                mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));
                // sy_time is the remaining cooldown in seconds, multiplied by 1000 for the timer;
                // for example, 30 starts a 30000 ms countdown. While it runs, canInvite is false
                // and the button is hidden, so the click gate for action 38 stays closed.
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
                    mHolder0.itemTimerCv.start(sy_time * 1000);//设置毫秒时间
                }
            }
            // Registered for every action 38 row whatever its status. onEnd restores the "go"
            // button and reopens canInvite; onPregress writes each tick's value back into sy_time
            // so a later rebind resumes the countdown instead of restarting it.
            mHolder0.itemTimerCv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    //倒计时结束的按钮样式
                    mHolder0.btn_play.stopAnimScale();
                    mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg));
                    mHolder0.btn_play.setText("去完成");
                    mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));
                    mHolder0.btn_play.setVisibility(View.VISIBLE);
                    mHolder0.item_timer_cv_layout.setVisibility(View.GONE);
                    mEntity.setCanInvite(true);
                }

                @Override
                public void onPregress(int time) {
                    mEntity.setSy_time(time);
                }

            });
        } else if (action == 105) {
            if (taskStatue == 1 || taskStatue == 2) {
                mHolder0.btn_play.stopAnimScale();
                mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg));
                mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));
                // The package name is parsed out of h5_advalue. If that app is installed the
                // button reads "open", otherwise it reads "go and complete".
                String h5Pkg = Util.parsePack(mEntity.getH5_advalue());
                if (StringUtilMy.stringAvalable(h5Pkg) && AppUtil.isInstall(context, h5Pkg)) {
                    mHolder0.btn_play.setText("打开");
                } else {
                    mHolder0.btn_play.setText("去完成");
                }
                // A positive sy_time here usually comes from clickEvent, which sets 15 after
                // launching the app for an entry without relate_task and then rebinds the row.
                int sy_time = mEntity.getSy_time();

                if (sy_time <= 0) {
                    mHolder0.btn_play.setVisibility(View.VISIBLE);
                    mHolder0.item_timer_cv_layout.setVisibility(View.GONE);
                    mEntity.setCanInvite(true);
                } else {
                    mEntity.setCanInvite(false);
                    mHolder0.btn_play.setVisibility(View.GONE);
                    mHolder0.item_timer_cv_layout.setVisibility(View.VISIBLE);
                    mHolder0.itemTimerCv.start(sy_time * 1000);//设置毫秒时间
                }

                mHolder0.itemTimerCv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        //倒计时结束的按钮样式
                        mHolder0.btn_play.stopAnimScale();
                        mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg));
                        mHolder0.btn_play.setText("去完成");
                        mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));
                        mHolder0.btn_play.setVisibility(View.VISIBLE);
                        mHolder0.item_timer_cv_layout.setVisibility(View.GONE);
                        mEntity.setCanInvite(true);
                        // When the countdown finishes, the task is reported as done. On success
                        // the entry moves to status 3 with one more completion, and the row and
                        // the fragment's withdraw button are refreshed.
                        ActionReportUtil.updateWelfareTaskTimes(context, "http://tasks.example/index.php/welfarereport/cpd_award", "" + mEntity.getConf_id(), new ReportListener() {
                            @Override
                            public void reportSuccess(String respbody) {
                                // taskStatue is the status captured at bind time, which inside
                                // this block is 1 or 2, so a successful report always applies.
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
                    public void onPregress(int time) {
                        mEntity.setSy_time(time);
                    }

                });

                // The second completion path: when the entry names a related task and
                // Util.isTaskComplete confirms it for the parsed package, the award is reported
                // without waiting for a countdown.
                String taskRelate = mEntity.getRelate_task();
                boolean isTaskComplete = Util.isTaskComplete(context, taskRelate, h5Pkg);
                LogUtil.e("task_relate==" + taskRelate + "   isTaskComplete=" + isTaskComplete + "  packageName=" + h5Pkg);
                final String awardKey = mEntity.getConf_id() + "";
                // The add call runs last, so a key is recorded only when a report is actually
                // sent. For example, two binds of conf_id 17 in a row send one report; the second
                // add returns false.
                if (StringUtilMy.stringAvalable(taskRelate) && isTaskComplete && pendingAwardReports.add(awardKey)) {
                    ActionReportUtil.updateWelfareTaskTimes(context, "http://tasks.example/index.php/welfarereport/cpd_award", "" + mEntity.getConf_id(), new ReportListener() {
                        @Override
                        public void reportSuccess(String respbody) {
                            // The key is removed on both outcomes so a later bind can report again
                            // after success or failure.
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
            // Every action code not handled above just gets the blue "go and complete" style while
            // in status 1 or 2.
            if (taskStatue == 1 || taskStatue == 2) {
                mHolder0.btn_play.stopAnimScale();
                mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg));
                mHolder0.btn_play.setText("去完成");
                mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));
            }
        }
        // This status pass runs after the action-specific styling and overrides it. Status 3 gets
        // the animated yellow claim button (withdraw wording for cash tasks), and status 4 gets
        // the gray "withdraw tomorrow" button.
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
        } else if (taskStatue == 1 || taskStatue == 2) {//余额不够
            // For example, a balance of 500 against an amount of 1000 grays the button out, and
            // the click handler below ignores the press.
            if (AdConfigUtil.myGoldAllNum < mEntity.getAmount()) {
                mHolder0.btn_play.stopAnimScale();
                mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg_gray));
                mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_grayc3));
                mHolder0.btn_play.setText("余额不足");
            }
        }
        // The listener uses taskStatue and position as captured at this bind. Changes a callback
        // makes to the entry affect clicks only after the row is rebound.
        mHolder0.btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In USB mode the click only opens the notice screen. An exception from the check
                // is printed and the click then proceeds normally.
                try {
                    if (AttrUtil.isUsbMode(context)) {
                        context.startActivity(new Intent(context, UsbModeNoticeAct.class));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final int action = mEntity.getAction();
                // Status 3 delegates the claim or withdrawal to the listener. Statuses 1 and 2 act
                // only when the balance covers the amount, and action 38 additionally needs its
                // countdown to have finished.
                if (taskStatue == 3) {
                    if (callBackListener != null) {
                        callBackListener.onAddCoin(mEntity, position);
                    }
                } else if (taskStatue == 1 || taskStatue == 2) {//派发状态
                    if (AdConfigUtil.myGoldAllNum >= mEntity.getAmount()) {
                        if (action == 38) {
                            if (mEntity.isCanInvite()) {
                                showAd(mEntity, position);
                            }
                        } else {
                            clickEvent(context, mEntity, position);
                        }
                    }
                }
            }
        });
    }

    /**
     * 任务点击事件
     *
     * @param activity
     * @param entity
     */

    public void clickEvent(final Activity activity, final TaskCenterBean.TaskDataBean.TaskDailyBean entity, final int position) {
        // Dispatches on action, then on actionValue or itemid. The whole body is inside one try,
        // so any exception along the way is printed and the click has no further effect.
        try {
            final int action = entity.getAction();
            final String actionValue = entity.getActionvalue();
            LogUtil.e("action==" + action + "   actionValue=" + actionValue);
            if (action == 100) {
                // The refresh flag is set before any actionValue check, so it is raised even for
                // values that open nothing, such as "3" or unlisted ones.
                AdConfigUtil.refreshTxFragData = true;
                if ("1".equals(actionValue)) {
                    AdUtil.XWADPage(activity);
                } else if ("2".equals(actionValue)) {
                    AdUtil.moguPage(activity, 0);
                } else if ("3".equals(actionValue)) {


                } else if ("9".equals(actionValue)) {//闲娱
                    LogUtil.e("闲娱==============");
                    AdUtil.xYPage(activity);
                } else if ("10".equals(actionValue)) {//抖音
                    LogUtil.e("抖音===");
                    AdUtil.launchDouyinAdPage(activity);
                } else if ("11".equals(actionValue)) {//豆豆趣玩
                    LogUtil.e("豆豆趣玩==============");
                    AdUtil.launchDouDouPage(activity);
                }
            } else if (action == 38) {
                showAd(entity, position);
            } else if (action == 6 || action == 7) {
                // The URL is built by appending "?b=" and the common request parameters to
                // actionValue, so actionValue is expected to carry no query string of its own.
                Utils.gotoNoHeaderWebActivityParam(taskCenterFrag, actionValue + "?b=" + HttpParamUtils.initCommonParam(context), false, typeFrom, position);
            } else if (action == 102) {//拉新任务
                String logid = entity.getLogid();
                int is_authority = entity.getIs_authority();
                // Without usage-access permission the user is sent to grant it, unless
                // is_authority is 2. Otherwise a non-empty logid is required: an installed laxin
                // app is launched, and a missing one leads to the notice dialog.
                boolean usagePremission = PermissUtil.isGrantedUsagePremission(context);

                if (!usagePremission && (is_authority != 2)) {
                    context.startActivity(new Intent(context, PackageUsageAct.class));
                } else {//已经授权
                    if (StringUtilMy.stringAvalable(logid)) {
                        // Before launching, the fragment is told the app was opened from here and
                        // with which is_authority value, so it can act when the user returns.
                        if (StringUtilMy.stringAvalable(taskCenterFrag.laxinPkgInstalled) && AppUtil.isInstall(context, taskCenterFrag.laxinPkgInstalled)) {//已下载App
                            taskCenterFrag.openLaxinAppState = true;
                            taskCenterFrag.laxinIs_auyhority = is_authority;
                            AppUtil.launchApp(context, taskCenterFrag.laxinPkgInstalled, "");
                        } else {   //未下载
                            // The entry's ad value is passed as the adType later used to show the
                            // reward video.
                            showLaxinNoticeDialog(entity, entity.getAd());
                        }
                    } else {
                        Toast.makeText(context, "活动太火爆了，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (action == 107) {//TMS对接
                // The listener must exist before loadShanhuAd is called. Only onClose with
                // isComplete true posts conf_id to the award endpoint.
                final ShanhuHomeUtil shmHomeUtil = new ShanhuHomeUtil(context, new TmsdkAdListener() {

                    @Override
                    public void onError() {
                        try {
                            // The toast is posted through runOnUiThread so it runs on the main
                            // thread whichever thread the ad callback uses.
                            context.runOnUiThread(new Runnable() {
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
                        if (isComplete) {
                            PostRequest<NormalCallBack> saveTmsdkRequest = OkNetUtils.getBasePostRequest(context, "https://tasks.example/index.php/welfarereport/shu_award_type")
                                    .params("conf_id", entity.getConf_id());
                            saveTmsdkRequest.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
                                @Override
                                public void onSuccess(Response<NormalCallBack> response) {
                                    LogUtil.e("tmsdkReport onSuccess...");
                                    if (response != null) {
                                        try {
                                            NormalCallBack resposneData = response.body();
                                            // Only a response body with status 1 counts. It adds
                                            // one completion and sets status 3 once vtimes reaches
                                            // num, otherwise status 1; for example, vtimes 2 and
                                            // num 3 become 3 and status 3.
                                            if (resposneData != null && resposneData.getStatus() == 1) {
                                                //更新任务进度
                                                entity.setVtimes(entity.getVtimes() + 1);
                                                if (entity.getVtimes() >= entity.getNum()) {
                                                    entity.setTask_status(3);
                                                    if (taskCenterFrag != null) {
                                                        taskCenterFrag.updateWithdrawButtonUI();
                                                    }
                                                } else {
                                                    entity.setTask_status(1);
                                                }
                                                // The whole list is refreshed because this callback
                                                // holds the entry but no row position.
                                                notifyDataSetChanged();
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
                    }

                    @Override
                    public void onShow() {

                    }
                });
                int vtimes = entity.getVtimes();
                int num = entity.getNum();
                // The prompt shows completed and remaining counts; for example, vtimes 1 and num 3
                // display 1 done and 2 to go.
                String content = String.format("当前已完成<font color=\"#FF666E\"><strong>%s</strong></font>次，还差<font color=\"#FF666E\"><strong>%s</strong></font>次可获得一次提现机会", vtimes, num - vtimes);
                shmHomeUtil.loadShanhuAd(context, content);//广告显示
            } else if (action == 105) {
                try {
                    String h5Pkg = Util.parsePack(entity.getH5_advalue());
                    // An installed app is opened by deeplink when h5_advalue has one, otherwise by
                    // package name. An app that is not installed is downloaded from actionvalue
                    // unless that URL is already downloading.
                    if (StringUtilMy.stringAvalable(h5Pkg) && AppUtil.isInstall(context, h5Pkg)) {
                        String deeplink = Util.parseDeepLink(entity.getH5_advalue());
                        LogUtil.e("deeplink==" + deeplink);
                        if (StringUtilMy.stringAvalable(deeplink)) {//走的deeplink
                            LogUtil.e("走的deeplink打开");
                            AppUtil.openBrowser(context, deeplink);
                        } else {//包名打开App
                            LogUtil.e("走的包名打开");
                            AppUtil.launchApp(context, h5Pkg, "");
                        }
                        int task_status = entity.getTask_status();
                        if (task_status == 1 || task_status == 2) {
                            String relateTask = entity.getRelate_task();
                            LogUtil.e("relateTask===" + relateTask);
                            // With no related task to verify, completion falls back to time. A
                            // 15-second sy_time is set and the row rebound, which starts the
                            // countdown whose end sends the award report.
                            if (!StringUtilMy.stringAvalable(relateTask)) {
                                entity.setSy_time(15);
                                notifyItemChanged(position);
                            }
                        }
                    } else {
                        String downUrl = entity.getActionvalue();
                        if (!ConstantTask.downloadingApkList.contains(downUrl)) {
                            DownFileUtil.getSingleton(context).downApk(context, downUrl);
                        } else {
                            Toast.makeText(context, "正在下载中...", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action == 25) {         //CPD广告
                try {
                    // Only the first CPD entry is offered. When its dialog closes with flag true,
                    // that entry is removed, the shortened list is stored back on the task, and
                    // one completion is added.
                    cpdList = ActionUtil.getCpdList(context, entity.getCpd_task_list());
                    if (cpdList != null && cpdList.size() > 0) {
                        final CpdListInfo cpdListInfo = cpdList.get(0);
                        DialogCpdList dialogCpdList = new DialogCpdList(context, "" + entity.getConf_id(), cpdListInfo, 2);
                        dialogCpdList.setCloseCallBack(new DialogCpdList.CloseCallBack() {
                            @Override
                            public void onCloseCallbackListener(boolean flag, int adType) {
                                if (flag) {
                                    try {
                                        if (cpdList.contains(cpdListInfo)) {
                                            cpdList.remove(cpdListInfo);
                                        }
                                        entity.setCpd_task_list(cpdList);
                                        entity.setVtimes(entity.getVtimes() + 1);
                                        // An adType of 4 puts the task straight into status 4.
                                        // Otherwise the task becomes status 3 once vtimes reaches
                                        // num; for example, 3 of 3 becomes status 3 and 2 of 3
                                        // stays at status 2.
                                        if (adType == 4) {
                                            entity.setTask_status(4);//明日可提
                                        } else {
                                            if (entity.getVtimes() >= entity.getNum()) {
                                                entity.setTask_status(3);
                                                if (taskCenterFrag != null) {
                                                    taskCenterFrag.updateWithdrawButtonUI();
                                                }
                                            } else {
                                                entity.setTask_status(2);
                                            }
                                        }
                                        notifyDataSetChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        dialogCpdList.showView();
                    } else {
                        // Shown when the parsed CPD list is null or empty.
                        ToastUtils.show(context, "广告太火爆了，稍后再来哦");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action == 110) {//语音广告
                // The uid is turned into a string because the voice ad check and load both take
                // the user id as text.
                String uid = "" + HttpParamUtils.getUid(context);
                showVoiceAd(context, uid, entity, position);
            } else if (action == 26) {//CPD列表
                Intent intent = new Intent(context, ShandianCPDListAct.class);
                context.startActivity(intent);
            } else {
                // Actions with no branch of their own fall back to itemid. Known ids open a
                // scratch web page, the idiom game, phone binding or invite-code entry, all
                // started for result through the fragment; anything else goes to CommonClickUtils.
                final int itemId = entity.getItemid();
                LogUtil.e("itemId==" + itemId);
                if (itemId == 44) {
                    String url = String.format("https://tasks.example/index.php/guaka?backshow=1&b=%s", HttpParamUtils.initCommonParam(context));
                    Utils.gotoNoHeaderWebActivityParam(taskCenterFrag, url, false, typeFrom, position);
                } else if (itemId == 42) {
                    Intent intent = new Intent(context, IdiomGameActivity.class);
                    Bundle bundle = new Bundle();
                    // type and position travel with the idiom game so the result handler can
                    // locate the row.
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
                } else if (itemId == 39) {//填写邀请码
                    Intent intent = new Intent(context, FillRecCodeActivity.class);
                    taskCenterFrag.startActivityForResult(intent, Constants.REQUEST_TASK);
                } else {
                    CommonClickUtils.itemCommonClick(activity, action, actionValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays a rewarded video and reports it only if the reward callback fired before the close
     * callback. rewardState is reset first because it is a single field shared by every call.
     */
    public void showAd(final TaskCenterBean.TaskDataBean.TaskDailyBean taskDataBean, final int position) {
        try {
            rewardState = false;
            final ShowVideoUtil adUtil = new ShowVideoUtil(context, 7);
            adUtil.setVideoAdListener(new VideoAdListener() {
                @Override
                public void loadSuccess() {

                }

                @Override
                public void loadFail() {

                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void videoReward() {
                    rewardState = true;
                }

                @Override
                public void videoClose() {
                    try {
                        if (rewardState) {
                            ActionReportUtil.updateWelfareTaskTimes(context, "http://tasks.example/index.php/welfarereport/ad_reward", taskDataBean.getConf_id(), new ReportListener() {
                                @Override
                                public void reportSuccess(String respBody) {
                                    try {
                                        int vtimes = taskDataBean.getVtimes();
                                        int num = taskDataBean.getNum();
                                        // The count advances and the cooldown restarts from cdtime
                                        // until the last completion, which sets status 3 with
                                        // vtimes equal to num. For example, vtimes 2 of 5 becomes
                                        // 3 with status 1; vtimes 4 of 5 becomes 5 with status 3.
                                        if (vtimes + 1 < num) {
                                            taskDataBean.setVtimes(vtimes + 1);
                                            taskDataBean.setTask_status(1);
                                            // Setting sy_time makes the next bind hide the button
                                            // and run the countdown before the next video can be
                                            // started.
                                            taskDataBean.setSy_time(taskDataBean.getCdtime());
                                        } else {
                                            taskDataBean.setTask_status(3);
                                            taskDataBean.setVtimes(num);
                                            if (taskCenterFrag != null) {
                                                taskCenterFrag.updateWithdrawButtonUI();
                                            }
                                        }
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
                public void videoComplete() {

                }
            });
            // The listener is attached before showing so no callback is missed.
            adUtil.showVideoAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Row count is read from the shared list each time, so the caller must notify after changing
     * the list's size.
     */
    @Override
    public int getItemCount() {
        return orderList.size();
    }

    /**
     * Looks up every row view once at creation; onBindViewHolder reaches them only through these
     * fields.
     */
    private class ViewHolder0 extends RecyclerView.ViewHolder {
        private LinearLayout item_parent_layout;
        private LinearLayout item_timer_cv_layout;
        private CountdownView itemTimerCv;
        private ImageView task_icon;
        private TextView task_title;
        private LinearLayout title_coin_bar;
        private ImageView task_redicon;
        private TextView coinNum;
        private TextView task_desc;
        private LinearLayout leto_progress_layout;
        private ProgressBar leto_progress;
        private TextView leto_tv_progress;
        private TextView leto_tv_total_progress;
        private AnimTextView btn_play;
        private TextView item_tv_reb;
        private RelativeLayout layout_coin_icon;
        private RelativeLayout layout_red_icon;
        private ImageView item_ima_handle_notice;

        private ViewHolder0(View itemView) {
            super(itemView);
            item_parent_layout = itemView.findViewById(R.id.item_parent_layout);
            item_timer_cv_layout = itemView.findViewById(R.id.item_timer_cv_layout);
            itemTimerCv = itemView.findViewById(R.id.item_timer_cv);
            task_icon = itemView.findViewById(R.id.task_icon);
            task_title = itemView.findViewById(R.id.task_title);
            title_coin_bar = itemView.findViewById(R.id.title_coin_bar);
            task_redicon = itemView.findViewById(R.id.task_redicon);
            coinNum = itemView.findViewById(R.id.coin);
            task_desc = itemView.findViewById(R.id.task_desc);
            leto_progress_layout = itemView.findViewById(R.id.leto_progress_layout);
            leto_progress = itemView.findViewById(R.id.leto_progress);
            leto_tv_progress = itemView.findViewById(R.id.leto_tv_progress);
            leto_tv_total_progress = itemView.findViewById(R.id.leto_tv_total_progress);
            btn_play = itemView.findViewById(R.id.btn_play);
            item_tv_reb = itemView.findViewById(R.id.item_tv_reb);
            layout_coin_icon = itemView.findViewById(R.id.layout_coin_icon);
            layout_red_icon = itemView.findViewById(R.id.layout_red_icon);
            item_ima_handle_notice = itemView.findViewById(R.id.item_ima_handle_notice);
        }
    }

    /**
     * true only between a videoReward and the following videoClose of the current showAd call.
     */
    private boolean rewardState = false;


    /**
     * Builds the laxin notice dialog from dialog_begin_laxin. Close only dismisses it; the start
     * button also resets the fragment's laxin state and then plays the super reward video with a
     * coin count of 0.
     */
    public void showLaxinNoticeDialog(final TaskCenterBean.TaskDataBean.TaskDailyBean entity, final int adType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_begin_laxin, null);
        ImageView im_close = inflate.findViewById(R.id.im_close);
        TextView btn_begin_task = inflate.findViewById(R.id.btn_begin_task);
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
                // The laxin flags are cleared before the video starts, so a click during the new
                // video (see onAdClick below) sets laxinClicked fresh.
                taskCenterFrag.laxinClicked = false;
                taskCenterFrag.hasReportLaxin = false;
                taskCenterFrag.openLaxinAppState = false;
                taskCenterFrag.laxinPkgInstalled = "";
                superRewardVideo(context, adType, 0);
            }
        });
        myMainDialog = new DialogWeight(context, inflate, true);
        myMainDialog.show();
    }

    /**
     * Plays the video whose adType comes from the task entry. Showing the ad opens the download
     * dialog; clicking it starts MyService and marks the laxin ad as clicked on the fragment.
     */
    public void superRewardVideo(final Activity context, final int adType, final int coinNum) {
        ShowVideoUtil adUtil = new ShowVideoUtil(context);
        adUtil.setVideoAdListener(new VideoAdListener() {
            @Override
            public void loadSuccess() {

            }

            @Override
            public void loadFail() {

            }

            @Override
            public void onAdShow() {
                ShowUtil.showDownloadDialog(context, adType, coinNum);
            }

            @Override
            public void onAdClick() {
                context.startService(new Intent(context, MyService.class));
                taskCenterFrag.laxinClicked = true;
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
        });
        adUtil.showSuperDialogVideoAd(adType);
    }

    /**
     * Set when a voice ad reports success, and reset at the start of each showVoiceAd call.
     */
    private boolean voiceAdSuccess = false;

    /**
     * Runs in two steps: the voice ad status check must succeed before the reward voice ad is
     * loaded. A success is reported and applied to the entry with the same count and cooldown
     * rules as showAd.
     */
    public void showVoiceAd(final Activity context, final String userId, final TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean, final int position) {
        try {
            voiceAdSuccess = false;
            JSpeechVoice.checkAdSpeechStatus(context, userId, "rewardStr", 0, 0, new IVoiceCheckStatusListener() {
                @Override
                public void checkStatusSuccess() {
                    IVoiceResultListener listener = new IVoiceResultListener() {

                        @Override
                        public void voiceClose() {
                            
                        }

                        @Override
                        public void voiceSuccess(int adType) {
                            voiceAdSuccess = true;
                            try {
                                // Checked right after being set, so the report runs on every
                                // voiceSuccess as long as an entry was passed in.
                                if (voiceAdSuccess && taskDailyBean != null) {
                                    ActionReportUtil.updateWelfareTaskTimes(context, "http://tasks.example/index.php/welfarereport/yyhb_reward", taskDailyBean.getConf_id(), new ReportListener() {
                                        @Override
                                        public void reportSuccess(String respBody) {
                                            try {
                                                int vtimes = taskDailyBean.getVtimes();
                                                int num = taskDailyBean.getNum();
                                                // The progression matches showAd. For example,
                                                // vtimes 0 of 2 becomes 1 with a cdtime cooldown,
                                                // and vtimes 1 of 2 becomes status 3 with vtimes 2.
                                                if (vtimes + 1 < num) {
                                                    taskDailyBean.setVtimes(vtimes + 1);
                                                    taskDailyBean.setTask_status(1);
                                                    taskDailyBean.setSy_time(taskDailyBean.getCdtime());
                                                } else {
                                                    taskDailyBean.setTask_status(3);
                                                    taskDailyBean.setVtimes(num);
                                                    if (taskCenterFrag != null) {
                                                        taskCenterFrag.updateWithdrawButtonUI();
                                                    }
                                                }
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
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void voiceError(int code, final String msg) {
                            // The SDK's error message is shown on the main thread; the string
                            // concatenation keeps a null message from reaching makeText.
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void openMediaVoice() {

                        }

                        @Override
                        public void closeMediaVoice() {
                            
                        }
                    };
                    JSpeechVoice.loadRewardVoiceAd(context, userId, "奖励10金币", 0, 0, listener);
                }

                @Override
                public void checkStatusFail() {
                    // A failed status check only shows a toast; no ad is loaded and the entry is
                    // left unchanged.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "奖励10金币", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the host to pay out a task in status 3, receiving the entry and its row
     * position.
     */
    public interface clickCallBackListener {
        void onAddCoin(TaskCenterBean.TaskDataBean.TaskDailyBean httpWalletModel, int iposition);
    }
}
