/*
 * Shows an H5 page in a pull-to-refresh layout through AgentWeb and links the page and native code
 * both ways. The page calls the fragment through the JavaScript object "android". doAction
 * switches on an integer code to open screens, copy text or show dialogs. commonVideoAd stores
 * callback data and shows a video ad. When the ad closes, videoCloseCallback picks a follow-up
 * from the videoType field; most follow-ups post to a server endpoint and, on status 1, call a
 * JavaScript function back in the page. Loading and error overlays are inflated from ViewStubs on
 * first use, and the lifecycle overrides forward to the AgentWeb instance, which initView must
 * create first.
 */
package com.miberen.bbdb.fragment.bottomfragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.lzy.okgo.model.Response;
import com.room.basemodel.base.BaseFragment;
import com.room.basemodel.baseutils.GsonUtils;
import com.room.basemodel.baseutils.ToastUtils;
import com.room.basemodel.callback.NormalTypeCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.miberen.bbdb.R;
import com.miberen.bbdb.adutil.ShowVideoUtil;
import com.miberen.bbdb.dialog.DownloadDialog;
import com.miberen.bbdb.dialog.RedTimeDialog;
import com.miberen.bbdb.dialog.SignRewardDialog;
import com.miberen.bbdb.listener.EventTypeInfo;
import com.miberen.bbdb.listener.VideoAdListener;
import com.miberen.bbdb.model.AnswerReviveBean;
import com.miberen.bbdb.model.GetAnswerCardBean;
import com.miberen.bbdb.model.GetAnswerDoubleCardBean;
import com.miberen.bbdb.model.GoWebBean;
import com.miberen.bbdb.model.InviteDrawNumBean;
import com.miberen.bbdb.model.InviteEnergyBean;
import com.miberen.bbdb.model.NormalCallBack;
import com.miberen.bbdb.model.TaskSignBean;
import com.miberen.bbdb.util.HttpParamUtils;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HDFragment extends BaseFragment {
    /**
     * Returned by getTAG for the base fragment.
     */
    private final String TAG = HDFragment.class.getSimpleName();
    /**
     * Fallback page loaded when the "url" argument is missing or empty.
     */
    public static final String HD_H5_URL = "https://h5.example/html/app/style-turn.html?mid=10000126&type=bb83712020103010";
    private View loadingView, errorView;
    private String url;
    private AgentWeb agentWeb;
    private AnimationDrawable animationDrawable;
    /**
     * Stays false until the first load reaches 100% progress; after that, MyWebChromeClient no
     * longer touches the loading overlay.
     */
    private boolean isNotFirst;
    private SmartRefreshLayout webLayout;
    /**
     * True while the sign dialog opened by doAction code 32 is showing; that dialog's refresh
     * listener sets it back to false.
     */
    public boolean signDialogShow;
    public boolean isPause;
    /**
     * Chooses the follow-up run by videoCloseCallback when an ad closes; commonVideoAd sets it to
     * 9 before showing the ad.
     */
    private int videoType;
    /**
     * Filled by commonVideoAd and reset to empty once the matching callback has run, so a later ad
     * close does not repeat it.
     */
    private String vCallBackUrl, jsCallBack;
    /**
     * Sent as the "times" parameter by ttExtraReward.
     */
    private int adTimes;
    /**
     * Sent as "logid" by answerRevive and as "level" by receiveQaLevelReward.
     */
    private int reviveId;

    /**
     * Keeps the page address in the fragment arguments under "url", where fragment arguments
     * outlive recreation; initView reads it back from there.
     */
    public static HDFragment newInstance(String url) {
        HDFragment fragment = new HDFragment();
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void initView(ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_web, container);
        // Needs arguments to be set, as newInstance does; with no Bundle, getArguments() returns
        // null and this line throws.
        String urlStr = getArguments().getString("url");
        if (!TextUtils.isEmpty(urlStr)) {
            url = urlStr;
        } else {
            url = HD_H5_URL;
        }
        LogUtil.e("SignWebFragmentUrl=" + url);
        webLayout = (SmartRefreshLayout) getViewById(R.id.webLayout);
        webLayout.setEnableLoadMore(false);
        webLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        // Builds the WebView inside webLayout at full size (-1 is MATCH_PARENT for both sides) and
        // hides AgentWeb's progress bar. It installs the two custom clients, exposes
        // WebAppInterface to page scripts as window.android, and starts loading url.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webLayout, new ViewGroup.LayoutParams(-1, -1))
                .closeIndicator()
                .setWebChromeClient(new MyWebChromeClient())
                .setWebViewClient(new MyWebViewClient())
                .addJavascriptInterface("android", new WebAppInterface())
                .createAgentWeb()
                .ready()
                .go(url);
        // Downloads from the page open a DownloadDialog carrying the request details, not the
        // WebView's default handling.
        agentWeb.getWebCreator().getWebView().setDownloadListener(downloadListener);
        agentWeb.getWebCreator().getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        agentWeb.getWebCreator().getWebView().setHorizontalScrollBarEnabled(false);
        agentWeb.getWebCreator().getWebView().setVerticalScrollBarEnabled(false);
        initWebSetting();
        // The overlay stays until the first load reports 100% progress in
        // MyWebChromeClient.onProgressChanged.
        setLoadingView(true);
        // Independently of the page load, asks the server whether to pop up the sign reward
        // dialog.
        getHalfHourInvite();
    }

    /**
     * Some settings are set twice. The last call wins, so the cache mode ends as LOAD_DEFAULT, not
     * LOAD_NO_CACHE.
     */
    private void initWebSetting() {
        WebSettings webSettings = agentWeb.getAgentWebSettings().getWebSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //增加对网页存储的支持
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(true);
        //支持缩放，默认为true。是下面那个的前提。
        webSettings.setSupportZoom(false);
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(true);
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        // Together with the wide viewport, this scales the page out to fit the screen width on
        // first display.
        webSettings.setLoadWithOverviewMode(true);
    }

    /**
     * Loads a new address into the running WebView, or only stores it if AgentWeb does not exist
     * yet. A value stored before initView runs is replaced there by the argument or HD_H5_URL.
     */
    public void setUrl(String url) {
        if (agentWeb != null) {
            // An empty address with a live WebView shows the error overlay and keeps the previous
            // url.
            if (TextUtils.isEmpty(url)) {
                setErrorView(true);
                return;
            }
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = String.format("http://%s", url);
            }
            this.url = url;
            agentWeb.getUrlLoader().loadUrl(url);
        } else {
            this.url = url;
        }
    }

    /**
     * Delivered on the main thread; only type 1 acts, and it reloads the current page.
     * getHalfHourInvite and commonCallback post this type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventTypeInfo info) {
        if (info.getType() == 1) {
            agentWeb.getUrlLoader().reload();
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        // Pull-to-refresh does not reload the WebView; it asks the page to run its own loadPage()
        // function. The header is closed at once, without waiting for the page to finish, and
        // exceptions are swallowed so the gesture cannot crash the fragment.
        webLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                try {
                    LogUtil.e("刷新页面");
                    agentWeb.getJsAccessEntrace().callJs("javascript:loadPage()");
                    webLayout.finishRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public String getTAG() {
        return TAG;
    }

    DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Turns the byte count into a short size text with units, which the dialog shows next
            // to the file details.
            String notifyStr = Formatter.formatFileSize(mActivity, contentLength);
            new DownloadDialog(mActivity, url, userAgent, contentDisposition,
                    mimetype, notifyStr).createDialog().show();

        }
    };

    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Only the first load to reach 100% hides the overlay. After that, isNotFirst keeps
            // every later reload from reaching this branch.
            if (!isNotFirst && newProgress == 100) {
                setLoadingView(false);
                isNotFirst = true;
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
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
            // Keeps url equal to the page actually displayed, including the target of any
            // redirect, so setUrl and errorClick work from the current address.
            HDFragment.this.url = url;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        /**
         * 视频、拨号、短信、邮件及非 http 的 scheme 交给外部应用处理
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links ending in .mp4 go to an external video player; returning true stops the
            // WebView from loading them itself.
            if (url.endsWith(".mp4")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setDataAndType(uri, "video/*");
                // NEW_TASK is needed because the WebView's context may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                return true;
            } else if (url.startsWith("tel:") //跳入拨号界面
                    || url.startsWith("sms:") //跳入到短息发送界面
                    || url.startsWith("smsto:") //跳入到短信发送界面
                    || url.startsWith("mms:") //跳入发送彩信界面
                    || url.startsWith("mmsto:")
            ) {
                // Dialer and messaging schemes are handed to whatever app handles them with
                // ACTION_VIEW.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                return true;
            } else if (url.startsWith("mailto:")) {  //使用邮箱发送邮件
                // MailTo splits the link into recipient, subject, cc and body. These go into an
                // ACTION_SEND intent, with To and Cc wrapped as one-element arrays as the extras
                // require.
                MailTo mt = MailTo.parse(url);
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/html");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{mt.getTo()});
                i.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
                i.putExtra(Intent.EXTRA_CC, new String[]{mt.getCc()});
                i.putExtra(Intent.EXTRA_TEXT, mt.getBody());
                startActivity(i);
                return true;
            } else if (!url.startsWith("http")) {
                try {
                    // 以下固定写法　intent:// scheme的URL
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the explicit component and selector, and requiring BROWSABLE, means
                    // the intent resolves only to activities that accept links from a browser, not
                    // to a class named inside the URI.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    view.getContext().startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // If parsing or launching fails, for example because no app handles the
                    // scheme, the default WebView handling decides.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }

    /**
     * Inflates the error stub only once. The click listener is set again on every call, and the
     * network error toast appears only when the overlay is being shown.
     */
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
        if (isShow) {
            ToastShort(getString(R.string.net_error_tip));
        }
        errorView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Swaps the error overlay for the loading one. With no url there is nothing to reload, so the
     * loading overlay is simply hidden again after 1000 ms; otherwise the WebView reloads.
     */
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
            return;
        }
        agentWeb.getUrlLoader().reload();
    }

    /**
     * The loading stub is inflated once, and its image must be an AnimationDrawable for the cast
     * and for start/stop to work; later calls only toggle visibility and the animation.
     */
    public void setLoadingView(boolean isShow) {
        if (loadingView == null) {
            loadingView = ((ViewStub) getViewById(R.id.loading_viewstub)).inflate();
            ImageView loadgifIv = (ImageView) loadingView.findViewById(R.id.loadgif_iv);
            loadgifIv.setImageResource(R.drawable.anim_h5_load);
            animationDrawable = (AnimationDrawable) loadgifIv.getDrawable();
        }
        if (isShow) {
            animationDrawable.start();
            loadingView.setVisibility(View.VISIBLE);
        } else {
            animationDrawable.stop();
            loadingView.setVisibility(View.GONE);
        }
    }

    //播放视频广告
    private void showCsjVideoAd() {
        // Uses the host activity as the context for the ad.
        showVideoAdNew(mActivity);
    }


    public class WebAppInterface {
        @JavascriptInterface
        public void doAction(int action, String actionValue) {
            // JavascriptInterface methods run on a WebView background thread, so the work is
            // posted to the UI thread where dialogs, toasts and the clipboard may be used. Codes
            // not listed in the switch are ignored.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("action=" + action + "  " + actionValue);
                    switch (action) {
                        case 24:
                            // Code 24 takes JSON describing a page to open. When islogin is 1 and
                            // the address passes isAppHost, the common parameters are added. For
                            // example, url "U", common params "P" and paramstr "&k=v" give
                            // "U?b=P&k=v"; otherwise the bare url is opened.
                            GoWebBean goWebBean = GsonUtils.fromJson(actionValue, GoWebBean.class);
                            if (goWebBean != null) {
                                if (goWebBean.getIslogin() == 1 && HttpParamUtils.isAppHost(goWebBean.getUrl())) {
                                    Utils.gotoNoHeaderWebActivity(mActivity, goWebBean.getUrl() + "?b=" + HttpParamUtils.initCommonParam(mActivity) + goWebBean.getParamstr(), false);
                                } else {
                                    Utils.gotoNoHeaderWebActivity(mActivity, goWebBean.getUrl(), false);
                                }
                            }
                            break;
                        case 2:
                            //复制到剪切板
                            ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(actionValue);
                            ToastUtils.toastCustomMessage(getString(R.string.copy_success));
                            break;
                        case 32:
                            // Code 32 shows a sign reward dialog built from the JSON. When the
                            // dialog asks for a refresh, the page reloads.
                            TaskSignBean signBean = GsonUtils.fromJson(actionValue, TaskSignBean.class);
                            if (signBean != null) {
                                SignRewardDialog signDialog = new SignRewardDialog(mActivity, signBean);
                                signDialog.setOnRefreshListener(new SignRewardDialog.OnRefreshListener() {
                                    @Override
                                    public void doRefresh(boolean isRefsh) {
                                        signDialogShow = false;
                                        if (isRefsh) {
                                            agentWeb.getUrlLoader().reload();
                                        }
                                    }
                                });
                                signDialog.createDialog().show();
                                signDialogShow = true;
                            }
                            break;
                        case 1:
                            try {
                                // Code 1 treats actionValue as a fully qualified class name. An
                                // unknown name throws ClassNotFoundException, which is caught and
                                // only logged.
                                Class<?> clazz = Class.forName(actionValue);
                                // only the app's own pages may open its screens
                                if (HttpParamUtils.isAppHost(agentWeb.getWebCreator().getWebView().getUrl())) {
                                    startActivity(clazz);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 27:
                            // Code 27 passes actionValue unparsed to RedTimeDialog.
                            RedTimeDialog redTimeDialog = new RedTimeDialog(mActivity, actionValue);
                            redTimeDialog.createDialog().show();
                            break;
                    }
                }
            });
        }

        @JavascriptInterface
        public void commonVideoAd(int times, String url, String callBack) {
            // Both callback fields and videoType are written before the ad is posted, so they are
            // already set when videoCloseCallback reads them on close.
            vCallBackUrl = url;
            jsCallBack = callBack;
            videoType = 9;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCsjVideoAd();
                }
            });
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    public void getHalfHourInvite() {
        // Returns early when the fragment has no host activity, because the request and dialog
        // need it.
        if (mActivity == null) {
            return;
        }
        OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/Task/popup").execute(new NormalTypeCallback<TaskSignBean>(TaskSignBean.class) {
            @Override
            public void onSuccess(Response<TaskSignBean> response) {
                TaskSignBean signBean = response.body();
                // Only status 1 shows the dialog. Its refresh posts EventTypeInfo type 1, which
                // onEvent turns into a page reload.
                if (signBean != null && signBean.getStatus() == 1) {
                    SignRewardDialog signDialog = new SignRewardDialog(mActivity, signBean);
                    signDialog.setOnRefreshListener(new SignRewardDialog.OnRefreshListener() {
                        @Override
                        public void doRefresh(boolean isRefsh) {
                            EventBus.getDefault().post(new EventTypeInfo(1));
                        }
                    });
                    signDialog.createDialog().show();
                }
            }
        });
    }


    /**
     * Reloads only while the loading overlay is hidden, so a load already in progress is not
     * started again. loadingView exists once initView has run, and any exception is caught and
     * logged.
     */
    public void refreshWeb() {
        try {
            if (mActivity == null || agentWeb == null) {
                return;
            }
            if (loadingView.getVisibility() == View.GONE) {
                LogUtil.e("signweb刷新中");
                agentWeb.getUrlLoader().reload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        // Forwards the fragment lifecycle to AgentWeb so the WebView pauses, resumes and is
        // destroyed together with this fragment's view.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }

    /***
     * 普通视频回调
     */
    private void commonCallback() {
        // Posts to the URL the page supplied. On status 1 with a non-empty jsCallBack, it posts
        // the type 1 reload event, runs the page callback, then clears both fields. If jsCallBack
        // is empty, both fields are kept.
        OkNetUtils.getBasePostRequest(mActivity, vCallBackUrl).execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                NormalCallBack callData = response.body();
                if (callData != null) {
                    if (callData.getStatus() == 1) {
                        if (!TextUtils.isEmpty(jsCallBack)) {
                            EventBus.getDefault().post(new EventTypeInfo(1));
                            agentWeb.getJsAccessEntrace().callJs(jsCallBack);
                            vCallBackUrl = "";
                            jsCallBack = "";
                        }
                    }
                }
            }
        });
    }

    /***
     * tt视频额外奖励
     */
    private void ttExtraReward() {
        // Reports the extra reward with adTimes; on status 1 the page's reover() function is
        // called.
        OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/Zhuanpan/additReward").params("times", adTimes).execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                NormalCallBack normalCallBack = response.body();
                if (normalCallBack != null) {
                    if (normalCallBack.getStatus() == 1) {
                        agentWeb.getJsAccessEntrace().callJs("javascript:reover()");
                    }
                }
            }
        });
    }


    /***
     * 获取能量瓶数
     */
    private void inviteEnergy() {
        OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/jsp/getbottle").execute(new NormalTypeCallback<InviteEnergyBean>(InviteEnergyBean.class) {
            @Override
            public void onSuccess(Response<InviteEnergyBean> response) {
                InviteEnergyBean inviteEnergyBean = response.body();
                if (inviteEnergyBean != null && inviteEnergyBean.getStatus() == 1) {
                    // The count is inserted as a bare JavaScript argument, so 3 becomes
                    // "javascript:changeBot(3)".
                    agentWeb.getJsAccessEntrace().callJs(String.format("javascript:changeBot(%s)", inviteEnergyBean.getBottlenum()));
                }
            }
        });
    }

    /**
     * 抽奖加次数
     */
    private void inviteDrawNum() {
        OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/jsp/getnumber").execute(new NormalTypeCallback<InviteDrawNumBean>(InviteDrawNumBean.class) {
            @Override
            public void onSuccess(Response<InviteDrawNumBean> response) {
                InviteDrawNumBean drawNumBean = response.body();
                if (drawNumBean != null && drawNumBean.getStatus() == 1) {
                    // Same pattern as inviteEnergy: a number of 2 becomes
                    // "javascript:changeLuck(2)".
                    agentWeb.getJsAccessEntrace().callJs(String.format("javascript:changeLuck(%s)", drawNumBean.getNumber()));
                }
            }
        });
    }

    /***
     * 答题正确看广告 获得双倍卡
     */
    private void getAnswerDoubleCard() {
        OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/Wenda/getBeiCard").execute(new NormalTypeCallback<GetAnswerDoubleCardBean>(GetAnswerDoubleCardBean.class) {
            @Override
            public void onSuccess(Response<GetAnswerDoubleCardBean> response) {
                GetAnswerDoubleCardBean data = response.body();
                if (data != null && data.getStatus() == 1) {
                    // The whole response bean is serialized to JSON and passed to the page as one
                    // single-quoted string argument.
                    agentWeb.getJsAccessEntrace().callJs(String.format("javascript:jhGetbeinum('%s')", GsonUtils.toJson(data)));
                }
            }
        });
    }

    /***
     * 获取答题卡（视频广告获取一个答题卡)
     */
    private void getAnswerWenCard() {
        OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/Wenda/getWendaCard").execute(new NormalTypeCallback<GetAnswerCardBean>(GetAnswerCardBean.class) {
            @Override
            public void onSuccess(Response<GetAnswerCardBean> response) {
                GetAnswerCardBean getAnswerCardBean = response.body();
                if (getAnswerCardBean != null && getAnswerCardBean.getStatus() == 1) {
                    agentWeb.getJsAccessEntrace().callJs(String.format("javascript:jhGetanswer('%s')", GsonUtils.toJson(getAnswerCardBean)));
                }
            }
        });
    }

    /**
     * 答题复活回调
     */
    private void answerRevive() {
        // Sends reviveId as the log id; on status 1 the bean's JSON goes to the page's jhrevive
        // function.
        OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/Wenda/fuhuo").params("logid", reviveId).execute(new NormalTypeCallback<AnswerReviveBean>(AnswerReviveBean.class) {
            @Override
            public void onSuccess(Response<AnswerReviveBean> response) {
                AnswerReviveBean reviveBean = response.body();
                if (reviveBean != null && reviveBean.getStatus() == 1) {
                    agentWeb.getJsAccessEntrace().callJs(String.format("javascript:jhrevive('%s')", GsonUtils.toJson(reviveBean)));
                }
            }
        });
    }

    /**
     * 答题通关回调
     */
    private void answerFinish(int logId) {
        // Sends the log id; the response body is not read.
        OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/Wenda/getReward").params("logid", logId).execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {

            }
        });
    }

    /***
     * 领取通关奖励
     */
    private void receiveQaLevelReward() {
        // Sends reviveId as the level. The page's getreward() runs only on status 1, but the
        // server message is toasted whatever the status.
        OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/wenda/bonus").params("level", reviveId).execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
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

    /**
     * Runs after an ad closes and branches on videoType. Types 1 to 3 and 5 to 8 each call one
     * server method above, type 4 calls the page's refreshcard() directly, and any other value
     * does nothing. Exceptions are swallowed so a failed follow-up does not break the ad flow.
     */
    public void videoCloseCallback() {
        try {
            if (videoType == 1) {
                ttExtraReward();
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
                // Type 9: when a server URL is present, the JavaScript callback waits for
                // commonCallback to succeed. Otherwise the callback runs at once and both fields
                // are cleared.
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

    //展示视频广告，关闭时按 videoType 回调
    public void showVideoAdNew(Activity activity) {
        try {
            // Builds the ad helper for the given activity. Only videoClose starts a follow-up;
            // reward and complete go to empty handlers, and the load, show and click events are
            // ignored.
            ShowVideoUtil showVideoUtil = new ShowVideoUtil(activity, 1);
            showVideoUtil.setVideoAdListener(new VideoAdListener() {
                @Override
                public void loadSuccess() {

                }

                @Override
                public void loadFail() {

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
                    videoCloseCallback();
                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdClick() {

                }
            });

            // Listeners are attached before showing, so no callback fires before the handlers are
            // in place.
            showVideoUtil.showVideoAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reached from videoComplete; it has no body, so completion alone triggers nothing. Follow-ups
     * start only when the ad closes.
     */
    private void videoCompleteCallBack() {

    }


    /**
     * Reached from videoReward; it has no body, so rewards are handled only through
     * videoCloseCallback.
     */
    private void videoRewardCallback() {

    }
}
