/*
 * Shows a web page in an activity whose address, title and header options come from Intent extras,
 * normally built by createIntent. onCreate inflates the layout, calls initViews to wire the header
 * buttons and configure the WebView with its clients, settings and three JavaScript bridges, then
 * calls initData to apply the title and button visibility and load the page. onResume can post a
 * delayed RefreshRunnable and registers a TimedTask named "ScreenshotTaskBean" when the intent
 * carries one, and onStop removes it under that same name. onNewIntent swaps in the new intent and
 * reruns initData, and onDestroy detaches and destroys the WebView.
 */
package com.obrevel.sdk.webview;

import sdkcore.framework.internal.app.AppContext;
import sdkcore.framework.internal.app.SdkManager;
import sdkcore.framework.internal.base.BaseActivity;
import sdkcore.framework.internal.task.TimedTask;
import sdkcore.framework.internal.util.CommonUtils;
import sdkcore.framework.internal.web.AndroidJsInterface;
import sdkcore.framework.internal.web.BalanceJsInterface;
import sdkcore.framework.internal.web.ProgressWebChromeClient;
import sdkcore.framework.internal.web.RefreshRunnable;
import sdkcore.framework.internal.web.ScreenshotTaskCallback;
import sdkcore.framework.internal.web.SdkWebViewClient;
import sdkcore.framework.internal.web.UserIdJsInterface;
import sdkcore.framework.internal.web.WebDownloadListener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.cpl_task.ScreenshotTaskBean;

public class MyWebview extends BaseActivity implements View.OnClickListener {

 
    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;
    public String url;
    public String title;
    public View rootView;
    public View headLayout;
    public ImageView backButton,refreshButton,finishButton;

	/**
	 * Must run after setContentView, since every lookup goes through findViewById on the inflated
	 * layout; it also sets the webView field that loadUrl, onBackPressed, onClick and onDestroy
	 * rely on.
	 */
	public void initViews() {
		refreshButton = (ImageView) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.maintab_activity_head_middle);
		finishButton = (ImageView)findViewById(R.id.btn_finish);
		finishButton.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.maintab_activity_head_left_btn);
		backButton.setOnClickListener(this);
		webView = (WebView)findViewById(R.id.wv);
		progressBar = (ProgressBar) findViewById(R.id.pb);
		// These locals refer to the same objects as the fields and only shorten the configuration
		// calls below.
		WebView webView = this.webView;
        ProgressBar pb = this.progressBar;
		webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        webView.setDownloadListener(new WebDownloadListener(this));
        webView.setWebChromeClient(new ProgressWebChromeClient(this, pb));
        webView.setWebViewClient(new SdkWebViewClient());
        // setAcceptThirdPartyCookies exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        // If any setting throws, it is reported through SdkManager and initViews carries on, so
        // the JavaScript bridges below are still added.
        try {
             WebSettings settings = webView.getSettings();
             settings.setAllowFileAccess(true);
             settings.setJavaScriptEnabled(true);
             settings.setDatabaseEnabled(true);
             settings.setDomStorageEnabled(true);
             settings.setJavaScriptCanOpenWindowsAutomatically(true);
             // LOAD_NO_CACHE makes every load fetch from the network instead of the HTTP cache.
             settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
             settings.setUseWideViewPort(true);
             settings.setLoadWithOverviewMode(true);
             settings.setAppCacheEnabled(true);
            if (Build.VERSION.SDK_INT >= 21) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        } catch (Exception e) {
        	SdkManager.reportException(e);
        }
        // Each object is exposed to page scripts as a global under the given name, for example
        // window.android.
        this.webView.addJavascriptInterface(new UserIdJsInterface(), "getUserId");
        this.webView.addJavascriptInterface(new BalanceJsInterface(this), "setBalance");
        this.webView.addJavascriptInterface(new AndroidJsInterface(this), "android");
	}

	@Override
	public void onResume() {
		super.onResume();

		// The refresh only runs while the flag is set; it is posted on the app handler to run 1500
		// ms later.
		if (WEBVIEWREFRESH) {
			((AppContext) SdkManager.appContext).getHandler().postDelayed(new RefreshRunnable(this), 1500L);
		}

		// Read again on every resume so that an intent swapped in by onNewIntent is picked up.
		loadScreenshotTask();

		if (screenshotTask != null) {
			// The name "ScreenshotTaskBean" is the key onStop passes to removeTask, so each resume
			// adds the task and the next stop removes it.
			TimedTask task = new TimedTask("ScreenshotTaskBean", 30L, new ScreenshotTaskCallback(this));
			SdkManager.addTask(task);
		}

	}

	public boolean WEBVIEWREFRESH;

	/**
	 * Passes null for title and summary, so initData keeps the layout's title text.
	 */
	public static Intent createIntent(Context context, String url, String type) {
		return createIntent(context, null, url, type, null);
	}

	/**
	 * The keys written here are the ones getUrl and initData read back; hideBackBtn is not set, so
	 * it defaults to false unless the caller adds it.
	 */
	public static Intent createIntent(Context context, String title, String url, String type, String summary) {
		Intent intent = new Intent(context, MyWebview.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("type", type);
		intent.putExtra("summary", summary);
		return intent;
	}

	// 隐藏返回按钮时，拦截所有按键事件，当前页禁止按返回键
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning false without calling super drops every key event, not just back, for as long
		// as the current intent carries the flag.
		if (getIntent().getBooleanExtra("hideBackBtn", false)) {
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	public String getUrl() {
		return getIntent().getStringExtra("url");
	}

	public ScreenshotTaskBean screenshotTask;// 截图任务

	/**
	 * Any failure, such as null extras or a value of another type, is swallowed and leaves
	 * screenshotTask at its previous value.
	 */
	public void loadScreenshotTask() {
		try {
			screenshotTask = (ScreenshotTaskBean) getIntent().getExtras().getSerializable("ScreenshotTaskBean");
		} catch (Exception e) {
		}
	}

	public void loadUrl() {
		url = getUrl();
		// With no url extra nothing is loaded and the WebView keeps whatever it showed before.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	public void initData() {
		title = getIntent().getStringExtra("title");
		// An empty or missing title leaves the previous text in place, so after onNewIntent the
		// old title can remain.
		if (!CommonUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		final String type = getIntent().getStringExtra("type");
		// Hiding both buttons, together with dispatchKeyEvent, removes every in-page way to leave
		// the screen.
		if (getIntent().getBooleanExtra("hideBackBtn", false)) {
			backButton.setVisibility(View.GONE);
			finishButton.setVisibility(View.GONE);
		} else {
			backButton.setVisibility(View.VISIBLE);
			finishButton.setVisibility(View.VISIBLE);
		}
		final String summary = getIntent().getStringExtra("summary");

		loadUrl();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picked file reaches the waiting chooser callback as a one-element array, or null
		// when cancelled or when no data came back. The callback is then cleared so a later result
		// cannot deliver twice.
		if (requestCode == 180929) {
			Uri result = data != null && resultCode == RESULT_OK ? data.getData() : null;
			if (CommonUtils.fileChooserCallback != null) {
				CommonUtils.fileChooserCallback.onReceiveValue(result != null ? new Uri[] { result } : null);
				CommonUtils.fileChooserCallback = null;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back first walks the WebView's history and closes the activity only when there is no
		// earlier page.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_finish) {
			finish();
		} else if (id == R.id.maintab_activity_head_left_btn) {
			onBackPressed();
		} else if (id == R.id.btn_refresh) {
			webView.reload();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.setStatusBarColor(this, R.color.pure_white);
        CommonUtils.setStatusBarLightMode(this, true);
        // The inflated root is kept in rootView; initViews then searches it for the header and web
        // views.
        rootView = View.inflate(this, R.layout.obrevel_mywebview, null);
		 setContentView(rootView);
		 initViews();
		 headLayout = this.findViewById(R.id.head_lay);
		 // Top padding equal to the status bar height keeps the header below the status bar.
		 headLayout.setPadding(0, CommonUtils.getStatusBarHeight(), 0, 0);
		// initData uses titleView, backButton and webView, so it must follow initViews.
		initData();
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the WebView from its parent before destroy detaches it from the view tree.
		if (webView != null) {
			((ViewGroup)webView.getParent()).removeAllViews();
			webView.destroy();
		}
	}

	@Override
	public void onNewIntent(Intent data) {
		super.onNewIntent(data);
		// setIntent makes the later getIntent calls in initData, getUrl and loadScreenshotTask see
		// the new extras.
		setIntent(data);
		WEBVIEWREFRESH = false;
		initData();
	}

	@Override
	public void onStop() {
		super.onStop();

		// Pairs with the task added in onResume.
		SdkManager.removeTask("ScreenshotTaskBean");// 移除该任务
	}

}
