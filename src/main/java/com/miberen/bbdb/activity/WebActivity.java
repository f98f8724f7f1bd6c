package com.miberen.bbdb.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.peldevo.taskcenter.constant.ConstantTask;
import com.peldevo.taskcenter.model.SuperTypeInfo;
import com.peldevo.taskcenter.util.Config;
import com.peldevo.taskcenter.util.PermissUtil;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.room.basemodel.baseutils.GsonUtils;
import com.room.basemodel.baseutils.StatusBarUtils;
import com.room.basemodel.baseutils.ToastUtils;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.constant.Constants;
import com.miberen.bbdb.R;
import com.miberen.bbdb.adutil.ShowInterAdUtil;
import com.miberen.bbdb.adutil.ShowVideoUtil;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.constant.Constant;
import com.miberen.bbdb.dialog.DownloadDialog;
import com.miberen.bbdb.dialog.FragmentRewardDialog;
import com.miberen.bbdb.dialog.QuestionRewardDialog;
import com.miberen.bbdb.dialog.TurnTableRewardDialog;
import com.miberen.bbdb.listener.EventTypeInfo;
import com.miberen.bbdb.listener.EventUserInfo;
import com.miberen.bbdb.listener.OpenFileChooserCallBack;
import com.miberen.bbdb.listener.VideoAdListener;
import com.miberen.bbdb.model.AnswerReviveBean;
import com.miberen.bbdb.model.FragRewardBean;
import com.miberen.bbdb.model.GetAnswerCardBean;
import com.miberen.bbdb.model.GetAnswerDoubleCardBean;
import com.miberen.bbdb.model.GoWebBean;
import com.miberen.bbdb.model.InviteDrawNumBean;
import com.miberen.bbdb.model.InviteEnergyBean;
import com.miberen.bbdb.model.JsRefreshMethodBean;
import com.miberen.bbdb.model.NormalCallBack;
import com.miberen.bbdb.model.PhoneDto;
import com.miberen.bbdb.model.QaGameRewardBean;
import com.miberen.bbdb.model.TurnTableRewardBean;
import com.miberen.bbdb.util.BitmapUtils;
import com.miberen.bbdb.util.HttpParamUtils;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.PhoneUtil;
import com.miberen.bbdb.util.PictureFileUtils;
import com.miberen.bbdb.util.PreferencesUtils;
import com.miberen.bbdb.util.StringUtilMy;
import com.miberen.bbdb.util.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.RxPermissions;

public class WebActivity extends BaseActivity implements OpenFileChooserCallBack {

    private AgentWeb agentWeb;
    private String url;
    private ImageView mBackIv;
    private TextView mFinishTv;
    private boolean isNotFirst;
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> filePathCallback;
    private View errorView, loadingView;
    private AnimationDrawable animationDrawable;
    private int gameID;
    private int reviveId;
    private boolean isStartGDT;
    private Uri photoUri;

    private String vCallBackUrl, jsCallBack;
    private int videoType;
    private int adTimes;

    private String firstUrl;
    private TextView mTitleTv;
    private static final int REQUEST_CODE_PICK_IMAGE = 0x1111;
    private int TaskType = 1;
    private int position = 0;
    private boolean hasAnswer = false;
    private int rightNum = 0;
    private boolean isTown;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarFullTransparent();
        setSwipeBackEnable(false);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        if (StringUtilMy.stringAvalable(url) && url.contains("Zhuanpan/index")) {
            int adShow = Constant.adState() ? 1 : 2;
            url = url + "&adShow=" + adShow;
        }

        boolean showHeader = intent.getBooleanExtra("showHeader", false);
        try {
            if (intent != null) {
                if (intent.hasExtra("type")) {
                    TaskType = intent.getIntExtra("type", 1);
                }
                if (intent.hasExtra("position")) {
                    position = intent.getIntExtra("position", 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        FrameLayout webLayout = getViewById(R.id.webLayout);
        LinearLayout headerLl = getViewById(R.id.header_ll);
        mTitleTv = getViewById(R.id.title_tv);
        mBackIv = getViewById(R.id.back_iv);
        mFinishTv = getViewById(R.id.finish_tv);
        if (showHeader) {
            headerLl.setVisibility(View.VISIBLE);
            initStatusBar();
        } else {
            headerLl.setVisibility(View.GONE);
        }

        firstUrl = url;
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webLayout, new FrameLayout.LayoutParams(-1, -1))
                .closeIndicator()
                .setWebChromeClient(new MyWebChromeClient(this))
                .setWebViewClient(new MyWebViewClient())
                .addJavascriptInterface("android", new WebAppInterface())
                .createAgentWeb()
                .ready()
                .go(url);
        agentWeb.getWebCreator().getWebView().setDownloadListener(downloadListener);
        agentWeb.getWebCreator().getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        agentWeb.getWebCreator().getWebView().setHorizontalScrollBarEnabled(false);//水平不显示
        agentWeb.getWebCreator().getWebView().setVerticalScrollBarEnabled(false); //垂直不显示

        initWebSetting();
        setLoadingView(true);
        regiterBroad();
        test();
    }

    public void test() {
        findViewById(R.id.test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    public void setData() {
        super.setData();
    }

    public void finishAct() {
        returnResult();
        finish();
    }

    public void returnResult() {
        try {
            LogUtil.e(" Web  TaskType=" + TaskType + "  position=" + position + "  hasAnswer=" + hasAnswer);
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

    }

    @Override
    protected void setListener() {
        mBackIv.setOnClickListener(this);
        mFinishTv.setOnClickListener(this);
    }

    private void initStatusBar() {
        StatusBarUtils.statusBarLightMode(mContext);
        int statusHeight = getStatusHeight(mContext);
        View viewById = getViewById(R.id.statusbar_view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewById.getLayoutParams();
        layoutParams.height = statusHeight;
        viewById.setLayoutParams(layoutParams);
    }

    private void initWebSetting() {
        WebSettings webSetting = agentWeb.getAgentWebSettings().getWebSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setDomStorageEnabled(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setDatabaseEnabled(true);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv:
                if (!agentWeb.back()) {
                    finishAct();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
                break;
            case R.id.finish_tv:
                finishAct();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;

        }
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        this.mUploadMessage = uploadMsg;
        photoPermissionCheck();
    }

    @Override
    public void openFileChooser5CallBack(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        this.filePathCallback = filePathCallback;
        photoPermissionCheck();
    }

    private void photoPermissionCheck() {
        RxPermissions rxPermissions = new RxPermissions(mContext);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    gotoPhoto();
                } else {
                    ToastUtils.showShort(mContext, mContext.getString(R.string.picture_jurisdiction));
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean granted) {
                            if (granted) {
                                PreferencesUtils.putSaveIntSp(mContext, "sp_ysfw", 1);
                                PictureFileUtils.deleteCacheDirFile(mContext);
                                gotoPhoto();
                            } else {
                                ToastUtils.showShort(mContext, mContext.getString(R.string.picture_jurisdiction));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            new DownloadDialog(mContext, url, userAgent, contentDisposition, mimetype, Formatter.formatFileSize(mContext, contentLength)).createDialog().show();
        }
    };

    private void gotoPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_CODE_PICK_IMAGE);
    }

    private void showVideoBeforeJs(final Activity activity, final String jsContent) {
        final ShowVideoUtil showVideoUtil = new ShowVideoUtil(activity);
        showVideoUtil.setVideoAdListener(new VideoAdListener() {
            @Override
            public void loadSuccess() {

            }

            @Override
            public void loadFail() {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            agentWeb.getJsAccessEntrace().callJs("javascript:" + jsContent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void videoComplete() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void videoClose() {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            agentWeb.getJsAccessEntrace().callJs("javascript:" + jsContent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void videoReward() {

            }
        });
        showVideoUtil.showVideoAd();
    }


    public class WebAppInterface {

        @JavascriptInterface
        public void doAction(final int action, final String actionValue) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("WebAct action=" + action + "  actionValue=" + actionValue);
                    switch (action) {
                        case 1:
                            try {
                                Class<?> aClass = Class.forName(actionValue);
                                // only the app's own pages may open its screens
                                if (HttpParamUtils.isAppHost(agentWeb.getWebCreator().getWebView().getUrl())) {
                                    startActivity(aClass);
                                }
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:
                            Utils.copyText(mContext, actionValue);
                            break;
                        case 3:
                            onBackPressed();
                            break;
                        case 12:
                            Glide.with(mContext)
                                    .asBitmap()
                                    .load(actionValue)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            BitmapUtils.saveImageToGallery(mContext, resource);
                                            ToastShort(getString(R.string.save_success));
                                        }
                                    });
                            break;
                        case 14:
                            Utils.gotoNoHeaderWebActivity(mContext, actionValue + "?b=" + HttpParamUtils.initCommonParam(mContext), true);
                            break;
                        case 16:
                            finishAct();
                            break;
                        case 17:
                            finishAct();
                            Bundle bundle17 = new Bundle();
                            bundle17.putInt("index", 2);
                            startActivity(HomeActivityTab.class,bundle17);
                            break;
                        case 18:
                            Bundle bundle = new Bundle();
                            bundle.putString("url", actionValue + "?b=" + HttpParamUtils.initCommonParam(mContext));
                            bundle.putBoolean("town", true);
                            bundle.putBoolean("showHeader", false);
                            startActivity(WebActivity.class, bundle);
                            break;
                        case 19:
                            finishAct();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            if (!firstUrl.contains("http://api.example/index.php/Task/town")) {
                                if (!isTown) {
                                    Utils.gotoNoHeaderWebActivity(mContext, String.format("http://api.example/index.php/Task/town?b=%s", HttpParamUtils.initCommonParam(mContext)), false);
                                } else {
                                    EventBus.getDefault().post(new EventTypeInfo(2));
                                }
                            }
                            break;
                        case 20:
                            Bundle bundle20 = new Bundle();
                            bundle20.putBoolean("town", true);
                            startActivity(IdiomGameActivity.class, bundle20);
                            break;
                        case 21:
                            getPhoneContact();
                            break;
                        case 24:
                            GoWebBean goWebBean = GsonUtils.fromJson(actionValue, GoWebBean.class);
                            if (goWebBean != null) {
                                if (goWebBean.getIslogin() == 1 && HttpParamUtils.isAppHost(goWebBean.getUrl())) {
                                    Utils.gotoNoHeaderWebActivity(mContext, goWebBean.getUrl() + "?b=" + HttpParamUtils.initCommonParam(mContext) + goWebBean.getParamstr(), false);
                                } else {
                                    Utils.gotoNoHeaderWebActivity(mContext, goWebBean.getUrl(), false);
                                }
                            }
                            break;
                        case 25:
                            finishAct();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            break;
                        case 27:
                            EventBus.getDefault().post(new EventTypeInfo(1));
                            break;
                        case 33:
                            EventBus.getDefault().post(new EventUserInfo(8, "", actionValue));
                            break;
                    }
                }
            });
        }

        @JavascriptInterface
        public void ttReward(final String json) {
            LogUtil.e("转盘抽奖=" + json);
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hasAnswer = true;
                    rightNum = rightNum + 1;
                    LogUtil.e("走到这里了111111111"+json);
                    superCheck(2, json);
                }
            });
        }

        @JavascriptInterface
        public void cardReward(final String json) {
            LogUtil.e("刮刮卡的=" + json);
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hasAnswer = true;
                    rightNum = rightNum + 1;
                    LogUtil.e("走到这里了222222222"+json);
                    TurnTableRewardBean rewardBean = GsonUtils.fromJson(json, TurnTableRewardBean.class);
                    TurnTableRewardDialog tRewardDialog = new TurnTableRewardDialog(mContext, rewardBean, 2).createDialog();
                    tRewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            agentWeb.getJsAccessEntrace().callJs("javascript:closePop()");
                        }
                    });
                    tRewardDialog.show();
                }
            });
        }

        @JavascriptInterface
        public void giftReward() {
            hasAnswer = true;
            rightNum = rightNum + 1;
            LogUtil.e("转到礼包了---------------");
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int adState = MainApp.instance.getAdState();
                    LogUtil.e("adState=" + adState);
                    if (adState != 2) {
                        new ShowInterAdUtil(WebActivity.this, 0, 0).loadInterAd();
                    }
                    agentWeb.getJsAccessEntrace().callJs("javascript:openbtn()");
                }
            });
        }


        @JavascriptInterface
        public void extraReward(int type) {
            adTimes = type;
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoType = 1;
                    showCsjVideoAd();
                }
            });
        }

        @JavascriptInterface
        public void extraReward(int type, int times) {
            adTimes = type;
            videoType = 1;
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCsjVideoAd();
                }
            });
        }

        @JavascriptInterface
        public void commonVideoAd(int type, String callbackUrl, String jsCallback) {
            vCallBackUrl = callbackUrl;
            jsCallBack = jsCallback;
            videoType = 9;
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCsjVideoAd();
                }
            });
        }

        @JavascriptInterface
        public void answerRevive(int id, int rightNum) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reviveId = id;
                    videoType = 6;
                    showCsjVideoAd();
                }
            });
        }

        @JavascriptInterface
        public void receiveQaLevel(int id, int rightNum) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    reviveId = id;
                    videoType = 8;
                    showCsjVideoAd();

                }
            });
        }

        @JavascriptInterface
        public void overQaGame(final String json) {
            LogUtil.e("overQaGame="+json);
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        QaGameRewardBean qaGameRewardBean = GsonUtils.fromJson(json, QaGameRewardBean.class);
                        if (qaGameRewardBean != null && qaGameRewardBean.getIs_correct() == 1) {
                            hasAnswer = true;
                            rightNum = rightNum + 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    superCheck(1, json);
                }
            });
        }

        @JavascriptInterface
        public void putGameId(int gameID) {
            WebActivity.this.gameID = gameID;
        }

        @JavascriptInterface
        public void openVidepAd(final int type, int isWx) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoType = type;
                    showCsjVideoAd();
                }
            });
        }

        @JavascriptInterface
        public void refreshCardNum(final int type) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoType = type;
                    showCsjVideoAd();
                }
            });
        }

        @JavascriptInterface
        public void fragReward(final String json) {
            LogUtil.e("抽手机="+json);
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hasAnswer = true;
                    rightNum = rightNum + 1;
                    FragRewardBean fragRewardBean = GsonUtils.fromJson(json, FragRewardBean.class);
                    FragmentRewardDialog rewardDialog = new FragmentRewardDialog(mContext, fragRewardBean);
                    rewardDialog.setOnRefreshListener(new FragmentRewardDialog.OnRefreshListener() {
                        @Override
                        public void onRefresh(String result) {
                            if (!TextUtils.isEmpty(result)) {
                                agentWeb.getJsAccessEntrace().callJs(String.format("javascript:getDeshu('%s')", result));
                            }
                        }

                        @Override
                        public void onDraw(int cash, int number) {
                            agentWeb.getJsAccessEntrace().callJs(String.format("javascript:lastChace('%s','%s')", cash, number));

                        }
                    });
                    rewardDialog.createDialog().show();
                }
            });
        }

        @JavascriptInterface
        public void energyInvite(int type) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoType = type;
                    showCsjVideoAd();
                }
            });
        }

        @JavascriptInterface
        public void launchVideoAd(final String jsContent) {
            Log.e("aaa", "jsContent===" + jsContent);
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (StringUtilMy.stringAvalable(jsContent)) {
                        showVideoBeforeJs(WebActivity.this, jsContent);
                    }
                }
            });
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventUserInfo event) {
        if (event.getType() == 8) {
            JsRefreshMethodBean cutActivityBean = GsonUtils.fromJson(event.getNickName(), JsRefreshMethodBean.class);
            if (cutActivityBean != null) {
                if (url.contains(cutActivityBean.getSuffix())) {
                    agentWeb.getJsAccessEntrace().callJs(cutActivityBean.getJs());
                }
            }
        }
    }

    private void showCsjVideoAd() {
        showVideoAdNew(WebActivity.this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventTypeInfo event) {
        if (event.getType() == 2) {
            agentWeb.getJsAccessEntrace().callJs(String.format("javascript:jhGameBack(%s)", gameID));
        }
    }

    @Override
    public void onBackPressed() {
        if (!agentWeb.back()) {
            finishAct();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }


    public class MyWebChromeClient extends com.just.agentweb.WebChromeClient {
        private OpenFileChooserCallBack mOpenFileChooserCallBack;

        public MyWebChromeClient(OpenFileChooserCallBack mOpenFileChooserCallBack) {
            this.mOpenFileChooserCallBack = mOpenFileChooserCallBack;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (!isNotFirst && newProgress == 100) {
                setLoadingView(false);
                isNotFirst = true;
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (title.startsWith("http") || title.startsWith("api.example/")) {
                mTitleTv.setText("");
            } else {
                mTitleTv.setText(title);
            }
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            mOpenFileChooserCallBack.openFileChooser5CallBack(webView, filePathCallback, fileChooserParams);
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }


        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }

    }

    public class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            WebActivity.this.url = url;
            LogUtil.e("onPageFinished");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.endsWith(".mp4")) { // 如果是.mp4结尾的跳转至系统的方式播放视频
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), "video/*");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(i);
                return true;
            } else if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("smsto:")
                    || url.startsWith("mms:") || url.startsWith("mmsto:")) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                return true;
            } else if (url.startsWith("mailto:")) {
                MailTo mailTo = MailTo.parse(url);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/html");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
                intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
                intent.putExtra(Intent.EXTRA_CC, new String[]{mailTo.getCc()});
                intent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
                startActivity(intent);
                return true;
            } else if (!url.startsWith("http")) {
                try {
                    final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
                if (mUploadMessage == null && filePathCallback == null) {
                    return;
                }
                if (resultCode == RESULT_CANCELED) {
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                    }
                } else if (resultCode == RESULT_OK) {
                    Uri result = data != null && data.getData() != null ? data.getData() : null;
                    result = result == null && photoUri != null ? photoUri : result;
                    Uri[] results = new Uri[]{result};
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(result);
                        mUploadMessage = null;
                    }
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(results);
                        filePathCallback = null;
                    }
                }
                break;
        }
    }

    private void commonCallback() {
        PostRequest<NormalCallBack> postRequest = OkNetUtils.getBasePostRequest(mContext, vCallBackUrl);
        postRequest.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                NormalCallBack normalCallBack = response.body();
                if (normalCallBack != null && normalCallBack.getStatus() == 1) {
                    if (!TextUtils.isEmpty(jsCallBack)) {
                        agentWeb.getJsAccessEntrace().callJs(jsCallBack);
                        vCallBackUrl = "";
                        jsCallBack = "";
                    }
                }
            }
        });
    }

    public void videoCloseCallback() {
        try {
            if (videoType == 1) {
                if (rewardState) {
                    ttExtraReward();
                }
            } else if (videoType == 2) {
                inviteEnergy();
            } else if (videoType == 3) {
                inviteDrawNum();
            } else if (videoType == 4) {
                agentWeb.getJsAccessEntrace().callJs("javascript:refreshcard()");
            } else if (videoType == 5) {
                getAnswerDoubleCard();
            } else if (videoType == 6) {
                answerRevive();
            } else if (videoType == 7) {
                getAnswerWenCard();
            } else if (videoType == 8) {
                receiveQaLevelReward();
            } else if (videoType == 9) {
                if (!TextUtils.isEmpty(vCallBackUrl)) {
                    commonCallback();
                } else {
                    if (!TextUtils.isEmpty(jsCallBack)) {
                        agentWeb.getJsAccessEntrace().callJs(jsCallBack);
                        vCallBackUrl = "";
                        jsCallBack = "";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showVideoAdNew(final Activity activity) {
        try {
            rewardState = false;
            ShowVideoUtil showVideoUtil = new ShowVideoUtil(activity);
            showVideoUtil.setVideoAdListener(new VideoAdListener() {
                @Override
                public void loadSuccess() {

                }

                @Override
                public void loadFail() {

                }

                @Override
                public void videoComplete() {

                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void videoClose() {
                    LogUtil.e("ttvideoClose");
                    videoCloseCallback();
                }

                @Override
                public void videoReward() {
                    rewardState = true;
                }
            });
            showVideoUtil.showVideoAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ttExtraReward() {
        PostRequest<NormalCallBack> postRequest = OkNetUtils.getBasePostRequest(mContext, "http://api.example/index.php/Zhuanpan/additReward")
                .params("times", adTimes);
        postRequest.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                NormalCallBack normalCallBack = response.body();
                if (normalCallBack != null && normalCallBack.getStatus() == 1) {
                    agentWeb.getJsAccessEntrace().callJs("javascript:reover()");
                }
            }
        });
    }

    private void inviteEnergy() {
        PostRequest<InviteEnergyBean> postRequest = OkNetUtils.getBasePostRequest(mContext, "http://api.example/index.php/jsp/getbottle");
        postRequest.execute(new NormalTypeCallback<InviteEnergyBean>(InviteEnergyBean.class) {
            @Override
            public void onSuccess(Response<InviteEnergyBean> response) {
                InviteEnergyBean energyBean = response.body();
                if (energyBean != null && energyBean.getStatus() == 1) {
                    agentWeb.getJsAccessEntrace().callJs(String.format("javascript:changeBot(%s)", energyBean.getBottlenum()));
                }
            }
        });
    }

    private void inviteDrawNum() {
        PostRequest<InviteDrawNumBean> postRequest = OkNetUtils.getBasePostRequest(mContext, "http://api.example/index.php/jsp/getnumber");

        postRequest.execute(new NormalTypeCallback<InviteDrawNumBean>(InviteDrawNumBean.class) {
            @Override
            public void onSuccess(Response<InviteDrawNumBean> response) {
                InviteDrawNumBean callBack = response.body();
                if (callBack != null && callBack.getStatus() == 1) {
                    agentWeb.getJsAccessEntrace().callJs(String.format("javascript:changeLuck(%s)", callBack.getNumber()));
                }
            }
        });
    }

    private void getAnswerDoubleCard() {
        PostRequest<GetAnswerDoubleCardBean> postRequest = OkNetUtils.getBasePostRequest(mContext, "http://api.example/index.php/Wenda/getBeiCard");

        postRequest.execute(new NormalTypeCallback<GetAnswerDoubleCardBean>(GetAnswerDoubleCardBean.class) {
            @Override
            public void onSuccess(Response<GetAnswerDoubleCardBean> response) {
                GetAnswerDoubleCardBean callBack = response.body();
                if (callBack != null && callBack.getStatus() == 1) {
                    agentWeb.getJsAccessEntrace().callJs(String.format("javascript:jhGetbeinum('%s')", GsonUtils.toJson(callBack)));
                }
            }
        });
    }

    private void getAnswerWenCard() {
        PostRequest<GetAnswerCardBean> postRequest = OkNetUtils.getBasePostRequest(mContext, "http://api.example/index.php/Wenda/getWendaCard");

        postRequest.execute(new NormalTypeCallback<GetAnswerCardBean>(GetAnswerCardBean.class) {
            @Override
            public void onSuccess(Response<GetAnswerCardBean> response) {
                GetAnswerCardBean callBack = response.body();
                if (callBack != null && callBack.getStatus() == 1) {
                    agentWeb.getJsAccessEntrace().callJs(String.format("javascript:jhGetanswer('%s')", GsonUtils.toJson(callBack)));
                }
            }
        });
    }

    private void answerRevive() {
        PostRequest<AnswerReviveBean> postRequest = OkNetUtils.getBasePostRequest(mContext, "http://api.example/index.php/Wenda/fuhuo")
                .params("logid", reviveId);

        postRequest.execute(new NormalTypeCallback<AnswerReviveBean>(AnswerReviveBean.class) {
            @Override
            public void onSuccess(Response<AnswerReviveBean> response) {
                AnswerReviveBean callBack = response.body();
                if (callBack != null && callBack.getStatus() == 1) {
                    agentWeb.getJsAccessEntrace().callJs(String.format("javascript:jhrevive('%s')", GsonUtils.toJson(callBack)));
                }
            }
        });
    }

    private void answerFinish(int logid) {
        PostRequest<NormalCallBack> postRequest = OkNetUtils.getBasePostRequest(mContext, "http://api.example/index.php/Wenda/getReward")
                .params("logid", logid);

        postRequest.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {

            }
        });
    }

    private void receiveQaLevelReward() {
        PostRequest<NormalCallBack> postRequest = OkNetUtils.getBasePostRequest(mContext, "http://api.example/index.php/wenda/bonus")
                .params("level", reviveId);

        postRequest.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                NormalCallBack callBack = response.body();
                if (callBack != null) {
                    if (callBack.getStatus() == 1) {
                        agentWeb.getJsAccessEntrace().callJs("javascript:getreward()");
                    }
                    ToastShort(callBack.getMsg());
                }
            }
        });
    }


    private void getPhoneContact() {
        int i = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS);
        if (i != PackageManager.PERMISSION_GRANTED) {
            RxPermissions rxPermissions = new RxPermissions(mContext);
            rxPermissions.request(Manifest.permission.READ_CONTACTS).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean aBoolean) {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                    int i = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS);
                    if (i == PackageManager.PERMISSION_GRANTED) {
                        PhoneUtil phoneUtil = new PhoneUtil(mContext);
                        List<PhoneDto> phoneDtoList = phoneUtil.getPhone();
                        agentWeb.getJsAccessEntrace().callJs(String.format("javascript:showContacts('%s')", GsonUtils.toJson(phoneDtoList)));
                    } else {
                        ToastShort("获取通讯录好友失败");
                    }
                }
            });
        } else {
            PhoneUtil phoneUtil = new PhoneUtil(mContext);
            List<PhoneDto> phoneDtoList = phoneUtil.getPhone();
            agentWeb.getJsAccessEntrace().callJs(String.format("javascript:showContacts('%s')", GsonUtils.toJson(phoneDtoList)));
        }
    }

    public void setErrorView(boolean isShow) {
        if (errorView == null) {
            errorView = ((ViewStub) getViewById(R.id.error_viewstub)).inflate();
        }
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorClick();
            }
        });
        errorView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void errorClick() {
        setErrorView(false);
        setLoadingView(true);
        if (TextUtils.isEmpty(url)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setLoadingView(false);
                }
            }, 1000);
        } else {
            agentWeb.getUrlLoader().reload();
        }
    }

    public void setLoadingView(boolean isShow) {
        if (loadingView == null) {
            loadingView = ((ViewStub) getViewById(R.id.loading_viewstub)).inflate();
            ImageView loadIv = loadingView.findViewById(R.id.loadgif_iv);
            loadIv.setImageResource(R.drawable.anim_h5_load);
            animationDrawable = (AnimationDrawable) loadIv.getDrawable();
        }
        if (isShow) {
            animationDrawable.start();
            loadingView.setVisibility(View.VISIBLE);
        } else {
            animationDrawable.stop();
            loadingView.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
        if (null != rewardDialog) {
            rewardDialog.updateSuperState();
        }
        if (turnTableRewardDialog != null) {
            turnTableRewardDialog.updateSuperState();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(receiverMsg);
            agentWeb.getWebLifeCycle().onDestroy();
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean rewardState = false;


    BroadcastReceiver receiverMsg = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            try {
                String str = intent.getAction();
                if (ConstantTask.updateInstallPkg.equals(str)) {
                    String pkgMsg = intent.getStringExtra("pkg");
                    if (StringUtilMy.stringAvalable(pkgMsg) && Config.state == 0) {
                        Config.installPkg = pkgMsg;
                        Config.state = 1;
                    }

                    if (rewardDialog != null) {
                        rewardDialog.updateSuperState();
                    }
                    if (turnTableRewardDialog != null) {
                        turnTableRewardDialog.updateSuperState();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    QuestionRewardDialog rewardDialog;
    TurnTableRewardDialog turnTableRewardDialog;

    String testStr = "{\"credit\":2,\"itemid\":1,\"bei\":3,\"logid\":295215,\"icon\":\"https://cdn.example/fyd/201908/24/153454401.png\",\"mycredit\":37423,\"rate\":10000}";

    public void superCheck(int type, String jsoj) {
        SuperTypeInfo superTypeInfo = null;
        showSuperDialog(superTypeInfo, type, jsoj);
    }


    private void showSuperDialog(SuperTypeInfo superTypeInfo, int type, String json) {
        int adState = 3;
        int rewardType = 3;
        int rewardMoney = 0;
        int logId = 0;
        String packageName = "";
        int isAuth = 1;
        try {
            if (superTypeInfo != null) {
                // a failure while reading the info still shows the dialog with what was read so far
                try {
                    if (superTypeInfo.getStatus() == 1) {
                        SuperTypeInfo.DataBean dataBean = superTypeInfo.getData();
                        isAuth = dataBean != null ? dataBean.getIs_authority() : 1;
                        rewardMoney = superTypeInfo.getCoin();
                        rewardType = superTypeInfo.getType();
                        if (rewardType == 1) {
                            adState = superTypeInfo.getAd();
                            logId = superTypeInfo.getLogid();
                        } else if (rewardType == 2) {
                            packageName = PermissUtil.getCurrentPkg(this, superTypeInfo.getPackagename());
                            if (packageName == null || "".equals(packageName)) {
                                rewardType = 3;
                            }
                        }
                    } else if (superTypeInfo.getStatus() == 0) {
                        AdConfigUtil.superAvalable = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (type == 1) {
                rewardDialog = new QuestionRewardDialog(mContext, json);
                rewardDialog.setDialogType(rewardType, rewardMoney, logId, adState, packageName, isAuth);
                QuestionRewardDialog tRewardDialog = rewardDialog.createDialog();
                tRewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        agentWeb.getJsAccessEntrace().callJs("javascript:Jhstarttime()");
                        rewardDialog = null;
                    }
                });
                tRewardDialog.show();
            } else if (type == 2) {
                TurnTableRewardBean rewardBean = GsonUtils.fromJson(json, TurnTableRewardBean.class);
                turnTableRewardDialog = new TurnTableRewardDialog(mContext, rewardBean, 1);
                turnTableRewardDialog.setDialogType(rewardType, rewardMoney, logId, adState, packageName, isAuth);
                TurnTableRewardDialog tRewardDialog = turnTableRewardDialog.createDialog();
                tRewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        agentWeb.getJsAccessEntrace().callJs("javascript:openbtn()");
                        turnTableRewardDialog = null;
                    }
                });
                tRewardDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void regiterBroad() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConstantTask.updateInstallPkg);
        registerReceiver(this.receiverMsg, intentFilter);
    }
}
