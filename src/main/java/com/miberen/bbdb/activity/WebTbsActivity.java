/*
 * Shows a web page in an X5 WebView for a timed trial task and reports how long the user stayed
 * when the page closes. initView reads the url, title, task id, required play time and earlier
 * accumulated time from the launching Intent, then builds the title bar and configures the
 * WebView. A one-second Timer runs between onResume and onStop and adds to timePlayed until it
 * reaches playTime. The close icon, the back icon and the back key with no web history all go
 * through showView. showView compares doTimeLast + timePlayed with playTime and then either
 * finishes with a result or asks for confirmation. File-chooser callbacks from the page are kept
 * in fields and answered in onActivityResult.
 */
package com.miberen.bbdb.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldevo.walkmodule.weight.DialogWeight;
import com.room.basemodel.baseutils.StatusBarUtils;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.miberen.bbdb.constant.Constants;
import com.miberen.bbdb.R;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.StringUtilMy;

import java.util.Timer;
import java.util.TimerTask;

public class WebTbsActivity extends BaseActivity {

    private WebView webview;
    private TextView tv_activity_title;
    private ProgressBar progressBar;
    /**
     * Request code for the image picker; onActivityResult only handles this value.
     */
    private static final int FILE_SELECT_CODE = 0;
    private String url = "";
    private String title = "";
    /**
     * -1 when the Intent has no "id" extra; it is sent back unchanged by returnResult.
     */
    private int task_id;
    private int playTime = 10;//试玩最短时长
    private int doTimeLast = 0;   // 之前试玩已经累计跑了 多长时间 s
    /**
     * Seconds are counted only while the timer runs, which is between onResume and onStop.
     */
    private int timePlayed = 0;   // 本次试玩累计跑了 多长时间 s
    /**
     * Replaced on each startTimer call; null means no timer is running.
     */
    Timer timer = null;
    /**
     * Overlay shown in place of the WebView after a load error.
     */
    private View ll_error_page_layout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webtbs;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarFullTransparent();
        initStatusBar();
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        task_id = intent.getIntExtra("id", -1);
        // The default of 10 matches the field initializer, so playTime stays 10 when the extra is
        // absent.
        playTime = intent.getIntExtra("play_time", 10);
        // Seconds from earlier sessions; showView adds them to timePlayed before comparing with
        // playTime.
        doTimeLast = intent.getIntExtra("do_time", 0);
        LogUtil.e("Url=" + url + "   doTimeLast=" + doTimeLast);
        // The title bar shows title, so this call must come after the extras are read.
        initViewTitleBar();
        initViewAndEvent();
    }


    /**
     * 初始化状态栏
     */
    private void initStatusBar() {
        // Sizes the placeholder view under the transparent status bar to the status bar height so
        // the content starts below it. The cast requires its parent to be a LinearLayout, and any
        // exception is only printed.
        try {
            StatusBarUtils.statusBarLightMode(mContext);
            int statusHeight = getStatusHeight(mContext);
            View statusbar_view = (View) getViewById(R.id.statusbar_view);
            LinearLayout.LayoutParams mLLParams = (LinearLayout.LayoutParams) statusbar_view.getLayoutParams();
            mLLParams.height = statusHeight;
            statusbar_view.setLayoutParams(mLLParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置标题栏
     */
    public void initViewTitleBar() {
        ViewGroup mRlBg = (ViewGroup) getViewById(R.id.rl_bg);
        mRlBg.setBackgroundColor(getResources().getColor(R.color.title_red));
        tv_activity_title = (TextView) getViewById(R.id.tv_activity_title);
        tv_activity_title.setTextColor(getResources().getColor(R.color.white));
        tv_activity_title.setVisibility(View.VISIBLE);
        tv_activity_title.setText("" + title);
        View iv_close = (View) findViewById(R.id.iv_close);
        iv_close.setVisibility(View.VISIBLE);
        // Close does not finish directly; it goes through showView so the play-time check applies.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showView();
            }
        });
        View iv_back = (View) findViewById(R.id.iv_back);
        // Back first steps back through web history and leaves through showView only when there is
        // none.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (webview.canGoBack()) {
                        webview.goBack();
                    } else {
                        showView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化 X5 WebView 的设置与各类回调，并加载传入的 url
     */
    public void initViewAndEvent() {
        try {
            ll_error_page_layout = findViewById(R.id.ll_error_page_layout);
            webview = (WebView) findViewById(R.id.webview_x5);
            progressBar = (ProgressBar) findViewById(R.id.pb_progress_x5);
            // onProgressChanged reports values from 0 to 100, so a max of 100 uses them directly.
            progressBar.setMax(100);
            WebSettings settings = webview.getSettings();
            settings.setJavaScriptEnabled(true);
            //设置 可以通过JavaScript  打开窗口
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSavePassword(true);
            settings.setSaveFormData(true);
            settings.setGeolocationEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setAllowContentAccess(true);
            settings.setAllowFileAccess(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
            }
            //隐藏缩放按钮
            settings.setBuiltInZoomControls(false);
            settings.setSupportZoom(false);
            // 隐藏原生的缩放控件
            settings.setDisplayZoomControls(false);
            // createInstance has to run before the getInstance call on the next line.
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
            webview.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView webView, int i) {
                    super.onProgressChanged(webView, i);
                    progressBar.setProgress(i);
                    // The bar hides at 100 and shows again for any lower value, so a new
                    // navigation makes it visible.
                    if (i >= 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                    LogUtil.e("1111openFileChooser");
                    WebTbsActivity.this.mUploadMessage = uploadMsg;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    WebTbsActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_SELECT_CODE);
                }

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    // A callback still pending from an earlier chooser is answered with null
                    // before it is replaced, so the page is not left waiting on it.
                    if (WebTbsActivity.this.mUploadMessageArray != null) {
                        WebTbsActivity.this.mUploadMessageArray.onReceiveValue(null);
                    }
                    WebTbsActivity.this.mUploadMessageArray = filePathCallback;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    WebTbsActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_SELECT_CODE);
                    // Returning true means the result will be delivered later through
                    // filePathCallback.
                    return true;
                }
            });
            // MyWebViewClient keeps http and https navigation in this WebView and switches to the
            // error overlay on load errors.
            webview.setWebViewClient(new MyWebViewClient());
            webview.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // On key down, back steps through history and consumes the event. Otherwise
                    // false lets the activity's onKeyDown handle it, which leads to showView.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (webview.canGoBack()) {
                                webview.goBack();
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
            webview.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                    // Downloads are only logged; nothing is fetched.
                    Log.e("aaa", "ssssss=" + s);
                }
            });
            // The page loads only when url passes stringAvalable; otherwise nothing is loaded.
            if (StringUtilMy.stringAvalable(url))
                webview.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the WebView for the error overlay; tapping the overlay calls hideErrorPage, which
     * reloads.
     */
    private void showErrorPage() {
        ll_error_page_layout.setVisibility(View.VISIBLE);
        webview.setVisibility(View.GONE);
        ll_error_page_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideErrorPage();
            }
        });
    }

    /**
     * If the reload fails again, onReceivedError shows the overlay once more.
     */
    private void hideErrorPage() {
        ll_error_page_layout.setVisibility(View.GONE);
        webview.reload();
        webview.setVisibility(View.VISIBLE);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Only http and https links are loaded here. Because true is returned in every case,
            // links with any other scheme are dropped.
            if (s.startsWith("http://") || s.startsWith("https://")) {
                webView.loadUrl(s);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showErrorPage();
        }
    }

    /**
     * Confirmation dialog shown by showView; it is set back to null when either button dismisses
     * it.
     */
    DialogWeight myMainDialog;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here: web history is used first, then showView, so the default
        // back handling never runs.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (webview != null && webview.canGoBack()) {
                webview.goBack();
            } else {
                showView();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pending chooser callbacks: the single-Uri one comes from openFileChooser and the array one
     * from onShowFileChooser. Each is nulled after it is answered so it is answered only once.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageArray;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("1111onActivityResult");
        // On a cancelled or failed pick, both pending callbacks receive null before returning.
        if (Activity.RESULT_OK != resultCode) {
            try {
                if (mUploadMessageArray != null) {
                    mUploadMessageArray.onReceiveValue(null);
                    mUploadMessageArray = null;
                }
                //必须有这个，不然web页面上的图片上传就不能点击了
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else {
            LogUtil.e("1111onActivityResult22");
            switch (requestCode) {
                case FILE_SELECT_CODE:
                    //获取选择文件的uri
                    try {
                        Uri uri = data.getData();
                        // The array callback takes precedence, and break skips the single-Uri
                        // callback. Picking one image delivers new Uri[]{uri}, and no data
                        // delivers null.
                        if (mUploadMessageArray != null) {
                            mUploadMessageArray.onReceiveValue(uri != null ? new Uri[]{uri} : null);
                            mUploadMessageArray = null;
                            break;
                        }
                        // The single-Uri callback gets the picked uri, or null when none was
                        // returned.
                        if (uri != null) {
                            Log.e("Tag", "Path:" + uri.toString());
                            mUploadMessage.onReceiveValue(uri);
                            mUploadMessage = null;
                        } else {
                            mUploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // startTimer cancels any running timer first, so each resume leaves exactly one timer
        // counting.
        startTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here means time spent with the activity hidden is not counted.
        stopTimer();
    }

    @Override
    protected void onDestroy() {
        if (webview != null) {
            // Releases the WebView before the activity itself is torn down.
            webview.destroy();
        }
        super.onDestroy();
    }

    /**
     * 计时器每秒累计一次试玩时长，达到 playTime 后停止计时
     */
    public void startTimer() {
        // Without this, a second resume would leave two timers both incrementing timePlayed.
        stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread; the work is posted to the UI
                // thread so timePlayed and timer are changed only there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Example: with playTime 10, the tenth tick makes timePlayed 10 and
                            // the timer cancels itself.
                            timePlayed += 1;
                            if (timePlayed >= playTime) {
                                stopTimer();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    /**
     * After the first call timer is null, so repeated calls do nothing.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Only sets the result and does not finish; callers call finish afterwards. The reported time
     * is timePlayed from this session alone, without doTimeLast, and the same result code is used
     * whether or not the target was met.
     */
    public void returnResult() {
        try {
            LogUtil.e("结束点：" + " " + " timePlayed=" + timePlayed + "  playTime=" + playTime);
            Intent intent = new Intent();
            intent.putExtra("id", task_id);
            intent.putExtra("playTimeInSeconds", timePlayed);
            WebTbsActivity.this.setResult(Constants.RESULT_H5COMPLETE_TASK, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 试玩已达标时直接返回结果并关闭页面；未达标时弹框提示是否退出
     */
    public void showView() {
        LogUtil.e("返回的时候 doTimeLast=" + doTimeLast + " timePlayed=" + timePlayed + "  playTime=" + playTime);
        // Example: doTimeLast 4, timePlayed 6 and playTime 10 give 10 >= 10, so the page finishes
        // directly. With timePlayed 5 the dialog is shown instead.
        if ((doTimeLast + timePlayed) >= playTime) {
            returnResult();
            finish();
        } else {
            View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_command, null);
            TextView tvMsg = (TextView) dialogView.findViewById(R.id.tvMsg);
            tvMsg.setText("您还未达到试玩标准，是否退出？");
            TextView btnCancel = (TextView) dialogView.findViewById(R.id.btnCancel);
            TextView btnCommand = (TextView) dialogView.findViewById(R.id.btnCommand);

            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText("稍后再说");
            btnCommand.setVisibility(View.VISIBLE);
            btnCommand.setText("立即退出");

            // Dismissing keeps the page open; the timer keeps counting because the activity stays
            // resumed.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (myMainDialog != null) {
                            myMainDialog.dismiss();
                            myMainDialog = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Leaving anyway still reports the current timePlayed through returnResult.
            btnCommand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (myMainDialog != null) {
                            myMainDialog.dismiss();
                            myMainDialog = null;
                        }
                        returnResult();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            myMainDialog = new DialogWeight(mContext, dialogView, false);
            myMainDialog.show();
        }
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }
}
