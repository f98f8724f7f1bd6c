/*
 * Binds each daily welfare task to a card row that shows its reward, its progress, an optional
 * countdown and a status-dependent action button, and sends button taps to the matching flow.
 * onBindViewHolder picks the button text and style from task_status and action, starts a countdown
 * when sy_time is positive, and attaches a click listener that either hands claimable rows to the
 * registered clickCallBackListener or calls clickEvent or showAd. clickEvent dispatches on action
 * and, as a fallback, on itemid, to ad pages, web pages, app launches, downloads, ad SDK flows or
 * activities started through the WelfareFragment. Report callbacks change the bean's vtimes,
 * task_status and sy_time and then refresh rows, so the list given to the constructor is shared,
 * mutable state. The fragment's public fields are read and written to carry state for the
 * action-102 flow between this adapter and the fragment.
 */
package com.peldevo.taskcenter.adapter;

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
import com.peldevo.taskcenter.util.SecurityUtil;
import com.peldevo.taskcenter.util.Util;
import com.peldevo.taskcenter.weight.AnimTextView;
import com.peldevo.walkmodule.weight.DialogWeight;
import com.ljy.ttmt.R;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.constant.Constants;
import com.miberen.bbdb.activity.BindMobileActivity;
import com.miberen.bbdb.activity.FillRecCodeActivity;
import com.miberen.bbdb.activity.IdiomGameActivity;
import com.miberen.bbdb.activity.PackageUsageAct;
import com.miberen.bbdb.activity.UsbModeNoticeAct;
import com.miberen.bbdb.adshow.ShowUtil;
import com.miberen.bbdb.adutil.AdUtil;
import com.miberen.bbdb.adutil.ShanhuUtil;
import com.miberen.bbdb.adutil.ShowVideoUtil;
import com.miberen.bbdb.fragment.WelfareFragment;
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
 * The adapter keeps the caller's list reference rather than a copy, so getItemCount and every bind
 * read it directly. The callbacks here mutate its beans in place, and any other change to the list
 * needs a notify call from its owner.
 */
public class TaskWelfareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TaskCenterBean.TaskDataBean.TaskDailyBean> orderList;
    /**
     * Holds the conf_id strings whose action-105 award report is still in flight. Set.add returns
     * false for a key already present, so rebinding the same row while a report is pending does
     * not send a second request. The key is removed on success and on failure.
     */
    private final Set<String> pendingAwardReports = new HashSet<>();
    private Context context;
    /**
     * The notice dialog currently open from showLaxinNoticeDialog. Both of its buttons null-check
     * it, dismiss it and clear it, so a second tap does not dismiss twice.
     */
    private DialogWeight myMainDialog;
    /**
     * Passed unchanged to the web page and idiom game activities together with the row position.
     */
    private int typeFrom = 0;

    /**
     * Used to start activities for result and to share the action-102 flags and the withdrawal
     * limit. Binds and clicks for action 102 and task type 2 dereference it, so it must be
     * non-null for those rows.
     */
    WelfareFragment taskCenterFrag = null;

    /**
     * Set on each action-25 click. The dialog's close callback removes the used entry from this
     * field, not from a local copy.
     */
    List<CpdListInfo> cpdList;

    /**
     * Reset to false each time showAd starts and set to true by videoReward. videoClose reports
     * progress only when it is true, so closing the video early sends no report.
     */
    private boolean rewardState=false;
    /**
     * May stay null; a tap on a claimable row then does nothing.
     */
    public clickCallBackListener callBackListener;

    public void setCallBackListener(clickCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }



    /**
     * context must be an Activity, because clicks and the ad utilities cast it to one.
     */
    public TaskWelfareAdapter(Context context, List<TaskCenterBean.TaskDataBean.TaskDailyBean> orderList, int typeFrom, WelfareFragment taskCenterFrag) {
        this.context = context;
        this.orderList = orderList;
        this.typeFrom = typeFrom;
        this.taskCenterFrag = taskCenterFrag;
    }


    /**
     * Called with the bean and its bound position when a row in status 3 is tapped. Claiming or
     * withdrawing the reward is left to the implementer.
     */
    public interface clickCallBackListener {
        void onAddCoin(TaskCenterBean.TaskDataBean.TaskDailyBean model, int adapterPostion);
    }

    /**
     * There is one view type: viewType is ignored and every row inflates the same layout into a
     * ViewHolder0.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(R.layout.item_taskcenter_taskwelfare, parent, false);
        ViewHolder0 mHolder0 = new ViewHolder0(mView);
        return mHolder0;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // mEntity, position and the final values read here are captured by the click and countdown
        // listeners below, so those listeners act on the bind-time position and status.
        final TaskCenterBean.TaskDataBean.TaskDailyBean mEntity = orderList.get(position);
        final int taskStatue = mEntity.getTask_status();
        final int action = mEntity.getAction();
        final int taskType = mEntity.getTask_type();
        final ViewHolder0 mHolder0 = ((ViewHolder0) holder);
        // Type 2 rows show the hb_money amount with the red-packet icon and hide the coin bar.
        // Type 1 rows show the coin amount and icon and load the task icon. No other type changes
        // these views.
        if (taskType == 2) {
            mHolder0.item_tv_reb.setVisibility(View.VISIBLE);
            mHolder0.item_tv_reb.setText(mEntity.getHb_money() + "元");
            ((ViewHolder0) holder).title_coin_bar.setVisibility(View.INVISIBLE);
            ((ViewHolder0) holder).layout_coin_icon.setVisibility(View.GONE);
            ((ViewHolder0) holder).layout_red_icon.setVisibility(View.VISIBLE);


        } else if (taskType == 1) {
            mHolder0.item_tv_reb.setVisibility(View.GONE);
            ((ViewHolder0) holder).title_coin_bar.setVisibility(View.VISIBLE);
            ((ViewHolder0) holder).coinNum.setText(mEntity.getAmount() + "");
            ((ViewHolder0) holder).layout_coin_icon.setVisibility(View.VISIBLE);
            ((ViewHolder0) holder).layout_red_icon.setVisibility(View.GONE);


            // The icon is loaded only for type 1 rows, and only when the URL string passes
            // stringAvalable.
            String icon = mEntity.getIcon();
            if (StringUtilMy.stringAvalable(icon)) {
                Glide.with(context).load(icon).into(((ViewHolder0) holder).task_icon);
            }

        }
        ((ViewHolder0) holder).task_title.setText(mEntity.getTitle() + "");
        ((ViewHolder0) holder).task_desc.setText(mEntity.getDesc() + "");


        // vtimes is clamped to num so the counter never shows more than the total; for example,
        // vtimes 7 with num 5 displays 5 of 5 and a full bar.
        int vtTimes = mEntity.getVtimes();
        int totalTimes = mEntity.getNum();
        if (vtTimes >= totalTimes) {
            vtTimes = totalTimes;
        }

        // The percentage is truncated, not rounded: 2 of 3 gives 0.6667 × 100 = 66.67, shown as
        // 66. The num > 0 guard keeps the bar at 0 instead of dividing by zero.
        int progressPre = 0;
        if (totalTimes > 0) {
            progressPre = (int) (((float) vtTimes / (float) totalTimes) * 100);
        }
        ((ViewHolder0) holder).leto_tv_progress.setText(vtTimes + "");
        ((ViewHolder0) holder).leto_tv_total_progress.setText(totalTimes + " 次");
        ((ViewHolder0) holder).leto_progress.setProgress(progressPre);

        ((ViewHolder0) holder).itemTimerCv.stop();
        ((ViewHolder0) holder).btn_play.setVisibility(View.VISIBLE);
        ((ViewHolder0) holder).item_timer_cv_layout.setVisibility(View.GONE);
        ((ViewHolder0) holder).leto_progress_layout.setVisibility(View.VISIBLE);
        ((ViewHolder0) holder).item_parent_layout.setVisibility(View.VISIBLE);
        //点击按钮文案
        if (taskStatue == 3) {
            ((ViewHolder0) holder).btn_play.doAnimScale();
            ((ViewHolder0) holder).btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg_yellow));
            // Status 3 gets the pulsing yellow button. Its label is the withdrawal wording for
            // cash rows and the claim wording for every other type. Status 4 stops the pulse and
            // greys the button.
            if (taskType == 2) {
                ((ViewHolder0) holder).btn_play.setText("点击提现");

            } else {

                ((ViewHolder0) holder).btn_play.setText("点击领取");
            }
            ((ViewHolder0) holder).btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));



        } else if (taskStatue == 4) {
            //已完成
            ((ViewHolder0) holder).btn_play.stopAnimScale();
            ((ViewHolder0) holder).btn_play.setText("已完成");
            ((ViewHolder0) holder).btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg_gray));
            ((ViewHolder0) holder).btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_grayc3));

        }
        // The holder was first reset to a visible button and a hidden countdown, so only actions
        // 38 and 105 with a positive sy_time hide the button again. The branches below restyle
        // only rows in status 1 or 2; status 3 and 4 keep the styling set above.
        if (action == 102 || action == 103) {
            if (taskStatue == 1 || taskStatue == 2) {
                ((ViewHolder0) holder).btn_play.stopAnimScale();
                ((ViewHolder0) holder).btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg));
                ((ViewHolder0) holder).btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));
                // For action 102 the label depends on the fragment's laxinPkgInstalled being
                // non-empty, not on this row's data.
                if (action == 102) {
                    if (StringUtilMy.stringAvalable(taskCenterFrag.laxinPkgInstalled)) {
                        ((ViewHolder0) holder).btn_play.setText("试玩10秒");
                    } else {
                        ((ViewHolder0) holder).btn_play.setText("去完成");
                    }

                } else if (action == 103) {
                    // Both branches set the same label, so for action 103 the pull package does
                    // not change the text.
                    if (StringUtilMy.stringAvalable(mEntity.getPullPkg())) {
                        ((ViewHolder0) holder).btn_play.setText("试玩10秒");
                    } else {
                        ((ViewHolder0) holder).btn_play.setText("试玩10秒");
                    }
                }

            }

        } else if (action == 38) {

            // Action 38 rows in status 1 or 2 are greyed out of tapping by a countdown while
            // sy_time is positive.
            if (taskStatue == 1 || taskStatue == 2) {
                ((ViewHolder0) holder).btn_play.stopAnimScale();
                ((ViewHolder0) holder).btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg));
                ((ViewHolder0) holder).btn_play.setText("去完成");


                ((ViewHolder0) holder).btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));

                // sy_time is multiplied by 1000 before starting the view; for example, 30 starts a
                // 30000 ms countdown.
                int sy_time = mEntity.getSy_time();
                LogUtil.e("sytime===" + sy_time);

                // canInvite is what the click listener checks for action 38. It is true only when
                // no countdown is running, so the hidden-button state and the flag agree.
                if (sy_time <= 0) {
                    ((ViewHolder0) holder).btn_play.setVisibility(View.VISIBLE);
                    ((ViewHolder0) holder).item_timer_cv_layout.setVisibility(View.GONE);
                    mEntity.setCanInvite(true);
                } else {
                    mEntity.setCanInvite(false);
                    ((ViewHolder0) holder).btn_play.setVisibility(View.GONE);
                    ((ViewHolder0) holder).item_timer_cv_layout.setVisibility(View.VISIBLE);
                    ((ViewHolder0) holder).itemTimerCv.start((sy_time) * 1000);
                }

            }
            ((ViewHolder0) holder).itemTimerCv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                // This listener is set for every action-38 row, whatever its status. When the
                // countdown ends it restores the active button and re-enables invite directly on
                // the views, without waiting for a rebind.
                @Override
                public void onEnd(CountdownView cv) {
                    //结束
                    mHolder0.btn_play.stopAnimScale();
                    mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg));
                    mHolder0.btn_play.setText("去完成");
                    mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));

                    mHolder0.btn_play.setVisibility(View.VISIBLE);
                    mHolder0.item_timer_cv_layout.setVisibility(View.GONE);
                    mEntity.setCanInvite(true);

                }

                // The value reported by the view is written back to sy_time. The next bind, after
                // a scroll or notify, multiplies it by 1000 and resumes from there rather than
                // from the original value.
                @Override
                public void onPregress(int syTime) {
                    mEntity.setSy_time(syTime);
                }
            });


        } else if (action == 105) {
            // Action 105 works like action 38, but its countdown end and its relate_task check
            // both report an award to the server.
            if (taskStatue == 1 || taskStatue == 2) {
                ((ViewHolder0) holder).btn_play.stopAnimScale();
                ((ViewHolder0) holder).btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg));

                ((ViewHolder0) holder).btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));
                // The package name is parsed from h5_advalue. The label switches to "open" only
                // when the package is non-empty and installed on the device.
                String packageGive = Util.parsePack(mEntity.getH5_advalue());

                if (StringUtilMy.stringAvalable(packageGive) && AppUtil.isInstall(context, packageGive)) {
                    ((ViewHolder0) holder).btn_play.setText("打开");
                } else {
                    ((ViewHolder0) holder).btn_play.setText("去完成");
                }
                // This countdown setup is the same as for action 38. A positive sy_time here is
                // usually the 15-second value that clickEvent sets after launching the app.
                int sy_time = mEntity.getSy_time();
                if (sy_time <= 0) {
                    ((ViewHolder0) holder).btn_play.setVisibility(View.VISIBLE);
                    ((ViewHolder0) holder).item_timer_cv_layout.setVisibility(View.GONE);
                    mEntity.setCanInvite(true);
                } else {
                    mEntity.setCanInvite(false);
                    ((ViewHolder0) holder).btn_play.setVisibility(View.GONE);
                    ((ViewHolder0) holder).item_timer_cv_layout.setVisibility(View.VISIBLE);
                    ((ViewHolder0) holder).itemTimerCv.start((sy_time) * 1000);
                }

                ((ViewHolder0) holder).itemTimerCv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    // Besides restoring the button, ending this countdown reports the award for
                    // this conf_id. Unlike the relate_task path below, this report has no
                    // pending-set guard.
                    @Override
                    public void onEnd(CountdownView cv) {
                        //结束

                        mHolder0.btn_play.stopAnimScale();
                        mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg));
                        mHolder0.btn_play.setText("去完成");
                        mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));

                        mHolder0.btn_play.setVisibility(View.VISIBLE);
                        mHolder0.item_timer_cv_layout.setVisibility(View.GONE);
                        mEntity.setCanInvite(true);

                        ActionReportUtil.updateWelfareTaskTimes(context, "http://tasks.example/index.php/welfarereport/cpd_award", "" + mEntity.getConf_id(), new ReportListener() {
                            @Override
                            public void reportSuccess(String msg) {


                                // taskStatue is the bind-time value, and this branch is only
                                // reached for status 1 or 2, so a successful report moves the bean
                                // to status 3.
                                if (taskStatue == 1 || taskStatue == 2) {
                                    mEntity.setTask_status(3);
                                    // notifyItemChanged rebinds the row so that it picks up the
                                    // status-3 claim styling.
                                    TaskWelfareAdapter.this.notifyItemChanged(position);
                                }

                            }

                            // On failure the row keeps the restored "go" button and its current
                            // status.
                            @Override
                            public void reportFail() {

                            }
                        });


                    }

                    @Override
                    public void onPregress(int syTime) {
                        mEntity.setSy_time(syTime);
                    }
                });
                // relate_task names a condition that Util.isTaskComplete checks together with the
                // parsed package. It runs on every bind of a status 1 or 2 row.
                String relateTask = mEntity.getRelate_task();

                boolean taskComplete = Util.isTaskComplete(context, relateTask, packageGive);

                LogUtil.e("task_relate==" + relateTask + "   isTaskComplete=" + taskComplete+"  packageName="+packageGive);
                // The award is reported only when relate_task is non-empty and the check passes.
                if (StringUtilMy.stringAvalable(relateTask)) {

                    // The conf_id is used as a string key so that concurrent binds of the same
                    // task share one entry in pendingAwardReports.
                    final String awardKey = mEntity.getConf_id() + "";
                    // The report is sent only when the task is complete and add succeeds. For
                    // example, if two rebinds happen before the first response arrives, only the
                    // first one sends a request.
                    if (taskComplete && pendingAwardReports.add(awardKey)) {

                        ActionReportUtil.updateWelfareTaskTimes(context, "http://tasks.example/index.php/welfarereport/cpd_award", "" + mEntity.getConf_id(), new ReportListener() {
                            @Override
                            public void reportSuccess(String msg) {
                                // After success the bean is in status 3, so later binds skip this
                                // branch and clearing the key cannot trigger a second report.
                                pendingAwardReports.remove(awardKey);

                                if (taskStatue == 1 || taskStatue == 2) {
                                    mEntity.setTask_status(3);
                                    TaskWelfareAdapter.this.notifyItemChanged(position);
                                }

                            }

                            @Override
                            public void reportFail() {
                                // Freeing the key on failure lets the next bind of this row retry
                                // the report.
                                pendingAwardReports.remove(awardKey);
                            }
                        });

                    }


                }
            }


        } else {//非需要替换状态的动作，默认去完成，根据状态显示可点击或者不可点击


            // Any other action in status 1 or 2 gets the plain "go" button. Its tap is handled by
            // clickEvent.
            if (taskStatue == 1 || taskStatue == 2) {
                ((ViewHolder0) holder).btn_play.stopAnimScale();
                ((ViewHolder0) holder).btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg));
                ((ViewHolder0) holder).btn_play.setText("去完成");
                ((ViewHolder0) holder).btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));
            }


        }
        SecurityUtil.setNoSimulateClick(((ViewHolder0) holder).btn_play);

        ((ViewHolder0) holder).btn_play.setOnClickListener(new View.OnClickListener() {
            // Checks run in a fixed order: USB mode first, then the daily withdrawal limit for
            // cash rows, then dispatch on the bind-time status. Rows in status 4 fall through with
            // no effect.
            public void onClick(View view) {


                // When USB mode is detected, a notice screen opens and the tap goes no further.
                // Exceptions from the check are printed and swallowed, so a failing check lets the
                // tap continue.
                try {
                    if (AttrUtil.isUsbMode(context)) {
                        Intent intent = new Intent(context, UsbModeNoticeAct.class);
                        context.startActivity(intent);
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // For cash rows the fragment's can_cash_num must be positive, or the tap only
                // shows the limit toast. This applies even to claimable rows.
                if (taskType == 2) {
                    if (taskCenterFrag.can_cash_num <= 0) {
                        Toast.makeText(context, "今日提现次数已达上限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }


                // The action is read from the bean again at click time, while the status used
                // below is the value captured at bind time.
                int clickAction = mEntity.getAction();


                // Claimable rows are handed to the listener with the bound position.
                if (taskStatue == 3) {//可领
                    if (callBackListener != null) {
                        callBackListener.onAddCoin(mEntity, position);
                    }


                } else if (taskStatue == 1 || taskStatue == 2) {


                    // An invite tap does nothing while canInvite is false, that is, while a
                    // countdown is still running.
                    if (clickAction == 38) {//邀请好友任务
                        if (mEntity.isCanInvite()) {
                            showAd(mEntity, position);

                        }


                    } else {


                        // The cast requires that the context be an Activity. It happens outside
                        // clickEvent's try block.
                        clickEvent(((Activity) context), mEntity, position);


                    }
                }


            }
        });


    }

    /**
     * Dispatches a "go" tap by action and, for unlisted actions, by itemid. The whole body is
     * wrapped in a try block, so any exception is printed and the tap is silently dropped.
     */
    public void clickEvent(Activity activity, TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean, int pos) {

        try {


            int action = taskDailyBean.getAction();
            String actionValue = taskDailyBean.getActionvalue();

            LogUtil.e("action==" + action + "   actionValue=" + actionValue);
            // actionValue selects one of three ad pages. The "3" test is redundant next to
            // equality with "9", so only "1", "2" and "9" open a page, and any other value does
            // nothing.
            if (action == 100) {

                if ("1".equals(actionValue)) {
                    AdUtil.XWADPage(activity);
                } else if ("2".equals(actionValue)) {

                    AdUtil.moguPage(activity, 0);


                } else if (!"3".equals(actionValue) && "9".equals(actionValue)) {//闲娱
                    LogUtil.e("闲娱==============");

                    AdUtil.xYPage(activity);
                }


            } else if (action == 38) {


                // Unlike the click listener, this path shows the ad without checking canInvite.
                showAd(taskDailyBean, pos);


            } else if (action == 6 || action == 7) {
                // The common parameters are appended as the b query parameter. typeFrom and pos
                // travel with the request so the fragment can match the result to this row.
                Utils.gotoNoHeaderWebActivityParam(taskCenterFrag, actionValue + "?b=" + HttpParamUtils.initCommonParam(context), false, typeFrom, pos);
            } else if (action == 102) {

                // Action 102 needs usage-access permission, or an is_authority of 2; without
                // either, the usage-permission screen opens instead. An empty logid shows a busy
                // toast.
                String logid = taskDailyBean.getLogid();

                final int is_authority = taskDailyBean.getIs_authority();
                if (PermissUtil.isGrantedUsagePremission(context) || is_authority == 2) {
                    if (StringUtilMy.stringAvalable(logid)) {
                        if (StringUtilMy.stringAvalable(taskCenterFrag.laxinPkgInstalled)) {

                            // If the fragment's remembered package is installed, the fragment's
                            // flags are set and that app is launched. Otherwise the notice dialog
                            // starts the video flow using the bean's ad type.
                            if (AppUtil.isInstall(context, taskCenterFrag.laxinPkgInstalled)) {
                                taskCenterFrag.openLaxinAppState = true;
                                taskCenterFrag.laxinIs_auyhority = is_authority;
                                AppUtil.launchApp(context, taskCenterFrag.laxinPkgInstalled, "");

                            } else {


                                showLaxinNoticeDialog(taskDailyBean, taskDailyBean.getAd());
                            }
                        } else {
                            showLaxinNoticeDialog(taskDailyBean, taskDailyBean.getAd());
                        }
                    } else {
                        Toast.makeText(context, "活动太火爆了，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(context, PackageUsageAct.class);
                    context.startActivity(intent);
                    return;
                }
            } else if (action == 107) {


                // The listener's onClose posts the conf_id to the award endpoint only when the SDK
                // reports that the reward may be granted. onShow and onCancel do not change any
                // state.
                ShanhuUtil shanhuUtil = new ShanhuUtil(context, new TmsdkAdListener() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onClose(boolean isCanReward) {
                        //如果可以领取奖励，调用上报接口
                        if (isCanReward) {
                            ((PostRequest) OkNetUtils.getBasePostRequest(context, "https://tasks.example/index.php/welfarereport/shu_award_type").params("conf_id", taskDailyBean.getConf_id(), new boolean[0])).execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
                                public void onSuccess(Response<NormalCallBack> response) {
                                    LogUtil.e("tmsdkReport onSuccess...");
                                    if (response != null) {
                                        try {
                                            NormalCallBack getwelfareInfo = response.body();

                                            // A status of 1 in the response body counts as
                                            // success. Any other status, or a null body, leaves
                                            // the row unchanged.
                                            if (getwelfareInfo != null && getwelfareInfo.getStatus() == 1) {


                                                // Progress moves up by one, and reaching num makes
                                                // the row claimable. For example, vtimes 2 with num
                                                // 3 becomes 3 ≥ 3, which gives status 3, while 1 of
                                                // 3 gives 2 and stays in status 1.
                                                int vtimes = taskDailyBean.getVtimes();
                                                taskDailyBean.setVtimes(vtimes + 1);


                                                if (taskDailyBean.getVtimes() >= taskDailyBean.getNum()) {
                                                    taskDailyBean.setTask_status(3);
                                                } else {
                                                    taskDailyBean.setTask_status(1);
                                                }

                                                // notifyDataSetChanged rebinds every row, not only
                                                // the one that changed.
                                                notifyDataSetChanged();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // On error the progress stays unchanged; the failure is only
                                // logged and passed to the base callback.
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
                    public void onError() {
                        // The toast is posted through runOnUiThread so that it shows whichever
                        // thread the callback arrives on. This needs the context to be an
                        // Activity.
                        try {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(context, "活动太火爆了，稍后再来", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                // Nothing is shown until loadShanhuAd is called; the listener above receives every
                // outcome.
                shanhuUtil.loadShanhuAd((Activity) context);

            } else if (action == 105) {


                // If the package is installed, a non-empty deeplink is opened through the browser
                // helper; otherwise the app is launched by its package name.
                try {
                    String packageGive = Util.parsePack(taskDailyBean.getH5_advalue());

                    if (StringUtilMy.stringAvalable(packageGive) && AppUtil.isInstall(context, packageGive)) {


                        String deeplink = Util.parseDeepLink(taskDailyBean.getH5_advalue());
                        LogUtil.e("deeplink==" + deeplink);
                        if (StringUtilMy.stringAvalable(deeplink)) {
                            LogUtil.e("走的deeplink打开");
                            AppUtil.openBrowser(context, deeplink);
                        } else {
                            LogUtil.e("走的包名打开");
                            AppUtil.launchApp(context, packageGive, "");
                        }


                        // The status is read from the bean at click time here, unlike the
                        // bind-time value the click listener uses.
                        int taskStatue = taskDailyBean.getTask_status();

                        if (taskStatue == 1 || taskStatue == 2) {

                            String taskRelate = taskDailyBean.getRelate_task();
                            LogUtil.e("relateTask===" + taskRelate);
                            // Without a relate_task, launching the app sets sy_time to 15 and
                            // rebinds the row. That starts a 15 × 1000 ms countdown whose end
                            // sends the award report. Rows with a relate_task are instead reported
                            // from the completion check in onBindViewHolder.
                            if (!StringUtilMy.stringAvalable(taskRelate)) {
                                taskDailyBean.setSy_time(15);
                                notifyItemChanged(pos);
                            }


                        }


                    } else {

                        // When the app is missing, actionvalue is used as the download target. A
                        // second tap while it is still listed in ConstantTask.downloadingApkList
                        // only shows the "downloading" toast.
                        String packageDown = taskDailyBean.getActionvalue();
                        if (!ConstantTask.downloadingApkList.contains(packageDown)) {
                            DownFileUtil.getSingleton(context).downApk(context, packageDown);

                        } else {
                            Toast.makeText(context, "正在下载中...", Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (action == 25) {


                try {
                    // The cpd task list is parsed on every tap, and only its first entry is
                    // offered in the dialog. An empty or null list shows a toast instead.
                    cpdList = ActionUtil.getCpdList(context, taskDailyBean.getCpd_task_list());


                    if (cpdList != null && cpdList.size() > 0) {

                        final CpdListInfo cpdListInfo = cpdList.get(0);

                        DialogCpdList dialogCpdList = new DialogCpdList(context, taskDailyBean.getId() + "", cpdListInfo, 2);
                        dialogCpdList.setCloseCallBack(new DialogCpdList.CloseCallBack() {
                            @Override
                            public void onCloseCallbackListener(boolean isShowFinish, int type) {

                                // Only a finished showing counts. It removes the used entry,
                                // writes the shorter list back to the bean and adds one to vtimes.
                                // A close type of 4 ends the task outright; otherwise reaching num
                                // makes it claimable. For example, 0 of 2 becomes 1 of 2 and stays
                                // in status 1.
                                if (isShowFinish) {

                                    try {
                                        if (cpdList.contains(cpdListInfo)) {
                                            cpdList.remove(cpdListInfo);//用完一个就移出去
                                        }
                                        taskDailyBean.setCpd_task_list(cpdList);
                                        int vtimes = taskDailyBean.getVtimes();
                                        taskDailyBean.setVtimes(vtimes + 1);
                                        if (type == 4) {
                                            taskDailyBean.setTask_status(4);
                                        } else if (taskDailyBean.getVtimes() >= taskDailyBean.getNum()) {
                                            taskDailyBean.setTask_status(3);
                                        } else {
                                            taskDailyBean.setTask_status(1);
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
                        //为空
                        ToastUtils.show(context, "广告太火爆了，稍后再来哦");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (action == 110) {
                try {
                    // Action 110 only shows a toast.
                    ToastUtils.show(context, "语音红包sdk");
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {

                // Actions not listed above fall back to itemid. Item ids 44, 42, 1 and 39 get
                // their own screens, and everything else goes to the common click helper with the
                // action and its value.
                int itemId = taskDailyBean.getItemid();

                LogUtil.e("itemId==" + itemId);
                if (itemId == 44) {
                    // %s is replaced by the same common parameter string used for actions 6 and 7.
                    String str = "https://tasks.example/index.php/guaka?backshow=1&b=%s";
                    Utils.gotoNoHeaderWebActivityParam(taskCenterFrag, String.format(str, HttpParamUtils.initCommonParam(context)), false, typeFrom, pos);

                } else if (itemId == 42) {
                    Intent intent = new Intent(context, IdiomGameActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", typeFrom);
                    bundle.putInt("position", pos);
                    intent.putExtras(bundle);
                    // The activity is started from the fragment so that the result with
                    // REQUEST_TASK returns there rather than to this adapter.
                    taskCenterFrag.startActivityForResult(intent, Constants.REQUEST_TASK);
                } else if (itemId == 1) {//绑定手机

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
     * Plays a reward video and, only if videoReward fired before the video closed, reports the ad
     * reward for this conf_id. On success, vtimes 1 with num 3 gives a next value of 2 < 3, so the
     * bean keeps status 1 and sy_time is set from cdtime, which the rebind turns into a cooldown
     * countdown. A next value ≥ num sets status 3 and clamps vtimes to num. A failed report, or
     * any exception in videoClose, leaves the row unchanged.
     */
    public void showAd(final TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean, final int position) {


        try {
             rewardState = false;
            ShowVideoUtil showVideoUtil = new ShowVideoUtil((Activity) context, 7);
            showVideoUtil.setVideoAdListener(new VideoAdListener() {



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
                public void videoReward() {
                    rewardState = true;

                }


                @Override
                public void videoComplete() {

                }

                @Override
                public void videoClose() {
                    try {
                        if (rewardState) {
                            ActionReportUtil.updateWelfareTaskTimes(context, "http://tasks.example/index.php/welfarereport/ad_reward", taskDailyBean.getConf_id(), new ReportListener() {
                                                    @Override
                                                    public void reportSuccess(String msg) {

                                                        try {
                                                            int vtimes = taskDailyBean.getVtimes();

                                                            int realNum = taskDailyBean.getNum();

                                                            int timeNext = vtimes + 1;

                                                            if (timeNext < realNum) {
                                                                taskDailyBean.setVtimes(timeNext);
                                                                taskDailyBean.setTask_status(1);
                                                                taskDailyBean.setSy_time(taskDailyBean.getCdtime());
                                                            } else {
                                                                taskDailyBean.setTask_status(3);//可领取
                                                                taskDailyBean.setVtimes(realNum);
                                                            }
                                                            TaskWelfareAdapter.this.notifyItemChanged(position);
                                                        } catch (Exception e2) {
                                                            e2.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void reportFail() {

                                                    }
                                                }
                            );

                        }
                    } catch (Exception e1) {
                    }
                }
            });
            showVideoUtil.showVideoAd();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Shows the start-task notice. Its begin button copies logid and conf_id onto the fragment,
     * resets the fragment's action-102 flags and clears its remembered package before playing the
     * video. That cleared package makes action-102 rows show the "go" label on their next bind.
     */
    public void showLaxinNoticeDialog(final TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean,final int adType) {

        final View vLayout = LayoutInflater.from(context).inflate(R.layout.dialog_begin_laxin, null);

        ImageView im_close = (ImageView) vLayout.findViewById(R.id.im_close);

        TextView btn_begin = (TextView) vLayout.findViewById(R.id.btn_begin_task);

        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (myMainDialog != null) {
                    myMainDialog.dismiss();
                    myMainDialog = null;

                }
            }
        });


        btn_begin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (myMainDialog != null) {
                    myMainDialog.dismiss();
                    myMainDialog = null;

                }

                taskCenterFrag.logidStep2 = taskDailyBean.getLogid();
                taskCenterFrag.configId = taskDailyBean.getConf_id();
                taskCenterFrag.laxinClicked = false;
                taskCenterFrag.hasReportLaxin = false;
                taskCenterFrag.openLaxinAppState = false;
                taskCenterFrag.laxinPkgInstalled = "";

                Log.e("aaa", "taskCenterFrag.logidStep2===" + taskCenterFrag.logidStep2);

                superRewardVideo((Activity) context, adType, 0);
            }
        });


        // The dialog is created after both listeners are attached. The listeners read the field
        // when tapped, so they always dismiss the dialog that is current at that moment.
        myMainDialog = new DialogWeight(context, vLayout, true);


        myMainDialog.show();


    }
    /**
     * The context parameter shadows the adapter's field inside this method. Showing the ad opens
     * the download dialog with adType and coinNum. Clicking it starts MyService and marks
     * laxinClicked on the fragment for the fragment to act on later. The reward and close
     * callbacks are left empty.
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
            public void videoReward() {


            }


            @Override
            public void videoComplete() {

            }

            @Override
            public void videoClose() {


            }
        });
        showVideoUtil.showSuperDialogVideoAd(adType);
    }

    @Override
    public int getItemCount() {
        // orderList must be non-null, because the count is read straight from it.
        return orderList.size();
    }


    /**
     * Looks up every child view once, when the row is inflated, so that onBindViewHolder can
     * update the views without searching the layout again.
     */
    private class ViewHolder0 extends RecyclerView.ViewHolder {


        private LinearLayout item_parent_layout;//整体View
        private TextView item_tv_reb;
        private RelativeLayout layout_red_icon;
        private RelativeLayout layout_coin_icon;

        private ImageView task_icon;
        private TextView task_title;
        private TextView task_desc;
        private TextView coinNum;
        private ProgressBar leto_progress;
        private TextView leto_tv_progress;
        private TextView leto_tv_total_progress;

        private ImageView coin_icon;

        private AnimTextView btn_play;
        private LinearLayout title_coin_bar;
        private LinearLayout leto_progress_layout;
        private LinearLayout item_timer_cv_layout;
        private CountdownView itemTimerCv;

        private ViewHolder0(View view) {
            super(view);
            item_parent_layout = (LinearLayout) view.findViewById(R.id.item_parent_layout);
            item_timer_cv_layout = (LinearLayout) view.findViewById(R.id.item_timer_cv_layout);
            itemTimerCv = (CountdownView) view.findViewById(R.id.item_timer_cv);
            task_icon = (ImageView) view.findViewById(R.id.task_icon);
            task_title = (TextView) view.findViewById(R.id.task_title);
            title_coin_bar = (LinearLayout) view.findViewById(R.id.title_coin_bar);
            coin_icon = (ImageView) view.findViewById(R.id.coin_icon);
            coinNum = (TextView) view.findViewById(R.id.coin);
            task_desc = (TextView) view.findViewById(R.id.task_desc);
            leto_progress_layout = (LinearLayout) view.findViewById(R.id.leto_progress_layout);
            leto_progress = (ProgressBar) view.findViewById(R.id.leto_progress);
            leto_tv_progress = (TextView) view.findViewById(R.id.leto_tv_progress);
            leto_tv_total_progress = (TextView) view.findViewById(R.id.leto_tv_total_progress);
            btn_play = (AnimTextView) view.findViewById(R.id.btn_play);
            item_tv_reb = (TextView) view.findViewById(R.id.item_tv_reb);

            layout_coin_icon = (RelativeLayout) view.findViewById(R.id.layout_coin_icon);
            layout_red_icon = (RelativeLayout) view.findViewById(R.id.layout_red_icon);
        }
    }
}
