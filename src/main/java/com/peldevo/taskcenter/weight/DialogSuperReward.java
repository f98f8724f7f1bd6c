/*
 * Shows a reward pop-up that reports the coins just earned and offers one follow-up action to
 * multiply them or to claim an extra reward. showView inflates the layout and fills its texts from
 * type, superType, beiNum and coinNum. It then starts a five-second countdown before the close
 * icon appears and opens a non-cancelable dialog. For ordinary rewards the button plays a rewarded
 * video: videoRewardCallback marks the reward as earned, and videoCloseCallback then posts to a
 * multiplying endpoint chosen by type. For superType 1 and 2, taps walk a staged flow held in
 * Config.state or pullState, which updateSuperState advances from the target package's usage time,
 * ending in addSuperReward or addSuperRewardPullAlive.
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
import com.peldevo.taskcenter.util.SecurityUtil;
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
import com.miberen.bbdb.widget.ToastUtils;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @功能描述: 超级奖励弹框
 */

public class DialogSuperReward {
    /**
     * Used for inflation, dialogs and requests; it is also cast to Activity for banners, videos
     * and the install flow, so it must be an Activity on those paths.
     */
    private Context context;
    ViewGroup layout_see_video;
    ViewGroup layout_super_notice;
    ViewGroup layout_super_root;
    LinearLayout ll_bottom_root;
    TextView tv_super_root;
    TextView tv_getlesscoin_notice;
    TextView tv_install_notice;
    DialogWeightNocancle myMainDialog;
    private DialogDissmissLisnerMy dialogDissmissLisnerMy;
    /**
     * Besides 0 and 1, type 2 is handled too: it picks ad index 5, the "2-N" button label and the
     * doRewardMul endpoint.
     */
    private int type=0;//类型 0 签到 1 任务
    private int superType=3;//1安装视频内APP，2拉活  其他为观看视频领取
    /**
     * Extra amount shown in the superType 1/2 prompts and credited by addSuperReward and
     * addSuperRewardPullAlive; the base reward is the hasGetCoin passed to showView.
     */
    private int coinNum=0;
    /**
     * Only updateSuperState moves this to 2, once the pulled package's usage reaches 15; nothing
     * in this class sets it back to 1.
     */
    private int pullState=1;//1为启动APP 2为点击领奖
    /**
     * A value of 0 makes addSuperReward return without sending a request.
     */
    private int superlogid=0;
    /**
     * Passed to showSuperDialogVideoAd when the install flow plays its video.
     */
    private int adType = 3;//广告的类型
    ImageView im_close;
    private String pullAlivePkg="";//拉活的包名称
    private ViewGroup mBannerContainer;
    private ViewGroup main_banner_contparent;
    TextView tv_time;
    /**
     * Built with the no-argument Handler, so messages run on the looper of the thread that created
     * this object; the Timer thread only posts message 0, and all view changes happen here. Each
     * tick decrements timeDelay, e.g. 5→4→…→0, and at 0 it swaps the countdown text for the close
     * icon and stops the timer.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    timeDelay--;
                    tv_time.setText(""+timeDelay);
                    if (timeDelay <= 0) {
                        tv_time.setVisibility(View.GONE);
                        im_close.setVisibility(View.VISIBLE);
                        stopTimer();
                    }
                    break;
            }
        }
    };
    Timer timer;
    /**
     * 定时器启动方法，每秒倒计时一次
     */
    public void startTimer() {
        // Cancelling any earlier timer first keeps a second showView from running two timers,
        // which would make the countdown drop two steps per second.
        stopTimer();
        timer = new Timer();
        // The first tick comes after one second and then one every second, so the close icon
        // appears about five seconds after showView.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendMessage(handler.obtainMessage(0));
            }
        }, 1000, 1000);
    }
    /**
     * 停止定时器
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    /**
     * Reset to 5 in showView so a reopened dialog restarts the full countdown.
     */
    private int timeDelay=5;
    /**
     * Only stores the context and type; setDialogType must be called before showView, or superType
     * stays 3 (plain video path) and coinNum stays 0.
     */
    public DialogSuperReward(Context context,int type){
        this.context=context;
        this.type=type;
    }
    public void setDialogType(int superType,int coinNum,int superlogid,int adType,String pullAlivePkg){
        this.superType=superType;
        this.coinNum=coinNum;
        this.superlogid=superlogid;
        this.adType=adType;
        this.pullAlivePkg=pullAlivePkg;
    }

    public void setDialogDissmissLisnerMy(DialogDissmissLisnerMy dialogDissmissLisnerMy) {
        this.dialogDissmissLisnerMy = dialogDissmissLisnerMy;
    }

    /**
     * Reward multiplier. It is read again at click time and in videoCloseCallback, so a later
     * showView call on the same object changes what an earlier dialog's video pays.
     */
    private int beiNum;
    private String logId;
    /**
     * Reset to false by each showView and set true only by videoRewardCallback; videoCloseCallback
     * pays nothing while it is false.
     */
    private boolean rewardState = false;
    private String taskid;//任务的id

    public void showView(final int hasGetCoin, final int beiNum, final String logId, final String taskid) {
        showView(hasGetCoin,beiNum,logId,taskid,false);
    }
    /**
     * hasGetCoin is the already-earned base amount; needZhuanYuan shows it as yuan instead of
     * coins. The whole body runs in one try, so any failure, such as a non-Activity context on the
     * banner path, is only printed and no dialog appears.
     */
    public void showView(final int hasGetCoin, final int beiNum, final String logId, final String taskid, boolean needZhuanYuan) {
        try {
            this.beiNum = beiNum;
            this.logId = logId;
            this.rewardState = false;
            this.taskid = taskid;
            View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_superreward_layout, null);
            // Both lookups use the same id, so mBannerContainer and main_banner_contparent are the
            // same view, hidden here before any banner loads.
            mBannerContainer = rootView.findViewById(R.id.main_banner_container);
            main_banner_contparent = rootView.findViewById(R.id.main_banner_container);
            main_banner_contparent.setVisibility(View.GONE);
            tv_time = rootView.findViewById(R.id.tv_time);
            im_close = rootView.findViewById(R.id.im_close);
            timeDelay=5;
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(""+timeDelay);
            im_close.setVisibility(View.GONE);
            startTimer();
            // Dismissing and nulling myMainDialog matters beyond closing: updateSuperState treats
            // a null myMainDialog as "nothing showing" and does nothing.
            im_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(myMainDialog!=null) {
                        myMainDialog.dismiss();
                        myMainDialog=null;
                    }
                }
            });

            TextView tv_congratulations = (TextView) rootView.findViewById(R.id.tv_congratulations);
            TextView tv_handler_super_step = rootView.findViewById(R.id.tv_handler_super_step);
            // Install mode shows the extra coinNum in the headline, pull mode shows the earned
            // hasGetCoin plus instructions naming coinNum, and every other superType shows only
            // the earned amount.
            if(superType==1){
                tv_handler_super_step.setText(Html.fromHtml("操作步骤：1.点击下面按钮观看视频，<br> <font color='#F87A30'>下载视频里面的app</font>,如果没有下<br>载操作，观看完重新操作一遍"));
                tv_congratulations.setText(Html.fromHtml(String.format("超级加倍 立得<font color='#F87A30'>%s</font>金币",coinNum)));
            }else if(superType==2){
                tv_handler_super_step.setText(Html.fromHtml("操作步骤：点击打开APP，试玩体验<br> <font color='#F87A30'>15秒</font>,即可到账金币"+coinNum));
                tv_congratulations.setText(Html.fromHtml(String.format("恭喜获得 <font color='#F87A30'>%s</font>金币",hasGetCoin)));
            }else {
                if(!needZhuanYuan) {
                    tv_congratulations.setText("恭喜获得 " + hasGetCoin + "金币");
                }else {
                    // Coins become yuan at 10000 per yuan with up to two decimals, e.g. 12345 →
                    // 1.2345 → "1.23元".
                    tv_congratulations.setText("恭喜获得 " +new DecimalFormat("#.##").format(hasGetCoin * 1.0 / 10000) + "元" );
                }
            }
            TextView tv_gold_double = (TextView) rootView.findViewById(R.id.tv_gold_double);
            TextView tv_my_gold_num = (TextView) rootView.findViewById(R.id.tv_my_gold_num);
            ll_bottom_root = rootView.findViewById(R.id.ll_bottom_root);
            // Shows the running balance with its yuan value only when positive; initViewState runs
            // afterwards and sets this row's visibility again for every superType.
            if( AdConfigUtil.myGoldAllNum>0) {
                ll_bottom_root.setVisibility(View.VISIBLE);
                tv_my_gold_num.setText("" +  AdConfigUtil.myGoldAllNum + "≈" + StringUtilMy.getYuan( AdConfigUtil.myGoldAllNum)+"元");
            }else {
                ll_bottom_root.setVisibility(View.INVISIBLE);
            }
            layout_super_root = (ViewGroup) rootView.findViewById(R.id.layout_super_root);
            tv_super_root = (TextView) rootView.findViewById(R.id.tv_super_root);
            tv_getlesscoin_notice = rootView.findViewById(R.id.tv_getlesscoin_notice);

            tv_install_notice = rootView.findViewById(R.id.tv_install_notice);
            layout_super_notice = (ViewGroup) rootView.findViewById(R.id.layout_super_notice);
            layout_see_video = (ViewGroup) rootView.findViewById(R.id.fl_tv_gold_double_root);
            // The label counts only the extra multiples beyond the base already paid: beiNum 3
            // reads "翻2倍", beiNum 2 reads "立即翻倍", and beiNum 1 or less reads "我知道了" with its icon
            // removed, because the click then only closes.
            if (beiNum > 1) {
                if(superType==1){
                    tv_gold_double.setText(beiNum-1>1?String.format("立即翻%s倍",beiNum-1):"立即翻倍");
                }else {
                    tv_gold_double.setText(beiNum-1>1?String.format("看视频再翻%s倍",beiNum-1):"立即翻倍");
                }
            } else {
                tv_gold_double.setText("我知道了");
                tv_gold_double.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // For type 2 the server decides the multiple in doRewardMul, so a fixed range label
            // replaces the one chosen above.
            if(type==2){
                tv_gold_double.setText("看视频再翻2-N倍");
            }
            SecurityUtil.setNoSimulateClick(layout_see_video);
            // Dismisses first so the video plays over no dialog; with beiNum 1 or less the tap
            // stops there, otherwise hasGetCoin becomes the amount multiplied when the video
            // closes.
            layout_see_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(myMainDialog!=null) {
                        myMainDialog.dismiss();
                        myMainDialog=null;
                    }
                    if (DialogSuperReward.this.beiNum <= 1) {
                        return;
                    }
                    showVideoAd((Activity) context, hasGetCoin);
                }
            });
            SecurityUtil.setNoSimulateClick(tv_install_notice);
            // The install notice repeats the main button's behaviour: dismiss, then play the
            // multiplying video when beiNum exceeds 1.
            tv_install_notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(myMainDialog!=null) {
                        myMainDialog.dismiss();
                        myMainDialog=null;
                    }
                    if (DialogSuperReward.this.beiNum <= 1) {
                        return;
                    }
                    showVideoAd((Activity) context, hasGetCoin);
                }
            });
            //安装的视频点击事件
            tv_super_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout_see_video.setVisibility(View.GONE);
                    tv_install_notice.setVisibility(View.INVISIBLE);
                    Log.e("aaa","点击了=="+superType);
                    //安装视频
                    if(superType==1){
                        superRewardEventLaxin();
                    }else if(superType==2){
                        //拉活
                        pullAliveEvent();
                    }
                }
            });
            //初始化状态
            initViewState();
            initSuperState();
            //屏蔽广告的情况
            if (MainApp.instance.getAdState() == 2) {
                layout_see_video.setVisibility(View.INVISIBLE);
                layout_super_root.setVisibility(View.INVISIBLE);
            }

            // A banner loads only when the ad index for this context is non-zero, at a requested
            // size of 280 by 240.
            if (Constant.getAdIndex(context, "") != 0) {
                ShowBannerUtil mShowBannerUtil = new ShowBannerUtil((Activity) context, mBannerContainer,
                        280, 240);
                mShowBannerUtil.setMain_banner_contparent(main_banner_contparent);
                mShowBannerUtil.loadBannerPar();
            }

            // The dismiss listener runs for every dismissal, including the ones the click handlers
            // trigger. It calls Config.reset() and then notifies dialogDissmissLisnerMy, if set.
            myMainDialog = new DialogWeightNocancle(context, rootView);
            myMainDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    Log.e("aaa","弹框消失");
                    Config.reset();
                    if(dialogDissmissLisnerMy!=null){
                        dialogDissmissLisnerMy.onDialogDismissCallback();
                    }
                }
            });
            myMainDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For superType 1 and 2 it hides the balance row and video button and shows the super action
     * area, adding the coinNum label for superType 2. For any other superType it shows the video
     * button and hides the balance notice and both super areas.
     */
    public void initViewState() {
        if(superType==1||superType==2){
            ll_bottom_root.setVisibility(View.GONE);
            layout_see_video.setVisibility(View.GONE);
            layout_super_root.setVisibility(View.VISIBLE);
            if(superType==2){
                tv_super_root.setText(String.format("打开体验APP软件15秒再领取%s金币",coinNum));
            }
        }else {
            ll_bottom_root.setVisibility(View.VISIBLE);
            tv_getlesscoin_notice.setVisibility(View.GONE);
            layout_super_root.setVisibility(View.GONE);
            layout_super_notice.setVisibility(View.GONE);
            layout_see_video.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 视频播放完成的回调
     */
    public void videoCompleteCallBack() {
        try {
            LogUtil.e("videoCompleteCallBack----");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频播放关闭后的回调，在这里添加奖励
     */
    public void videoCloseCallback( final int mCoinNum) {
        LogUtil.e("videoCloseCallback  rewardState=" + rewardState + "  doubling=" + beiNum);
        try {

            if (!rewardState || mCoinNum == 0) {
                return;
            }
            if (type == 0 || type == 1) {
                //调接口加倍
                String url = "";
                if (type == 0) {
                    url = "https://api.rewardcenter.example/index.php/taskcenter/sign_award_double";
                } else if (type == 1) {
                    url = "https://api.rewardcenter.example/index.php/taskcenter/award_double";
                }
                if (StringUtilMy.stringAvalable(url)) {
                    PostRequest postRequest = OkNetUtils.getBasePostRequest(context,url);
                    postRequest.params("logid", logId);
                    // task_id is sent only when non-empty, so sign rewards without a task go out
                    // with logid alone.
                    if (StringUtilMy.stringAvalable(taskid)) {
                        postRequest.params("task_id", taskid);
                    }
                    postRequest.execute(new NormalTypeCallback<SignSuccessInfo>(SignSuccessInfo.class) {
                        @Override
                        public void onSuccess(Response<SignSuccessInfo> response) {
                            try {
                                SignSuccessInfo info = response.body();
                                // Coins are added locally and the notice shown only on status 1;
                                // any other status, and errors, leave the balance unchanged
                                // without a message.
                                if (info != null && info.getStatus() == 1) {
                                    AdConfigUtil.updateCoinNum(context, (mCoinNum * (beiNum - 1)));
                                    new DialogCoinNotice(context).showView(mCoinNum * (beiNum - 1));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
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

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The server returns the multiple and the full product is credited, e.g. 50 × 4 = 200; if the
     * product is 0 or less, such as doubling 0, the plain 50 is credited instead. Unlike the type
     * 0/1 path, the multiple here is not reduced by one.
     */
    private void doRewardMul(final int mCoinNum) {
        LogUtil.e("拆红包的==" + mCoinNum);
        PostRequest postRequest = OkNetUtils.getBasePostRequest(context,"https://api.rewardcenter.example/index.php/Index/fanbei");
        postRequest.params("logid", logId);
        postRequest.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {

            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                NormalCallBack info = response.body();
                if (info != null && info.getStatus() == 1) {
                    try {
                        int doubling = info.getDoubling();
                        LogUtil.e("doubling="+doubling);
                        int tmpCoin = mCoinNum * doubling;
                        if (tmpCoin <= 0) {
                            tmpCoin = mCoinNum;
                        }
                        AdConfigUtil.updateCoinNum(context, tmpCoin);
                        new DialogCoinNotice(context).showView(tmpCoin);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 视频播放完后奖励的回调
     */
    public void videoRewardCallback() {
        LogUtil.e("videoRewardCallback----  logId=" + logId);
        try {
            rewardState = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 显示视频广告
    public void showVideoAd(final Activity activity, final int mCoinNum) {

        int tmpAdindex = 7;
        if (type == 0) {
            tmpAdindex = 6;
        } else if (type == 1) {
            tmpAdindex = 7;
        } else if (type == 2) {
            tmpAdindex = 5;
        }
        ShowVideoUtil showVideoUtil = new ShowVideoUtil(activity, tmpAdindex);
        showVideoUtil.setVideoAdListener(new VideoAdListener() {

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
                videoRewardCallback();
            }

            @Override
            public void videoComplete() {

                videoCompleteCallBack();
            }

            @Override
            public void videoClose() {
                LogUtil.e("ttvideoClose");
                videoCloseCallback(mCoinNum);
            }
        });
        showVideoUtil.showVideoAd();
    }

    /**
     * The parameter shadows the context field. Clicking the ad starts MyService and sets
     * Config.state to 0; no reward is paid from this video's own events.
     */
    public void superRewardVideo(final Activity context){
        ShowVideoUtil showVideoUtil = new ShowVideoUtil(context);
        showVideoUtil.setVideoAdListener(new VideoAdListener() {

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

                context.startService(new Intent(context, MyService.class));
                Config.state=0;
            }

            @Override
            public void videoReward() {

            }

            @Override
            public void videoComplete() {

            }

            @Override
            public void videoClose() {

            }
        });
        showVideoUtil.showSuperDialogVideoAd(adType);
    }
    //初始化超级加强的状态
    public void initSuperState(){
        if(superType==1){
            //检查之前是否安装
            if("".equals(Config.installPkg)||(!AppUtil.isInstall(context, Config.installPkg))){
                Config.state=-1;
            }
            Config.reset();
            updateSuperState();
        }else if(superType==2){
            tv_super_root.setText(String.format("打开体验APP软件15秒再领取%s金币",coinNum));
        }

    }

    //更新超级奖励状态
    public void updateSuperState(){
        LogUtil.e("执行到了-------------------");
        try {

            if (myMainDialog == null) {
                return;
            }
            if (superType == 1) {
                if(StringUtilMy.stringAvalable(Config.installPkg)&&AppUtil.isInstall(context, Config.installPkg) ) {
                    int time= AppUtil.getTimePkgUsed(context, Config.installPkg);
                    LogUtil.e("time=="+time);
                    // The threshold 15 matches the 15-second figure in the prompt texts; e.g.
                    // usage 20 moves to the claim stage, usage 10 leaves the state as it was.
                    if (time >= 15) {
                        Config.state = 2;
                    }
                }
                if (Config.state == -1) {
                    tv_super_root.setText(String.format("安装视频内APP软件再领取%s金币",coinNum));
                } else if (Config.state == 0) {
                    tv_super_root.setText(String.format("安装视频内APP软件再领取%s金币",coinNum));
                } else if (Config.state == 1&&StringUtilMy.stringAvalable(Config.installPkg)&&AppUtil.isInstall(context, Config.installPkg)) {
                    tv_super_root.setText(String.format("打开APP试玩15秒领取%s金币",coinNum));
                    tv_super_root.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    tv_super_root.setPadding(20,0,20,0);
                    tv_install_notice.setVisibility(View.INVISIBLE);
                } else if (Config.state == 2) {
                    tv_super_root.setText(String.format("点击领取%s金币提现",coinNum));
                    tv_install_notice.setVisibility(View.INVISIBLE);
                    tv_super_root.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    tv_super_root.setPadding(20,0,20,0);
                } else {
                    tv_super_root.setText(String.format("安装视频内APP软件再领取%s金币",coinNum));
                    tv_install_notice.setVisibility(View.VISIBLE);
                    Config.reset();
                }
            } else if (superType == 2) {
                LogUtil.e("拉活==");
                // pullState only ever rises to 2 here; usage under 15 leaves both the state and
                // the label unchanged.
                if(StringUtilMy.stringAvalable(pullAlivePkg)&&AppUtil.isInstall(context, pullAlivePkg) ) {
                    int time= AppUtil.getTimePkgUsed(context, pullAlivePkg);
                    LogUtil.e("time=="+time);
                    if (time >= 15) {
                        pullState=2;
                        tv_super_root.setText(String.format("点击领取%s金币",coinNum));
                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 拉新奖励事件
     */
    private void superRewardEventLaxin(){
        if(Config.state == -1 || Config.state == 0){ //进入
            superRewardVideo((Activity) context);
        } else if(Config.state == 1){ //查看试玩页
            //检查权限
            if(PermissUtil.isGrantedUsagePremission(context)){
              //直接启动
                if(StringUtilMy.stringAvalable(Config.installPkg)) {
                    AppUtil.launchApp(context, Config.installPkg, "");
                }
            } else {
                //跳转到检查权限界面
                context.startActivity(new Intent(context, PackageUsageAct.class));
            }
        } else if(Config.state == 2){ //领取奖励
            if(myMainDialog!=null) {
                myMainDialog.dismiss();
                myMainDialog=null;
            }
              // Runs after the dialog is dismissed and nulled, so the label reset in its callback
              // touches a view that is no longer shown.
              addSuperReward();

        }
    }

    /**
     * 拉活事件
     */
    public void pullAliveEvent(){
        if(pullState==1){
            //检查权限
            if(PermissUtil.isGrantedUsagePremission(context)){
                //直接启动
                if(StringUtilMy.stringAvalable(pullAlivePkg)) {
                    AppUtil.launchApp(context, pullAlivePkg, "");
                }
            } else {
                //跳转到检查权限界面
                context.startActivity(new Intent(context, PackageUsageAct.class));
            }

        }else if(pullState==2){
            if(myMainDialog!=null) {
                myMainDialog.dismiss();
                myMainDialog=null;
            }
            addSuperRewardPullAlive();
        }
    }

    /**
     * 执行领取奖励操作
     */
    public void addSuperReward(){
        if(superlogid==0){
            return;
        }
        Log.e("fei11","superlogid="+superlogid);
        PostRequest postRequest = OkNetUtils.getBasePostRequest(context,"https://api.rewardcenter.example/index.php/seniority/encourage");
        postRequest.params("logid", superlogid);
        postRequest.execute(new NormalTypeCallback<SuperCheckInfo>(SuperCheckInfo.class) {
            @Override
            public void onSuccess(Response<SuperCheckInfo> response) {
                SuperCheckInfo info = response.body();
                try {
                    GsonUtils.toJson(info);
                    if (info == null) {
                        return;
                    }
                    if (info.status == 1) {
                        AdConfigUtil.updateCoinNum(context, coinNum);
                        new DialogCoinNotice(context).showView(coinNum);
                    }else if(info.status==0){
                        String msg=info.getMsg();
                        ToastUtils.show(context,""+msg);
                    }
                    tv_super_root.setText(String.format("安装视频内APP软件再领取%s金币",coinNum));
                    Config.reset();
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
     * Identifies the claim by package name only, with no log id. Success and failure handling
     * match addSuperReward, but neither the label nor pullState is reset afterwards.
     */
    public void addSuperRewardPullAlive(){
        PostRequest postRequest=OkNetUtils.getBasePostRequest(context,"https://api.rewardcenter.example/index.php/seniority/encourage_lh");
        postRequest.params("packagename",pullAlivePkg);
        postRequest.execute(new NormalTypeCallback<SuperCheckInfo>(SuperCheckInfo.class) {
            @Override
            public void onSuccess(Response<SuperCheckInfo> response) {
                SuperCheckInfo info = response.body();
                try {
                    GsonUtils.toJson(info);
                    if (info == null) {
                        return;
                    }
                    if (info.status == 1) {
                        AdConfigUtil.updateCoinNum(context, coinNum);
                        new DialogCoinNotice(context).showView(coinNum);
                    }else if(info.status==0){
                        String msg=info.getMsg();
                        ToastUtils.show(context,""+msg);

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
     * Called from the dialog's dismiss listener after Config.reset(), on every dismissal.
     */
    public interface DialogDissmissLisnerMy{
        void onDialogDismissCallback();
    }
    public interface VideoClickCallback {
        //回调接口
        void onCallbackListener(int position);
    }
}
