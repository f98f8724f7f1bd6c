/*
 * Shows a withdrawal screen: it loads a welfare bean, either from a POST to the task index
 * endpoint or from the copy cached in MainApp when opened from home, and renders balance,
 * withdrawal options, rules and today's remaining count. updateView fills cashList and rebuilds
 * one child task fragment per option. selectTxItem marks one option, swaps the visible child
 * fragment and sets the hint and button state from task_status, the daily count and the balance.
 * The withdraw button posts an award request; on success the balance and count are reduced
 * locally, cached, broadcast and shown in a success dialog that can jump to a next option.
 * cashList, taskFragmentList, selectPos/current_wechat_position, coinTotal and remainTime are
 * shared by all these steps.
 */
package com.miberen.bbdb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.peldevo.taskcenter.constant.ConstantTask;
import com.peldevo.taskcenter.model.SignSuccessInfo;
import com.peldevo.taskcenter.weight.DialogTXSuccess;
import com.peldevo.taskcenter.weight.WeightGuildUtil;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.room.basemodel.base.BaseFragment;
import com.room.basemodel.baseutils.GsonUtils;
import com.room.basemodel.callback.NormalTypeCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.miberen.bbdb.R;
import com.miberen.bbdb.activity.HomeActivityTab;
import com.miberen.bbdb.activity.TxRecordActivity;
import com.miberen.bbdb.activity.WxLoginActivity;
import com.miberen.bbdb.adapter.WelTX_Adapter;
import com.miberen.bbdb.adutil.AdUtil;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.model.TaskCenterBean;
import com.miberen.bbdb.model.TaskWelfareBean;
import com.miberen.bbdb.util.DataUtil;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.StringUtilMy;
import com.miberen.bbdb.util.Utils;
import com.miberen.bbdb.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class WelTX_Fragment extends BaseFragment {

    RelativeLayout shanhu_bannerad_container;
    private SmartRefreshLayout refresh_layout;
    TextView tv_money_income_withdraw;
    TextView tv_wechat_name;
    TextView tv_withdraw_hint_title;
    TextView tv_withdraw_hint_msg;
    TextView tv_withdraw_all_money;
    TextView tv_withdraw_money, customer_name, tv_withdraw_info, tv_txtime_remain, tv_attention_title;
    GridView gv_withdrawals_acount;
    WelTX_Adapter amountAdapter;
    /**
     * Backing list of the grid adapter; it is cleared and refilled in place so the adapter keeps
     * the same reference, and its indices match taskFragmentList.
     */
    List<TaskCenterBean.TaskDataBean.TaskDailyBean> cashList = new ArrayList<>();
    LinearLayout layout_tixian_desc;
    TaskWelfareBean withDrawBean;
    /**
     * -1 until an option is selected, and withDraw refuses to run while it is -1;
     * selectTxItem(int, boolean) keeps it equal to selectPos.
     */
    private int current_wechat_position = -1;
    /**
     * Balance in the same unit as each option's getAmount; compared against amounts and shown
     * through StringUtilMy.getYuan.
     */
    private long coinTotal = 0;
    FrameLayout cashfrag_container;
    NestedScrollView withdraw_nestedscrollView;
    /**
     * One child fragment per cashList entry, built by initTaskView and added to the container
     * lazily by initFragment.
     */
    List<WelTX_TaskFragment> taskFragmentList = new ArrayList<>();
    /**
     * Set once initView has bound the views; onResume, refreshView and selectFromHome skip view
     * work until then.
     */
    private boolean init = false;
    /**
     * Blocks overlapping task index requests; both request callbacks clear it.
     */
    private boolean isLoading = false;
    /**
     * Withdrawals left today, from getCan_cash_num; decremented locally after a successful
     * withdrawal.
     */
    private int remainTime = 0;

    /**
     * 是否显示引导
     */
    private boolean showGuindView = false;
    /**
     * 选中位置
     */
    private int selectPos = 0;
    /**
     * 首页展开过来
     */
    private boolean isFromHome = false;
    /**
     * 来自首页的任务id
     */
    private int taskIdFromHome = -1;
    /**
     * 来自首页的任务下标
     */
    private int posIndexFromHome = 0;

    /**
     * Blocks a second award request while one is in flight; cleared in both callbacks.
     */
    private boolean isTxing = false;

    @Override
    protected void setListener() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(ViewGroup container, Bundle savedInstanceState) {
        // Must run before any getViewById call, because every lookup below reads this layout.
        setContentView(R.layout.fragment_withdraw, container);
        init = true;

        TextView tvRecord = (TextView) getViewById(R.id.tv_money_income_record_home);
        tvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), TxRecordActivity.class));
            }
        });
        shanhu_bannerad_container = (RelativeLayout) getViewById(R.id.shanhu_bannerad_container);
        refresh_layout = (SmartRefreshLayout) getViewById(R.id.refresh_layout);
        // Only pull-down refresh is used; there is no paging.
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                LogUtil.e("onRefresh");
                // If a load is already running, the gesture is closed at once with
                // finishRefresh(0), and the running request's callbacks end the spinner
                // themselves.
                if (!isLoading) {
                    initData();
                } else {
                    refresh_layout.finishRefresh(0);
                }
            }
        });
        // Views are bound before initData because updateView writes straight into them.
        initViewMine();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (init) {
            // Shared static flag; it is cleared before reloading, so each setting of it triggers
            // one reload.
            if (AdConfigUtil.refreshTxFragData) {
                AdConfigUtil.refreshTxFragData = false;
                initData();
            }
        }
    }

    /**
     * 更新提现按钮
     */
    public void updateWithdrawButtonText(int pos) {
        try {
            Log.e("aaa", "状态值为3，更新提现按钮文字");
            // Only the selected option is refreshed; other positions get their button state the
            // next time they are selected.
            if (pos == selectPos) {
                selectTxItem(selectPos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The retry view is given this listener as well, but only the withdraw button id is acted
        // on here.
        if (view.getId() == R.id.tv_money_income_withdraw) {
            go2Withdraw();
        }
    }

    public void go2Withdraw() {
        try {
            // Without a login the login activity opens instead of withdrawing.
            if (Utils.isLoginState(getActivity())) {
                withDraw();
            } else {
                startActivity(WxLoginActivity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initViewMine() {
        ((TextView) getViewById(R.id.tv_withdraw_data_retry)).setOnClickListener(this);
        tv_money_income_withdraw = (TextView) getViewById(R.id.tv_money_income_withdraw);
        tv_money_income_withdraw.setOnClickListener(this);

        tv_wechat_name = (TextView) getViewById(R.id.tv_wechat_name);
        tv_withdraw_hint_title = (TextView) getViewById(R.id.tv_withdraw_hint_title);
        tv_withdraw_hint_msg = (TextView) getViewById(R.id.tv_withdraw_hint_msg);
        tv_withdraw_money = (TextView) getViewById(R.id.tv_withdraw_money);
        tv_withdraw_all_money = (TextView) getViewById(R.id.tv_withdraw_all_money);
        LinearLayout linWxWithdraw = (LinearLayout) getViewById(R.id.lin_withdraw_type_wx);
        // The withdraw type view is marked selected at setup and is not changed elsewhere in this
        // class.
        linWxWithdraw.setSelected(true);

        gv_withdrawals_acount = (GridView) getViewById(R.id.gv_withdrawals_acount);
        gv_withdrawals_acount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid taps use the two-argument overload, which also swaps the child fragment.
                selectTxItem(position, true);
            }
        });

        // The adapter holds cashList itself, so every change must mutate that list and then call
        // notifyDataSetChanged.
        amountAdapter = new WelTX_Adapter(getActivity(), cashList);
        gv_withdrawals_acount.setAdapter(amountAdapter);

        customer_name = (TextView) getViewById(R.id.customer_name);
        cashfrag_container = (FrameLayout) getViewById(R.id.cashfrag_container);
        withdraw_nestedscrollView = (NestedScrollView) getViewById(R.id.withdraw_nestedscrollView);
        tv_attention_title = (TextView) getViewById(R.id.tv_attention_title);
        layout_tixian_desc = (LinearLayout) getViewById(R.id.layout_tixian_desc);
        tv_txtime_remain = (TextView) getViewById(R.id.tv_txtime_remain);
        tv_withdraw_info = (TextView) getViewById(R.id.tv_withdraw_info);
    }

    public void refreshView() {
        try {
            if (init) {
                // Re-renders from the cached bean without a network call; nothing happens if no
                // bean is cached or the views are not built.
                TaskWelfareBean item = MainApp.instance.getTaskWelfareBean();
                if (item != null) {
                    withDrawBean = item;
                    updateView(withDrawBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initData() {
        LogUtil.e("initData===" + isFromHome);
        /**
         * 来自于首页，不用网络
         */
        if (isFromHome) {
            TaskWelfareBean item = MainApp.instance.getTaskWelfareBean();
            // If nothing is cached yet, the home path falls through to the network request below.
            if (item != null) {
                withDrawBean = item;
                updateView(withDrawBean);
                return;
            }
        }
        // A call while a request is in flight only hides the dialog.
        if (isLoading) {
            hindDialog();
            return;
        }
        // The flag is set before the dialog and the request, so calls from pull-to-refresh or
        // onResume are rejected until a callback clears it.
        isLoading = true;
        showDialog(getActivity());
        PostRequest req = (PostRequest) OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/taskoverlay/task_index")
                .params("ad_type", AdConfigUtil.adTypeParam)
                .params("task_type", 2);

        req.execute(new NormalTypeCallback<TaskWelfareBean>(TaskWelfareBean.class) {
            @Override
            public void onSuccess(Response<TaskWelfareBean> response) {
                try {
                    hindDialog();
                    isLoading = false;

                    refresh_layout.finishRefresh();
                    withDrawBean = response.body();
                    if (withDrawBean != null) {
                        // Only a status 1 response with data replaces the cached bean, so an error
                        // response never overwrites a good cache.
                        if (withDrawBean.getStatus() == 1 && withDrawBean.getData() != null) {
                            MainApp.instance.setTaskWelfareBean(withDrawBean);
                        }
                        LogUtil.e("体现页面json=" + GsonUtils.toJson(withDrawBean));
                        // The update broadcast is sent for any non-null body, even one with an
                        // error status.
                        Intent intent = new Intent();
                        intent.setAction(ConstantTask.updateFloatData);
                        getActivity().sendBroadcast(intent);
                        if (withDrawBean.getStatus() == 1 && withDrawBean.getData() != null) {
                            updateView(withDrawBean);
                        } else {
                            String msg = withDrawBean.getMsg();
                            ToastUtils.show(getActivity(), "" + msg);
                        }
                    } else {
                        // A null body means the response could not be turned into a
                        // TaskWelfareBean.
                        ToastUtils.show(getActivity(), "转实体失败，联系客服");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<TaskWelfareBean> response) {
                super.onError(response);
                try {
                    // The error path resets the flag, dialog and refresh spinner without showing a
                    // toast.
                    isLoading = false;
                    hindDialog();
                    refresh_layout.finishRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void updateView(TaskWelfareBean withDrawBean) {
        try {
            // Credit becomes coinTotal and is mirrored into AdConfigUtil.myGoldAllNum as an int.
            coinTotal = withDrawBean.getData().getCredit();
            AdConfigUtil.myGoldAllNum = (int) coinTotal;
            tv_withdraw_all_money.setText(StringUtilMy.getYuan(coinTotal) + "元");

            String wxName = withDrawBean.getData().getWeixin();
            if (StringUtilMy.stringAvalable(wxName)) {
                tv_wechat_name.setText("微信昵称：" + wxName);
            }
            List mlist = withDrawBean.getData().getTask_list();
            // If the server sends an empty task list, cashList, the child fragments and the
            // selection keep their previous content.
            if (mlist != null && mlist.size() > 0) {
                LogUtil.e("福利任务mlist==" + mlist.size());
                // Cleared before conversion, so if DataUtil.setCashListNew returns nothing,
                // cashList stays empty.
                cashList.clear();

                List<TaskCenterBean.TaskDataBean.TaskDailyBean> result = DataUtil.setCashListNew(getActivity(), mlist);
                if (result != null && result.size() > 0) {
                    cashList.addAll(result);
                }
                // Child fragments are rebuilt from the new list so their indices line up with
                // cashList again.
                initTaskView(cashList);
                if (isFromHome) {
                    // When opened from home, the position comes from the home task id and index
                    // instead of the previous selection.
                    selectPos = DataUtil.getTaskPosition(cashList, taskIdFromHome, posIndexFromHome);
                }
                LogUtil.e("isFromHome==" + isFromHome + "  selectPos=" + selectPos);
                // A stale selectPos falls back to 0: with selectPos 5 and 3 options, option 0 is
                // selected. Either call also clears isFromHome.
                if (selectPos < cashList.size()) {
                    selectTxItem(selectPos, true);
                } else {
                    selectPos = 0;
                    selectTxItem(0, true);
                }
            }

            String wxkf = withDrawBean.getData().getWxkf();
            if (StringUtilMy.stringAvalable(wxkf)) {
                customer_name.setText("微客服信： " + wxkf);
            }

            List<String> ruleList = withDrawBean.getData().getRule();
            String ruleInfo = "";
            // Rules are joined with "\r\n" between items and none after the last, so ["A","B"]
            // becomes "A\r\nB".
            if (ruleList != null && ruleList.size() > 0) {
                for (int i = 0; i < ruleList.size(); i++) {
                    ruleInfo = ruleInfo + ruleList.get(i);
                    if (i != ruleList.size() - 1) {
                        ruleInfo = ruleInfo + "\r\n";
                    }
                }
                if (StringUtilMy.stringAvalable(ruleInfo)) {
                    tv_withdraw_info.setText("" + ruleInfo);
                }
            }

            // remainTime drives both this label and withDraw's early limit check.
            remainTime = withDrawBean.getData().getCan_cash_num();
            if (remainTime > 0) {
                tv_txtime_remain.setText("【今天还能提现" + remainTime + "次】");
            } else {
                tv_txtime_remain.setText("【今天提现次数已达上限】");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化福利任务Fragment显示
     *
     * @param taskDailyBeanList 福利任务集合
     */
    public void initTaskView(List<TaskCenterBean.TaskDataBean.TaskDailyBean> taskDailyBeanList) {
        try {
            // Old child fragments are removed in one transaction; commitAllowingStateLoss lets
            // this run even after the fragment's state is saved.
            if (taskFragmentList.size() > 0) {
                FragmentTransaction trx = getChildFragmentManager().beginTransaction();
                for (WelTX_TaskFragment old : taskFragmentList) {
                    trx.remove(old);
                }
                trx.commitAllowingStateLoss();
            }
            taskFragmentList.clear();
            // The new fragments are only created here; they are not added to the container until
            // initFragment selects them.
            for (int i = 0; i < taskDailyBeanList.size(); i++) {
                WelTX_TaskFragment fragment = new WelTX_TaskFragment();
                Bundle bundle = new Bundle();
                // Each child gets its index and the serialized option as arguments, and a
                // reference to this fragment through setWelTX_fragment.
                bundle.putInt("position", i);
                bundle.putSerializable("cashTaskInfo", taskDailyBeanList.get(i));
                fragment.setArguments(bundle);
                fragment.setWelTX_fragment(this);
                taskFragmentList.add(fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页点击提现
     */
    public void selectFromHome(int taskId, int posIndex) {

        // showGuindView makes the next selectTxItem(int) scroll to the task container and show the
        // guide once.
        showGuindView = true;
        isFromHome = true;
        this.taskIdFromHome = taskId;
        this.posIndexFromHome = posIndex;

        // Before the views exist only the flags are stored; a later initData takes the cached path
        // and updateView resolves the position, because isFromHome is still true.
        if (init) {
            // With an empty cashList the resolved position fails the bounds check in selectTxItem
            // and nothing is selected.
            selectPos = DataUtil.getTaskPosition(cashList, taskIdFromHome, posIndexFromHome);
            selectTxItem(selectPos, true);
        }

    }

    public void setFromHome(boolean currentFromHome) {
        this.isFromHome = currentFromHome;
    }


    /**
     * 选中提现金额项
     */
    public void selectTxItem(int position, boolean isClick) {
        // Cleared even when the position is rejected, so a home-driven selection applies once at
        // most.
        isFromHome = false;
        // An out-of-range position returns with the selection, adapter and child fragment
        // unchanged.
        if (position >= cashList.size() || position < 0) return;
        try {
            selectPos = position;
            // Single selection: every item is cleared before the chosen one is marked.
            for (TaskCenterBean.TaskDataBean.TaskDailyBean item : cashList) {
                item.setSeleted(false);
            }
            cashList.get(position).setSeleted(true);

            amountAdapter.notifyDataSetChanged();

            // Kept in sync with selectPos because withDraw reads this field to find the option.
            current_wechat_position = position;

            // The child fragment is switched first, then the one-argument overload updates hint,
            // amount and button.
            initFragment(position);
            selectTxItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates only the hint, amount and button for a position; it does not change the selection
     * flags or the child fragment.
     */
    public void selectTxItem(int position) {
        try {
            // The banner container is hidden first and shown again only in the DataUtil.is100
            // branch.
            shanhu_bannerad_container.setVisibility(View.GONE);
            if (position >= 0 && position < cashList.size()) {
                TaskCenterBean.TaskDataBean.TaskDailyBean taskInfo = cashList.get(position);

                long taskCash = taskInfo.getAmount();
                if (taskInfo != null) {
                    layout_tixian_desc.setVisibility(View.VISIBLE);
                    tv_withdraw_hint_title.setVisibility(View.VISIBLE);
                    tv_withdraw_hint_msg.setVisibility(View.VISIBLE);
                    cashfrag_container.setVisibility(View.VISIBLE);

                    // Options with action 106 show a sign-in hint instead of the child task
                    // container.
                    if (taskInfo.getAction() == 106) {
                        cashfrag_container.setVisibility(View.GONE);
                        taskInfo.getNum();
                        taskInfo.getVtimes();
                        int taskStatus = taskInfo.getTask_status();
                        String hint = "<font color='#000000'>需完成签到且按钮显示：已签到</font>【当天%s】";
                        String state = "已签到";
                        // Status 1 or 2 inserts "未签到" into %s; any other status inserts "已签到".
                        if (taskStatus == 1 || taskStatus == 2) {
                            state = "未签到";
                        }
                        hint = String.format(hint, state);
                        tv_withdraw_hint_msg.setText(Html.fromHtml(hint));
                    } else {
                        cashfrag_container.setVisibility(View.VISIBLE);
                        tv_withdraw_hint_msg.setText("需完成下面任务本金额才能提现");
                        // When DataUtil.is100 is true, the description block is hidden and a
                        // banner ad is loaded into its container.
                        if (DataUtil.is100(taskInfo)) {
                            layout_tixian_desc.setVisibility(View.GONE);
                            shanhu_bannerad_container.setVisibility(View.VISIBLE);
                            AdUtil.loadShanhuBannerAd(getActivity(), shanhu_bannerad_container);
                        } else {
                            layout_tixian_desc.setVisibility(View.VISIBLE);
                            shanhu_bannerad_container.setVisibility(View.GONE);
                        }
                    }
                } else {
                    layout_tixian_desc.setVisibility(View.GONE);
                    tv_withdraw_hint_title.setVisibility(View.GONE);
                    tv_withdraw_hint_msg.setVisibility(View.GONE);
                }
                tv_withdraw_money.setText(taskInfo.getHb_money() + "元");
                // Button checks run in order: daily limit, then status 4, then balance against
                // amount, then status. With count 2, status 3, amount 50 and coinTotal 80 the
                // button reads "提现" and is enabled; with amount 100 it reads "余额不足" and is
                // disabled.
                int canApplyWithdrawNum = withDrawBean.getData().getCan_cash_num();

                LogUtil.e("amount==" + taskCash + "  coinTotal=" + coinTotal);
                if (canApplyWithdrawNum <= 0) {
                    tv_money_income_withdraw.setText("今日提现次数已达上限");
                    tv_money_income_withdraw.setEnabled(false);
                } else {
                    int taskStatus = taskInfo.getTask_status();

                    LogUtil.e("执行selectTxItem方法  cash_status==" + taskStatus);
                    if (taskStatus == 4) {
                        tv_money_income_withdraw.setText("明日可提");
                        tv_money_income_withdraw.setEnabled(false);
                    } else {
                        if (taskCash <= coinTotal) {
                            // With enough balance and a status other than 1 to 3, the button keeps
                            // its previous text and enabled state.
                            if (taskStatus == 3) {
                                tv_money_income_withdraw.setText("提现");
                                tv_money_income_withdraw.setEnabled(true);
                            } else if (taskStatus == 1 || taskStatus == 2) {
                                tv_money_income_withdraw.setText("去完成关联任务");
                                tv_money_income_withdraw.setEnabled(true);
                            }
                        } else {
                            tv_money_income_withdraw.setText("余额不足");
                            tv_money_income_withdraw.setEnabled(false);
                        }
                    }
                }
                isFromHome = false;
                if (showGuindView) {
                    // The flag is cleared before posting, so the guide is shown once per request.
                    showGuindView = false;
                    //延迟500毫秒后执行
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Scrolls to the bottom of the attention title so the task container
                            // is in view when the guide appears.
                            withdraw_nestedscrollView.scrollTo(0, tv_attention_title.getBottom());
                            WeightGuildUtil.showGuideView(getActivity(), cashfrag_container, "需完成下面任务本金额才能提现");
                        }
                    }, 500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提现
     */
    public void withDraw() {
        try {
            // Guards run in order: no selection, then daily limit, then the option's status.
            if (current_wechat_position == -1) {
                Toast.makeText(getActivity(), "未选中提现金额", Toast.LENGTH_SHORT).show();
                return;
            }
            if (remainTime <= 0) {
                Toast.makeText(getActivity(), "今日已达上限", Toast.LENGTH_SHORT).show();
                return;
            }
            TaskCenterBean.TaskDataBean.TaskDailyBean taskInfo = cashList.get(current_wechat_position);
            long coin = taskInfo.getAmount();
            String conf_id = taskInfo.getConf_id();
            int taskStatus = taskInfo.getTask_status();
            int action = taskInfo.getAction();
            // An unfinished option either switches to the home tab (action 106, inside
            // HomeActivityTab) or scrolls to the task container and shows the guide after the
            // delay.
            if (taskStatus == 1 || taskStatus == 2) {
                if (action == 106) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof HomeActivityTab) {
                        ((HomeActivityTab) activity).showHomeFrag();
                    }
                } else {
                    withdraw_nestedscrollView.scrollTo(0, tv_attention_title.getBottom());
                    //延迟500毫秒后执行
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            WeightGuildUtil.showGuideView(getActivity(), cashfrag_container, "需完成下面任务本金额才能提现");
                        }
                    }, 500);
                }
            } else if (taskStatus == 4) {
                // An option already withdrawn today does nothing.
                return;
            } else if (taskStatus == 3) {
                //已完成,需要提现
                LogUtil.e("coin=" + coin);
                // The balance must be positive and at least the option amount: coin 50 with
                // coinTotal 80 passes, coin 100 does not.
                if (coinTotal > 0 && coin <= coinTotal) {
                    // A second tap while the award request is in flight is ignored.
                    if (isTxing) return;
                    isTxing = true;
                    showDialog(getActivity());
                    LogUtil.e("conf_id==" + conf_id);
                    PostRequest req = OkNetUtils.getBasePostRequest(getActivity(), "http://api.example/index.php/taskoverlay/award");
                    // Only the option's conf_id identifies the withdrawal to the server.
                    req.params("conf_id", conf_id);
                    req.execute(new NormalTypeCallback<SignSuccessInfo>(SignSuccessInfo.class) {
                        @Override
                        public void onSuccess(Response<SignSuccessInfo> response) {
                            LogUtil.e("提现onSuccess");
                            isTxing = false;
                            hindDialog();
                            try {
                                SignSuccessInfo dinxifoi = response.body();
                                if (dinxifoi != null) {
                                    if (dinxifoi.getStatus() == 1) {//成功
                                        // Status 4 marks the option as withdrawn today, which the
                                        // button logic shows as "明日可提".
                                        taskInfo.setTask_status(4);
                                        amountAdapter.notifyDataSetChanged();

                                        // The matching child fragment is refreshed only when that
                                        // index exists.
                                        if (current_wechat_position >= 0 && current_wechat_position < taskFragmentList.size()) {
                                            WelTX_TaskFragment taskFragment = taskFragmentList.get(current_wechat_position);
                                            taskFragment.adapterNotify();
                                        }

                                        // The count is reduced locally rather than fetched again:
                                        // 2 becomes 1 and shows "还能提现1次".
                                        remainTime = remainTime - 1;
                                        if (remainTime > 0) {
                                            tv_txtime_remain.setText("【今天还能提现" + remainTime + "次】");
                                        } else {
                                            tv_txtime_remain.setText("【今天提现次数已达上限】");
                                        }
                                        tv_money_income_withdraw.setText("明日可提");
                                        tv_money_income_withdraw.setEnabled(false);

                                        // The balance is deducted locally, for example 80 - 50 =
                                        // 30, then written to AdConfigUtil, the bean and the
                                        // cached copy.
                                        coinTotal = coinTotal - coin;
                                        AdConfigUtil.myGoldAllNum = (int) coinTotal;
                                        withDrawBean.getData().setCredit(coinTotal);
                                        withDrawBean.getData().setCan_cash_num(remainTime);
                                        tv_withdraw_all_money.setText(StringUtilMy.getYuan(coinTotal) + "元");
                                        MainApp.instance.setTaskWelfareBean(withDrawBean);
                                        LogUtil.e("json====" + GsonUtils.toJson(withDrawBean));
                                        Intent intent = new Intent();
                                        intent.setAction(ConstantTask.updateFloatData);
                                        getActivity().sendBroadcast(intent);
                                        // Re-renders the whole screen from the updated bean, which
                                        // also rebuilds cashList and the child fragments.
                                        updateView(withDrawBean);
                                        // The dialog receives the new count; its callback may move
                                        // the selection to another option.
                                        showDialogCashNext(remainTime);
                                    } else {
                                        String msg = dinxifoi.getMsg();
                                        ToastUtils.show(getActivity(), "" + msg);
                                    }
                                } else {
                                    ToastUtils.show(getActivity(), "序列化失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<SignSuccessInfo> response) {
                            super.onError(response);
                            LogUtil.e("提现onError");
                            // On failure the flag and dialog are reset so the user can try again.
                            isTxing = false;
                            hindDialog();
                            ToastUtils.show(getActivity(), "提现失败");
                        }
                    });
                } else {
                    Toast.makeText(getActivity(), "提现金币不足", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置fragment
     */
    private void initFragment(int currentTabIndex) {
        // A child fragment is added only the first time it is shown; after that all are hidden and
        // the chosen one shown in the same commit. An index beyond taskFragmentList throws and is
        // caught here.
        try {
            FragmentTransaction trx = getChildFragmentManager().beginTransaction();
            Fragment fragment = taskFragmentList.get(currentTabIndex);
            if (!fragment.isAdded()) {
                trx.add(R.id.cashfrag_container, fragment);
            }
            for (int i = 0; i < taskFragmentList.size(); i++) {
                trx.hide(taskFragmentList.get(i));
            }
            trx.show(fragment);
            trx.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialogCashNext(int remainTime) {

        DialogTXSuccess dialogTXSuccess = new DialogTXSuccess(getActivity());
        dialogTXSuccess.setCallbackListenner(new DialogTXSuccess.CashNextCallbackListenner() {
            @Override
            public void callback() {

                // DataUtil.getCashNextPos chooses a next option from the current index and the
                // remaining balance; -1 means there is none and the selection stays.
                int pos = DataUtil.getCashNextPos(cashList, current_wechat_position, coinTotal);
                Log.e("aaa", "下一个的下标是pos=" + pos);

                if (pos != -1) {
                    // Selecting the next option also scrolls to and guides the user to its task
                    // container.
                    showGuindView = true;
                    selectTxItem(pos, true);
                }


            }
        });
        dialogTXSuccess.showCashSucDialog(remainTime);
    }
}
