/*
 * Runs an idiom fill-in quiz screen: it fetches a puzzle from the server, lays its characters into
 * a 24-cell grid with one blank, and lists candidate answers below. Tapping a candidate posts it
 * and fills the blank at once; the reply carries the next puzzle, the counters and the explanation
 * data shown in a reward dialog. A separate reward-list request sets how many more correct answers
 * unlock an extra reward, and each correct reply counts that down. A receiver and onResume both
 * refresh the open reward dialog, and the caller gets back the task type, position and session
 * score once an answer has been accepted.
 */
package com.miberen.bbdb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.peldevo.taskcenter.constant.ConstantTask;
import com.peldevo.taskcenter.model.SuperTypeInfo;
import com.peldevo.taskcenter.util.Config;
import com.peldevo.taskcenter.util.PermissUtil;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.constant.Constants;
import com.miberen.bbdb.R;
import com.miberen.bbdb.adutil.ShowBannerUtil;
import com.miberen.bbdb.adutil.TTAdManagerHolder;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.dialog.IdiomExtraRewardDialog;
import com.miberen.bbdb.dialog.IdiomRewardDialogNew;
import com.miberen.bbdb.dialog.IdiomTipsDialog;
import com.miberen.bbdb.model.IdiomExtraRewardBean;
import com.miberen.bbdb.model.IdiomGameBean;
import com.miberen.bbdb.model.IdiomWordsBean;
import com.miberen.bbdb.util.AttrUtil;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.StringUtilMy;
import com.miberen.bbdb.util.Utils;
import com.miberen.bbdb.widget.GridDividerItemDecoration;
import com.miberen.bbdb.widget.RoundTextView;
import com.miberen.bbdb.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 成语游戏
 */
public class IdiomGameActivity extends BaseActivity {

    private RecyclerView mWordRv, mAnswerRv;
    private ImageView mTipsIv, mBackIv;
    private RoundTextView mRewardRtv;
    private TextView mCurrentNumTv, mTodayNumTv;
    /**
     * The 24 grid cells behind the word grid; initIdiom refills this same instance, so the word
     * adapter, which holds it, sees each new puzzle.
     */
    private List<IdiomWordsBean> list = new ArrayList<>();
    private WordsAdapter adapter;
    private AnswerAdapter answerAdapter;
    /**
     * Kept from every idiom and submit reply but not read anywhere in this class.
     */
    private IdiomGameBean.XcxBean xcxBean;//小程序数据
    private RoundTextView mCreativeButton;
    private FrameLayout mBannerContainer;
    private TTAdNative mTTAdNative;
    /**
     * currectNum is the all-time correct count shown on screen, starting from the server's
     * correct_sum. limit is how many more correct answers unlock the next extra reward; it comes
     * from the reward list and drops by one per correct reply.
     */
    private int currectNum, limit;
    private List<IdiomExtraRewardBean.ListBean> extraList;
    private int idiom_id;
    /**
     * Grid position of the cell marked "x", recorded while that cell is bound. It stays 0 until
     * such a bind happens, so a tap before then writes into cell 0.
     */
    private int nullIndex;
    private String activeRule;
    private boolean isTown;
    /**
     * TaskType and position come from the launching intent and are only echoed back in
     * returnResult.
     */
    private int TaskType = 1;
    private int position = 0;
    /**
     * Set by the first submit reply with status 1; returnResult sets no result unless it is true.
     */
    private boolean hasAnswer = false;//是否答题了
    /**
     * Correct answers in this visit only, unlike currectNum, which includes earlier days.
     */
    private int rightNum = 0;// 成语答对题目
    /**
     * Blocks a second submit while one is in flight; the answer tap sets it and both submit
     * callbacks clear it.
     */
    private boolean isSubmiting = false;//是否提交中
    /**
     * The reward dialog currently on screen, or null after it is dismissed; onResume and the
     * receiver refresh it through this field.
     */
    private IdiomRewardDialogNew rewardDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_idiom_game;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarFullTransparent();
        rightNum = 0;
        Intent intent = getIntent();
        if (intent != null) {
            // "town" is read into isTown but nothing else in this class uses it.
            isTown = intent.getBooleanExtra("town", false);
            if (intent.hasExtra("type")) {
                TaskType = intent.getIntExtra("type", 1);
            }
            if (intent.hasExtra("position")) {
                position = intent.getIntExtra("position", 0);
            }
        }
        LogUtil.e("TaskType=" + TaskType + "  position=" + position);

        mWordRv = getViewById(R.id.word_rv);
        mAnswerRv = getViewById(R.id.answer_rv);
        mTipsIv = getViewById(R.id.tips_iv);
        mRewardRtv = getViewById(R.id.reward_rtv);
        mCurrentNumTv = getViewById(R.id.current_num_tv);
        mTodayNumTv = getViewById(R.id.today_num_tv);
        mBackIv = getViewById(R.id.back_iv);
        mBannerContainer = getViewById(R.id.banner_container);

        // Six columns over the 24 cells makes a 4 by 6 idiom grid; answers use four columns.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(mContext, 6);
        mWordRv.setLayoutManager(linearLayoutManager);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        mAnswerRv.setLayoutManager(layoutManager);

        // Nested scrolling is turned off on both grids so the parent layout does the scrolling.
        mWordRv.setNestedScrollingEnabled(false);
        mAnswerRv.setNestedScrollingEnabled(false);

        mWordRv.addItemDecoration(new GridDividerItemDecoration(Utils.dip2px(mContext, 5), 7));
        mAnswerRv.addItemDecoration(new GridDividerItemDecoration(Utils.dip2px(mContext, 10), 7));

        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);//穿山甲广告
        loadBannerAd();
        isSubmiting = false;

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        regiterBroad();//注册广播
    }


    @Override
    public void onResume() {
        super.onResume();
        // Coming back from another screen (for example after the dialog sent the user away)
        // refreshes the dialog's state if it is still open.
        if (rewardDialog != null) {
            rewardDialog.updateSuperState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiverMsg);
    }

    @Override
    protected void setListener() {
        mTipsIv.setOnClickListener(this);
        mRewardRtv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tips_iv: {
                new IdiomTipsDialog(mContext, activeRule).createDialog().show();
                break;
            }
            case R.id.reward_rtv: {
                // The dialog gets the current cumulative count as a string; its refresh callback
                // reloads the reward list, so the limit text matches whatever the dialog just
                // changed.
                IdiomExtraRewardDialog dialog = new IdiomExtraRewardDialog(mContext, String.valueOf(currectNum));
                dialog.setOnRefreshListener(new IdiomExtraRewardDialog.OnRefreshListener() {
                    @Override
                    public void doRefresh() {
                        getExtraRewardList();
                    }
                });
                dialog.createDialog().show();
                break;
            }
            case R.id.back_iv: {
                onBackPressed();
                break;
            }

        }
    }


    @Override
    public void setData() {
        super.setData();
        returnResult();
    }

    /**
     * Sets the result only after at least one accepted submit. Example: two correct out of three
     * answered gives rightNum 2 with the original type and position under Constants.RESULT_TASK;
     * with no answer the result is left unset.
     */
    public void returnResult() {
        try {
            LogUtil.e("TaskType=" + TaskType + "  position=" + position + "  hasAnswer=" + hasAnswer);
            if (hasAnswer) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("type", TaskType);
                bundle.putInt("position", position);
                bundle.putInt("rightNum", rightNum);
                intent.putExtras(bundle);
                setResult(Constants.RESULT_TASK, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Both requests start together and their callbacks can land in either order; the puzzle
        // feeds the grids and counters, the reward list feeds the limit text.
        getIdiomData();
        getExtraRewardList();
    }

    private void getIdiomData() {
        OkNetUtils.getBasePostRequest(mContext, "http://idiom-api.example/index.php/bu/idiom")
                .execute(new NormalTypeCallback<IdiomGameBean>(IdiomGameBean.class) {
                    @Override
                    public void onSuccess(Response<IdiomGameBean> response) {
                        IdiomGameBean bean = response.body();
                        if (bean != null) {
                            // Only status 1 fills the screen; any other status shows the server
                            // message and leaves the grids empty.
                            if (bean.getStatus() == 1) {
                                //成语数据
                                List<IdiomGameBean.WordsBean> words = bean.getWords();
                                // Grid and answer list are each built only when the reply has
                                // items, so an empty list keeps the screen as it was.
                                if (words != null && words.size() > 0) {
                                    initIdiom(words);
                                }
                                /***进行答案列表展示*/
                                List<String> answer_list = bean.getAnswer_list();
                                if (answer_list != null && answer_list.size() > 0) {
                                    // The answer adapter is created only here; later replies reuse
                                    // it through setList.
                                    answerAdapter = new AnswerAdapter(answer_list);
                                    mAnswerRv.setAdapter(answerAdapter);
                                }
                                xcxBean = bean.getXcx();
                                currectNum = bean.getCorrect_sum();
                                mCurrentNumTv.setText(String.format("累计答对：%s题", currectNum));
                                mTodayNumTv.setText(String.format("今日剩余答题次数：%s次", bean.getToday_hits()));
                                activeRule = bean.getActive_rule();
                                idiom_id = bean.getIdiom_id();
                                // Running out of daily attempts is only announced; the answer
                                // buttons stay usable and the server decides on each submit.
                                if (bean.getToday_hits() == 0) {
                                    ToastUtils.show(IdiomGameActivity.this, "今日次数已用完");
                                }
                                // The extra-reward button shows only when is_ey_open is 1.
                                if (bean.getIs_ey_open() == 1) {//打开额外奖励
                                    mRewardRtv.setVisibility(View.VISIBLE);
                                } else {
                                    mRewardRtv.setVisibility(View.GONE);
                                }
                            } else {
                                ToastShort(bean.getMsg() + "");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<IdiomGameBean> response) {
                        super.onError(response);
                    }
                });
    }

    private void submitAnswer(String word) {
        ((PostRequest) ((PostRequest) OkNetUtils.getBasePostRequest(mContext, "http://idiom-api.example/index.php/bu/submit_idiom")
                .params("idiom_id", idiom_id))
                .params("answer", word))
                .execute(new NormalTypeCallback<IdiomGameBean>(IdiomGameBean.class) {
                    @Override
                    public void onSuccess(Response<IdiomGameBean> response) {
                        try {
                            // Cleared first so a later exception in this handler cannot leave
                            // answering locked.
                            isSubmiting = false;
                            IdiomGameBean bean = response.body();
                            if (bean != null) {
                                int statusType = bean.getStatus();
                                // Status 1 means accepted: the same reply holds the next idiom_id,
                                // the next grid and answers, and whether the answer just sent was
                                // right.
                                if (statusType == 1) {
                                    hasAnswer = true;
                                    //下一题
                                    idiom_id = bean.getIdiom_id();
                                    mTodayNumTv.setText(String.format("今日剩余答题次数：%s次", bean.getToday_hits()));
                                    List<IdiomGameBean.WordsBean> words = bean.getWords();
                                    if (words != null && words.size() > 0) {
                                        initIdiom(words);
                                    }
                                    /***进行答案列表展示*/
                                    List<String> answer_list = bean.getAnswer_list();
                                    if (answer_list != null && answer_list.size() > 0) {
                                        answerAdapter.setList(answer_list);
                                    }
                                    xcxBean = bean.getXcx();
                                    // A correct answer raises both counters and counts down the
                                    // reward threshold. Example: limit 3 becomes 2 and the button
                                    // reads "再答对2题领取奖励"; from limit 1 it reaches 0 and switches to
                                    // "领取奖励". A limit of 0, left when the first reward entry was
                                    // already claimable, goes negative and still shows "领取奖励".
                                    if (bean.getIs_correct() == 1) {
                                        rightNum += 1;
                                        currectNum += 1;
                                        mCurrentNumTv.setText(String.format("累计答对：%s题", currectNum));
                                        limit -= 1;
                                        if (limit <= 0) {
                                            mRewardRtv.setText("领取奖励");
                                        } else {
                                            mRewardRtv.setText(Html.fromHtml(String.format("再答对<font color='#FF0036'>%s</font>题领取奖励", limit)));
                                        }
                                    }
                                    if (bean.getToday_hits() == 0) {
                                        ToastUtils.show(IdiomGameActivity.this, "今日次数已用完");
                                    }

                                    //用超级的弹窗
                                    superCheck(bean);
                                } else {
                                    String msg = bean.getMsg();
                                    // Falls back to the platform Toast if the app's toast helper
                                    // throws.
                                    try {
                                        ToastUtils.show(IdiomGameActivity.this, msg + "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(IdiomGameActivity.this, msg + "", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                            // The banner is reloaded after every reply that reaches onSuccess,
                            // whatever its status.
                            loadBannerAd();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<IdiomGameBean> response) {
                        super.onError(response);
                        // Unlocking on error lets the user tap again after a failed request.
                        isSubmiting = false;
                        ToastUtils.show(IdiomGameActivity.this, "提交请求异常");
                    }
                });
    }

    public void superCheck(IdiomGameBean bean) {
        // No SuperTypeInfo is passed, so the dialog always opens with the defaults: type 3, ad 3,
        // coin 0, logid 0, authorisation 1 and an empty package.
        showSuperDialog(null, bean);
    }

    /**
     * Builds the reward dialog's mode from an optional SuperTypeInfo, then shows the dialog built
     * from the submit reply's gold, correctness, explanations and idioms.
     */
    private void showSuperDialog(SuperTypeInfo info, IdiomGameBean bean) {
        int coin = 0;
        int type = 3;
        int logid = 0;
        int ad = 3;
        int is_authority = 1;// 1 默认授权
        String pullAlivePkg = "";
        if (info != null) {
            // 读取失败时保留已取得的值，仍然弹出奖励窗
            try {
                // Status 1 takes coin and type from info; status 0 sets AdConfigUtil.superAvalable
                // to false and keeps every default.
                if (info.getStatus() == 1) {
                    coin = info.getCoin();
                    type = info.getType();
                    SuperTypeInfo.DataBean data = info.getData();
                    if (data != null) {
                        is_authority = data.getIs_authority();
                    }


                    // Type 1 also takes the ad and log id from info; type 2 instead looks up an
                    // installed package name.
                    if (type == 1) {
                        ad = info.getAd();
                        logid = info.getLogid();

                    } else if (type == 2) {
                        String pkgname = info.getPackagename();
                        pullAlivePkg = PermissUtil.getCurrentPkg(this, pkgname);
                        Log.e("fei11", "pullAlivePkg===" + pullAlivePkg);
                        // When no package is found, type and ad fall back to 3, the same values as
                        // when no info is given.
                        if (pullAlivePkg == null || "".equals(pullAlivePkg)) {
                            type = 3;
                            ad = 3;
                        }
                    }
                } else if (info.getStatus() == 0) {
                    AdConfigUtil.superAvalable = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            rewardDialog = new IdiomRewardDialogNew(mContext, bean.getLogid(), bean.getGold(), bean.getIs_correct(), bean.getExplain1(), bean.getExplain2(), bean.getChu1(), bean.getChu2(), bean.getCy1(), bean.getCy2());
            rewardDialog.setDialogType(type, coin, logid, ad, pullAlivePkg, is_authority);
            IdiomRewardDialogNew create = rewardDialog.createDialog();
            // Clearing the field on dismiss stops onResume and the receiver from refreshing a
            // closed dialog.
            create.setOnDismissListener(dialogInterface -> rewardDialog = null);
            create.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取额外奖励列表信息
     */
    private void getExtraRewardList() {
        OkNetUtils.getBasePostRequest(mContext, "http://idiom-api.example/index.php/bu/reward_list")
                .execute(new NormalTypeCallback<IdiomExtraRewardBean>(IdiomExtraRewardBean.class) {
                    @Override
                    public void onSuccess(Response<IdiomExtraRewardBean> response) {
                        IdiomExtraRewardBean bean = response.body();
                        if (bean != null) {
                            extraList = bean.getList();
                            if (extraList != null && extraList.size() > 0) {
                                // Only the first reward entry counts. Status 1 means it can be
                                // claimed now; any other status takes its limit, e.g. limit 5
                                // shows "再答对5题领取奖励".
                                IdiomExtraRewardBean.ListBean listBean = extraList.get(0);
                                if(listBean.getStatus()==1){
                                    mRewardRtv.setText("领取奖励");
                                }else {
                                    limit = listBean.getLimit();
                                    mRewardRtv.setText(Html.fromHtml(String.format("再答对<font color='#FF0036'>%s</font>题领取奖励", limit)));
                                }

                            }
                        }
                    }
                });
    }


    /**
     * json 遍历 成语列表拼接
     */
    private void initIdiom(List<IdiomGameBean.WordsBean> wordsBeanList) {
        // Rebuilds 24 empty cells each time, so cells the reply leaves out stay empty and draw
        // invisible.
        list.clear();
        for (int i = 0; i < 24; i++) {
            IdiomWordsBean bean = new IdiomWordsBean();
            list.add(bean);
        }
        for (int i = 0; i < wordsBeanList.size(); i++) {
            IdiomGameBean.WordsBean bean = wordsBeanList.get(i);
            // Server indexes start at 1: index 1 fills cell 0 and index 24 fills cell 23. An index
            // outside 1 to 24 throws.
            list.get(bean.getIndex() - 1).setWord(bean.getWord());
        }
        if (adapter == null) {
            adapter = new WordsAdapter(list);
            mWordRv.setAdapter(adapter);
        } else {
            adapter.setList(list);
        }
    }

    /**
     * 加载banner广告
     */
    private void loadBannerAd() {
        // A new banner helper is made on each call and loads into mBannerContainer with the fixed
        // size arguments shown.
        ShowBannerUtil showBannerUtil = new ShowBannerUtil(IdiomGameActivity.this, mBannerContainer, 330, 0);
        showBannerUtil.loadBannerPar();
    }

    class WordsAdapter extends RecyclerView.Adapter<WordsAdapter.ViewHolder> {
        private List<IdiomWordsBean> list;

        public WordsAdapter(List<IdiomWordsBean> list) {
            this.list = list;
        }

        public List<IdiomWordsBean> getList() {
            return list;
        }

        /**
         * Replaces the backing list by reference, unlike AnswerAdapter, which copies into its own
         * list.
         */
        public void setList(List<IdiomWordsBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_idiom_word_view, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            IdiomWordsBean bean = list.get(position);
            if (TextUtils.isEmpty(bean.getWord())) {//为空不显示
                holder.itemWordsRtv.setVisibility(View.INVISIBLE);
            } else {//不为空显示
                holder.itemWordsRtv.setVisibility(View.VISIBLE);
                // "x" marks the blank: its position is saved in nullIndex for the answer tap and
                // the cell draws empty. Empty words draw invisible but still take up their grid
                // slot.
                if (TextUtils.equals("x", bean.getWord())) {//待填空的位置
                    nullIndex = position;
                    holder.itemWordsRtv.setText("");
                } else {
                    holder.itemWordsRtv.setText(bean.getWord());
                }
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RoundTextView itemWordsRtv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                itemWordsRtv = itemView.findViewById(R.id.item_words_rtv);
            }
        }
    }


    class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.ViewHolder> {
        private List<String> list;

        public AnswerAdapter(List<String> list) {
            this.list = list;
        }

        /**
         * Clears and refills the list from the first reply instead of swapping references, so the
         * adapter keeps its original list object.
         */
        public void setList(List<String> list) {
            this.list.clear();

            this.list.addAll(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_idiom_answer_view, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            String word = list.get(position);
            holder.itemAnswerTv.setText(word);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // In USB mode the tap only opens the notice screen and nothing is
                        // submitted; if the check throws, the tap goes on as a normal answer.
                        if (AttrUtil.isUsbMode(IdiomGameActivity.this)) {
                            startActivity(new Intent(IdiomGameActivity.this, UsbModeNoticeAct.class));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //点击答案选项
                    try {
                        // Blank candidates are ignored, and while a submit is pending further taps
                        // return early.
                        if (StringUtilMy.stringAvalable(word)) {
                            if (isSubmiting == true) {//提交中不让再点击
                                return;
                            }
                            isSubmiting = true;
                            // The tapped word goes into the blank cell right away, before the
                            // reply; an accepted reply then replaces the whole grid with the next
                            // puzzle.
                            submitAnswer(word);
                            List<IdiomWordsBean> list = adapter.getList();
                            if (list != null && list.size() > 0) {
                                // The range check keeps a stale nullIndex from a grid of another
                                // size from throwing.
                                if (nullIndex >= 0 && nullIndex < list.size()) {
                                    IdiomWordsBean idiomBeans = list.get(nullIndex);
                                    idiomBeans.setWord(word);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView itemAnswerTv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                itemAnswerTv = itemView.findViewById(R.id.item_answer_tv);
            }
        }
    }

    //----------------------------只调用一次 获取判断是否已安装----------------------------
    public void regiterBroad() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConstantTask.updateInstallPkg);
        // Not exported, so only broadcasts from this app's own process reach the receiver.
        ContextCompat.registerReceiver(this, receiverMsg, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    BroadcastReceiver receiverMsg = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            try {
                String action = intent.getAction();
                if (ConstantTask.updateInstallPkg.equals(action)) {
                    String pkg = intent.getStringExtra("pkg");
                    if (StringUtilMy.stringAvalable(pkg)) {
                        // Only the first package seen while Config.state is 0 is saved; later
                        // broadcasts leave installPkg alone while state stays 1, but they still
                        // refresh the dialog.
                        if (Config.state == 0) {
                            Config.installPkg = pkg;
                            Config.state = 1;
                        }
                    }
                    if (rewardDialog != null) {
                        rewardDialog.updateSuperState();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
}
