/*
 * Builds and runs a reward popup from a TurnTableRewardBean result. It credits the base coins at
 * once, offers a rewarded video whose reward doubles them through a server call, and can show a
 * super-reward panel that asks the user to install or open another app before claiming extra
 * coins. createDialog inflates the layout into a second TurnTableRewardDialog and returns it,
 * while this instance keeps every view reference and state field. Callers therefore show the
 * returned window but call setDialogType, updateSuperState and the other methods on this holder.
 * The super-reward flow shares static fields on Config (state, installPkg, openAppState) with the
 * rest of the app and re-reads them, together with package usage time, to pick the button label.
 */
package com.miberen.bbdb.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.peldevo.taskcenter.fragment.MyService;
import com.peldevo.taskcenter.model.SuperCheckInfo;
import com.peldevo.taskcenter.util.Config;
import com.peldevo.taskcenter.util.PermissUtil;
import com.peldevo.taskcenter.weight.DialogCoinNotice;
import com.lzy.okgo.model.Response;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.room.basemodel.baseutils.GsonUtils;
import com.room.basemodel.baseutils.ToastUtils;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.R;
import com.miberen.bbdb.activity.PackageUsageAct;
import com.miberen.bbdb.activity.UsbModeNoticeAct;
import com.miberen.bbdb.adshow.ShowUtil;
import com.miberen.bbdb.adutil.ShowBannerUtil;
import com.miberen.bbdb.adutil.ShowVideoUtil;
import com.miberen.bbdb.adutil.TTAdManagerHolder;
import com.miberen.bbdb.adutil.TTAdUtil;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.constant.ConfigUtil;
import com.miberen.bbdb.constant.Constant;
import com.miberen.bbdb.listener.OnAdLoadListenerMy;
import com.miberen.bbdb.listener.VideoAdListener;
import com.miberen.bbdb.model.NormalCallBack;
import com.miberen.bbdb.model.TurnTableRewardBean;
import com.miberen.bbdb.util.AppUtil;
import com.miberen.bbdb.util.AttrUtil;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.StringUtilMy;
import com.miberen.bbdb.util.Utils;
import com.miberen.bbdb.widget.JbRoundTextView;
import com.miberen.bbdb.widget.RoundTextView;

import vip.ddmao.soft.fmsdk.ui.FMDownloadExpressAD;

/**
 * An instance made with the Activity constructor acts as the holder of views, listeners and state;
 * the instance made with the theme constructor is the window that is shown, and none of these
 * fields are set on it.
 */
public class TurnTableRewardDialog extends BaseDialog {
    private ImageView mCloseIv;
    private JbRoundTextView mOpenAdVideoRtv;
    private TextView mGoldtv;
    private TextView mGoldAllTv;
    private RoundTextView mMulRtv;
    private RelativeLayout mMulRl;
    private Context context;
    private Activity activity;
    private FrameLayout mBannerContainer;
    /**
     * Stays false until the three-second timer in initTime finishes; before that, taps on the
     * close icon are ignored.
     */
    private boolean isCanClose;
    private TTNativeExpressAd expressAd;
    private boolean mHasShowDownloadActive;
    private TTAdNative mTTAdNative;
    /**
     * Supplies the credited coins, the multiplier (bei), the user's total, the rate used for the
     * money value and the itemid/logid sent with the doubling request.
     */
    private TurnTableRewardBean tableRewardBean;
    /**
     * Picks the doubling endpoint in onMulReward; when 2, it also shows the pattern-count line and
     * enables the multiplier badge rule in createDialog.
     */
    private int type;

    /**
     * createDialog uses this constructor for the window it returns, so activity, context and the
     * bean stay null on that instance.
     */
    public TurnTableRewardDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The Activity is also stored as context; superRewardEventLaxin later casts context back to
     * Activity, which relies on this assignment.
     */
    public TurnTableRewardDialog(Activity activity, TurnTableRewardBean tableRewardBean, int type) {
        super(activity);
        this.activity = activity;
        this.context = activity;
        this.tableRewardBean = tableRewardBean;
        this.type = type;
    }

    /**
     * Set by createDialog to the shown window; superRewardEventLaxin and pullAliveEvent dismiss it
     * and set it to null before sending a claim.
     */
    private TurnTableRewardDialog dialog;

    /**
     * 不需要视频的奖励
     */
    private int coinReward = 0;

    /**
     * 1：安装APP之后再领取
     * 2：拉活
     * 3：无
     */
    private int superType = 3;
    //金币
    private int coinNum = 0;
    //拉起APP
    private int pullState = 1;
    private NativeAdContainer native_ad_container;
    /**
     * Log id sent to the super-reward claim; when it is 0, addSuperRewardLaxin returns without
     * sending a request.
     */
    private int superlogid = 0;
    private LinearLayout native_view;
    private ImageView task_icon;
    private TextView task_title;
    private TextView task_content;
    /**
     * Passed to the super-reward video and to the download dialog shown when that video appears.
     */
    private int adType = 3;
    /**
     * Package checked, launched and claimed for superType 2; an empty string skips both the launch
     * and the usage-time check.
     */
    private String pullAlivePkg = "";
    /**
     * With 1, claiming needs the usage-access permission and at least 15 seconds of recorded use;
     * with 2, both the permission prompt and the time check are skipped.
     */
    private int is_authority = 1;
    /**
     * The super-panel action button; initSuperState, updateSuperState and addSuperRewardLaxin
     * rewrite its label as the flow advances.
     */
    TextView tv_super_root;

    /**
     * Must run before createDialog, because initSuperView reads superType and coinNum while
     * building the panel; later calls change tap handling, but labels keep their text until
     * updateSuperState runs again.
     */
    public void setDialogType(int superType, int coinNum, int superlogid, int adType, String pullAlivePkg, int is_authority) {
        this.superType = superType;
        this.coinNum = coinNum;
        this.superlogid = superlogid;
        this.adType = adType;
        this.pullAlivePkg = pullAlivePkg;
        this.is_authority = is_authority;
        LogUtil.e("初始值type===" + type);
    }

    /**
     * Inflates the layout, wires the listeners, credits the base coins, starts the banner load and
     * the close timer, then returns a new window that holds the inflated view; this holder keeps
     * the view references for later updates.
     */
    public TurnTableRewardDialog createDialog() {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Window window = getWindow();
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window is five sixths of the display width; for example, a 1080 px screen gives 900
        // px.
        layoutParams.width = screenWidth * 5 / 6;

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_turntable_reward_new, null);
        mBannerContainer = view.findViewById(R.id.banner_container);

        native_ad_container = view.findViewById(R.id.native_ad_container);
        native_view = view.findViewById(R.id.native_view);
        task_icon = view.findViewById(R.id.task_icon);
        task_title = view.findViewById(R.id.task_title);
        task_content = view.findViewById(R.id.task_content);

        mCloseIv = view.findViewById(R.id.close_iv);
        mOpenAdVideoRtv = view.findViewById(R.id.open_advideo_rtv);
        mMulRtv = view.findViewById(R.id.mul_rtv);
        mMulRl = view.findViewById(R.id.mul_rl);
        mGoldAllTv = view.findViewById(R.id.gold_all_tv);
        TextView imgNumTv = view.findViewById(R.id.img_num_tv);
        ImageView adShowIv = view.findViewById(R.id.ad_show_iv);
        ImageView lightIv = view.findViewById(R.id.light_iv);
        // The light image turns once every five seconds, restarting from zero, with no end.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(lightIv, "rotation", 0f, 360f);
        rotationAnimator.setDuration(5000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.start();
        // The animator is cancelled when the image leaves the window, so it does not keep running
        // after the dialog is gone, and it is restarted if the image is attached again.
        lightIv.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The first attach happens after the start call above, so this check avoids a
                // second start; after a detach, cancel leaves isStarted false and the animator
                // restarts.
                if (!rotationAnimator.isStarted()) {
                    rotationAnimator.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                rotationAnimator.cancel();
            }
        });

        if (type == 2) {
            imgNumTv.setVisibility(View.VISIBLE);
            imgNumTv.setText(String.format("恭喜你刮中%s个相同图案", tableRewardBean.getVonum()));
        }
        mMulRtv.setText(String.format("X%s", tableRewardBean.getBei()));
        mGoldtv = view.findViewById(R.id.gold_tv);
        mGoldtv.setText(String.valueOf(tableRewardBean.getCredit()));
        // The base credit is added locally as soon as the dialog is built, before any video; a
        // later doubling adds only the extra part.
        coinReward = tableRewardBean.getCredit();
        AdConfigUtil.updateCoinNum(context, coinReward);//添加金币

        // The balance line shows mycredit followed by the value Utils.div returns for mycredit and
        // rate at scale 3.
        mGoldAllTv.setText(Html.fromHtml(String.format("%s≈<font color='#FFCC33'>%s元</font>", tableRewardBean.getMycredit(), (Utils.div(tableRewardBean.getMycredit(), tableRewardBean.getRate(), 3)))));

        adShowIv.setImageResource(R.drawable.anim_ad_show);


        initSuperView(view);

        // The close icon dismisses the shown window, not this holder, and does nothing until
        // isCanClose is set.
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCanClose) {
                    dialog.dismiss();

                }
            }
        });
        //查看按钮的view
        mOpenAdVideoRtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AttrUtil.isUsbMode reports true, a notice screen opens instead of the
                // video; if that check throws, the code falls through to the video.
                try {
                    if (AttrUtil.isUsbMode(context)) {
                        context.startActivity(new Intent(context, UsbModeNoticeAct.class));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showCsjVideo();

            }
        });
        // Back-press and outside touches are disabled, so the window closes through the close icon
        // after the timer, the install notice, or a super-reward claim.
        dialog = new TurnTableRewardDialog(activity, R.style.Dialog);
        dialog.addContentView(view, layoutParams);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        loadBannerAd();
        initTime();
        // adState 1 shows the video button; adState 2 hides the video button and the badge; any
        // other value leaves the layout defaults.
        int adState = MainApp.instance.getAdState();
        if (adState == 1) {
            mOpenAdVideoRtv.setVisibility(View.VISIBLE);
            // For type 2 the badge shows bei minus one, the extra multiple the video adds: bei 3
            // shows "2", and bei 1 hides the badge. Type 1 always hides it here.
            if (type == 2) {
                int equalNum = tableRewardBean.getBei();
                if (equalNum >= 2) {
                    mMulRtv.setVisibility(View.VISIBLE);
                    mMulRtv.setText((equalNum - 1) + "");
                } else {
                    mMulRtv.setVisibility(View.GONE);
                }
            } else {
                mMulRtv.setVisibility(View.GONE);
            }
        } else if (adState == 2) {
            mOpenAdVideoRtv.setVisibility(View.GONE);
            mMulRtv.setVisibility(View.GONE);
        }
        return dialog;
    }


    /**
     * Only delegates to the base dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Skips the banner when ads are off (adState 2) or the activity is destroyed; otherwise it
     * loads one of two slot ids, chosen by MainApp.regtimeToday, into the banner container.
     */
    private void loadBannerAd() {
        try {
            int adState = MainApp.instance.getAdState();
            LogUtil.e("adState=" + adState);
            if (adState == 2) {
                return;
            }
            if (AppUtil.isDestroy(activity)) {
                return;
            }
            boolean regtime = MainApp.regtimeToday;
            FMDownloadExpressAD adManager = new FMDownloadExpressAD(activity, mBannerContainer, regtime ? 134 : 103);
            adManager.load(new FMDownloadExpressAD.ExpressAdListener() {
                @Override
                public void onShow() {

                }

                @Override
                public void onClose() {

                }

                @Override
                public void onClick() {

                }

                @Override
                public void onError(int i, String s) {
                    // The fallback banner of 280 by 210 is loaded through runOnUiThread, so its
                    // view work runs on the main thread whichever thread reports the error.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new ShowBannerUtil(activity, mBannerContainer, 280, 210).loadBannerPar();
                        }
                    });
                }
            });

        } catch (Exception e) {
            // Any exception during setup is printed and the dialog simply shows no banner.
            e.printStackTrace();
        }
    }


    private void initTime() {
        // Ticks are ignored; only the end of the three seconds matters.
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // After this runs, the close icon becomes visible and its click handler starts
                // accepting taps.
                isCanClose = true;
                mCloseIv.setVisibility(View.VISIBLE);

            }
        }.start();
    }

    /**
     * Called from the video reward callback; it asks the server to multiply the reward, using the
     * doubling endpoint that matches type, with the bean's item and log ids.
     */
    private void onMulReward() {
        OkNetUtils.getBasePostRequest(activity, type == 1 ? "http://api.example/index.php/Zhuanpan/doubleReward" : "http://api.example/index.php/guaka/endouble")
                .params("itemid", tableRewardBean.getItemid())
                .params("logid", tableRewardBean.getLogid())
                .execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
                    @Override
                    public void onSuccess(Response<NormalCallBack> response) {
                        try {
                            NormalCallBack callBack = response.body();

                            if (callBack != null) {
                                // With status 1, the shown credit becomes credit × bei; for
                                // example, credit 50, bei 3 and mycredit 500 show 150, and the
                                // total becomes 500 − 50 + 150 = 600.
                                if (callBack.getStatus() == 1) {
                                    mGoldtv.setText(String.valueOf(tableRewardBean.getCredit() * tableRewardBean.getBei()));
                                    int goldAll = tableRewardBean.getMycredit() - tableRewardBean.getCredit() + tableRewardBean.getCredit() * tableRewardBean.getBei();
                                    mGoldAllTv.setText(Html.fromHtml(String.format("%s≈<font color='#FFCC33'>%s元</font>", (goldAll), ((Utils.div(goldAll, tableRewardBean.getRate(), 3))))));
                                    // Only the extra part is added locally, because the base
                                    // credit was already added in createDialog: 50 × (3 − 1) = 100
                                    // in the example above.
                                    AdConfigUtil.updateCoinNum(context, tableRewardBean.getCredit() * (tableRewardBean.getBei() - 1));//添加金币

                                } else {
                                    // Any other status shows the server message; a null body
                                    // leaves everything unchanged.
                                    ToastUtils.showShort(activity, callBack.getMsg());

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Only forwards to showVideoAdNew with the stored activity.
     */
    private void showCsjVideo() {
        showVideoAdNew(activity);
    }

    /**
     * Hides the multiplier layout once the video ends; doubling itself is handled by
     * videoRewardCallback.
     */
    public void videoCompleteCallBack() {
        try {
            mMulRl.clearAnimation();
            mMulRl.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closing the video hides the multiplier layout whether or not the reward fired.
     */
    public void videoCloseCallback() {
        try {
            mMulRl.clearAnimation();
            mMulRl.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The video reward is the only shown path that sends the doubling request.
     */
    public void videoRewardCallback() {
        onMulReward();
    }

    /**
     * The parameter shadows the context field. When Constant.getAdIndex returns 0 for video, no ad
     * is shown and only the multiplier layout is hidden.
     */
    public void showVideoAdNew(Activity context) {
        try {
            int index = Constant.getAdIndex(context, "video");
            LogUtil.e("index=" + index);
            if (index == 0) {
                try {
                    mMulRl.clearAnimation();
                    mMulRl.setVisibility(View.GONE);//看广告翻倍动画
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
            }
            // Reward, completion and close are routed to the three callbacks above; load and click
            // events are ignored.
            ShowVideoUtil showVideoUtil = new ShowVideoUtil(context, 4);
            showVideoUtil.setVideoAdListener(new VideoAdListener() {
                @Override
                public void videoReward() {
                    videoRewardCallback();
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
                public void loadFail() {

                }

                @Override
                public void loadSuccess() {

                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdClick() {

                }
            });
            showVideoUtil.showVideoAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a loading dialog and hides it as soon as the ad loads or fails; reward, completion and
     * close reach the same callbacks that showVideoAdNew uses.
     */
    private void showTTVideo(Context context) {
        showDialog(context);
        TTAdUtil ttAdUtil = new TTAdUtil(context);
        ttAdUtil.setLisner(new OnAdLoadListenerMy() {
            @Override
            public void loadSuccess() {
                hindDialog();
            }

            @Override
            public void loadFail() {
                hindDialog();
            }

            @Override
            public void videoReward() {
                videoRewardCallback();

            }

            @Override
            public void videoComplete() {
                videoCompleteCallBack();
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose() {

                LogUtil.e("ttvideoClose");
                videoCloseCallback();
            }
        });

        ttAdUtil.loadVideoAd(ConfigUtil.CSJ_VIDEO_ID, 0, "");

    }


    /**
     * 刮卡初始化超级奖励View
     *
     * @param view
     */
    private void initSuperView(View view) {
        // superType 3 shows the normal layout; 1 or 2 shows the super panel and sets its texts. A
        // tap on the action button with superType 3 does nothing.
        try {
            LinearLayout nomalLayout = view.findViewById(R.id.layout_nomal);
            LinearLayout superRootLayout = view.findViewById(R.id.layout_super_root);
            // Must be assigned before initSuperState below, which writes this view's label.
            tv_super_root = view.findViewById(R.id.tv_super_root);
            TextView tv_install_notice = view.findViewById(R.id.tv_install_notice);
            // The install notice closes the shown window; the null check covers the time after a
            // claim, when dialog has been cleared.
            tv_install_notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            TextView tv_congratulations = view.findViewById(R.id.tv_congratulations);
            TextView tv_handler_super_step = view.findViewById(R.id.tv_handler_super_step);
            if (superType == 3) {
                nomalLayout.setVisibility(View.VISIBLE);
                superRootLayout.setVisibility(View.GONE);
            } else {
                nomalLayout.setVisibility(View.GONE);
                superRootLayout.setVisibility(View.VISIBLE);
                initSuperState();
                if (superType == 1) {
                    tv_handler_super_step.setText(Html.fromHtml("操作步骤：1.点击下面按钮观看视频，<br> <font color='#F87A30'>下载视频里面的app</font>,如果没有下<br>载操作，观看完重新操作一遍"));
                    tv_congratulations.setText(Html.fromHtml("超级加倍 立得<font color='#F87A30'>3000</font>金币"));

                } else if (superType == 2) {
                    tv_handler_super_step.setText(Html.fromHtml("操作步骤：点击打开APP，试玩体验<br> <font color='#F87A30'>15秒</font>,即可到账金币" + coinNum));
                    tv_congratulations.setText("恭喜获得 " + coinReward + "金币");
                }
            }

            tv_super_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (superType == 1) {
                        superRewardEventLaxin();
                    } else if (superType == 2) {
                        pullAliveEvent();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aaa", "异常=====");
        }
    }


    /**
     * For superType 1, it sets Config.state to −1 when no install package is recorded or the
     * recorded one is not installed, then calls Config.reset and relabels through
     * updateSuperState; for superType 2, it only sets the open-and-play label.
     */
    public void initSuperState() {
        int superType = this.superType;
        if (superType == 1) {
            if ("".equals(Config.installPkg)) {//不匹配包名，展示下载并打开
                Config.state = -1;
            } else {
                boolean isInstall = AppUtil.isInstall(activity, Config.installPkg);
                if (!isInstall) {
                    Config.state = -1;
                }
            }
            Config.reset();
            updateSuperState();
        } else if (superType == 2) {
            tv_super_root.setText(String.format("打开体验APP软件15秒再领取%s金币", coinNum));
        }
    }


    /**
     * Recomputes the super-panel state from Config, package installation and usage time, then sets
     * the button label. It is public so callers can rerun it on the holder when conditions change.
     */
    public void updateSuperState() {
        LogUtil.e("执行到了1111-------------------");
        try {
            LogUtil.e("执行到了22222-----type==" + type);
            if (superType == 1) {
                if (StringUtilMy.stringAvalable(Config.installPkg)) {//匹配包名
                    boolean isInstall = AppUtil.isInstall(context, Config.installPkg);
                    if (isInstall) {
                        int timeS = AppUtil.getTimePkgUsed(context, Config.installPkg);
                        LogUtil.e("time==" + timeS);
                        if (Config.openAppState) {
                            // Promotion to state 2 also needs openAppState, which only the launch
                            // branches set. With is_authority 1, 12 seconds of use leaves the
                            // state unchanged and 15 seconds promotes it; with is_authority 2, any
                            // time promotes it.
                            if ((is_authority == 1 && timeS >= 15) || is_authority == 2) {
                                Config.state = 2;
                            }
                        }
                    }
                }
                if (Config.state == -1) {
                    tv_super_root.setText(String.format("安装视频内APP软件再领取%s金币", coinNum));
                } else if (Config.state == 0) {
                    tv_super_root.setText(String.format("安装视频内APP软件再领取%s金币", coinNum));
                } else if (Config.state == 1 && StringUtilMy.stringAvalable(Config.installPkg)
                        && AppUtil.isInstall(context, Config.installPkg)) {
                    tv_super_root.setText(String.format("打开APP试玩15秒领取%s金币", coinNum));
                    tv_super_root.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    tv_super_root.setPadding(20, 0, 20, 0);
                } else if (Config.state == 2) {
                    tv_super_root.setText(String.format("点击领取%s金币提现", coinNum));
                    tv_super_root.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    tv_super_root.setPadding(20, 0, 20, 0);
                } else {
                    tv_super_root.setText(String.format("安装视频内APP软件再领取%s金币", coinNum));
                    Config.reset();
                }
            } else if (superType == 2) {//拉活
                LogUtil.e("拉活==");
                if (StringUtilMy.stringAvalable(pullAlivePkg)) {//匹配包名
                    boolean isInstall = AppUtil.isInstall(context, pullAlivePkg);
                    if (isInstall) {
                        // For superType 2 the same time rule moves pullState to 2 and shows the
                        // claim label; otherwise the label set in initSuperState stays.
                        int timeS = AppUtil.getTimePkgUsed(context, pullAlivePkg);
                        LogUtil.e("time==" + timeS);
                        if (Config.openAppState) {
                            if ((is_authority == 1 && timeS >= 15) || is_authority == 2) {
                                pullState = 2;
                                tv_super_root.setText(String.format("点击领取%s金币", coinNum));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the superType 1 flow forward according to Config.state: −1 or 0 plays the install
     * video, 1 opens the installed app, and 2 claims the reward.
     */
    private void superRewardEventLaxin() {
        if (Config.state == -1 || Config.state == 0) {//不匹配包名，展示下载并打开
            superRewardVideo((Activity) context);
        } else if (Config.state == 1) {
            // Without usage access the time check cannot pass, so the permission screen opens
            // instead, unless is_authority 2 skips the need for it.
            if (!PermissUtil.isGrantedUsagePremission(context) && is_authority != 2) {
                context.startActivity(new Intent(context, PackageUsageAct.class));
            } else {
                // Marks that the app was launched from this panel; updateSuperState promotes to
                // state 2 only after this is set.
                Config.openAppState = true;
                //打开下载的APP
                if (StringUtilMy.stringAvalable(Config.installPkg)) {
                    AppUtil.launchApp(context, Config.installPkg, "");
                }
            }
        } else if (Config.state == 2) {
            // The window is dismissed before the claim request; the request callbacks still update
            // tv_super_root, which stays referenced on this holder.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            addSuperRewardLaxin();
        }
    }


    /**
     * Works the same way for the reactivation flow, keyed on pullState, which starts at 1 and
     * becomes 2 only in updateSuperState.
     */
    public void pullAliveEvent() {
        if (pullState == 1) {
            if (!PermissUtil.isGrantedUsagePremission(context) && is_authority != 2) {
                context.startActivity(new Intent(context, PackageUsageAct.class));
            } else {
                Config.openAppState = true;
                //打开下载的APP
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
     * 超级奖励看视频
     *
     * @param context
     */
    public void superRewardVideo(Activity context) {


        // When the ad appears, a download dialog for coinNum coins is shown; clicking the ad
        // starts MyService and sets Config.state to 0, so the label keeps asking for an install.
        ShowVideoUtil showVideoUtil = new ShowVideoUtil(context);
        showVideoUtil.setVideoAdListener(new VideoAdListener() {
            @Override
            public void videoReward() {

            }

            @Override
            public void videoComplete() {

            }

            @Override
            public void videoClose() {

            }

            @Override
            public void loadFail() {

            }

            @Override
            public void loadSuccess() {

            }

            @Override
            public void onAdShow() {
                ShowUtil.showDownloadDialog(context, adType, coinNum);
            }

            @Override
            public void onAdClick() {
                context.startService(new Intent(context, MyService.class));
                Config.state = 0;
            }
        });
        showVideoUtil.showSuperDialogVideoAd(adType);


    }


    /**
     * 添加超级奖励
     */
    public void addSuperRewardLaxin() {
        // Without a super log id there is nothing to claim, so no request is made.
        if (superlogid == 0) {
            return;
        }
        Log.e("fei11", "superlogid=" + superlogid);
        OkNetUtils.getBasePostRequest(context, "http://api.example/index.php/seniority/encourage")
                .params("logid", superlogid)
                .execute(new NormalTypeCallback<SuperCheckInfo>(SuperCheckInfo.class) {
                    @Override
                    public void onSuccess(Response<SuperCheckInfo> response) {
                        try {
                            SuperCheckInfo superInfo = response.body();
                            GsonUtils.toJson(superInfo);
                            // Status 1 adds coinNum locally and shows the coin notice, and status
                            // 0 shows the server message. Any non-null response restores the
                            // install label and resets Config, so the flow starts over.
                            if (superInfo != null) {
                                int status = superInfo.status;
                                if (status == 1) {
                                    AdConfigUtil.updateCoinNum(context, coinNum);
                                    new DialogCoinNotice(context).showView(coinNum);
                                } else if (status == 0) {
                                    String msg = superInfo.getMsg();
                                    com.miberen.bbdb.widget.ToastUtils.show(context, msg + "");
                                }
                                tv_super_root.setText(String.format("安装视频内APP软件再领取%s金币", coinNum));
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

    /**
     * 添加超级奖励（拉活）
     */
    public void addSuperRewardPullAlive() {
        // Claims the reactivation reward by package name; unlike addSuperRewardLaxin, it does not
        // reset the label, pullState or Config after the response.
        OkNetUtils.getBasePostRequest(context, "http://api.example/index.php/seniority/encourage_lh")
                .params("packagename", pullAlivePkg)
                .execute(new NormalTypeCallback<SuperCheckInfo>(SuperCheckInfo.class) {
                    @Override
                    public void onSuccess(Response<SuperCheckInfo> response) {
                        try {
                            SuperCheckInfo superInfo = response.body();
                            GsonUtils.toJson(superInfo);
                            if (superInfo != null) {
                                int status = superInfo.status;
                                // Status 1 adds coinNum locally and shows the coin notice; status
                                // 0 shows the server message; other statuses and a null body do
                                // nothing.
                                if (status == 1) {
                                    AdConfigUtil.updateCoinNum(context, coinNum);
                                    new DialogCoinNotice(context).showView(coinNum);
                                } else if (status == 0) {
                                    String msg = superInfo.getMsg();
                                    com.miberen.bbdb.widget.ToastUtils.show(context, msg + "");
                                }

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

}
