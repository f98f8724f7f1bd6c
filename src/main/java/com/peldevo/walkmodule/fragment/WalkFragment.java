/*
 * Shows a step count with a progress bar and four floating bubbles, filled from two server
 * requests that are only sent once a nonzero user id is stored in preferences. onCreateView
 * inflates the layout once, and initView wires the bubbles and starts both requests. The step
 * response seeds the count from StoreStepNumUtil, draws the progress and starts a one-minute
 * poller whose handler messages add steps. Bubble 1 plays a rewarded video and claims coins after
 * it closes, but only if a reward was reported; bubbles 2 to 4 carry task ids from the filtered
 * welfare list and open the withdraw screen. Three flags, loadingData, isLoading and receveing,
 * keep each request from overlapping with itself.
 */
package com.peldevo.walkmodule.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.peldevo.taskcenter.constant.ConstantTask;
import com.peldevo.taskcenter.fragment.TaskCenterFragHome;
import com.peldevo.taskcenter.util.SecurityUtil;
import com.peldevo.taskcenter.weight.DialogCoinNotice;
import com.peldevo.walkmodule.R;
import com.peldevo.walkmodule.model.FloatRewardBean;
import com.peldevo.walkmodule.model.StepInitBean;
import com.peldevo.walkmodule.util.PlayMusicUtil;
import com.peldevo.walkmodule.util.StatiPollMgr;
import com.peldevo.walkmodule.util.StoreStepNumUtil;
import com.peldevo.walkmodule.weight.CoinBubbleView;
import com.peldevo.walkmodule.weight.NounProgressBar;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.room.basemodel.baseutils.GsonUtils;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.activity.HomeActivityTab;
import com.miberen.bbdb.activity.UsbModeNoticeAct;
import com.miberen.bbdb.adutil.ShowVideoUtil;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.listener.VideoAdListener;
import com.miberen.bbdb.model.TaskCenterBean;
import com.miberen.bbdb.model.TaskWelfareBean;
import com.miberen.bbdb.util.ActionUtil;
import com.miberen.bbdb.util.AttrUtil;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.PreferencesUtils;
import com.miberen.bbdb.util.StringUtilMy;
import com.miberen.bbdb.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The view and its wiring are built once per fragment instance and reused, so repeated view
 * creation does not attach listeners or send the startup requests again.
 */
public class WalkFragment extends Fragment {
    /**
     * Inflated once and kept across onCreateView calls, so the references and listeners set in
     * initView stay attached to the same view tree.
     */
    private View view;
    /**
     * Becomes true in initView; setAmount and refreshWaData do nothing until then, because the
     * text views they touch are still null before it.
     */
    private boolean init = false;
    /**
     * Bubble 1 is the video-reward bubble backed by element 0 of step_qp; bubbles 2 to 4 show up
     * to three withdraw tasks, in order, from the filtered welfare list.
     */
    CoinBubbleView tv_bubble_1;
    CoinBubbleView tv_bubble_2;
    CoinBubbleView tv_bubble_3;
    CoinBubbleView tv_bubble_4;
    private TextView iv_stepnum_home;
    private TextView iv_gaingold_home;
    private NounProgressBar noun_progress;

    //step列表
    List<StepInitBean.Step_qp> step_qp;
    /**
     * Running total shown on screen: replaced by StoreStepNumUtil.initStepNum on each successful
     * step response, then increased by each count the poller delivers to the handler.
     */
    int currentStepNum = 0;
    /**
     * Replaced in startTimer and released in stopTimer; at most one poller runs at a time because
     * startTimer stops the old one first.
     */
    StatiPollMgr statiPollMgr;

    /**
     * The hosting activity captured in onCreate, used as the context for the step and claim
     * requests.
     */
    private Context mContext;

    private int standardIndex = -1;

    private boolean tv_gainGoldState = false;
    TaskCenterFragHome taskCenterFragHome;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        receveing = false;
        // Registered for the fragment's whole life rather than only while visible; onDestroy
        // removes this same receiver.
        regiterBroad();

    }

    public void setTaskCenterFragHome(TaskCenterFragHome taskCenterFragHome) {
        this.taskCenterFragHome = taskCenterFragHome;
    }

    /**
     * Shows how far the global total AdConfigUtil.myGoldAllNum is from 1000000, formatted by
     * StringUtilMy.getYuan. The init guard matters because iv_gaingold_home is only assigned in
     * initView.
     */
    public void setAmount() {
        if (init) {
            String yuan = StringUtilMy.getYuan(1000000 - AdConfigUtil.myGoldAllNum);
            iv_gaingold_home.setText("提现100元还差" + yuan + "元");
        }
    }

    /**
     * Listens only for ConstantTask.updateFloatData; the receiver redraws bubbles 2 to 4 from the
     * welfare data cached on MainApp instead of fetching it again.
     */
    public void regiterBroad() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConstantTask.updateFloatData);
        getActivity().registerReceiver(receiverUpdateFloat, filter);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Stops the poller so no further step messages reach the handler, then removes the
        // receiver registered in onCreate.
        stopTimer();
        getActivity().unregisterReceiver(receiverUpdateFloat);
    }


    /**
     * 刷新步数数据和福利信息
     */
    public void refreshWaData() {
        LogUtil.e("2222222222");
        try {
            // Both requests are skipped until initView has run; each also has its own in-flight
            // flag, so calling this again while a request is pending sends no duplicate.
            if (init) {
                initData();
                requestWelfareData(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment's view is recreated, the same inflated instance is returned instead of
        // a new one.
        if (view == null) {
            view = inflater.inflate(R.layout.frag_walk, container, false);
        }
        // Runs setup only once per fragment instance, so listeners and the startup requests are
        // not repeated.
        if (!init) {
            initView();
        }
        return view;
    }

    private void initView() {
        // Set first so that setAmount and refreshWaData work for any call made during or after
        // setup.
        init = true;
        // Clears the claim and step-request flags so that the first requests sent by this method
        // are not blocked.
        receveing = false;
        loadingData = false;
        tv_bubble_1 = view.findViewById(R.id.bubbleView1);
        tv_bubble_2 = view.findViewById(R.id.bubbleView2);
        tv_bubble_3 = view.findViewById(R.id.bubbleView3);
        tv_bubble_4 = view.findViewById(R.id.bubbleView4);
        //禁止模拟点击
        SecurityUtil.setNoSimulateClick(tv_bubble_1);
        SecurityUtil.setNoSimulateClick(tv_bubble_2);
        SecurityUtil.setNoSimulateClick(tv_bubble_3);
        SecurityUtil.setNoSimulateClick(tv_bubble_4);

        // When bubble 4's countdown finishes, it is shown again and the shared claim flag that
        // receveFloatGold checks is cleared, which lets a new claim start.
        tv_bubble_4.setmFinishedListener(new CoinBubbleView.OnCountDownFinishedListener() {
            @Override
            public void onFinish() {
                tv_bubble_4.setVisibility(View.VISIBLE);
                receveing = false;
            }
        });

        // Bubble 1 is given the coin type and the three withdraw bubbles the red type.
        tv_bubble_1.setmBubbleType("coin_bubble");
        tv_bubble_2.setmBubbleType("red_bubble");
        tv_bubble_3.setmBubbleType("red_bubble");
        tv_bubble_4.setmBubbleType("red_bubble");

        tv_bubble_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//播放免费视频
                try {
                    // In USB mode the notice screen opens instead of the video. If the check
                    // itself throws, the exception is printed and the click goes on to the video
                    // path.
                    if (AttrUtil.isUsbMode(getActivity())) {
                        startActivity(new Intent(getActivity(), UsbModeNoticeAct.class));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Bubble 1 is driven by element 0 of step_qp. Before a successful step
                    // response the list is null, so this click throws and the catch below ends it
                    // with a printed stack trace.
                    LogUtil.e("点击里第1个气泡");
                    //获取该气泡的state状态和时间
                    StepInitBean.Step_qp step_qp1 = step_qp.get(0);
                    int cdtime = step_qp1.getCdtime();
                    int task_id = step_qp1.getItemid();
                    int upper_limit = step_qp1.getUpper_limit();
                    int award_num = step_qp1.getAward_num();

                    boolean upLimitState = false;
                    // An upper_limit of 2 marks the bubble as capped, and then no video is
                    // offered; any other value lets the video play.
                    if (upper_limit == 2) {//封顶了
                        upLimitState = true;
                    }
                    tv_bubble_1.setUpLimit(upLimitState);

                    if (!upLimitState) {//没有封顶，播放广告，播放完成后请求激励接口
                        // The claim is not sent here; showVideoAd sends it from videoClose, and
                        // only if videoReward fired first.
                        showVideoAd(getActivity(), award_num, task_id, tv_bubble_1, step_qp1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        tv_bubble_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//跳转提现界面
                FragmentActivity mActivity = getActivity();
                // The withdraw bubbles only act inside HomeActivityTab. The first argument is the
                // task id set in updateFloatView, and the second is the bubble's position: 0 for
                // bubble 2, 1 for bubble 3 and 2 for bubble 4.
                if (mActivity instanceof HomeActivityTab) {
                    ((HomeActivityTab) mActivity).jump2Withdraw(tv_bubble_2.getTaskId(), 0);
                }
            }
        });
        tv_bubble_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//跳转提现界面
                FragmentActivity mActivity = getActivity();
                if (mActivity instanceof HomeActivityTab) {
                    ((HomeActivityTab) mActivity).jump2Withdraw(tv_bubble_3.getTaskId(), 1);
                }
            }
        });
        tv_bubble_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//跳转提现界面
                FragmentActivity mActivity = getActivity();
                if (mActivity instanceof HomeActivityTab) {
                    ((HomeActivityTab) mActivity).jump2Withdraw(tv_bubble_4.getTaskId(), 2);
                }
            }
        });
        //步数进度条
        noun_progress = view.findViewById(R.id.odometerView);
        //步数量
        iv_stepnum_home = view.findViewById(R.id.iv_stepnum_home);
        //赚钱按钮
        iv_gaingold_home = view.findViewById(R.id.iv_gaingold_home);
        iv_gaingold_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FragmentActivity mActivity = getActivity();
                    if (mActivity instanceof HomeActivityTab) {
                        ((HomeActivityTab) mActivity).jump2WithdrawFromButton();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //禁止模拟点击
        SecurityUtil.setNoSimulateClick(iv_gaingold_home);
        //设置赚金币按钮的背景
        initGainGoldState(tv_gainGoldState);

        // Tick labels must be set before any progress is drawn from the step response.
        setData();

        //请求步数数据和福利任务数据
        initData();
        // Both requests need the views found above. The step response drives bubble 1 and the
        // welfare response drives bubbles 2 to 4, so the order in which they arrive does not
        // matter.
        requestWelfareData(getActivity());

    }

    //显示进度条的步数刻度
    private void setData() {
        // Ticks every 1500 steps up to 6000, matching the divisor in initNounData, so a full bar
        // means 6000 steps.
        List<String> mData = new ArrayList<>();
        mData.add("0");
        mData.add("1500");
        mData.add("3000");
        mData.add("4500");
        mData.add("6000");
        noun_progress.setDatas(mData);
    }

    // 请求步数初始化数据
    private void initData() {
        // Without a stored nonzero user id nothing is sent. Returning before loadingData is set
        // means a later call can still send the request.
        if (PreferencesUtils.getIntSp(getActivity(), "user_uid") == 0) {
            return;
        }
        Log.e("aaa", "请求数据");
        // A second call while a request is pending is dropped; both onSuccess and onError clear
        // the flag.
        if (loadingData) {
            return;
        }
        loadingData = true;
        OkNetUtils.getBasePostRequest(mContext, "https://walk.example/index.php/step/index_zlb")
                .execute(new NormalTypeCallback<StepInitBean>(StepInitBean.class) {
                    @Override
                    public void onSuccess(Response<StepInitBean> response) {
                        try {
                            loadingData = false;
                            StepInitBean body = response.body();
                            if (body != null && body.getStatus() == 1) {//返回成功
                                StepInitBean.Data data = body.getData();
                                if (data != null) {
                                    step_qp = data.getStep_qp();
                                    //初始化步数
                                    int initStepNum = StoreStepNumUtil.initStepNum(getActivity(), 0L);
                                    // The stored count replaces currentStepNum instead of adding
                                    // to it, so each refresh restarts from the stored value before
                                    // the poller adds more.
                                    currentStepNum = initStepNum;
                                    //更新步数
                                    updateStepProcess();

                                    //初始化气泡状态
                                    initFloatState(step_qp);
                                    //开启计时器
                                    startTimer();

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<StepInitBean> response) {
                        super.onError(response);
                        loadingData = false;
                    }
                });

    }

    /**
     * Drawing errors are caught here so the handler and the response callback keep running.
     */
    private void updateStepProcess() {
        try {
            initNounData(currentStepNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startTimer() {
        try {
            stopTimer();
            statiPollMgr = new StatiPollMgr(getActivity(), handler);
            // The poller gets this handler and a 60 * 1000 ms, one-minute, argument; the handler
            // only acts on messages whose what is 1 and which carry an Integer step delta.
            statiPollMgr.start(60 * 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopTimer() {
        try {
            if (statiPollMgr != null) {
                statiPollMgr.stop();
                statiPollMgr = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the fragment, and its view updates run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 1) {
                    // Example: with currentStepNum at 3000 and a message carrying 250, the total
                    // becomes 3250 and the bar shows 3250 * 100 / 6000, truncated to 54.
                    int stepCount = (int) msg.obj;
                    currentStepNum = currentStepNum + stepCount;
                    updateStepProcess();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    // 点击气泡广告显示
    public void showVideoAd(Activity mAct, int awardNum, final int task_id, final CoinBubbleView mView, final StepInitBean.Step_qp step_qp) {
        // Cleared before each video so that a reward from an earlier video cannot trigger a claim
        // for this one.
        rewardState = false;
        ShowVideoUtil mAdUtil = new ShowVideoUtil(mAct, 7);
        mAdUtil.setVideoAdListener(new VideoAdListener() {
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
                // Set when the ad reports a reward; videoClose reads it.
                rewardState = true;
            }

            @Override
            public void videoComplete() {

            }

            @Override
            public void videoClose() {//广告关闭
                // Closing the ad without a reward sends nothing, so skipping the video earns no
                // coins.
                if (rewardState) {//获得过奖励才去请求领取金币接口
                    receveFloatGold(task_id, mView, step_qp);
                }

            }
        });
        mAdUtil.showVideoAd();

    }

    /**
     * Shared by all showVideoAd calls, so only one video's reward is tracked at a time.
     */
    private boolean rewardState = false;
    /**
     * Claim-in-flight flag checked by receveFloatGold. It is cleared by both claim callbacks, by
     * bubble 4's countdown finish, and in onCreate and initView.
     */
    boolean receveing = false;

    private void receveFloatGold(int task_id, final CoinBubbleView mView, final StepInitBean.Step_qp step_qp) {
        // A claim made while another is pending is dropped, not queued.
        if (receveing) {//正在领取中
            return;
        }
        receveing = true;
        ((PostRequest) OkNetUtils.getBasePostRequest(mContext, "https://walk.example/index.php/step/qp_award_zlb")
                .params("task_id", task_id))
                .execute(new NormalTypeCallback<FloatRewardBean>(FloatRewardBean.class) {
                    @Override
                    public void onSuccess(Response<FloatRewardBean> response) {
                        // Cleared before parsing, so a malformed body cannot leave later claims
                        // blocked.
                        receveing = false;
                        try {
                            FloatRewardBean body = response.body();
                            if (body != null) {
                                int status = body.getStatus();
                                if (status == 1) {//请求成功
                                    FloatRewardBean.DataBean data = body.getData();
                                    if (data != null) {
                                        String logid = data.getLogid();
                                        int award = data.getAward();
                                        int upper_limit = data.getUpper_limit();
                                        int cdtime = data.getCdtime();
                                        boolean state = false;
                                        // On status 1, the cap state and upper_limit are synced
                                        // and the returned cooldown restarts the countdown only
                                        // when not capped; the coin dialog then shows the award.
                                        if (upper_limit == 2) {//封顶
                                            state = true;
                                        }
                                        mView.setUpLimit(state);
                                        //更新step_qp里的upper_limit封顶
                                        step_qp.setUpper_limit(upper_limit);
                                        //设置倒计时时间
                                        if (!state) {
                                            mView.setCountDownTime(cdtime);
                                        }
                                        //显示金币气泡弹窗
                                        showCoinDialog(award, logid, 1);

                                    }
                                } else if (status == 0) {
                                    FloatRewardBean.DataBean data = body.getData();
                                    if (data != null) {
                                        int upper_limit = data.getUpper_limit();
                                        boolean state = false;
                                        if (upper_limit == 2) {//封顶
                                            state = true;
                                        }
                                        mView.setUpLimit(state);
                                        //更新step_qp里的upper_limit封顶
                                        step_qp.setUpper_limit(upper_limit);
                                    }
                                    String msg = body.getMsg();
                                    // Appending an empty string makes a null message display as
                                    // the text null instead of throwing.
                                    ToastUtils.show(getActivity(), msg + "");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.e("转实体异常");
                        }
                    }

                    @Override
                    public void onError(Response<FloatRewardBean> response) {
                        super.onError(response);
                        receveing = false;
                    }
                });
    }

    private void initNounData(int stepCount) {
        // Zero or negative counts are ignored, so the label and bar keep their last values; before
        // the first positive count nothing is drawn.
        if (stepCount > 0) {
            try {
                iv_stepnum_home.setText(stepCount + "");
                //步数发生变化的时候更新进度
                int process = (int) (stepCount * 100.0f / 6000);
                if (process > 100) {
                    process = 100;
                } else if (process < 0) {
                    process = 0;
                }

                noun_progress.setProgress(process);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //设置赚金币按钮的文字和背景
    private void initGainGoldState(boolean state) {
        // Called once from initView; setAmount later replaces this text with the remaining-amount
        // message.
        iv_gaingold_home.setText("继续努力");
        iv_gaingold_home.setBackgroundResource(R.mipmap.iv_gaingold_homebg_un);
    }

    // 初始化第1个气泡状态
    private void initFloatState(List<StepInitBean.Step_qp> step_qp) {
        try {
            // An absent or empty list hides bubble 1, and a hidden view gets no clicks, so its
            // click handler cannot run against this list.
            if (step_qp == null || step_qp.size() < 1) {
                tv_bubble_1.setVisibility(View.GONE);
                return;
            }
            int sy_time = step_qp.get(0).getSy_time();//剩余时间
            tv_bubble_1.setVisibility(View.VISIBLE);
            // sy_time, the remaining time, seeds the countdown. Unlike after a claim, the
            // countdown is set here even when the bubble is capped.
            tv_bubble_1.setCountDownTime(sy_time);
            int upper_limit = step_qp.get(0).getUpper_limit();
            boolean upLimitState = false;
            if (upper_limit == 2) {//封顶了
                upLimitState = true;
            }
            tv_bubble_1.setUpLimit(upLimitState);
            int award_num = step_qp.get(0).getAward_num();
            tv_bubble_1.setCoinNum(award_num);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示金币弹窗
    public void showCoinDialog(int award, String logid, int logtype) {
        try {
            // The dialog, the coin total update and the sound run in this order; an exception in
            // any step skips the ones after it.
            DialogCoinNotice dialogCoin = new DialogCoinNotice(getActivity());
            dialogCoin.showView(award);
            AdConfigUtil.updateCoinNum(getActivity(), award);//更新金币量

            PlayMusicUtil.getSingleton(getActivity()).openAssetMusics();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * In-flight flag for the welfare request only. It is separate from loadingData, so the two
     * requests do not block each other.
     */
    private boolean isLoading = false;

    /**
     * 请求后台接口，获得任务的悬浮列表
     *
     */
    public void requestWelfareData(final Context mContext) {
        try {
            // As in initData, returning before the flag is set lets a later call still send the
            // request.
            if (PreferencesUtils.getIntSp(getActivity(), "user_uid") == 0) {
                return;
            }
            if (isLoading) {
                return;
            }
            // The request posts the ad type from AdConfigUtil and a task_type of 2.
            isLoading = true;
            ((PostRequest) ((PostRequest) OkNetUtils.getBasePostRequest(mContext, "https://walk.example/index.php/taskoverlay/task_index")
                    .params("ad_type", AdConfigUtil.adTypeParam))//广告类型
                    .params("task_type", 2))//任务类型
                    .execute(new NormalTypeCallback<TaskWelfareBean>(TaskWelfareBean.class) {
                        @Override
                        public void onSuccess(Response<TaskWelfareBean> response) {

                            // Cleared before parsing, so a failed parse still allows the next
                            // request.
                            isLoading = false;
                            try {
                                TaskWelfareBean body = response.body();
                                if (body != null) {
                                    int status = body.getStatus();
                                    if (status == 1) {//请求成功
                                        // The body is cached on MainApp before drawing, so the
                                        // broadcast receiver can later redraw the bubbles from the
                                        // same data.
                                        MainApp.instance.setTaskWelfareBean(body);
                                        updateFloatView(body);
                                        LogUtil.e("珊瑚完成之前的全局实体==" + GsonUtils.toJson(body));
                                        FragmentActivity mActivity = getActivity();
                                        // The task-center display is only triggered when hosted by
                                        // HomeActivityTab, and only after a status 1 response.
                                        if (mActivity instanceof HomeActivityTab) {
                                            ((HomeActivityTab) mActivity).showTaskCenterShanhu();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<TaskWelfareBean> response) {
                            super.onError(response);
                            isLoading = false;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first three entries of the filtered list get bubbles, in order. Example: two
     * filtered tasks show bubbles 2 and 3 with their ids and leave bubble 4 hidden. A missing or
     * empty task list leaves all three as they were.
     */
    public void updateFloatView(TaskWelfareBean taskCenterBean) {
        //数据赋值
        TaskWelfareBean.WelfareDataBean mData = taskCenterBean.getData();
        List<TaskCenterBean.TaskDataBean.TaskDailyBean> taskList = null;
        if (mData != null) {
            taskList = mData.getTask_list();
        }

        if (taskList != null && taskList.size() != 0) {
            //校验过滤任务列表
            List cashListFit = ActionUtil.getCashListFit(getActivity(), taskList);
            // ActionUtil.getCashListFit filters the raw task list, and only its result decides
            // which bubbles show.
            LogUtil.e("updateFloatView========" + cashListFit.size());
            // When the filtered list is not empty, all three bubbles are hidden before the loop,
            // so bubbles left from a longer earlier list do not stay visible.
            if (cashListFit != null && cashListFit.size() > 0) {
                //更新悬浮小球
                tv_bubble_2.setVisibility(View.GONE);
                tv_bubble_3.setVisibility(View.GONE);
                tv_bubble_4.setVisibility(View.GONE);
                for (int i = 0; i < cashListFit.size(); i++) {
                    if (i == 0) {
                        tv_bubble_2.setVisibility(View.VISIBLE);
                        tv_bubble_2.setTaskId(((TaskCenterBean.TaskDataBean.TaskDailyBean) cashListFit.get(0)).getId());
                    } else if (i == 1) {
                        tv_bubble_3.setVisibility(View.VISIBLE);
                        tv_bubble_3.setTaskId(((TaskCenterBean.TaskDataBean.TaskDailyBean) cashListFit.get(1)).getId());
                    } else if (i == 2) {
                        tv_bubble_4.setVisibility(View.VISIBLE);
                        tv_bubble_4.setTaskId(((TaskCenterBean.TaskDataBean.TaskDailyBean) cashListFit.get(2)).getId());
                    }
                }
            }
        }

    }

    /**
     * Redraws bubbles 2 to 4 from the data cached on MainApp. It does nothing if no welfare
     * response has been cached yet, and it ignores any other action.
     */
    BroadcastReceiver receiverUpdateFloat = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (ConstantTask.updateFloatData.equals(action)) {
                    Log.e("aaa", "进行刷新悬浮球");
                    TaskWelfareBean taskCenterBean = MainApp.instance.getTaskWelfareBean();
                    if (taskCenterBean != null) {
                        updateFloatView(taskCenterBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * In-flight flag for the step request: set in initData, and cleared by both of its callbacks
     * and by initView.
     */
    private boolean loadingData = false;
}
