/*
 * A withdrawal screen: it gets a payload holding credit, withdrawal tiers (task entries), rules
 * and today's remaining count, either from the app-wide cached bean or by a POST. It fills a grid
 * of amounts from it and builds one child task fragment for each usable tier. Choosing a tier, by
 * tap, after a load, or through selectFromHome, marks it selected, shows its child fragment and
 * works out the withdraw button state. The button leads through go2Withdraw to withDraw. That
 * either sends the user to the tier's linked task or posts an award request. On success it lowers
 * the credit and count locally, stores them in the cached bean and broadcasts a float-data update.
 */
package com.miberen.bbdb.fragment.weltasksingle;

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

public class WelTX_Fragment_single extends BaseFragment {

    /**
     * Filtered tiers; the adapter gets this same list instance, so updateView refills it in place
     * and only calls notifyDataSetChanged.
     */
    List<TaskCenterBean.TaskDataBean.TaskDailyBean> cashList = new ArrayList<>();
    GridView gv_withdrawals_acount;
    WelTX_Adapter amountAdapter;
    TextView tv_money_income_withdraw;
    TextView tv_wechat_name;

    TextView tv_withdraw_hint_title;
    TextView tv_withdraw_hint_msg;

    TextView tv_withdraw_money;
    TextView tv_withdraw_all_money;
    LinearLayout layout_tixian_desc;
    TextView customer_name;
    FrameLayout cashfrag_container;

    NestedScrollView withdraw_nestedscrollView;

    /**
     * Stays -1 until selectTxItem(int, boolean) runs; withDraw refuses to continue while it is -1,
     * and the single-argument overload never sets it.
     */
    private int current_wechat_position = -1;
    /**
     * Credit from the last payload, lowered locally after each successful withdrawal; each tier's
     * amount is checked against it.
     */
    private long coinTotal = 0;
    TextView tv_attention_title;
    TextView tv_txtime_remain;
    TextView tv_withdraw_info;
    TaskWelfareBean withDrawBean;
    /**
     * Parallel to cashList: the entry at index i is the child fragment built for cashList.get(i).
     */
    List<WelTX_TaskFragment_single> taskFragmentList = new ArrayList<>();
    /**
     * Set once the layout is inflated; refreshView, onResume and selectFromHome do nothing with
     * views until it is true.
     */
    private boolean init = false;
    private SmartRefreshLayout refresh_layout;
    /**
     * True while the task_index request is in flight, so pull-to-refresh and repeat initData calls
     * start no second request.
     */
    private boolean isLoading = false;
    /**
     * Withdrawals left today, taken from can_cash_num and decremented after each success.
     */
    int remainTime = 0;
    /**
     * One-shot flag: the next selectTxItem(int) scrolls to the task container, shows the guide,
     * then clears it.
     */
    private boolean showGuindView = false;
    private int selectPos = 0;//当前选中提现位置

    /**
     * While true, updateView resolves selectPos from the home-screen task id and index instead of
     * keeping the previous selection.
     */
    private boolean isFromHome = false;
    private int taskIdFromHome = -1;
    private int posIndexFromHome = 0;
    /**
     * Blocks a second award request until the first one returns, whether it succeeds or fails.
     */
    private boolean isTxing = false;

    @Override
    protected void initView(ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_withdraw, container);
        init = true;

        TextView tv_money_income_record_home = getViewById(R.id.tv_money_income_record_home);
        tv_money_income_record_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TxRecordActivity.class));
            }
        });

        refresh_layout = getViewById(R.id.refresh_layout);
        // Only pull-down refresh is used; load-more is off.
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                LogUtil.e("onRefresh");
                // If a load is already running, the refresh spinner is closed at once rather than
                // starting a parallel request.
                if (!isLoading) {
                    initData();
                } else {
                    refresh_layout.finishRefresh(0);
                }
            }
        });

        // Views must be looked up before initData, because its cached path calls updateView
        // synchronously and writes to them.
        initViewMine();
        initData();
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
    public void onResume() {
        super.onResume();
        if (init) {
            // A global one-shot flag; it is reset before reloading so only one resume uses it.
            if (AdConfigUtil.refreshTxFragData) {
                AdConfigUtil.refreshTxFragData = false;
                initData();
            }
        }
    }

    public void updateWithdrawButtonText(int position) {
        try {
            Log.e("aaa", "状态值为3，更新提现按钮文字");
            // Only the button state for the current selection is recomputed; the single-argument
            // overload leaves selection and child fragments as they are.
            if (position == selectPos) {
                selectTxItem(selectPos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the withdraw button id is matched here; other views registered with this listener
        // get only the base class handling.
        if (v.getId() == R.id.tv_money_income_withdraw) {
            go2Withdraw();
        }
    }

    public void go2Withdraw() {
        try {
            // A user who is not logged in is sent to the login screen instead of withdrawing.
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
        TextView tv_withdraw_data_retry = getViewById(R.id.tv_withdraw_data_retry);
        tv_withdraw_data_retry.setOnClickListener(this);
        tv_money_income_withdraw = getViewById(R.id.tv_money_income_withdraw);
        tv_money_income_withdraw.setOnClickListener(this);
        tv_wechat_name = getViewById(R.id.tv_wechat_name);

        tv_withdraw_hint_title = getViewById(R.id.tv_withdraw_hint_title);
        tv_withdraw_hint_msg = getViewById(R.id.tv_withdraw_hint_msg);

        tv_withdraw_money = getViewById(R.id.tv_withdraw_money);
        tv_withdraw_all_money = getViewById(R.id.tv_withdraw_all_money);
        LinearLayout lin_withdraw_type_wx = getViewById(R.id.lin_withdraw_type_wx);
        lin_withdraw_type_wx.setSelected(true);

        gv_withdrawals_acount = getViewById(R.id.gv_withdrawals_acount);
        gv_withdrawals_acount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectTxItem(position, true);
            }
        });
        amountAdapter = new WelTX_Adapter(getActivity(), cashList);
        gv_withdrawals_acount.setAdapter(amountAdapter);

        customer_name = getViewById(R.id.customer_name);
        cashfrag_container = getViewById(R.id.cashfrag_container);

        withdraw_nestedscrollView = getViewById(R.id.withdraw_nestedscrollView);
        tv_attention_title = getViewById(R.id.tv_attention_title);
        layout_tixian_desc = getViewById(R.id.layout_tixian_desc);
        tv_txtime_remain = getViewById(R.id.tv_txtime_remain);
        tv_withdraw_info = getViewById(R.id.tv_withdraw_info);
    }

    public void refreshView() {
        try {
            // Reads only the cached bean and makes no request; if the cache is empty, the screen
            // stays as it is.
            if (init) {
                TaskWelfareBean taskWelfareBeanTemp = MainApp.instance.getTaskWelfareBean();
                if (taskWelfareBeanTemp != null) {
                    withDrawBean = taskWelfareBeanTemp;
                    updateView(withDrawBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提现页面数据
     */
    public void initData() {
        LogUtil.e("initData===" + isFromHome);

        // From-home path: a cached bean is rendered and no request is made. isFromHome is still
        // true, so updateView resolves the target tier. With no cache, it falls through to the
        // network load.
        if (isFromHome) {
            TaskWelfareBean taskWelfareBeanTemp = MainApp.instance.getTaskWelfareBean();
            if (taskWelfareBeanTemp != null) {
                withDrawBean = taskWelfareBeanTemp;
                updateView(withDrawBean);
                return;
            }
        }

        // A call made while a load is running only hides the dialog and returns.
        if (isLoading) {
            hindDialog();
            return;
        }
        isLoading = true;
        showDialog(getActivity());
        // POST to task_index with the current ad type and task_type 2; the reply is parsed into
        // TaskWelfareBean.
        PostRequest mPost = (PostRequest) OkNetUtils.getBasePostRequest(mActivity, "https://api.example/index.php/taskoverlay/task_index").params("ad_type", AdConfigUtil.adTypeParam);
        mPost.params("task_type", 2);
        mPost.execute(new NormalTypeCallback<TaskWelfareBean>(TaskWelfareBean.class) {
            @Override
            public void onSuccess(Response<TaskWelfareBean> response) {
                try {
                    hindDialog();
                    // The guard is cleared before anything else can throw, so a later refresh can
                    // load again.
                    isLoading = false;
                    refresh_layout.finishRefresh();
                    withDrawBean = response.body();
                    if (withDrawBean != null) {
                        // A status 1 reply with data is cached before the float-data broadcast is
                        // sent, so the cached bean already holds the new data when it goes out.
                        if (withDrawBean.getStatus() == 1 && withDrawBean.getData() != null) {
                            MainApp.instance.setTaskWelfareBean(withDrawBean);
                        }
                        LogUtil.e("体现页面json=" + GsonUtils.toJson(withDrawBean));
                        //更新悬浮窗数据
                        Intent intent = new Intent();
                        // The broadcast goes out for every non-null reply, including replies whose
                        // status is not 1.
                        intent.setAction(ConstantTask.updateFloatData);
                        getActivity().sendBroadcast(intent);

                        if (withDrawBean.getStatus() == 1 && withDrawBean.getData() != null) {
                            updateView(withDrawBean);
                        } else {
                            // A non-success status shows the server message; "null" is shown if
                            // there is none.
                            String str = withDrawBean.getMsg();
                            ToastUtils.show(getActivity(), str + "");
                        }
                    } else {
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
                    // Failure only clears the guard, dialog and spinner; no message is shown and
                    // the screen keeps its previous data.
                    isLoading = false;
                    hindDialog();
                    refresh_layout.finishRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void updateView(TaskWelfareBean taskWelfareBean) {
        try {
            // The credit is also copied into the global int counter, so other screens read the
            // same balance.
            coinTotal = taskWelfareBean.getData().getCredit();
            AdConfigUtil.myGoldAllNum = (int) coinTotal;
            tv_withdraw_all_money.setText(StringUtilMy.getYuan(coinTotal) + "元");
            String weixin = taskWelfareBean.getData().getWeixin();
            //设置微信昵称
            if (StringUtilMy.stringAvalable(weixin)) {
                tv_wechat_name.setText("微信昵称：" + weixin);
            }

            List<TaskCenterBean.TaskDataBean.TaskDailyBean> task_list = taskWelfareBean.getData().getTask_list();
            // An empty or missing list skips the rebuild, which leaves the previous grid and child
            // fragments in place.
            if (task_list != null && task_list.size() > 0) {
                cashList.clear();
                for (int i = 0; i < task_list.size(); i++) {
                    TaskCenterBean.TaskDataBean.TaskDailyBean cashListBeanTemp = task_list.get(i);
                    // DataUtil.isTaskAvalable filters the server list, so every later position
                    // refers to the filtered cashList and not to the server's order.
                    if (DataUtil.isTaskAvalable(getActivity(), cashListBeanTemp)) {
                        cashList.add(cashListBeanTemp);
                    }
                }

                //初始化不同task的fragment
                initTaskView(cashList);

                if (isFromHome) {
                    selectPos = DataUtil.getTaskPosition(cashList, taskIdFromHome, posIndexFromHome);
                }
                LogUtil.e("isFromHome==" + isFromHome + "  selectPos=" + selectPos);

                // A stale selection is reset. Example: selectPos 3 from an earlier load with only
                // 2 tiers now goes to 0. If every tier was filtered out, selectTxItem(0, true)
                // returns at its bounds check.
                if (selectPos < cashList.size()) {
                    selectTxItem(selectPos, true);
                } else {
                    selectPos = 0;
                    selectTxItem(0, true);
                }
            }

            String wxkf = taskWelfareBean.getData().getWxkf();
            if (StringUtilMy.stringAvalable(wxkf)) {
                customer_name.setText("微客服信： " + wxkf);
            }
            List<String> rule = taskWelfareBean.getData().getRule();
            if (rule != null && rule.size() > 0) {
                // Rules are joined with CRLF and no trailing break, e.g. ["a","b"] becomes
                // "a\r\nb".
                String tips = "";
                for (int i = 0; i < rule.size(); i++) {
                    tips += rule.get(i);
                    if (i != rule.size() - 1) {
                        tips += "\r\n";
                    }
                }
                if (StringUtilMy.stringAvalable(tips)) {
                    tv_withdraw_info.setText("" + tips);
                }
            }

            // This count drives both the remaining-times label here and the early exit in
            // withDraw.
            remainTime = taskWelfareBean.getData().getCan_cash_num();

            if (remainTime > 0) {
                tv_txtime_remain.setText("【今天还能提现" + remainTime + "次】");
            } else {
                tv_txtime_remain.setText("【今天提现次数已达上限】");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initTaskView(List<TaskCenterBean.TaskDataBean.TaskDailyBean> cashList) {
        try {
            // Old children are removed in one transaction before the list is cleared, so the
            // container keeps no stale tier pages; fragments never added are skipped.
            if (!taskFragmentList.isEmpty()) {
                FragmentTransaction removeTransaction = getChildFragmentManager().beginTransaction();
                for (Fragment oldFragment : taskFragmentList) {
                    if (oldFragment.isAdded()) {
                        removeTransaction.remove(oldFragment);
                    }
                }
                removeTransaction.commit();
            }
            taskFragmentList.clear();
            for (int i = 0; i < cashList.size(); i++) {
                // Each child gets its index, the serialized tier and a back-reference to this
                // fragment. It is not added here; initFragment adds it the first time its tier is
                // selected.
                WelTX_TaskFragment_single cashFragment = new WelTX_TaskFragment_single();
                Bundle bun = new Bundle();
                bun.putInt("position", i);
                bun.putSerializable("cashTaskInfo", cashList.get(i));
                cashFragment.setArguments(bun);
                cashFragment.setWelTX_fragment(this);
                taskFragmentList.add(cashFragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从首页跳转过来的
     *
     * @param taskId
     * @param posIndex
     */
    public void selectFromHome(int taskId, int posIndex) {
        // The target is stored first. If the view is ready, the tier is picked now from the
        // current cashList; otherwise updateView picks it after the next load, because isFromHome
        // stays true. The guide is armed in both cases.
        showGuindView = true;
        isFromHome = true;
        this.taskIdFromHome = taskId;
        this.posIndexFromHome = posIndex;

        if (init) {
            selectPos = DataUtil.getTaskPosition(cashList, taskIdFromHome, posIndexFromHome);
            selectTxItem(selectPos, true);
        }
    }

    public void setFromHome(boolean isFromHome) {
        this.isFromHome = isFromHome;
    }

    public void selectTxItem(int position, boolean click) {
        // Cleared first so that a later reload keeps selectPos instead of resolving the home
        // target again.
        isFromHome = false;
        // An out-of-range or negative position is ignored and leaves every flag except isFromHome
        // unchanged.
        if (position >= cashList.size() || position < 0) {
            return;
        }
        try {
            selectPos = position;
            // Exactly one tier carries the selected flag after this loop, which the adapter reads
            // when it redraws.
            for (TaskCenterBean.TaskDataBean.TaskDailyBean cashListBean : cashList) {
                cashListBean.setSeleted(false);
            }
            cashList.get(position).setSeleted(true);
            amountAdapter.notifyDataSetChanged();
            // This overload is the only place that sets the position withDraw acts on.
            current_wechat_position = position;
            initFragment(position);

            // The hint and button are recomputed last, after the child fragment transaction has
            // been committed.
            selectTxItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes only the hint texts and the withdraw button for the tier at position; selection
     * flags and fragments are left alone.
     */
    public void selectTxItem(int position) {
        try {
            if (position < 0 || position >= cashList.size()) {
                return;
            }

            TaskCenterBean.TaskDataBean.TaskDailyBean mSelectedCash = cashList.get(position);
            long amount = mSelectedCash.getAmount();
            if (mSelectedCash != null) {
                layout_tixian_desc.setVisibility(View.VISIBLE);
                tv_withdraw_hint_title.setVisibility(View.VISIBLE);
                tv_withdraw_hint_msg.setVisibility(View.VISIBLE);
                cashfrag_container.setVisibility(View.VISIBLE);

                if (mSelectedCash.getAction() == 106) {//每日签到
                    // The sign-in tier has no child task list, so the task container is hidden.
                    cashfrag_container.setVisibility(View.GONE);

                    mSelectedCash.getNum();
                    mSelectedCash.getVtimes();
                    String signHintMsg = "已签到";

                    int cash_status = mSelectedCash.getTask_status();
                    // Status 1 or 2 shows the not-yet-signed text; every other status shows
                    // signed.
                    if (cash_status == 1 || cash_status == 2) {
                        signHintMsg = "未签到";
                    }
                    String desc = String.format("<font color='#000000'>需完成签到且按钮显示：已签到</font>【当天%s】", signHintMsg);
                    tv_withdraw_hint_msg.setText(Html.fromHtml(desc));
                } else {
                    cashfrag_container.setVisibility(View.VISIBLE);
                    tv_withdraw_hint_msg.setText("需完成下面任务本金额才能提现");
                }
            } else {
                layout_tixian_desc.setVisibility(View.GONE);
                tv_withdraw_hint_title.setVisibility(View.GONE);
                tv_withdraw_hint_msg.setVisibility(View.GONE);
            }

            tv_withdraw_money.setText(mSelectedCash.getHb_money() + "元");

            // The limit check reads the bean's can_cash_num, not remainTime; withDraw's success
            // path updates both, so they stay equal.
            int can_cash_num = withDrawBean.getData().getCan_cash_num();
            LogUtil.e("amount==" + amount + "  coinTotal=" + coinTotal);
            // Button rules: no withdrawals left → limit text, disabled; status 4 → available
            // tomorrow, disabled; amount ≤ credit with status 3 → withdraw, enabled; status 2 → go
            // to the linked task, enabled; amount > credit → insufficient balance, disabled.
            // Example: amount 3000 with credit 2500 and status 3 gives insufficient balance. Any
            // other status with enough credit leaves the button text as it was.
            if (can_cash_num <= 0) {
                tv_money_income_withdraw.setText("今日提现次数已达上限");
                tv_money_income_withdraw.setEnabled(false);
            } else {
                int cash_status = mSelectedCash.getTask_status();
                LogUtil.e("执行selectTxItem方法  cash_status==" + cash_status);
                if (cash_status == 4) {
                    tv_money_income_withdraw.setText("明日可提");
                    tv_money_income_withdraw.setEnabled(false);
                } else if (amount <= coinTotal) {
                    if (cash_status == 3) {
                        tv_money_income_withdraw.setText("提现");
                        tv_money_income_withdraw.setEnabled(true);
                    } else if (cash_status == 2) {
                        tv_money_income_withdraw.setText("去完成关联任务");
                        tv_money_income_withdraw.setEnabled(true);
                    }
                } else {
                    tv_money_income_withdraw.setText("余额不足");
                    tv_money_income_withdraw.setEnabled(false);
                }
            }

            isFromHome = false;

            // The guide runs once, 500 ms later: it scrolls to the bottom of the attention title,
            // then anchors the guide on the task container.
            if (showGuindView) {
                showGuindView = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        withdraw_nestedscrollView.scrollTo(0, tv_attention_title.getBottom());
                        WeightGuildUtil.showGuideView(getActivity(), cashfrag_container, "需完成下面任务本金额才能提现");
                    }
                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void withDraw() {
        try {
            if (current_wechat_position == -1) {
                Toast.makeText(getActivity(), "未选中提现金额", Toast.LENGTH_SHORT).show();
                return;
            }

            // Uses the count from the last payload or the last success, so no request is made once
            // it reaches 0.
            if (remainTime <= 0) {
                Toast.makeText(getActivity(), "今日已达上限", Toast.LENGTH_SHORT).show();
                return;
            }

            TaskCenterBean.TaskDataBean.TaskDailyBean taskInfo = cashList.get(current_wechat_position);
            final long coin = taskInfo.getAmount();
            String confId = taskInfo.getConf_id();
            int cash_status = taskInfo.getTask_status();
            int action = taskInfo.getAction();

            // Status 1 or 2 means the linked task is not done. For the sign-in tier, a
            // HomeActivityTab host switches to its home tab; other tiers scroll to the task
            // container and show the guide after 500 ms.
            if (cash_status == 1 || cash_status == 2) {
                if (action == 106) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof HomeActivityTab) {
                        ((HomeActivityTab) activity).showHomeFrag();
                    }
                } else {
                    withdraw_nestedscrollView.scrollTo(0, tv_attention_title.getBottom());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            WeightGuildUtil.showGuideView(getActivity(), cashfrag_container, "需完成下面任务本金额才能提现");
                        }
                    }, 500);
                }

                return;
            } else if (cash_status == 4) {
                return;
            } else if (cash_status == 3) {
                LogUtil.e("coin=" + coin);
                // Status 3 still needs positive credit that covers the tier amount before the
                // request is sent.
                if (coinTotal <= 0 || coin > coinTotal) {
                    Toast.makeText(getActivity(), "提现金币不足", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                return;
            }

            if (isTxing) {
                return;
            }
            // The guard is set only after every local check passes, and it is cleared in both
            // onSuccess and onError.
            isTxing = true;

            showDialog(getActivity());
            LogUtil.e("conf_id==" + confId);
            // The award request identifies the tier only by its conf_id.
            PostRequest mPost = OkNetUtils.getBasePostRequest(getActivity(), "https://api.example/index.php/taskoverlay/award");
            mPost.params("conf_id", confId);
            mPost.execute(new NormalTypeCallback<SignSuccessInfo>(SignSuccessInfo.class) {
                @Override
                public void onSuccess(Response<SignSuccessInfo> response) {
                    LogUtil.e("提现onSuccess");
                    isTxing = false;
                    hindDialog();
                    try {
                        SignSuccessInfo successInfo = response.body();
                        if (successInfo != null) {
                            if (successInfo.getStatus() == 1) {//提现成功
                                //刷新界面
                                taskInfo.setTask_status(4);
                                amountAdapter.notifyDataSetChanged();
                                if (current_wechat_position >= 0 && current_wechat_position < taskFragmentList.size()) {
                                    taskFragmentList.get(current_wechat_position).adapterNotify();
                                }

                                // Example: a count of 2 becomes 1, and the label shows one more
                                // withdrawal today; 1 becomes 0, and the limit text is shown.
                                remainTime = remainTime - 1;
                                if (remainTime > 0) {
                                    tv_txtime_remain.setText("【今天还能提现" + remainTime + "次】");
                                } else {
                                    tv_txtime_remain.setText("【今天提现次数已达上限】");
                                }

                                tv_money_income_withdraw.setText("明日可提");
                                tv_money_income_withdraw.setEnabled(false);

                                // Example: credit 5000 minus a 3000 tier leaves 2000, shown as
                                // yuan through StringUtilMy.getYuan.
                                coinTotal = coinTotal - coin;
                                AdConfigUtil.myGoldAllNum = (int) coinTotal;
                                // Written back into the bean and the cache so a later from-home
                                // load and the float broadcast see the reduced credit and count.
                                withDrawBean.getData().setCredit(coinTotal);
                                withDrawBean.getData().setCan_cash_num(remainTime);
                                tv_withdraw_all_money.setText(StringUtilMy.getYuan(coinTotal) + "元");
                                MainApp.instance.setTaskWelfareBean(withDrawBean);

                                LogUtil.e("json====" + GsonUtils.toJson(withDrawBean));
                                //更新悬浮窗数据
                                Intent intent = new Intent();
                                intent.setAction(ConstantTask.updateFloatData);
                                getActivity().sendBroadcast(intent);

                                // The success dialog gets the new remaining count.
                                showDialogCashNext(remainTime);
                            } else {//提现失败
                                String str = successInfo.getMsg();
                                ToastUtils.show(getActivity(), str + "");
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
                    isTxing = false;
                    hindDialog();
                    // On failure nothing local changes, so the tier stays at status 3 and can be
                    // tried again.
                    ToastUtils.show(getActivity(), "提现失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initFragment(int index) {
        try {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            Fragment fragment = taskFragmentList.get(index);
            // A child is added to the container only the first time it is shown; later selections
            // reuse the same instance.
            if (!fragment.isAdded()) {
                transaction.add(R.id.cashfrag_container, fragment);

            }
            // Every child is hidden and the chosen one shown in the same transaction, so exactly
            // one tier's page is visible after the commit.
            for (int i = 0; i < taskFragmentList.size(); i++) {
                transaction.hide(taskFragmentList.get(i));
            }
            transaction.show(fragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提现成功弹框
     */
    public void showDialogCashNext(int remain) {
        DialogTXSuccess dialogTXSuccess = new DialogTXSuccess(getActivity());
        dialogTXSuccess.setCallbackListenner(new DialogTXSuccess.CashNextCallbackListenner() {
            @Override
            public void callback() {
                // On the dialog's callback, DataUtil.getCashNextPos picks the next tier from the
                // current position and the reduced credit. -1 means there is none and nothing
                // happens; otherwise that tier is selected with the guide armed.
                int nextPos = DataUtil.getCashNextPos(cashList, current_wechat_position, coinTotal);
                if (nextPos != -1) {
                    showGuindView = true;
                    selectTxItem(nextPos, true);
                }
            }
        });
        dialogTXSuccess.showCashSucDialog(remain);
    }


}
