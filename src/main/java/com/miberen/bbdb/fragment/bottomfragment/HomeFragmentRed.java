/*
 * Builds a reward home screen. It shows red-packet tasks, game entries, a list of draws (duobao)
 * with a big packet to open, an activity ranking, a scrolling join log and the user's gold
 * balance. processLogic first fills the views from the JSON cached under "key_home_data", then
 * getData posts to the home endpoint; on success initData rebinds every section and rewrites that
 * cache. Selecting a draw calls redClick, which records bid, switches the big packet between
 * running and finished looks and calls getRedDetail to wire the open button to openDuobaoRed or
 * showRedTask. Five bottom panels are inflated lazily from ViewStubs, each tracked by a showPop
 * flag that isBack reads, and gold totals are mirrored into static AdConfigUtil fields used by the
 * quick-cash grid.
 */
package com.miberen.bbdb.fragment.bottomfragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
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
import com.lzy.okgo.request.PostRequest;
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
 * Packet cells in the top grid call back into onInvite, and draw cells in the draw list call back
 * into redClick, because this fragment registers itself as the listener on both adapters in
 * initData.
 */
public class HomeFragmentRed extends BaseFragment implements HomeRedPackageAdapter.OnInviteListener, HomeTimeRedAdapter.OnRedClickListener {

    /**
     * Simple class name, returned by getTAG.
     */
    private final String TAG = HomeFragmentRed.class.getSimpleName();
    private RecyclerView mRpRv;
    private RecyclerView mRankRv, mBannerRv;
    private ScrollRecycleView mTimeRedRv;
    private UPMarqueeView mTipsMv;
    private RelativeLayout mMvRl;
    private SmartRefreshLayout mRefreshView;
    private RoundTextView mOpenRedRtv;
    private ViewStub mRedTaskVs;//红包任务
    /**
     * Stays null until showRedTask first inflates mRedTaskVs; from then on it is reused, and only
     * its visibility and animation change. The other four panel views follow the same pattern,
     * since a ViewStub can be inflated only once.
     */
    private View mRedTaskView;
    private ViewStub mTreasureRuleVs;//夺宝规则
    private View mTreasureRuleView;
    private ViewStub mKjRecordVs;//开奖记录
    private View mKjRecordView;
    private ViewStub mMyRankVs;//我的排名
    private View mMyRankView;
    private ViewStub mOtherLuckVs;//他人手气
    private View mOtherLuckView;
    /**
     * Set by each initData call from the response and read when the top banner is tapped to choose
     * the click action and its value. When the response has no topGame, the banner is hidden.
     */
    private HomeBean.DataBean.TopGameBean topGame;


    private LinearLayout mRedFinishLl, mRedBeginLl;
    private RoundedImageView mShowRedIv;

    /**
     * Set once the marquee has received views; initMarquee then returns early, so later refreshes
     * keep the first list of join logs for this fragment's lifetime.
     */
    private boolean iniMarquee;
    /**
     * Each showPop flag is true while its panel is up. The matching show method sets it, and a
     * close tap or isBack clears it before sliding the panel down, so isBack knows which panel to
     * close first.
     */
    private boolean showPopRule;
    private boolean showPopKjRecord;
    private boolean showPopMyRank;
    private boolean showPopOtherLuck;
    private boolean showPopTask;
    /**
     * Length in milliseconds of both the slide-up and slide-down panel animations.
     */
    private int mAnimationDuration = 400;
    /**
     * Replaced by showKjRecord each time the first page of records has rows; getMoreJoinRecord
     * appends later pages to whichever adapter is current.
     */
    private KjRecordAdapter kjRecordAdapter;

    private TextView mAddTaskCountTv;

    /**
     * Creates the fragment with no arguments bundle; all content comes from the cache and network
     * calls in processLogic.
     */
    public static HomeFragmentRed newInstance() {
        HomeFragmentRed fragment = new HomeFragmentRed();
        return fragment;
    }

    @Override
    protected void initView(ViewGroup parentView, Bundle savedInstanceState) {
        // The layout must be set before any getViewById call below, because the lookups search the
        // inflated content; initStatusBar depends on the same order.
        setContentView(R.layout.fragment_home, parentView);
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
        // Tapping the gold balance opens MyGoldActivity directly, with no login check here.
        mMyGoldTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyGoldActivity.class);
            }
        });
        mContentRl = (RelativeLayout) getViewById(R.id.content_rl);
        mFinishSearchRecordRtv = (RoundTextView) getViewById(R.id.search_record_rtv);
        mFinishSearchRecordTv = (TextView) getViewById(R.id.red_finish_record_tv);
        mFinishRewardStateTv = (TextView) getViewById(R.id.finish_reward_state_tv);
        mFinishRedNoRtv = (RoundTextView) getViewById(R.id.finish_red_no_rtv);
        mRedTitleTv = (TextView) getViewById(R.id.red_title_tv);
        mNullRankTv = (TextView) getViewById(R.id.null_rank_tv);

        // Nested scrolling is turned off on all four lists so they do not start nested scrolls of
        // their own inside the scrolling page.
        mRpRv.setNestedScrollingEnabled(false);
        mRankRv.setNestedScrollingEnabled(false);
        mBannerRv.setNestedScrollingEnabled(false);
        mTimeRedRv.setNestedScrollingEnabled(false);

        // The packet grid uses 5 columns, the game entry grid 2 columns, the ranking a horizontal
        // row and the draw list a vertical column.
        mRpRv.setLayoutManager(new GridLayoutManager(mActivity, 5));
        mBannerRv.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mRankRv.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mTimeRedRv.setLayoutManager(new LinearLayoutManager(mActivity));

        mRpRv.addItemDecoration(new GridDividerItemDecoration(7, Utils.dip2px(mActivity, 10)));
        mBannerRv.addItemDecoration(new GridDividerItemDecoration(8, Utils.dip2px(mActivity, 8)));
        mTimeRedRv.addItemDecoration(new SpaceTypeDecoration(5, 4));


        // showQuickCash binds tv_my_gold_all and tv_todaycoin here, and initData and refreshGold
        // later write to those fields.
        showStepFrag();

        showQuickCash();


    }

    //显示速现金控件
    TextView tv_my_gold_all, tv_todaycoin;

    /**
     * Binds the quick-cash labels and fills the withdrawal amount grid from
     * LoginUtil.initAmountMoney. Every grid item runs the same click logic; the clicked position
     * is not used.
     */
    public void showQuickCash() {
        tv_my_gold_all = (TextView) getViewById(R.id.tv_my_gold_all_homefast);
        tv_todaycoin = (TextView) getViewById(R.id.tv_my_gold_today_homefast);
        GridView gv_withdrawals_acount = (GridView) getViewById(R.id.gv_withdrawals_acount);
        gv_withdrawals_acount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // A logged-out user goes to WxLoginActivity. A logged-in user needs
                    // AdConfigUtil.myGoldAllNum of at least 3000 to open the cash web page; for
                    // example, 2999 shows the "not enough gold" toast and 3000 opens the page.
                    // Exceptions are printed and swallowed.
                    if (Utils.isLoginState(getActivity())) {
                        if (AdConfigUtil.myGoldAllNum >= 3000) {
                            // The common request parameters are formatted into the b query value
                            // of the cash page address before it opens in a header-less web
                            // activity.
                            String wxState = HttpParamUtils.initCommonParam(mActivity);
                            String tXMainActivityUrl = "http://api.example/index.php/Cash/home101?b=%s";
                            String url = String.format(tXMainActivityUrl, wxState);
                            Utils.gotoNoHeaderWebActivity(mActivity, url, false);
                        } else {
                            ToastUtils.show(mActivity, "金币不够，快赚金币吧！");
                        }
                    } else {
                        startActivity(WxLoginActivity.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The amount options come from LoginUtil, and AmountAdapter renders them as grid cells.
        List<AmountInfo> list = LoginUtil.initAmountMoney(getActivity());
        AmountAdapter amountAdapter = new AmountAdapter(mActivity, list);
        gv_withdrawals_acount.setAdapter(amountAdapter);
    }

    WalkFragment fragWalk;

    /**
     * Adds a new WalkFragment to home_fragment_container through the activity's fragment manager,
     * not this fragment's child manager. The commit runs asynchronously, and any exception is
     * printed and ignored. Each call adds another instance and replaces the fragWalk reference.
     */
    public void showStepFrag() {
        try {
            fragWalk = new WalkFragment();
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.home_fragment_container, fragWalk).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the step fragment to reload its data, if one was created. getData calls it on every
     * home refresh.
     */
    public void refreshWalk() {
        try {
            LogUtil.e("1111111111");
            if (fragWalk != null) {
                fragWalk.refreshWaData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置状态栏占位高度
     */
    private void initStatusBar() {
        // Sizes the placeholder view to the status bar height so content starts below it. The cast
        // requires the placeholder's parent to be a LinearLayout; any other parent would throw
        // ClassCastException.
        int height = getStatusHeight(mActivity);
        View viewById = getViewById(R.id.statusbar_view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewById.getLayoutParams();
        layoutParams.height = height;
        viewById.setLayoutParams(layoutParams);
    }

    @Override
    protected void setListener() {
        // The pull-down header uses a white accent. Load-more is turned off because the home page
        // is one request, and every pull calls getData, which finishes the refresh on both success
        // and error.
        ClassicsHeader header = new ClassicsHeader(mActivity);
        header.setAccentColor(ContextCompat.getColor(mActivity, R.color.white));
        mRefreshView.setRefreshHeader(header);
        mRefreshView.setEnableLoadMore(false);
        // These buttons all route to onClick in this class, which switches on the view id.
        mMyRankTv.setOnClickListener(this);
        mHowEarnTv.setOnClickListener(this);
        mTsRuleTv.setOnClickListener(this);
        mDoingKjRecordTv.setOnClickListener(this);
        mGameBannerIv.setOnClickListener(this);
        mFinishSearchRecordRtv.setOnClickListener(this);
        mFinishSearchRecordTv.setOnClickListener(this);
        mAddTaskCountTv.setOnClickListener(this);
        mMyRecordTv.setOnClickListener(this);
        mRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Showing the cached copy first gives the page content before the network answers; getData
        // then replaces it and refreshes the cache.
        HomeBean data = CacheUtils.getClassData(mActivity, "key_home_data", HomeBean.class);
        if (data != null) {
            initData(data.getData());
        }
        getData();

        // Starts the pulsing loop on the open button. isAnimCancle is false by default, so the
        // loop runs until redClick meets a finished draw.
        initHotAnim(mOpenRedRtv);
    }


    @Override
    public void onClick(View v) {
        // The base handler runs first. The close cases only fire after the matching panel is
        // inflated, because their listeners are attached in the show methods.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_taskcount_tv://添加拆开次数
                showRedTask();
                break;
            case R.id.search_record_rtv:
            case R.id.red_finish_record_tv:
            case R.id.doing_kj_record_tv:
                // Record lookups use the bid saved by the most recent redClick; before any draw is
                // selected, this is the int default of 0.
                getJoinRecord(bid);
                break;
            case R.id.myrank_tv:
                getMyRankData();
                break;
            case R.id.how_earn_tv:
                new HowEarnDialog(mActivity).createDialog().show();
                break;
            // Both the dimmed backdrop and the exit icon close a panel: they clear its flag so
            // isBack no longer sees it, then slide it down.
            case R.id.other_luck_view:
            case R.id.other_luck_exit_iv://他人手气退出
                showPopOtherLuck = false;
                animateDown(mOtherLuckView);
                break;
            case R.id.red_task_exit_iv:
            case R.id.red_task_view:
                showPopTask = false;
                animateDown(mRedTaskView);
                break;
            case R.id.ts_rule_view:
            case R.id.ts_rule_exit_iv:
                showPopRule = false;
                animateDown(mTreasureRuleView);
                break;
            case R.id.myrank_exit_iv:
            case R.id.myrank_view://我的排名退出
                showPopMyRank = false;
                animateDown(mMyRankView);
                break;
            case R.id.kj_record_view:
            case R.id.kj_record_exit_iv:
                showPopKjRecord = false;
                animateDown(mKjRecordView);
                break;
            case R.id.ts_rule_tv://显示规则
                showTreasureRule();
                break;
            case R.id.game_banner_iv://点击顶部banner图
                CommonClickUtils.itemCommonClick(mActivity, topGame.getAction(), topGame.getActionvalue());
                break;
            case R.id.my_record_tv://打开奖励记录
                startActivity(RewardRecordActivity.class);
                break;
        }
    }


    /**
     * Posts to the home endpoint. Only a body with status 1 and non-null data is bound and cached;
     * finishRefresh runs after any successful response, whatever its status, and after onError, so
     * the pull header never stays spinning.
     */
    public void getData() {
        OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/Index/index").execute(new NormalTypeCallback<HomeBean>(HomeBean.class) {
            @Override
            public void onSuccess(Response<HomeBean> response) {
                try {
                    HomeBean homeBean = response.body();
                    if (homeBean != null) {
                        if (homeBean.getStatus() == 1) {
                            HomeBean.DataBean data = homeBean.getData();
                            if (data != null) {
                                GsonUtils.toJson(homeBean);
                                initData(data);
                                // The cache is written after initData succeeds, so the next
                                // processLogic starts from this latest response.
                                CacheUtils.putCacheJsonStr(mActivity, "key_home_data", GsonUtils.toJson(homeBean));
                            }
                        }
                    }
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
                if (mRefreshView != null) {
                    mRefreshView.finishRefresh();
                }
            }
        });
        // Runs right after the request is queued, not after its response, so the step data reloads
        // in parallel with the home data.
        refreshWalk();
    }


    /**
     * Limits the rank award dialog to one showing per fragment instance, on top of the stored
     * award id check in showDialogRank.
     */
    private boolean isShowRank = false;

    private TextView mHowEarnTv, mTsRuleTv, mDoingKjRecordTv;
    private RecyclerView mMyRankRewardRv, mMyRankAllRv, mOtherLuckRv;
    private TextView mMyRankPopTv, mMyRankGoldTv;
    private ImageView mMyRankExitIv;
    private View mMyRankExitView;
    private LinearLayout mMyRankEmptyLl;
    private TextView mKjTitleTv, mKjSubTitleTv;
    private RecyclerView mKjRecordRv;
    private SmartRefreshLayout mKjRefreshView;
    private View mKjEmptyView;
    private TextView mRedTitleTv;

    //头部
    private ImageView mGameBannerIv;
    private RelativeLayout mGameNavsRl;

    /**
     * The sections are bound in order inside one try; an exception in an unguarded section skips
     * every section after it. The packet, games and today-coin sections have their own try blocks,
     * so their failures do not stop the rest.
     */
    private void initData(HomeBean.DataBean data) {
        try {

            mContentRl.setVisibility(View.VISIBLE);
            // Any rank below 1 shows the no-rank text instead of the number.
            int myrank = data.getMyrank();
            if (myrank < 1) {
                mMyRankNumTv.setText("暂无排名");
            } else {
                mMyRankNumTv.setText(String.valueOf(myrank));
            }

            //红包任务
            try {
                List<HomeBean.DataBean.HongbaosBean> hongbaos = data.getHongbaos();
                // With no packets in the response, no new adapter is set, so any adapter bound
                // from the cached copy stays on screen.
                if (hongbaos != null && hongbaos.size() > 0) {
                    HomeRedPackageAdapter rpAdapter = new HomeRedPackageAdapter(mActivity, hongbaos, data.getGuest());
                    rpAdapter.setOnInviteListener(this);
                    mRpRv.setAdapter(rpAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //顶部导航
            topGame = data.getTopGame();
            if (topGame != null) {
                GlideLoadUtils.getInstance().glideLoadTarget(mActivity, topGame.getPic(), mGameBannerIv);
            } else {
                mGameBannerIv.setVisibility(View.GONE);
            }
            // Keeps only games whose itemid is 19, 42, 43 or 44, in their original order; all
            // others are dropped. If none match, the whole game navigation area is hidden.
            List<HomeBean.DataBean.GamesBean> gamesList = new ArrayList<>();
            try {
                List<HomeBean.DataBean.GamesBean> games = data.getGames();
                if (games != null && games.size() > 0) {
                    for (int i = 0; i < games.size(); i++) {
                        HomeBean.DataBean.GamesBean gamesBean = games.get(i);
                        int itemid = gamesBean.getItemid();
                        if (itemid == 19) {
                            gamesList.add(gamesBean);
                        } else if (itemid == 42) {
                            gamesList.add(gamesBean);
                        } else if (itemid == 43) {
                            gamesList.add(gamesBean);
                        } else if (itemid == 44) {
                            gamesList.add(gamesBean);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (gamesList.size() > 0) {
                HomeBannerAdapter bannerAdapter = new HomeBannerAdapter(mActivity, gamesList);
                mBannerRv.setAdapter(bannerAdapter);
            } else {
                mGameNavsRl.setVisibility(View.GONE);
            }

            //夺宝
            List<HomeBean.DataBean.DuobaoBean> duobao = data.getDuobao();
            // isshow serves as the highlighted index, the scroll position and the entry passed to
            // redClick, so the detail area loads that draw. A value outside 0 to size-1 throws at
            // duobao.get, and the outer catch then skips the ranking, gold and marquee sections.
            if (duobao != null && duobao.size() > 0) {
                HomeTimeRedAdapter timeRedAdapter = new HomeTimeRedAdapter(mActivity, duobao, data.getIsshow());
                timeRedAdapter.setonRedClickListener(this);
                mTimeRedRv.setAdapter(timeRedAdapter);
                mTimeRedRv.scrollToPosition(data.getIsshow());
                redClick(duobao.get(data.getIsshow()));

            }

            //活跃排行
            List<HomeBean.DataBean.RankBean> rank = data.getRank();
            // An empty or missing ranking hides the list and shows the placeholder text instead.
            if (rank != null && rank.size() > 0) {
                mRankRv.setVisibility(View.VISIBLE);
                mNullRankTv.setVisibility(View.GONE);
                mRankRv.setAdapter(new HomeRankAdapter(mActivity, rank));
            } else {
                mRankRv.setVisibility(View.GONE);
                mNullRankTv.setVisibility(View.VISIBLE);
            }

            //中奖提示
            List<Integer> myBingoList = data.getMybingo();
            // The winning dialog appears at most once per fragment instance, and only when mybingo
            // has at least one entry.
            if (!isShowWinner && myBingoList != null && myBingoList.size() > 0) {
                isShowWinner = true;
                new WinningDbDialog(mActivity, myBingoList).createDialog().show();
            }

            //金币
            int mygold = data.getMygold();
            // A positive balance shows "gold≈yuan元", with the yuan value from
            // StringUtilMy.getYuan. Zero or less shows only the number; for example, 0 shows "0".
            if (mygold > 0) {
                mMyGoldTv.setText(mygold + "≈" + StringUtilMy.getYuan(mygold) + "元");
                tv_my_gold_all.setText(mygold + "≈" + StringUtilMy.getYuan(mygold) + "元");
            } else {
                mMyGoldTv.setText("" + String.valueOf(data.getMygold()));
                tv_my_gold_all.setText("" + String.valueOf(data.getMygold()));
            }
            // The static total is what the quick-cash click compares with 3000 and what
            // updateTv_my_gold_all shows.
            AdConfigUtil.myGoldAllNum = mygold;
            //今日能赚
            try {
                // Both branches show the same digits. The value is also stored in
                // AdConfigUtil.myGoldTodayNum for updateTv_my_gold_all.
                int todaycoin = data.getTodaycoin();
                if (todaycoin > 0) {
                    tv_todaycoin.setText("" + todaycoin);
                } else {
                    tv_todaycoin.setText("" + String.valueOf(todaycoin));
                }
                AdConfigUtil.myGoldTodayNum = todaycoin;
            } catch (Exception e) {
                e.printStackTrace();
            }

            //滚动消息
            initMarquee(data.getJoin_logs());
            //红包字符
            mRedTitleTv.setText(Html.fromHtml(String.format("今日赚金币最多拿<font color='#ff3300'>%s元现金</font>", TextUtils.htmlEncode(String.valueOf(data.getToprank())))));

            //显示排行榜的弹窗
            showDialogRank(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public hook that rewrites the quick-cash labels from the AdConfigUtil statics. Any
     * exception, such as from labels not yet bound, is printed and ignored.
     */
    public void updateTv_my_gold_all() {
        try {
            tv_my_gold_all.setText(AdConfigUtil.myGoldAllNum + "≈" + StringUtilMy.getYuan(AdConfigUtil.myGoldAllNum) + "元");
            tv_todaycoin.setText("" + AdConfigUtil.myGoldTodayNum);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the rank award dialog only if award_id and amount are both available, award_id differs
     * from the id stored by StoreRankIdUtil, and no dialog has shown in this instance. The id is
     * stored before showing; for example, stored "A" with response "A" shows nothing, while
     * response "B" stores "B" and shows once.
     */
    public void showDialogRank(HomeBean.DataBean data) {
        try {
            data.getMyrank();
            HomeBean.DataBean.myrankawardBean myrankaward = data.getMyrankaward();
            if (myrankaward != null) {
                GsonUtils.toJson(myrankaward);
                String amount = myrankaward.getAmount();
                String award_id = myrankaward.getAward_id();
                if (StringUtilMy.stringAvalable(award_id) && StringUtilMy.stringAvalable(amount) && !award_id.equals(StoreRankIdUtil.getCurentRankId(getActivity()))) {//没有值就不弹了
                    if (!isShowRank) {//只显示一次
                        StoreRankIdUtil.storeRankId(getActivity(), award_id);
                        isShowRank = true;
                        new RankDialog(mActivity, myrankaward).createDialog().show();
                    }

                }
            } else {
                LogUtil.e("榜单排名奖励====null");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one marquee row per join log, each with an avatar and a sentence saying who got how
     * much gold and when. After the first non-empty list, later calls return at once.
     */
    private void initMarquee(List<HomeBean.DataBean.JoinLogsBean> joinLogs) {
        if (iniMarquee) {
            return;
        }
        if (joinLogs != null && joinLogs.size() > 0) {
            List<View> views = new ArrayList<>();
            for (int i = 0; i < joinLogs.size(); i++) {
                HomeBean.DataBean.JoinLogsBean logsBean = joinLogs.get(i);
                View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_marquee_view, mTipsMv, false);
                TextView itemTitleTv = (TextView) itemView.findViewById(R.id.item_title_tv);
                ImageView itemHeaderIv = (ImageView) itemView.findViewById(R.id.item_header_iv);

                String nickTemp = logsBean.getNickname();
                // Nicknames longer than 4 characters keep the first 4 and gain "..."; for example,
                // "abcdef" becomes "abcd...", and "abcd" stays as it is.
                if(nickTemp.length() > 4){
                    nickTemp = nickTemp.substring(0,4);
                    nickTemp = nickTemp + "...";
                }


                // addtime is multiplied by 1000 so DateUtils receives milliseconds. The nickname
                // and gold are HTML-encoded before going into the font markup.
                itemTitleTv.setText(Html.fromHtml(String.format("<font color='#ff3300'>%s</font>在%s获得<font color='#ff3300'>%s金币</font>", TextUtils.htmlEncode(nickTemp), DateUtils.getTimeSpecific(logsBean.getAddtime() * 1000L), TextUtils.htmlEncode(String.valueOf(logsBean.getGold())))));
                GlideLoadUtils.getInstance().glideCircleHeader(mActivity, logsBean.getAvatar(), itemHeaderIv, R.drawable.icon_default_gary);
                views.add(itemView);
            }
            // The flag is set only when rows were built, so an empty list hides the area but lets
            // a later call still fill it.
            iniMarquee = true;
            mMvRl.setVisibility(View.VISIBLE);
            mTipsMv.setViews(views);
        } else {
            mMvRl.setVisibility(View.GONE);
        }
    }

    /**
     * 中奖弹窗是否已经显示
     */
    private boolean isShowWinner;

    /**
     * Runs on the main thread. Type 1 reloads only the gold balance, type 3 reloads the whole
     * page, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventTypeInfo typeInfo) {
        int type = typeInfo.getType();
        switch (type) {
            case 1://刷新金币
                refreshGold();
                break;
            case 3://刷新整个页面
                getData();
                break;
        }
    }

    //大红包动画
    private void initHotAnim(final View view) {
        // Two scale animations around the view's centre play in turn: each shrinks to 80% or grows
        // back to 100% over 800 ms, and each one's end starts the other, so one full pulse takes
        // 1.6 s. The loop stops when an end callback sees isAnimCancle set.
        final ScaleAnimation smallAnim = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        final ScaleAnimation bigAnim = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        smallAnim.setDuration(800);
        bigAnim.setDuration(800);
        smallAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isAnimCancle) {
                    view.startAnimation(bigAnim);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        bigAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isAnimCancle) {
                    view.startAnimation(smallAnim);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(smallAnim);
    }

    /**
     * Slides a panel up from one own-height below into place while fading it in over
     * mAnimationDuration with deceleration. fillAfter keeps the final state, and a null view (a
     * panel not yet inflated) does nothing.
     */
    private void animateUp(View contentView) {
        if (contentView == null) {
            return;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(mAnimationDuration);
        animationSet.setFillAfter(true);
        contentView.startAnimation(animationSet);
    }

    /**
     * The reverse slide and fade. When it ends, clearAnimation drops the kept transform and the
     * view becomes GONE, so the next animateUp starts from a clean state. A null view does
     * nothing.
     */
    private void animateDown(final View contentView) {
        if (contentView == null) {
            return;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(mAnimationDuration);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentView.clearAnimation();
                contentView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(animationSet);
    }

    private TextView mMyRankTv;

    /**
     * 初始化排名
     */
    private void getMyRankData() {
        // The progress dialog is dismissed on both success and error. A response with a status
        // other than 1 closes the dialog without opening the panel.
        LoadingDailog loadingDailog = DialogUtils.showProgressDialog(mActivity, getString(R.string.load_ing));
        OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/Index/ranklist").execute(new NormalTypeCallback<HomeMyRankBean>(HomeMyRankBean.class) {
            @Override
            public void onSuccess(Response<HomeMyRankBean> response) {
                loadingDailog.dismiss();
                HomeMyRankBean myRankBean = response.body();
                if (myRankBean != null) {
                    if (myRankBean.getStatus() == 1) {
                        showMyRankLayout(myRankBean);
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
     * 显示我的排名布局
     */
    private void showMyRankLayout(HomeMyRankBean myRankBean) {
        // Inflates the rank panel and binds its views and close listeners on first use. Later
        // calls only refill the data, then show the panel and slide it up.
        showPopMyRank = true;
        if (mMyRankView == null) {
            mMyRankView = mMyRankVs.inflate();
            mMyRankExitIv = (ImageView) mMyRankView.findViewById(R.id.myrank_exit_iv);
            mMyRankExitView = (View) mMyRankView.findViewById(R.id.myrank_view);
            mMyRankRewardRv = (RecyclerView) mMyRankView.findViewById(R.id.my_rank_reward_rv);
            mMyRankPopTv = (TextView) mMyRankView.findViewById(R.id.my_rank_tv);
            mMyRankGoldTv = (TextView) mMyRankView.findViewById(R.id.my_gold_tv);
            mMyRankRewardRv.setLayoutManager(new GridLayoutManager(mActivity, 5));

            mMyRankAllRv = (RecyclerView) mMyRankView.findViewById(R.id.my_rank_all_rv);
            mMyRankEmptyLl = (LinearLayout) mMyRankView.findViewById(R.id.empty_ll);
            mMyRankAllRv.setLayoutManager(new LinearLayoutManager(mActivity));

            mMyRankExitIv.setOnClickListener(this);
            mMyRankExitView.setOnClickListener(this);
            initMyRankData(myRankBean);
        } else {
            initMyRankData(myRankBean);
        }
        mMyRankView.setVisibility(View.VISIBLE);
        animateUp(mMyRankView);
    }

    private void initMyRankData(HomeMyRankBean myRankBean) {
        // The reward grid and the full list only get new adapters when their lists are non-empty.
        // An empty full list shows the empty view but leaves the previous list adapter in place.
        List<HomeMyRankBean.RanksBean> ranks = myRankBean.getRanks();
        if (ranks != null && ranks.size() > 0) {
            MyRankRewardAdapter rewardAdapter = new MyRankRewardAdapter(mActivity, ranks);
            mMyRankRewardRv.setAdapter(rewardAdapter);
        }
        List<HomeMyRankBean.RanklistBean> ranklist = myRankBean.getRanklist();

        if (ranklist != null && ranklist.size() > 0) {
            MyRankAllAdapter rankAllAdapter = new MyRankAllAdapter(mActivity, ranklist);
            // Tapping a row's luck entry loads that user's draw log; the count passed here is only
            // used for the header text of the next panel.
            rankAllAdapter.setOnOpenLuckListener(new MyRankAllAdapter.OnOpenLuckListener() {
                @Override
                public void openLuckNum(int uid, int count) {
                    getOtherLuckData(uid, count);
                }
            });
            mMyRankAllRv.setAdapter(rankAllAdapter);
            mMyRankEmptyLl.setVisibility(View.GONE);
        } else {
            mMyRankEmptyLl.setVisibility(View.VISIBLE);
        }
        // As on the home page, a rank below 1 shows the no-rank text.
        if (myRankBean.getMyrank() < 1) {
            mMyRankPopTv.setText("我的排名：暂无排名");
        } else {
            mMyRankPopTv.setText(String.format("我的排名：%s", myRankBean.getMyrank()));
        }
        // The normal_gain string resource is used as a format pattern, with the gold value filled
        // in as text.
        mMyRankGoldTv.setText(String.format(getString(R.string.normal_gain), String.valueOf(myRankBean.getMygold())));
    }

    /**
     * 获取他人手气数据不分页
     */
    private void getOtherLuckData(int id, final int count) {
        // Sends the selected user's id as uid. The progress dialog is closed on both paths, and
        // the panel opens only when the status is 1.
        LoadingDailog loadingDailog = DialogUtils.showProgressDialog(mActivity, getString(R.string.load_ing));

        PostRequest<OtherLuckDetailBean> request = (PostRequest<OtherLuckDetailBean>) OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/Index/dbnumlog").params("uid", id);
        request.execute(new NormalTypeCallback<OtherLuckDetailBean>(OtherLuckDetailBean.class) {
            @Override
            public void onSuccess(Response<OtherLuckDetailBean> response) {
                loadingDailog.dismiss();
                OtherLuckDetailBean otherLuckDetailBean = response.body();
                if (otherLuckDetailBean != null) {
                    if (otherLuckDetailBean.getStatus() == 1) {
                        showOtherLuck(otherLuckDetailBean, count);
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

    private TextView mOtherLuckRankTv;
    private LinearLayout mOtherLuckTabsLl;
    private LinearLayout mOtherLuckEmpty;

    /**
     * 显示他人手气
     */
    private void showOtherLuck(OtherLuckDetailBean otherLuckDetailBean, int luckCount) {
        // The panel is inflated and its listeners attached once. The header count is refreshed on
        // every call; for example, a count of 5 shows "Ta的已抽次数（5次）".
        showPopOtherLuck = true;
        if (mOtherLuckView == null) {
            mOtherLuckView = mOtherLuckVs.inflate();
            mOtherLuckRv = (RecyclerView) mOtherLuckView.findViewById(R.id.other_luck_rv);
            View otherLuckView = (View) mOtherLuckView.findViewById(R.id.other_luck_view);
            ImageView otherIv = (ImageView) mOtherLuckView.findViewById(R.id.other_luck_exit_iv);
            mOtherLuckRankTv = (TextView) mOtherLuckView.findViewById(R.id.other_luck_rank_tv);
            mOtherLuckTabsLl = (LinearLayout) mOtherLuckView.findViewById(R.id.other_luck_tabs_ll);
            mOtherLuckEmpty = (LinearLayout) mOtherLuckView.findViewById(R.id.empty_ll);
            otherLuckView.setOnClickListener(this);
            otherIv.setOnClickListener(this);
            mOtherLuckRv.setLayoutManager(new LinearLayoutManager(mActivity));
        }
        mOtherLuckRankTv.setText(String.format("Ta的已抽次数（%s次）", luckCount));
        initOtherLuck(otherLuckDetailBean);
        mOtherLuckView.setVisibility(View.VISIBLE);
        animateUp(mOtherLuckView);
    }

    /**
     * 初始化他人手气
     */
    private void initOtherLuck(OtherLuckDetailBean otherLuckDetailBean) {
        // With logs, the tabs and list show and the empty view hides; otherwise the reverse, so
        // switching users never leaves stale rows visible.
        List<OtherLuckDetailBean.LogsBean> logs = otherLuckDetailBean.getLogs();
        if (logs != null && logs.size() > 0) {
            mOtherLuckTabsLl.setVisibility(View.VISIBLE);
            mOtherLuckRv.setVisibility(View.VISIBLE);
            mOtherLuckEmpty.setVisibility(View.GONE);
            OtherLuckAdapter otherLuckAdapter = new OtherLuckAdapter(mActivity, logs);
            mOtherLuckRv.setAdapter(otherLuckAdapter);
        } else {
            mOtherLuckTabsLl.setVisibility(View.GONE);
            mOtherLuckRv.setVisibility(View.GONE);
            mOtherLuckEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示夺宝规则
     */
    private void showTreasureRule() {
        // The rules panel holds only fixed layout content; its first showing just inflates it and
        // attaches both close listeners.
        showPopRule = true;
        if (mTreasureRuleView == null) {
            mTreasureRuleView = mTreasureRuleVs.inflate();
            View rule_view = (View) mTreasureRuleView.findViewById(R.id.ts_rule_view);
            ImageView ruleIv = (ImageView) mTreasureRuleView.findViewById(R.id.ts_rule_exit_iv);
            rule_view.setOnClickListener(this);
            ruleIv.setOnClickListener(this);
        }
        mTreasureRuleView.setVisibility(View.VISIBLE);
        animateUp(mTreasureRuleView);
    }

    /**
     * 开奖记录页码
     */
    private int kJpage = 1;

    /**
     * Loads the first record page for a draw and opens the record panel. The loading dialog closes
     * after any success or error, and the panel opens only for status 1 with data.
     */
    private void getJoinRecord(final int bid) {
        kJpage = 1;
        LoadingDailog loadingDailog = DialogUtils.showProgressDialog(mActivity, getString(R.string.load_ing));

        PostRequest<DuobaoJoinRecordBean> request = (PostRequest<DuobaoJoinRecordBean>) OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/Duobao/join_logs").params("page", kJpage);
        request.params("bid", bid);
        request.execute(new NormalTypeCallback<DuobaoJoinRecordBean>(DuobaoJoinRecordBean.class) {
            @Override
            public void onSuccess(Response<DuobaoJoinRecordBean> response) {
                DuobaoJoinRecordBean joinRecordBean = response.body();
                if (joinRecordBean != null) {
                    if (joinRecordBean.getStatus() == 1) {
                        DuobaoJoinRecordBean.DataBean data = joinRecordBean.getData();
                        if (data != null) {
                            showKjRecord(data, bid);
                        }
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
     * 加载更多数据
     */
    private void getMoreJoinRecord(final int bid) {
        // The page is incremented before sending, so the request asks for the next page. A page
        // with fewer than 10 rows turns load-more off, treating 10 as a full page. An empty page
        // appends nothing and leaves load-more as it was.
        kJpage++;
        PostRequest<DuobaoJoinRecordBean> request = (PostRequest<DuobaoJoinRecordBean>) OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/Duobao/join_logs").params("page", kJpage);
        request.params("bid", bid);
        request.execute(new NormalTypeCallback<DuobaoJoinRecordBean>(DuobaoJoinRecordBean.class) {
            @Override
            public void onSuccess(Response<DuobaoJoinRecordBean> response) {
                DuobaoJoinRecordBean joinRecordBean = response.body();
                if (joinRecordBean != null) {
                    if (joinRecordBean.getStatus() == 1) {
                        DuobaoJoinRecordBean.DataBean data = joinRecordBean.getData();
                        if (data != null) {
                            List<DuobaoJoinRecordBean.DataBean.LogsBean> logs = data.getLogs();
                            if (logs != null && logs.size() > 0) {
                                if (logs.size() < 10) {
                                    mKjRefreshView.setEnableLoadMore(false);
                                }
                                kjRecordAdapter.addList(logs);
                            }
                        }
                    }
                }
                // Called after every successful response, so the footer spinner always stops.
                mKjRefreshView.finishLoadMore();
            }

            @Override
            public void onError(Response<DuobaoJoinRecordBean> response) {
                super.onError(response);
                // Stepping back means the next pull requests the same page again instead of
                // skipping it.
                kJpage--;
                mKjRefreshView.finishLoadMore();
            }
        });
    }

    /**
     * Inflates the record panel once, including its nested empty stub, with pull-to-refresh off
     * and only the load-more footer active. The load-more listener is reset on each call so later
     * pages use this call's bid.
     */
    private void showKjRecord(DuobaoJoinRecordBean.DataBean data, final int bid) {
        try {
            showPopKjRecord = true;
            if (mKjRecordView == null) {
                mKjRecordView = mKjRecordVs.inflate();
                View ruleView = (View) mKjRecordView.findViewById(R.id.kj_record_view);
                ImageView ruleIv = (ImageView) mKjRecordView.findViewById(R.id.kj_record_exit_iv);
                mKjRecordRv = (RecyclerView) mKjRecordView.findViewById(R.id.kj_record_rv);
                mKjRefreshView = (SmartRefreshLayout) mKjRecordView.findViewById(R.id.loadmore_layout);
                ViewStub kjEmptyVs = (ViewStub) mKjRecordView.findViewById(R.id.empty_vs);
                mKjTitleTv = (TextView) mKjRecordView.findViewById(R.id.kj_title_tv);
                mKjSubTitleTv = (TextView) mKjRecordView.findViewById(R.id.kj_subtitle_tv);
                mKjEmptyView = kjEmptyVs.inflate();

                mKjRefreshView.setRefreshFooter(new ClassicsFooter(mActivity));
                mKjRefreshView.setEnableRefresh(false);

                ruleView.setOnClickListener(this);
                ruleIv.setOnClickListener(this);
                mKjRecordRv.setLayoutManager(new LinearLayoutManager(mActivity));
            }
            DuobaoJoinRecordBean.DataBean.DuoBao duobao = data.getDuobao();
            if (duobao != null) {
                mKjTitleTv.setText(duobao.getTitle());
                mKjSubTitleTv.setText(String.format("剩余个数：%s | 已抽个数：%s", duobao.getCdcount(), duobao.getRealcount()));

            }
            mKjRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    getMoreJoinRecord(bid);
                }
            });
            List<DuobaoJoinRecordBean.DataBean.LogsBean> logs = data.getLogs();

            // Rows are assembled in a fixed order: max_log first, marked as max with ranking 1;
            // then mylog, marked as self; then the page logs. If max_log was added, the first page
            // log is removed from the response list. For example, max_log, mylog and 10 logs give
            // 1 + 1 + 9 = 11 rows.
            List<DuobaoJoinRecordBean.DataBean.LogsBean> showLogs = new ArrayList<>();
            boolean isAdd = false;
            DuobaoJoinRecordBean.DataBean.LogsBean maxLog = data.getMax_log();
            if (maxLog != null) {
                maxLog.setIsmax(true);
                maxLog.setRanking(1);
                showLogs.add(maxLog);
                isAdd = true;
            }
            DuobaoJoinRecordBean.DataBean.LogsBean mylog = data.getMylog();
            if (mylog != null) {
                mylog.setSelf(1);
                showLogs.add(mylog);
            }
            if (logs != null && logs.size() > 0) {
                //如果最大值已经添加进去，删除一个元素
                if (isAdd && logs != null && logs.size() > 0) {
                    logs.remove(0);
                }
                if (logs.size() > 0) {
                    showLogs.addAll(logs);
                }
            }
            if (showLogs.size() > 0) {
                // Load-more is enabled only when at least 10 rows are shown; for example, 11 rows
                // enable it and 5 rows disable it.
                if (showLogs.size() < 10) {
                    mKjRefreshView.setEnableLoadMore(false);
                } else {
                    mKjRefreshView.setEnableLoadMore(true);
                }
                // isAdd tells the adapter whether its first row is the inserted max entry.
                kjRecordAdapter = new KjRecordAdapter(mActivity, showLogs, isAdd);
                mKjRecordRv.setAdapter(kjRecordAdapter);
                mKjEmptyView.setVisibility(View.GONE);

                try {

                    // The user's own best entry, if any, becomes a header pinned above the list; a
                    // failure here is caught so the list still shows.
                    DuobaoJoinRecordBean.DataBean.LogsBean myMaxLog = data.getMy_max_rank();
                    if (myMaxLog != null) {
                        showKjRecordHeaderView(kjRecordAdapter, myMaxLog);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // When there are no rows, only the empty view is shown; the previous adapter is
                // not replaced.
                mKjEmptyView.setVisibility(View.VISIBLE);
            }
            mKjRecordView.setVisibility(View.VISIBLE);
            animateUp(mKjRecordView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //我的排名
    private ImageView itemHeaderIv, itemWinnerIv;
    private TextView itemGoldTv, itemNameTv, itemTimeTv, itemLuckyTv, itemNumTv;
    private RoundTextView itemMineRtv;
    private LinearLayout itemFinishLl;
    private LinearLayout itemContentLl;
    private TextView item_index_tv;//隐藏显示排名,我的排名

    /**
     * Inflates a record row without a parent and styles it as the user's own header: white text,
     * with the index hidden. A ranking of 0 shows the no-rank text on a tinted background with
     * blank gold and time. Any other ranking shows the rank, gold and a time from addtime seconds
     * times 1000. The view and its content layout go to the adapter's setHeaderView, and the item
     * fields are overwritten on each call.
     */
    public void showKjRecordHeaderView(KjRecordAdapter kjRecordAdapter, DuobaoJoinRecordBean.DataBean.LogsBean myMaxLog) {
        try {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_kj_record_view, null);
            itemHeaderIv = (ImageView) itemView.findViewById(R.id.item_header_iv);
            itemWinnerIv = (ImageView) itemView.findViewById(R.id.item_winner_iv);
            itemGoldTv = (TextView) itemView.findViewById(R.id.item_gold_tv);
            itemNameTv = (TextView) itemView.findViewById(R.id.item_name_tv);
            itemTimeTv = (TextView) itemView.findViewById(R.id.item_time_tv);
            itemMineRtv = (RoundTextView) itemView.findViewById(R.id.item_mine_rtv);
            itemNumTv = (TextView) itemView.findViewById(R.id.item_num_tv);
            itemLuckyTv = (TextView) itemView.findViewById(R.id.item_lucky_tv);
            itemFinishLl = (LinearLayout) itemView.findViewById(R.id.item_finish_ll);
            itemContentLl = (LinearLayout) itemView.findViewById(R.id.item_content_ll);
            item_index_tv = (TextView) itemView.findViewById(R.id.item_index_tv);
            item_index_tv.setVisibility(View.GONE);
            itemNameTv.setMaxEms(10);
            itemNameTv.setTextColor(getResources().getColor(R.color.white));
            itemLuckyTv.setTextColor(getResources().getColor(R.color.white));
            itemGoldTv.setTextColor(getResources().getColor(R.color.white));
            itemTimeTv.setTextColor(getResources().getColor(R.color.white));

            GlideLoadUtils.getInstance().glideCircleHeader(getActivity(), myMaxLog.getAvatar(), itemHeaderIv, R.drawable.icon_default_gary);
            itemNameTv.setText(myMaxLog.getNickname());

            if (myMaxLog.getRanking() == 0) {//没有排名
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
                itemLuckyTv.setText("我的排名：" + myMaxLog.getRanking());
                itemContentLl.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                itemMineRtv.setVisibility(View.VISIBLE);
                itemGoldTv.setText(String.format("%s金币", myMaxLog.getGold()));
                itemTimeTv.setText(DateUtils.getSwitchDateTime(2, myMaxLog.getAddtime() * 1000L));
            }

            kjRecordAdapter.setHeaderView(itemView, itemContentLl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示红包任务
     */
    private void showRedTask() {
        // On first use, builds a two-tab pager with the task list and its record, using the child
        // fragment manager so both fragments belong to this fragment. This panel also opens from
        // the packet button when no opening count is left.
        showPopTask = true;
        if (mRedTaskView == null) {
            mRedTaskView = mRedTaskVs.inflate();
            View taskView = (View) mRedTaskView.findViewById(R.id.red_task_view);
            ImageView ruleIv = (ImageView) mRedTaskView.findViewById(R.id.red_task_exit_iv);
            SlidingBigTabLayout tabLayout = (SlidingBigTabLayout) mRedTaskView.findViewById(R.id.tab_st);
            ViewPager taskVp = (ViewPager) mRedTaskView.findViewById(R.id.red_task_vp);
            List<String> titles = new ArrayList<>();
            titles.add("任务列表");
            titles.add("获取记录");
            List<Fragment> fragments = new ArrayList<>();
            fragments.add(new RedTaskFragment());
            fragments.add(new RedTaskRecordFragment());
            NormalVpAdapter vpAdapter = new NormalVpAdapter(getChildFragmentManager(), titles, fragments);
            taskVp.setAdapter(vpAdapter);
            tabLayout.setViewPager(taskVp);
            taskView.setOnClickListener(this);
            ruleIv.setOnClickListener(this);
        }
        mRedTaskView.setVisibility(View.VISIBLE);
        animateUp(mRedTaskView);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The marquee flips only while the fragment is resumed; onPause stops it.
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
     * 点击首页顶部的红包
     */
    @Override
    public void onInvite(int hid) {
        LogUtil.e("hid===" + hid);
        PostRequest<HomeTopRedInviteBean> request = (PostRequest<HomeTopRedInviteBean>) OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/Index/hongbao_chai").params("hid", hid);
        request.execute(new NormalTypeCallback<HomeTopRedInviteBean>(HomeTopRedInviteBean.class) {
            @Override
            public void onSuccess(Response<HomeTopRedInviteBean> response) {
                refreshGold();
                HomeTopRedInviteBean invite = response.body();
                if (invite != null) {
                    if (invite.getStatus() == 1) {
                        new HomeRedRewardDialog(mActivity, invite.getAmount(), invite.getLogid()).createDialog().show();
                    } else {
                        ToastShort(invite.getMsg());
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
     * 刷新金币
     */
    private void refreshGold() {
        // Fetches the current credits and shows them in both gold labels, formatted the same way
        // as in initData. It updates AdConfigUtil.myGoldAllNum but not today's value.
        OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/Mycenter/mycenter").execute(new NormalTypeCallback<MineGoldBean>(MineGoldBean.class) {
            @Override
            public void onSuccess(Response<MineGoldBean> response) {
                MineGoldBean goldBean = response.body();
                if (goldBean != null) {
                    if (goldBean.getStatus() == 1) {
                        MineGoldBean.DataBean data = goldBean.getData();
                        if (data != null) {
                            int credits = data.getCredits();
                            if (credits > 0) {
                                mMyGoldTv.setText(credits + "≈" + StringUtilMy.getYuan(credits) + "元");
                                tv_my_gold_all.setText(credits + "≈" + StringUtilMy.getYuan(credits) + "元");
                            } else {
                                mMyGoldTv.setText(String.valueOf(data.getCredits()));
                                tv_my_gold_all.setText(String.valueOf(data.getCredits()));
                            }
                            AdConfigUtil.myGoldAllNum = credits;
                        }
                    }
                }
            }
        });
    }

    private TextView mDbNumsTv;//抽中的夺宝号码
    private CountDownTimer timer;

    private TextView mRedOpenNumTv;
    private RoundTextView mRedNoRtv;//第几期
    private RoundTextView mFinishRedNoRtv;//第几期
    private RoundTextView mFinishSearchRecordRtv;//查询记录
    private TextView mFinishRewardStateTv;//开奖结果
    private TextView mRedSurplusTv;//剩余数量
    private TextView mMyRankNumTv;
    private TextView mLuckTitleTv;//手气最佳
    private TextView mFinishSearchRecordTv;//查询记录
    private TextView mRedCdTimeTv;
    private ImageView mRedWinnerIv;
    private TextView mRedWinnerDetailTv;
    private TextView mMyGoldTv;
    private TextView mMyRecordTv;
    private TextView mNullRankTv;

    /**
     * Id of the draw last passed to redClick; the record buttons and the record dialog link query
     * with it.
     */
    private int bid;
    private RelativeLayout mContentRl;

    /**
     * A status of 0 means the draw is running: the pulse restarts, the open button and big packet
     * show, and the running layout is visible. Any other status stops the pulse, hides the button,
     * shows the finished image and layout, and sets isAnimCancle so a pending animation end does
     * not restart the loop. Both paths then load the draw's detail.
     */
    @Override
    public void redClick(HomeBean.DataBean.DuobaoBean duobaoBean) {
        bid = duobaoBean.getBid();

        if (duobaoBean.getStatus() == 0) {//红包进行中
            isAnimCancle = false;
            initHotAnim(mOpenRedRtv);
            mOpenRedRtv.setVisibility(View.VISIBLE);
            mShowRedIv.setBackgroundResource(R.drawable.home_red_big);
            mShowRedIv.setClickable(true);
            mRedBeginLl.setVisibility(View.VISIBLE);
            mRedFinishLl.setVisibility(View.GONE);

        } else {//红包已经结束
            isAnimCancle = true;
            mOpenRedRtv.clearAnimation();
            mOpenRedRtv.setVisibility(View.GONE);
            mShowRedIv.setBackgroundResource(R.drawable.home_red_finish);
            mShowRedIv.setClickable(false);
            mRedBeginLl.setVisibility(View.GONE);
            mRedFinishLl.setVisibility(View.VISIBLE);
        }
        getRedDetail(duobaoBean.getBid());
    }

    /**
     * Read by the pulse animation end callbacks; true breaks the shrink-and-grow loop.
     */
    private boolean isAnimCancle;

    /**
     * 处理返回键，有弹层时先关闭弹层
     *
     * @return 没有弹层需要关闭时返回true
     */
    public boolean isBack() {
        // Closes at most one panel per back press, in a fixed priority: the other-luck panel
        // first, since it opens on top of the rank panel. It returns true only when no panel was
        // up.
        if (showPopOtherLuck) {
            showPopOtherLuck = false;
            animateDown(mOtherLuckView);
            return false;
        }
        if (showPopMyRank) {
            showPopMyRank = false;
            animateDown(mMyRankView);
            return false;
        }
        if (showPopTask) {
            showPopTask = false;
            animateDown(mRedTaskView);
            return false;
        }

        if (showPopRule) {
            showPopRule = false;
            animateDown(mTreasureRuleView);
            return false;
        }

        if (showPopKjRecord) {
            showPopKjRecord = false;
            animateDown(mKjRecordView);
            return false;
        }
        return true;
    }

    /**
     * 获取夺宝红包详情
     */
    private void getRedDetail(int bid) {
        // Fetches one draw's detail and fills whichever of the running or finished layouts
        // redClick made visible. The issue number goes into both. Statuses other than 0 and 2 only
        // update the issue number.
        PostRequest<RedDetailShowBean> request = (PostRequest<RedDetailShowBean>) OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/Index/duobao_detail").params("bid", bid);
        request.execute(new NormalTypeCallback<RedDetailShowBean>(RedDetailShowBean.class) {
            @Override
            public void onSuccess(Response<RedDetailShowBean> response) {
                RedDetailShowBean redDetailShowBean = response.body();
                if (redDetailShowBean != null) {
                    if (redDetailShowBean.getStatus() == 1) {
                        final RedDetailShowBean.DataBean dataBean = redDetailShowBean.getData();
                        GsonUtils.toJson(dataBean);
                        if (dataBean != null) {
                            final RedDetailShowBean.DataBean.DuobaoBean duobao = dataBean.getDuobao();
                            if (duobao != null) {


                                mRedNoRtv.setText(String.format("第%s期", duobao.getQihao()));
                                mFinishRedNoRtv.setText(String.format("第%s期", duobao.getQihao()));
                                if (duobao.getStatus() == 0) {//进行中
                                    mRedSurplusTv.setText(Html.fromHtml(String.format("红包剩余：<font color='#ffffff'>%s</font>个", duobao.getCdcount())));
                                    List itemnos = duobao.getItemnos();

                                    mDbNumsTv.setText("");
                                    // Draw numbers are joined with "、" between them and none after
                                    // the last; for example, [3, 7, 12] becomes "3、7、12".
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
                                    //可拆次数
                                    mRedOpenNumTv.setText(String.format("可拆次数：%s", dataBean.getDuobao_num()));
                                    //可以看广告拆开
                                    final int video_num = dataBean.getVideo_num();
                                    // With opening counts left, the button reads "拆开红包". With none
                                    // left, it says the counts are used up, and adds the watch-ad
                                    // hint only when video_num is above 0.
                                    if (dataBean.getDuobao_num() == 0) {
                                        if (dataBean.getVideo_num() == 0) {//没有次数
                                            mOpenRedRtv.setText("次数已用完");
                                        } else {
                                            mOpenRedRtv.setText("次数已用完"+" "+"看广告+1次");
                                        }
                                    } else {
                                        mOpenRedRtv.setText("拆开红包");
                                    }
                                    // Both counts at 0: the tap does nothing. No opening count but
                                    // video_num above 0: the task panel opens. Otherwise the
                                    // packet opens. The values are captured from this response
                                    // until the next getRedDetail replaces the listener.
                                    mOpenRedRtv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (!(video_num == 0 && dataBean.getDuobao_num() == 0)) {
                                                if (dataBean.getDuobao_num() == 0) {
                                                    showRedTask();
                                                } else {
                                                    openDuobaoRed(duobao.getBid(), duobao.getCdcount(), duobao.getGold());
                                                }
                                            }

                                        }
                                    });
                                    mRedCdTimeTv.setVisibility(View.GONE);


                                    mShowRedIv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (!(video_num == 0 && dataBean.getDuobao_num() == 0)) {
                                                if (dataBean.getDuobao_num() == 0) {
                                                    showRedTask();
                                                } else {
                                                    openDuobaoRed(duobao.getBid(), duobao.getCdcount(), duobao.getGold());
                                                }
                                            }

                                        }
                                    });

                                    //当前用户
                                    int MyRealCount = duobao.getUser_realcount();
                                    int TotalCount = duobao.getUser_totalcount();


                                    // A TotalCount of 0 means no per-user limit. Otherwise,
                                    // reaching it (for example, 5 of 5) overrides the button text
                                    // and hides the add-count link. setClickable(false) comes
                                    // after setOnClickListener because setting a listener makes
                                    // the view clickable again.
                                    if (TotalCount > 0 && MyRealCount >= TotalCount) {//达到总数就不能在抽了
                                        mOpenRedRtv.setClickable(false);
                                        mOpenRedRtv.setText("您该期可拆次数已达上限");
                                        mAddTaskCountTv.setVisibility(View.GONE);
                                    } else {
                                        mOpenRedRtv.setClickable(true);
                                        mAddTaskCountTv.setVisibility(View.VISIBLE);
                                    }


                                } else if (duobao.getStatus() == 2) {//待分配的时候不显示数据,已经分配的时候显示数据
                                    RedDetailShowBean.DataBean.DuobaoBeanUser duobaoUser = dataBean.getDuobao_user();
                                    if (duobaoUser != null) {
                                        if (duobaoUser.getSelf() == 1) {//自己中奖了
                                            mFinishRewardStateTv.setText(String.format("最佳手气：￥%s", duobao.getGold()));
                                        } else {
                                            mFinishRewardStateTv.setText("很遗憾，未中奖");
                                        }

                                        GlideLoadUtils.getInstance().glideCircleHeader(mActivity, duobaoUser.getAvatar(), mRedWinnerIv, R.drawable.icon_default_gary);
                                        mRedWinnerDetailTv.setText(String.format("共抽：%s | 最佳夺宝码：%s", duobaoUser.getCount(),duobao.getBingo_no()));

                                    }

                                    // The empty listener replaces any open-packet listener left
                                    // from when the draw was running, so tapping the finished
                                    // image does nothing.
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

    //开红包
    private void openDuobaoRed(final int bid, final int cdcount, final int gold) {
        // Opens one packet of the draw and shows the result dialog, whose record link calls
        // getJoinRecord for the same draw. A cdcount of 1 means this was the last packet, so the
        // whole page reloads; in every success case the detail is fetched again to update counts.
        // The loading dialog closes on both paths.
        LoadingDailog loadingDailog = DialogUtils.showProgressDialog(mActivity, getString(R.string.load_ing));
        PostRequest<DuobaoOpenRedBean> request = (PostRequest<DuobaoOpenRedBean>) OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/Duobao/duobao_hb").params("bid", bid);
        request.execute(new NormalTypeCallback<DuobaoOpenRedBean>(DuobaoOpenRedBean.class) {
            @Override
            public void onSuccess(Response<DuobaoOpenRedBean> response) {
                DuobaoOpenRedBean duobaoOpenRedBean = response.body();
                if (duobaoOpenRedBean != null) {
                    if (duobaoOpenRedBean.getStauts() == 1) {
                        refreshGold();
                        if (cdcount == 1) {//最后一个此时抽空了红包，等待服务器发放
                            getData();
                        } else {
                            refreshGold();
                        }
                        getRedDetail(bid);

                        OpenRedDialog openRedDialog = new OpenRedDialog(mActivity, duobaoOpenRedBean, gold);
                        openRedDialog.setOnOpenRecordListener(new OpenRedDialog.OnOpenRecordListener() {
                            @Override
                            public void openRecord() {
                                getJoinRecord(bid);
                            }
                        });
                        openRedDialog.createDialog().show();
                    } else {
                        ToastShort(duobaoOpenRedBean.getMsg());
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

    private void initRedTime(long left) {
        if (timer != null) {
            timer.cancel();
        }
        long counDown = left * 1000L;
        timer = new CountDownTimer(counDown, 1000) {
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

    @Override
    protected void onUserVisible() {

    }


}
