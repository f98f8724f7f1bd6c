package com.miberen.bbdb.fragment.bottomfragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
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

import com.android.tu.loadingdialog.LoadingDailog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.room.basemodel.base.BaseFragment;
import com.room.basemodel.baseutils.GsonUtils;
import com.room.basemodel.baseutils.LogUtils;
import com.room.basemodel.baseutils.ToastUtils;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.R;
import com.miberen.bbdb.activity.IdiomGameActivity;
import com.miberen.bbdb.activity.WebActivity;
import com.miberen.bbdb.adutil.GDTUtil;
import com.miberen.bbdb.adutil.ShowBannerUtil;
import com.miberen.bbdb.adutil.TTAdManagerHolder;
import com.miberen.bbdb.adutil.TTAdUtil;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.constant.ConfigUtil;
import com.miberen.bbdb.constant.Constant;
import com.miberen.bbdb.dialog.DownloadDialog;
import com.miberen.bbdb.dialog.FragmentRewardDialog;
import com.miberen.bbdb.dialog.TurnTableRewardDialog;
import com.miberen.bbdb.listener.EventTypeInfo;
import com.miberen.bbdb.listener.EventUserInfo;
import com.miberen.bbdb.listener.OnAdLoadListenerMy;
import com.miberen.bbdb.listener.OpenFileChooserCallBack;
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
import com.miberen.bbdb.widget.JbRoundTextView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.RxPermissions;

public class DatiFragmentDialogInside extends BaseFragment implements OpenFileChooserCallBack {
    private final String TAG = DatiFragmentDialogInside.class.getSimpleName();
    private String url = "";
    public static DatiFragmentDialogInside newInstance(String url) {
        DatiFragmentDialogInside datiFragment = new DatiFragmentDialogInside();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        datiFragment.setArguments(bundle);
        return datiFragment;
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    private TextView mAnswerTv;
    ImageView mAdShowIv;
    private TextView mResultTv;
    private ImageView mIdiomResultIv;
    private TextView mTitleTv;
    private TextView mGoldtv;
    TextView mAddTv;
    private FrameLayout mBannerContainer;
    private TextView mQuesTitleTv;
    private JbRoundTextView mContinueRtv;
    private AnimationDrawable animationDrawable;
    private QaGameRewardBean gameRewardBean;
    LinearLayout dati_dialog_layout;
    private ImageView mBackIv;
    private TextView mFinishTv;


    private JbRoundTextView mOpenAdVideoRtv;
    TextView mIntroTv;

    ImageView imageClose;
    private LoadingDailog progressDialog;
    private Activity mContext;

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    public void stopCountdown(int type) {
        try {
            if (mActivity == null || agentWeb == null) {
                return;
            }
            if (loadingView.getVisibility() == View.GONE) {
                if (type == 1) {
                    if (dati_dialog_layout.getVisibility() == View.GONE) {
                        agentWeb.getJsAccessEntrace().callJs("javascript:tenTime()");
                    }
                } else if (type == 2) {
                    if (dati_dialog_layout.getVisibility() == View.GONE) {
                        agentWeb.getJsAccessEntrace().callJs("javascript:suspendTime()");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AgentWeb agentWeb;

    @Override
    protected void initView(ViewGroup mContentView, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_dati, mContentView);
        url = String.format("http://quiz.example/index.php/Wenda/checkpoint2?backshow=2&b=%s", HttpParamUtils.initCommonParam(mActivity));
        LogUtil.e("百万答题url=" + url);
        mContext = getActivity();
        FrameLayout mLayout = (FrameLayout) getViewById(R.id.webLayout);
        LinearLayout headerLl = (LinearLayout) getViewById(R.id.header_ll);
        mTitleTv = (TextView) getViewById(R.id.title_tv);
        mBackIv = (ImageView) getViewById(R.id.back_iv);
        mFinishTv = (TextView) getViewById(R.id.finish_tv);
        headerLl.setVisibility(View.GONE);
        firstUrl = url;
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLayout, new FrameLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件
                .closeIndicator()
                .setWebChromeClient(new MyWebChromeClient(this))//设置WebChromeClient
                .setWebViewClient(new MyWebViewClient())//设置WebViewClient
                .addJavascriptInterface("android", new WebAppInterface())//注入js
                .createAgentWeb()
                .ready()
                .go(url);
        agentWeb.getWebCreator().getWebView().setDownloadListener(downloadListener);
        agentWeb.getWebCreator().getWebView().setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        agentWeb.getWebCreator().getWebView().setHorizontalScrollBarEnabled(false);//水平不显示
        agentWeb.getWebCreator().getWebView().setVerticalScrollBarEnabled(false);
        initWebSetting();
        setLoadingView(true);
        initPannelView(this.mContentView);
    }

    @Override
    protected void setListener() {
        mBackIv.setOnClickListener(this);
        mFinishTv.setOnClickListener(this);
    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
    }

    public void initPannelView(View pannelView) {
        dati_dialog_layout = (LinearLayout) pannelView.findViewById(R.id.dati_dialog_layout);
        mBannerContainer = pannelView.findViewById(R.id.banner_container);
        mContinueRtv = pannelView.findViewById(R.id.continue_rtv);
        mOpenAdVideoRtv = pannelView.findViewById(R.id.open_advideo_rtv);
        mResultTv = pannelView.findViewById(R.id.result_tv);
        mGoldtv = pannelView.findViewById(R.id.gold_tv);
        mQuesTitleTv = pannelView.findViewById(R.id.question_title_tv);
        mAddTv = pannelView.findViewById(R.id.add_tv);
        mIntroTv = pannelView.findViewById(R.id.intro_tv);
        mIdiomResultIv = pannelView.findViewById(R.id.idiom_result_iv);
        mAnswerTv = pannelView.findViewById(R.id.answer_tv);

        mAdShowIv = pannelView.findViewById(R.id.ad_show_iv);
        dati_dialog_layout.setVisibility(View.GONE);
        imageClose = pannelView.findViewById(R.id.idiom_close_iv);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCanClose) {
                    dati_dialog_layout.setVisibility(View.GONE);
                    agentWeb.getJsAccessEntrace().callJs("javascript:Jhstarttime()");
                }
            }
        });
    }

    private boolean isCanClose;

    public void showPannel(String map) {
        try {
            if (!StringUtilMy.stringAvalable(map)) {
                return;
            }
            dati_dialog_layout.setVisibility(View.VISIBLE);
            imageClose.setVisibility(View.GONE);
            gameRewardBean = GsonUtils.fromJson(map, QaGameRewardBean.class);
            mAdShowIv.setImageResource(R.drawable.anim_ad_show);
            ((AnimationDrawable) mAdShowIv.getDrawable()).start();
            if (gameRewardBean.getIs_correct() == 1) {
                mGoldtv.setText(String.valueOf(gameRewardBean.getCredit()));
                mResultTv.setText("回答正确");
                mAddTv.setVisibility(View.VISIBLE);
                mIntroTv.setVisibility(View.VISIBLE);
                mGoldtv.setVisibility(View.VISIBLE);
                mIdiomResultIv.setImageResource(R.drawable.idiom_right);
                int adState = MainApp.instance.getAdState();
                if (adState == 1) {
                    mOpenAdVideoRtv.setVisibility(View.VISIBLE);
                } else if (adState == 2) {
                    mOpenAdVideoRtv.setVisibility(View.GONE);
                }
            } else {
                mResultTv.setText("回答错误");
                mAddTv.setVisibility(View.GONE);
                mIntroTv.setVisibility(View.GONE);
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
                        dati_dialog_layout.setVisibility(View.GONE);
                        agentWeb.getJsAccessEntrace().callJs("javascript:Jhstarttime()");
                    }
                }
            });
            mOpenAdVideoRtv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtil.e("点击了翻倍按钮" + gameRewardBean.getIs_correct());
                    if (gameRewardBean.getIs_correct() == 1) {
                        showVideoAd(getActivity(), 2);
                    }
                }
            });
            ShowBannerUtil showBannerUtil = new ShowBannerUtil(getActivity(), mBannerContainer, 280, 210);
            showBannerUtil.loadBannerPar();
            initTime();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void initTime() {
        CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mContinueRtv.setText(String.format("%ss", String.valueOf(millisUntilFinished/1000)));
            }

            @Override
            public void onFinish() {
                isCanClose = true;
                mContinueRtv.setText("继续答题");
                imageClose.setVisibility(View.VISIBLE);
            }
        };
        countDownTimer.start();
    }

    private void rewardDouble() {
        PostRequest<NormalCallBack> request = (PostRequest) OkNetUtils.getBasePostRequest(getActivity(), "http://quiz.example/index.php/wenda/quesbei")
                .params("logid", gameRewardBean.getLogid());
        request.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                NormalCallBack callBack = response.body();
                if (callBack != null) {
                    if (callBack.getStatus() == 1) {
                        mGoldtv.setText(String.valueOf(gameRewardBean.getCredit()*2));
                    } else {
                        ToastUtils.showShort(getActivity(), callBack.getMsg());
                    }
                }
            }

        });
    }

    private void initWebSetting() {
        WebSettings webSetting = agentWeb.getAgentWebSettings().getWebSettings();
        //允许js
        webSetting.setJavaScriptEnabled(true);
        //通过js打开windows
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        //允许文件访问
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //允许appcache缓存
        webSetting.setAppCacheEnabled(true);
        //能使用DOM Storage API
        webSetting.setDomStorageEnabled(true);
        //允许定位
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            if (null == mUploadMessage && null == filePathCallback) {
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
                Uri result = data == null ? null : data.getData();
                if (result == null) {
                    result = (photoUri != null) ? photoUri : null;
                }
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
        }

    }

    private void commonCallback() {
        PostRequest<NormalCallBack> request = OkNetUtils.getBasePostRequest(mContext, vCallBackUrl);
        request.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                NormalCallBack callBack = response.body();
                if (callBack != null && callBack.getStatus() == 1) {
                    if (!TextUtils.isEmpty(jsCallBack)) {
                        agentWeb.getJsAccessEntrace().callJs(jsCallBack);
                        vCallBackUrl = "";
                        jsCallBack = "";
                    }
                }

            }
        });
    }

    private void ttExtraReward() {
        PostRequest<NormalCallBack> request = (PostRequest) OkNetUtils.getBasePostRequest(mContext, "http://quiz.example/index.php/Zhuanpan/additReward")
                .params("times", adTimes);
        request.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                NormalCallBack callBack = response.body();
                if (callBack != null && callBack.getStatus() == 1) {
                    agentWeb.getJsAccessEntrace().callJs("javascript:reover()");
                }
            }
        });
    }

    private void inviteEnergy() {
        PostRequest<InviteEnergyBean> request = OkNetUtils.getBasePostRequest(mContext, "http://quiz.example/index.php/jsp/getbottle");
        request.execute(new NormalTypeCallback<InviteEnergyBean>(InviteEnergyBean.class) {
            @Override
            public void onSuccess(Response<InviteEnergyBean> response) {
                InviteEnergyBean model = response.body();
                if (model != null && model.getStatus() == 1) {
                    agentWeb.getJsAccessEntrace().callJs(String.format("javascript:changeBot(%s)", model.getBottlenum()));
                }
            }
        });
    }

    private void inviteDrawNum() {
        PostRequest<InviteDrawNumBean> request = OkNetUtils.getBasePostRequest(mContext, "http://quiz.example/index.php/jsp/getnumber");
        request.execute(new NormalTypeCallback<InviteDrawNumBean>(InviteDrawNumBean.class) {
            @Override
            public void onSuccess(Response<InviteDrawNumBean> response) {
                InviteDrawNumBean model = response.body();
                if (model != null && model.getStatus() == 1) {
                    agentWeb.getJsAccessEntrace().callJs(String.format("javascript:changeLuck(%s)", model.getNumber()));
                }
            }
        });
    }

    private void getAnswerDoubleCard() {
        PostRequest<GetAnswerDoubleCardBean> request = OkNetUtils.getBasePostRequest(mContext, "http://quiz.example/index.php/Wenda/getBeiCard");
        request.execute(new NormalTypeCallback<GetAnswerDoubleCardBean>(GetAnswerDoubleCardBean.class) {
            @Override
            public void onSuccess(Response<GetAnswerDoubleCardBean> response) {
                GetAnswerDoubleCardBean model = response.body();
                if (model != null && model.getStatus() == 1) {
                    agentWeb.getJsAccessEntrace().callJs(String.format("javascript:jhGetbeinum('%s')", GsonUtils.toJson(model)));
                }
            }
        });
    }

    private void getAnswerWenCard() {
        PostRequest<GetAnswerCardBean> request = OkNetUtils.getBasePostRequest(mContext, "http://quiz.example/index.php/Wenda/getWendaCard");
        request.execute(new NormalTypeCallback<GetAnswerCardBean>(GetAnswerCardBean.class) {
            @Override
            public void onSuccess(Response<GetAnswerCardBean> response) {
                GetAnswerCardBean model = response.body();
                if (model != null && model.getStatus() == 1) {
                    agentWeb.getJsAccessEntrace().callJs(String.format("javascript:jhGetanswer('%s')", GsonUtils.toJson(model)));
                }
            }
        });
    }

    private int reviveId;

    private void answerRevive() {
        PostRequest<AnswerReviveBean> request = (PostRequest) OkNetUtils.getBasePostRequest(mContext, "http://quiz.example/index.php/Wenda/fuhuo")
                .params("logid", reviveId);
        request.execute(new NormalTypeCallback<AnswerReviveBean>(AnswerReviveBean.class) {
            @Override
            public void onSuccess(Response<AnswerReviveBean> response) {
                AnswerReviveBean model = response.body();
                if (model != null && model.getStatus() == 1) {
                    agentWeb.getJsAccessEntrace().callJs(String.format("javascript:jhrevive('%s')", GsonUtils.toJson(model)));
                }
            }
        });
    }

    private void answerFinish(int logid) {
        PostRequest<NormalCallBack> request = (PostRequest) OkNetUtils.getBasePostRequest(mContext, "http://quiz.example/index.php/Wenda/getReward")
                .params("logid", logid);
        request.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {

            }
        });
    }

    private void receiveQaLevelReward() {
        PostRequest<NormalCallBack> request = (PostRequest) OkNetUtils.getBasePostRequest(mContext, "http://quiz.example/index.php/wenda/bonus")
                .params("level", reviveId);
        request.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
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
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            new RxPermissions(mContext).request(Manifest.permission.READ_CONTACTS)
                    .subscribe(new Observer<Boolean>() {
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
                            // 授权结果在请求结束后重新检查
                            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                                List<PhoneDto> phoneDtos = new PhoneUtil(mContext).getPhone();
                                agentWeb.getJsAccessEntrace().callJs(String.format("javascript:showContacts('%s')", GsonUtils.toJson(phoneDtos)));
                            } else {
                                ToastShort("获取通讯录好友失败");
                            }
                        }
                    });
        } else {
            List<PhoneDto> phoneDtos = new PhoneUtil(mContext).getPhone();
            agentWeb.getJsAccessEntrace().callJs(String.format("javascript:showContacts('%s')", GsonUtils.toJson(phoneDtos)));
        }
    }


    public class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            DatiFragmentDialogInside.this.url = url;

        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.endsWith(".mp4")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "video/*");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                return true;
            }
            if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("smsto:") || url.startsWith("mms:") || url.startsWith("mmsto:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                return true;
            } else if (url.startsWith("mailto:")) {
                MailTo mailTo = MailTo.parse(url);
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/html");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
                i.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
                i.putExtra(Intent.EXTRA_CC, new String[]{mailTo.getCc()});
                i.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
                startActivity(i);
                return true;
            } else if (!url.startsWith("http")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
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

    //================================上传图片=============================
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> filePathCallback;

    private Uri photoUri;
    private static final int REQUEST_CODE_PICK_IMAGE = 4369;
    public static final int RESULT_CANCELED = 0;
    public static final int RESULT_FIRST_USER = 1;
    public static final int RESULT_OK = -1;

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        mUploadMessage = uploadMsg;
        photoPermissionCheck();
    }

    @Override
    public void openFileChooser5CallBack(WebView webView, ValueCallback<Uri[]> valueCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
        filePathCallback = valueCallback;
        photoPermissionCheck();
    }

    private void photoPermissionCheck() {
        RxPermissions rxPermissions = new RxPermissions(mContext);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            gotoPhoto();
                        } else {
                            ToastUtils.showShort(mContext, mContext.getString(R.string.picture_jurisdiction));
                            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    if (aBoolean) {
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

    private void gotoPhoto() {
        // 相册
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "请选择图片"),
                REQUEST_CODE_PICK_IMAGE);

    }

    //===============================end======================================

    DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            new DownloadDialog(mContext, url, userAgent, contentDisposition, mimetype, Formatter.formatFileSize(mContext, contentLength)).createDialog().show();
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventUserInfo event) {
        if (event.getType() == 8) {
            JsRefreshMethodBean jsRefreshMethodBean = GsonUtils.fromJson(event.getNickName(), JsRefreshMethodBean.class);
            if (jsRefreshMethodBean != null) {
                if (url.contains(jsRefreshMethodBean.getSuffix())) {
                    agentWeb.getJsAccessEntrace().callJs(jsRefreshMethodBean.getJs());
                }
            }
        }
    }

    private boolean rewardState = false;


    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;

    private void showCsjVideoAd() {
        showVideoAd(getActivity(), 1);
    }

    private int videoType;
    private int adTimes;
    private String vCallBackUrl;
    private String jsCallBack;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventTypeInfo event) {
        if (event.getType() == 2) {
            agentWeb.getJsAccessEntrace().callJs(String.format("javascript:jhGameBack(%s)", gameID));
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            default:
                break;
        }
    }

    private void loadExpressAd() {
        String codeId = ConfigUtil.CSJ_Interaction_ID;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300,300)
                .setImageAcceptedSize(640, 320)
                .build();

        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String message) {
                LogUtils.e("ssss","error:"+i+message);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadGDTScreen();
                    }
                });
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.size() == 0) {
                    return;
                }
                mTTAd = list.get(0);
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
                mTTAd.showInteractionExpressAd(mContext);
            }
        });
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (isDownload) {
                    if (!isload) {
                        ToastUtils.showShort(mContext, "已开始下载");
                        isload = true;
                    }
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

    private boolean isload;
    private boolean isDownload;

    private String firstUrl;
    private int gameID;
    private boolean isTown;
    private boolean isNotFirst;

    private View errorView;

    public void setErrorView(boolean isShow) {
        if (null == errorView) {
            ViewStub viewStub = (ViewStub) getViewById(R.id.error_viewstub);
            errorView = viewStub.inflate();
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
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setLoadingView(false);
                }
            }, 1000);
        } else {
            agentWeb.getUrlLoader().reload();
        }

    }

    private View loadingView;

    public void setLoadingView(boolean isShow) {
        if (null == loadingView) {
            ViewStub viewStub = (ViewStub) getViewById(R.id.loading_viewstub);
            loadingView = viewStub.inflate();
            ImageView iv = loadingView.findViewById(R.id.loadgif_iv);
            iv.setImageResource(R.drawable.anim_h5_load);
            animationDrawable = (AnimationDrawable) iv.getDrawable();
        }
        if (isShow) {
            animationDrawable.start();
            loadingView.setVisibility(View.VISIBLE);
        } else {
            animationDrawable.stop();
            loadingView.setVisibility(View.GONE);
        }
    }

    public class WebAppInterface {

        @JavascriptInterface
        public void doAction(final int action, final String actionValue) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("WebAct action=" + action + "  actionValue=" + actionValue);
                    switch (action) {
                        case 1: //跳转至指定的activity
                            try {
                                Class cls = Class.forName(actionValue);
                                // only the app's own pages may open its screens
                                if (HttpParamUtils.isAppHost(agentWeb.getWebCreator().getWebView().getUrl())) {
                                    startActivity(cls);
                                }
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2: //复制到粘贴板
                            Utils.copyText(mContext, actionValue);
                            break;
                        case 3:
                            break;
                        case 12:
                            Glide.with((Activity)mContext)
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
                        case 18:
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("url", actionValue + "?b=" + HttpParamUtils.initCommonParam(mContext));
                            bundle1.putBoolean("town", true);
                            bundle1.putBoolean("showHeader", false);
                            startActivity(WebActivity.class, bundle1);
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
                            break;
                        case 27:
                            EventBus.getDefault().post(new EventTypeInfo(1));
                            break;
                        case 33:
                            EventBus.getDefault().post(new EventUserInfo(8, "", actionValue));
                            break;
                        case 20:
                            Bundle bundle2 = new Bundle();
                            bundle2.putBoolean("town", true);
                            startActivity(IdiomGameActivity.class, bundle2);
                            break;
                        case 21:
                            getPhoneContact();
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @JavascriptInterface
        public void ttReward(String reward) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("走到这里了111111111" + reward);
                    TurnTableRewardBean bean = GsonUtils.fromJson(reward, TurnTableRewardBean.class);
                    TurnTableRewardDialog dialog = new TurnTableRewardDialog(mContext, bean, 1).createDialog();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            agentWeb.getJsAccessEntrace().callJs("javascript:openbtn()");

                        }
                    });
                    dialog.show();
                }
            });
        }

        @JavascriptInterface
        public void cardReward(String reward) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("走到这里了222222222" + reward);
                    TurnTableRewardBean bean = GsonUtils.fromJson(reward, TurnTableRewardBean.class);
                    TurnTableRewardDialog dialog = new TurnTableRewardDialog(mContext, bean, 2).createDialog();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            agentWeb.getJsAccessEntrace().callJs("javascript:closePop()");
                        }
                    });
                    dialog.show();

                }
            });
        }

        @JavascriptInterface
        public void giftReward() {
            LogUtil.e("转到礼包了---------------");
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int adIndex = Constant.getAdIndex(getActivity(),"");
                    if (adIndex != 0) {
                        if (adIndex == 1) {
                            loadExpressAd();
                        } else if (adIndex == 2) {
                            loadGDTScreen();
                        } else {
                            loadExpressAd();
                        }
                    }
                    agentWeb.getJsAccessEntrace().callJs("javascript:openbtn()");
                }
            });
        }

        @JavascriptInterface
        public void extraReward(final int times) {
            adTimes = times;
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoType = 1;
                    showCsjVideoAd();
                }
            });
        }

        @JavascriptInterface
        public void extraReward(final int times, int isRefresh) {
            adTimes = times;
            videoType = 1;
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCsjVideoAd();
                }
            });
        }

        @JavascriptInterface
        public void answerRevive(int logid, int type) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reviveId = logid;
                    videoType = 6;
                    showCsjVideoAd();
                }
            });

        }

        @JavascriptInterface
        public void receiveQaLevel(int id, int type) {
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
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        showPannel(json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void commonVideoAd(final int adType, final String callBackUrl, final String callBack) {
            vCallBackUrl = callBackUrl;
            jsCallBack = callBack;
            videoType = 9;
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCsjVideoAd();
                }
            });
        }

        @JavascriptInterface
        public void putGameId(int id) {
            gameID = id;
        }

        @JavascriptInterface
        public void openVidepAd(final int type, int isLoading) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoType = type;
                    showCsjVideoAd();
                }
            });
        }

        @JavascriptInterface
        public void refreshCardNum(final int i) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoType = i;
                    showCsjVideoAd();
                }
            });
        }

        @JavascriptInterface
        public void fragReward(final String json) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FragRewardBean bean = GsonUtils.fromJson(json, FragRewardBean.class);
                    FragmentRewardDialog fragmentRewardDialog = new FragmentRewardDialog(mContext, bean);
                    fragmentRewardDialog.setOnRefreshListener(new FragmentRewardDialog.OnRefreshListener() {
                        @Override
                        public void onRefresh(String str) {
                            if (!TextUtils.isEmpty(str)) {
                                agentWeb.getJsAccessEntrace().callJs(String.format("javascript:getDeshu('%s')", str));
                            }
                        }

                        @Override
                        public void onDraw(int i, int j) {
                            agentWeb.getJsAccessEntrace().callJs(String.format("javascript:lastChace('%s','%s')", i, j));
                        }
                    });
                    fragmentRewardDialog.createDialog().show();
                }
            });
        }

        @JavascriptInterface
        public void energyInvite(final int type) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoType = type;
                    showCsjVideoAd();
                }
            });
        }

    }

    public class MyWebChromeClient extends com.just.agentweb.WebChromeClient {
        private OpenFileChooserCallBack mOpenFileChooserCallBack;

        public MyWebChromeClient(OpenFileChooserCallBack openFileChooserCallBack) {
            mOpenFileChooserCallBack = openFileChooserCallBack;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (!isNotFirst) {
                if (newProgress == 100) {
                    setLoadingView(false);
                    isNotFirst = true;
                }
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            mOpenFileChooserCallBack.openFileChooser5CallBack(webView, valueCallback, fileChooserParams);
            return true;
        }

        public void openFileChooser(ValueCallback callback, String acceptType) {
            mOpenFileChooserCallBack.openFileChooserCallBack(callback, acceptType);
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
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!title.startsWith("http") && !title.startsWith("quiz.example/")) {
                mTitleTv.setText(title);
            }else {
                mTitleTv.setText("");
            }
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }
    }
    /////////////////////////////////视频广告相关////////////////////////////////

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
                } else if (!TextUtils.isEmpty(jsCallBack)) {
                    agentWeb.getJsAccessEntrace().callJs(jsCallBack);
                    vCallBackUrl = "";
                    jsCallBack = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showVideoAd(Context context, int type) {
        rewardState = false;
        try {
            LogUtil.e("进来看视频了===");
            int adIndex = Constant.getAdIndex(context, "video");
            LogUtil.e("index="+adIndex);
            if (adIndex == 1) {
                showTTVideo(context, type);
            } else if (adIndex == 2) {
                showDialog(context);
                GDTUtil gdtUtil = new GDTUtil(context);
                gdtUtil.setLisner(new OnAdLoadListenerMy() {
                    @Override
                    public void loadSuccess() {
                        hindDialog();
                    }

                    @Override
                    public void loadFail() {
                        hindDialog();
                        showTTVideo(context, type);
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void videoReward() {

                        rewardState = true;
                    }

                    @Override
                    public void onAdClose() {
                        LogUtil.e("gdtvideoClose");
                        if (type == 1) {
                            videoCloseCallback();
                        } else if (type == 2) {
                            try {
                                mOpenAdVideoRtv.setVisibility(View.GONE);
                                if (rewardState)
                                    rewardDouble();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void videoComplete() {
                    }

                });
                gdtUtil.loadVideoAd(ConfigUtil.GDT_VIDEO_ID, 0, "");
            } else if (adIndex == 0) {
                if (type == 1) {
                    videoCloseCallback();
                } else if (type == 2) {
                    try {
                        mOpenAdVideoRtv.setVisibility(View.GONE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTTVideo(Context context, int type) {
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
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void videoReward() {

                rewardState = true;
            }

            @Override
            public void onAdClose() {
                LogUtil.e("ttvideoClose");
                if (type == 1) {
                    videoCloseCallback();
                } else if (type == 2) {
                    try {
                        mOpenAdVideoRtv.setVisibility(View.GONE);
                        if (rewardState)
                            rewardDouble();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void videoComplete() {
            }

        });
        ttAdUtil.loadVideoAd(ConfigUtil.CSJ_VIDEO_ID, 0, "");
    }

    ////////////////////////////////////////////////////////////////////////
    private UnifiedInterstitialAD iad;

    public void loadGDTScreen() {
        try {
            iad = getIAD();
            iad.loadAD();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private UnifiedInterstitialAD getIAD() {
        String PosID = ConfigUtil.GDT_Interaction_ID;
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        if (iad == null) {
            iad = new UnifiedInterstitialAD(getActivity(), PosID, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    if (iad != null) {
                        iad.show();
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


    //////////////////////////////////////////////////////////////////////////////
    @Override
    public void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        try {
            agentWeb.getWebLifeCycle().onDestroy();
            super.onDestroy();
            if (iad != null) {
                iad.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
