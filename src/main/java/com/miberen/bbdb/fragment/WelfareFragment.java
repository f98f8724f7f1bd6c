/*
 * Shows a welfare screen with a vertical list of daily tasks and a horizontal row of boxes, both
 * filled from the task_index POST request. getData sends that request on first load, on
 * pull-to-refresh and when the loading layer is tapped. initRedPack copies the reply into
 * dailyList and boxList, which the two adapters were built with, and also sets the rule text and
 * the remaining-withdraw count. Claiming a task goes through receveCoinNew, with a confirmation
 * dialog first for type-2 withdraw tasks. The install broadcast and onResume call
 * refreshStateLaxin, which reports an installed package once its usage qualifies and then updates
 * the action-102 task through updateLaxinAndAliveInfo.
 */
package com.miberen.bbdb.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldevo.taskcenter.adapter.TaskWelfareAdapter;
import com.peldevo.taskcenter.adapter.WelfareBoxAdapter;
import com.peldevo.taskcenter.constant.ConstantTask;
import com.peldevo.taskcenter.model.SignSuccessInfo;
import com.peldevo.taskcenter.util.TaskCenterItemEvent;
import com.peldevo.taskcenter.weight.DialogCoinNotice;
import com.peldevo.taskcenter.weight.DialogTXSuccessNotice;
import com.peldevo.walkmodule.weight.DialogWeight;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.room.basemodel.base.BaseFragment;
import com.room.basemodel.baseutils.GsonUtils;
import com.room.basemodel.callback.NormalTypeCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.miberen.bbdb.R;
import com.miberen.bbdb.activity.WxLoginActivity;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.model.TaskCenterBean;
import com.miberen.bbdb.model.TaskWelfareBean;
import com.miberen.bbdb.util.DeviceUtils;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.PreferencesUtils;
import com.miberen.bbdb.util.ScreenUtils;
import com.miberen.bbdb.util.StringUtilMy;
import com.miberen.bbdb.util.Utils;
import com.miberen.bbdb.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class WelfareFragment extends BaseFragment {
    /**
     * Host activity captured in onCreate; onDestroy uses it to unregister receiverMsg, and it also
     * serves as the context for the adapters and layout managers.
     */
    private Activity mContext;
    RecyclerView recyclerView_daily, recyclerView_box;
    private SmartRefreshLayout mRefreshView;
    /**
     * Backing list for taskWelfareAdapter; it is cleared and refilled in place, never reassigned,
     * so the adapter built in initFrag keeps working on this same object.
     */
    List<TaskCenterBean.TaskDataBean.TaskDailyBean> dailyList = new ArrayList<>();
    TaskWelfareAdapter taskWelfareAdapter;
    WelfareBoxAdapter welfareBoxAdapter;
    /**
     * Backing list for welfareBoxAdapter, refilled in place by initRedPack and edited by
     * updateBoxTXTimes when a box reaches its threshold.
     */
    List<TaskWelfareBean.BoxBean> boxList = new ArrayList<>();
    TextView tv_welfare_txtimes_remain, tv_tx_rule;
    /**
     * Last data accepted by initRedPack; finishLoadig hides the loading layer only when this is
     * non-null and shows the error layout otherwise.
     */
    private TaskWelfareBean.WelfareDataBean dataBean = null;
    /**
     * Laxin flow state read by refreshStateLaxin and receiverMsg: laxinPkgInstalled is set only
     * when an install broadcast arrives while laxinClicked is true, and all of these flags are
     * reset after a successful report.
     */
    public boolean laxinClicked = false;
    public String laxinPkgInstalled = "";
    public String logidStep2 = "";
    public String configId = "";
    public boolean hasReportLaxin = false;
    public boolean openLaxinAppState = false;
    /**
     * Selects the usage rule in refreshStateLaxin: 1 needs a usage time of at least 8 from
     * getTimeUsed, 2 reports without checking the time.
     */
    public int laxinIs_auyhority = 1;
    /**
     * Withdrawals left today; replaced by the server value in initRedPack and lowered by one after
     * each successful withdraw claim.
     */
    public int can_cash_num = 1;
    /**
     * Set once any task with action 105 is seen and not cleared anywhere here; while true,
     * onResume redraws the whole task list.
     */
    public boolean hasCpdTask = false;
    /**
     * Keeps getData from sending a second request while one is in flight; both onSuccess and
     * onError clear it.
     */
    private boolean isLoading = false;
    /**
     * Set before the laxin report request is sent and cleared in its callbacks, so repeated
     * refreshStateLaxin calls do not send duplicate reports.
     */
    private boolean isLaxinReporting = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers the receiver here so that it pairs with the unregister call in onDestroy; the
        // laxin flags start from a clean state for each fragment instance.
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        regiterBroad();
        laxinClicked = false;
        laxinPkgInstalled = "";
        hasReportLaxin = false;
    }


    public void regiterBroad() {
        // Listens for two actions, but receiverMsg acts only on updateInstallPkg;
        // RECEIVER_NOT_EXPORTED stops other apps from delivering these broadcasts.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConstantTask.updateInstallPkg);
        intentFilter.addAction(ConstantTask.updateCoinView);
        ContextCompat.registerReceiver(getActivity(), receiverMsg, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void initView(ViewGroup container, Bundle savedInstanceState) {
        // The content view must be set before any getViewById call; initLoadingView runs first so
        // the loading views exist before startLoading touches them.
        setContentView(R.layout.fragment_welfare, container);
        mRefreshView = getViewById(R.id.refresh_view);
        initLoadingView();
        initFrag();
    }

    @Override
    public void onResume() {
        // Rechecks the laxin package on return to the screen, for example after the user leaves to
        // open the installed app, so its usage time is read again.
        super.onResume();
        refreshStateLaxin();
        if (hasCpdTask) {
            taskWelfareAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered;
        // the catch keeps that from crashing teardown.
        try {
            mContext.unregisterReceiver(receiverMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListener() {
        // Only pull-to-refresh is used, and it reloads the whole page through getData; load-more
        // is switched off because the list is not paged.
        mRefreshView.setRefreshHeader(new ClassicsHeader(mActivity));
        mRefreshView.setEnableLoadMore(false);
        mRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Starts the loading animation before the first fetch; finishLoadig later stops it,
        // whatever the result.
        startLoading();
        getData();
    }

    /**
     * Builds both lists; the whole setup sits in a try, so a missing view leaves later views and
     * adapters unset.
     */
    public void initFrag() {
        try {
            tv_tx_rule = getViewById(R.id.tv_tx_rule);
            tv_welfare_txtimes_remain = getViewById(R.id.tv_welfare_txtimes_remain);
            recyclerView_daily = getViewById(R.id.recyclerView_welfare);
            recyclerView_daily.setHasFixedSize(true);
            recyclerView_daily.setNestedScrollingEnabled(false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            recyclerView_daily.setLayoutManager(linearLayoutManager);
            taskWelfareAdapter = new TaskWelfareAdapter(mContext, dailyList, 1, this);
            taskWelfareAdapter.setCallBackListener(new TaskWelfareAdapter.clickCallBackListener() {
                @Override
                public void onAddCoin(TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean, int position) {
                    // A logged-out user gets a toast and is sent to WxLoginActivity instead of
                    // claiming; type-2 withdraw tasks need a confirmation dialog before the claim
                    // request.
                    if (Utils.isLoginState(getActivity())) {
                        if (taskDailyBean.getTask_type() == 2) {//如果是提现的话
                            showWithdrawDialog(taskDailyBean, position);
                        } else {
                            receveCoinNew(taskDailyBean, position);
                        }
                    } else {
                        Toast.makeText(getActivity(), "请先绑定微信", Toast.LENGTH_SHORT).show();
                        startActivity(WxLoginActivity.class);
                    }
                }
            });
            recyclerView_daily.setAdapter(taskWelfareAdapter);
            recyclerView_box = getViewById(R.id.recyclerView_baoxiang);
            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext);
            linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView_box.setLayoutManager(linearLayoutManager2);
            welfareBoxAdapter = new WelfareBoxAdapter(mActivity, boxList);
            // Sizes each box so that five fit across the screen after a 70dp margin, e.g. a 1080px
            // screen at density 3 gives (1080 - 210) / 5 = 174px.
            int deviceWidth = DeviceUtils.getDeviceWidth(mContext);
            int dip2px = ScreenUtils.dip2px(getActivity(), 70.0F);
            int width = (deviceWidth - dip2px) / 5;
            welfareBoxAdapter.setParams(width);
            recyclerView_box.setAdapter(welfareBoxAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showTXRemainTimes() {
        // Clamps the count so the label never shows a negative number, e.g. -1 is displayed as 0.
        if (can_cash_num < 0) {
            can_cash_num = 0;
        }
        String coin_desc = "今日剩余次数:" + can_cash_num + "次";
        tv_welfare_txtimes_remain.setText(coin_desc);
    }

    ViewGroup layout_scene_loading, layout_scene_error;
    ImageView img_scene_loading;
    private AnimationDrawable animationDrawable;

    /**
     * Binds the loading and error views and loads the frame animation from anim_h5_load;
     * getDrawable is cast to AnimationDrawable, so that resource must be an animation list.
     */
    public void initLoadingView() {
        layout_scene_loading = (ViewGroup) getViewById(R.id.layout_scene_loading);
        layout_scene_error = (ViewGroup) getViewById(R.id.layout_scene_error);
        img_scene_loading = (ImageView) getViewById(R.id.img_scene_loading);
        img_scene_loading.setImageResource(R.drawable.anim_h5_load);
        animationDrawable = (AnimationDrawable) img_scene_loading.getDrawable();
        // Tapping the loading layer, which also holds the error view, hides the error, restarts
        // the animation and retries getData.
        layout_scene_loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_scene_loading.setVisibility(View.VISIBLE);
                layout_scene_error.setVisibility(View.GONE);
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
                getData();
            }
        });
    }

    /**
     * 开始加载
     */
    public void startLoading() {
        // Assumes initLoadingView has run; animationDrawable is not null-checked here, unlike in
        // finishLoadig.
        layout_scene_loading.setVisibility(View.VISIBLE);
        layout_scene_error.setVisibility(View.GONE);
        img_scene_loading.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    /**
     * 窗口完成加载数据，取消动画
     */
    public void finishLoadig() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        img_scene_loading.setVisibility(View.GONE);
        // A null dataBean means no data has been accepted yet, so the error layout stays visible
        // over the page and can be tapped to retry.
        if (dataBean != null) {
            layout_scene_loading.setVisibility(View.GONE);
        } else {
            layout_scene_loading.setVisibility(View.VISIBLE);
            layout_scene_error.setVisibility(View.VISIBLE);
        }
    }

    public void getData() {
        // With a stored uid of 0 no request is made; the refresh indicator and loading layer still
        // finish, which shows the error layer on first load.
        if (PreferencesUtils.getIntSp(getActivity(), "user_uid") == 0) {
            if (mRefreshView != null) {
                mRefreshView.finishRefresh();
            }
            finishLoadig();
            return;
        }
        // The uid check comes first, so a logged-out call ends the refresh spinner even while a
        // request is pending.
        if (isLoading) {
            return;
        }
        isLoading = true;
        PostRequest basePostRequest_task = (PostRequest) OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/taskoverlay/task_index")
                .params("ad_type", AdConfigUtil.adTypeParam)
                .params("task_type", 2);
        basePostRequest_task.execute(new NormalTypeCallback<TaskWelfareBean>(TaskWelfareBean.class) {
            @Override
            public void onSuccess(Response<TaskWelfareBean> response) {
                isLoading = false;
                if (mRefreshView != null) {
                    mRefreshView.finishRefresh();
                }
                try {
                    TaskWelfareBean bean = response.body();
                    if (bean != null) {
                        // Status 1 with data fills the page, and status 0 shows the server
                        // message; finishLoadig then runs in both cases, inside the same try.
                        if (bean.getStatus() == 1) {
                            TaskWelfareBean.WelfareDataBean dataBean = bean.getData();
                            if (dataBean != null) {
                                initRedPack(dataBean);
                            }
                        } else if (bean.getStatus() == 0) {
                            String msg = bean.getMsg();
                            ToastUtils.show(getActivity(), msg + "");
                        }
                    }
                    finishLoadig();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<TaskWelfareBean> response) {
                super.onError(response);
                isLoading = false;
                if (mRefreshView != null) {
                    mRefreshView.finishRefresh();
                }
                finishLoadig();
                Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Box progress count given to welfareBoxAdapter; it comes from extra_bonus.getCash_num and is
     * raised by updateBoxTXTimes after each withdraw.
     */
    int cash_num;

    /**
     * 初始化福利红包相关的数据
     *
     * @param dataBean
     */
    public void initRedPack(TaskWelfareBean.WelfareDataBean dataBean) {
        // Stores the data and fills the task list, box list, rule text and remaining count; an
        // empty or null task or box list leaves the previous rows in place.
        if (dataBean == null) {
            return;
        }
        try {
            this.dataBean = dataBean;
            List<TaskCenterBean.TaskDataBean.TaskDailyBean> task_list = dataBean.getTask_list();
            if (task_list != null) {
                if (task_list != null && task_list.size() > 0) {
                    dailyList.clear();
                    dailyList.addAll(task_list);
                    // Scans for the first task with action 105 and stops there, since one match is
                    // enough to set hasCpdTask.
                    for (int i = 0; i < dailyList.size(); i++) {
                        TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean = dailyList.get(i);
                        if (taskDailyBean.getAction() == 105) {
                            hasCpdTask = true;
                            break;
                        }
                    }
                    taskWelfareAdapter.notifyDataSetChanged();
                }
            }
            TaskWelfareBean.Extra_bonus extra_bonus = dataBean.getExtra_bonus();
            if (extra_bonus != null) {
                //更新提现次数
                cash_num = extra_bonus.getCash_num();
                welfareBoxAdapter.setCash_num(cash_num);
                //更新宝箱列表
                List<TaskWelfareBean.BoxBean> extra = extra_bonus.getExtra();
                if (extra != null && extra.size() > 0) {
                    boxList.clear();
                    boxList.addAll(extra);
                    welfareBoxAdapter.notifyDataSetChanged();
                }
            }
            //提现规则
            List<String> rule = dataBean.getRule();
            if (rule != null && rule.size() > 0) {
                String store_name = "";
                // Puts a blank line between rules, e.g. ["a", "b"] becomes "a\r\n  \r\nb\r\n
                // \r\n".
                for (String name : rule) {
                    store_name += name + "\r\n  \r\n";
                }
                if (StringUtilMy.stringAvalable(store_name)) {
                    tv_tx_rule.setText(store_name + "");
                }
            }
            can_cash_num = dataBean.getCan_cash_num();
            showTXRemainTimes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the award request for one task by conf_id, with a progress dialog shown until either
     * callback hides it.
     */
    private void receveCoinNew(TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean, int position) {
        showDialog(getActivity());
        Log.e("fei", "进来了==========" + taskDailyBean.getConf_id());
        PostRequest basePostRequest2 = OkNetUtils.getBasePostRequest(getActivity(), "http://api.example/index.php/taskoverlay/award");
        basePostRequest2.params("conf_id", taskDailyBean.getConf_id());
        basePostRequest2.execute(new NormalTypeCallback<SignSuccessInfo>(SignSuccessInfo.class) {
            @Override
            public void onSuccess(Response<SignSuccessInfo> response) {
                hindDialog();
                SignSuccessInfo signSuccessInfo;
                try {
                    signSuccessInfo = response.body();
                    if (signSuccessInfo != null) {
                        GsonUtils.toJson(signSuccessInfo);
                        int status = signSuccessInfo.getStatus();
                        String msg = signSuccessInfo.getMsg();
                        if (status == 1) {
                            // A status-1 reply without data leaves the task and counters
                            // untouched.
                            if (signSuccessInfo.getData() == null) {
                                return;
                            }
                            try {
                                // Marks the task with status 4 and moves it to the end of the
                                // list; remove uses the adapter position, so the claimed row must
                                // still sit at that index.
                                taskDailyBean.setTask_status(4);
                                taskWelfareAdapter.notifyItemChanged(position);
                                if (dailyList.contains(taskDailyBean)) {
                                    dailyList.remove(position);
                                    dailyList.add(taskDailyBean);
                                    taskWelfareAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A withdraw claim moves box progress forward, shows the withdraw
                            // notice and lowers the remaining count; any other claim shows the
                            // coin amount earned.
                            if (taskDailyBean.getTask_type() == 2) {
                                updateBoxTXTimes();
                                new DialogTXSuccessNotice(getActivity()).showView(0);
                                can_cash_num = can_cash_num - 1;
                                showTXRemainTimes();
                            } else {
                                new DialogCoinNotice(getActivity()).showView(taskDailyBean.getAmount());
                            }
                        } else if (status == 0) {
                            Toast.makeText(getActivity(), msg + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<SignSuccessInfo> response) {
                super.onError(response);
                hindDialog();
            }
        });
    }


    /**
     * Raises box progress by one and opens each status-1 box whose stand is now reached, e.g.
     * cash_num 2 to 3 turns a box with stand 3 to status 2.
     */
    public void updateBoxTXTimes() {
        try {
            cash_num++;
            welfareBoxAdapter.setCash_num(cash_num);
            //看看是否有需要开启的宝箱
            if (boxList != null && boxList.size() > 0) {
                for (int i = 0; i < boxList.size(); i++) {
                    TaskWelfareBean.BoxBean boxBean = boxList.get(i);
                    int status = boxBean.getStatus();
                    int stand = boxBean.getStand();
                    if (status == 1 && (cash_num >= stand)) {
                        boxBean.setStatus(2);
                    }
                }
            }
            welfareBoxAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }


    DialogWeight myMainDialog;

    /**
     * Builds a confirmation dialog for a withdraw task; confirm and close both dismiss it and
     * clear myMainDialog, and only confirm goes on to receveCoinNew.
     */
    public void showWithdrawDialog(TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean, int position) {
        try {
            View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_welfare_withdraw, null);
            TextView dialog_nickname = layout.findViewById(R.id.dialog_nickname);
            TextView dialog_tv_confirm = layout.findViewById(R.id.dialog_tv_confirm);
            ImageView dialog_img_close = layout.findViewById(R.id.dialog_img_close);
            TextView dialog_tv_coin_need = layout.findViewById(R.id.dialog_tv_coin_need);
            int need_amount = taskDailyBean.getAmount();
            // Shows the coin cost highlighted with the money amount after it; a non-positive
            // amount hides the cost line.
            if (need_amount > 0) {
                dialog_tv_coin_need.setText(Html.fromHtml(String.format("是否花费<font color='#F87A30'>%s金币</font>提现" + taskDailyBean.getHb_money() + "元", need_amount)));
            } else {
                dialog_tv_coin_need.setVisibility(View.GONE);
            }
            // Shows the stored nickname, or an empty name when none is available.
            String store_name = PreferencesUtils.getStringSp(mContext, "user_nickname");
            if (StringUtilMy.stringAvalable(store_name)) {
                dialog_nickname.setText(store_name + "");
            } else {
                dialog_nickname.setText("");
            }
            dialog_img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myMainDialog != null) {
                        myMainDialog.dismiss();
                        myMainDialog = null;
                    }
                }
            });
            dialog_tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myMainDialog != null) {
                        myMainDialog.dismiss();
                        myMainDialog = null;
                    }
                    receveCoinNew(taskDailyBean, position);
                }
            });
            myMainDialog = new DialogWeight(getActivity(), layout, true);
            myMainDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    BroadcastReceiver receiverMsg = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An install broadcast counts for laxin only while laxinClicked is set; the flag is
            // then cleared so a later install does not replace the package.
            if (intent == null) {
                return;
            }
            try {
                String action = intent.getAction();
                if (ConstantTask.updateInstallPkg.equals(action)) {
                    String pkg = intent.getStringExtra("pkg");
                    if (laxinClicked) {
                        laxinPkgInstalled = pkg;
                        laxinClicked = false;
                        refreshStateLaxin();
                    }
                    // The list is redrawn on every install broadcast, even when no laxin flow is
                    // active.
                    taskWelfareAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 刷新拉新任务的状态
     */
    public void refreshStateLaxin() {
        try {
            if (StringUtilMy.stringAvalable(laxinPkgInstalled)) {
                int time = TaskCenterItemEvent.getTimeUsed(getActivity(), laxinPkgInstalled);
                LogUtil.e("time===" + time);
                if (openLaxinAppState && ((laxinIs_auyhority == 1 && time >= 8) || laxinIs_auyhority == 2)) {
                    if (!isLaxinReporting) {
                        isLaxinReporting = true;
                        // hasReportLaxin makes the success report a one-time event until onError
                        // or a new fragment resets it.
                        if (!hasReportLaxin) {
                            LogUtil.e("111111===");
                            PostRequest basePostRequest = (PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkNetUtils.getBasePostRequest(getActivity(),
                                    "http://api.example/index.php/welfarereport/lx_success_report")
                                    .params("ad_type", AdConfigUtil.adTypeParam))
                                    .params("logid", logidStep2))
                                    .params("packagename", laxinPkgInstalled))
                                    .params("conf_id", configId);
                            basePostRequest
                                    .execute(new NormalTypeCallback<SignSuccessInfo>(SignSuccessInfo.class) {
                                        @Override
                                        public void onSuccess(Response<SignSuccessInfo> response) {
                                            isLaxinReporting = false;
                                            SignSuccessInfo signSuccessInfo = response.body();
                                            if (signSuccessInfo != null) {
                                                // A successful report clears the laxin state and
                                                // passes the returned logid, ad, authority and
                                                // vtimes on to the action-102 task.
                                                if (signSuccessInfo.getStatus() == 1 && signSuccessInfo.getData() != null) {
                                                    hasReportLaxin = true;
                                                    laxinClicked = false;
                                                    laxinPkgInstalled = "";
                                                    openLaxinAppState = false;
                                                    LogUtil.e("222222222===");
                                                    String logid = signSuccessInfo.getData().getLogid();
                                                    int ad = signSuccessInfo.getData().getAd();
                                                    int vtimes = signSuccessInfo.getData().getVtimes();
                                                    int is_authority = signSuccessInfo.getData().getIs_authority();
                                                    updateLaxinAndAliveInfo(102, true, logid, ad, is_authority, vtimes);
                                                } else if (signSuccessInfo.getStatus() == 0) {
                                                    String msg = "";
                                                    msg = signSuccessInfo.getMsg() + "";
                                                    Toast.makeText(getActivity(), msg + "", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Response<SignSuccessInfo> response) {
                                            super.onError(response);
                                            // After a failure both flags are cleared, so the next
                                            // onResume or install broadcast can try the report
                                            // again.
                                            isLaxinReporting = false;
                                            hasReportLaxin = false;
                                        }
                                    });
                        }
                    }
                } else {
                    //没有激活app，应该实时更新时间
                    taskWelfareAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新列表中拉新模块的信息
     */
    public void updateLaxinAndAliveInfo(int position, boolean isOk, String logid, int ad, int is_authority, int vtimes) {
        try {
            if (dailyList != null && dailyList.size() > 0) {
                if (position == 102) {
                    for (int i = 0; i < dailyList.size(); i++) {
                        try {
                            TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean = dailyList.get(i);
                            int action = taskDailyBean.getAction();
                            int task_status = taskDailyBean.getTask_status();
                            if (action == 102) {
                                LogUtil.e("333333333333===");
                                if (isOk && (task_status == 1 || task_status == 2)) {
                                    int num = taskDailyBean.getNum();
                                    // Caps progress at the task's num, e.g. num 3 with vtimes 5
                                    // gives status 3 and vtimes 3, while vtimes 2 gives status 1
                                    // and vtimes 2.
                                    if (vtimes >= num) {
                                        taskDailyBean.setTask_status(3);
                                        taskDailyBean.setVtimes(num);
                                    } else {
                                        taskDailyBean.setVtimes(vtimes);
                                        taskDailyBean.setTask_status(1);
                                    }
                                    taskDailyBean.setLogid(logid);
                                    taskDailyBean.setAd(ad);
                                    taskDailyBean.setIs_authority(is_authority);
                                }
                                break;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                LogUtil.e("4444444444===");
                taskWelfareAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
