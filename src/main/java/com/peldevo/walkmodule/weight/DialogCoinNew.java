/*
 * Shows a full-screen coin reward popup after the user earns coins, and sends the user to a
 * rewarded video ad from its buttons. A caller builds it with a reward type, may call
 * setDialogType to pick a layout mode through superType, and then calls showView. showView adds
 * the earned coins to the shared totals in AdConfigUtil, inflates and wires the layout, and shows
 * a DialogWeightNocancle. A Timer posts ticks to the Handler field, which counts down and then
 * swaps the countdown text for a close icon. Every dismissal resets Config and notifies the
 * dismiss listener.
 */
package com.peldevo.walkmodule.weight;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevo.taskcenter.util.Config;
import com.peldevo.taskcenter.util.SecurityUtil;
import com.peldevo.taskcenter.weight.DialogSuperReward;
import com.ljy.ttmt.R;
import com.miberen.bbdb.adutil.ShowBannerUtil;
import com.miberen.bbdb.adutil.ShowVideoUtil;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.constant.Constant;
import com.miberen.bbdb.listener.VideoAdListener;
import com.miberen.bbdb.util.AppUtil;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.StringUtilMy;

import java.util.Timer;
import java.util.TimerTask;

public class DialogCoinNew {

    private Context context;
    /**
     * When this is 2, the video button reads as a plain claim and passes 0 coins to showVideoAd;
     * any other value passes the coins just earned.
     */
    private int rewardType = 1;
    private boolean isNewUser = false;
    private String logId;

    public VideoClickCallback videoClickCallback = null;

    public void setVideoClickCallback(VideoClickCallback videoClickCallback) {
        this.videoClickCallback = videoClickCallback;
    }

    public interface VideoClickCallback {
        public void onCallbackListener(int coinNum);
    }

    /**
     * Called from the dialog's OnDismissListener, after Config.reset(), each time the popup
     * closes.
     */
    private DialogSuperReward.DialogDissmissLisnerMy dialogDissmissLisnerMy;

    public void setDialogDissmissLisnerMy(DialogSuperReward.DialogDissmissLisnerMy dialogDissmissLisnerMy) {
        this.dialogDissmissLisnerMy = dialogDissmissLisnerMy;
    }

    public interface DialogDissmissLisnerMy {

        /**
         * 关闭弹窗界面的时候回调
         */
        void onDialogDismissCallback();
    }

    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
    }


    /**
     * The context is cast to Activity when a banner loads and when a video button is tapped, so it
     * must be an Activity there or a ClassCastException follows.
     */
    public DialogCoinNew(Context context, int rewardType) {
        this.context = context;
        this.rewardType = rewardType;
        this.isNewUser = false;
    }

    //1表示看视频下载步骤 2表示体验app
    private int superType = 3;

    //    或者取消的金币数量
    private int coinNum = 0;
    //    是否拉活状态
    private int pullState = 1;
    //    拉活的logid
    private int superlogid = 0;
    //    任务的类型
    private int adType = 3;
    // 拉活APP的包名
    private String pullAlivePkg = "";
    //  权限是否已经开通
    private int is_authority = 1;

    /**
     * @param superType    1表示看视频下载步骤 2表示体验app
     * @param coinNum      获取到的金币数目
     * @param superlogid   拉活的logid
     * @param adType       任务类型
     * @param pullAlivePkg 拉活对应的pkg
     * @param is_authority 权限是否开启
     */
    public void setDialogType(int superType, int coinNum, int superlogid, int adType, String pullAlivePkg, int is_authority) {
        this.superType = superType;
        this.coinNum = coinNum;
        this.superlogid = superlogid;
        this.adType = adType;
        this.pullAlivePkg = pullAlivePkg;
        this.is_authority = is_authority;
    }

    DialogWeightNocancle myMainDialog;
    TextView tv_time;
    ImageView im_close;
    LinearLayout ll_bottom_root;
    Timer timer;
    /**
     * Timer callbacks run on the Timer's own thread, so they post messages here and the views are
     * changed only on the thread whose looper this Handler uses.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: // 关闭按钮倒计时
                    // Drops one per tick from 5. The first tick comes 1000 ms after startTimer, so
                    // the close icon appears after about 5 s (5→4→3→2→1→0). The field is not reset
                    // here; showView sets it back to 5.
                    timeDelay--;
                    tv_time.setText("" + timeDelay);
                    if (timeDelay <= 0) {
                        tv_time.setVisibility(View.GONE);
                        im_close.setVisibility(View.VISIBLE);
                        stopTimer();
                    }
                    break;
            }
        }
    };

    /**
     * Seconds left before the close icon appears; showView sets it back to 5 before each
     * countdown.
     */
    private int timeDelay = 5;

    /**
     * Stopping any earlier timer first means a second showView does not leave two timers running,
     * which would make the count drop twice per second.
     */
    public void startTimer() {
        stopTimer();
        timer = new Timer();
        final int delay = 1000;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task only posts message 0 instead of touching views, because it runs off the
                // UI thread.
                handler.sendMessage(handler.obtainMessage(0));

            }
        }, delay, delay);
    }

    /**
     * Safe to call repeatedly: the null check and reset make a second call do nothing; the handler
     * calls it when the count reaches zero.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * @param hasGetCoin 获取到的金币数据
     */
    public void showView(int hasGetCoin, int coinNum2, String logId) {
        try {

            // This runs before the balance row is filled in, so the balance shown already includes
            // hasGetCoin; for example, a total of 100 with hasGetCoin 20 displays 120.
            AdConfigUtil.myGoldAllNum = AdConfigUtil.myGoldAllNum + hasGetCoin;
            AdConfigUtil.myGoldTodayNum = AdConfigUtil.myGoldTodayNum + hasGetCoin;

            this.logId = logId;
            rewardState = false;
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_superreward_layout, null);
            // Both fields look up the same view id. That view starts hidden and is passed to
            // ShowBannerUtil as the parent when a banner is loaded.
            mBannerContainer = (ViewGroup) layout.findViewById(com.peldevo.walkmodule.R.id.main_banner_container);

            main_banner_contparent = (ViewGroup) layout.findViewById(com.peldevo.walkmodule.R.id.main_banner_container);
            main_banner_contparent.setVisibility(View.GONE);

            tv_time = (TextView) layout.findViewById(com.peldevo.walkmodule.R.id.tv_time);
            im_close = (ImageView) layout.findViewById(com.peldevo.walkmodule.R.id.im_close);
            tv_time.setVisibility(View.VISIBLE);
            timeDelay = 5;
            tv_time.setText("" + timeDelay);
            im_close.setVisibility(View.GONE);
            // The countdown starts only after timeDelay is reset and the close icon is hidden, so
            // every showing waits the full five ticks.
            startTimer();
            im_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting the field to null makes a second tap, or a tap after another button
                    // has dismissed the dialog, do nothing.
                    if (myMainDialog != null) {
                        myMainDialog.dismiss();
                        myMainDialog = null;
                    }
                }
            });
            TextView tv_congratulations = (TextView) layout.findViewById(com.peldevo.walkmodule.R.id.tv_congratulations);

            TextView tv_handler_super_step = (TextView) layout.findViewById(R.id.tv_handler_super_step);

            //1表示看视频下载步骤 2表示体验app
            if (superType == 1) {
                tv_handler_super_step.setText(Html.fromHtml("操作步骤：" + "1.点击下面按钮观看视频，<br> <font color='#F87A30'>下载视频里面的app</font>,如果没有下<br>载操作，观看完重新操作一遍"));
                tv_congratulations.setText(Html.fromHtml(String.format("超级加倍 立得<font color='#F87A30'>%s</font>金币", coinNum)));
            } else if (superType == 2) {
                tv_handler_super_step.setText(Html.fromHtml("操作步骤：" + "点击打开APP，试玩体验<br> <font color='#F87A30'>15秒</font>,即可到账金币" + coinNum));
                tv_congratulations.setText(Html.fromHtml(String.format("恭喜获得 <font color='#F87A30'>%s</font>金币", hasGetCoin)));
            } else {
                tv_congratulations.setText("恭喜获得 " + hasGetCoin + "金币");
            }

            TextView tv_gold_double = (TextView) layout.findViewById(com.peldevo.walkmodule.R.id.tv_gold_double);
            TextView tv_my_gold_num = (TextView) layout.findViewById(com.peldevo.walkmodule.R.id.tv_my_gold_num);
            ll_bottom_root = (LinearLayout) layout.findViewById(com.peldevo.walkmodule.R.id.ll_bottom_root);


            // The row shows only for a positive total; zero or less makes it INVISIBLE, so it
            // keeps its space. initViewState, called below, sets this row's visibility again in
            // both of its branches, and that later value is the one shown.
            if (AdConfigUtil.myGoldAllNum > 0) {
                ll_bottom_root.setVisibility(View.VISIBLE);
                tv_my_gold_num.setText(AdConfigUtil.myGoldAllNum + "≈" + StringUtilMy.getYuan(AdConfigUtil.myGoldAllNum) + "元");

            } else {
                ll_bottom_root.setVisibility(View.INVISIBLE);
            }

            noticeHomeFrag();

            layout_super_root = (ViewGroup) layout.findViewById(R.id.layout_super_root);
            tv_super_root = (TextView) layout.findViewById(R.id.tv_super_root);
            tv_getlesscoin_notice = (TextView) layout.findViewById(R.id.tv_getlesscoin_notice);
            tv_install_notice = (TextView) layout.findViewById(R.id.tv_install_notice);

            layout_super_notice = (ViewGroup) layout.findViewById(R.id.layout_super_notice);
            layout_see_video = (ViewGroup) layout.findViewById(com.peldevo.walkmodule.R.id.fl_tv_gold_double_root);

            if (rewardType == 2) {
                tv_gold_double.setText("看视频领取");
            } else {
                tv_gold_double.setText("看视频翻2-10倍");
            }

            SecurityUtil.setNoSimulateClick(layout_see_video);
            layout_see_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Dismissing first closes the popup before the ad opens, and it also fires
                    // onDismiss, which resets Config and calls the listener.
                    if (myMainDialog != null) {
                        myMainDialog.dismiss();
                        myMainDialog = null;
                    }
                    if (rewardType != 2) {
                        showVideoAd((Activity) context, hasGetCoin);
                    } else {
                        showVideoAd((Activity) context, 0);
                    }
                }
            });


            SecurityUtil.setNoSimulateClick(tv_install_notice);
            //情况1继续安装的点击事件
            tv_install_notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (myMainDialog != null) {
                        myMainDialog.dismiss();
                        myMainDialog = null;
                    }
                    // Same path as the video button: close the popup, then show the video with
                    // hasGetCoin, or with 0 when rewardType is 2.
                    if (rewardType != 2) {
                        showVideoAd((Activity) context, hasGetCoin);
                    } else {
                        showVideoAd((Activity) context, 0);
                    }

                }
            });

            // GONE removes the video button from the layout, while INVISIBLE keeps the install
            // notice's space.
            tv_super_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    layout_see_video.setVisibility(View.GONE);
                    tv_install_notice.setVisibility(View.INVISIBLE);
                }
            });
            // initSuperState runs second, so in mode 2 its text replaces the same text set by
            // initViewState.
            initViewState();
            initSuperState();

            // This runs after initViewState, so an ad state of 2 hides the video button and the
            // step box whatever the mode chose.
            if (MainApp.instance.getAdState() == 2) {
                layout_see_video.setVisibility(View.INVISIBLE);
                layout_super_root.setVisibility(View.INVISIBLE);
            }

            // A banner of the given size loads only when Constant.getAdIndex returns a non-zero
            // value; otherwise the banner parent stays GONE.
            if (Constant.getAdIndex(context, "") != 0) {


                ShowBannerUtil util = new ShowBannerUtil((Activity) context, mBannerContainer, 280, 210);
                util.setMain_banner_contparent(main_banner_contparent);
                util.loadBannerPar();
            }

            // The dialog is built only after every view is wired. It cannot be cancelled, so only
            // the close icon or a video button closes it.
            myMainDialog = new DialogWeightNocancle(context, layout);
            myMainDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Config.reset();
                    if (dialogDissmissLisnerMy != null) {
                        dialogDissmissLisnerMy.onDialogDismissCallback();
                    }
                }
            });

            myMainDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("异常3==" + e.getMessage());
        }
    }

    //    上次步骤和状态的父容器
    ViewGroup layout_super_root;
    //    上次步骤和状态
    TextView tv_super_root;
    //    金币数量低了
    TextView tv_getlesscoin_notice;
    //    去安装按钮
    TextView tv_install_notice;
    //    再次签到的父容器
    ViewGroup layout_super_notice;

    //    看视频翻倍
    ViewGroup layout_see_video;

    /**
     * Modes 1 and 2 hide the balance row and video button and show the step box. Any other mode
     * shows the balance row and video button and hides the step box, the low-coin text and the
     * notice group.
     */
    public void initViewState() {

        if (superType == 1 || superType == 2) {
            ll_bottom_root.setVisibility(View.GONE);
            layout_see_video.setVisibility(View.GONE);
            layout_super_root.setVisibility(View.VISIBLE);
            if (this.superType == 2) {
                tv_super_root.setText(String.format("打开体验APP软件%s秒再领取%s金币", 15, coinNum));
            }


        } else {
            //正常状态
            ll_bottom_root.setVisibility(View.VISIBLE);
            tv_getlesscoin_notice.setVisibility(View.GONE);
            layout_super_root.setVisibility(View.GONE);
            layout_super_notice.setVisibility(View.GONE);

            layout_see_video.setVisibility(View.VISIBLE);
        }

    }

    private boolean rewardState = false;
    private ViewGroup mBannerContainer;
    private ViewGroup main_banner_contparent;

    /**
     * Reached from the ad listener's videoComplete callback; it only logs the event.
     */
    public void videoCompleteCallBack() {

        try {
            LogUtil.e("videoCompleteCallBack----");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void videoCloseCallback(int coinNum2) {
    }


    public void noticeHomeFrag() {
    }

    /**
     * Each call makes a new ShowVideoUtil and registers a listener in which only videoComplete and
     * videoClose do anything, then shows the ad.
     */
    public void showVideoAd(final Activity activity, int coin) {
        ShowVideoUtil util = new ShowVideoUtil(activity, 7);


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
            public void videoReward() {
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
            }

        });

        util.showVideoAd();


    }

    /**
     * In mode 1, Config.state becomes -1 when Config.installPkg is empty or that package is not
     * installed, and Config.reset() runs in both cases. In mode 2, only the step-box text is set.
     */
    public void initSuperState() {
        if (superType == 1) {
            if ("".equals(Config.installPkg) || !AppUtil.isInstall(context, Config.installPkg)) {
                Config.state = -1;
            }
            Config.reset();
        } else if (superType == 2) {
            tv_super_root.setText(String.format("打开体验APP软件%s秒再领取%s金币", 15, coinNum));
        }
    }


}
