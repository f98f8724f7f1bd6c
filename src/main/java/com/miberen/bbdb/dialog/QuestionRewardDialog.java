/*
 * Shows the result of one quiz answer in a dialog and handles the coin rewards and ads that follow
 * it. createDialog parses the answer JSON, fills the result views, and returns a second, themed
 * instance of this class that actually appears on screen, while the outer instance keeps the views
 * and runs the click handlers. In the normal layout, a correct answer can double its coins by
 * watching a rewarded video, and a wrong one leads to an interstitial ad. In the "super" layout
 * (type 1 or 2), the user follows a staged flow: watch a video, install or open another app, then
 * claim coins from the server. The shared `Config` fields carry that flow's state across dialogs.
 */
package com.miberen.bbdb.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.peldevo.taskcenter.fragment.MyService;
import com.peldevo.taskcenter.model.SuperCheckInfo;
import com.peldevo.taskcenter.util.Config;
import com.peldevo.taskcenter.util.PermissUtil;
import com.peldevo.taskcenter.weight.DialogCoinNotice;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.room.basemodel.baseutils.GsonUtils;
import com.room.basemodel.baseutils.LogUtils;
import com.room.basemodel.baseutils.ToastUtils;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.R;
import com.miberen.bbdb.activity.PackageUsageAct;
import com.miberen.bbdb.activity.UsbModeNoticeAct;
import com.miberen.bbdb.adshow.ShowUtil;
import com.miberen.bbdb.adutil.ShowBannerUtil;
import com.miberen.bbdb.adutil.ShowInterAdUtil;
import com.miberen.bbdb.adutil.ShowVideoUtil;
import com.miberen.bbdb.adutil.TTAdManagerHolder;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.constant.ConfigUtil;
import com.miberen.bbdb.constant.Constant;
import com.miberen.bbdb.listener.VideoAdListener;
import com.miberen.bbdb.model.NormalCallBack;
import com.miberen.bbdb.model.QaGameRewardBean;
import com.miberen.bbdb.util.AppUtil;
import com.miberen.bbdb.util.AttrUtil;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.StringUtilMy;
import com.miberen.bbdb.widget.JbRoundTextView;

import java.util.List;

/**
 * The instance built with the Activity constructor acts as the controller. Its `dialog` field
 * holds the separate themed instance that is shown, so calls to dismiss go through `dialog` and
 * not `this`.
 */
public class QuestionRewardDialog extends BaseDialog {
    TextView tv_super_root;
    public boolean isHomePage = false;
    /**
     * Chooses the layout and the super-button action. The default 3 gives the normal layout, 1
     * gives the video-then-install flow, and 2 gives the open-app flow. setDialogType must run
     * before createDialog, because initSuperView reads this value there.
     */
    private int type = 3;

    private int coinNum = 0;
    /**
     * Starts at 1, which means "launch the target app". updateSuperState moves it to 2 once the
     * app has been used long enough, and pullAliveEvent then claims the reward instead of
     * relaunching.
     */
    private int pullState = 1;
    /**
     * Server log id sent when claiming the type 1 reward. While it stays 0, addSuperRewardLaxin
     * sends no request.
     */
    private int superlogid = 0;
    private int adType = 3;
    private String pullAlivePkg = "";

    /**
     * Takes part in both usage checks. When it is 2, the usage-permission prompt is skipped and
     * the 15-unit usage threshold is not required.
     */
    private int is_authority=1;
    private FrameLayout mBannerContainer;
    private ImageView mIdiomResultIv;
    private TextView mResultTv;
    private TextView mGoldtv;
    private QaGameRewardBean gameRewardBean;
    private JbRoundTextView mContinueRtv;
    private JbRoundTextView mOpenAdVideoRtv;
    private TextView mQuesTitleTv;
    private TextView mAnswerTv;
    private int isCorrect;
    /**
     * The on-screen instance created in createDialog. The super continue button and the claim
     * paths set it to null after dismissing.
     */
    private QuestionRewardDialog dialog;
    private Activity activity;
    private String json;
    /**
     * Stays false until the countdown in initTime finishes. Until then, the close and continue
     * buttons ignore taps, and because the dialog is not cancelable, it cannot be closed any other
     * way.
     */
    private boolean isCanClose;
    ImageView imageClose;
    private Context context;
    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;
    private TTNativeExpressAd expressAd;
    /**
     * isDownload and isload together make sure the "download started" toast appears at most once
     * per dialog. The toast fires on the second active-download callback, not the first.
     */
    private boolean isDownload;
    private boolean isload;
    private UnifiedInterstitialAD iad;

    /**
     * This is the only constructor that sets activity and json, so only an instance built here may
     * call createDialog.
     */
    public QuestionRewardDialog(Activity context, String json) {
        super(context);
        this.activity = context;
        this.context = context;
        this.json = json;
    }
    /**
     * Each value is copied into a field that initSuperView, initSuperState and the claim requests
     * read later. Call this before createDialog so the right layout and amounts are used.
     */
    public void setDialogType(int type,int coinNum,int superlogid,int adType,String pullAlivePkg,int is_authority){;
        this.type = type;
        this.coinNum = coinNum;
        this.superlogid = superlogid;
        this.adType = adType;
        this.pullAlivePkg = pullAlivePkg;
        this.is_authority = is_authority;
        LogUtil.e("初始值type==="+this.type);
    }
    public void setHomePage(boolean type){
        this.isHomePage = type;
    }

    /**
     * Used only by createDialog to build the displayed, themed instance. That instance has no
     * activity or json of its own.
     */
    public QuestionRewardDialog(Context context, int themeResId) {
        super(context, themeResId);
    }



    /**
     * Builds everything and returns the dialog ready to show. The banner load and the close
     * countdown both start here, before the caller shows it.
     */
    public QuestionRewardDialog createDialog() {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Window window = getWindow();
        int windowWidth = windowManager.getDefaultDisplay().getWidth();
        int windowHeight = windowManager.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Sets the content width to five sixths of the screen; for example, a 1080-pixel-wide
        // display gives 1080 * 5 / 6 = 900.
        layoutParams.width = windowWidth * 5 / 6;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mPromptView = inflater.inflate(R.layout.dialog_question_reward, null);
        // Every later view and reward decision reads from this parsed bean, so json must parse to
        // a non-null QaGameRewardBean.
        gameRewardBean = GsonUtils.fromJson(json, QaGameRewardBean.class);
        mBannerContainer = mPromptView.findViewById(R.id.banner_container);
        //按钮事件
        mContinueRtv = mPromptView.findViewById(R.id.continue_rtv);
        mOpenAdVideoRtv = mPromptView.findViewById(R.id.open_advideo_rtv);
        mResultTv = mPromptView.findViewById(R.id.result_tv);
        mGoldtv = mPromptView.findViewById(R.id.gold_tv);
        mQuesTitleTv = mPromptView.findViewById(R.id.question_title_tv);
        TextView mAddTv = mPromptView.findViewById(R.id.add_tv);
        TextView intrptv = mPromptView.findViewById(R.id.intro_tv);
        mIdiomResultIv = mPromptView.findViewById(R.id.idiom_result_iv);
        mAnswerTv = mPromptView.findViewById(R.id.answer_tv);
        ImageView idiom_ad_iv = mPromptView.findViewById(R.id.ad_show_iv);
        idiom_ad_iv.setImageResource(R.drawable.anim_ad_show);
        isCorrect = gameRewardBean.getIs_correct();
        imageClose = mPromptView.findViewById(R.id.idiom_close_iv);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the countdown finishes are ignored.
                if (isCanClose) {
                    dialog.dismiss();
                    gameRewardBean.getIs_correct();
                }
            }
        });
        initSuperView(mPromptView);
        // is_correct 1 means a correct answer. The credit is added to the local coin count right
        // away, and the video button stays visible only when the app-wide ad state is 1. For any
        // other is_correct value, the wrong-answer views are shown and no coins are added.
        if (gameRewardBean.getIs_correct() == 1) {
            mGoldtv.setText(String.valueOf(gameRewardBean.getCredit()));
            AdConfigUtil.updateCoinNum(context ,gameRewardBean.getCredit() );
            mResultTv.setText("回答正确");
            mAddTv.setVisibility(View.VISIBLE);
            intrptv.setVisibility(View.VISIBLE);
            mGoldtv.setVisibility(View.VISIBLE);
            mIdiomResultIv.setImageResource(R.drawable.idiom_right);
            // An adState of 1 shows the double-reward button and 2 hides it. Any other value
            // leaves the button as the layout set it.
            int adState = MainApp.instance.getAdState();
            if (adState == 1) {
                mOpenAdVideoRtv.setVisibility(View.VISIBLE);
            } else if (adState == 2) {
                mOpenAdVideoRtv.setVisibility(View.GONE);
            }
        }else {
            mResultTv.setText("回答错误");
            mAddTv.setVisibility(View.GONE);
            intrptv.setVisibility(View.GONE);
            mGoldtv.setVisibility(View.GONE);
            mIdiomResultIv.setImageResource(R.drawable.idiom_error);
            mOpenAdVideoRtv.setVisibility(View.GONE);
        }

        mQuesTitleTv.setText(gameRewardBean.getAnswer_title());
        mAnswerTv.setText(gameRewardBean.getTrue_answer());

        mContinueRtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCanClose) {
                    dialog.dismiss();
                    // Only a wrong answer (is_correct 0) triggers the interstitial after the
                    // dialog closes. showInterAd also skips it on the home page.
                    if (gameRewardBean.getIs_correct()==0){
                        showInterAd();
                    }
                }
            }
        });
        mOpenAdVideoRtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // In USB mode, the handler opens a notice screen and does not start the video. If
                // the check throws, the exception is printed and the video path continues.
                try{
                    if (AttrUtil.isUsbMode(context)){
                        context.startActivity(new Intent(context, UsbModeNoticeAct.class));
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // The button is hidden before the video starts, so a second tap cannot request
                // another video for the same answer.
                if (gameRewardBean.getIs_correct()==1){
                    mOpenAdVideoRtv.setVisibility(View.GONE);
                    showCsjVideo();
                }
            }
        });
        // The prompt view is placed into this new themed instance, which is the one returned and
        // shown. The layout params carry the five-sixths width computed above.
        dialog = new QuestionRewardDialog(activity, R.style.Dialog);
        dialog.addContentView(mPromptView, layoutParams);
        // When the shown dialog closes, expressAd is released if it was set.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (expressAd != null) {
                    expressAd.destroy();
                }
            }
        });
        //弹出对话框
        dialog.getWindow().setGravity(Gravity.CENTER);
        // With both outside-touch and back cancellation off, only the buttons enabled by the
        // countdown can close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // mTTAdNative must be created here before loadExpressAd runs, because that method calls it
        // without a null check.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        // Loads a banner into the dialog's container at 280 by 210.
        ShowBannerUtil showBannerUtil = new ShowBannerUtil(activity,mBannerContainer,280,210);
        showBannerUtil.loadBannerPar();//加载Banner广告
        initTime();
        return dialog;
    }

    /**
     * Switches between the normal and super layouts based on type, and wires the super button to
     * the flow matching type 1 or 2. For any type other than 3, initSuperState sets the button's
     * first label.
     */
    private void initSuperView(View mPromptView) {
        LinearLayout layout_root = mPromptView.findViewById(R.id.layout_nomal);

        LinearLayout layout_super = mPromptView.findViewById(R.id.layout_super_root);
        tv_super_root = mPromptView.findViewById(R.id.tv_super_root);

        TextView continue_rtv_super = mPromptView.findViewById(R.id.continue_rtv_super);

        // A type of 3 shows the normal layout. Any other value shows the super layout, even though
        // only types 1 and 2 have actions on the super button.
        if(type == 3){
            layout_root.setVisibility(View.VISIBLE);
            layout_super.setVisibility(View.GONE);
        }else{

            layout_root.setVisibility(View.GONE);
            layout_super.setVisibility(View.VISIBLE);
            initSuperState();
        }
        tv_super_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(type == 1){
                    superRewardEventLaxin();
                }else if(type == 2){
                    pullAliveEvent();
                }
            }
        });
        // The super layout's continue button follows the same countdown gate as the normal one. It
        // also clears `dialog`, so later claim paths skip the dismiss.
        continue_rtv_super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isCanClose) {
                    dialog.dismiss();
                    dialog = null;

                }
            }
        });
    }
    /**
     * Shows an interstitial through ShowInterAdUtil unless the dialog was opened from the home
     * page. Any exception is printed and does not reach the caller.
     */
    public void showInterAd(){
        try {
            if (!isHomePage){
                ShowInterAdUtil interAdUtil = new ShowInterAdUtil(activity,0,0);
                interAdUtil.loadInterAd();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs a 3-second countdown in 1-second ticks on the continue button. When it ends, it enables
     * closing and shows the close icon.
     */
    private void initTime() {
        CountDownTimer mCountDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining milliseconds are shown in whole seconds, rounded down; for
                // example, 2400 ms left shows "2s".
                mContinueRtv.setText(String.format("%ss", String.valueOf(millisUntilFinished / 1000)));
            }
            @Override
            public void onFinish() {
                // This is the only place that enables closing, so both close buttons depend on the
                // timer finishing.
                isCanClose = true;
                mContinueRtv.setText("继续答题");
                imageClose.setVisibility(View.VISIBLE);
            }
        };
        mCountDownTimer.start();
    }

    public interface OnShareListener {
        void doShare();
    }

    /**
     * Stored by setOnShareListener, but nothing in this class calls it.
     */
    private OnShareListener listener;

    public void setOnShareListener(OnShareListener listener) {
        this.listener = listener;
    }

    /**
     * Asks the server to double the reward for this answer's log id and, on status 1, updates the
     * display. On any other status, it shows the server message. A null body does nothing.
     */
    private void rewardDouble() {
       PostRequest doubleRequest = (PostRequest) OkNetUtils.getBasePostRequest(activity, "http://api.example/index.php/wenda/quesbei")
                .params("logid", gameRewardBean.getLogid());
        doubleRequest.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                final NormalCallBack goldCallBack = response.body();
                if (goldCallBack != null) {
                    if (goldCallBack.getStatus() == 1) {
                        // Shows double the credit. The local count gets one more credit here
                        // because the first one was added in createDialog; for example, with a
                        // credit of 50, the display shows 100 and the local count has gained 50
                        // twice.
                        mGoldtv.setText(String.valueOf(gameRewardBean.getCredit() * 2));
                        AdConfigUtil.updateCoinNum(context ,gameRewardBean.getCredit() );
                    } else {
                        ToastUtils.showShort(activity, goldCallBack.getMsg());
                    }
                }
            }
        });
    }



    /**
     * Requests one express interstitial at a 300 by 300 express size. On error, it falls back to
     * the interstitial from loadGDTScreen.
     */
    private void loadExpressAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ConfigUtil.CSJ_Interaction_ID)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 300)
                .setImageAcceptedSize(640, 320)
                .build();

        // The error callback switches to the UI thread before loading the fallback ad, because
        // that ad is created with the activity and shown from its callbacks.
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
             LogUtils.e("ssss","error:" + i+s);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadGDTScreen();
                    }
                });
            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result ends here with no fallback, unlike the error path.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });


    }

    /**
     * Shows the ad as soon as rendering succeeds. For download-type ads, it also attaches a
     * listener that shows a single "download started" toast.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
            }

            @Override
            public void onAdShow(View view, int i) {
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
            }

            // Shows mTTAd rather than the ad passed in. The two are the same object when called
            // from loadExpressAd.
            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                //返回view的宽高 单位 dp
                /**渲染成功展示广告**/
                mTTAd.showInteractionExpressAd(activity);
            }
        });
        // 4: download-type ad
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() { //设置下载监听
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The first active callback only sets isDownload. The second shows the toast and
                // sets isload, so later callbacks add no more toasts.
                if (isDownload && !isload) {
                    ToastUtils.showShort(activity,"已开始下载");
                    isload = true;
                }
                isDownload = true;
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }
    /**
     * 播放穿山甲视频
     */
    private void showCsjVideo() {
        showVideoAdNew(activity);
    }
    /**
     * 加载广点通插屏广告
     */
    public void loadGDTScreen() {
        try {
            iad = getIAD();
            iad.loadAD();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a fresh interstitial each time. Any earlier one is closed and destroyed first so
     * that two instances never stay alive together.
     */
    private UnifiedInterstitialAD getIAD() {
        String appId = ConfigUtil.GDT_Interaction_ID;
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        if (iad == null) {
            // The listener shows the ad as soon as it is received, but only while the activity is
            // still alive and iad is set. Every other callback is empty.
            iad = new UnifiedInterstitialAD(activity, appId, new UnifiedInterstitialADListener() {

                @Override
                public void onADReceive() {
                    try {
                        if (!AppUtil.isDestroy(activity) && iad != null) {
                            iad.show();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onNoAD(AdError adError) {
                }

                @Override
                public void onADOpened() {

                }

                @Override
                public void onADExposure() {

                }

                @Override
                public void onADClicked() {

                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADClosed() {

                }

                @Override
                public void onRenderSuccess() {
                }

                @Override
                public void onRenderFail() {
                }
            });
        }
        return iad;
    }
    /**
     * Called when the rewarded video grants its reward, and runs the doubling request. Exceptions
     * are printed and do not reach the ad callback.
     */
    public  void videoRewardCallback(){
        try{
            rewardDouble();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public  void videoCompleteCallBack(){
    }
    public  void videoCloseCallback(){
    }
    /**
     * Plays a rewarded video through ShowVideoUtil, and only its reward callback leads to the coin
     * doubling. When the configured video ad index is 0, no video is played and the button is just
     * hidden.
     */
    public   void  showVideoAdNew(final Activity activity){
        try {
            int index= Constant.getAdIndex(activity,"video");
            LogUtil.e("index=" +index);
            if (index == 0){
                try{
                    mOpenAdVideoRtv.setVisibility(View.GONE);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                // The 2 passed here is the same value superRewardVideo passes to ShowVideoUtil.
                ShowVideoUtil showVideoUtil = new ShowVideoUtil(activity,2);
                showVideoUtil.setVideoAdListener(new VideoAdListener() {
                    @Override
                    public void videoComplete() {
                        videoCompleteCallBack();
                    }
                    @Override
                    public void videoClose() {
                        LogUtil.e("ttvideoClose");
                        videoCloseCallback();
                    }
                    @Override
                    public void videoReward() {
                        videoRewardCallback();
                    }
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void loadSuccess() {

                    }

                    @Override
                    public void loadFail() {

                    }
                });
                showVideoUtil.showVideoAd();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Sets the starting label of the super button. For type 1, it marks the install flow as not
     * started when the tracked package is empty or not installed, then runs Config.reset and
     * computes the label through updateSuperState.
     */
    public void initSuperState(){
        if(type == 1){//用于视频超级红包
            // If the package is missing, the state is set to -1 before Config.reset runs.
            // updateSuperState then uses whatever state results to pick the label.
            if("".equals(Config.installPkg) || !AppUtil.isInstall(activity,Config.installPkg)){
                Config.state = -1;
            }
            Config.reset();
            updateSuperState();
        }else if(type == 2){//用于拉活
            tv_super_root.setText(String.format("打开体验APP软件15秒再领取%s金币",coinNum));
        }
    }
    /**
     * Re-checks the install and usage conditions and updates the super button's label, and
     * pullState for type 2. Any exception is printed and leaves the label unchanged.
     */
    public void updateSuperState(){
        LogUtil.e("执行到了1111-------------------");
        try {


            LogUtil.e("执行到了22222-----type==" + type);
            if (type == 1) {
                // Only an installed tracked package can move the state forward. The app must have
                // been opened through this flow (openAppState), and either the usage time is at
                // least 15 with is_authority 1, or is_authority is 2; for example, with
                // is_authority 1 and a time of 10, the state stays where it was.
                if (StringUtilMy.stringAvalable(Config.installPkg) && AppUtil.isInstall(context, Config.installPkg)) {

                    int time = AppUtil.getTimePkgUsed(context, Config.installPkg);
                    LogUtil.e("time==" + time);
                    if (Config.openAppState && ((is_authority == 1 && time >= 15) ||
                            is_authority == 2)) {
                        Config.state = 2;
                    }
                }
                //判断当前状态
                if (Config.state == -1) {
                    tv_super_root.setText(String.format("安装视频内APP软件再领取%s金币", coinNum));
                } else if (Config.state == 0) {
                    tv_super_root.setText(String.format("安装视频内APP软件再领取%s金币", coinNum));
                } else if (Config.state == 1 && StringUtilMy.stringAvalable(Config.installPkg)
                        && AppUtil.isInstall(context, Config.installPkg)) {
                    // State 1 requires the package to still be installed. If it has been removed,
                    // the final branch shows the install label and runs Config.reset again.
                    tv_super_root.setText(String.format("打开APP试玩15秒领取%s金币", coinNum));
                    tv_super_root.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    tv_super_root.setPadding(20, 0, 20, 0);
                } else if (Config.state == 2) {
                    tv_super_root.setText(String.format("点击领取%s金币提现", coinNum));
                    tv_super_root.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    tv_super_root.setPadding(20, 0, 20, 0);
                } else {
                    tv_super_root.setText(String.format("安装视频内APP软件再领取%s金币", coinNum));
                    //再次兜底
                    Config.reset();
                }
            } else if (type == 2) {//判断拉活状态
                LogUtil.e("拉活==");
                // Type 2 uses the same usage rule against pullAlivePkg. Meeting it sets pullState
                // to 2 and switches the label to claim, and failing it leaves both unchanged.
                if (StringUtilMy.stringAvalable(pullAlivePkg) && AppUtil.isInstall(context, pullAlivePkg)) {

                    int time = AppUtil.getTimePkgUsed(context, pullAlivePkg);
                    LogUtil.e("time==" + time);
                    if (Config.openAppState && ((is_authority == 1 && time >= 15) ||
                            is_authority == 2)) {
                        //允许拉活
                        pullState = 2;
                        tv_super_root.setText(String.format("点击领取%s金币", coinNum));
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Moves the type 1 flow forward one step based on Config.state. At -1 or 0, it plays the super
     * video; at 1, it asks for usage permission or opens the installed app; at 2, it dismisses the
     * dialog and claims the coins. Other state values do nothing.
     */
    private void superRewardEventLaxin() {
        if (Config.state == -1 || Config.state == 0) {
            superRewardVideo((Activity) context);
        } else if (Config.state == 1) {
            // Without usage-access permission, and unless is_authority is 2, the handler opens the
            // permission screen and returns without launching. Setting openAppState before launch
            // is what later lets updateSuperState count the usage.
            if (!PermissUtil.isGrantedUsagePremission(context) &&
                    is_authority != 2) {
                context.startActivity(new Intent(context, PackageUsageAct.class));
                return;
            } else {
                Config.openAppState = true;
                if (StringUtilMy.stringAvalable(Config.installPkg)) {
                    AppUtil.launchApp(context, Config.installPkg, "");
                }
            }
        } else if (Config.state == 2) {
            // The dialog is dismissed before the claim request, so the reward notice appears
            // without the dialog. If the field is already null, the dismiss is skipped.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            addSuperRewardLaxin();
        }
    }

    /***
     * 拉活事件触发
     */
    public void pullAliveEvent() {
        // Follows the same launch-then-claim pattern as the type 1 flow, using pullState and
        // pullAlivePkg. The permission check and openAppState handling match
        // superRewardEventLaxin.
        if (pullState == 1) {
            if (!PermissUtil.isGrantedUsagePremission(context) &&
                    is_authority != 2) {
                context.startActivity(new Intent(context, PackageUsageAct.class));
                return;
            } else {
                Config.openAppState = true;
                if (StringUtilMy.stringAvalable(pullAlivePkg)) {
                    AppUtil.launchApp(context, pullAlivePkg, "");
                }
            }
        } else if (pullState == 2) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            addSuperRewardPullAlive();
        }
    }

    /**
     * Plays the super video for the given adType. Its only effects come from show and click:
     * showing displays a download notice, and clicking starts the background service and sets the
     * flow state to 0.
     */
    public void superRewardVideo(final Activity context) {
        ShowVideoUtil showVideoUtil = new ShowVideoUtil(context, 2);
        showVideoUtil.setVideoAdListener(new VideoAdListener() {
            @Override
            public void videoComplete() {

            }
            @Override
            public void videoClose() {

            }
            @Override
            public void videoReward() {

            }
            @Override
            public void onAdShow() {
                //显示下载通知
                ShowUtil.showDownloadDialog(context, adType, coinNum);
            }
            @Override
            public void onAdClick() {
                //开启后台服务
                context.startService(new Intent(context, MyService.class));
                // State 0 shows the same install label as -1 but records that the ad was clicked.
                Config.state = 0;
            }
            @Override
            public void loadSuccess() {
            }
            @Override
            public void loadFail() {

            }
        });
        showVideoUtil.showSuperDialogVideoAd(adType);
    }


    /**
     * Claims the type 1 reward for superlogid. On status 1, it adds coinNum locally and shows the
     * coin notice; on status 0, it shows the server message. When the body is non-null, the label
     * and Config are reset whatever the status.
     */
    public void addSuperRewardLaxin() {
        if (superlogid == 0) {
            return;
        }
        PostRequest request = (PostRequest) OkNetUtils.getBasePostRequest(context, "http://api.example/index.php/seniority/encourage")
                .params("logid", superlogid);
        request.execute(new NormalTypeCallback<SuperCheckInfo>(SuperCheckInfo.class) {

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<SuperCheckInfo> response) {
                try {
                    SuperCheckInfo checkInfo = response.body();
                    GsonUtils.toJson(checkInfo);
                    // A null body leaves the label and Config.state unchanged, so the user stays
                    // at the claim step.
                    if (checkInfo != null) {
                        if (checkInfo.status == 1) {
                            AdConfigUtil.updateCoinNum(context ,coinNum );
                            new DialogCoinNotice(context).showView(coinNum);
                        } else if (checkInfo.status == 0) {
                            String msg = checkInfo.getMsg();
                            com.miberen.bbdb.widget.ToastUtils.show(context, "" + msg);
                        }
                        // The reset runs for every non-null response, including failures, so a
                        // failed claim also returns the flow to the install step.
                        tv_super_root.setText(String.format("安装视频内APP软件再领取%s金币", coinNum));
                        //回调之后重置状态
                        Config.reset();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<SuperCheckInfo> response) {
                super.onError(response);
            }
        });
    }

    /***
     * 增加奖励通知
     */
    public void addSuperRewardPullAlive() {
        // Claims the type 2 reward by package name. It handles status 1 and status 0 like
        // addSuperRewardLaxin, but has no superlogid guard and resets neither the label nor
        // Config.
        PostRequest request = (PostRequest) OkNetUtils.getBasePostRequest(context, "http://api.example/index.php/seniority/encourage_lh")
                .params("packagename", pullAlivePkg);
        request.execute(new NormalTypeCallback<SuperCheckInfo>(SuperCheckInfo.class) {

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<SuperCheckInfo> response) {
                try {


                    SuperCheckInfo checkInfo = response.body();
                    GsonUtils.toJson(checkInfo);
                    if (checkInfo != null) {
                        if (checkInfo.status == 1) {
                            AdConfigUtil.updateCoinNum(context ,coinNum );
                            new DialogCoinNotice(context).showView(coinNum);
                        } else if (checkInfo.status == 0) {
                            String msg = checkInfo.getMsg();
                            com.miberen.bbdb.widget.ToastUtils.show(context, "" + msg);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<SuperCheckInfo> response) {
                super.onError(response);
            }
        });
    }

}
