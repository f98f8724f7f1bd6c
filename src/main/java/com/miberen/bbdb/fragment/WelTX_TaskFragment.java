/*
 * Shows one task item, passed in through the arguments, in a RecyclerView backed by
 * WelTX_TaskAdapter, and keeps that item in step with broadcasts and a server report. initView
 * reads "position" and "cashTaskInfo" from the arguments and puts the task into cashTaskList, the
 * list the adapter renders. A receiver registered in onCreate and removed in onDestroy handles
 * install and progress broadcasts, either redrawing the item, counting progress or recording an
 * installed package. onResume and the install broadcast both call refreshStateLaxin, which for
 * action 102 posts a report and copies the returned status into the listed item. When a status of
 * 3 or 4 results, the parent WelTX_Fragment set through setWelTX_fragment is asked to refresh its
 * withdraw button for this position.
 */
package com.miberen.bbdb.fragment;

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

import com.peldevo.taskcenter.adapter.WelTX_TaskAdapter;
import com.peldevo.taskcenter.constant.ConstantTask;
import com.peldevo.taskcenter.model.SignSuccessInfo;
import com.peldevo.taskcenter.util.TaskCashItemEvent;
import com.peldevo.taskcenter.util.Util;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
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

public class WelTX_TaskFragment extends BaseFragment {

    /**
     * Created in initView, so it is null before the view exists; adapterNotify checks for that,
     * while the receiver and refreshStateLaxin rely on cashTaskInfo being null until the same
     * point.
     */
    WelTX_TaskAdapter cashTaskAdapter;

    /**
     * Set only in initView from the "cashTaskInfo" argument; the install branch of the receiver
     * and refreshStateLaxin return early while it is null.
     */
    private TaskCenterBean.TaskDataBean.TaskDailyBean cashTaskInfo;
    private WelTX_Fragment welTX_fragment;
    /**
     * Read from the "position" argument with default 0 and handed both to the adapter and to the
     * parent's updateWithdrawButtonText.
     */
    private int position = 0;

    public void setWelTX_fragment(WelTX_Fragment welTX_fragment) {
        this.welTX_fragment = welTX_fragment;
    }

    /**
     * Holds at most one element: initView clears it before adding cashTaskInfo, so index 0 is the
     * same object as cashTaskInfo and the report callback's get(0) updates both.
     */
    List<TaskCenterBean.TaskDataBean.TaskDailyBean> cashTaskList = new ArrayList<>();
    /**
     * The install broadcast records the package for action 102 only while this is true.
     */
    public boolean laxinClicked = false;
    /**
     * Stays empty until a matching install broadcast arrives and is reset to empty after a
     * successful report, which stops further reports until it is set again.
     */
    public String laxinPkgInstalled = "";
    public boolean hasReportLaxin = false;
    /**
     * Must be true before refreshStateLaxin reports; cleared again after a successful report.
     */
    public boolean openLaxinAppState = false;
    /**
     * With 1 the report needs at least 8 seconds of use of the installed package, with 2 it needs
     * none, and with any other value no report is made.
     */
    public int laxinIs_auyhority = 1;
    private boolean init = false; //标识布局已经初始化

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than in initView keeps the receiver active for the fragment's
        // whole life until onDestroy; RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        regiterBroad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen re-reads the time used for laxinPkgInstalled, so a report can
        // start on resume once the time threshold is crossed.
        refreshStateLaxin();
    }

    public void adapterNotify() {
        if (init && cashTaskAdapter != null) {
            cashTaskAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception during unregistering, for example when the receiver is no longer
        // registered, is only printed.
        try {
            getActivity().unregisterReceiver(receiverMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void setListener() {

    }

    @Override
    protected void initView(ViewGroup rootView, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_cashtask, rootView);
        init = true;
        // getArguments() must be non-null here, otherwise this throws.
        position = getArguments().getInt("position", 0);
        LogUtil.e("position====" + position);
        cashTaskInfo = (TaskCenterBean.TaskDataBean.TaskDailyBean) getArguments().getSerializable("cashTaskInfo");
        RecyclerView recyclerView = (RecyclerView) getViewById(R.id.recyclerView_cashtask);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the list itself, so later changes to cashTaskList show up after
        // notifyDataSetChanged.
        cashTaskAdapter = new WelTX_TaskAdapter(getActivity(), cashTaskList, position, this);
        cashTaskAdapter.setCallBackListener(new WelTX_TaskAdapter.clickCallBackListener() {
            @Override
            public void onAddCoin(TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean, int position) {
                // With no parent set, the click does nothing.
                if (welTX_fragment != null) {
                    welTX_fragment.go2Withdraw();
                }
            }
        });
        recyclerView.setAdapter(cashTaskAdapter);
        // Without a task in the arguments the list stays empty and the RecyclerView keeps its
        // layout visibility.
        if (cashTaskInfo != null) {
            cashTaskList.clear();
            cashTaskList.add(cashTaskInfo);
            cashTaskAdapter.notifyDataSetChanged();
            // For action 106 the item is still in the list but the whole RecyclerView is hidden.
            if (cashTaskInfo.getAction() == 106) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void updateActView(int currentPosition) {

    }

    public void updateWithdrawButtonUI() {
        try {
            // A parent that was never set means the button is simply not refreshed.
            if (welTX_fragment != null) {
                welTX_fragment.updateWithdrawButtonText(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void regiterBroad() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConstantTask.updateInstallPkg);
        filter.addAction(ConstantTask.updateShandianCpdProgress);
        ContextCompat.registerReceiver(getActivity(), receiverMsg, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    BroadcastReceiver receiverMsg = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            try {
                String action = intent.getAction();
                if (ConstantTask.updateInstallPkg.equals(action)) {
                    String pkg = intent.getStringExtra("pkg");//安装完成的app包名
                    LogUtil.e("提现任务里收到安装完成的广播了 pkg=" + pkg);
                    // A null or empty package name is ignored.
                    if (pkg == null || "".equals(pkg)) {
                        return;
                    }
                    if (cashTaskInfo == null) {
                        return;
                    }
                    int action2 = cashTaskInfo.getAction();
                    if (action2 == 105) {
                        // For action 105 the item is redrawn only when the installed package
                        // equals the package parsed from h5_advalue.
                        if (pkg.equals(Util.parsePack(cashTaskInfo.getH5_advalue()))) {
                            cashTaskAdapter.notifyDataSetChanged();
                        }
                    } else if(action2 == 102) {
                        // Installs that arrive before laxinClicked is set are dropped, not
                        // remembered.
                        if (laxinClicked) {
                            laxinPkgInstalled = pkg;
                            refreshStateLaxin();
                        }
                    }

                } else if (ConstantTask.updateShandianCpdProgress.equals(action)) {
                    // Each progress broadcast counts one step: with vtimes 2 and num 3, nextTimes
                    // becomes 3, the status becomes 3 and the withdraw button is refreshed; with
                    // vtimes 0 only the count rises to 1 and the item is redrawn.
                    if (cashTaskInfo.getAction() == 26) {
                        LogUtil.e("收到闪电cpd的安装事件了");
                        int task_status = cashTaskInfo.getTask_status();
                        if (task_status == 4) { //不再更新
                            return;
                        }
                        int vtimes = cashTaskInfo.getVtimes();
                        int num = cashTaskInfo.getNum();
                        int nextTimes = vtimes + 1;
                        cashTaskInfo.setVtimes(nextTimes);
                        if (nextTimes >= num) {
                            task_status = 3;
                            cashTaskInfo.setTask_status(task_status);
                        }
                        cashTaskAdapter.notifyDataSetChanged();
                        // Status 4 has already returned above, so only 3 gets here.
                        if (task_status == 3 || task_status == 4) {
                            updateWithdrawButtonUI();
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Keeps a second report from starting while one is in flight; both the success and error
     * callbacks clear it.
     */
    private boolean isLaxinReporting = false; //是否正在拉新上报

    /**
     * For action 102 it reports only when a package is recorded, openLaxinAppState is true and the
     * laxinIs_auyhority rule holds, otherwise it just redraws; for action 105 it always redraws.
     */
    public void refreshStateLaxin() {
        try {
            if (cashTaskInfo == null) {
                return;
            }
            if (cashTaskInfo.getAction() == 102) {
                if (StringUtilMy.stringAvalable(laxinPkgInstalled)) {
                    int time = TaskCashItemEvent.getTimeUsed(getActivity(), laxinPkgInstalled);
                    LogUtil.e("time===" + time);
                    // Example: authority 1 with time 7 gives a redraw only, time 8 starts the
                    // report, and authority 2 reports whatever the time.
                    if (openLaxinAppState && ((laxinIs_auyhority == 1 && time >= 8) || laxinIs_auyhority == 2)) { //授权了并且停留了8秒
                        if (!isLaxinReporting) {
                            isLaxinReporting = true;
                            LogUtil.e("111111===");
                            ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkNetUtils.getBasePostRequest(getActivity(),
                                    "http://report.example/index.php/welfarereport/lx_success_report")
                                    .params("ad_type", AdConfigUtil.adTypeParam))
                                    .params("logid", cashTaskInfo.getLogid()))
                                    .params("packagename", laxinPkgInstalled))
                                    .params("conf_id", cashTaskInfo.getConf_id()))
                                    .execute(new NormalTypeCallback<SignSuccessInfo>(SignSuccessInfo.class) {
                                        @Override
                                        public void onSuccess(Response<SignSuccessInfo> response) {
                                            // Cleared before the body checks so a null body or a
                                            // non-1 status still allows a later retry.
                                            isLaxinReporting = false;
                                            SignSuccessInfo signSuccessInfo = response.body();
                                            if (signSuccessInfo == null) {
                                                return;
                                            }
                                            // For any other status the local fields stay as they
                                            // were, so the next refreshStateLaxin call can report
                                            // again.
                                            if (signSuccessInfo.getStatus() == 1) {
                                                try {
                                                    isLaxinReporting = false;
                                                    SignSuccessInfo.Data data = signSuccessInfo.getData();
                                                    if (data == null) {
                                                        return;
                                                    }
                                                    int taskStatus = data.getTask_status();
                                                    int adNextTime = data.getAd();
                                                    LogUtil.e("拉新上报完成 adNextTime=" + adNextTime + "  taskStatus=" + taskStatus);
                                                    String logid = data.getLogid();
                                                    int vtimes = data.getVtimes();
                                                    int is_authority = data.getIs_authority();
                                                    // The server's status, count, ad value, authority
                                                    // and logid replace the item's values.
                                                    TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean = cashTaskList.get(0);
                                                    taskDailyBean.setTask_status(taskStatus);
                                                    taskDailyBean.setVtimes(vtimes);
                                                    taskDailyBean.setAd(adNextTime);
                                                    taskDailyBean.setIs_authority(is_authority);
                                                    taskDailyBean.setLogid(logid);
                                                    cashTaskAdapter.notifyDataSetChanged();
                                                    LogUtil.e("拉新上报完成22222==");
                                                    updateActView(position);
                                                    // Resetting these three fields requires a new
                                                    // install broadcast and a new open before another
                                                    // report.
                                                    laxinPkgInstalled = "";
                                                    openLaxinAppState = false;
                                                    hasReportLaxin = false;
                                                    // Only these two statuses refresh the parent's
                                                    // withdraw button.
                                                    if (taskStatus == 3 || taskStatus == 4) {
                                                        updateWithdrawButtonUI();
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }

                                        @Override
                                        public void onError(Response<SignSuccessInfo> response) {
                                            super.onError(response);
                                            // Clearing the flag lets the next resume or install
                                            // broadcast try the report again.
                                            isLaxinReporting = false;
                                        }
                                    });
                        }
                    } else {
                        // Conditions not met yet: the item is redrawn so it reflects the current
                        // state.
                        cashTaskAdapter.notifyDataSetChanged();
                    }
                }
            } else if (cashTaskInfo.getAction() == 105) {
                // Action 105 items are redrawn on every resume with no further checks.
                cashTaskAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onUserVisible() {

    }
}
