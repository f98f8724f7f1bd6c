/*
 * Runs an idiom fill-in-the-blank game as a fragment. It fetches a puzzle from the server, lays
 * its characters into a 6-column grid of 24 cells and lists the answer choices in a 4-column grid.
 * Tapping a choice posts it with the current idiom_id. The response brings the next puzzle, a
 * result dialog and, after that dialog closes, an optional image dialog. The fields idiom_id,
 * currectNum, limit and nullIndex are shared between the network callbacks and the two adapters.
 * The first getIdiomData response creates both adapters, and submitAnswer and answer taps rely on
 * them.
 */
package com.miberen.bbdb.fragment.bottomfragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.lzy.okgo.model.Response;
import com.room.basemodel.base.BaseFragment;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.R;
import com.miberen.bbdb.adutil.ShowBannerUtil;
import com.miberen.bbdb.adutil.TTAdManagerHolder;
import com.miberen.bbdb.dialog.HomeAdDialog;
import com.miberen.bbdb.dialog.IdiomExtraRewardDialog;
import com.miberen.bbdb.dialog.IdiomRewardDialogNew;
import com.miberen.bbdb.dialog.IdiomTipsDialog;
import com.miberen.bbdb.model.IdiomExtraRewardBean;
import com.miberen.bbdb.model.IdiomGameBean;
import com.miberen.bbdb.model.IdiomWordsBean;
import com.miberen.bbdb.util.CommonClickUtils;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.Utils;
import com.miberen.bbdb.widget.GridDividerItemDecoration;
import com.miberen.bbdb.widget.RoundTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Game screen fragment; views are bound in initView, listeners in setListener, and data requests
 * start in processLogic.
 */
public class CCYFragment extends BaseFragment {
    private final String TAG = CCYFragment.class.getSimpleName();
    private Activity mContext;
    private WordsAdapter adapter;
    private AnswerAdapter answerAdapter;
    private RecyclerView mWordRv;
    private RecyclerView mAnswerRv;
    private ImageView mTipsIv;
    private RoundTextView mRewardRtv;
    private TextView mCurrentNumTv;
    private TextView mTodayNumTv;
    private ImageView mBackIv;
    private FrameLayout mBannerContainer;
    private TTAdNative mTTAdNative;

    /**
     * Backing list for the word grid, passed by reference to WordsAdapter; initIdiom clears and
     * refills this same object rather than creating a new one.
     */
    private List<IdiomWordsBean> list = new ArrayList<>();

    /**
     * Running total of correct answers: seeded from the server's correct_sum, then incremented
     * locally on each correct submission, and passed to the extra reward dialog.
     */
    private int currectNum;
    /**
     * Rule text shown by the tips dialog; it stays null until the first getIdiomData success.
     */
    private String activeRule;
    /**
     * Id of the puzzle on screen; sent with every answer and replaced by the id in each successful
     * response, so the next tap refers to the next puzzle.
     */
    private int idiom_id;
    /**
     * Grid position of the blank cell, written by WordsAdapter while binding the cell whose word
     * is "x"; answer taps write the chosen word into this position.
     */
    private int nullIndex;

    /**
     * Correct answers still needed before the first extra reward can be claimed; set from the
     * reward list and decremented on each correct answer.
     */
    private int limit;

    private List<IdiomExtraRewardBean.ListBean> extraList;

    /**
     * adDialog is the dialog built by rewardDialog.createDialog(); rewardDialog is kept so that
     * one still showing can be dismissed before a new result arrives.
     */
    private IdiomRewardDialogNew adDialog;
    private IdiomGameBean.XcxBean xcxBean;
    IdiomRewardDialogNew rewardDialog;



    @Override
    public String getTAG() {
        return TAG;
    }

    /**
     * Stores the given url in the fragment arguments under the key "url".
     */
    public static CCYFragment newInstance(String url){
        CCYFragment ccyFragment =new CCYFragment();
             Bundle bundle=new Bundle();
                bundle.putString("url",url);
                ccyFragment.setArguments(bundle);
         return ccyFragment ;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    protected void initView(ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.activity_idiom_game,container);
        mContext = getActivity();
        mWordRv = (RecyclerView) getViewById(R.id.word_rv);
        mAnswerRv = (RecyclerView) getViewById(R.id.answer_rv);
        mTipsIv = (ImageView) getViewById(R.id.tips_iv);
        mRewardRtv = (RoundTextView) getViewById(R.id.reward_rtv);
        mCurrentNumTv = (TextView) getViewById(R.id.current_num_tv);
        mTodayNumTv = (TextView) getViewById(R.id.today_num_tv);
        mBackIv = (ImageView) getViewById(R.id.back_iv);
        mBannerContainer = (FrameLayout) getViewById(R.id.banner_container);
        // Six columns match the 4*6 cells built in initIdiom, giving four rows; answer choices sit
        // four per row.
        mWordRv.setLayoutManager(new GridLayoutManager(mContext,6));
        mAnswerRv.setLayoutManager(new GridLayoutManager(mContext,4));
        mWordRv.setNestedScrollingEnabled(false);
        mAnswerRv.setNestedScrollingEnabled(false);
        // Gaps of 5dp between word cells and 10dp between answer cells, converted to pixels for
        // the dividers.
        int dip2px = Utils.dip2px(mContext, 5);
        int dip2px2 = Utils.dip2px(mContext, 10);
        mWordRv.addItemDecoration(new GridDividerItemDecoration(dip2px,7));
        mAnswerRv.addItemDecoration(new GridDividerItemDecoration(dip2px2,7));
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
        loadBannerAd();
        mBackIv.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        mTipsIv.setOnClickListener(this);
        mRewardRtv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.reward_rtv:
                IdiomExtraRewardDialog idiomExtraRewardDialog = new IdiomExtraRewardDialog(mContext,String.valueOf(currectNum));
                idiomExtraRewardDialog.setOnRefreshListener(new IdiomExtraRewardDialog.OnRefreshListener() {
                    @Override
                    public void doRefresh() {
                        getExtraRewardList();
                    }
                });
                idiomExtraRewardDialog.createDialog().show();
                break;
            case R.id.tips_iv:
                new IdiomTipsDialog(mContext,activeRule).createDialog().show();
                break;
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        getIdiomData();
        getExtraRewardList();
    }

    /**
     * Loads the current puzzle. Only status 1 updates the screen; any other status toasts the
     * server message, and a null body or error leaves everything as it was. Each success builds a
     * new AnswerAdapter around the response's own answer list.
     */
    private void getIdiomData(){
        OkNetUtils.getBasePostRequest(mContext,"https://api.example/index.php/bu/idiom").execute(new NormalTypeCallback<IdiomGameBean>(IdiomGameBean.class) {
            @Override
            public void onSuccess(Response<IdiomGameBean> response) {
                IdiomGameBean body = response.body();
                if (body != null) {
                    if (body.getStatus() == 1) {
                        List<IdiomGameBean.WordsBean> words = body.getWords();
                        if (words != null && words.size() > 0) {
                            initIdiom(words);
                        }
                        List<String> answer_list = body.getAnswer_list();
                        if (answer_list != null && answer_list.size() > 0) {
                            answerAdapter = new AnswerAdapter(answer_list);
                            mAnswerRv.setAdapter(answerAdapter);
                        }
                        xcxBean = body.getXcx();
                        currectNum = body.getCorrect_sum();
                        // Fills the correct-answer total and the remaining-attempts-today labels.
                        mCurrentNumTv.setText(String.format("累计答对：%s题",currectNum));
                        mTodayNumTv.setText(String.format("今日剩余答题次数：%s次",body.getToday_hits()));
                        activeRule = body.getActive_rule();
                        idiom_id = body.getIdiom_id();
                    } else {
                        ToastShort(body.getMsg());
                    }
                }
            }

            @Override
            public void onError(Response<IdiomGameBean> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Posts the chosen answer with idiom_id. On status 1 it moves to the next puzzle, refreshes
     * grid, choices and counters, replaces the result dialog, and queues the image dialog for when
     * it closes. Any other status shows the image dialog straight away. The banner is reloaded
     * after every success callback, even one with a null body.
     */
    private void submitAnswer(String answer){
        OkNetUtils.getBasePostRequest(mContext,"https://api.example/index.php/bu/submit_idiom").params("idiom_id",idiom_id).params("answer",answer).execute(new NormalTypeCallback<IdiomGameBean>(IdiomGameBean.class) {

            @Override
            public void onSuccess(Response<IdiomGameBean> response) {
                IdiomGameBean idiomGameBean = response.body();
                if (idiomGameBean != null) {
                    if (idiomGameBean.getStatus() == 1) {
                        idiom_id = idiomGameBean.getIdiom_id();
                        mTodayNumTv.setText(String.format("今日剩余答题次数：%s次",idiomGameBean.getToday_hits()));
                        List<IdiomGameBean.WordsBean> words = idiomGameBean.getWords();
                        if (words != null && words.size() > 0) {
                            initIdiom(words);
                        }
                        List<String> answer_list = idiomGameBean.getAnswer_list();
                        if (answer_list != null && answer_list.size() > 0) {
                            // Copies the new choices into the list AnswerAdapter already holds,
                            // keeping the same adapter attached.
                            answerAdapter.setList(answer_list);
                        }
                        xcxBean = idiomGameBean.getXcx();
                        // Any exception while closing the previous result dialog is only printed,
                        // so the new dialog is still built and shown.
                        try {
                            if (rewardDialog != null && rewardDialog.isShowing()) {
                                rewardDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        rewardDialog = new IdiomRewardDialogNew(mContext,idiomGameBean.getLogid(),idiomGameBean.getGold(),idiomGameBean.getIs_correct(),idiomGameBean.getExplain1(),idiomGameBean.getExplain2(),idiomGameBean.getChu1(),idiomGameBean.getChu2(),idiomGameBean.getCy1(),idiomGameBean.getCy2());

                        rewardDialog.setOnShareListener(new IdiomRewardDialogNew.OnShareListener() {
                            @Override
                            public void doShare() {
                            }
                        });
                        adDialog = rewardDialog.createDialog();
                        // The dismiss listener reads getData() from this same response, so the
                        // image dialog appears only after the user closes the result dialog.
                        adDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                IdiomGameBean.GameBean gameData = idiomGameBean.getData();
                                initGameDialog(gameData);
                            }
                        });
                        adDialog.show();
                        // With limit 3, a correct answer makes it 2 and the label shows 2 in red;
                        // with limit 1 it becomes 0 and the label switches to the claim text. If
                        // the reward list never loaded, limit starts at 0, so the first correct
                        // answer takes it to -1 and also shows the claim text.
                        if (idiomGameBean.getIs_correct() == 1) {
                            currectNum++;
                            mCurrentNumTv.setText(String.format("累计答对：%s题",currectNum));
                            limit--;
                            if (limit <= 0) {
                                mRewardRtv.setText("领取奖励");
                            } else {
                                mRewardRtv.setText(Html.fromHtml(String.format("再答对<font color='#FF0036'>%s</font>题领取奖励", limit)));
                            }
                        }
                    } else {
                        IdiomGameBean.GameBean data = idiomGameBean.getData();
                        initGameDialog(data);
                    }
                }
                loadBannerAd();
            }
        });
    }

    /**
     * Shows an image dialog for the game data; null data does nothing. The bitmap is loaded with a
     * placeholder for loading and error. The dialog is built only once the bitmap is ready, so a
     * failed load shows no dialog. Clicking it passes action and actionvalue to CommonClickUtils.
     */
    private void initGameDialog(IdiomGameBean.GameBean data){
        if (data != null) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.placeholder);
            options.error(R.drawable.placeholder);
            Glide.with(mContext).asBitmap().load(data.getImage()).apply(options)
                    .into(new SimpleTarget<Bitmap>() {
                              @Override
                              public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                  HomeAdDialog homeAdDialog = new HomeAdDialog(mContext,resource);
                                  homeAdDialog.setOnOpenClickListener(new HomeAdDialog.OnOpenClickListener() {
                                      @Override
                                      public void adClick() {
                                          CommonClickUtils.itemCommonClick(mContext,data.getAction(),data.getActionvalue());
                                      }
                                  });
                                  homeAdDialog.createDialog().show();
                              }
                          });
        }
    }


    /**
     * Loads the extra reward list and looks only at its first entry. Status 1 means the reward can
     * be claimed now; otherwise limit comes from that entry and the label shows how many answers
     * remain. A null or empty list leaves the label and limit unchanged.
     */
    private void getExtraRewardList(){
        OkNetUtils.getBasePostRequest(mContext,"https://api.example/index.php/bu/reward_list").execute(new NormalTypeCallback<IdiomExtraRewardBean>(IdiomExtraRewardBean.class) {
            @Override
            public void onSuccess(Response<IdiomExtraRewardBean> response) {
                IdiomExtraRewardBean body = response.body();
                if (body != null) {
                    extraList = body.getList();
                    if (extraList != null && extraList.size() > 0) {
                        IdiomExtraRewardBean.ListBean listBean = extraList.get(0);
                        if (listBean.getStatus() == 1) {
                            mRewardRtv.setText("领取奖励");
                        } else {
                            limit = listBean.getLimit();
                            mRewardRtv.setText(Html.fromHtml(String.format("再答对<font color='#FF0036'>%s</font>题领取奖励",limit)));
                        }
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the grid as 24 empty cells, then places each word at its 1-based index: index 1
     * goes to cell 0 and index 24 to cell 23. Each index must lie in 1..24, otherwise list.get
     * throws IndexOutOfBoundsException.
     */
    private void initIdiom(List<IdiomGameBean.WordsBean> words){
        list.clear();
        for (int i = 0; i < 4*6; i++) {
            IdiomWordsBean wordsBean = new IdiomWordsBean();
            list.add(wordsBean);
        }
        for (int i = 0; i < words.size(); i++) {
            IdiomGameBean.WordsBean wordsBean = words.get(i);
            list.get(wordsBean.getIndex()-1).setWord(wordsBean.getWord());
        }
        // The first call attaches a new adapter. Later calls hand the same list object to setList,
        // which triggers a full redraw.
        if (adapter == null) {
            adapter = new WordsAdapter(list);
            mWordRv.setAdapter(adapter);
        } else {
            adapter.setList(list);
        }
    }


    @Override
    protected void onUserVisible() {

    }

    /**
     * 加载横幅广告
     */
    private void loadBannerAd() {
        // Each call builds a new ShowBannerUtil into the banner container. It runs from initView
        // and again after each answer response.
        new ShowBannerUtil(getActivity(), mBannerContainer, 330, 0).loadBannerPar();
    }


    /**
     * Renders the character grid. A cell with no word is INVISIBLE, so it keeps its slot in the
     * grid. A cell holding "x" is the blank: it is shown with empty text and its position is
     * recorded in nullIndex.
     */
    class WordsAdapter extends RecyclerView.Adapter<WordsAdapter.ViewHolder> {

        private List<IdiomWordsBean> list;

        public WordsAdapter(List<IdiomWordsBean> list) {
            this.list = list;
        }

        public List<IdiomWordsBean> getList() {
            return list;
        }

        /**
         * Swaps the held list reference and redraws every cell.
         */
        public void setList(List<IdiomWordsBean> list){
            this.list = list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_idiom_word_view, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            IdiomWordsBean wordsBean = list.get(position);
            if (TextUtils.isEmpty(wordsBean.getWord())){
                holder.itemWordsRtv.setVisibility(View.INVISIBLE);
            } else {
                holder.itemWordsRtv.setVisibility(View.VISIBLE);
                // nullIndex is only updated during binding, so it holds the position of the last
                // "x" cell bound; with a single blank per puzzle, that is the blank.
                if (TextUtils.equals("x",wordsBean.getWord())) {
                    nullIndex = position;
                    holder.itemWordsRtv.setText("");
                } else {
                    holder.itemWordsRtv.setText(wordsBean.getWord());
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
                itemWordsRtv = (RoundTextView) itemView.findViewById(R.id.item_words_rtv);
            }
        }
    }

    /**
     * Renders the answer choices. Tapping one submits it and fills the blank cell locally right
     * away, without waiting for the server.
     */
    class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.ViewHolder>
    {
        private List<String> list;

        public AnswerAdapter(List<String> list)
        {
            this.list = list;
        }

        /**
         * Clears and refills the list passed to the constructor in place, which is the answer list
         * from the getIdiomData response that created this adapter.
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
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final String word = list.get(position);
            holder.itemAnswerTv.setText(word);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request completes asynchronously, so the local fill below shows first;
                    // when the response arrives, initIdiom rebuilds the grid for the next puzzle.
                    submitAnswer(word);
                    // Writing the chosen word over "x" makes the blank cell display it on the next
                    // bind, and nullIndex keeps its value until another "x" cell is bound.
                    adapter.getList().get(nullIndex).setWord(word);
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder
        {
            private TextView itemAnswerTv;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                itemAnswerTv = (TextView) itemView.findViewById(R.id.item_answer_tv);
            }
        }

    }
}
