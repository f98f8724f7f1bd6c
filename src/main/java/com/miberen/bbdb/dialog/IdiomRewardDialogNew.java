/*
 * Shows the result of an idiom quiz answer in a dialog, credits coins locally, runs banner,
 * interstitial and rewarded-video ads, and drives a "super" reward flow that asks the user to
 * install or open another app before claiming extra coins. The caller builds it with the
 * constructor, optionally calls setDialogType and setHomePage, then calls createDialog and shows
 * the instance it returns. That returned instance is a second IdiomRewardDialogNew. The outer
 * object keeps the views, the listeners and the reward state. Super-reward progress is kept in the
 * shared static Config fields, so it lasts across dialogs and is advanced again by
 * updateSuperState when the caller invokes it.
 */
package com.miberen.bbdb.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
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
import com.miberen.bbdb.util.AppUtil;
import com.miberen.bbdb.util.AttrUtil;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.StringUtilMy;
import com.miberen.bbdb.widget.RoundTextView;

import java.util.List;

/**
 * The outer instance is never shown itself. It inflates the layout, wires the click handlers and
 * owns every field, while the nested instance stored in dialog is the window the user sees.
 */
public class IdiomRewardDialogNew extends BaseDialog {
    /**
     * Only stored by setHomePage; nothing in this class reads it.
     */
    public boolean isHomePage=false;
    /**
     * Selects the layout and click behaviour: 3 shows the normal panel, 1 runs the install-app
     * super reward and 2 runs the open-app (pull-alive) reward. It must be set before
     * createDialog, because initSuperView reads it while building the view.
     */
    private int type=3;

    private Activity activity;
    /**
     * The themed instance created in createDialog that actually appears on screen; handlers
     * dismiss it and then set this to null.
     */
    private IdiomRewardDialogNew dialog;
    private FrameLayout mBannerContainer;
    private RoundTextView mContinueRtv;
    private RoundTextView mOpenAdVideoRtv;
    private TextView mResultTv;
    private ImageView mLeftIv;
    private ImageView mRightIv;

    /**
     * Created in createDialog and used only by loadExpressAd, so that method needs createDialog to
     * have run first.
     */
    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;
    private boolean isDownload;

    private TextView mSourceTv;

    /**
     * Stays false until the three-second countdown in initTime finishes. The close icon and both
     * continue buttons do nothing while it is false.
     */
    private boolean isCanClose;
    private TextView mExplainTv;
    private TextView mIdiomTitleTv;
    private TextView mGoldtv;
    private OnShareListener listener;
    private UnifiedInterstitialAD iad;

    /**
     * Sent as the "logid" parameter when requesting the doubled reward in rewardDouble.
     */
    private int itemid;
    private int gold;
    /**
     * 1 means the answer was correct; any other value takes the wrong-answer path in createDialog
     * and initData.
     */
    private int isCorrect;
    private ImageView mIdiomResultIv;
    private String source1;
    private String source2;
    private String explain1;
    private String explain2;
    private String idiom1;
    private String idiom2;
    private TTNativeExpressAd expressAd;
    private int logid;
    private Context context;
    /**
     * Paired with isDownload so the "download started" toast appears at most once per dialog.
     */
    private boolean isload;

    /**
     * Stores the quiz outcome and the two idiom entries that the arrows flip between. idiom1 and
     * idiom2 are rendered as HTML, so they may carry markup.
     */
    public IdiomRewardDialogNew(Activity context,int itemid,int gold,int isCorrect,String explain1,String explain2,
                                String source1,String source2,String idiom1,String idiom2) {
        super(context);
        this.activity = context;
        this.context = context;
        this.itemid = itemid;
        this.gold = gold;
        this.isCorrect = isCorrect;
        this.explain1=explain1;
        this.explain2=explain2;
        this.source1=source1;
        this.source2=source2;
        this.idiom1=idiom1;
        this.idiom2=idiom2;
    }

    /**
     * Used by createDialog to make the themed instance that is shown. It leaves every quiz field
     * at its default.
     */
    public IdiomRewardDialogNew(Context context, int theme) {
        super(context, theme);
    }
    /**
     * Configures the super-reward panel. coinNum is the amount shown in every prompt and credited
     * on success, superlogid identifies the claim for the install flow, and pullAlivePkg is the
     * package opened in the pull-alive flow.
     */
    public void setDialogType(int type,int coinNum,int superlogid,int adType,String pullAlivePkg,int is_authority){
        this.type=type;
        this.coinNum=coinNum;
        this.superlogid=superlogid;
        this.adType=adType;
        this.pullAlivePkg=pullAlivePkg;
        this.is_authority=is_authority;
        LogUtil.e("初始值type==="+this.type);

    }
    public void setHomePage(boolean isHomePage){
        this.isHomePage=isHomePage;
    }



    TextView tv_super_root;
    /**
     * Inflates and wires the content view on this object, then moves it into a new themed instance
     * with no cancel paths. It starts the banner load and the close countdown and returns that
     * instance for the caller to show.
     */
    public IdiomRewardDialogNew createDialog() {
        WindowManager manager = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);

        Window window=getWindow();

        // The width becomes five sixths of the display width. For example, a 1080-pixel display
        // gives 1080 * 5 / 6 = 900 pixels. The height is read but never applied.
        int w = manager.getDefaultDisplay().getWidth();
        int h = manager.getDefaultDisplay().getHeight();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = w * 5 / 6;

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_idiom_reward_new,null);

        mBannerContainer = contentView.findViewById(R.id.banner_container);
        mContinueRtv=contentView.findViewById(R.id.continue_rtv);
        mOpenAdVideoRtv=contentView.findViewById(R.id.open_advideo_rtv);
        mResultTv=contentView.findViewById(R.id.result_tv);
        mGoldtv=contentView.findViewById(R.id.gold_tv);
        mIdiomTitleTv=contentView.findViewById(R.id.idiom_title_tv);
        mExplainTv=contentView.findViewById(R.id.explain_tv);
        mSourceTv=contentView.findViewById(R.id.source_tv);
        mLeftIv=contentView.findViewById(R.id.left_iv);
        mRightIv=contentView.findViewById(R.id.right_iv);
        TextView addTv=contentView.findViewById(R.id.add_tv);
        TextView introTv=contentView.findViewById(R.id.intro_tv);
        mIdiomResultIv=contentView.findViewById(R.id.idiom_result_iv);
        ImageView adShowIv=contentView.findViewById(R.id.ad_show_iv);
        adShowIv.setImageResource(R.drawable.anim_ad_show);

        // Must run before imageClose is looked up and before initTime uses it. It also calls
        // initSuperState, which needs tv_super_root, the view that initSuperView assigns first.
        initSuperView(contentView);

        imageClose=contentView.findViewById(R.id.idiom_close_iv);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClose) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
        mExplainTv.setText(explain1);
        mSourceTv.setText(source1);
        mIdiomTitleTv.setText(Html.fromHtml(idiom1));
        // Coins are credited locally as soon as a correct result is shown, before any ad is
        // watched.
        if (isCorrect==1) {
            mGoldtv.setText(String.valueOf(gold));
            AdConfigUtil.updateCoinNum(context,gold);
            mResultTv.setText("回答正确");
            addTv.setVisibility(View.VISIBLE);
            introTv.setVisibility(View.VISIBLE);
            mGoldtv.setVisibility(View.VISIBLE);
            mIdiomResultIv.setImageResource(R.drawable.idiom_right);
            // An ad state of 1 shows the watch-video button and 2 hides it. Any other value leaves
            // the visibility set by the layout.
            int adState = MainApp.instance.getAdState();
            if (adState==1){
                mOpenAdVideoRtv.setVisibility(View.VISIBLE);
            }else if(adState==2){
                mOpenAdVideoRtv.setVisibility(View.GONE);
            }

        }else{
            mResultTv.setText("回答错误");
            addTv.setVisibility(View.GONE);
            introTv.setVisibility(View.GONE);
            mGoldtv.setVisibility(View.GONE);
            mIdiomResultIv.setImageResource(R.drawable.idiom_error);
            mOpenAdVideoRtv.setVisibility(View.GONE);

        }
        // The two arrows toggle between the first and second idiom. Each click hides the pressed
        // arrow and shows the other, so exactly one arrow is visible after any click.
        mLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRightIv.setVisibility(View.VISIBLE);
                mLeftIv.setVisibility(View.GONE);
                mIdiomTitleTv.setText(Html.fromHtml(idiom1));
                mExplainTv.setText(explain1);
                mSourceTv.setText(source1);
            }
        });
        mRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLeftIv.setVisibility(View.VISIBLE);
                mRightIv.setVisibility(View.GONE);
                mIdiomTitleTv.setText(Html.fromHtml(idiom2));
                mExplainTv.setText(explain2);
                mSourceTv.setText(source2);
            }
        });
        mContinueRtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClose) {
                    dialog.dismiss();
                    dialog = null;
                    // A wrong answer shows an interstitial ad after the dialog closes. A correct
                    // answer just moves on.
                    if (isCorrect==0){
                        ShowInterAdUtil interAdUtil=new ShowInterAdUtil(activity,0,0);
                        interAdUtil.loadInterAd();
                    }
                }
            }
        });
        mOpenAdVideoRtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // In USB mode the user is sent to a notice screen and the handler returns
                    // early, so the dialog stays open. An exception from the check is only logged,
                    // and the normal path then continues.
                    if(AttrUtil.isUsbMode(context)){
                        context.startActivity(new Intent(context, UsbModeNoticeAct.class));
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // For a correct answer this plays the video whose completion doubles the reward.
                // Otherwise the caller's share hook runs if one is set. The dialog is dismissed in
                // both cases.
                if (isCorrect==1){
                    showVideoAdNew(activity);
                    dialog.dismiss();
                    dialog = null;
                }else{
                    if (listener != null) listener.doShare();
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
        dialog = new IdiomRewardDialogNew(activity,R.style.Dialog);
        dialog.addContentView(contentView,lp);
        // Releases expressAd when the dialog goes away. Nothing in this class assigns expressAd,
        // so the check guards against null.
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(expressAd != null){
                    expressAd.destroy();
                }
            }
        });
        Window dialogWindow = dialog.getWindow();
        // The dialog is pinned to the top of the screen. It can be closed only through the buttons
        // once isCanClose is true.
        dialogWindow.setGravity(Gravity.TOP);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        //加载banner广告
        loadBannerAd();
        // Started last, so the countdown begins only after every view is bound.
        initTime();
        return dialog;
    }

    /**
     * 初始化“看视频内获取金币”布局
     * */
    ImageView imageClose;
    /**
     * Switches between the normal and super panels based on type and wires the super panel's two
     * buttons. The continue button here follows the same isCanClose gate as the normal one.
     */
    private void initSuperView(View contentView) {
        LinearLayout layout_nomal= (LinearLayout) contentView.findViewById(R.id.layout_nomal);
        LinearLayout layout_super= (LinearLayout) contentView.findViewById(R.id.layout_super_root);
        tv_super_root=(TextView)contentView.findViewById(R.id.tv_super_root);

        TextView continue_rtv=(TextView)contentView.findViewById(R.id.continue_rtv_super);

        if(type==3){
            //普通
            layout_nomal.setVisibility(View.VISIBLE);
            layout_super.setVisibility(View.GONE);
        }else{
            //超级
            layout_nomal.setVisibility(View.GONE);
            layout_super.setVisibility(View.VISIBLE);
            initSuperState();
        }
        // Clicks are routed by type at click time. With type 3 the click does nothing, and that
        // panel is hidden anyway.
        tv_super_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type==1){
                    //激励广告
                    superRewardEventLaxin();
                }else if(type==2){
                    pullAliveEvent();
                }
            }
        });
        continue_rtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClose) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }

    /**
     * 3秒倒计时结束后才允许关闭弹框
     * */
    private void initTime() {
        // Counts down from 3000 ms, ticking every 1000 ms. Integer division sets the label, so
        // 2400 ms remaining shows "2s". On finish it unlocks closing, relabels the continue button
        // and reveals the close icon.
        new CountDownTimer(3000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mContinueRtv.setText(String.format("%ss",String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                isCanClose = true;
                mContinueRtv.setText("下一关");
                imageClose.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Refreshes the result views on an already created dialog; called before createDialog it would
     * hit null views. Unlike createDialog, it does not credit coins and does not check the ad
     * state before showing the video button.
     */
    public void initData(int itemid,int gold,int isCorrect) {
        this.itemid = itemid;
        this.gold = gold;
        this.isCorrect = isCorrect;
        if (this.isCorrect==1){
            mGoldtv.setText(String.valueOf(gold));
            mGoldtv.setVisibility(View.VISIBLE);
            mIdiomResultIv.setImageResource(R.drawable.idiom_right);
            mResultTv.setText("回答正确");
            mOpenAdVideoRtv.setVisibility(View.VISIBLE);

        }else{
            mResultTv.setText("回答错误");
            mGoldtv.setVisibility(View.GONE);
            mIdiomResultIv.setImageResource(R.drawable.idiom_error);
            mOpenAdVideoRtv.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the banner into the same container, for callers that want a fresh ad.
     */
    public void adRefresh() {
        loadBannerAd();
    }

    public void setOnShareListener(OnShareListener listener) {
        this.listener = listener;
    }

    /**
     * Asks the server to double the reward for itemid. Status 1 updates the label, and any other
     * status shows the server message as a toast. A null body or a failed request changes nothing.
     */
    private void rewardDouble() {
        PostRequest<NormalCallBack> basePostRequest = OkNetUtils.getBasePostRequest(activity, "http://server.example/index.php/bu/reward_double");
        basePostRequest.params("logid", itemid).execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                NormalCallBack normalCallBack = response.body();
                if (normalCallBack != null) {
                    if (normalCallBack.getStatus()==1){
                        // The label shows the doubled total, but only gold more is credited
                        // locally. This matches the gold already credited when the correct answer
                        // was shown, giving 2 * gold in all.
                        mGoldtv.setText(String.valueOf(gold*2));
                        AdConfigUtil.updateCoinNum(context,gold);
                    }else{
                        ToastUtils.showShort(activity,normalCallBack.getMsg());
                    }

                }
            }
        });
    }

    /**
     * 加载banner广告
     * */
    private void loadBannerAd() {
        // Builds a banner helper for the dialog's container with the two size values given here
        // and starts loading it.
        ShowBannerUtil bannerUtil=new ShowBannerUtil(activity,mBannerContainer,270,210);
        bannerUtil.loadBannerPar();

    }

    /**
     * Requests one interaction express ad. On error it falls back to the UnifiedInterstitialAD
     * path, and on success it renders the first ad returned.
     */
    private void loadExpressAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ConfigUtil.CSJ_Interaction_ID)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300,300)
                .setImageAcceptedSize(640,320)
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {

                LogUtils.e("ssss","error:"+code+message);
                // The fallback is posted to the activity's UI thread before loadGDTScreen runs.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadGDTScreen();
                    }
                });

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result ends the attempt without falling back.
                if (ads == null || ads.size() == 0){
                    return;
                }
                mTTAd = ads.get(0);
                // The listener is bound before render so that onRenderSuccess can show the ad as
                // soon as rendering completes.
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                mTTAd.showInteractionExpressAd(activity);
            }
        });
        // 只有下载类广告才监听下载进度
        if (ad.getInteractionType() != 4){
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String filename, String appName) {
                // The first progress callback only sets isDownload. The next one shows the toast
                // and sets isload, so later callbacks stay silent.
                if (isDownload && !isload){
                    ToastUtils.showShort(activity,"已开始下载");
                    isload=true;
                }
                isDownload = true;
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String filename, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String filename, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String filename, String appName) {

            }

            @Override
            public void onInstalled(String filename, String appName) {

            }
        });
    }

    /**
     * Any exception from creating or loading the ad is only logged.
     */
    public void loadGDTScreen() {
        try {
            iad = getIAD();
            iad.loadAD();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Closes and destroys any earlier interstitial before creating a new one. So repeated loads
     * replace the ad instead of stacking, and the null check below always passes.
     */
    private  UnifiedInterstitialAD getIAD() {
        String PosID = ConfigUtil.GDT_Interaction_ID;
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;

        }
        if (iad == null) {
            iad = new UnifiedInterstitialAD(activity, PosID, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    // Shows the ad as soon as it is received. Every other callback is left empty.
                    if (iad!=null){
                        iad.show();
                    }

                }

                @Override
                public void onVideoCached() {
                }

                @Override
                public void onNoAD(AdError error) {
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
     * Implemented by the caller to handle the watch-video button when the answer was wrong.
     */
    public interface OnShareListener{
        void doShare();
    }

    /**
     * 视频播放完成的回调，用于调用服务器接口展示奖励翻倍的提示
     * */
    public void videoCompleteCallBack(){
        try{
            mOpenAdVideoRtv.setVisibility(View.GONE);
            rewardDouble();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Empty hook for the video's reward event.
     */
    private void videoRewardCallback() {

    }

    /**
     * Empty hook for the video's close event.
     */
    public void videoCloseCallback(){

    }


    /**
     * 看视频
     * */
    public  void showVideoAdNew(final Activity context){
        try {
            int index = Constant.getAdIndex(context, "video");
            LogUtil.e("index=" + index);
            if (index == 0) {
                try {
                    //关闭视频按钮
                    mOpenAdVideoRtv.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The video completion callback is the one that triggers the double-reward
                // request.
                ShowVideoUtil util = new ShowVideoUtil(context, 3);
                util.setVideoAdListener(new VideoAdListener() {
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

                });
                util.showVideoAd();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Defaults used when setDialogType is never called. type then stays 3, so none of the
     * super-reward values matter.
     */
    private int coinNum = 0;
    /**
     * Pull-alive progress: 1 means open the app first and 2 means the coins can be claimed. Only
     * updateSuperState advances it.
     */
    private int pullState = 1;
    private int superlogid = 0;
    private int adType = 3;
    private String pullAlivePkg = "";
    private int is_authority = 1;


    /**
     * Sets up the super panel's first label. For type 1 it marks the state as "not installed" when
     * the shared package is empty or missing, resets Config, then computes the label. For type 2
     * it shows the open-app prompt.
     */
    public void initSuperState() {


        if(type==1){
            if ("".equals(Config.installPkg)  || !AppUtil.isInstall(activity, Config.installPkg)) {
                Config.state = -1;
            }
            Config.reset();
            updateSuperState();
        }else if(type==2){
            tv_super_root.setText(String.format("打开体验APP软件15秒再领取%s金币",coinNum));
        }

    }

    /**
     * Recomputes the super panel from the shared Config state. The caller invokes it again after
     * the user returns, so the label can move on once the target app has been used.
     */
    public void updateSuperState() {
        LogUtil.e("执行到了1111-------------------");
        try {
            LogUtil.e("执行到了22222-----type=="+type);
            if(type==1){
                //激励视频
                if (StringUtilMy.stringAvalable(Config.installPkg) && AppUtil.isInstall(context, Config.installPkg)) {
                    int time = AppUtil.getTimePkgUsed(context, Config.installPkg);
                    LogUtil.e("time=="+time);
                    // Claiming unlocks only after the user launched the app from here and it then
                    // either ran for at least 15 seconds with is_authority 1 (for example, 20
                    // seconds qualifies) or is_authority is 2, which skips the time check.
                    if (Config.openAppState&&((is_authority == 1 && time >= 15) || is_authority == 2)) {
                        Config.state = 2;
                    }
                }
                // States -1 and 0 ask for the install. State 1 asks to open the app, but only
                // while the package is still installed. State 2 offers the claim. Any other case
                // falls through to reset Config and show the install prompt again.
                if (Config.state == -1) {
                    tv_super_root.setText(String.format("安装视频内APP软件再领取%s金币",coinNum));
                } else if (Config.state == 0) {
                    tv_super_root.setText(String.format("安装视频内APP软件再领取%s金币",coinNum));
                } else if (Config.state == 1 && StringUtilMy.stringAvalable(Config.installPkg)
                        && AppUtil.isInstall(context, Config.installPkg)) {
                    tv_super_root.setText(String.format("打开APP试玩15秒领取%s金币",coinNum));
                    tv_super_root.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    tv_super_root.setPadding(20,0,20,0);
                } else if (Config.state == 2) {
                    tv_super_root.setText(String.format("点击领取%s金币提现",coinNum));
                    tv_super_root.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    tv_super_root.setPadding(20,0,20,0);
                } else {
                    tv_super_root.setText(String.format("安装视频内APP软件再领取%s金币",coinNum));
                    Config.reset();
                }
            }else if(type==2){
                LogUtil.e("拉活==");

                //  拉活
                if (StringUtilMy.stringAvalable(this.pullAlivePkg) && AppUtil.isInstall(context, this.pullAlivePkg)) {
                    int time = AppUtil.getTimePkgUsed(context, this.pullAlivePkg);
                    LogUtil.e("time=="+time);
                    if (Config.openAppState&&((is_authority == 1 && time >= 15) || is_authority == 2)) {
                        //拉活：状态判断    1 去体验APP，  2 点击领取
                        this.pullState = 2;
                        tv_super_root.setText(String.format("点击领取%s金币",coinNum));
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }





    /**************************************超级视频******************************************/

    private void superRewardEventLaxin() {
        // Acts on the shared state. Before install it plays the rewarded video. After install it
        // launches the app, or asks for usage-access permission first. Once it is claimable, it
        // closes the dialog and claims the coins.
        if (Config.state == -1 || Config.state == 0) {
            //安装视频内软件再领取    看激励视频
            superRewardVideo((Activity) context);
        } else if (Config.state == 1) {
            // 打开APP试玩15秒领取     使用统计获取时间  有权限领  无权限点击弹框
            if (PermissUtil.isGrantedUsagePremission(context) || is_authority == 2) {
                // Records that the launch came from this flow, which updateSuperState requires
                // before it allows claiming.
                Config.openAppState = true;
                if (StringUtilMy.stringAvalable(Config.installPkg)) {
                    AppUtil.launchApp(context, Config.installPkg, "");
                }
            } else {
                context.startActivity(new Intent(context, PackageUsageAct.class));
            }
        } else if (Config.state == 2) {
            //点击领取提现
            if(dialog!=null){
                dialog.dismiss();
                dialog = null;
            }
            addSuperRewardLaxin();
        }
    }


    //超级视频 ---安装     激励视频回调
    public void superRewardVideo(final Activity context) {
        ShowVideoUtil util = new ShowVideoUtil(context, 3);
        util.setVideoAdListener(new VideoAdListener() {
            @Override
            public void loadSuccess() {

            }

            @Override
            public void loadFail() {

            }

            @Override
            public void onAdShow() {
                ShowUtil.showDownloadDialog(context, adType,coinNum);
            }

            @Override
            public void onAdClick() {
                context.startService(new Intent(context, MyService.class));
                Config.state = 0;
            }

            @Override
            public void videoComplete() {

            }

            @Override
            public void videoClose() {

            }

            @Override
            public void videoReward() {

            }
        });
        util.showSuperDialogVideoAd(this.adType);
    }

    /**
     * Claims the install reward under superlogid, and does nothing when it is 0. Status 1 credits
     * coinNum and shows the coin notice, and status 0 toasts the message. Either way a non-null
     * reply resets Config so the flow starts over.
     */
    public void addSuperRewardLaxin() {
        if(superlogid==0){
            return;
        }
        Log.e("reward11","superlogid="+superlogid);
        PostRequest<SuperCheckInfo> request = OkNetUtils.getBasePostRequest(context, "http://server.example/index.php/seniority/encourage");
        ((PostRequest) request.params("logid", superlogid)).execute(new NormalTypeCallback<SuperCheckInfo>(SuperCheckInfo.class) {

            @Override
            public void onSuccess(Response<SuperCheckInfo> response) {
                try {
                    SuperCheckInfo checkInfo = response.body();
                    GsonUtils.toJson(checkInfo);

                    if (checkInfo != null) {

                        if (checkInfo.status == 1) {
                            //成功
                            AdConfigUtil.updateCoinNum(context,coinNum);
                            DialogCoinNotice dialogCoinNotice=new DialogCoinNotice(context);
                            dialogCoinNotice.showView(coinNum);

                        } else if (checkInfo.status == 0) {
                            String msg = checkInfo.getMsg();
                            com.miberen.bbdb.widget.ToastUtils.show(context, "" + msg);
                        }

                        tv_super_root.setText(String.format("安装视频内APP软件再领取%s金币",coinNum));
                        Config.reset();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<SuperCheckInfo> response) {
                super.onError(response);
            }
        });

    }

    /**************************************拉活******************************************/

    public void pullAliveEvent() {
        if (this.pullState == 1) {
            // 打开APP试玩15秒领取     使用统计获取时间  有权限领  无权限点击弹框
            if (PermissUtil.isGrantedUsagePremission(context) || is_authority==2) {
                Config.openAppState = true;
                if (StringUtilMy.stringAvalable(this.pullAlivePkg)) {
                    AppUtil.launchApp(context, this.pullAlivePkg, "");
                }
            }else{
                context.startActivity(new Intent(context, PackageUsageAct.class));
            }
        } else if (this.pullState == 2) {
            //点击领取提现
            if(dialog!=null){
                dialog.dismiss();
                dialog = null;
            }
            addSuperRewardPullAlive();
        }
    }


    /**
     * Claims the pull-alive reward by package name. On status 1 it credits coinNum and shows the
     * notice, and on status 0 it toasts the server message. The label and the shared state are
     * left unchanged.
     */
    public void addSuperRewardPullAlive(){
        PostRequest<SuperCheckInfo> request = OkNetUtils.getBasePostRequest(context, "http://server.example/index.php/seniority/encourage_lh");
        ( request.params("packagename",this.pullAlivePkg)).execute(new NormalTypeCallback<SuperCheckInfo>(SuperCheckInfo.class) {

            @Override
            public void onSuccess(Response<SuperCheckInfo> response) {
                try{
                    SuperCheckInfo checkInfo = response.body();
                    Log.e("reward11","SuperCheckInfo领金币之后的=" + GsonUtils.toJson(checkInfo));
                    if(checkInfo!=null){
                        if(checkInfo.status==1){
                            AdConfigUtil.updateCoinNum(context,coinNum);
                            DialogCoinNotice dialogCoinNotice=new DialogCoinNotice(context);
                            dialogCoinNotice.showView(coinNum);
                        }else if(checkInfo.status==0){
                            String msg = checkInfo.getMsg();
                            com.miberen.bbdb.widget.ToastUtils.show(context, "" + msg);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<SuperCheckInfo> response) {
                super.onError(response);
            }
        });
    }

}
