/*
 * Hosts a sign-in task web page inside a pull-to-refresh layout and links it to native screens,
 * dialogs and rewarded video ads. initView picks the page address, builds the web view, applies
 * its settings, shows the loading overlay and asks the server whether to pop a reward dialog. Page
 * script calls WebAppInterface, whose methods move their work onto the UI thread. For ads,
 * commonVideoAd stores callbacks in fields and shows an ad, and on close videoCloseCallback uses
 * videoType to pick a server request whose success pushes data back into the page through callJs.
 */
package com.miberen.bbdb.fragment.bottomfragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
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
import com.miberen.bbdb.dialog.TaskRewardDialog;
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
import com.miberen.bbdb.model.TurnTableRewardBean;
import com.miberen.bbdb.util.HttpParamUtils;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The lifecycle overrides below call agentWeb directly, so initView must have built it before
 * onPause, onResume or onDestroyView run.
 */
public class SignWebFragment extends BaseFragment {

    private final String TAG = SignWebFragment.class.getSimpleName();
    private SmartRefreshLayout webLayout;

    private AgentWeb agentWeb;

    /**
     * Stays false until loading progress first reaches 100. After that, onProgressChanged no
     * longer touches the loading overlay.
     */
    private boolean isNotFirst;

    private View errorView, loadingView;
    private AnimationDrawable animationDrawable;

    /**
     * Written from the arguments, from setUrl and from onPageFinished. errorClick reloads only
     * when this is non-empty.
     */
    private String url;

    /**
     * True from the moment the sign reward dialog opened by page action 32 is shown until that
     * dialog's refresh listener fires.
     */
    public boolean signDialogShow;

    public boolean isPause;

    /**
     * Server and script callbacks stored by commonVideoAd before an ad is shown. They are read in
     * videoCloseCallback and reset to empty strings after a successful pass-back.
     */
    private String vCallBackUrl;
    private String jsCallBack;

    /**
     * The address travels in the arguments bundle under the key "url". A null or empty value makes
     * initView build the default sign page address instead.
     */
    public static SignWebFragment newInstance(String url) {
        SignWebFragment agentWebFragment = new SignWebFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("url", url);
        agentWebFragment.setArguments(mBundle);
        return agentWebFragment;
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
        // Pull-to-refresh does not reload the web view. It asks the page to refetch its own data
        // through its loadPage function, then ends the header animation right away without waiting
        // for the page.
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
    protected void initView(ViewGroup container, Bundle savedInstanceState) {

        setContentView(R.layout.fragment_web, container);
        Bundle mBundle = getArguments();
        // Choose the address: a non-empty argument wins; otherwise the default sign page is used,
        // with the common parameter string as its b query value.
        String tempUrl = mBundle.getString("url");

        if (!TextUtils.isEmpty(tempUrl)) {
            url = tempUrl;
        } else {
            String param = HttpParamUtils.initCommonParam(mActivity);
            url = String.format("https://api.task.example/index.php/Task/taskSign?b=%s", param);
        }
        LogUtil.e("SignWebFragmentUrl=" + url);
        // The refresh layout must be found first because it becomes the web view's parent in the
        // builder below.
        webLayout = (SmartRefreshLayout) getViewById(R.id.webLayout);
        webLayout.setEnableLoadMore(false);
        ClassicsHeader header = new ClassicsHeader(mActivity);
        webLayout.setRefreshHeader(header);

        // Puts the web view inside the refresh layout at full width and height (-1 is
        // MATCH_PARENT), with no progress bar and with the custom clients. It exposes
        // WebAppInterface to page script as the object named android, then starts loading url.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webLayout, new ViewGroup.LayoutParams(-1, -1))
                .closeIndicator()
                .setWebChromeClient(new MyWebChromeClient())
                .setWebViewClient(new MyWebViewClient())
                .addJavascriptInterface("android", new WebAppInterface())
                .createAgentWeb()
                .ready()
                .go(url);
        // File downloads the page starts are not fetched here; they are handed to a confirmation
        // dialog built by downloadListener.
        agentWeb.getWebCreator().getWebView().setDownloadListener(downloadListener);
        //取消过度滚动
        agentWeb.getWebCreator().getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        //去掉滚动条
        agentWeb.getWebCreator().getWebView().setHorizontalScrollBarEnabled(false);
        agentWeb.getWebCreator().getWebView().setVerticalScrollBarEnabled(false);

        initWebSetting();

        // The overlay stays up until MyWebChromeClient first sees progress 100.
        setLoadingView(true);

        // Runs once per view creation, independent of the page load.
        getHalfHourInvite();
    }


    /**
     * Configures the web view for page script, DOM storage and databases, caching, wide-viewport
     * layout and zoom.
     */
    private void initWebSetting() {
        WebSettings agentWebSettings = agentWeb.getAgentWebSettings().getWebSettings();
        //支持js
        agentWebSettings.setJavaScriptEnabled(true);

        /*是否允许js自动打开窗口**/
        agentWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        /*是否允许本地文件操作**/
        agentWebSettings.setAllowFileAccess(true);

        agentWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //是否开启应用缓存
        agentWebSettings.setAppCacheEnabled(true);
        //是否可以使用本地存储（如缓存、储存在本地的数据库）
        agentWebSettings.setDomStorageEnabled(true);

        agentWebSettings.setGeolocationEnabled(true);

        // Long.MAX_VALUE leaves the application cache with no practical size cap.
        agentWebSettings.setAppCacheMaxSize(Long.MAX_VALUE);

        agentWebSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        //设置缓存模式
        agentWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        agentWebSettings.setDomStorageEnabled(true);
        agentWebSettings.setAppCacheEnabled(true);
        agentWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        agentWebSettings.setDatabaseEnabled(true);
        //支持或者缩放
        agentWebSettings.setSupportZoom(false);
        agentWebSettings.setBuiltInZoomControls(true);
        // With both flags on, the page is laid out at its declared viewport width and then scaled
        // to fit the screen width.
        agentWebSettings.setUseWideViewPort(true);
        agentWebSettings.setLoadWithOverviewMode(true);
    }

    public void setUrl(String tempUrl) {
        if (agentWeb != null) {
            if (TextUtils.isEmpty(tempUrl)) {
                setErrorView(true);
                return;
            }
            if (!tempUrl.startsWith("http://") && !tempUrl.startsWith("https://")) {
                tempUrl = String.format("http://%s", tempUrl);
            }
            url = tempUrl;
            agentWeb.getUrlLoader().loadUrl(tempUrl);
        } else {
            url = tempUrl;
        }
    }

    /**
     * Delivered on the main thread. Type 1 is posted by the popup dialog's refresh listener and by
     * commonCallback, and makes the current page reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventTypeInfo eventTypeInfo) {
        if (eventTypeInfo.getType() == 1) {
            agentWeb.getUrlLoader().reload();
        }
    }


    /**
     * A ViewStub can be inflated only once, so the inflated view is cached and reused. Showing it
     * also shows the network error toast; hiding it shows no toast.
     */
    public void setErrorView(boolean isError) {
        if (errorView == null) {
            ViewStub loadingStub = (ViewStub) getViewById(R.id.error_viewstub);
            errorView = loadingStub.inflate();
        }
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorClick();
            }
        });
        if (isError) {
            ToastShort(getString(R.string.net_error_tip));
        }
        errorView.setVisibility(isError ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the error overlay and shows loading. With no address there is nothing to reload, so
     * the loading overlay is hidden again after 1000 ms; otherwise the current page reloads.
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
     * Inflates the loading stub on first use and keeps its frame animation. The animation starts
     * and stops together with the overlay's visibility, so it does not run while hidden.
     */
    public void setLoadingView(boolean isShow) {
        if (loadingView == null) {
            ViewStub victViewStub = (ViewStub) getViewById(R.id.loading_viewstub);
            loadingView = victViewStub.inflate();
            ImageView loading_iv = (ImageView) loadingView.findViewById(R.id.loadgif_iv);
            loading_iv.setImageResource(R.drawable.anim_h5_load);
            animationDrawable = (AnimationDrawable) loading_iv.getDrawable();
        }
        if (isShow) {
            animationDrawable.start();
            loadingView.setVisibility(View.VISIBLE);
        } else {
            animationDrawable.stop();
            loadingView.setVisibility(View.GONE);
        }
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Records the address of each finished page, including the result of redirects, so retries
         * and reloads target what is actually shown.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            SignWebFragment.this.url = url;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            //这个方法在每个请求被执行时被调用。这是了解Web视图请求的粒度内容,但没有任何的执行细节,
            // 我们可以在这个回调过滤我们自己想要的url
        }

        /**
         * Checks run in this order: links ending in .mp4 open in an external video player;
         * telephony and messaging schemes go to the system; mailto becomes a send intent; any
         * other non-http scheme is parsed as an intent URI. Addresses starting with "http" (this
         * includes https) keep the default in-view handling.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.endsWith(".mp4")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "video/*");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                return true;
            }

            if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("smsto:")
                    || url.startsWith("mms:") || url.startsWith("mmsto:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                return true;
            }
            // The mailto fields (recipient, subject, cc and body) are copied into an ACTION_SEND
            // intent typed text/html. It is started through the fragment, not the view's context.
            if (url.startsWith("mailto:")) {
                MailTo mailTo = MailTo.parse(url);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/html");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
                intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
                intent.putExtra(Intent.EXTRA_CC, new String[]{mailTo.getCc()});
                intent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
                startActivity(intent);
                return true;
            }
            if (!url.startsWith("http")) {
                try {
                    // Parses intent: style URIs. Clearing the component and selector and adding
                    // CATEGORY_BROWSABLE means the intent is resolved only by implicit matching
                    // against activities that accept browsable links. If parsing or starting
                    // fails, the exception is printed and default handling applies.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    view.getContext().startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Progress 100 hides the loading overlay only on the first load. Later loads, such as reloads,
     * leave the overlay as it is.
     */
    public class MyWebChromeClient extends WebChromeClient {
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
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url,
                                           boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }
    }

    public class WebAppInterface {
        @JavascriptInterface
        public void doAction(final int action, final String actionValue) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("action=" + action + "  " + actionValue);
                    try {
                        switch (action) {
                            case 1:
                                //跳转到app内的某个页面
                                try {
                                    // An unknown class name throws here and is caught by the inner
                                    // catch. The host check reads the URL currently shown in the
                                    // web view, not anything the page passed in.
                                    Class clazz = Class.forName(actionValue);
                                    // only the app's own pages may open its screens
                                    if (HttpParamUtils.isAppHost(agentWeb.getWebCreator().getWebView().getUrl())) {
                                        startActivity(clazz);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;

                            case 2:
                                //复制文案
                                ClipboardManager cm = (ClipboardManager) mActivity
                                        .getSystemService(Context.CLIPBOARD_SERVICE);
                                // 将文本内容放到系统剪贴板里。
                                cm.setText(actionValue);
                                ToastUtils.toastCustomMessage(getString(R.string.copy_success));
                                break;

                            case 24:
                                //打开网页
                                final GoWebBean goWebBean = GsonUtils.fromJson(actionValue, GoWebBean.class);
                                if (goWebBean != null) {
                                    if (goWebBean.getIslogin() == 1 && HttpParamUtils.isAppHost(goWebBean.getUrl())) {
                                        Utils.gotoNoHeaderWebActivity(mActivity, goWebBean.getUrl() + "?b=" + HttpParamUtils.initCommonParam(mActivity) + goWebBean.getParamstr(), false);
                                    } else {
                                        Utils.gotoNoHeaderWebActivity(mActivity, goWebBean.getUrl(), false);
                                    }
                                }
                                break;

                            case 27:
                                //红包时间弹框
                                new RedTimeDialog(mActivity, actionValue).createDialog().show();
                                break;

                            case 32:
                                //签到奖励弹框
                                TaskSignBean taskSignBean = GsonUtils.fromJson(actionValue, TaskSignBean.class);
                                if (taskSignBean != null) {
                                    SignRewardDialog rewardDialog = new SignRewardDialog(mActivity, taskSignBean);
                                    // Clears the showing flag whenever the dialog reports back,
                                    // and reloads the page only when it asks for a refresh.
                                    rewardDialog.setOnRefreshListener(new SignRewardDialog.OnRefreshListener() {
                                        @Override
                                        public void doRefresh(boolean isRefresh) {
                                            signDialogShow = false;
                                            if (isRefresh) {
                                                agentWeb.getUrlLoader().reload();
                                            }
                                        }
                                    });
                                    rewardDialog.createDialog().show();
                                    // The flag is set after show(), so it is true while the dialog
                                    // is displayed.
                                    signDialogShow = true;
                                }
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void commonVideoAd(int action, String serverCallBack, String jsCallBackParam) {
            vCallBackUrl = serverCallBack;
            jsCallBack = jsCallBackParam;
            videoType = 9;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCsjVideoAd();
                }
            });
        }

        @JavascriptInterface
        public void taskReward(final String turnTableRewardJson) {
            LogUtil.e("刮刮卡=" + turnTableRewardJson);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (turnTableRewardJson == null) {
                        return;
                    }
                    try {
                        LogUtil.e("taskReward()====" + turnTableRewardJson);
                        TurnTableRewardBean turnTableReward = GsonUtils.fromJson(turnTableRewardJson, TurnTableRewardBean.class);
                        TaskRewardDialog turnTableRewardDialog = new TaskRewardDialog(mActivity, turnTableReward, 1).createDialog();
                        turnTableRewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                LogUtil.e("奖励弹框关闭了====");
                                try {
                                    agentWeb.getJsAccessEntrace().callJs("javascript:loadPage()");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        turnTableRewardDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    protected void onUserVisible() {

    }

    /**
     * Each download the page starts opens a dialog with the request details and the content length
     * formatted as readable text by Formatter.formatFileSize.
     */
    DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            new DownloadDialog(mActivity, url, userAgent, contentDisposition, mimetype, Formatter.formatFileSize(mActivity, contentLength)).createDialog().show();
        }
    };

    /**
     * Skips the request when there is no activity. Only a response with status 1 shows the dialog,
     * and any refresh report from that dialog posts event type 1, which onEvent turns into a page
     * reload whatever the isRefresh value is.
     */
    public void getHalfHourInvite() {
        if (mActivity == null) {
            return;
        }
        OkNetUtils.getBasePostRequest(mActivity, "http://api.task.example/index.php/Task/popup")
                .execute(new NormalTypeCallback<TaskSignBean>(TaskSignBean.class) {
                    @Override
                    public void onSuccess(Response<TaskSignBean> response) {
                        TaskSignBean signBean = response.body();
                        if (signBean == null || signBean.getStatus() != 1) {
                            return;
                        }
                        SignRewardDialog halfHourInviteDialog = new SignRewardDialog(mActivity, signBean);
                        halfHourInviteDialog.setOnRefreshListener(new SignRewardDialog.OnRefreshListener() {
                            @Override
                            public void doRefresh(boolean isRefresh) {
                                EventBus.getDefault().post(new EventTypeInfo(1));
                            }
                        });
                        halfHourInviteDialog.createDialog().show();
                    }
                });
    }

    /**
     * 页面未在加载时重新加载webview
     */
    public void refreshWeb() {
        // A visible loading overlay means a load is still in progress, so the reload happens only
        // when the overlay is gone. Any exception is printed and ignored.
        try {
            if (mActivity == null) {
                return;
            }
            if (agentWeb != null) {
                if (loadingView.getVisibility() == View.GONE) {
                    LogUtil.e("signweb刷新中");
                    agentWeb.getUrlLoader().reload();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        // Lets the web view pause and resume its work in step with the fragment.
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
        // Destroys the web view before the fragment's view hierarchy is torn down.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }

    /**
     * Posts to the stored server callback address. Only a non-null body with status 1 and a
     * non-empty script callback goes on: it posts event type 1, runs the script and clears both
     * fields. In every other case the fields keep their values.
     */
    private void commonCallback() {
        OkNetUtils.getBasePostRequest(mActivity, vCallBackUrl)
                .execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
                    @Override
                    public void onSuccess(Response<NormalCallBack> response) {
                        try {
                            NormalCallBack normalCallBack = response.body();
                            if (normalCallBack == null) {
                                return;
                            }
                            if (normalCallBack.getStatus() != 1) {
                                return;
                            }
                            if (jsCallBack == null) {
                                return;
                            }
                            if (TextUtils.isEmpty(jsCallBack)) {
                                return;
                            }
                            EventBus.getDefault().post(new EventTypeInfo(1));
                            agentWeb.getJsAccessEntrace().callJs(jsCallBack);
                            SignWebFragment.this.vCallBackUrl = "";
                            SignWebFragment.this.jsCallBack = "";

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends adTimes as the times parameter, and calls the page's reover function on status 1.
     */
    private void ttExtraReward() {
        OkNetUtils.getBasePostRequest(mActivity, "http://api.task.example/index.php/Zhuanpan/additReward")
                .params("times", adTimes)
                .execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
                    @Override
                    public void onSuccess(Response<NormalCallBack> response) {
                        NormalCallBack normalCallBack = response.body();
                        if (normalCallBack == null) {
                            return;
                        }
                        if (normalCallBack.getStatus() != 1) {
                            return;
                        }
                        agentWeb.getJsAccessEntrace().callJs("javascript:reover()");
                    }
                });
    }

    /**
     * On status 1, the bottle count is written into the script. For example, a count of 3 gives
     * "javascript:changeBot(3)".
     */
    private void inviteEnergy() {
        OkNetUtils.getBasePostRequest(mActivity, "http://api.task.example/index.php/jsp/getbottle")
                .execute(new NormalTypeCallback<InviteEnergyBean>(InviteEnergyBean.class) {
                    @Override
                    public void onSuccess(Response<InviteEnergyBean> response) {
                        InviteEnergyBean energyBean = response.body();
                        if (energyBean == null) {
                            return;
                        }
                        if (energyBean.getStatus() != 1) {
                            return;
                        }
                        agentWeb.getJsAccessEntrace().callJs(String.format("javascript:changeBot(%s)", energyBean.getBottlenum()));
                    }
                });
    }

    /**
     * Same pattern as inviteEnergy. For example, a number of 2 becomes "javascript:changeLuck(2)".
     */
    private void inviteDrawNum() {
        OkNetUtils.getBasePostRequest(mActivity, "http://api.task.example/index.php/jsp/getnumber")
                .execute(new NormalTypeCallback<InviteDrawNumBean>(InviteDrawNumBean.class) {
                    @Override
                    public void onSuccess(Response<InviteDrawNumBean> response) {
                        InviteDrawNumBean drawNumBean = response.body();
                        if (drawNumBean == null) {
                            return;
                        }
                        if (drawNumBean.getStatus() != 1) {
                            return;
                        }
                        agentWeb.getJsAccessEntrace().callJs(String.format("javascript:changeLuck(%s)", drawNumBean.getNumber()));
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On status 1, the whole bean is serialized to JSON and passed as a single-quoted string
     * argument to the page's jhGetbeinum function.
     */
    private void getAnswerDoubleCard() {
        OkNetUtils.getBasePostRequest(mActivity, "http://api.task.example/index.php/Wenda/getBeiCard")
                .execute(new NormalTypeCallback<GetAnswerDoubleCardBean>(GetAnswerDoubleCardBean.class) {
                    @Override
                    public void onSuccess(Response<GetAnswerDoubleCardBean> response) {
                        GetAnswerDoubleCardBean answerDoubleCardBean = response.body();
                        if (answerDoubleCardBean == null) {
                            return;
                        }
                        if (answerDoubleCardBean.getStatus() != 1) {
                            return;
                        }
                        agentWeb.getJsAccessEntrace().callJs(String.format("javascript:jhGetbeinum('%s')", GsonUtils.toJson(answerDoubleCardBean)));
                    }
                });
    }

    /**
     * Same pattern as getAnswerDoubleCard, but passes the answer card bean to jhGetanswer.
     */
    private void getAnswerWenCard() {
        OkNetUtils.getBasePostRequest(mActivity, "http://api.task.example/index.php/Wenda/getWendaCard")
                .execute(new NormalTypeCallback<GetAnswerCardBean>(GetAnswerCardBean.class) {
                    @Override
                    public void onSuccess(Response<GetAnswerCardBean> response) {
                        GetAnswerCardBean answerCardBean = response.body();
                        if (answerCardBean == null) {
                            return;
                        }
                        if (answerCardBean.getStatus() != 1) {
                            return;
                        }
                        agentWeb.getJsAccessEntrace().callJs(String.format("javascript:jhGetanswer('%s')", GsonUtils.toJson(answerCardBean)));
                    }
                });
    }

    /**
     * Sends reviveId as logid. On status 1, the response bean is serialized and passed to the
     * page's jhrevive function.
     */
    private void answerRevive() {
        OkNetUtils.getBasePostRequest(mActivity, "http://api.task.example/index.php/Wenda/fuhuo")
                .params("logid", reviveId)
                .execute(new NormalTypeCallback<AnswerReviveBean>(AnswerReviveBean.class) {
                    @Override
                    public void onSuccess(Response<AnswerReviveBean> response) {
                        AnswerReviveBean answerReviveBean = response.body();
                        if (answerReviveBean == null) {
                            return;
                        }
                        if (answerReviveBean.getStatus() != 1) {
                            return;
                        }

                        agentWeb.getJsAccessEntrace().callJs(String.format("javascript:jhrevive('%s')", GsonUtils.toJson(answerReviveBean)));
                    }
                });
    }

    /**
     * Reports the given log id; the response body is not read.
     */
    private void answerFinish(int logId) {
        OkNetUtils.getBasePostRequest(mActivity, "http://api.task.example/index.php/Wenda/getReward")
                .params("logid", logId)
                .execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
                    @Override
                    public void onSuccess(Response<NormalCallBack> response) {
                    }
                });
    }

    /**
     * Sends reviveId as the level parameter. Status 1 calls the page's getreward function, and the
     * server message is toasted for any non-null body, whether or not it succeeded.
     */
    private void receiveQaLevelReward() {
        OkNetUtils.getBasePostRequest(mActivity, "http://api.task.example/index.php/wenda/bonus")
                .params("level", reviveId)
                .execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
                    @Override
                    public void onSuccess(Response<NormalCallBack> response) {
                        NormalCallBack normalCallBack = response.body();
                        if (normalCallBack == null) {
                            return;
                        }

                        if (normalCallBack.getStatus() == 1) {
                            agentWeb.getJsAccessEntrace().callJs("javascript:getreward()");
                        }
                        ToastShort(normalCallBack.getMsg());
                    }
                });
    }

    /**
     * Sent as the times parameter by ttExtraReward.
     */
    private int adTimes;
    /**
     * Picks the branch in videoCloseCallback. commonVideoAd sets it to 9.
     */
    private int videoType;
    /**
     * Sent as logid by answerRevive and as level by receiveQaLevelReward.
     */
    private int reviveId;

    /**
     * Values 1 to 8 each start one server request, except 4, which only calls the page's
     * refreshcard function. Value 9 passes back to the server when a callback address is stored;
     * otherwise it runs the stored script directly. For example, commonVideoAd(any, "",
     * "javascript:f()") ends here by running f() and clearing both fields. Any other value does
     * nothing.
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
                //回传后台
                if (!TextUtils.isEmpty(vCallBackUrl)) {
                    commonCallback();
                } else {
                    //本地js回调
                    if (!TextUtils.isEmpty(jsCallBack)) {
                        // The local path clears the fields right away because there is no server
                        // response to wait for.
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

    /**
     * Called on the UI thread from commonVideoAd; it shows the ad for the fragment's activity.
     */
    private void showCsjVideoAd() {
        showVideoAdNew(mActivity);
    }

    /**
     * Only videoClose acts; the other listener methods are empty. So the reward branch runs when
     * the ad closes, whether or not videoReward fired. Errors while setting up or showing the ad
     * are printed and ignored.
     */
    public void showVideoAdNew(Activity activity) {
        try {

            ShowVideoUtil showVideoUtil = new ShowVideoUtil(activity, 6);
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
                public void videoComplete() {

                }

                @Override
                public void videoReward() {
                }

                @Override
                public void videoClose() {
                    LogUtil.e("ttvideoClose");
                    videoCloseCallback();
                }
            });
            showVideoUtil.showVideoAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
