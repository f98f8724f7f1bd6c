/*
 * A task-center screen fragment. It fetches the user's task data with a POST request and fills
 * three parts: a sign-in day strip, a list of sign-in tasks and a list of daily tasks. It also
 * sends reward claims and shows a reward dialog with the result. Data flows from getData into
 * initRedPack, which refills signTaskList and dailyList in place; two TaskDailyAdapter instances
 * display those same list objects. Claim taps travel from the adapters' onAddCoin through
 * receveCoin and receveCoinNew to superCheck or showSuperDialog. Install broadcasts, onResume
 * polling and static fields of TaskCenterItemEvent together track app-install and app-open tasks
 * and report them once.
 */
package com.peldevo.taskcenter.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldevo.providertask.ProviderUtil;
import com.peldevo.taskcenter.adapter.TaskDailyAdapter;
import com.peldevo.taskcenter.adapter.TaskRedPackageAdapter;
import com.peldevo.taskcenter.adapter.TaskSignAdapter;
import com.peldevo.taskcenter.constant.ConstantTask;
import com.peldevo.taskcenter.model.SignSuccessInfo;
import com.peldevo.taskcenter.model.SuperTypeInfo;
import com.peldevo.taskcenter.util.ActionReportUtil;
import com.peldevo.taskcenter.util.Config;
import com.peldevo.taskcenter.util.PermissUtil;
import com.peldevo.taskcenter.util.TaskCenterItemEvent;
import com.peldevo.taskcenter.util.TaskCenterUtil;
import com.peldevo.taskcenter.util.Util;
import com.peldevo.taskcenter.weight.AnimTextView;
import com.peldevo.taskcenter.weight.DialogSuperReward;
import com.peldevo.taskcenter.weight.WeightGuildUtil;
import com.ljy.ttmt.R;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.room.basemodel.base.BaseFragment;
import com.room.basemodel.baseutils.CacheUtils;
import com.room.basemodel.baseutils.GsonUtils;
import com.room.basemodel.callback.NormalTypeCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.miberen.bbdb.constant.Constants;
import com.miberen.bbdb.activity.HomeActivityTab;
import com.miberen.bbdb.activity.MyGoldActivity;
import com.miberen.bbdb.activity.UsbModeNoticeAct;
import com.miberen.bbdb.adutil.AdUtil;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.dialog.SignGzDialog;
import com.miberen.bbdb.listener.ReportListener;
import com.miberen.bbdb.model.HomeTopRedInviteBean;
import com.miberen.bbdb.model.MineGoldBean;
import com.miberen.bbdb.model.TaskCenterBean;
import com.miberen.bbdb.util.ActionUtil;
import com.miberen.bbdb.util.AppUtil;
import com.miberen.bbdb.util.AttrUtil;
import com.miberen.bbdb.util.DataUtil;
import com.miberen.bbdb.util.DeviceUtils;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.PreferencesUtils;
import com.miberen.bbdb.util.SSpannableString;
import com.miberen.bbdb.util.SpaceItemDecoration;
import com.miberen.bbdb.util.StringUtilMy;
import com.miberen.bbdb.util.Utils;
import com.miberen.bbdb.widget.GridDividerItemDecoration;
import com.miberen.bbdb.widget.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class TaskCenterFragHome extends BaseFragment implements TaskRedPackageAdapter.OnInviteListener {

    /**
     * Log tag, also returned by getTAG for the base fragment.
     */
    private final String TAG = TaskCenterFragHome.class.getSimpleName();
    /**
     * Host activity captured in onCreate; used to unregister the receiver and to resolve span
     * colours, alongside the base class's mActivity.
     */
    private Activity mContext;
    private SmartRefreshLayout mRefreshView;
    private NestedScrollView mScrollView;
    /**
     * Set in initView. performBtnSign checks it, together with a null check on btn_sign, which is
     * only bound later in initBtnSign.
     */
    private boolean init = false;
    RecyclerView mRpRv, ryScene,rv_sign_days,recyclerView_daily;
    TaskSignAdapter signAdapter;
    TaskDailyAdapter dailyAdapter;
    /**
     * Second TaskDailyAdapter, built over signTaskList. receveCoinNew compares adapter identity
     * against this field to pick the sign-task endpoint and the list to reorder.
     */
    TaskDailyAdapter signTaskAdapter;
    /**
     * The reward dialog currently on screen. The dismiss callback sets it back to null, and the
     * broadcast receiver calls updateSuperState only while it is non-null.
     */
    DialogSuperReward dialogRewardVideo;
    AnimTextView btn_sign;
    LinearLayout layout_sign_titlebar;
    LinearLayout layout_sign_task_root,sign_help;
    LinearLayout layout_sign_root,layout_daily_root;
    TextView sign_title,sign_progress;
    TextView tv_sign_notice;
    //scene refresh
    ViewGroup layout_scene_loading,layout_scene_error;
    ImageView img_scene_loading;
    TextView error_tv;
    //获取邀请码
    private TextView mInviteCodeTv;
    /**
     * Invite code read from preferences in showQuickCash; getData reads it again while it is still
     * null or empty.
     */
    String inviteCode ="";

    /**
     * True when the server reports is_sign == 2 or after a successful sign request. It decides the
     * button text and blocks a second sign request from the click listener.
     */
    private boolean hasSignState = false;
    TaskCenterBean.TaskDataBean.SignBean signBean = null;
    /**
     * These two list objects are handed to the adapters in initFragView. Code here only clears,
     * adds and removes entries and never replaces the lists, so the adapters keep showing current
     * data.
     */
    List<TaskCenterBean.TaskDataBean.TaskDailyBean>
            signTaskList = new ArrayList<>(),
            dailyList = new ArrayList<>();
    /**
     * Position, within the server's daily list, of the last item with action 107; clickShanhuItem
     * passes it on unchanged.
     */
    int shanhuIndex = 0;
    /**
     * Last non-null task payload. finishLoadig hides the overlay only while this is set, and
     * signTodayEvent looks up unfinished task titles in it.
     */
    private TaskCenterBean.TaskDataBean dataBean = null;
    private AnimationDrawable animationDrawable;
    /**
     * Blocks overlapping getData requests; both network callbacks reset it.
     */
    private boolean isLoading = false;

    /**
     * In-flight guards for the two report calls. They stop a second report while one is pending;
     * the static hasReport flags stop repeats after a success.
     */
    private boolean isLaxinReporting = false;
    private boolean isAliveReporting = false;





    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers the receiver before any view exists and resets the static tracking state in
        // TaskCenterItemEvent. Static fields outlive fragment instances, so without this a new
        // fragment would inherit a previous instance's pending task.
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Paired with the unregisterReceiver call in onDestroy.
        regiterBroad();
        //重置一下是否上报成功的标志位
        //拉新
        TaskCenterItemEvent.laxinClicked = false;
        TaskCenterItemEvent.laxinItemId = 0;
        TaskCenterItemEvent.laxinPkgInstalled = "";
        TaskCenterItemEvent.hasReportLaxin = false;
        //拉活
        TaskCenterItemEvent.pulledPkg.clear();
        TaskCenterItemEvent.pullAliveItemId = 0;
        TaskCenterItemEvent.pullAlivePkg = "";
        TaskCenterItemEvent.hasReportAlive = false;
    }


    /**
     * 点击闪护操作
     */
    public void clickShanhuItem(){
        TaskCenterUtil.clickTaskShanhuItem(dailyList, recyclerView_daily, shanhuIndex);
    }

    /**
     * position indexes dailyList as currently displayed.
     */
    public void clickItemFromFloat(int position){
        TaskCenterUtil.clickTaskItem(dailyList, recyclerView_daily, position);
    }


    /**
     * Simulates a tap so that every check in the sign button's listener runs, including the
     * USB-mode and sign-task checks. It does nothing before initView or before initBtnSign binds
     * the button.
     */
    public void performBtnSign(){
        try{
            if(init){
                if(btn_sign!=null)
                    btn_sign.performClick();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Re-checks the two tracked packages each time the screen returns, because the user may
        // have opened those apps elsewhere. It also redraws the daily list with any state changed
        // in the meantime.
        super.onResume();
        LogUtil.e("main fragment resume...");
        try{
            updateTv_my_gold_all();
            refreshStateLaxin();
            refreshStateAlive();
            dailyAdapter.notifyDataSetChanged();
            // The static flag is cleared before getData, so a requested reload is used up once,
            // even if getData then returns early.
            if(AdConfigUtil.refreshTaskCenterData){
                LogUtil.e("执行刷新列表-----");
                AdConfigUtil.refreshTaskCenterData = false;
                getData();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the catch only prints it.
            mContext.unregisterReceiver(receiverMsg);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void regiterBroad() {
        // The receiver handles three actions: a package install, a coin-view refresh and the
        // action-39 counter update.
        IntentFilter ifFilter = new IntentFilter();
        ifFilter.addAction(ConstantTask.updateInstallPkg);
        ifFilter.addAction(ConstantTask.updateCoinView);
        ifFilter.addAction(ConstantTask.updateBDNews);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        ContextCompat.registerReceiver(getActivity(), receiverMsg, ifFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Created in a field initializer, so it already exists when onCreate registers it.
     */
    BroadcastReceiver receiverMsg  = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent==null)
                return;
            try{
                String action = intent.getAction();
                // A null intent is dropped above. An action that matches none of the three
                // branches does nothing.
                if(ConstantTask.updateInstallPkg.equals(action)){
                    String pkg = intent.getStringExtra("pkg");
                    // If the installed package belongs to a tracked action-102 task, it is stored
                    // and a report is attempted at once. Otherwise it feeds the Config state and
                    // the open reward dialog.
                    boolean isTaskList = TaskCenterItemEvent.laxinInList();
                    LogUtil.e("isTaskList===="+isTaskList);
                    //第一步判断是否是拉新、拉活的pkg
                    if(isTaskList){
                        //设置pkg
                        TaskCenterItemEvent.laxinPkgInstalled = pkg;
                        refreshStateLaxin();
                    }else{
                        //激活
                        if(StringUtilMy.stringAvalable(pkg) && Config.state==0){
                            Config.installPkg = pkg;
                            Config.state = 1;
                        }
                        if(dialogRewardVideo!=null){
                            dialogRewardVideo.updateSuperState();
                        }
                    }
                    //刷新当前页面
                    if (dailyAdapter!=null)
                        dailyAdapter.notifyDataSetChanged();
                    if(signTaskAdapter!=null){
                        signTaskAdapter.notifyDataSetChanged();
                    }
                } else if (ConstantTask.updateCoinView.equals(action)) {
                    // The gold texts are rewritten on the activity's UI thread from the static
                    // totals in AdConfigUtil.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateTv_my_gold_all();
                        }
                    });
                } else if (ConstantTask.updateBDNews.equals(action)) {//更新百度开屏任务
                    Log.e("aaa", "更新百度次数的广播");
                    // Adds one to the action-39 counter in dailyList.
                    updateBDModsTask();
                }
            }catch (Exception e){
                e.printStackTrace();
            }


        }


    };


    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    protected void initView(ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and binds the views needed before setListener runs.
        setContentView(R.layout.fragment_taskcenter, container);
        mRefreshView = getViewById(R.id.refresh_view);
        mScrollView = getViewById(R.id.task_center_scroll);
        init = true;
        // Binds the gold summary and invite-code views that updateTv_my_gold_all and getData write
        // to.
        showQuickCash();
            //顶部提示文字
        try{
            TextView tv_daily_notice = (TextView) getViewById(R.id.tv_daily_notice);
            // Builds the notice from two spans, each with its own colour set by the following
            // setForegroundColor call.
            tv_daily_notice.setText(SSpannableString.getBuilder("",mContext)
                    .append("完成下面任务天天提最低")
                    .setForegroundColor(mContext.getResources().getColor(R.color.color_sign_progress1))
                    .append("0.3元")
                    .setForegroundColor(mContext.getResources().getColor(R.color.color_sign_progress2))
                    .create());
            // Bound here so that initRedPack can write the list of unfinished sign tasks into it.
            tv_sign_notice = (TextView) getViewById(R.id.tv_sign_notice) ;
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    protected void setListener() {
        // Only pull-to-refresh is enabled; load-more is turned off.
        mRefreshView.setRefreshHeader(new ClassicsHeader(mActivity));
        mRefreshView.setEnableLoadMore(false);
        mRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });
        // Adapters and loading views are created before the sign button. startLoading in
        // processLogic then relies on initLoadingView having run.
        initFragView();
        initBtnSign();
    }

    /**
     * Swallows any exception from getData so a pull gesture cannot crash the fragment.
     */
    public void refreshData(){
        try{
            getData();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // startLoading dereferences the overlay views and animationDrawable without null checks,
        // so initLoadingView must already have run.
        startLoading();
        getData();
    }
    @Override
    protected void onUserVisible() {

    }


    TextView tv_my_gold_all_homefast,tv_my_gold_today_homefast;
    public void showQuickCash(){

        //获取邀请码
        mInviteCodeTv = getViewById(R.id.invitecode_tv_task);
        try{
            // Reads the code saved under sp_inviter_code; an empty or missing value leaves the
            // view's text unchanged.
            inviteCode = PreferencesUtils.getStringSp(mActivity, "sp_inviter_code");
            if (StringUtilMy.stringAvalable(inviteCode))
                mInviteCodeTv.setText(String.format("ID:%s", inviteCode));
        }catch (Exception e){
            e.printStackTrace();
        }


        tv_my_gold_all_homefast = getViewById(R.id.tv_my_gold_all_homefast);
        tv_my_gold_today_homefast = getViewById(R.id.tv_my_gold_today_homefast);
        ViewGroup layout_quick_gold_root = getViewById(R.id.layout_quick_gold_root);
        // Tapping the gold summary opens MyGoldActivity.
        layout_quick_gold_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyGoldActivity.class);
            }
        });
    }

    //更新top quick cash
    public void updateTv_my_gold_all(){
        try{
            // Shows the total as "<coins>≈<yuan>元", with the conversion done by
            // StringUtilMy.getYuan. The try absorbs the NullPointerException thrown while these
            // views are still unbound.
            tv_my_gold_all_homefast.setText(AdConfigUtil.myGoldAllNum+"≈"+ StringUtilMy.getYuan(AdConfigUtil.myGoldAllNum)+"元");
            tv_my_gold_today_homefast.setText(""+AdConfigUtil.myGoldTodayNum);
        }catch (Exception e){
            e.printStackTrace();
        }
    }




    //签到按钮初始化
    public void initBtnSign(){
        // Binds the sign header views and sets up the help and sign click handlers.
        sign_title = (TextView) getViewById(R.id.sign_title);
        sign_progress = (TextView) getViewById(R.id.sign_progress);
        sign_help = (LinearLayout) getViewById(R.id.sign_help);
        // The help dialog shows nothing until signBean and its content both exist.
        sign_help.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (signBean == null) {
                    return;
                }
                if (signBean.getContent() == null) {
                    return;
                }
                // Content is Base64-decoded with DEFAULT flags, turned into a String with the
                // platform default charset, then parsed as HTML.
                Spanned spanned = Html.fromHtml(new String(Base64.decode(signBean.getContent(), Base64.DEFAULT)));
                SignGzDialog.createDialog(mActivity,spanned).show();
            }
        });
        btn_sign = (AnimTextView) getViewById(R.id.btn_sign);
        // Click rules, in order: USB mode redirects away; sign tasks must be done before signing;
        // a second sign today only shows a toast.
        btn_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // An exception during the USB-mode check is printed, and the sign logic still
                    // runs.
                    if(AttrUtil.isUsbMode(getActivity())){
                        startActivity(new Intent(getActivity(),UsbModeNoticeAct.class));
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    if (signBean != null && !hasSignState) {
                        LogUtil.e("taskList size:" + signTaskList.size());
                        // If every sign task passes checkSignTaskState, the sign request is sent.
                        // That request also requires signAdapter to be non-null.
                        boolean taskFinished = TaskCenterUtil.checkSignTaskState(signTaskList);
                        if (taskFinished) {
                            if (signAdapter != null) {
                                signTodayEvent(signBean);
                            }
                        } else {
                            // Counts sign tasks whose status is not 4. For statuses [4, 1, 3] the
                            // count is 2 and the hint reads 需要先完成签到任务(2个).
                            int unfinish = 0;
                            for (int i = 0; i < signTaskList.size(); i++) {
                                TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean = signTaskList.get(i);
                                if (taskDailyBean.getTask_status() != 4) {
                                    unfinish++;
                                }
                            }
                            String hint = "需要先完成签到任务"+String.format("(%s个)",unfinish);
                            ToastUtils.show(getActivity(), hint);
                            // The guide overlay is anchored to the sign-task section, so the user
                            // sees which tasks remain.
                            WeightGuildUtil.showGuideView(getActivity(),layout_sign_task_root,hint);
                        }
                    } else if (hasSignState) {
                        ToastUtils.show(getActivity(), "今天已经签到过了");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Renders the button and header from hasSignState and signBean. It can only run after
     * initBtnSign has bound btn_sign, sign_title and sign_progress.
     */
    public void updateBtnSign() {
        if (hasSignState) {
            // Records code "10000" through ProviderUtil each time the signed state is rendered.
            // The success path of signTodayEvent also records it directly right after calling this
            // method.
            ProviderUtil.insertTaskCode(getActivity(),"10000");
            btn_sign.setText("已签到");
            btn_sign.setEnabled(false);
        } else {
            btn_sign.setText("去签到");
            btn_sign.setEnabled(true);
        }
        // Style and scale animation follow the enabled flag set just above, so an enabled button
        // always pulses and a disabled one never does.
        if (btn_sign.isEnabled()) {
            btn_sign.setBackgroundResource(R.drawable.btn_yellow_gradient_selector);
            btn_sign.setTextColor(getResources().getColor(R.color.white));
            btn_sign.doAnimScale();
        } else {
            btn_sign.setBackgroundResource(R.drawable.btn_yellow_disable);
            btn_sign.setTextColor(getResources().getColor(R.color.secondary_textcolor_2));
            btn_sign.stopAnimScale();
        }
        // Placeholder title and "--" progress, shown until signBean is available.
        sign_title.setText(SSpannableString.getBuilder("",mContext)
                .append("连续签到--日现金大奖")
                .setForegroundColor(mContext.getResources().getColor(R.color.color_sign_title1))
                .append("秒到账")
                .setForegroundColor(mContext.getResources().getColor(R.color.color_sign_title2))
                .create());
        sign_progress.setText("--");
        if (signBean != null) {
            // The day count in the title is the number of info entries; the 100元 amount is fixed
            // text.
            String htmlHuangse = "<font color=\"#333333\">连续签到"+signBean.getInfo().size()+"天</font>";
            htmlHuangse = htmlHuangse + "<font color=\"#FF666E\">100元</font>";
            htmlHuangse = htmlHuangse + "<font color=\"#FF666E\"><small><small>"+"(最高)"+"</small></small></font>";
            htmlHuangse = htmlHuangse + "<font color=\"#FF666E\">秒到账</font>";
            sign_title.setText(Html.fromHtml(htmlHuangse));
            // When is_sign is 1 the shown streak is one less than sign_day. For sign_day 3,
            // is_sign 1 and 7 info entries, it reads 已连续签到2天，就差5天.
            int hasDay = signBean.getUser().getSign_day();
            boolean isSign = signBean.getUser().getIs_sign() == 1;
            if (isSign) {
                hasDay = hasDay - 1;
            }
            sign_progress.setText(SSpannableString.getBuilder("", mContext)
                    .append("已连续签到")
                    .setForegroundColor(mContext.getResources().getColor(R.color.color_sign_progress1))
                    .append(hasDay + "")
                    .setForegroundColor(mContext.getResources().getColor(R.color.color_sign_progress2))
                    .append("天，就差")
                    .setForegroundColor(mContext.getResources().getColor(R.color.color_sign_progress1))
                    .append(signBean.getInfo().size() - hasDay + "")
                    .setForegroundColor(mContext.getResources().getColor(R.color.color_sign_progress2))
                    .append("天拿大奖啦")
                    .setForegroundColor(mContext.getResources().getColor(R.color.color_sign_progress1))
                    .create());
        }
    }

    public void initFragView() {
        // 初始化红包雨列表
       mRpRv = getViewById(R.id.redpackage_rv);
       mRpRv.setNestedScrollingEnabled(false);
       // Five-column grid. The decoration is added only when none exists, so repeated calls do not
       // stack spacing.
       mRpRv.setLayoutManager(new GridLayoutManager(mActivity, 5));
       if (mRpRv.getItemDecorationCount() == 0)
          mRpRv.addItemDecoration(new GridDividerItemDecoration(7, Utils.dip2px(mActivity, 10)));
        // 初始化现金场景列表
        ryScene = getViewById(R.id.ry_scene);
        ryScene.setNestedScrollingEnabled(false);
        ryScene.setHasFixedSize(true);
        ryScene.setLayoutManager(new GridLayoutManager(mActivity, 2));
        if (ryScene.getItemDecorationCount() == 0)
            ryScene.addItemDecoration(new GridDividerItemDecoration(9, Utils.dip2px(mActivity, 6)));

        rv_sign_days = (RecyclerView) getViewById(R.id.rv_sign_days);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_sign_days.setLayoutManager(manager);
        rv_sign_days.addItemDecoration(new SpaceItemDecoration(0));
        // Created with the current signBean, which may still be null; initRedPack later passes the
        // real data through setData.
        signAdapter = new TaskSignAdapter(mActivity,signBean);
        // Passes the device width and 7 to the adapter.
        signAdapter.setParams(DeviceUtils.getDeviceWidth(mContext),7);
        rv_sign_days.setAdapter(signAdapter);
        layout_sign_root = (LinearLayout) getViewById(R.id.layout_sign_root);
        RecyclerView recyclerView_sign_task = (RecyclerView) getViewById(R.id.recyclerView_sign_task);
        recyclerView_sign_task.setHasFixedSize(true);
        recyclerView_sign_task.setNestedScrollingEnabled(false);
        recyclerView_sign_task.setLayoutManager(new LinearLayoutManager(mContext));
        // Mode 2 adapter over signTaskList, with this fragment passed as its fourth argument.
        signTaskAdapter = new TaskDailyAdapter(mContext,signTaskList,2,this);
        // Claims from this list are routed with this adapter, so receveCoinNew can tell which
        // endpoint and list to use.
        signTaskAdapter.setCallBackListener(new TaskDailyAdapter.clickCallBackListener() {
            @Override
            public void onAddCoin(final TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean, int position) {
                receveCoin(taskDailyBean,position, signTaskAdapter);
            }
        });
        recyclerView_sign_task.setAdapter(signTaskAdapter);
        layout_sign_task_root = (LinearLayout) getViewById(R.id.layout_sign_task_root);
        layout_sign_titlebar = (LinearLayout) getViewById(R.id.layout_sign_titlebar);
        recyclerView_daily = (RecyclerView) getViewById(R.id.recyclerView_daily);
        recyclerView_daily.setHasFixedSize(true);
        recyclerView_daily.setNestedScrollingEnabled(false);
        recyclerView_daily.setLayoutManager(new LinearLayoutManager(mContext));
        // Mode 1 adapter over dailyList; its claims pass dailyAdapter for the same identity check.
        dailyAdapter = new TaskDailyAdapter(mContext,dailyList,1,this);
        dailyAdapter.setCallBackListener(new TaskDailyAdapter.clickCallBackListener() {
            @Override
            public void onAddCoin(TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean, int position) {
                receveCoin(taskDailyBean,position,dailyAdapter);
            }
        });
        recyclerView_daily.setAdapter(dailyAdapter);
        layout_daily_root = (LinearLayout) getViewById(R.id.layout_daily_root);
        initLoadingView();
    }


    /**
     * The cast requires anim_h5_load to inflate as an AnimationDrawable; any other drawable type
     * throws ClassCastException here.
     */
    public void initLoadingView() {
        layout_scene_loading = getViewById(R.id.layout_scene_loading);
        layout_scene_error = getViewById(R.id.layout_scene_error);
        error_tv = getViewById(R.id.error_tv);
        img_scene_loading = (ImageView) getViewById(R.id.img_scene_loading);
        img_scene_loading.setImageResource(R.drawable.anim_h5_load);
        animationDrawable = (AnimationDrawable) img_scene_loading.getDrawable();
        // Tapping the overlay starts a retry: it shows the spinner, hides the error and calls
        // getData again.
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

    public void startLoading() {
        layout_scene_loading.setVisibility(View.VISIBLE);
        layout_scene_error.setVisibility(View.GONE);
        img_scene_loading.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    /**
     * Stops the spinner. If any payload has loaded before, the overlay is hidden even after a
     * failed refresh, keeping the old content. With no payload yet, the overlay stays and shows
     * the error.
     */
    public void finishLoadig(String msgCase) {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        img_scene_loading.setVisibility(View.GONE);
        if (dataBean != null) {
            layout_scene_loading.setVisibility(View.GONE);
        } else {
            layout_scene_loading.setVisibility(View.VISIBLE);
            layout_scene_error.setVisibility(View.VISIBLE);
            // Only a non-empty message replaces the error text already in the view.
            if (StringUtilMy.stringAvalable(msgCase))
                error_tv.setText(""+msgCase);
        }
    }


    /**
     * Applies one task payload to the sign strip, the sign-task list and the daily list. A null
     * payload changes nothing.
     */
    public void initRedPack(TaskCenterBean.TaskDataBean taskDataBeans) {
        if (taskDataBeans == null) {
            return;
        }
        dataBean = taskDataBeans;
        signBean = taskDataBeans.getSigns();//获取签到数据
        // The whole sign section is hidden when there is no sign data or its info list is empty.
        if (signBean == null || signBean.getInfo()==null || signBean.getInfo().size()<=0) {
            layout_sign_root.setVisibility(View.GONE);
        }else{
            // Only is_sign == 2 counts as signed today.
            hasSignState = signBean.getUser().getIs_sign() == 2;
            layout_sign_root.setVisibility(View.VISIBLE);
            if (signBean != null) {
                updateBtnSign();
            }
            signAdapter.setData(signBean);
            signAdapter.notifyDataSetChanged();

            List<TaskCenterBean.TaskDataBean.TaskDailyBean> taskList = signBean.getTask();
            if(taskList!=null && taskList.size()>0){
                LogUtil.e("签到任务"+taskList.size());
                layout_sign_task_root.setVisibility(View.VISIBLE);
                // A single sign task with action 107 hides the title bar; any other list shows it.
                if(taskList.size() == 1 && taskList.get(0).getAction() == 107){
                    //设置隐藏
                    layout_sign_titlebar.setVisibility(View.GONE);
                }else{
                    layout_sign_titlebar.setVisibility(View.VISIBLE);
                }
                // Refilled in place so signTaskAdapter keeps the same list object.
                signTaskList.clear();
                signTaskList.addAll(taskList);
                signTaskAdapter.notifyDataSetChanged();
                LogUtil.e("签到任务signTaskList==="+signTaskList.size());
                //notice
                try{
                    String notice_task_name = "";
                    // Joins the titles of tasks with status other than 4 as 'A'、'B'、 and then
                    // drops the trailing 、. If all tasks are status 4, a reminder to come back
                    // tomorrow is shown instead.
                    for(int i=0;i<taskList.size();i++){
                        TaskCenterBean.TaskDataBean.TaskDailyBean task = taskList.get(i);
                        if(task.getTask_status()!=4){
                            notice_task_name += "'"+task.getTitle()+"'、";
                        }
                    }
                    if(StringUtilMy.stringAvalable(notice_task_name) && notice_task_name.length()>2){
                        String hintSign ="<font color=\"#999999\">完成下面任务</font>"+"<font color=\"#FF666E\">"+notice_task_name.substring(0,notice_task_name.length()-1)+"</font>";
                        tv_sign_notice.setText(Html.fromHtml(hintSign));
                    }else{
                        String hintSign ="<font color=\"#999999\">记得明天来签到领奖励!</font>" ;
                        tv_sign_notice.setText(Html.fromHtml(hintSign));
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

                // Run after the list is refreshed, so the section's visibility reflects the new
                // data.
                TaskCenterUtil.hindSignTask(signTaskList,layout_sign_task_root);
            } else {
                LogUtil.e("签到任务为空");
            }
        }
        //无限任务列表处理
        TaskCenterBean.TaskDataBean.Task_listBean task_listBean = taskDataBeans.getTask_list();
        if(task_listBean == null)
            return;
        //提现专区
        List<TaskCenterBean.TaskDataBean.TaskDailyBean>
                taskDailyList = task_listBean.getDaily();
        // Each server item passes through an action-specific filter before entering dailyList. An
        // empty server list hides the section.
        if (taskDailyList != null && taskDailyList.size() > 0) {
            layout_daily_root.setVisibility(View.VISIBLE);
            dailyList.clear();
            for (int i = 0; i < taskDailyList.size(); i++) {
                TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean = taskDailyList.get(i);
                try{
                    // Each item has its own try, so one bad item is skipped and the rest are still
                    // processed.
                    int action = taskDailyBean.getAction(),
                            task_status = taskDailyBean.getTask_status();
                    // Records the index even if the item is later filtered out. Statuses 1 and 2
                    // also start an ad preload.
                    if (action == 107) {
                        shanhuIndex = i;
                        if (task_status == 1 || task_status == 2) {
                            AdUtil.loadShanhuAd(getActivity());//预加载闪护广告
                        }
                    }
                    // Action-39 items are handed to the host activity, and only when that activity
                    // is a HomeActivityTab; their filtering happens in the DataUtil branch below.
                    if(action == 39){
                        if(getActivity() instanceof HomeActivityTab)
                        ((HomeActivityTab)getActivity()).setBdModsTaskBean(taskDailyBean);
                    }
                    // Action 103 is kept at status 3 or 4. Otherwise it is kept only when
                    // getCurrentPkg resolves a non-empty package for it, and that package is
                    // stored as pullPkg.
                    if(action == 103){
                        if (task_status == 3 || task_status == 4) {
                            dailyList.add(taskDailyBean);
                        }else{
                            //有没有激活的app
                            String actPkg = PermissUtil.getCurrentPkg(getActivity(), taskDailyBean.getPackagename());
                            if(StringUtilMy.stringAvalable(actPkg)){
                                taskDailyBean.setPullPkg(actPkg);
                                dailyList.add(taskDailyBean);
                            }
                        }
                    } else if (action == 23) {
                        if (task_status == 3 || task_status == 4) {
                            dailyList.add(taskDailyBean);
                        }else {
                            String h5_advalue = taskDailyBean.getH5_advalue();
                            if (StringUtilMy.stringAvalable(h5_advalue)) {
                                JSONObject jsonObject = new JSONObject(h5_advalue);
                                String deeplink = jsonObject.optString("deeplink");
                                String packagename = jsonObject.optString("packagename");
                                if (StringUtilMy.stringAvalable(packagename)) {
                                    if (AppUtil.isInstall(mContext, packagename)){
                                        if (StringUtilMy.stringAvalable(deeplink)) {
                                            dailyList.add(taskDailyBean);
                                        }
                                    }
                                }
                            }
                        }
                    }else if(DataUtil.isTaskAvalable(getActivity(),taskDailyBean)){
                        dailyList.add(taskDailyBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            // One full redraw after the list is rebuilt.
            dailyAdapter.notifyDataSetChanged();

        } else {
            layout_daily_root.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the title bar when sign tasks exist and hides the task section once
     * Util.isCashTaskFinished reports them done. The title bar is never hidden here.
     */
    public void updateSignTitleBar() {
        if (signTaskList != null && signTaskList.size() > 0) {
            layout_sign_titlebar.setVisibility(View.VISIBLE);
        }
        if (Util.isCashTaskFinished(signTaskList)) {
            layout_sign_task_root.setVisibility(View.GONE);
        } else {
            layout_sign_task_root.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when no user id is stored (value 0) or when a request is already pending.
     * getMineGold only runs once both checks pass.
     */
    public void getData() {

        int user_id = PreferencesUtils.getIntSp(getActivity(),"user_uid");
        if(user_id==0)
            return;

        if(isLoading)
            return;
        isLoading = true;
        String url ="http://api.taskhost.example/index.php/taskinfo/task_index";
        PostRequest postRequest = OkNetUtils.getBasePostRequest(mActivity, url);
        postRequest.params("ad_type",AdConfigUtil.adTypeParam);
        postRequest.execute(new NormalTypeCallback<TaskCenterBean>(TaskCenterBean.class) {
            @Override
            public void onSuccess(Response<TaskCenterBean> response) {
                // Reset before the body is handled, so an exception below still allows the next
                // request.
                isLoading = false;
                if (mRefreshView != null)
                    mRefreshView.finishRefresh();
                try {
                    TaskCenterBean taskCenterBean = response.body();
                    // Default error text. A status-0 response replaces it with the server message;
                    // for status 1, finishLoadig ignores it once dataBean is set.
                    String nullMsg = "咦？获取数据失败，请检查网络~\n点击屏幕重新加载";
                    if (taskCenterBean != null) {
                        LogUtil.e("首页22222");
                        if (taskCenterBean.getStatus() == 1) {
                            LogUtil.e("首页33333");
                            TaskCenterBean.TaskDataBean taskDataBeans = taskCenterBean.getData();
                            if (taskDataBeans != null) {
                                LogUtil.e("任务中心json="+GsonUtils.toJson(taskCenterBean));
                                //获取邀请码
                                try{
                                    if(inviteCode==null || "".equals(inviteCode)){
                                        inviteCode = PreferencesUtils.getStringSp(getActivity(), "sp_inviter_code");
                                    }
                                    if (StringUtilMy.stringAvalable(inviteCode))
                                        mInviteCodeTv.setText(String.format("ID:%s", inviteCode));
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                initRedPack(taskDataBeans);
                            }
                        }else if(taskCenterBean.getStatus() == 0){
                            nullMsg = taskCenterBean.getMsg();
                            ToastUtils.show(getActivity(),""+nullMsg);
                        }
                    }
                    // Runs for every response that does not throw. A null body or a status-1
                    // response without data leaves dataBean unchanged, so the overlay shows only
                    // if nothing has loaded before.
                    finishLoadig(nullMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<TaskCenterBean> response) {
                super.onError(response);
                try {
                    isLoading = false;
                    if (mRefreshView != null)
                        mRefreshView.finishRefresh();
                    finishLoadig("咦？获取数据失败，请检查网络~\n点击屏幕重新加载");
                    // No toast once the host activity is destroyed.
                    if (AppUtil.isDestroy(getActivity())) return;
                    ToastUtils.show(getActivity(),"获取数据失败");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Sent right after the task request, without waiting for its result.
        getMineGold();

    }

    /**
     * On status 1 with data it updates the gold views, the static totals and the cached JSON under
     * key_mine_data. Failures leave everything as it was.
     */
    private void getMineGold() {

        String url ="http://api.taskhost.example/index.php/Mycenter/mycenter";
        PostRequest postRequest = OkNetUtils.getBasePostRequest(mActivity, url);
        postRequest.execute(new NormalTypeCallback<MineGoldBean>(MineGoldBean.class) {
            @Override
            public void onSuccess(Response<MineGoldBean> response) {
                try {
                    MineGoldBean mineGoldBean = response.body();
                    if (mineGoldBean != null && mineGoldBean.getStatus() == 1) {
                        // This local dataBean hides the fragment's field of the same name inside
                        // this callback.
                        MineGoldBean.DataBean dataBean = mineGoldBean.getData();

                        if (dataBean != null) {
                            //更新界面
                            TaskCenterUtil.updateQuickCashCoin(dataBean, tv_my_gold_all_homefast, tv_my_gold_today_homefast);
                            //更新本地对象
                            AdConfigUtil.myGoldAllNum = dataBean.getCredits();
                            AdConfigUtil.myGoldTodayNum = dataBean.getTodaycoin();
                            //缓存
                            CacheUtils.putCacheJsonStr(mActivity,"key_mine_data",GsonUtils.toJson(mineGoldBean));
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<MineGoldBean> response) {
                super.onError(response);
            }
        });
    }


    @Override
    public void onInvite(final int hid) {
        LogUtil.e("hid==="+hid);
        String url ="http://api.taskhost.example/index.php/Index/hongbao_chai";
        PostRequest postRequest = OkNetUtils.getBasePostRequest(mActivity, url);
        postRequest.params("hid", hid);
        postRequest.execute(new NormalTypeCallback<HomeTopRedInviteBean>(HomeTopRedInviteBean.class) {
            @Override
            public void onSuccess(Response<HomeTopRedInviteBean> response) {
                HomeTopRedInviteBean homeTopRedInviteBean = response.body();
                if(homeTopRedInviteBean!=null){
                    if(homeTopRedInviteBean.getStatus()==1){
                        int coinNum = homeTopRedInviteBean.getAmount();
                        AdConfigUtil.updateCoinNum(getActivity(), coinNum);
                        //展示动画显示
                        showSuperDialog(null,2,homeTopRedInviteBean.getAmount(),2,""+homeTopRedInviteBean.getLogid(),"",false);
                    }else{
                        ToastShort(""+homeTopRedInviteBean.getMsg());
                    }

                }

            }

            @Override
            public void onError(Response<HomeTopRedInviteBean> response) {
                super.onError(response);
            }
        });
    }








    /**
     * Sends the sign request for the current day. It returns at once if the server already marked
     * today as signed.
     */
    public void signTodayEvent(final TaskCenterBean.TaskDataBean.SignBean signBean) {
        if (signBean.getUser().getIs_sign() == 2) {
            return;
        }
        // The day entry is chosen by sign_day - 1: sign_day 3 selects the third entry, whose
        // conf_id is sent.
        TaskCenterBean.TaskDataBean.SignBean.InfoBean currentInfo = signBean.getInfo().get(signBean.getUser().getSign_day() - 1);
        LogUtil.e("sign event......");
        LogUtil.e("sign_id:" + currentInfo.getId());
        String url ="http://api.taskhost.example/index.php/taskcenter/sign_award";
        PostRequest postRequest = OkNetUtils.getBasePostRequest(getActivity(), url);
        postRequest.params("conf_id", currentInfo.getConf_id());
        postRequest.execute(new NormalTypeCallback<SignSuccessInfo>(SignSuccessInfo.class) {
            @Override
            public void onSuccess(Response<SignSuccessInfo> response) {
                try {
                    LogUtil.e("onSuccess:"+response.message());
                    final SignSuccessInfo signSuccessInfo = response.body();
                    if (signSuccessInfo != null)
                        if (signSuccessInfo.getStatus() == 1 && signSuccessInfo.getData()!=null) {
                            // On success, state is updated locally rather than by reloading: the
                            // flag, the is_sign value, the strip and the button.
                            hasSignState = true;

                            signBean.getUser().setIs_sign(2);
                            signAdapter.setData(signBean);
                            signAdapter.notifyDataSetChanged();

                            updateBtnSign();

                            LogUtil.e("bei:"+currentInfo.getIs_bei());
                            ProviderUtil.insertTaskCode(getActivity(),"10000");
                            // Type 0 makes the dialog's dismiss callback open the calendar. A day
                            // entry of type 2 passes isRmb true, so no coins are added.
                            superCheck(0,signSuccessInfo.getData().getAmount(),currentInfo.getIs_bei(),""+signSuccessInfo.getData().getLogid(),"",(currentInfo.getType() == 2));

                        } else if (signSuccessInfo.getStatus() == 2) {
                            hasSignState = false;
                            updateBtnSign();
                            String unFinishedName = "";
                            String[] split = signSuccessInfo.getData().getGl_task().split(",");
                            List<String> listId = Arrays.asList(split);
                            for (int i = 0; i < listId.size(); i++) {
                                // A non-numeric id throws into the outer catch, so no toast
                                // appears.
                                int id = Integer.parseInt(listId.get(i));

                                TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean = TaskCenterUtil.findTask(dataBean,id);
                                if(taskDailyBean!=null){
                                    unFinishedName += "[" + taskDailyBean.getTitle() + "]";
                                }
                            }
                            ToastUtils.show(getActivity(), unFinishedName + "任务未完成");

                        } else if (signSuccessInfo.getStatus() == 0) {
                            hasSignState = false;
                            updateBtnSign();
                            ToastUtils.show(getActivity(), "签到失败:" + signSuccessInfo.getMsg());
                        }
                }catch (Exception e){
                    LogUtil.e("e:"+e.getMessage());
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<SignSuccessInfo> response) {
                LogUtil.e("onError:"+response.message());
                super.onError(response);
            }

        });
    }


    /**
     * Drops null beans, then claims without the rmb flag and with empty extra data.
     */
    private void receveCoin(final TaskCenterBean.TaskDataBean.TaskDailyBean bean, final int position,final TaskDailyAdapter mAdapter){
        if(bean==null)
            return;
        receveCoinNew(bean,position,mAdapter,false,"");
    }


    /**
     * The endpoint follows the adapter: sign-task claims go to sign_task_report, all others to
     * award. Actions 102 and 103 also send logid and ad_type.
     */
    private void receveCoinNew(final TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean, final int position, final TaskDailyAdapter mAdapter,final boolean rmb,final String extData){
        Log.e("fei","进来了==========");
        String url ="http://api.taskhost.example/index.php/taskcenter/award";
        if(mAdapter == signTaskAdapter){
            url ="http://api.taskhost.example/index.php/taskcenter/sign_task_report";
        }
        PostRequest postRequest = OkNetUtils.getBasePostRequest(getActivity(), url);
        postRequest.params("conf_id", taskDailyBean.getConf_id());
        int actionType = taskDailyBean.getAction();
        if(actionType == 102 || actionType == 103){
            Log.e("aaa","logid==="+taskDailyBean.getLogid());
            postRequest.params("logid", taskDailyBean.getLogid());
            postRequest.params("ad_type",AdConfigUtil.adTypeParam);
        }
        postRequest.execute(new NormalTypeCallback<SignSuccessInfo>(SignSuccessInfo.class) {
            @Override
            public void onSuccess(Response<SignSuccessInfo> response) {
                try {
                    SignSuccessInfo signSuccessInfo = response.body();
                    if (signSuccessInfo != null) {
                        GsonUtils.toJson(signSuccessInfo);
                        if (signSuccessInfo.getStatus() == 1) {
                            int action = taskDailyBean.getAction();
                            try{
                                // For actions 102 and 103 the server returns the task's new
                                // status, logid, ad flag, package and authority.
                                if(action == 102 || action == 103){
                                    if(signSuccessInfo.getData()!=null){
                                        final int task_status = signSuccessInfo.getData().getTask_status();
                                        String task_logid = signSuccessInfo.getData().getLogid();
                                        final int is_ad = signSuccessInfo.getData().getAd();
                                        final String packagename = signSuccessInfo.getData().getPackagename();
                                        final int is_authority = signSuccessInfo.getData().getIs_authority();
                                        // A successful 102 claim clears all static tracking for
                                        // that task, so a later install starts a fresh attempt.
                                        if(action == 102){
                                            TaskCenterItemEvent.laxinClicked = false;
                                            TaskCenterItemEvent.laxinItemId = 0;
                                            TaskCenterItemEvent.laxinPkgInstalled = "";
                                            TaskCenterItemEvent.hasReportLaxin = false;
                                            taskDailyBean.setAd(is_ad);
                                            taskDailyBean.setIs_authority(is_authority);
                                            TaskCenterItemEvent.openLaxinAppState = false;
                                        }else if(action == 103){
                                            if(StringUtilMy.stringAvalable(TaskCenterItemEvent.pullAlivePkg)){
                                                TaskCenterItemEvent.pulledPkg.add(TaskCenterItemEvent.pullAlivePkg);
                                            }
                                            TaskCenterItemEvent.pullAliveItemId = 0;
                                            TaskCenterItemEvent.pullAlivePkg = "";
                                            TaskCenterItemEvent.hasReportAlive = false;
                                            TaskCenterItemEvent.openPullAliveAppState = false;
                                            taskDailyBean.setIs_authority(is_authority);
                                            taskDailyBean.setPackagename(packagename);
                                            String pkgAct = PermissUtil.getCurrentPkg(getActivity(), packagename);
                                            taskDailyBean.setPullPkg(pkgAct);
                                        }
                                        // Server values are written back into the same bean the
                                        // list holds, and that row is redrawn.
                                        taskDailyBean.setTask_status(task_status);
                                        taskDailyBean.setLogid(task_logid);
                                        if(mAdapter!=null)
                                        mAdapter.notifyItemChanged(position);

                                        try{
                                            // A 103 task with no package left is removed from its
                                            // list. A null from getCurrentPkg does not equal ""
                                            // and falls through to the else branch.
                                            if((action == 103) && ("".equals(taskDailyBean.getPullPkg()))){
                                                if(mAdapter == dailyAdapter){
                                                    if(dailyList.contains(taskDailyBean)){
                                                        dailyList.remove(taskDailyBean);
                                                        mAdapter.notifyDataSetChanged();
                                                    }

                                                }else if(mAdapter == signTaskAdapter){
                                                    if(signTaskList.contains(taskDailyBean)) {
                                                        signTaskList.remove(taskDailyBean);
                                                        mAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                            }else{
                                                // Status 4 moves the claimed item to the end. For
                                                // [A, B, C] with A claimed at position 0, the list
                                                // becomes [B, C, A].
                                                if(task_status == 4){
                                                    if(mAdapter == dailyAdapter){
                                                        dailyList.remove(position);
                                                        dailyList.add(taskDailyBean);
                                                        mAdapter.notifyDataSetChanged();
                                                    }else if(mAdapter == signTaskAdapter){
                                                        signTaskList.remove(position);
                                                        signTaskList.add(taskDailyBean);
                                                        mAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }


                                    }

                                }else if(action == 38){
                                    if(taskDailyBean.getVtimes() == taskDailyBean.getNum()){
                                        if(mAdapter == dailyAdapter){
                                            dailyList.remove(position);
                                            dailyList.add(taskDailyBean);
                                            mAdapter.notifyDataSetChanged();
                                        }else if(mAdapter ==signTaskAdapter){
                                            signTaskList.remove(position);
                                            signTaskList.add(taskDailyBean);
                                            mAdapter.notifyDataSetChanged();
                                        }else{
                                            mAdapter.notifyDataSetChanged();
                                        }

                                    }

                                }else{
                                    taskDailyBean.setTask_status(4);
                                    if(mAdapter!=null)
                                        mAdapter.notifyItemChanged(position);
                                    if(mAdapter == dailyAdapter){
                                        dailyList.remove(position);
                                        dailyList.add(taskDailyBean);
                                        mAdapter.notifyDataSetChanged();
                                    }else if(mAdapter == signTaskAdapter){
                                        signTaskList.remove(position);
                                        signTaskList.add(taskDailyBean);
                                        mAdapter.notifyDataSetChanged();
                                    }

                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            //签到
                            if(mAdapter == signTaskAdapter){
                                TaskCenterUtil.hindSignTask(signTaskList,layout_sign_task_root);
                                boolean taskFinished = Util.isCashTaskFinished(signTaskList);
                                if (taskFinished) {
                                    btn_sign.performClick();
                                }
                            }else{
                                //提现任务
                                if(signSuccessInfo.getData()!=null) {
                                    if(action == 102 || action == 103){
                                        showSuperDialog(null, 1,  taskDailyBean.getAmount(),taskDailyBean.getIs_bei(), "" + signSuccessInfo.getData().getLogid(),""+signSuccessInfo.getData().getTask_id(),false);
                                    }else{
                                        superCheck(1,taskDailyBean.getAmount(), taskDailyBean.getIs_bei(), "" + signSuccessInfo.getData().getLogid(),""+signSuccessInfo.getData().getTask_id());
                                    }
                                }
                            }
                        } else {
                            String msg = signSuccessInfo.getMsg();
                            ToastUtils.show(getActivity(), "" + msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<SignSuccessInfo> response) {
                super.onError(response);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("onActivityResult===");
        if (requestCode == Constants.REQUEST_TASK) {
            try{
                if(resultCode == Constants.RESULT_TASK){
                    // Missing extras default to type 1, position 0 and rightNum 0. A rightNum of 0
                    // leaves the lists unchanged.
                    int taskType = data.getIntExtra("type",1),
                        position = data.getIntExtra("position",0),
                        rightNum = data.getIntExtra("rightNum",0);
                    LogUtil.e("onActivityResult  type=="+taskType+"   position=="+position+"  rightNum=="+rightNum);
                    if(rightNum>0)
                        updateItem(taskType,position,rightNum);
                }else if(resultCode == Constants.RESULT_BIND_MOBILE || resultCode == Constants.FILL_CODE_RESULT){
                      if(data!=null){
                         boolean hasAnswer = data.getBooleanExtra("hasAnswer",false);
                          if(hasAnswer){
                              getData();
                          }
                      }
                }else if(resultCode == Constants.RESULT_H5COMPLETE_TASK){
                    int taskId = data.getIntExtra("id",-1);
                    int timeSec = data.getIntExtra("playTimeInSeconds",0);
                    LogUtil.e("回调回来了taskId="+taskId+"  playTimeInSeconds ="+timeSec);
                    // A positive play time is applied to both lists, since the returned id may be
                    // in either.
                    if(timeSec>0){
                        ActionReportUtil.updateBQGameStatus(21, getActivity(),""+taskId,timeSec, dailyList,dailyAdapter);
                        ActionReportUtil.updateBQGameStatus(21, getActivity(),""+taskId,timeSec, signTaskList,signTaskAdapter);
                    }
                }else if(resultCode == Constants.RESULT_H5_NEW_TASK){
                    try{
                        String getStr = data.getStringExtra("data");
                        LogUtil.e("return str:"+getStr);
                        TaskCenterBean.TaskDataBean.TaskDailyBean newDailyBean = GsonUtils.fromJson(getStr, TaskCenterBean.TaskDataBean.TaskDailyBean.class);
                        updateTask(newDailyBean,dailyList,dailyAdapter);
                        updateTask(newDailyBean,signTaskList,signTaskAdapter);
                    }catch (Exception e){
                        LogUtil.e("error:"+e.toString());
                    }

                }else if(resultCode ==Constants.RESULT_WITHDRAW_SIGN){
                    if(btn_sign!=null){
                        btn_sign.performClick();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Matches on getId and copies four fields into every matching entry, so duplicate ids are all
     * updated. The adapter is redrawn even when nothing matched.
     */
    public void updateTask(TaskCenterBean.TaskDataBean.TaskDailyBean newDailyBean,List<TaskCenterBean.TaskDataBean.TaskDailyBean> showList,TaskDailyAdapter adapter){
        if(showList==null)
            return;
        if(showList.size() == 0)
            return;
        if(adapter==null)
            return;
        int conf_id = newDailyBean.getId();
        for(int i=0;i<showList.size();i++){
            if(showList.get(i).getId() == conf_id){
                LogUtil.e("updateTask...");
                showList.get(i).setVtimes(newDailyBean.getVtimes());
                showList.get(i).setDo_ad(newDailyBean.getDo_ad());
                showList.get(i).setIs_click_ad(newDailyBean.getIs_click_ad());
                showList.get(i).setTask_status(newDailyBean.getTask_status());
            }
        }
        adapter.notifyDataSetChanged();
    }



    /**
     * Type 1 updates progress in the daily list, type 2 in the sign-task list; any other type
     * triggers a full reload.
     */
    public void updateItem(int type,int updatePosition,int rightNum){
        try{
            if(type == 1){//proBar
                ActionUtil.updateItemProgress(updatePosition, rightNum, dailyList, dailyAdapter,1);
            }else if(type == 2){
                ActionUtil.updateItemProgress(updatePosition, rightNum, signTaskList, signTaskAdapter,2);
            }else{
                getData();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Overload that credits coins, since isRmb is false.
     */
    public void superCheck(int type, int amount, int is_bei, String logid, String task_id) {
        superCheck(type,amount,is_bei,logid,task_id,false);
    }


    /**
     * Adds amount to the static coin total unless isRmb is true, then opens the reward dialog.
     */
    public void superCheck(int type, int amount, int is_bei, String logid, String task_id,boolean isRmb) {
        LogUtil.e("superCheck:");
        LogUtil.e("type:"+type);
        LogUtil.e("amount:"+amount);
        LogUtil.e("beiNum:"+is_bei);
        LogUtil.e("logid:"+logid);
        LogUtil.e("taskId:"+task_id);
        LogUtil.e("isRmb:"+isRmb);
        if(!isRmb)
            AdConfigUtil.updateCoinNum(getActivity(), amount);
        showSuperDialog(null,type,amount,is_bei,logid,task_id,isRmb);
    }
    /**
     * Derives the dialog mode from info. Every call in this class passes null, so superType stays
     * 3 with coin, logid and package left at their defaults.
     */
    private void showSuperDialog(SuperTypeInfo info,final int type, int amount, int is_bei, String logid,String task_id, final boolean isRmb) {
        int coin = 0,
                superType = 3,
                ad = 3,
                sssLogId = 0;
        String pkg = "";
        try {
            if (info != null) {
                if (info.getStatus() == 1) {
                    coin = info.getCoin();
                    superType = info.getType();
                    // Mode 1 takes the ad flag and logid from info. Mode 2 needs a resolvable
                    // package and falls back to 3 without one; info status 0 clears
                    // AdConfigUtil.superAvalable.
                    if (superType == 1) {
                        ad = info.getAd();
                        sssLogId = info.getLogid();
                    }else if(superType == 2){
                        String packagename = info.getPackagename();
                        pkg = PermissUtil.getCurrentPkg(getActivity(), packagename);
                        if(pkg==null || "".equals(pkg)){
                            superType = 3;
                        }
                    }
                } else {
                    if (info.getStatus() == 0) {
                        AdConfigUtil.superAvalable = false;
                    }
                    superType = 3;
                }
            } else {
                superType = 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A new dialog replaces the field each time. Its dismiss callback clears the field,
            // refreshes the gold text and, for type 0, opens the host activity's calendar.
            dialogRewardVideo = new DialogSuperReward(getActivity(), type);
            dialogRewardVideo.setDialogType(superType, coin, sssLogId, ad, pkg);
            dialogRewardVideo.setDialogDissmissLisnerMy(new DialogSuperReward.DialogDissmissLisnerMy() {
                @Override
                public void onDialogDismissCallback() {
                    dialogRewardVideo = null;
                    updateTv_my_gold_all();
                    //签到
                    if(type == 0){
                        ((HomeActivityTab)getActivity()).showCaladarDialog();
                    }
                }
            });
            // The actual amount, multiplier, logid and task id are passed only when the dialog is
            // shown.
            dialogRewardVideo.showView(amount, is_bei, logid,task_id,isRmb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //上报状态
    public void refreshStateLaxin(){
        // Runs only while a package from the tracked 102 task is installed. Authority 1 needs the
        // app open and a usage value of at least 8; authority 2 needs the app open only. Authority
        // 1 with a value of 5 just redraws the list.
        try{
            if(StringUtilMy.stringAvalable(TaskCenterItemEvent.laxinPkgInstalled)){
                //时间到了
                int time = TaskCenterItemEvent.getTimeUsed(getActivity(),TaskCenterItemEvent.laxinPkgInstalled);
                LogUtil.e("time==="+time);
                //is_authority():权限过，时长大于等于8  无权限，普通模式就行
                if( TaskCenterItemEvent.openLaxinAppState &&
                    ((TaskCenterItemEvent.laxinIs_auyhority == 1 && time >=8) || (TaskCenterItemEvent.laxinIs_auyhority == 2))

                ){
                    // Reports at most once: isLaxinReporting blocks a second call while one is
                    // pending, and hasReportLaxin blocks repeats after a success.
                    if(!isLaxinReporting){
                        if(!TaskCenterItemEvent.hasReportLaxin){
                            isLaxinReporting = true;
                            LogUtil.e("111111===");
                            ActionReportUtil.updateLaxinState(getActivity(), TaskCenterItemEvent.laxinPkgInstalled, new ReportListener() {
                                @Override
                                public void reportSuccess(String task_id) {
                                    isLaxinReporting = false;
                                    TaskCenterItemEvent.hasReportLaxin = true;
                                    LogUtil.e("222222222===");
                                    // On success the first action-102 item in dailyList moves to
                                    // status 3 with the returned task id.
                                    updateLaxinAndAliveInfo(102,true,task_id);
                                }

                                @Override
                                public void reportFail() {
                                    isLaxinReporting = false;
                                }
                            });
                        }
                    }
                }else{
                    dailyAdapter.notifyDataSetChanged();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same rules as refreshStateLaxin, applied to the tracked 103 package and its own flags.
     */
    public void refreshStateAlive(){
        try{
            if(StringUtilMy.stringAvalable(TaskCenterItemEvent.pullAlivePkg)){
                //时间到了
                int time = TaskCenterItemEvent.getTimeUsed(getActivity(),TaskCenterItemEvent.pullAlivePkg);
                if( TaskCenterItemEvent.openPullAliveAppState &&
                        ((TaskCenterItemEvent.pullAliveIs_auyhority == 1 && time >= 8)
                                || (TaskCenterItemEvent.pullAliveIs_auyhority == 2))

                ){
                    if(!isAliveReporting){
                        if(!TaskCenterItemEvent.hasReportAlive){
                            isAliveReporting = true;
                            ActionReportUtil.updateAliveState(getActivity(), TaskCenterItemEvent.pullAlivePkg, new ReportListener() {
                                @Override
                                public void reportSuccess(String task_id) {
                                        isAliveReporting = false;
                                        TaskCenterItemEvent.hasReportAlive = true;
                                        // Moves the first action-103 item to status 3 with the
                                        // returned id.
                                        updateLaxinAndAliveInfo(103,true,task_id);
                                }

                                @Override
                                public void reportFail() {
                                        isAliveReporting = false;
                                }
                            });
                        }

                    }
                }else{
                    dailyAdapter.notifyDataSetChanged();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only the first item with the given action is checked, and only status 1 or 2 is raised to 3.
     * The loop stops at that item whether or not it changed, and the list is redrawn either way.
     */
    public void updateLaxinAndAliveInfo(int action,boolean reportSuccess,String task_id){
        try{
            if(dailyList!=null && dailyList.size()>0){
                if(action == 102){
                    for(int i=0;i<dailyList.size();i++){
                        TaskCenterBean.TaskDataBean.TaskDailyBean dBean = dailyList.get(i);
                        int actionCur = dBean.getAction(),
                                statusCur = dBean.getTask_status();
                        if(actionCur == 102){
                            LogUtil.e("333333333333===");
                            if(reportSuccess){
                                if(statusCur == 1 || statusCur ==2){
                                    dBean.setTask_status(3);
                                    dBean.setLogid(task_id);
                                }
                            }
                            break;
                        }
                    }
                }else if(action == 103){
                    for(int i=0;i<dailyList.size();i++){
                        TaskCenterBean.TaskDataBean.TaskDailyBean dBean = dailyList.get(i);
                        int actionCur = dBean.getAction(),
                                statusCur = dBean.getTask_status();
                        if(actionCur == 103){
                            if(reportSuccess){
                                if(statusCur == 1 || statusCur ==2){
                                    dBean.setLogid(task_id);
                                    dBean.setTask_status(3);
                                }
                            }
                            break;
                        }
                    }
                }
                LogUtil.e("4444444444===");
                dailyAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //更新百度开屏任务

    public void updateBDModsTask(){
        try{
            if(dailyList!=null && dailyList.size()>0){
                for(int i=0;i<dailyList.size();i++){
                    TaskCenterBean.TaskDataBean.TaskDailyBean dBean = dailyList.get(i);
                    int actionCur = dBean.getAction();
                    if(actionCur == 39) {//开屏
                        int vTimeNew = dBean.getVtimes()+1;
                        dBean.setVtimes(vTimeNew);
                        if(dBean.getVtimes() >= dBean.getNum()){
                            dBean.setTask_status(3);
                        }
                        if(getActivity() instanceof HomeActivityTab)
                            ((HomeActivityTab)getActivity()).setBdModsTaskBean(dBean);
                        dailyAdapter.notifyItemChanged(i);

                        break;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
