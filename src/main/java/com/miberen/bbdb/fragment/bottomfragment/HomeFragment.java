/*
 * Runs the app's home tab: it shows a red-packet grid, game entry banners, a horizontal ranking
 * strip, a list of limited-time treasure draws, a scrolling marquee of recent gains and the user's
 * gold, and it hosts a step-counter fragment. On start it renders the last cached home response,
 * then fetches fresh data and caches it under the same key. Choosing a draw stores its id in bid
 * and loads that draw's details, which drive the open button and the record popups. Popups (my
 * rank, another user's draws, rules, tasks, join records) are inflated once from ViewStubs, slid
 * up when shown and slid down when closed, each with a showPop flag that isBack reads to close the
 * topmost one first. Gold totals are also written to static fields on AdConfigUtil, which the
 * quick-exchange grid reads.
 */
package com.miberen.bbdb.fragment.bottomfragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.tu.loadingdialog.LoadingDailog;
import com.peldevo.walkmodule.fragment.WalkFragment;
import com.lzy.okgo.model.Response;
import com.room.basemodel.base.BaseFragment;
import com.room.basemodel.baseutils.CacheUtils;
import com.room.basemodel.baseutils.GsonUtils;
import com.room.basemodel.callback.NormalTypeCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.miberen.bbdb.R;
import com.miberen.bbdb.activity.MyGoldActivity;
import com.miberen.bbdb.activity.RewardRecordActivity;
import com.miberen.bbdb.activity.WxLoginActivity;
import com.miberen.bbdb.adapter.AmountAdapter;
import com.miberen.bbdb.adapter.HomeBannerAdapter;
import com.miberen.bbdb.adapter.HomeRankAdapter;
import com.miberen.bbdb.adapter.HomeRedPackageAdapter;
import com.miberen.bbdb.adapter.HomeTimeRedAdapter;
import com.miberen.bbdb.adapter.KjRecordAdapter;
import com.miberen.bbdb.adapter.MyRankAllAdapter;
import com.miberen.bbdb.adapter.MyRankRewardAdapter;
import com.miberen.bbdb.adapter.NormalVpAdapter;
import com.miberen.bbdb.adapter.OtherLuckAdapter;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.dialog.HomeRedRewardDialog;
import com.miberen.bbdb.dialog.HowEarnDialog;
import com.miberen.bbdb.dialog.OpenRedDialog;
import com.miberen.bbdb.dialog.RankDialog;
import com.miberen.bbdb.dialog.WinningDbDialog;
import com.miberen.bbdb.fragment.RedTaskFragment;
import com.miberen.bbdb.fragment.RedTaskRecordFragment;
import com.miberen.bbdb.listener.EventTypeInfo;
import com.miberen.bbdb.model.AmountInfo;
import com.miberen.bbdb.model.DuobaoJoinRecordBean;
import com.miberen.bbdb.model.DuobaoOpenRedBean;
import com.miberen.bbdb.model.HomeBean;
import com.miberen.bbdb.model.HomeMyRankBean;
import com.miberen.bbdb.model.HomeTopRedInviteBean;
import com.miberen.bbdb.model.MineGoldBean;
import com.miberen.bbdb.model.OtherLuckDetailBean;
import com.miberen.bbdb.model.RedDetailShowBean;
import com.miberen.bbdb.util.CommonClickUtils;
import com.miberen.bbdb.util.DateUtils;
import com.miberen.bbdb.util.DialogUtils;
import com.miberen.bbdb.util.GlideLoadUtils;
import com.miberen.bbdb.util.HttpParamUtils;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.LoginUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.StoreRankIdUtil;
import com.miberen.bbdb.util.StringUtilMy;
import com.miberen.bbdb.util.Utils;
import com.miberen.bbdb.widget.GridDividerItemDecoration;
import com.miberen.bbdb.widget.RoundTextView;
import com.miberen.bbdb.widget.ScrollRecycleView;
import com.miberen.bbdb.widget.SlidingBigTabLayout;
import com.miberen.bbdb.widget.SpaceTypeDecoration;
import com.miberen.bbdb.widget.ToastUtils;
import com.miberen.bbdb.widget.UPMarqueeView;
import com.miberen.bbdb.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides the BaseFragment hooks, it is the listener for both home adapters: onInvite receives the
 * id of a tapped red packet from the grid, and redClick receives the treasure draw picked in the
 * limited-time list.
 */
public class HomeFragment extends BaseFragment implements HomeRedPackageAdapter.OnInviteListener,
        HomeTimeRedAdapter.OnRedClickListener {
    /**
     * Simple class name, handed back by getTAG.
     */
    private final String TAG = HomeFragment.class.getSimpleName();
    //红包列表
    private RecyclerView mRpRv;
    //排行榜列表
    private RecyclerView mRankRv;
    //入口列表
    private RecyclerView mBannerRv;
    //限时夺宝列表
    private ScrollRecycleView mTimeRedRv;
    //跑马灯
    private UPMarqueeView mTipsMv;
    //我的排名弹窗是否展示中
    private boolean showPopMyRank;
    //规则弹窗是否展示中
    private boolean showPopRule;
    //任务弹窗是否展示中
    private boolean showPopTask;
    //开奖记录弹窗是否展示中
    private boolean showPopKjRecord;
    //是否展示过中奖弹窗
    private boolean isShowWinner;
    //Ta的抽奖记录弹窗是否展示中
    private boolean showPopOtherLuck;
    //跑马灯布局
    private RelativeLayout mMvRl;
    //刷新
    private SmartRefreshLayout mRefreshView;
    //顶部游戏入口
    private ImageView mGameBannerIv;
    //游戏入口布局
    private RelativeLayout mGameNavsRl;
    //首页探宝红包图
    private RoundedImageView mShowRedIv;
    //拆红包按钮
    private RoundTextView mOpenRedRtv;
    //期号
    private RoundTextView mRedNoRtv;
    //已结束期号
    private RoundTextView mFinishRedNoRtv;
    //红包剩余个数
    private TextView mRedSurplusTv;
    /**
     * Header line of an in-progress draw, filled by getRedDetail with the best-luck gold amount.
     */
    private TextView mLuckTitleTv;
    //查询获取记录
    private TextView mFinishSearchRecordTv;
    //查询获取记录
    private RoundTextView mFinishSearchRecordRtv;
    /**
     * Shows how many opens remain for the selected draw, taken from duobao_num in the detail
     * response.
     */
    private TextView mRedOpenNumTv;
    //标题
    private TextView mRedTitleTv;
    //我的夺宝码
    private TextView mDbNumsTv;
    //倒计时
    private TextView mRedCdTimeTv;
    //百宝箱规则展示弹窗
    private View mTreasureRuleView;
    //百宝箱规则展示弹窗
    private ViewStub mTreasureRuleVs;
    /**
     * Adapter for the join-record popup. showKjRecord makes a fresh one for every first page, and
     * getMoreJoinRecord appends to it, so later pages always need an earlier showKjRecord.
     */
    private KjRecordAdapter kjRecordAdapter;
    //倒计时
    private CountDownTimer timer;
    //中奖者头像
    private ImageView mRedWinnerIv;
    //无排行提示
    private TextView mNullRankTv;
    //中奖详情
    private TextView mRedWinnerDetailTv;
    //中奖状态
    private TextView mFinishRewardStateTv;
    //进行中布局
    private LinearLayout mRedBeginLl;
    //已结束布局
    private LinearLayout mRedFinishLl;
    //我的抽宝记录
    private TextView mMyRecordTv;
    //Ta的抽榜空布局
    private LinearLayout mOtherLuckEmpty;
    //开奖记录页码
    private int kJpage = 1;
    //增加次数
    private TextView mAddTaskCountTv;
    //当前夺宝id
    private int bid;
    //Ta的抽榜
    private TextView mOtherLuckRankTv;
    //任务展示
    private View mRedTaskView;
    //任务弹窗
    private ViewStub mRedTaskVs;
    /**
     * Root of the join-record popup. It stays null until the popup is first shown, then keeps the
     * view that mKjRecordVs inflated.
     */
    private View mKjRecordView;
    /**
     * Refresh layout inside the join-record popup; pull-to-refresh is turned off there and only
     * the load-more footer is used.
     */
    private SmartRefreshLayout mKjRefreshView;
    //游戏入口
    private HomeBean.DataBean.TopGameBean topGame;
    /**
     * Stub for the join-record popup, inflated at most once because showKjRecord checks
     * mKjRecordView first.
     */
    private ViewStub mKjRecordVs;
    /**
     * List of join-record rows inside the popup.
     */
    private RecyclerView mKjRecordRv;
    /**
     * Popup title, set from the draw's title when the response includes one.
     */
    private TextView mKjTitleTv;
    /**
     * Popup subtitle showing the remaining count and the count already drawn.
     */
    private TextView mKjSubTitleTv;
    //我的排名
    private View mMyRankView;
    //我的排名奖励
    private RecyclerView mMyRankRewardRv;
    //我的排名
    private RecyclerView mMyRankAllRv;
    //我的排名
    private ImageView mMyRankExitIv;
    //我的排名
    private View mMyRankExitView;
    //我的排名
    private TextView mMyRankGoldTv;
    //我的排名
    private TextView mMyRankPopTv;
    //我的排名
    private LinearLayout mMyRankEmptyLl;
    //我的排名
    private ViewStub mMyRankVs;
    //我的排名
    private TextView mMyRankNumTv;
    //我的金币
    private TextView mMyGoldTv;
    //我的排名
    private TextView mMyRankTv;
    //开奖记录空布局
    private View mKjEmptyView;
    //Ta的抽榜
    private View mOtherLuckView;
    //Ta的抽榜
    private ViewStub mOtherLuckVs;
    //Ta的抽榜
    private RecyclerView mOtherLuckRv;
    //Ta的抽榜
    private LinearLayout mOtherLuckTabsLl;
    //如何赚金币
    private TextView mHowEarnTv;
    //内容布局
    private RelativeLayout mContentRl;
    //动画时长
    private int mAnimationDuration = 400;
    //是否已初始化跑马灯
    private boolean iniMarquee;
    //是否点击停止动画标识 true停止，false开始
    private boolean isAnimCancle;
    /**
     * Tapping it opens the treasure rule popup.
     */
    private TextView mTsRuleTv;
    /**
     * Tapping it opens the join records for the draw currently held in bid.
     */
    private TextView mDoingKjRecordTv;
    //是否已展示排名奖励弹窗
    private boolean isShowRank = false;

    /**
     * Plain factory; the fragment takes no arguments.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * setContentView must run before any getViewById call, because every lookup below reads from
     * the inflated fragment_home layout. Once the views are bound, the method sets up the list
     * layouts and decorations, then attaches the step fragment and the quick-exchange grid.
     */
    @Override
    protected void initView(ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_home, container);
        initStatusBar();
        mRpRv = (RecyclerView) getViewById(R.id.redpackage_rv);
        mRankRv = (RecyclerView) getViewById(R.id.rank_rv);
        mTimeRedRv = (ScrollRecycleView) getViewById(R.id.time_red_rv);
        mTipsMv = (UPMarqueeView) getViewById(R.id.tip_mv);
        mMvRl = (RelativeLayout) getViewById(R.id.mv_rl);
        mRefreshView = (SmartRefreshLayout) getViewById(R.id.refresh_view);
        mOpenRedRtv = (RoundTextView) getViewById(R.id.open_red_rtv);
        mBannerRv = (RecyclerView) getViewById(R.id.banner_rv);
        mMyRankVs = (ViewStub) getViewById(R.id.myrank_vs);
        mMyRankTv = (TextView) getViewById(R.id.myrank_tv);
        mOtherLuckVs = (ViewStub) getViewById(R.id.other_luck_vs);
        mHowEarnTv = (TextView) getViewById(R.id.how_earn_tv);
        mTreasureRuleVs = (ViewStub) getViewById(R.id.treasure_rule_vs);
        mKjRecordVs = (ViewStub) getViewById(R.id.kj_record_vs);
        mTsRuleTv = (TextView) getViewById(R.id.ts_rule_tv);
        mDoingKjRecordTv = (TextView) getViewById(R.id.doing_kj_record_tv);
        mGameBannerIv = (ImageView) getViewById(R.id.game_banner_iv);
        mGameNavsRl = (RelativeLayout) getViewById(R.id.game_nvas_rl);
        mShowRedIv = (RoundedImageView) getViewById(R.id.show_red_iv);
        mRedBeginLl = (LinearLayout) getViewById(R.id.red_begin_ll);
        mRedFinishLl = (LinearLayout) getViewById(R.id.red_finish_ll);
        mRedNoRtv = (RoundTextView) getViewById(R.id.red_no_rtv);
        mRedSurplusTv = (TextView) getViewById(R.id.red_surplus_tv);
        mMyRankNumTv = (TextView) getViewById(R.id.myrank_num_tv);
        mRedTaskVs = (ViewStub) getViewById(R.id.red_task_vs);
        mDbNumsTv = (TextView) getViewById(R.id.db_nums_tv);
        mRedOpenNumTv = (TextView) getViewById(R.id.red_open_num_tv);
        mLuckTitleTv = (TextView) getViewById(R.id.lucky_title_tv);
        mRedCdTimeTv = (TextView) getViewById(R.id.red_cdtime_tv);
        mRedWinnerIv = (ImageView) getViewById(R.id.red_winner_iv);
        mMyRecordTv = (TextView) getViewById(R.id.my_record_tv);
        mAddTaskCountTv = (TextView) getViewById(R.id.add_taskcount_tv);
        mRedWinnerDetailTv = (TextView) getViewById(R.id.red_winner_detail_tv);
        mMyGoldTv = (TextView) getViewById(R.id.my_gold_tv);
        mContentRl = (RelativeLayout) getViewById(R.id.content_rl);
        mFinishSearchRecordRtv = (RoundTextView) getViewById(R.id.search_record_rtv);
        mFinishSearchRecordTv = (TextView) getViewById(R.id.red_finish_record_tv);
        mFinishRewardStateTv = (TextView) getViewById(R.id.finish_reward_state_tv);
        mFinishRedNoRtv = (RoundTextView) getViewById(R.id.finish_red_no_rtv);
        mRedTitleTv = (TextView) getViewById(R.id.red_title_tv);
        mNullRankTv = (TextView) getViewById(R.id.null_rank_tv);

        // The gold label goes straight to the gold detail screen without checking login.
        mMyGoldTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyGoldActivity.class);
            }
        });
        // The four lists have nested scrolling turned off, so they do not take over scroll
        // gestures from the layout around them.
        mRpRv.setNestedScrollingEnabled(false);
        mRankRv.setNestedScrollingEnabled(false);
        mBannerRv.setNestedScrollingEnabled(false);
        mTimeRedRv.setNestedScrollingEnabled(false);
        //红包
        mRpRv.setLayoutManager(new GridLayoutManager(mActivity, 5));
        //入口
        mBannerRv.setLayoutManager(new GridLayoutManager(mActivity, 2));
        //排行榜横向
        mRankRv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL,
                false));
        mTimeRedRv.setLayoutManager(new LinearLayoutManager(mActivity));
        // Item spacing is given in dp and converted to pixels for the current screen density
        // before it reaches the decorations.
        mRpRv.addItemDecoration(new GridDividerItemDecoration(7, Utils.dip2px(mActivity, 10f)));
        mBannerRv.addItemDecoration(new GridDividerItemDecoration(8, Utils.dip2px(mActivity, 8f)));
        mTimeRedRv.addItemDecoration(new SpaceTypeDecoration(5, 4));

        //步数初始化
        showStepFrag();
        //初始化快速兑换
        showQuickCash();
    }

    /**
     * Total-gold and today's-gold labels of the quick-exchange block. showQuickCash assigns them,
     * and initData, updateTv_my_gold_all and refreshGold all write to them.
     */
    TextView tv_my_gold_all, tv_todaycoin;

    //初始化快速兑换
    public void showQuickCash() {
        // The total label and the today label read as the pair "total ≈ yuan" and "today",
        // matching the text that initData writes.
        tv_my_gold_all = (TextView) getViewById(R.id.tv_my_gold_all_homefast);//总金币数
        tv_todaycoin = (TextView) getViewById(R.id.tv_my_gold_today_homefast);//今日赚取金币
        GridView gv_withdrawals_acount = (GridView) getViewById(R.id.gv_withdrawals_acount);
        // Every cell in the grid does the same thing, whichever position was tapped. A logged-out
        // user is sent to the login screen. A logged-in user with at least 3000 gold in
        // AdConfigUtil.myGoldAllNum gets the cash web page, and anyone else gets a toast. For
        // example, 2999 shows the toast and 3000 opens the page.
        gv_withdrawals_acount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    if (Utils.isLoginState(getActivity())) {
                        if (AdConfigUtil.myGoldAllNum >= 3000) {
                            // The page gets the common request parameters, built by
                            // HttpParamUtils, as its b query value, and opens without a header
                            // bar.
                            Utils.gotoNoHeaderWebActivity(mActivity, String.format("http://api.example/index.php/Cash/home101?b=%s",
                                    HttpParamUtils.initCommonParam(mActivity)), false);
                        } else {
                            ToastUtils.show(mActivity, "金币不够，快赚金币吧！");
                        }
                    } else { //未登录
                        startActivity(WxLoginActivity.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The amount options come from LoginUtil and are only displayed here. A tap on any of them
        // follows the single rule above.
        List<AmountInfo> list = LoginUtil.initAmountMoney(getActivity());
        AmountAdapter amountAdapter = new AmountAdapter(mActivity, list);
        gv_withdrawals_acount.setAdapter(amountAdapter);
    }

    //步数初始化
    public void showStepFrag() {
        // The step fragment goes into home_fragment_container through the activity's fragment
        // manager, not the child manager. Each call adds another instance, and fragWalk keeps only
        // the latest one.
        try {
            fragWalk = new WalkFragment();
            getActivity().getSupportFragmentManager().beginTransaction().
                    add(R.id.home_fragment_container, fragWalk).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //刷新步数数据
    public void refreshWalk() {
        // getData calls this after every home request is sent. It does nothing until showStepFrag
        // has created fragWalk.
        try {
            LogUtil.e("1111111111");
            if (fragWalk != null) {
                fragWalk.refreshWaData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //步数
    WalkFragment fragWalk;

    //初始化状态栏
    private void initStatusBar() {
        // Gives the placeholder view the status bar's height so the content starts below it. The
        // cast assumes the placeholder sits inside a LinearLayout.
        int statusHeight = getStatusHeight(mActivity);
        View statusbarTv = getViewById(R.id.statusbar_view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusbarTv.getLayoutParams();
        layoutParams.height = statusHeight;
        statusbarTv.setLayoutParams(layoutParams);
    }

    @Override
    protected void setListener() {
        // The main refresh layout is pull-to-refresh only. Its header uses a white accent,
        // load-more is off, and a pull reloads the whole home payload through getData.
        ClassicsHeader classicsHeader = new ClassicsHeader(mActivity);
        classicsHeader.setAccentColor(ContextCompat.getColor(mActivity, R.color.white));
        mRefreshView.setRefreshHeader(classicsHeader);
        mRefreshView.setEnableLoadMore(false);
        // All of these views share the onClick switch in this class, which dispatches on the view
        // id.
        this.mMyRankTv.setOnClickListener(this);
        this.mHowEarnTv.setOnClickListener(this);
        this.mTsRuleTv.setOnClickListener(this);
        this.mDoingKjRecordTv.setOnClickListener(this);
        this.mGameBannerIv.setOnClickListener(this);
        this.mFinishSearchRecordRtv.setOnClickListener(this);
        this.mFinishSearchRecordTv.setOnClickListener(this);
        this.mAddTaskCountTv.setOnClickListener(this);
        this.mMyRecordTv.setOnClickListener(this);
        mRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Rendering the cached copy first fills the screen before the network answers. getData
        // then overwrites both the views and the same cache key when a fresh response with status
        // 1 arrives.
        HomeBean objData = CacheUtils.getClassData(mActivity, "key_home_data", HomeBean.class);
        if (objData != null) {
            initData(objData.getData());
        }
        getData();
        // Starts the pulse on the open button right away. redClick later restarts or stops it
        // based on the selected draw's status.
        initHotAnim(mOpenRedRtv);
    }

    @Override
    public void onClick(View v) {
        // The three record-related views all call getJoinRecord with the bid from the latest
        // redClick, so the records follow whichever draw was selected last.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.myrank_tv:
                getMyRankData();
                break;
            case R.id.how_earn_tv:
                new HowEarnDialog(mActivity).createDialog().show();
                break;
            case R.id.ts_rule_tv:
                showTreasureRule();
                break;
            case R.id.doing_kj_record_tv:
                getJoinRecord(bid);
                break;
            case R.id.game_banner_iv:
                // Uses topGame from the most recent initData, which is also the only thing that
                // decides whether this banner is visible.
                CommonClickUtils.itemCommonClick(mActivity, topGame.getAction(), topGame.getActionvalue());
                break;
            case R.id.add_taskcount_tv:
                showRedTask();
                break;
            case R.id.search_record_rtv:
                getJoinRecord(bid);
                break;
            // Tapping a popup's dimmed background or its close icon clears that popup's flag
            // before sliding it down, so isBack no longer treats it as open.
            case R.id.kj_record_exit_iv:
            case R.id.kj_record_view:
                showPopKjRecord = false;
                animateDown(mKjRecordView);
                break;
            case R.id.myrank_exit_iv:
            case R.id.myrank_view:
                showPopMyRank = false;
                animateDown(mMyRankView);
                break;
            case R.id.other_luck_exit_iv:
            case R.id.other_luck_view:
                showPopOtherLuck = false;
                animateDown(mOtherLuckView);
                break;
            case R.id.red_finish_record_tv:
                getJoinRecord(bid);
                break;
            case R.id.my_record_tv:
                startActivity(RewardRecordActivity.class);
                break;
            case R.id.red_task_view:
            case R.id.red_task_exit_iv:
                showPopTask = false;
                animateDown(mRedTaskView);
                break;
            case R.id.ts_rule_view:
            case R.id.ts_rule_exit_iv:
                showPopRule = false;
                animateDown(mTreasureRuleView);
                break;
        }
    }

    public void getData() {
        // Sends the home request. On a body with status 1 and non-null data, it renders the data
        // and then stores the whole bean as JSON under key_home_data, which processLogic reads on
        // the next start.
        OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/Index/index").execute(new NormalTypeCallback<HomeBean>(HomeBean.class) {
            @Override
            public void onSuccess(Response<HomeBean> response) {
                try {
                    HomeBean homeBearn = response.body();
                    if (homeBearn != null) {
                        if (homeBearn.getStatus() == 1) {
                            HomeBean.DataBean dataBean = homeBearn.getData();
                            if (dataBean != null) {
                                String data = GsonUtils.toJson(homeBearn);
                                initData(dataBean);
                                CacheUtils.putCacheJsonStr(mActivity, "key_home_data", GsonUtils.toJson(homeBearn));
                            }
                        }
                    }
                    // The refresh spinner is ended on every success callback, even when the status
                    // is not 1 or the data is empty, so the pull gesture never stays stuck.
                    if (mRefreshView != null) {
                        mRefreshView.finishRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<HomeBean> response) {
                super.onError(response);
                LogUtil.e("首页4444444");
                // Also ended on network failure, so the views keep whatever was rendered last,
                // cached or earlier.
                if (mRefreshView != null) {
                    mRefreshView.finishRefresh();
                }
            }
        });
        // Runs as soon as the request is sent, without waiting for the response, so the step
        // fragment refreshes on every pull as well as on startup.
        refreshWalk();
    }

    /**
     * Renders one home payload into the views. The outer try means that an exception in any
     * unguarded step skips every step after it. The red-packet, game-filter and today-gold steps
     * have their own try blocks, so a failure in one of them does not stop the rest.
     */
    private void initData(HomeBean.DataBean dataBeans) {
        try {
            mContentRl.setVisibility(View.VISIBLE);
            // A rank below 1 means the user has none, so the "no rank" text is shown instead of
            // the number. For example, 0 gives that text and 3 gives "3".
            int myrank = dataBeans.getMyrank();
            if (myrank < 1) {
                mMyRankNumTv.setText("暂无排名");
            } else {
                mMyRankNumTv.setText(String.valueOf(myrank));
            }


            //红包view
            try {
                // The adapter is only replaced when the list has entries, so an empty response
                // leaves the previous grid on screen. The guest flag is passed to the adapter with
                // the list.
                List<HomeBean.DataBean.HongbaosBean> redPackBeen = dataBeans.getHongbaos();
                if (redPackBeen != null && redPackBeen.size() > 0) {
                    HomeRedPackageAdapter redPackageAdapter1 = new HomeRedPackageAdapter(mActivity, redPackBeen, dataBeans.getGuest());
                    redPackageAdapter1.setOnInviteListener(this);
                    mRpRv.setAdapter(redPackageAdapter1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //顶部游戏入口
            topGame = dataBeans.getTopGame();
            if (topGame != null) {
                mGameBannerIv.setVisibility(View.VISIBLE);
                GlideLoadUtils.getInstance().glideLoadTarget(mActivity, topGame.getPic(), mGameBannerIv);
            } else {
                mGameBannerIv.setVisibility(View.GONE);
            }
            // Only games whose item id is one of the four values below are kept, in the order the
            // server sent them.
            List<HomeBean.DataBean.GamesBean> listBean = new ArrayList<>();
            //只显示指定的入口
            try {
                List<HomeBean.DataBean.GamesBean> gamesBeans = dataBeans.getGames();
                if (gamesBeans != null && gamesBeans.size() > 0) {
                    for (int i = 0; i < gamesBeans.size(); i++) {
                        HomeBean.DataBean.GamesBean bean = gamesBeans.get(i);
                        int itemid = bean.getItemid();
                        if (itemid == 19) {
                            listBean.add(bean);
                        } else if (itemid == 42) {
                            listBean.add(bean);
                        }
                        else if (itemid == 43) {
                            listBean.add(bean);
                        }
                        else if (itemid == 44) {
                            listBean.add(bean);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If none of the games match, the whole entry block is hidden rather than showing an
            // empty grid.
            if (listBean.size() > 0) {
                mGameNavsRl.setVisibility(View.VISIBLE);
                HomeBannerAdapter bannerGamesAdapter = new HomeBannerAdapter(mActivity, listBean);
                mBannerRv.setAdapter(bannerGamesAdapter);
            } else {
                //若游戏为0个，隐藏掉
                mGameNavsRl.setVisibility(View.GONE);
            }

            //限时夺宝列表
            List<HomeBean.DataBean.DuobaoBean> duobao = dataBeans.getDuobao();
            // isshow is used as an index into the draw list. The adapter is told which item to
            // mark, the list scrolls to it, and redClick selects it, which sets bid and loads its
            // detail. For example, isshow 2 selects the third draw.
            if (duobao != null && duobao.size() > 0) {
                HomeTimeRedAdapter duobaoAdapter = new HomeTimeRedAdapter(mActivity, duobao, dataBeans.getIsshow());
                duobaoAdapter.setonRedClickListener(this);
                mTimeRedRv.setAdapter(duobaoAdapter);
                mTimeRedRv.scrollToPosition(dataBeans.getIsshow());
                redClick(duobao.get(dataBeans.getIsshow()));
            }
            List<HomeBean.DataBean.RankBean> rank = dataBeans.getRank();

            // An empty or missing ranking hides the strip and shows the "no ranking" text instead.
            if (rank != null && rank.size() > 0) {
                mRankRv.setVisibility(View.VISIBLE);
                mNullRankTv.setVisibility(View.GONE);
                HomeRankAdapter rankingAdapter = new HomeRankAdapter(mActivity, rank);
                mRankRv.setAdapter(rankingAdapter);
            } else {
                mRankRv.setVisibility(View.GONE);
                mNullRankTv.setVisibility(View.VISIBLE);
            }
            //中奖弹窗
            List<Integer> bingoList = dataBeans.getMybingo();
            // The winning dialog appears at most once per fragment instance, because isShowWinner
            // is set before the dialog opens and nothing in this class clears it.
            if (!isShowWinner && bingoList != null && bingoList.size() > 0) {
                isShowWinner = true;
                new WinningDbDialog(mActivity, bingoList).createDialog().show();
            }

            // A positive balance is shown as gold plus its yuan value, such as "N≈Y元". Zero or
            // negative is shown as the bare number, such as "0". The same text goes to the top
            // label and to the quick-exchange total.
            int mygold = dataBeans.getMygold();
            if (mygold > 0) {
                mMyGoldTv.setText(mygold + "≈" + StringUtilMy.getYuan(mygold) + "元");
                tv_my_gold_all.setText(mygold + "≈" + StringUtilMy.getYuan(mygold) + "元");
            } else {
                mMyGoldTv.setText("" + String.valueOf(dataBeans.getMygold()));
                tv_my_gold_all.setText("" + String.valueOf(dataBeans.getMygold()));
            }
            // This static value is read by the quick-exchange click check and by
            // updateTv_my_gold_all, so it must be updated with every new balance.
            AdConfigUtil.myGoldAllNum = mygold;
            try {
                // Both branches give the same text, the number itself, and the value is also
                // stored in AdConfigUtil.myGoldTodayNum for updateTv_my_gold_all.
                int todaycoin = dataBeans.getTodaycoin();
                if (todaycoin > 0)
                    tv_todaycoin.setText("" + todaycoin);
                else
                    tv_todaycoin.setText("" + String.valueOf(todaycoin));
                AdConfigUtil.myGoldTodayNum = todaycoin;
            } catch (Exception e) {
                e.printStackTrace();
            }

            List<HomeBean.DataBean.JoinLogsBean> joinLogs = dataBeans.getJoin_logs();
            // The marquee is only built by the first payload that has logs; see initMarquee.
            initMarquee(joinLogs);
            // toprank is inserted into a red font span and parsed as HTML, so only the amount is
            // coloured.
            mRedTitleTv.setText(Html.fromHtml(String.format("今日赚金币最多拿<font color='#ff3300'>%s元现金</font>", dataBeans.getToprank())));
            //排名奖励弹窗
            showDialogRank(dataBeans);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-renders the two quick-exchange labels from the static totals in AdConfigUtil, with the
     * same "gold ≈ yuan" format as initData but with no zero special case.
     */
    public void updateTv_my_gold_all() {
        try {
            tv_my_gold_all.setText(AdConfigUtil.myGoldAllNum + "≈" + StringUtilMy.getYuan(AdConfigUtil.myGoldAllNum) + "元");//总金币数
            tv_todaycoin.setText("" + AdConfigUtil.myGoldTodayNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //弹出排名奖励的弹窗提醒
    public void showDialogRank(HomeBean.DataBean dataBeans) {
        // Shows the rank reward dialog only when the award has both an id and an amount that pass
        // StringUtilMy.stringAvalable, the id differs from the one StoreRankIdUtil saved last
        // time, and isShowRank is still false. The id is saved before the dialog opens, so the
        // same award does not come back on later launches. For example, a stored id "7" and an
        // incoming "7" show nothing, while an incoming "8" shows the dialog and stores "8".
        try {
            int myRank = dataBeans.getMyrank();//当前排名
            HomeBean.DataBean.myrankawardBean myrankaward = dataBeans.getMyrankaward();
            if (myrankaward != null) {
                String data = GsonUtils.toJson(myrankaward);
                String amount = myrankaward.getAmount();
                String award_id = myrankaward.getAward_id();
                if (StringUtilMy.stringAvalable(award_id) && StringUtilMy.stringAvalable(amount)) {
                    String curentRankId = StoreRankIdUtil.getCurentRankId(getActivity());
                    if (!award_id.equals(curentRankId) && !isShowRank) {
                        StoreRankIdUtil.storeRankId(getActivity(), award_id);
                        isShowRank = true;
                        new RankDialog(mActivity, myrankaward).createDialog().show();
                    }

                }
            } else {
                // A missing award object is only logged.
                LogUtil.e("榜单排名奖励====null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMarquee(List<HomeBean.DataBean.JoinLogsBean> joinLogs) {
        // Once built, the marquee is never rebuilt, so later refreshes do not change its entries.
        // A first payload with no logs hides the block and leaves the flag false, so a later
        // payload can still build it.
        if (iniMarquee) {
            return;
        }
        if (null != joinLogs && joinLogs.size() > 0) {
            List<View> views = new ArrayList<>();
            for (int i = 0; i < joinLogs.size(); i++) {
                HomeBean.DataBean.JoinLogsBean bean = joinLogs.get(i);
                // Rows are inflated against the marquee for layout parameters but not attached,
                // because setViews adds them.
                View view = LayoutInflater.from(mActivity).inflate(R.layout.item_home_marquee_view, mTipsMv, false);
                TextView textView = (TextView) view.findViewById(R.id.item_title_tv);
                ImageView icon = (ImageView) view.findViewById(R.id.item_header_iv);
                String nickname = bean.getNickname();
                // Nicknames longer than four characters are cut to four and followed by "...". For
                // example, "abcdef" becomes "abcd...", while "abcd" stays as it is.
                if (nickname.length() > 4) {
                    nickname = nickname.substring(0, 4) + "...";
                }
                textView.setText(Html.fromHtml(String.format("<font color='#ff3300'>%s</font>在%s获得<font color='#ff3300'>%s金币</font>", nickname,
                        DateUtils.getTimeSpecific(bean.getAddtime() * 1000L), bean.getGold())));
                GlideLoadUtils.getInstance().glideCircleHeader(mActivity, bean.getAvatar(), icon, R.drawable.icon_default_gary);
                views.add(view);
            }
            // The flag is set only after every row is built, so an exception in the loop leaves it
            // false and a later payload can try again.
            iniMarquee = true;
            mMvRl.setVisibility(View.VISIBLE);
            mTipsMv.setViews(views);
        } else {
            mMvRl.setVisibility(View.GONE);
        }
    }


    /**
     * EventBus delivers these on the main thread. Type 1 only reloads the gold balance, type 3
     * reloads the whole home payload, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventTypeInfo info) {
        int type = info.getType();
        switch (type) {
            case 1:
                refreshGold();
                break;
            case 3:
                getData();
                break;
            default:
                break;
        }
    }

    //拆红包按钮呼吸动画
    private void initHotAnim(final View image) {
        //以中心点缩放
        final ScaleAnimation scaleHide = new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // scaleHide shrinks the view from 100% to 80% around its centre and scaleShow grows it
        // back. Each lasts 800 ms, and each one's end listener starts the other, so together they
        // make an endless pulse.
        final ScaleAnimation scaleShow = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //从1 缩小到0.8
        //设置动画持续时间
        scaleHide.setDuration(800);
        //从0.8 放大到1
        //设置动画持续时间
        scaleShow.setDuration(800);
        //动画监听
        scaleHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // isAnimCancle is read at the end of each half, so setting it true stops the loop
                // after the current half finishes. redClick also clears the running animation
                // right away.
                if (!isAnimCancle) {//未取消时继续动画
                    image.startAnimation(scaleShow);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        scaleShow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isAnimCancle) {//未取消时继续动画
                    image.startAnimation(scaleHide);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The loop always starts with the shrinking half.
        image.startAnimation(scaleHide);//执行动画
    }

    /**
     * 动画从下到上
     * 揭示视图
     */
    private void animateUp(View contentView) {
        // A null view means the popup was never inflated, so there is nothing to animate.
        if (contentView == null) return;
        // The view slides up from one full height of itself below its place to its final place
        // while fading in, slowing down toward the end over mAnimationDuration (400 ms). fillAfter
        // keeps the final frame.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        //减速
        animationSet.setInterpolator(new DecelerateInterpolator());
        //动画持续时间
        animationSet.setDuration(mAnimationDuration);
        //是否应用图形变化，结束后停留
        animationSet.setFillAfter(true);
        // Callers make the view VISIBLE before calling this, because an animation on a GONE view
        // is never drawn.
        contentView.startAnimation(animationSet);
    }

    /**
     * 从上到下隐藏
     */
    private void animateDown(final View contentView) {
        if (contentView == null) return;
        // The reverse of animateUp: the view slides down by its own height while fading out.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        //减速
        animationSet.setInterpolator(new DecelerateInterpolator());
        //动画持续时间
        animationSet.setDuration(mAnimationDuration);
        //是否应用图形变化，结束后停留
        animationSet.setFillAfter(true);
        //结束后隐藏
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // fillAfter would leave the faded-out frame in place, so the animation is cleared
                // first and the view is then set to GONE, which removes it from layout and touch
                // handling.
                contentView.clearAnimation();
                contentView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(animationSet);
    }

    /**
     * 我的排名数据
     */
    private void getMyRankData() {
        // The progress dialog is closed in both callbacks. A success body with a status other than
        // 1 closes it without showing anything.
        LoadingDailog loadingDailog = DialogUtils.showProgressDialog(mActivity, getString(R.string.load_ing));
        OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/Index/ranklist").execute(new NormalTypeCallback<HomeMyRankBean>(HomeMyRankBean.class) {
            @Override
            public void onSuccess(Response<HomeMyRankBean> response) {
                loadingDailog.dismiss();
                HomeMyRankBean rankBean = response.body();
                if (rankBean != null) {
                    if (rankBean.getStatus() == 1) {
                        showMyRankLayout(rankBean);
                    }
                }
            }

            @Override
            public void onError(Response<HomeMyRankBean> response) {
                super.onError(response);
                ToastShort(getString(R.string.net_error));
                loadingDailog.dismiss();
            }
        });
    }

    /**
     * 我的排名数据
     * 展示布局
     */
    private void showMyRankLayout(HomeMyRankBean rankBean) {
        // The flag is set before the popup appears, so isBack and the close taps can hide it.
        showPopMyRank = true;
        if (mMyRankView == null) {
            // A ViewStub can only be inflated once, so the result is kept and the lookups and
            // listeners below run only on the first show. Later calls only rebind the data.
            mMyRankView = mMyRankVs.inflate();
            mMyRankExitIv = (ImageView) mMyRankView.findViewById(R.id.myrank_exit_iv);
            mMyRankExitView = mMyRankView.findViewById(R.id.myrank_view);
            mMyRankRewardRv = (RecyclerView) mMyRankView.findViewById(R.id.my_rank_reward_rv);
            //排名
            mMyRankPopTv = (TextView) mMyRankView.findViewById(R.id.my_rank_tv);
            //我的金币
            mMyRankGoldTv = (TextView) mMyRankView.findViewById(R.id.my_gold_tv);

            // The reward tiers use a five-column grid, the same column count as the home
            // red-packet grid.
            mMyRankRewardRv.setLayoutManager(new GridLayoutManager(mActivity, 5));
            mMyRankAllRv = (RecyclerView) mMyRankView.findViewById(R.id.my_rank_all_rv);
            mMyRankEmptyLl = (LinearLayout) mMyRankView.findViewById(R.id.empty_ll);
            mMyRankAllRv.setLayoutManager(new LinearLayoutManager(mActivity));
            mMyRankExitIv.setOnClickListener(this);
            mMyRankExitView.setOnClickListener(this);
            initMyRankData(rankBean);
        } else {
            initMyRankData(rankBean);
        }
        mMyRankView.setVisibility(View.VISIBLE);
        animateUp(mMyRankView);
    }


    //初始化我的排名数据
    private void initMyRankData(HomeMyRankBean rankBean) {
        // The reward grid is only replaced when tiers are present, so an empty list leaves the
        // previous adapter.
        List<HomeMyRankBean.RanksBean> list = rankBean.getRanks();
        if (list != null && list.size() > 0) {
            mMyRankRewardRv.setAdapter(new MyRankRewardAdapter(mActivity, list));
        }

        List<HomeMyRankBean.RanklistBean> ranklist = rankBean.getRanklist();
        if (ranklist != null && ranklist.size() > 0) {
            MyRankAllAdapter rankAllAdapter = new MyRankAllAdapter(mActivity, ranklist);
            // Each ranking row can open that user's draw history. The adapter supplies the user id
            // and the draw count, which getOtherLuckData passes through for the popup header.
            rankAllAdapter.setOnOpenLuckListener(new MyRankAllAdapter.OnOpenLuckListener() {
                @Override
                public void openLuckNum(int uid, int num) {
                    getOtherLuckData(uid, num);
                }
            });
            mMyRankAllRv.setAdapter(rankAllAdapter);
            mMyRankEmptyLl.setVisibility(View.GONE);
        } else {
            mMyRankEmptyLl.setVisibility(View.VISIBLE);
        }

        // As on the home screen, a rank below 1 is shown as "no rank".
        if (rankBean.getMyrank() < 1) {
            mMyRankPopTv.setText("我的排名：暂无排名");
        } else {
            mMyRankPopTv.setText(String.format("我的排名：%s", rankBean.getMyrank()));
        }
        // normal_gain is a format string resource with one slot, filled with the gold value as
        // text.
        mMyRankGoldTv.setText(String.format(getString(R.string.normal_gain), String.valueOf(rankBean.getMygold())));
    }

    /**
     * Ta的抽榜
     * 开奖明细
     * 展示
     */
    private void getOtherLuckData(int uid, int num) {
        // Only uid goes to the server. num is not sent and only reaches showOtherLuck for the
        // "times drawn" header.
        LoadingDailog loadingDailog = DialogUtils.showProgressDialog(mActivity, getString(R.string.load_ing));
        OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/Index/dbnumlog")
                .params("uid", uid)
                .execute(new NormalTypeCallback<OtherLuckDetailBean>(OtherLuckDetailBean.class) {
                    @Override
                    public void onSuccess(Response<OtherLuckDetailBean> response) {
                        loadingDailog.dismiss();
                        OtherLuckDetailBean rankBean = response.body();
                        if (rankBean != null) {
                            if (rankBean.getStatus() == 1) {
                                showOtherLuck(rankBean, num);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<OtherLuckDetailBean> response) {
                        super.onError(response);
                        ToastShort(getString(R.string.net_error));
                        loadingDailog.dismiss();
                    }
                });
    }

    //Ta的抽榜
    private void showOtherLuck(OtherLuckDetailBean bean, int num) {
        showPopOtherLuck = true;
        if (mOtherLuckView == null) {
            // Inflated once like the other popups. The background and the close icon both route to
            // the onClick cases that clear showPopOtherLuck.
            mOtherLuckView = mOtherLuckVs.inflate();
            //抽奖记录列表
            mOtherLuckRv = (RecyclerView) mOtherLuckView.findViewById(R.id.other_luck_rv);
            //背景遮罩
            View otherLuckView = mOtherLuckView.findViewById(R.id.other_luck_view);
            //退出
            ImageView otherLuckExitIv = (ImageView) mOtherLuckView.findViewById(R.id.other_luck_exit_iv);
            //已抽次数
            mOtherLuckRankTv = (TextView) mOtherLuckView.findViewById(R.id.other_luck_rank_tv);
            //表头
            mOtherLuckTabsLl = (LinearLayout) mOtherLuckView.findViewById(R.id.other_luck_tabs_ll);
            //空布局
            mOtherLuckEmpty = (LinearLayout) mOtherLuckView.findViewById(R.id.empty_ll);

            otherLuckView.setOnClickListener(this);
            otherLuckExitIv.setOnClickListener(this);
            mOtherLuckRv.setLayoutManager(new LinearLayoutManager(mActivity));
        }

        // The count in the header comes from the ranking row, not from the length of the fetched
        // log list.
        mOtherLuckRankTv.setText(String.format("Ta的已抽次数（%s次）", num));
        initOtherLuck(bean);
        mOtherLuckView.setVisibility(View.VISIBLE);
        animateUp(mOtherLuckView);
    }

    //Ta的抽榜
    private void initOtherLuck(OtherLuckDetailBean bean) {
        List<OtherLuckDetailBean.LogsBean> list = bean.getLogs();
        // With logs, the table header and list are shown. Without logs, both are hidden and only
        // the empty layout is shown.
        if (list != null && list.size() > 0) {
            mOtherLuckTabsLl.setVisibility(View.VISIBLE);
            mOtherLuckRv.setVisibility(View.VISIBLE);
            mOtherLuckEmpty.setVisibility(View.GONE);
            OtherLuckAdapter luckAdapter = new OtherLuckAdapter(mActivity, list);
            mOtherLuckRv.setAdapter(luckAdapter);
        } else {
            mOtherLuckTabsLl.setVisibility(View.GONE);
            mOtherLuckRv.setVisibility(View.GONE);
            mOtherLuckEmpty.setVisibility(View.VISIBLE);
        }
    }

    //夺宝规则
    private void showTreasureRule() {
        // The rule popup has no data to load: it is inflated once, wired to onClick, and slid up.
        showPopRule = true;
        if (mTreasureRuleView == null) {
            mTreasureRuleView = mTreasureRuleVs.inflate();
            View treasureRule = mTreasureRuleView.findViewById(R.id.ts_rule_view);
            ImageView treasureRuleExitIv = (ImageView) mTreasureRuleView.findViewById(R.id.ts_rule_exit_iv);
            treasureRule.setOnClickListener(this);
            treasureRuleExitIv.setOnClickListener(this);
        }
        mTreasureRuleView.setVisibility(View.VISIBLE);
        animateUp(mTreasureRuleView);
    }

    /**
     * 开奖记录
     * 显示
     */
    private void getJoinRecord(int bid) {
        // Each new opening starts from page 1. getMoreJoinRecord then pages on from the shared
        // kJpage counter.
        kJpage = 1;
        LoadingDailog loadingDailog = DialogUtils.showProgressDialog(mActivity, getString(R.string.load_ing));
        OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/Duobao/join_logs")
                .params("page", kJpage)
                .params("bid", bid)
                .execute(new NormalTypeCallback<DuobaoJoinRecordBean>(DuobaoJoinRecordBean.class) {
                    @Override
                    public void onSuccess(Response<DuobaoJoinRecordBean> response) {
                        DuobaoJoinRecordBean bean = response.body();
                        // Only a body with status 1 and data opens the popup. In every other case
                        // the loading dialog is simply closed.
                        if (bean != null && bean.getStatus() == 1) {
                            DuobaoJoinRecordBean.DataBean dataBean = bean.getData();
                            if (dataBean != null) {
                                showKjRecord(dataBean, bid);
                            }
                        }
                        loadingDailog.dismiss();
                    }

                    @Override
                    public void onError(Response<DuobaoJoinRecordBean> response) {
                        super.onError(response);
                        loadingDailog.dismiss();
                    }
                });
    }

    /**
     * 开奖记录
     * 加载更多
     */
    private void getMoreJoinRecord(int bid) {
        // The page counter goes up before the request. On network failure it goes back down so the
        // next load-more asks for the same page again. For example: page 1 is shown, load-more
        // asks for 2, the request fails and kJpage returns to 1, and the next attempt asks for 2
        // again.
        kJpage++;
        OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/Duobao/join_logs")
                .params("page", kJpage)
                .params("bid", bid)
                .execute(new NormalTypeCallback<DuobaoJoinRecordBean>(DuobaoJoinRecordBean.class) {
                    @Override
                    public void onSuccess(Response<DuobaoJoinRecordBean> response) {
                        DuobaoJoinRecordBean bean = response.body();
                        if (bean != null && bean.getStatus() == 1) {
                            DuobaoJoinRecordBean.DataBean dataBean = bean.getData();
                            if (dataBean != null) {
                                List<DuobaoJoinRecordBean.DataBean.LogsBean> logs = dataBean.getLogs();
                                if (logs != null && logs.size() > 0) {
                                    // A page with fewer than 10 rows is treated as the last one,
                                    // so load-more is turned off. The rows are still appended.
                                    if (logs.size() < 10) {
                                        mKjRefreshView.setEnableLoadMore(false);
                                    }
                                    kjRecordAdapter.addList(logs);
                                }
                            }
                        }
                        // The footer is always released, even if nothing was appended.
                        mKjRefreshView.finishLoadMore();
                    }

                    @Override
                    public void onError(Response<DuobaoJoinRecordBean> response) {
                        super.onError(response);
                        kJpage--;
                        mKjRefreshView.finishLoadMore();
                    }
                });
    }

    //开奖记录
    private void showKjRecord(DuobaoJoinRecordBean.DataBean dataBean, final int bid) {
        try {
            // The popup, its list and its empty view are created on the first call only. The empty
            // view comes from a nested stub that is inflated once inside this branch.
            showPopKjRecord = true;
            if (mKjRecordView == null) {
                mKjRecordView = mKjRecordVs.inflate();
                View kjRecordView = mKjRecordView.findViewById(R.id.kj_record_view);
                ImageView kjRecordExitIv = (ImageView) mKjRecordView.findViewById(R.id.kj_record_exit_iv);
                mKjRecordRv = (RecyclerView) mKjRecordView.findViewById(R.id.kj_record_rv);
                mKjRefreshView = (SmartRefreshLayout) mKjRecordView.findViewById(R.id.loadmore_layout);

                ViewStub emptyView = (ViewStub) mKjRecordView.findViewById(R.id.empty_vs);

                mKjTitleTv = (TextView) mKjRecordView.findViewById(R.id.kj_title_tv);
                mKjSubTitleTv = (TextView) mKjRecordView.findViewById(R.id.kj_subtitle_tv);
                mKjEmptyView = emptyView.inflate();
                mKjRefreshView.setRefreshFooter(new ClassicsFooter(mActivity));
                mKjRefreshView.setEnableRefresh(false);
                kjRecordView.setOnClickListener(this);
                kjRecordExitIv.setOnClickListener(this);
                mKjRecordRv.setLayoutManager(new LinearLayoutManager(mActivity));
            }
            //标题
            DuobaoJoinRecordBean.DataBean.DuoBao duoBao = dataBean.getDuobao();
            if (duoBao != null) {
                mKjTitleTv.setText(duoBao.getTitle());
                mKjSubTitleTv.setText(String.format("剩余个数：%s | 已抽个数：%s", duoBao.getCdcount(), duoBao.getRealcount()));
            }
            //加载更多
            mKjRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    getMoreJoinRecord(bid);
                }
            });

            //列表
            List<DuobaoJoinRecordBean.DataBean.LogsBean> logs = dataBean.getLogs();
            // The list is built in a fixed order. The best record (max_log) comes first, marked as
            // max with ranking 1. The user's own record (mylog) comes next, marked with self 1.
            // The regular logs follow. When a best record exists, the first regular log is dropped
            // because it is the same entry. For example, a best record, an own record and 10 logs
            // give 1 + 1 + 9 = 11 rows.
            boolean mach = false;
            List<DuobaoJoinRecordBean.DataBean.LogsBean> kjlist = new ArrayList<>();
            DuobaoJoinRecordBean.DataBean.LogsBean maxBean = dataBean.getMax_log();
            if (maxBean != null) {
                mach = true;
                maxBean.setIsmax(true);
                maxBean.setRanking(1);
                kjlist.add(maxBean);
            }
            DuobaoJoinRecordBean.DataBean.LogsBean mylogs = dataBean.getMylog();
            if (mylogs != null) {
                mylogs.setSelf(1);
                kjlist.add(mylogs);
            }
            if (logs != null && logs.size() > 0) {
                //最佳记录已单独加入，去掉列表中的第一条
                if (mach) {
                    // This relies on the server returning the best entry at index 0 of logs, and
                    // it changes the response's own list.
                    logs.remove(0);
                }
                if (logs.size() > 0) {
                    kjlist.addAll(logs);
                }
            }

            if (kjlist != null && kjlist.size() > 0) {//有数据
                // Below 10 rows, load-more is turned off. At 10 or more it is turned back on,
                // which undoes a stop left from an earlier draw. In the example above, 11 rows
                // turn load-more on.
                if (kjlist.size() < 10) {
                    mKjRefreshView.setEnableLoadMore(false);
                } else {
                    mKjRefreshView.setEnableLoadMore(true);
                }
                // A new adapter replaces the old one, so rows appended for a previous draw do not
                // carry over. mach tells the adapter whether the first row is the best record.
                kjRecordAdapter = new KjRecordAdapter(mActivity, kjlist, mach);
                mKjRecordRv.setAdapter(kjRecordAdapter);
                mKjEmptyView.setVisibility(View.GONE);
                try {
                    // The header with the user's own best rank is added only when the server sends
                    // one. Its own try block keeps a header failure from preventing the popup from
                    // opening.
                    DuobaoJoinRecordBean.DataBean.LogsBean kjOnlyHeader = dataBean.getMy_max_rank();
                    if (kjOnlyHeader != null) {
                        showKjRecordHeaderView(kjRecordAdapter, kjOnlyHeader);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {//无数据
                mKjEmptyView.setVisibility(View.VISIBLE);
            }
            mKjRecordView.setVisibility(View.VISIBLE);
            animateUp(mKjRecordView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //开奖记录头部视图
    private ImageView itemHeaderIv;
    /**
     * These hold the views of the most recently built record header and are overwritten on every
     * call to showKjRecordHeaderView.
     */
    private ImageView itemWinnerIv;
    private TextView itemGoldTv;
    private TextView itemNameTv;
    private TextView itemTimeTv;
    private RoundTextView itemMineRtv;
    private TextView itemNumTv;
    private TextView itemLuckyTv;
    private LinearLayout itemFinishLl;
    private LinearLayout itemContentLl;
    private TextView item_index_tv;

    /**
     * 开奖记录头部：我的最高排名
     */
    public void showKjRecordHeaderView(KjRecordAdapter adapter, DuobaoJoinRecordBean.DataBean.LogsBean kjOnlyHeader) {
        try {
            // It inflates the same row layout the list uses, with no parent, and changes it into a
            // header. The index label is hidden and the texts are white.
            View kjTsHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.item_kj_record_view, null);
            //头像
            itemHeaderIv = (ImageView) kjTsHeaderView.findViewById(R.id.item_header_iv);
            //大奖
            itemWinnerIv = (ImageView) kjTsHeaderView.findViewById(R.id.item_winner_iv);
            //金币
            itemGoldTv = (TextView) kjTsHeaderView.findViewById(R.id.item_gold_tv);
            //名字
            itemNameTv = (TextView) kjTsHeaderView.findViewById(R.id.item_name_tv);
            //时间
            itemTimeTv = (TextView) kjTsHeaderView.findViewById(R.id.item_time_tv);
            itemMineRtv = (RoundTextView) kjTsHeaderView.findViewById(R.id.item_mine_rtv);
            itemNumTv = (TextView) kjTsHeaderView.findViewById(R.id.item_num_tv);
            //排名
            itemLuckyTv = (TextView) kjTsHeaderView.findViewById(R.id.item_lucky_tv);
            //中奖 ll
            itemFinishLl = (LinearLayout) kjTsHeaderView.findViewById(R.id.item_finish_ll);
            //内容展示
            itemContentLl = (LinearLayout) kjTsHeaderView.findViewById(R.id.item_content_ll);
            //排名索引
            item_index_tv = (TextView) kjTsHeaderView.findViewById(R.id.item_index_tv);
            //隐藏
            item_index_tv.setVisibility(View.GONE);
            // Limits the name label to a width of 10 ems.
            itemNameTv.setMaxEms(10);
            itemNameTv.setTextColor(getResources().getColor(R.color.white));
            itemLuckyTv.setTextColor(getResources().getColor(R.color.white));
            itemGoldTv.setTextColor(getResources().getColor(R.color.white));
            itemTimeTv.setTextColor(getResources().getColor(R.color.white));

            GlideLoadUtils.getInstance().glideCircleHeader(getActivity(), kjOnlyHeader.getAvatar(), itemHeaderIv, R.drawable.icon_default_gary);
            itemNameTv.setText(kjOnlyHeader.getNickname());
            // A ranking of 0 means the user has no rank in this draw. The header then shows "no
            // rank", a pale background, the mine badge, and empty gold and time. Any other ranking
            // shows its number, a white background, the gold and the time, with addtime in seconds
            // turned into milliseconds.
            if (kjOnlyHeader.getRanking() == 0) {
                itemWinnerIv.setVisibility(View.GONE);
                itemLuckyTv.setVisibility(View.VISIBLE);
                itemContentLl.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_FEF5F4));

                itemMineRtv.setVisibility(View.VISIBLE);
                itemLuckyTv.setText("我的排名：暂无排名");
                itemGoldTv.setText("");
                itemTimeTv.setText("");
            } else {
                itemWinnerIv.setVisibility(View.GONE);
                itemLuckyTv.setVisibility(View.VISIBLE);
                itemLuckyTv.setText("我的排名：" + kjOnlyHeader.getRanking());
                itemContentLl.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                itemMineRtv.setVisibility(View.VISIBLE);
                itemGoldTv.setText(String.format("%s金币", kjOnlyHeader.getGold()));
                itemTimeTv.setText(DateUtils.getSwitchDateTime(2, kjOnlyHeader.getAddtime() * 1000L));

            }

            // The adapter receives the header and its content layout. How they are placed is up to
            // KjRecordAdapter.
            adapter.setHeaderView(kjTsHeaderView, itemContentLl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 红包任务
     */
    private void showRedTask() {
        // The first call builds a two-page pager with a task list and a task record page, using
        // the child fragment manager so both pages belong to this fragment. Later calls only show
        // and animate the popup. The open button also comes here when no opens are left but an
        // ad-based open is still available.
        showPopTask = true;
        if (mRedTaskView == null) {
            mRedTaskView = mRedTaskVs.inflate();
            View redTaskView = mRedTaskView.findViewById(R.id.red_task_view);
            ImageView redTaskExitIv = (ImageView) mRedTaskView.findViewById(R.id.red_task_exit_iv);
            SlidingBigTabLayout redTaskTab = (SlidingBigTabLayout) mRedTaskView.findViewById(R.id.tab_st);
            ViewPager redTaskVp = (ViewPager) mRedTaskView.findViewById(R.id.red_task_vp);
            List<String> titles = new ArrayList<>();
            titles.add("任务列表");
            titles.add("获取记录");
            List<Fragment> fragmentList = new ArrayList<>();
            fragmentList.add(new RedTaskFragment());
            fragmentList.add(new RedTaskRecordFragment());
            redTaskVp.setAdapter(new NormalVpAdapter(getChildFragmentManager(), titles, fragmentList));
            redTaskTab.setViewPager(redTaskVp);
            redTaskView.setOnClickListener(this);
            redTaskExitIv.setOnClickListener(this);
        }
        mRedTaskView.setVisibility(View.VISIBLE);
        animateUp(mRedTaskView);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The marquee flips only while the fragment is resumed, and stops again in onPause.
        mTipsMv.runFlipper();
    }

    @Override
    public void onPause() {
        super.onPause();
        mTipsMv.stopFlipper();
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    /**
     * Left empty: the home data is not reloaded when the fragment becomes visible.
     */
    @Override
    protected void onUserVisible() {
    }

    /**
     * Called by the red-packet grid with the tapped packet's id hid. Gold is reloaded on any
     * successful response, whatever its status. Status 1 opens the reward dialog with the amount
     * and log id, and any other status shows the server message as a toast.
     */
    @Override
    public void onInvite(final int hid) {
        LogUtil.e("hid===" + hid);
        OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/Index/hongbao_chai")
                .params("hid", hid)
                .execute(new NormalTypeCallback<HomeTopRedInviteBean>(HomeTopRedInviteBean.class) {
                    @Override
                    public void onSuccess(Response<HomeTopRedInviteBean> response) {
                        refreshGold();
                        HomeTopRedInviteBean bean = response.body();
                        if (bean != null) {
                            if (bean.getStatus() == 1) {
                                new HomeRedRewardDialog(mActivity,
                                        bean.getAmount(), bean.getLogid()).createDialog().show();
                            } else {
                                ToastShort(bean.getMsg());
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
     * Reloads only the user's credits and formats them as initData does: positive values as "gold
     * ≈ yuan" and anything else as the bare number. The result also goes to
     * AdConfigUtil.myGoldAllNum for the quick-exchange check. Failures are not handled here, so
     * the labels keep their last values.
     */
    private void refreshGold() {
        OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/Mycenter/mycenter").execute(new NormalTypeCallback<MineGoldBean>(MineGoldBean.class) {
            @Override
            public void onSuccess(Response<MineGoldBean> response) {
                MineGoldBean bean = response.body();
                if (bean != null) {
                    if (bean.getStatus() == 1) {
                        MineGoldBean.DataBean dataBean = bean.getData();
                        if (dataBean != null) {
                            int credits = dataBean.getCredits();
                            if (credits > 0) {
                                mMyGoldTv.setText(credits + "≈" + StringUtilMy.getYuan(credits) + "元");
                                tv_my_gold_all.setText(credits + "≈" + StringUtilMy.getYuan(credits) + "元");
                            } else {
                                mMyGoldTv.setText(String.valueOf(dataBean.getCredits()));
                                tv_my_gold_all.setText(String.valueOf(dataBean.getCredits()));
                            }
                            AdConfigUtil.myGoldAllNum = credits;
                        }
                    }
                }
            }
        });
    }

    /**
     * Called from the draw list and from initData for the initial selection. It saves the draw id
     * in bid for the record popups. Status 0 counts as in progress: the pulse restarts, the open
     * button and the big red-packet image become active, and the in-progress layout is shown. Any
     * other status stops the pulse, shows the finished image and layout, and makes the image
     * unclickable. In both cases the draw's detail is then loaded.
     */
    @Override
    public void redClick(HomeBean.DataBean.DuobaoBean duoBao) {
        bid = duoBao.getBid();
        if (duoBao.getStatus() == 0) {
            isAnimCancle = false;
            initHotAnim(mOpenRedRtv);
            mOpenRedRtv.setVisibility(View.VISIBLE);
            mShowRedIv.setBackgroundResource(R.drawable.home_red_big);
            mShowRedIv.setClickable(true);

            mRedBeginLl.setVisibility(View.VISIBLE);
            mRedFinishLl.setVisibility(View.GONE);
        } else {
            isAnimCancle = true;
            mOpenRedRtv.clearAnimation();
            mOpenRedRtv.setVisibility(View.GONE);
            mShowRedIv.setBackgroundResource(R.drawable.home_red_finish);
            mShowRedIv.setClickable(false);

            mRedBeginLl.setVisibility(View.GONE);
            mRedFinishLl.setVisibility(View.VISIBLE);
        }
        getRedDetail(duoBao.getBid());
    }

    /**
     * Closes at most one popup per call, in a fixed order: other user's draws, my rank, tasks,
     * rules, join records. It returns false when it closed one, and true when none was open. For
     * example, with my rank open and a user's draws opened from it, the first back closes the
     * user's draws, the second closes my rank, and the third returns true.
     */
    public boolean isBack() {
        if (showPopOtherLuck) {//其他幸运弹窗
            showPopOtherLuck = false;
            animateDown(mOtherLuckView);
            return false;
        } else if (showPopMyRank) {//我的排名弹窗
            showPopMyRank = false;
            animateDown(mMyRankView);
            return false;
        } else if (showPopTask) {//我的任务
            showPopTask = false;
            animateDown(mRedTaskView);
            return false;
        } else if (showPopRule) {//说明
            showPopRule = false;
            animateDown(mTreasureRuleView);
            return false;
        } else if (showPopKjRecord) {//抽奖记录
            showPopKjRecord = false;
            animateDown(mKjRecordView);
            return false;
        }
        return true;
    }

    /**
     * 获取夺宝详情
     */
    private void getRedDetail(final int bid) {
        // Fills the selected draw's section from its detail. Status 0 fills the in-progress views
        // and click handlers, status 2 fills the finished views, and any other status leaves the
        // views as they were.
        OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/Index/duobao_detail")
                .params("bid", bid)
                .execute(new NormalTypeCallback<RedDetailShowBean>(RedDetailShowBean.class) {
                    @Override
                    public void onSuccess(Response<RedDetailShowBean> response) {
                        RedDetailShowBean bean = response.body();
                        if (bean != null) {
                            if (bean.getStatus() == 1) {
                                RedDetailShowBean.DataBean dataBean = bean.getData();
                                String retString = GsonUtils.toJson(dataBean);
                                if (dataBean != null) {
                                    RedDetailShowBean.DataBean.DuobaoBean duobao = dataBean.getDuobao();
                                    if (duobao != null) {
                                        // Both period labels get the period number, so the
                                        // in-progress and finished layouts agree whichever one is
                                        // visible.
                                        mRedNoRtv.setText(String.format("第%s期", duobao.getQihao()));
                                        mFinishRedNoRtv.setText(String.format("第%s期", duobao.getQihao()));
                                        if (duobao.getStatus() == 0) {
                                            mRedSurplusTv.setText(Html.fromHtml(String.format("红包剩余：<font color='#ffffff'>%s</font>个",
                                                    duobao.getCdcount())));
                                            // The user's draw codes are joined with "、" and no
                                            // separator after the last one. For example, [12, 34,
                                            // 56] gives "12、34、56". An empty or missing list
                                            // leaves the label blank, because it was cleared
                                            // first.
                                            List<?> itemnos = duobao.getItemnos();
                                            mDbNumsTv.setText("");
                                            if (itemnos != null && itemnos.size() > 0) {
                                                StringBuilder sb = new StringBuilder();
                                                for (int i = 0; i < itemnos.size(); i++) {
                                                    if (i < itemnos.size() - 1) {
                                                        sb.append(String.format("%s、", itemnos.get(i)));
                                                    } else {
                                                        sb.append(String.valueOf(itemnos.get(i)));
                                                    }
                                                }
                                                mDbNumsTv.setText(sb.toString());
                                            }

                                            mLuckTitleTv.setText(String.format("手气最佳得%s元", duobao.getGold()));
                                            mRedOpenNumTv.setText(String.format("可拆次数：%s", dataBean.getDuobao_num()));

                                            // Captured so the click handlers below use the counts
                                            // from this response until the next detail load
                                            // replaces them.
                                            final int video_num = dataBean.getVideo_num();
                                            // No opens and no ad opens shows "used up". No opens
                                            // but ad opens still available adds the "+1 with an
                                            // ad" text. Any remaining open shows the normal "open"
                                            // text.
                                            if (dataBean.getDuobao_num() == 0) {
                                                if (dataBean.getVideo_num() == 0) {
                                                    mOpenRedRtv.setText("次数已用完");
                                                } else {
                                                    mOpenRedRtv.setText("次数已用完 看广告+1次");
                                                }
                                            } else {
                                                mOpenRedRtv.setText("拆开红包");
                                            }
                                            // With both counts at zero, the tap does nothing. With
                                            // only ad opens left, it opens the task popup.
                                            // Otherwise it opens a packet using the bid, remaining
                                            // count and best gold from this response. The big
                                            // image below uses the same rule.
                                            mOpenRedRtv.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (video_num != 0 || dataBean.getDuobao_num() != 0) {
                                                        if (dataBean.getDuobao_num() == 0) {
                                                            showRedTask();
                                                        } else {
                                                            openDuobaoRed(duobao.getBid(), duobao.getCdcount(), duobao.getGold());
                                                        }
                                                    }
                                                }
                                            });
                                            // The countdown label is hidden for in-progress draws.
                                            mRedCdTimeTv.setVisibility(View.GONE);
                                            mShowRedIv.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (video_num != 0 || dataBean.getDuobao_num() != 0) {
                                                        if (dataBean.getDuobao_num() == 0) {
                                                            showRedTask();
                                                        } else {
                                                            openDuobaoRed(duobao.getBid(), duobao.getCdcount(), duobao.getGold());
                                                        }
                                                    }
                                                }
                                            });

                                            // The per-period cap only applies when the total is
                                            // above 0. Once the opened count reaches it, the
                                            // button becomes unclickable, shows the limit text and
                                            // the add-count entry is hidden. For example, a total
                                            // of 5 with 5 opened is capped, a total of 5 with 4
                                            // opened is not, and a total of 0 is never capped.
                                            int user_realcount = duobao.getUser_realcount();//用户已拆数量
                                            int user_totalcount = duobao.getUser_totalcount();//用户单期最大抽奖数量
                                            if (user_totalcount > 0 && user_realcount >= user_totalcount) {//该期次数已达上限
                                                mOpenRedRtv.setClickable(false);
                                                mOpenRedRtv.setText("您该期可拆次数已达上限");
                                                mAddTaskCountTv.setVisibility(View.GONE);
                                            } else {
                                                mOpenRedRtv.setClickable(true);
                                                mAddTaskCountTv.setVisibility(View.VISIBLE);
                                            }

                                        } else if (duobao.getStatus() == 2) {
                                            RedDetailShowBean.DataBean.DuobaoBeanUser duobao_user = dataBean.getDuobao_user();
                                            if (duobao_user != null) {

                                                // self 1 means the best-luck user is the current
                                                // user, so the best gold is shown. Otherwise the
                                                // "not won" text is shown. The avatar and the draw
                                                // summary are filled either way.
                                                if (duobao_user.getSelf() == 1) {
                                                    mFinishRewardStateTv.setText(String.format("最佳手气：￥%s", duobao.getGold()));
                                                } else {
                                                    mFinishRewardStateTv.setText("很遗憾，未中奖");
                                                }
                                                GlideLoadUtils.getInstance().glideCircleHeader(mActivity, duobao_user.getAvatar(), mRedWinnerIv, R.drawable.icon_default_gary);
                                                mRedWinnerDetailTv.setText(String.format("共抽：%s | 最佳夺宝码：%s", duobao_user.getCount(), duobao.getBingo_no()));
                                            }

                                            // Replaces the open handler that an earlier
                                            // in-progress detail may have set, so tapping the
                                            // finished image does nothing.
                                            mShowRedIv.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 拆红包
     */
    private void openDuobaoRed(final int bid, final int cdcount, final int maxGold) {
        // On stauts 1 (the bean's own spelling), gold is reloaded. If this was the last remaining
        // packet (cdcount of 1 at the time of the last detail), the whole home payload is reloaded
        // so the draw list shows the change. The detail is then reloaded to refresh the counts,
        // and the result dialog opens. Its record link shows the join records for this same bid.
        LoadingDailog loadingDailog = DialogUtils.showProgressDialog(mActivity, getString(R.string.load_ing));
        OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/Duobao/duobao_hb").params("bid", bid)
                .execute(new NormalTypeCallback<DuobaoOpenRedBean>(DuobaoOpenRedBean.class) {
                    @Override
                    public void onSuccess(Response<DuobaoOpenRedBean> response) {
                        DuobaoOpenRedBean bean = response.body();
                        if (bean != null) {
                            if (bean.getStauts() == 1) {
                                refreshGold();
                                if (cdcount == 1) {
                                    getData();
                                } else {
                                    refreshGold();
                                }
                                getRedDetail(bid);
                                OpenRedDialog openRedDialog = new OpenRedDialog(mActivity, bean, maxGold);
                                openRedDialog.setOnOpenRecordListener(new OpenRedDialog.OnOpenRecordListener() {
                                    @Override
                                    public void openRecord() {
                                        getJoinRecord(bid);
                                    }
                                });
                                openRedDialog.createDialog().show();
                            } else {
                                // Any other status shows the server's message. The loading dialog
                                // is closed after both outcomes.
                                ToastShort(bean.getMsg());
                            }
                        }
                        loadingDailog.dismiss();
                    }

                    @Override
                    public void onError(Response<DuobaoOpenRedBean> response) {
                        super.onError(response);
                        loadingDailog.dismiss();
                    }
                });
    }

    private void initRedTime(long time) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mRedCdTimeTv.setText(String.format("%s后免费赠送一次", Utils.homeRedFormatTime(millisUntilFinished)));
            }

            @Override
            public void onFinish() {
                getRedDetail(bid);
            }
        };
        timer.start();
    }
}
