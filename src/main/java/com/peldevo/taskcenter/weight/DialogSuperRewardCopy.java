/*
 * Shows a coin-reward dialog with a five-second countdown before the close icon appears, a button
 * that plays a rewarded video to multiply the award, and a "super reward" button driven by the
 * shared Config.state. showView inflates the layout, picks texts from ifSuperReward, beiNum and
 * type, wires the clicks, loads an optional banner and shows the dialog. On the video path,
 * videoRewardCallback sets rewardState. When the video closes, a doubling request is posted to an
 * endpoint chosen by type. On the super path, Config.state -1 or 0 plays a video, 1 launches the
 * installed package, and 2 claims 3000 coins through addSuperReward. updateSuperState turns that
 * state, and the package's recorded use time, into the button label; dismissing the dialog resets
 * Config and notifies the listener.
 */
package com.peldevo.taskcenter.weight;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevo.taskcenter.fragment.MyService;
import com.peldevo.taskcenter.model.SignSuccessInfo;
import com.peldevo.taskcenter.model.SuperCheckInfo;
import com.peldevo.taskcenter.util.Config;
import com.peldevo.taskcenter.util.PermissUtil;
import com.peldevo.walkmodule.weight.DialogWeightNocancle;
import com.ljy.ttmt.R;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.room.basemodel.baseutils.GsonUtils;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.activity.PackageUsageAct;
import com.miberen.bbdb.adutil.ShowBannerUtil;
import com.miberen.bbdb.adutil.ShowVideoUtil;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.constant.Constant;
import com.miberen.bbdb.listener.VideoAdListener;
import com.miberen.bbdb.model.NormalCallBack;
import com.miberen.bbdb.util.AppUtil;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.StringUtilMy;
import com.miberen.bbdb.util.ToastUtil;
import com.miberen.bbdb.widget.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class DialogSuperRewardCopy {

    private Context context;
    private ViewGroup mBannerContainer;
    /**
     * Source of the reward, per the comments in showVideoAd: 0 sign-in, 1 daily task, 2 home red
     * packet. It chooses the ad slot number, the doubling endpoint, and for 2 a fixed button
     * label.
     */
    private int type = 0;
    private String logId;
    private String taskid;
    ImageView im_close;
    ViewGroup layout_see_video;
    TextView tv_super_root;
    ViewGroup layout_super_root;
    ViewGroup layout_super_notice;
    /**
     * Chooses the super-reward texts and layout in showView and initViewState instead of the plain
     * video-doubling ones.
     */
    boolean ifSuperReward = false;
    /**
     * Log id sent by addSuperReward; while it stays 0, addSuperReward returns without any request.
     */
    private int superlogid = 0;
    /**
     * Passed to showSuperDialogVideoAd when the super-reward video is played; 3 unless setAdType
     * is called first.
     */
    private int adType = 3;
    /**
     * The Timer thread must not touch views, so each tick arrives here as message 0 and runs on
     * the looper of the thread that built this instance. That thread decrements the counter and
     * updates tv_time.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                timeDelay--;
                tv_time.setText("" + timeDelay);
                // showView resets timeDelay to 5 each time, so every dialog counts down from five,
                // and at zero or below the tick shows the close button.
                if (timeDelay <= 0) {
                    tv_time.setVisibility(View.GONE);
                    im_close.setVisibility(View.VISIBLE);
                    // Once the close icon is shown no more ticks are needed, so the timer is
                    // cancelled here rather than left running.
                    stopTimer();
                }
            }
        }
    };
    Timer timer;
    /**
     * Seconds left before the close icon appears; shared by showView, which sets it, and the
     * handler, which counts it down.
     */
    private int timeDelay = 5;
    private ViewGroup main_banner_contparent;
    TextView tv_time;

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setSuperlogid(int superlogid) {
        this.superlogid = superlogid;
    }

    /**
     * Any earlier timer is cancelled first, so two timers never decrement the same counter. The
     * first tick comes after 1000 ms and then every 1000 ms, so from 5 the close icon shows after
     * about five seconds.
     */
    public void startTimer() {
        stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendMessage(handler.obtainMessage(0));
            }
        }, 1000, 1000);
    }

    /**
     * A cancelled java.util.Timer cannot schedule new tasks, so the field is cleared and
     * startTimer builds a fresh one. Calling this twice is harmless.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface VideoClickCallback {
        void onCallbackListener(int value);
    }

    /**
     * Multiplier for the award; the video bonus is the base times (beiNum - 1). For example,
     * beiNum 3 with 100 base coins labels the button "立即翻2倍" and credits 200 on success.
     */
    private int beiNum;

    /**
     * Set only by videoRewardCallback and cleared by showView. videoCloseCallback asks for the
     * bonus only when it is true, so a video closed before the reward event grants nothing.
     */
    private boolean rewardState = false;

    /**
     * Only stores the settings; no view exists until showView is called.
     */
    public DialogSuperRewardCopy(Context context, int type, boolean ifSuperReward) {
        this.context = context;
        this.type = type;
        this.ifSuperReward = ifSuperReward;
    }

    /**
     * Cleared to null whenever a button here dismisses the dialog. updateSuperState uses a
     * non-null value as the sign that a dialog is showing.
     */
    DialogWeightNocancle myMainDialog;
    LinearLayout ll_bottom_root;
    private DialogDissmissLisnerMy dialogDissmissLisnerMy;

    public void setDialogDissmissLisnerMy(DialogDissmissLisnerMy dialogDissmissLisnerMy) {
        this.dialogDissmissLisnerMy = dialogDissmissLisnerMy;
    }

    /**
     * hasGetCoin is the amount already awarded. It appears in the plain congratulation text and is
     * captured as the base for video doubling. Any exception while building the dialog is printed
     * and leaves no dialog shown.
     */
    public void showView(final int hasGetCoin, int beiNum, String logId, String taskid) {
        try {
            this.beiNum = beiNum;
            this.logId = logId;
            // Cleared so a reward earned on an earlier video cannot double this new award.
            rewardState = false;
            this.taskid = taskid;
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_superreward_layout, null);
            mBannerContainer = view.findViewById(R.id.main_banner_container);
            main_banner_contparent = view.findViewById(R.id.main_banner_container);
            main_banner_contparent.setVisibility(View.GONE);
            tv_time = view.findViewById(R.id.tv_time);
            im_close = view.findViewById(R.id.im_close);
            tv_time.setVisibility(View.VISIBLE);
            // Every show restarts the countdown at 5 with the close icon hidden until the handler
            // reaches zero.
            timeDelay = 5;
            tv_time.setText("" + timeDelay);
            im_close.setVisibility(View.GONE);
            startTimer();
            im_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //直接关掉
                    if (myMainDialog != null) {
                        myMainDialog.dismiss();
                        myMainDialog = null;
                    }
                }
            });
            //文案
            TextView tv_congratulations = view.findViewById(R.id.tv_congratulations);
            TextView tv_handler_super_step = view.findViewById(R.id.tv_handler_super_step);
            if (ifSuperReward) {
                tv_handler_super_step.setText(Html.fromHtml("操作步骤：1.点击下面按钮观看视频，<br> <font color='#F87A30'>下载视频里面的app</font>,如果没有下<br>载操作，观看完重新操作一遍"));
                tv_congratulations.setText(Html.fromHtml("超级加倍 立得<font color='#F87A30'>3000</font>金币"));
            } else {
                tv_congratulations.setText("恭喜获得 " + hasGetCoin + "金币");
            }
            TextView tv_gold_double = view.findViewById(R.id.tv_gold_double);
            TextView tv_my_gold_num = view.findViewById(R.id.tv_my_gold_num);
            ll_bottom_root = view.findViewById(R.id.ll_bottom_root);
            // The total is shown with its yuan value only when positive; INVISIBLE keeps the row's
            // space so the layout does not shift.
            if (AdConfigUtil.myGoldAllNum > 0) {
                ll_bottom_root.setVisibility(View.VISIBLE);
                tv_my_gold_num.setText(AdConfigUtil.myGoldAllNum + "≈" + StringUtilMy.getYuan(AdConfigUtil.myGoldAllNum) + "元");
            } else {
                ll_bottom_root.setVisibility(View.INVISIBLE);
            }

            layout_super_root = view.findViewById(R.id.layout_super_root);
            tv_super_root = view.findViewById(R.id.tv_super_root);
            tv_getlesscoin_notice = view.findViewById(R.id.tv_getlesscoin_notice);
            tv_install_notice = view.findViewById(R.id.tv_install_notice);
            layout_super_notice = view.findViewById(R.id.layout_super_notice);


            layout_see_video = view.findViewById(R.id.fl_tv_gold_double_root);
            // beiNum 2 gives "立即翻倍", 4 gives "…翻3倍", and 1 or less gives "我知道了". In that last case
            // the video button only dismisses, because showVideoAd runs only when beiNum > 1.
            if (this.beiNum > 1) {
                if (ifSuperReward) {
                    tv_gold_double.setText(this.beiNum - 1 > 1 ? String.format("立即翻%s倍", this.beiNum - 1) : "立即翻倍");
                } else {
                    tv_gold_double.setText(this.beiNum - 1 > 1 ? String.format("看视频再翻%s倍", this.beiNum - 1) : "立即翻倍");
                }
            } else {
                tv_gold_double.setText("我知道了");
            }
            // For red-packet rewards this label replaces whatever was chosen above, since the
            // multiplier comes from the server in doRewardMul.
            if (type == 2) {
                tv_gold_double.setText("看视频再翻2-N倍");
            }
            // Unless the ad state is 1, both the video and super buttons are hidden, leaving only
            // the countdown and close icon.
            if (MainApp.instance.getAdState() == 1) {
                initViewState();
            } else {
                layout_see_video.setVisibility(View.INVISIBLE);
                layout_super_root.setVisibility(View.INVISIBLE);
            }
            // The dialog is dismissed before the video plays. The listener keeps hasGetCoin
            // through its final capture, so the close callback still knows the base amount.
            layout_see_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myMainDialog != null) {
                        myMainDialog.dismiss();
                        myMainDialog = null;
                    }

                    if (DialogSuperRewardCopy.this.beiNum > 1) {
                        showVideoAd((Activity) context, hasGetCoin);
                    }
                }
            });
            // Acts exactly like the video button, giving the notice text a second tap target.
            tv_install_notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myMainDialog != null) {
                        myMainDialog.dismiss();
                        myMainDialog = null;
                    }
                    if (DialogSuperRewardCopy.this.beiNum > 1) {
                        showVideoAd((Activity) context, hasGetCoin);
                    }
                }
            });
            // Hides the video button and install notice so only the super flow stays active, then
            // acts on the current Config.state.
            tv_super_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    layout_see_video.setVisibility(View.GONE);
                    tv_install_notice.setVisibility(View.INVISIBLE);
                    superRewardEvent();
                }
            });
            // Runs before myMainDialog is assigned below, so the label part of updateSuperState
            // only runs if a reference from an earlier dialog is still held. The install check on
            // Config.state runs regardless.
            initSuperState();
            // A 280 x 210 banner is loaded only when the ad index is non-zero; its parent
            // container was hidden above until the banner utility uses it.
            if (Constant.getAdIndex(context, "") != 0) {
                ShowBannerUtil showBannerUtil = new ShowBannerUtil((Activity) context, mBannerContainer, 280, 210);
                showBannerUtil.setMain_banner_contparent(main_banner_contparent);
                showBannerUtil.loadBannerPar();

            }
            myMainDialog = new DialogWeightNocancle(context, view);
            // Fires for every way the dialog closes, so Config is reset and the listener told even
            // when a button dismissed it first.
            myMainDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Log.e("aaa", "弹框消失");
                    Config.reset();
                    if (dialogDissmissLisnerMy != null) {
                        dialogDissmissLisnerMy.onDialogDismissCallback();
                    }
                }
            });
            myMainDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Expects showView to have looked up all the views first, since every field used here is
     * assigned there. The super mode hides the coin row and video button. The plain mode shows
     * them and hides every super-reward view.
     */
    public void initViewState() {
        if (ifSuperReward) {
            ll_bottom_root.setVisibility(View.GONE);
            layout_see_video.setVisibility(View.GONE);
            layout_super_root.setVisibility(View.VISIBLE);
        } else {
            ll_bottom_root.setVisibility(View.VISIBLE);
            tv_getlesscoin_notice.setVisibility(View.GONE);
            layout_super_root.setVisibility(View.GONE);
            layout_super_notice.setVisibility(View.GONE);
            layout_see_video.setVisibility(View.VISIBLE);
        }
    }

    TextView tv_getlesscoin_notice;
    TextView tv_install_notice;

    /**
     * Only logs; the reward is decided by videoRewardCallback and videoCloseCallback.
     */
    public void videoCompleteCallBack() {
        try {
            LogUtil.e("videoCompleteCallBack----");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs when the video closes and needs rewardState already set and a non-zero base. Type 0 or
     * 1 posts logid, plus task_id when present, to that type's endpoint. On status 1 it shows and
     * adds (beiNum - 1) * mCoinNum, e.g. beiNum 2 and 80 coins gives "+80". Type 2 goes to
     * doRewardMul, and any other type does nothing.
     */
    public void videoCloseCallback(final int mCoinNum) {
        LogUtil.e("videoCloseCallback  rewardState=" + rewardState + "  doubling=" + beiNum);
        try {
            if (rewardState && mCoinNum != 0) {
                //视频增加翻倍
                if (type == 0 || type == 1) {
                    String url = "";
                    if (type == 0) {
                        url = "http://api.example/index.php/taskcenter/sign_award_double";
                    } else if (type == 1) {
                        url = "http://api.example/index.php/taskcenter/award_double";
                    }
                    if (StringUtilMy.stringAvalable(url)) {
                        PostRequest basePostRequest = OkNetUtils.getBasePostRequest(context, url);
                        basePostRequest.params("logid", logId);
                        if (StringUtilMy.stringAvalable(taskid)) {
                            basePostRequest.params("task_id", taskid);
                        }
                        basePostRequest.execute(new NormalTypeCallback<SignSuccessInfo>(SignSuccessInfo.class) {
                            @Override
                            public void onSuccess(Response<SignSuccessInfo> response) {
                                try {
                                    SignSuccessInfo body = response.body();
                                    if (body != null) {
                                        if (body.getStatus() == 1) {
                                            ToastUtil.showImageToas(context, "+" + ((beiNum - 1) * mCoinNum));
                                            AdConfigUtil.updateCoinNum(context, (beiNum - 1) * mCoinNum);
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(Response<SignSuccessInfo> response) {
                                super.onError(response);
                            }
                        });
                    }
                } else if (type == 2) {
                    doRewardMul(mCoinNum);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The server returns the multiplier. With 50 base coins and doubling 3, 150 is added and
     * shown. Nothing happens unless the status is 1.
     */
    private void doRewardMul(final int mCoinNum) {
        LogUtil.e("拆红包的==" + mCoinNum);
        PostRequest basePostRequest = OkNetUtils.getBasePostRequest(context, "http://api.example/index.php/Index/fanbei");
        basePostRequest.params("logid", logId);
        basePostRequest.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                NormalCallBack body = response.body();
                if (body != null) {
                    if (body.getStatus() == 1) {
                        try {
                            int doubling = body.getDoubling();
                            LogUtil.e("doubling=" + doubling);
                            int coin = mCoinNum * doubling;
                            if (coin <= 0) {
                                // fall back to the base amount when the multiplied reward is not positive
                                coin = mCoinNum;
                            }
                            AdConfigUtil.updateCoinNum(context, coin);
                            ToastUtil.showImageToas(context, "+" + coin);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Marks the video reward as earned; the ad utility must call this before videoClose for the
     * bonus request to go out.
     */
    public void videoRewardCallback() {
        LogUtil.e("videoRewardCallback----  logId=" + logId);
        try {
            rewardState = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 播放激励视频
     */
    public void showVideoAd(Activity activity, final int mCoinNum) {
        // Ad slot per type: 6 sign-in, 7 daily task, 5 red packet, and 7 for any other type. The
        // listener routes only the reward, close and complete events back into this class.
        int numType = 7;
        if (type == 0) { //签到
            numType = 6;
        } else if (type == 1) { //每日任务
            numType = 7;
        } else if (type == 2) { //首页拆红包
            numType = 5;
        }
        ShowVideoUtil showVideoUtil = new ShowVideoUtil(activity, numType);
        showVideoUtil.setVideoAdListener(new VideoAdListener() {
            @Override
            public void loadSuccess() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void loadFail() {

            }

            @Override
            public void videoReward() {
                videoRewardCallback();
            }

            @Override
            public void videoClose() {
                LogUtil.e("ttvideoClose");
                videoCloseCallback(mCoinNum);
            }

            @Override
            public void videoComplete() {
                videoCompleteCallBack();
            }
        });
        showVideoUtil.showVideoAd();
    }


    /**
     * Uses the same slot mapping as showVideoAd but plays through showSuperDialogVideoAd with
     * adType. No reward is granted here; only an ad click changes state.
     */
    public void superRewardVideo(final Activity context) {
        int numType = 7;
        if (type == 0) { //签到
            numType = 6;
        } else if (type == 1) { //每日任务
            numType = 7;
        } else if (type == 2) { //首页拆红包
            numType = 5;
        }
        ShowVideoUtil showVideoUtil = new ShowVideoUtil(context, numType);
        showVideoUtil.setVideoAdListener(new VideoAdListener() {
            @Override
            public void loadSuccess() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {
                // Clicking the ad starts MyService and moves Config.state to 0, which keeps the
                // super button on its install label.
                context.startService(new Intent(context, MyService.class));
                Config.state = 0;
            }

            @Override
            public void loadFail() {

            }

            @Override
            public void videoReward() {

            }

            @Override
            public void videoClose() {
            }

            @Override
            public void videoComplete() {

            }
        });
        showVideoUtil.showSuperDialogVideoAd(adType);
    }

    /**
     * With no recorded package, or one that is not installed, the state drops to -1 before
     * Config.reset and a label refresh.
     */
    public void initSuperState() {
        if ("".equals(Config.installPkg) || !AppUtil.isInstall(context, Config.installPkg)) {
            Config.state = -1;
        }
        Config.reset();
        updateSuperState();
    }


    /**
     * Does nothing while no dialog reference is held. When the recorded package is installed and
     * getTimePkgUsed returns 15 or more, the state is raised to 2 before the label is chosen. For
     * example, a value of 20 gives the "点击领取3000金币" label.
     */
    public void updateSuperState() {
        LogUtil.e("执行到了-------------------");
        try {
            if (myMainDialog != null) {
                if (StringUtilMy.stringAvalable(Config.installPkg) && AppUtil.isInstall(context, Config.installPkg)) {
                    int timeValue = AppUtil.getTimePkgUsed(context, Config.installPkg);
                    LogUtil.e("time==" + timeValue);
                    if (timeValue >= 15) {
                        Config.state = 2;
                    }
                }

                if (Config.state == -1) {
                    tv_super_root.setText("安装视频内APP软件领取");
                } else if (Config.state == 0) {
                    tv_super_root.setText("安装视频内APP软件领取");
                } else if (Config.state == 1 && StringUtilMy.stringAvalable(Config.installPkg) && AppUtil.isInstall(context, Config.installPkg)) {
                    tv_super_root.setText("打开APP试玩15秒领取3000金币");
                    tv_super_root.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    tv_super_root.setPadding(20, 0, 20, 0);
                    tv_install_notice.setVisibility(View.INVISIBLE);
                } else if (Config.state == 2) {
                    tv_super_root.setText("点击领取3000金币提现0.3元");
                    tv_install_notice.setVisibility(View.INVISIBLE);
                    tv_super_root.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    tv_super_root.setPadding(20, 0, 20, 0);
                } else {
                    tv_super_root.setText("安装视频内APP软件领取");
                    tv_install_notice.setVisibility(View.VISIBLE);
                    Config.reset();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 超级翻倍
     */
    private void superRewardEvent() {
        // States -1 and 0 play the super video, 1 opens the package or the usage-access screen,
        // and 2 claims the reward; any other state does nothing.
        if (Config.state == -1 || Config.state == 0) {
            superRewardVideo((Activity) this.context);
        } else if (Config.state == 1) {
            // Without usage access the package is not launched and PackageUsageAct is opened
            // instead.
            if (PermissUtil.isGrantedUsagePremission(this.context)) {
                if (StringUtilMy.stringAvalable(Config.installPkg)) {
                    AppUtil.launchApp(context, Config.installPkg, "");
                }
            } else {
                Intent intent = new Intent(context, PackageUsageAct.class);
                context.startActivity(intent);
            }
        } else if (Config.state == 2) {
            // The dialog is closed before the claim, so the result arrives only as a toast.
            if (myMainDialog != null) {
                myMainDialog.dismiss();
                myMainDialog = null;
            }
            addSuperReward();
        }
    }

    /**
     * 加超级奖励
     */
    public void addSuperReward() {
        if (superlogid == 0) {
            return;
        }
        Log.e("fei11", "superlogid=" + superlogid);
        // superlogid is sent as logid to the encourage endpoint.
        PostRequest basePostRequest = OkNetUtils.getBasePostRequest(context, "http://api.example/index.php/seniority/encourage");
        basePostRequest.params("logid", superlogid);
        basePostRequest.execute(new NormalTypeCallback<SuperCheckInfo>(SuperCheckInfo.class) {
            @Override
            public void onSuccess(Response<SuperCheckInfo> response) {
                try {
                    SuperCheckInfo body = response.body();
                    GsonUtils.toJson(body);

                    if (body != null) {
                        // Status 1 credits 3000 coins locally; status 0 shows the server's
                        // message. Any non-null body then resets the button label and Config, so
                        // the flow starts again from install.
                        if (body.status == 1) {
                            ToastUtils.show(context, "金币已到账，请查收");
                            AdConfigUtil.updateCoinNum(context, 3000);
                        } else if (body.status == 0) {
                            String msg = body.getMsg();
                            ToastUtils.show(context, "" + msg);
                        }
                        tv_super_root.setText("安装视频内APP软件领取");
                        Config.reset();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onError(Response<SuperCheckInfo> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Told once per dismissal, after Config.reset has run.
     */
    public interface DialogDissmissLisnerMy {
        void onDialogDismissCallback();
    }

}
