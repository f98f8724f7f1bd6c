/*
 * Shows a web task page whose URL is fetched from the apitask/douyin endpoint. initView must call
 * initWebViewSetting before getH5Url, because the fetch callback uses the webview and the error
 * layout that it assigns. If the fetch yields a usable URL, the error layout is hidden and the
 * page loads. An empty URL or a failed request shows the error layout, and tapping it retries.
 * Page scripts reach two methods through the "flssdk" bridge, both of which start intents.
 * File-chooser requests from the page are held in uploadFile or uploadFiles until onActivityResult
 * answers them. The back key and the back icon step through web history before closing.
 */
package com.miberen.bbdb.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.room.basemodel.baseutils.StatusBarUtils;
import com.room.basemodel.callback.NormalTypeCallback;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.miberen.bbdb.R;
import com.miberen.bbdb.model.DouyinAdBean;
import com.miberen.bbdb.util.DataUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.StringUtilMy;

public class DouyinAdWebActivity extends BaseActivity {

    private WebView webview;
    private View ll_error_page_layout;
    private ProgressBar progressBar;
    private TextView tv_activity_title;
    private String title = "抖音任务";
    /**
     * Pending single-file callback from the openFileChooser variants. It is cleared once answered.
     */
    private ValueCallback<Uri> uploadFile;
    /**
     * Pending multi-file callback from onShowFileChooser. It is cleared once answered.
     */
    private ValueCallback<Uri[]> uploadFiles;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarFullTransparent();
        initStatusBar();
        setSwipeBackEnable(false);
        initViewTitleBar();
        initWebViewSetting();
        getH5Url();
    }

    private void initStatusBar() {
        try {
            StatusBarUtils.statusBarLightMode(mContext);
            // The status bar is made fully transparent, so a spacer view is sized to the status
            // bar height to keep content from sitting under it.
            int statusHeight = getStatusHeight(mContext);
            View statusBarView = getViewById(R.id.statusbar_view);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            layoutParams.height = statusHeight;
            statusBarView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the page address. DataUtil.getDouyinUrl receives the response body exactly as it
     * arrived, and StringUtilMy.stringAvalable decides whether the result is usable.
     */
    private void getH5Url() {

        OkNetUtils.getBasePostRequest(this, "http://api.example/index.php/apitask/douyin").execute(new NormalTypeCallback<DouyinAdBean>(DouyinAdBean.class) {
            @Override
            public void onSuccess(Response<DouyinAdBean> response) {
                try {
                    DouyinAdBean douyinAdBean = response.body();
                    String douyinUrl = DataUtil.getDouyinUrl(douyinAdBean);
                    if (StringUtilMy.stringAvalable(douyinUrl)) {
                        ll_error_page_layout.setVisibility(View.GONE);
                        webview.loadUrl(douyinUrl);
                    } else {
                        ll_error_page_layout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<DouyinAdBean> response) {
                super.onError(response);
                ll_error_page_layout.setVisibility(View.VISIBLE);
            }
        });
    }

    public void initViewTitleBar() {
        ViewGroup rlTitleBar = (ViewGroup) getViewById(R.id.rl_bg);
        rlTitleBar.setBackgroundColor(getResources().getColor(R.color.light_red));
        tv_activity_title = (TextView) getViewById(R.id.tv_activity_title);
        tv_activity_title.setTextColor(getResources().getColor(R.color.white));
        tv_activity_title.setVisibility(View.VISIBLE);
        tv_activity_title.setText(title + "");
        // The close icon always finishes at once, while the back icon below goes back in web
        // history first.
        View iv_close = findViewById(R.id.iv_close);
        iv_close.setVisibility(View.VISIBLE);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        View vback_view = findViewById(R.id.iv_back);
        vback_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (webview.canGoBack()) {
                        webview.goBack();
                    } else {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initWebViewSetting() {
        ll_error_page_layout = findViewById(R.id.ll_error_page_layout);
        webview = ((WebView) findViewById(R.id.webview_x5));
        progressBar = (ProgressBar) findViewById(R.id.pb_progress_x5);
        // Progress values from onProgressChanged are percentages, so the maximum is 100.
        progressBar.setMax(100);

        // Tapping the error page hides it and repeats the URL request.
        ll_error_page_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_error_page_layout.setVisibility(View.GONE);
                getH5Url();
            }
        });
        WebSettings webSettings = webview.getSettings();
        // JavaScript must be on for the "flssdk" bridge to be callable from the page.
        webSettings.setJavaScriptEnabled(true);//设置支持js
        webSettings.setDefaultTextEncodingName("UTF-8");
        // LOAD_NO_CACHE makes each load fetch fresh content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(false);//关闭内置缩放控件
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webSettings.setSupportZoom(false);//设置不支持缩放
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);//开启DOM storage API 功能
        webSettings.setLoadsImagesAutomatically(true);//自动加载图片
        // Exposes JavascriptInterfaceImpl to page scripts as the global "flssdk". Only its
        // @JavascriptInterface methods are callable.
        webview.addJavascriptInterface(new DouyinAdWebActivity.JavascriptInterfaceImpl(), "flssdk");
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // The bar is hidden once loading reaches 100 and shown again for any lower value.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            // The two openFileChooser variants deliver a single Uri. Each stores its callback and
            // opens the same picker as onShowFileChooser.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadFiles = filePathCallback;
                openFileChooseProcess();
                // Returning true tells the WebView this activity will answer filePathCallback
                // itself, which onActivityResult does.
                return true;
            }
        });
        webview.setWebViewClient(new MyWebViewClient());
    }

    private void openFileChooseProcess() {
        // Opens a system chooser for any openable content of any type. Request code 0 must match
        // the check in onActivityResult.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "test"), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK, whichever callback is pending receives the picked Uri, or null when no
        // data came back. It is then cleared so a later chooser request can be stored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                if (null != uploadFile) {
                    Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                    uploadFile.onReceiveValue(result);
                    uploadFile = null;
                }
                if (null != uploadFiles) {
                    Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                    // Only one Uri is read from the result, so the array callback always gets a
                    // single element.
                    uploadFiles.onReceiveValue(new Uri[]{result});
                    uploadFiles = null;
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (null != uploadFile) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (null != uploadFiles) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key consumes the event while web history remains. Otherwise the activity
            // finishes and the event still goes to super.
            if (webview.canGoBack()) {
                webview.goBack();
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webview != null) {
            // Destroying the WebView releases its resources along with the activity.
            webview.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_zqlm;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https links load in this same WebView. Returning true means links with any
            // other scheme are not loaded anywhere.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    public class JavascriptInterfaceImpl {
        @JavascriptInterface
        public void lanuchMiniProgram(String path) {
            // An empty path is ignored. Otherwise the path becomes the intent's data with the
            // BROWSABLE category and no component or selector, so it resolves only to apps that
            // accept that URI as a link. A failure to start, such as no matching app, is printed.
            if (path.length() != 0) {
                Intent launchIntent = new Intent();
                launchIntent.setData(Uri.parse("" + path));
                launchIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                launchIntent.setComponent(null);
                launchIntent.setSelector(null);
                try {
                    startActivity(launchIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void openBrowser(final String url) {

            // Intent handling is posted to the UI thread. Empty or null URLs return without doing
            // anything.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        Uri browserUri = Uri.parse(url);
                        Intent webIntent = new Intent("android.intent.action.VIEW", browserUri);
                        webIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        webIntent.setComponent(null);
                        webIntent.setSelector(null);
                        // NEW_TASK opens the target in its own task.
                        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(webIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


}
