/*
 * Shows one task, taken from the fragment arguments, as a single row in a RecyclerView and keeps
 * that row in step with app installs. A receiver registered in onCreate and removed in onDestroy
 * gets installed package names. For action 105 it redraws the row when the package matches. For
 * action 102 it stores the package when laxinClicked is set, then refreshStateLaxin, run from the
 * receiver and from onResume, checks openLaxinAppState and usage time. If those pass, it posts one
 * success report and copies the returned fields into the row. setWelTX_fragment must be called
 * first so that row clicks and finished tasks can reach the parent fragment.
 */
package com.miberen.bbdb.fragment.weltasksingle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldevo.taskcenter.adapter.WelTX_TaskAdapter_single;
import com.peldevo.taskcenter.constant.ConstantTask;
import com.peldevo.taskcenter.model.SignSuccessInfo;
import com.peldevo.taskcenter.util.TaskCashItemEvent;
import com.peldevo.taskcenter.util.Util;
import com.lzy.okgo.model.Response;
import com.room.basemodel.base.BaseFragment;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.R;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.model.TaskCenterBean;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.StringUtilMy;

import java.util.ArrayList;
import java.util.List;

public class WelTX_TaskFragment_single extends BaseFragment {
    /**
     * Index read from the arguments; it is passed to the adapter and to the parent when the
     * withdraw button is updated.
     */
    private int position = 0;
    WelTX_TaskAdapter_single cashTaskAdapter;
    /**
     * Backs the adapter and holds at most the one argument task, so index 0 is the same object as
     * cashTaskInfo.
     */
    List<TaskCenterBean.TaskDataBean.TaskDailyBean> cashTaskList = new ArrayList<>();
    private TaskCenterBean.TaskDataBean.TaskDailyBean cashTaskInfo;
    public boolean laxinClicked=false;
    public String laxinPkgInstalled="";//已拉新安装的包名
    public boolean hasReportLaxin=false;//是否已经上报拉新（就算是首次点击也没执行上报拉新）
    public boolean openLaxinAppState=false;
    /**
     * Gates reporting in refreshStateLaxin: value 1 also needs a usage time of at least 8, value 2
     * needs none, and any other value blocks the report.
     */
    public int laxinIs_auyhority = 1;
    /**
     * Set once the adapter exists, so adapterNotify does nothing when called before initView.
     */
    private boolean init=false;
    @Override
    protected void initView(ViewGroup rootView, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_cashtask,rootView);
        init=true;
        // The fragment must be created with arguments holding "position" and "cashTaskInfo";
        // position falls back to 0 if it is absent.
        position= getArguments().getInt("position",0);
        LogUtil.e("position===="+position);
        cashTaskInfo = (TaskCenterBean.TaskDataBean.TaskDailyBean) getArguments().getSerializable("cashTaskInfo");
        RecyclerView recyclerView = getViewById(R.id.recyclerView_cashtask);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        cashTaskAdapter = new WelTX_TaskAdapter_single(getActivity(), cashTaskList, position,this);
        cashTaskAdapter.setCallBackListener(new WelTX_TaskAdapter_single.clickCallBackListener() {
            @Override
            public void onAddCoin(TaskCenterBean.TaskDataBean.TaskDailyBean bean, int position) {
                // Tapping the row only reaches the parent once setWelTX_fragment has been called;
                // before that the tap does nothing.
                if (welTX_fragment!=null){
                    welTX_fragment.go2Withdraw();
                }
            }
        });
        recyclerView.setAdapter(cashTaskAdapter);
        if (cashTaskInfo != null) {
            cashTaskList.clear();
            cashTaskList.add(cashTaskInfo);
            cashTaskAdapter.notifyDataSetChanged();
            // Action 106 keeps the task in the list but hides the whole RecyclerView.
            if (cashTaskInfo.getAction() == 106) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onUserVisible() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and not in initView, so install broadcasts are caught for the fragment's
        // whole life; this needs an attached activity.
        regiterBroad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks again on each return to the screen, for example after the user comes back from
        // the installed app, since the usage time may have grown.
        refreshStateLaxin();
    }

    public void adapterNotify(){
        if (init &&cashTaskAdapter!=null){
            cashTaskAdapter.notifyDataSetChanged();
        }
    }


    BroadcastReceiver receiverMsg = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            try {
                String action = intent.getAction();
                if (ConstantTask.updateInstallPkg.equals(action)) {
                    String pkg = intent.getStringExtra("pkg");//安装完成的包名
                    LogUtil.e("提现任务里收到安装完成的广播了 pkg="+pkg);
                    // An empty or missing package name cannot match a task, so the broadcast is
                    // ignored.
                    if (pkg==null||"".equals(pkg)){
                        return;
                    }
                    if (cashTaskInfo != null) {
                        int action1 = cashTaskInfo.getAction();
                        if (action1 == 105){
                            // The row is redrawn only when the installed package equals the one
                            // Util.parsePack derives from the task's h5_advalue.
                            String pkg1 = Util.parsePack(cashTaskInfo.getH5_advalue());
                            if (pkg.equals(pkg1)){
                                cashTaskAdapter.notifyDataSetChanged();
                            }
                        }else if (action1 == 102) {//拉新
                            // Installs that arrive before the user tapped the task are not
                            // recorded, so they never count toward a report.
                            if (laxinClicked){
                                laxinPkgInstalled=pkg;
                                refreshStateLaxin();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private WelTX_Fragment_single welTX_fragment;
    public void setWelTX_fragment(WelTX_Fragment_single welTX_fragment) {
        this.welTX_fragment = welTX_fragment;
    }

    public void updateActView(int position) {

    }

    public void updateWithdrawButtonUI() {//任务完成之后找到提现按钮修改提现信息
        try {
            if (welTX_fragment != null) {
                // Sends this fragment's position so the parent updates the matching button.
                welTX_fragment.updateWithdrawButtonText(position);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // A failure here, for example a receiver that was never registered, is logged so it
            // cannot break destruction.
            getActivity().unregisterReceiver(receiverMsg);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void regiterBroad(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConstantTask.updateInstallPkg);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        ContextCompat.registerReceiver(getActivity(), receiverMsg, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Set while a report request is in flight, so repeated calls from onResume and the receiver
     * send only one request. Both onSuccess and onError clear it.
     */
    private boolean isLaxinReporting=false;
    public void refreshStateLaxin(){
        try {
            if (cashTaskInfo == null)
                return;
            if (cashTaskInfo.getAction() == 102) {//拉新
                // Nothing happens until the install broadcast has stored a package name.
                if (StringUtilMy.stringAvalable(laxinPkgInstalled)){
                    int inUseTime = TaskCashItemEvent.getTimeUsed(getActivity(), laxinPkgInstalled);
                    LogUtil.e("time==="+inUseTime);
                    // Example: with openLaxinAppState true and laxinIs_auyhority 1, a usage time
                    // of 8 sends the report and 7 only redraws the row. With laxinIs_auyhority 2,
                    // any usage time sends it.
                    if (openLaxinAppState && ((laxinIs_auyhority == 1 && inUseTime >= 8) || laxinIs_auyhority==2)) {//先打开拉新app才算作数
                        if (!isLaxinReporting){
                            isLaxinReporting=true;
                            LogUtil.e("111111===");
                            OkNetUtils.getBasePostRequest(getActivity(),"http://api.example/index.php/welfarereport/lx_success_report")
                                    .params("ad_type", AdConfigUtil.adTypeParam)
                                    .params("logid", cashTaskInfo.getLogid())
                                    .params("packagename",laxinPkgInstalled)
                                    .params("conf_id", cashTaskInfo.getConf_id())
                                    .execute(new NormalTypeCallback<SignSuccessInfo>(SignSuccessInfo.class) {
                                        @Override
                                        public void onSuccess(Response<SignSuccessInfo> response) {
                                            // Cleared before the status check, so a reply whose
                                            // status is not 1 still allows a retry.
                                            isLaxinReporting=false;
                                            SignSuccessInfo body = response.body();
                                            if (body != null && body.getStatus() == 1) {
                                                try {
                                                    isLaxinReporting=false;
                                                    SignSuccessInfo.Data data = body.getData();
                                                    if (data == null) {
                                                        return;
                                                    }
                                                    int task_status = data.getTask_status();
                                                    int adNextTime = data.getAd();
                                                    LogUtil.e("拉新上报完成 adNextTime=" + adNextTime + "  taskStatus=" + task_status);

                                                    String logid = data.getLogid();
                                                    int vtimes = data.getVtimes();
                                                    int is_authority = data.getIs_authority();
                                                    // Updating this element also updates cashTaskInfo,
                                                    // so the next report sends the logid returned here.
                                                    // If the list is empty, the exception is caught
                                                    // below.
                                                    TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean = cashTaskList.get(0);
                                                    taskDailyBean.setTask_status(task_status);
                                                    taskDailyBean.setVtimes(vtimes);
                                                    taskDailyBean.setAd(adNextTime);
                                                    taskDailyBean.setIs_authority(is_authority);
                                                    taskDailyBean.setLogid(logid);
                                                    cashTaskAdapter.notifyDataSetChanged();
                                                    LogUtil.e("拉新上报完成22222==");
                                                    updateActView(position);
                                                    //完成一次任务，重置数据
                                                    laxinPkgInstalled = "";
                                                    openLaxinAppState=false;
                                                    hasReportLaxin=false;
                                                    // Only task status 3 or 4 asks the parent to refresh
                                                    // the withdraw button.
                                                    if (task_status == 3 || task_status == 4) {
                                                        updateWithdrawButtonUI();
                                                    }
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        @Override
                                        public void onError(Response<SignSuccessInfo> response) {
                                            super.onError(response);
                                            isLaxinReporting=false;
                                        }
                                    });
                        }
                    }else {
                        // If the conditions are not yet met, the row is still redrawn so it shows
                        // the current progress.
                        cashTaskAdapter.notifyDataSetChanged();
                    }
                }
            } else if (cashTaskInfo.getAction() == 105) {
                cashTaskAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
