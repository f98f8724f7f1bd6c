/*
 * Runs a daily reading task in a Tencent X5 WebView. It parses the task bean from the intent's
 * "data" extra and loads the task's start page. For each page whose url contains the task's match
 * prefix and was not read today, it starts a timed countdown that posts TICK events back to
 * onGSEvent; at 100% the url is stored as read and report sends the result to the server. The
 * server's reply updates the bean and the progress bar. Extra ad-click steps are detected by
 * matching visited urls against the rule for the current do_ad mode, with one flag per step stored
 * per day, and the updated bean is handed back as the activity result when the screen closes.
 */
package com.miberen.bbdb.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.walkmodule.util.GsonUtils;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.room.basemodel.baseutils.StatusBarUtils;
import com.room.basemodel.callback.NormalTypeCallback;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.miberen.bbdb.constant.Constants;
import com.miberen.bbdb.R;
import com.miberen.bbdb.dialog.MessageBox;
import com.miberen.bbdb.model.NewH5ResponseBean;
import com.miberen.bbdb.model.TaskCenterBean;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.SDefer;
import com.miberen.bbdb.util.SEventManager;
import com.miberen.bbdb.util.SStorage;
import com.miberen.bbdb.util.STime;
import com.miberen.bbdb.util.StringUtilMy;
import com.miberen.bbdb.widget.CircleProgress;
import com.miberen.bbdb.widget.ToastUtils;

import java.net.URISyntaxException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewH5WebTbsActivity extends BaseActivity {
    /**
     * Request code for the image chooser started when a page's file input asks for a file.
     */
    private static final int FILE_SELECT_CODE = 0;
    /**
     * Holds the page's upload callback from openFileChooser so the chosen file can be passed back
     * to it.
     */
    private ValueCallback<Uri> mUploadMessage;
    private WebView webview;
    private View ll_error_page_layout;
    private ProgressBar progressBar;
    private TextView tv_activity_title;
    private TextView tv_activity_right;

    private LinearLayout new_h5_task_progress_layout;
    private TextView new_h5_task_tip_text;
    private LinearLayout new_h5_task_ext_layout;
    private LinearLayout new_h5_task_ext_click_1_layout;
    private ImageView new_h5_task_ext_click_1_icon;
    private LinearLayout new_h5_task_ext_click_2_layout;
    private ImageView new_h5_task_ext_click_2_icon;
    private RelativeLayout new_h5_task_tick_layout;
    private CircleProgress new_h5_task_tick_progress;
    private TextView new_h5_task_tick_text;

    /**
     * Prefix of the per-day storage map names, giving for example "NewH5WebTbsActivity_url_<start
     * of today>" for read urls and "NewH5WebTbsActivity_click_<start of today>" for ad-step flags.
     */
    private static final String UrlMap = NewH5WebTbsActivity.class.getSimpleName();
    /**
     * Static, so it is shared by every instance of this activity and overwritten in each initView.
     * When match_url is missing it stays "", and since every url contains "", onPageFinished then
     * treats every finished page as an article.
     */
    private static String PrefixUrl = "";
    /**
     * Lower bound for one reading countdown in milliseconds; a play_time below 15 seconds is
     * raised to 15000.
     */
    public static final int MaxMilliSecond = 15000;
    /**
     * Milliseconds counted by the loop in tick(); it is written by that loop and reset by
     * onPageFinished, and volatile so the event handler on the main thread sees the latest value.
     */
    private volatile int tick = 0;
    /**
     * True while a countdown loop is running. It stops a second loop from starting, and clearing
     * it ends the running loop at its next 50 ms step.
     */
    private volatile boolean isTicked = false;
    /**
     * Task parsed from the intent; report replies overwrite its counters and modes, and it is
     * returned as JSON by returnResult.
     */
    TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean;

    /**
     * Rule whose type equals the current do_ad, or null; it supplies url_1 and url_2 for the
     * ad-step checks.
     */
    private TaskCenterBean.TaskDataBean.TaskRuleBean ruleBean = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_h5_web_tbs;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    /**
     * Registers this class's event bus so that TICK events posted through postMessage(getClass(),
     * ...) reach onGSEvent; onDestroy unregisters it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SEventManager.getInstance().add(getClass());
        SEventManager.getInstance().register(getClass(), this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Any parse failure is only logged, which leaves taskDailyBean null so the check below
        // closes the screen.
        try {
            String strData = getIntent().getStringExtra("data");
            LogUtil.e("strData:" + strData);
            taskDailyBean = GsonUtils.fromJson(strData, TaskCenterBean.TaskDataBean.TaskDailyBean.class);

            if (taskDailyBean != null) {
                PrefixUrl = taskDailyBean.getMatch_url();
            }
            if (TextUtils.isEmpty(PrefixUrl)) {
                PrefixUrl = "";
            }


        } catch (Exception e) {
            LogUtil.e("format task error:" + e.toString());
        }
        // The return is needed because every later step dereferences taskDailyBean.
        if (taskDailyBean == null) {
            ToastUtils.show(mContext, "网络好像开小差了，请稍后再试！");
            finish();
            return;
        }

        ruleBean = getRule();

        // When the server already reports is_click_ad as 2, the local per-day flags are set to
        // match it. Mode 1 needs only the first flag; mode 2 sets both, and only when neither has
        // been stored yet.
        if (taskDailyBean.getDo_ad() == 1) {
            if (!isClickOnce()) {
                if (taskDailyBean.getIs_click_ad() == 2) {
                    setClickOnce();
                }
            }
        } else if (taskDailyBean.getDo_ad() == 2) {
            if (!isClickOnce() && !isClickTwice()) {
                if (taskDailyBean.getIs_click_ad() == 2) {
                    setClickOnce();
                    setClickTwice();
                }
            }
        }

        // Lists the pending extra steps when the server still reports is_click_ad as 1. The second
        // step is only named in mode 2, and mode 3 shows no dialog.
        if (taskDailyBean.getIs_click_ad() == 1) {
            if (taskDailyBean.getDo_ad() != 3) {
                String strMessage = "您有额外任务需要完成：\n1、点击一次页面中的广告";
                if (taskDailyBean.getDo_ad() == 2) {
                    strMessage += "\n2、在广告页面中再次点击一次广告";
                }
                showMessage(strMessage, "好的");
            }
        }

        // 设置透明状态栏
        setStatusBarFullTransparent();
        // initViewTitleBar finds the progress views and fills them before initViewAndEvent creates
        // the WebView. The title bar handlers use webview only when clicked, after it has been
        // set.
        initStatusBar();
        initViewTitleBar();
        initViewAndEvent();
    }

    /**
     * 初始化顶部状态栏
     */
    private void initStatusBar() {
        // Sizes the placeholder view to the status bar height. The cast requires a LinearLayout
        // parent, and any failure is only printed.
        try {
            // 修改状态栏字体颜色与背景
            StatusBarUtils.statusBarLightMode(mContext);
            // 设置状态栏布局与的高度
            int statusbarHeight = getStatusHeight(mContext);
            View mStatusBarView = getViewById(R.id.statusbar_view);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                    mStatusBarView.getLayoutParams();
            layoutParams.height = statusbarHeight;
            mStatusBarView.setLayoutParams(layoutParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Name of today's map of read urls. STime.getTodayBeginTimestamp changes when the day changes,
     * so entries from earlier days are never looked up again.
     */
    public String getTodayUrlMap() {
        long todayTimestamp = STime.getTodayBeginTimestamp();
        return UrlMap + "_url_" + todayTimestamp;
    }

    /**
     * Name of today's map holding the "once" and "twice" ad-step flags, keyed the same way as the
     * url map.
     */
    public String getTodayClickMap() {
        long todayTimestamp = STime.getTodayBeginTimestamp();
        return UrlMap + "_click_" + todayTimestamp;
    }

    public boolean isClickOnce() {
        return SStorage.getInstance().getBooleanData(mContext, getTodayClickMap(), "once");
    }

    public boolean isClickTwice() {
        return SStorage.getInstance().getBooleanData(mContext, getTodayClickMap(), "twice");
    }

    public void setClickOnce() {
        SStorage.getInstance().pushBooleanData(mContext, getTodayClickMap(), "once", true);
    }

    public void setClickTwice() {
        SStorage.getInstance().pushBooleanData(mContext, getTodayClickMap(), "twice", true);
    }

    /**
     * Posts task_id, conf_id and logid, plus either is_click_ad=2 when the ad steps count as done
     * or useless=2 otherwise. It is called when a countdown reaches 100% and when an ad step
     * completes after the article count has been reached.
     */
    public void report(boolean isClickAd) {
        String k = isClickAd ? "is_click_ad" : "useless";
        PostRequest request = OkNetUtils.getBasePostRequest(mContext,
                "http://report.example/index.php/taskreport/h5nad_report");
        request.params("task_id", taskDailyBean.getId())
                .params("conf_id", taskDailyBean.getConf_id())
                .params("logid", taskDailyBean.getLogid())
                .params(k, 2)
                .execute(new NormalTypeCallback<NewH5ResponseBean>(NewH5ResponseBean.class) {
                    @Override
                    public void onSuccess(Response<NewH5ResponseBean> response) {
                        LogUtil.e("report onSuccess...");
                        // With a non-1 status and no data, only the bar is refreshed. In every
                        // other case the reply's vtimes, do_ad, is_click_ad and task_status
                        // replace the bean's values.
                        if (response != null) {
                            NewH5ResponseBean result = response.body();
                            LogUtil.e("report result:" + GsonUtils.toJson(result));
                            if (result != null) {
                                if (result.getStatus() != 1) {
                                    LogUtil.e("report result status:" + result.getStatus());
                                    if (result.getData() == null) {
                                        updateTaskState();
                                        return;
                                    }
                                }

                                taskDailyBean.setVtimes(result.getData().getVtimes());
                                taskDailyBean.setDo_ad(result.getData().getDo_ad());
                                taskDailyBean.setIs_click_ad(result.getData().getIs_click_ad());
                                taskDailyBean.setTask_status(result.getData().getTask_status());

                                // Recomputed because the reply may have changed do_ad, which
                                // selects a different rule.
                                ruleBean = getRule();

                                int task_status = result.getData().getTask_status();
                                // Task status 3 or 4 shows a dialog whose every button calls
                                // showView, which sets the result and closes the screen. Other
                                // statuses only show a toast with the read count, plus a note when
                                // an extra step is still pending.
                                if (task_status == 3 || task_status == 4) {
                                    MessageBox dlg = new MessageBox(mContext);
                                    dlg.setContent("您已经完成了阅读任务");
                                    dlg.setSureButtonText("去领取奖励");
                                    dlg.setMessageBoxListener(new MessageBox.MessageBoxListener() {
                                        @Override
                                        public void onClose() {
                                            showView();
                                        }

                                        @Override
                                        public void onSure() {
                                            showView();
                                        }

                                        @Override
                                        public void onCancel() {
                                            showView();
                                        }
                                    });
                                    dlg.setSureIconResId(0);
                                    dlg.show(false);
                                } else {

                                    String strTip = "您已经观看了" + taskDailyBean.getVtimes() + "篇文章";
                                    if (taskDailyBean.getDo_ad() != 3) {
                                        if (taskDailyBean.getIs_click_ad() == 1) {
                                            strTip += "，还有附加任务未完成！";
                                        }
                                    }
                                    ToastUtils.show(mContext, strTip);
                                }
                            }
                        }
                        // The bar is refreshed after every success path and in onError, so it
                        // always reflects the latest bean.
                        updateTaskState();
                    }

                    @Override
                    public void onError(Response<NewH5ResponseBean> response) {
                        LogUtil.e("report onError...");
                        super.onError(response);
                        updateTaskState();
                    }
                });

    }

    /**
     * Builds the bar text from num, amount and vtimes; for example num 10 with vtimes 10 switches
     * to the finished text. It then shows the extra-step rows for mode 1 or 2, with each tick icon
     * shown only when its stored flag is set. A do_ad value other than 1, 2 or 3 leaves the row
     * visibility unchanged.
     */
    public void updateTaskState() {
        String strTip = "看" + taskDailyBean.getNum() + "篇文章可获得" + taskDailyBean.getAmount() + "金币，" +
                "已看" + taskDailyBean.getVtimes() + "篇，加油！";
        if (taskDailyBean.getVtimes() >= taskDailyBean.getNum()) {
            strTip = "看" + taskDailyBean.getNum() + "篇文章可获得" + taskDailyBean.getAmount() + "金币，" +
                    "您已经完成今日的数量！";
        }
        new_h5_task_tip_text.setText(strTip);
        if (taskDailyBean.getDo_ad() == 3) {
            new_h5_task_ext_layout.setVisibility(View.GONE);
        } else if (taskDailyBean.getDo_ad() == 1) {
            new_h5_task_ext_layout.setVisibility(View.VISIBLE);
            new_h5_task_ext_click_1_layout.setVisibility(View.VISIBLE);
            new_h5_task_ext_click_2_layout.setVisibility(View.GONE);
            if (isClickOnce()) {
                new_h5_task_ext_click_1_icon.setVisibility(View.VISIBLE);
            } else {
                new_h5_task_ext_click_1_icon.setVisibility(View.GONE);
            }
        } else if (taskDailyBean.getDo_ad() == 2) {
            new_h5_task_ext_layout.setVisibility(View.VISIBLE);
            new_h5_task_ext_click_1_layout.setVisibility(View.VISIBLE);
            new_h5_task_ext_click_2_layout.setVisibility(View.VISIBLE);
            if (isClickOnce()) {
                new_h5_task_ext_click_1_icon.setVisibility(View.VISIBLE);
            } else {
                new_h5_task_ext_click_1_icon.setVisibility(View.GONE);
            }
            if (isClickTwice()) {
                new_h5_task_ext_click_2_icon.setVisibility(View.VISIBLE);
            } else {
                new_h5_task_ext_click_2_icon.setVisibility(View.GONE);
            }
        }
    }

    public void initViewTitleBar() {
        ViewGroup rl_bg = (ViewGroup) getViewById(R.id.rl_bg);
        rl_bg.setBackgroundColor(getResources().getColor(R.color.title_red));

        tv_activity_title = (TextView) getViewById(R.id.tv_activity_title);
        tv_activity_title.setTextColor(getResources().getColor(R.color.white));
        tv_activity_title.setVisibility(View.VISIBLE);
        tv_activity_title.setText(taskDailyBean.getTitle());
        tv_activity_right = (TextView) getViewById(R.id.tv_activity_right);
        tv_activity_right.setText("首页");
        // Reloads the task's start url in the current WebView; nothing happens when that url is
        // not usable.
        tv_activity_right.setOnClickListener(v -> {
            if (StringUtilMy.stringAvalable(taskDailyBean.getActionvalue())) {
                webview.loadUrl(taskDailyBean.getActionvalue());
            }
        });

        new_h5_task_progress_layout = (LinearLayout) getViewById(R.id.new_h5_task_progress_layout);
        new_h5_task_tip_text = (TextView) getViewById(R.id.new_h5_task_tip_text);
        new_h5_task_ext_layout = (LinearLayout) getViewById(R.id.new_h5_task_ext_layout);
        new_h5_task_ext_click_1_layout = (LinearLayout) getViewById(R.id.new_h5_task_ext_click_1_layout);
        new_h5_task_ext_click_1_icon = (ImageView) getViewById(R.id.new_h5_task_ext_click_1_icon);
        new_h5_task_ext_click_2_layout = (LinearLayout) getViewById(R.id.new_h5_task_ext_click_2_layout);
        new_h5_task_ext_click_2_icon = (ImageView) getViewById(R.id.new_h5_task_ext_click_2_icon);
        new_h5_task_tick_layout = (RelativeLayout) getViewById(R.id.new_h5_task_tick_layout);
        new_h5_task_tick_progress = (CircleProgress) getViewById(R.id.new_h5_task_tick_progress);
        new_h5_task_tick_text = (TextView) getViewById(R.id.new_h5_task_tick_text);

        // The countdown circle stays hidden until the first TICK event arrives while a loop is
        // running.
        new_h5_task_tick_layout.setVisibility(View.GONE);
        new_h5_task_tick_progress.setProgress(0);
        new_h5_task_tick_text.setText("");

        View iv_close = (View) findViewById(R.id.iv_close);
        iv_close.setVisibility(View.VISIBLE);
        iv_close.setOnClickListener(v -> showView());

        View iv_back = (View) findViewById(R.id.iv_back);
        // Steps back through the page history first and closes the screen only when there is none.
        iv_back.setOnClickListener(v -> {
            try {
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    showView();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        updateTaskState();
    }

    public void postMessage(SEventManager.SEventType type, Object value) {
        postMessage(getClass(), type, value);
    }

    /**
     * Posts to the bus that SEventManager keeps for the given class; onGSEvent receives only what
     * is posted for this class.
     */
    public void postMessage(Class cls, SEventManager.SEventType type, Object value) {
        SEventManager.getInstance().get(cls).post(new SEventManager.SEventObject(type, value));
    }

    /**
     * Delivered on the main thread, so view updates are allowed here. For example play_time 20
     * gives totalTick 20000, and tick 5000 gives 5000*100/20000 = 25 percent with
     * (20000-5000)/1000 = 15 seconds shown. Integer division keeps the percent whole.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGSEvent(SEventManager.SEventObject object) {
        switch (object.getType()) {
            case TICK: {
                if (isTicked) {
                    long totalTick = taskDailyBean.getPlay_time() * 1000;
                    if (totalTick < MaxMilliSecond) {
                        totalTick = MaxMilliSecond;
                    }
                    long currentTick = (long) (tick * 100 / totalTick);
                    new_h5_task_tick_layout.setVisibility(View.VISIBLE);
                    new_h5_task_tick_progress.setProgress((int) currentTick);
                    new_h5_task_tick_text.setText(((totalTick - tick) / 1000) + "秒");
                    // At 100% the circle is hidden and the timed url is stored as read for today.
                    // Clearing isTicked also ends the loop, and report then receives the flag that
                    // matches the mode: the first step in mode 1, both steps in mode 2, and false
                    // otherwise.
                    if (currentTick >= 100) {// 此时该结束了
                        new_h5_task_tick_layout.setVisibility(View.GONE);
                        new_h5_task_tick_progress.setProgress(0);
                        new_h5_task_tick_text.setText("");

                        if (!TextUtils.isEmpty(lastReadUrl)) {
                            SStorage.getInstance().pushBooleanData(mContext, getTodayUrlMap(), lastReadUrl, true);
                        }
                        isTicked = false;
                        if (taskDailyBean.getDo_ad() == 1) {
                            report(isClickOnce());
                        } else if (taskDailyBean.getDo_ad() == 2) {
                            report(isClickOnce() && isClickTwice());
                        } else {
                            report(false);
                        }
                    }
                } else {
                    // Events that arrive after isTicked was cleared only hide the circle, so a
                    // late TICK cannot report twice.
                    new_h5_task_tick_layout.setVisibility(View.GONE);
                    new_h5_task_tick_progress.setProgress(0);
                    new_h5_task_tick_text.setText("");
                }
            }
            break;

            default:
                break;
        }
    }

    public void tick() {
        // The prepare step zeroes tick, and onPageFinished also zeroes it, so opening a new
        // article while a loop runs restarts the count on that same loop instead of starting a
        // second one.
        new SDefer(mContext).prepare(context -> tick = 0).when(context -> {
            // An early return keeps exactly one counting loop alive; the first caller sets
            // isTicked and owns the loop.
            if (isTicked) {
                return 0;
            }
            isTicked = true;

            long totalTick = taskDailyBean.getPlay_time() * 1000;
            if (totalTick < MaxMilliSecond) {
                totalTick = MaxMilliSecond;
            }
            // Counts in 50 ms steps and posts each total. The loop ends when totalTick is reached
            // or when isTicked is cleared by onGSEvent at 100% or by onDestroy. The increment
            // locks the activity, the same lock onPageFinished uses for its reset.
            while (true) {
                STime.SleepMillisecond(50);

                synchronized (NewH5WebTbsActivity.this) {
                    tick += 50;
                }
                postMessage(SEventManager.SEventType.TICK, tick);
                if (tick >= totalTick || !isTicked) {
                    break;
                }
            }
            return null;
        }).start();
    }

    /**
     * Unregistering first stops further TICK delivery. Clearing isTicked lets the counting loop
     * exit, and the WebView is destroyed only if initViewAndEvent created it.
     */
    @Override
    protected void onDestroy() {
        SEventManager.getInstance().unregister(getClass(), this);
        isTicked = false;
        if (webview != null) {
            webview.destroy();
        }
        super.onDestroy();
    }

    public void initViewAndEvent() {
        try {
            ll_error_page_layout = findViewById(R.id.ll_error_page_layout);
            webview = (WebView) findViewById(R.id.webview_x5);
            progressBar = (ProgressBar) findViewById(R.id.pb_progress_x5);

            progressBar.setMax(100);

            WebSettings settings = webview.getSettings();
            // JavaScript and DOM storage are enabled so the task pages can run their scripts and
            // keep local state.
            settings.setJavaScriptEnabled(true);

            settings.setJavaScriptCanOpenWindowsAutomatically(true);

            settings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置 缓存模式

            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);

            settings.setSavePassword(true);
            settings.setSaveFormData(true);
            settings.setGeolocationEnabled(true);//启用地理定位

            settings.setDomStorageEnabled(true);
            settings.setDefaultTextEncodingName("UTF-8");

            settings.setAllowContentAccess(true);
            settings.setAllowFileAccess(true);
            // File URLs may not read other files or reach other origins, even though general file
            // and content access is enabled.
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);

            settings.setBuiltInZoomControls(false);// 隐藏原生的缩放控件
            settings.setSupportZoom(false); // 不支持缩放
            settings.setDisplayZoomControls(false);//不显示webview缩放按钮

            // createInstance must run before getInstance, which syncs the cookie store once at
            // setup.
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();

            webview.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    progressBar.setProgress(newProgress);

                    // The bar is hidden once a page reports 100 and shown again for any lower
                    // value.
                    if (newProgress >= 100) {
                        progressBar.setVisibility(View.GONE);

                        LogUtil.e("on progress:" + view.getUrl());
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                // <input type="file"/> 点击调用此方法
                @Override
                public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
                    LogUtil.e("1111openFileChooser");
                    mUploadMessage = uploadFile;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_SELECT_CODE);
                }
            });
            webview.setWebViewClient(new MyWebViewClient());

            webview.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only a back key press with history is consumed here; returning false
                    // otherwise lets onKeyDown handle the key.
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
                public void onDownloadStart(String url, String userAgent,
                                            String content, String mimetype,
                                            long len) {

                    // Downloads are only logged and are never started.
                    Log.e("aaa", "ssssss=" + url);

                }
            });
            LogUtil.e("url:" + taskDailyBean.getActionvalue());

            // Loads the task start page and, if it was not read today, remembers it as the timed
            // url and starts the countdown before the first page finishes.
            if (StringUtilMy.stringAvalable(taskDailyBean.getActionvalue())) {
                webview.loadUrl(taskDailyBean.getActionvalue());
                if (!hasRead(taskDailyBean.getActionvalue())) {
                    lastReadUrl = taskDailyBean.getActionvalue();
                    tick();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setResult must run before finish so the caller receives the updated bean.
     */
    private void showView() {
        returnResult();
        finish();
    }

    /**
     * The caller receives the current bean as JSON under "data" with result code
     * RESULT_H5_NEW_TASK; a failure only prints and leaves the result unset.
     */
    public void returnResult() {
        LogUtil.e("return result...");
        try {
            Intent intent = new Intent();
            intent.putExtra("data", GsonUtils.toJson(taskDailyBean));
            setResult(Constants.RESULT_H5_NEW_TASK, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the WebView for the error layout, and tapping that layout reloads the page.
     */
    private void showErrorPage() {
        ll_error_page_layout.setVisibility(View.VISIBLE);
        webview.setVisibility(View.GONE);
        ll_error_page_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideErrorPage();
            }
        });
    }

    private void hideErrorPage() {
        ll_error_page_layout.setVisibility(View.GONE);
        webview.reload();
        webview.setVisibility(View.VISIBLE);
    }

    /**
     * Back navigation sets isBackUrl so the next onPageFinished skips the article countdown and ad
     * checks. The key is always consumed, and the screen closes with its result when there is no
     * history.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview != null && webview.canGoBack()) {
                isBackUrl = true;
                webview.goBack(); //goBack()表示返回WebView的上一页面
            } else {
                showView();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cleared at the end of every onPageFinished, so it affects only the first page that finishes
     * after going back.
     */
    private boolean isBackUrl = false;
    /**
     * Url being timed; it is stored as read when its countdown reaches 100%.
     */
    private String lastReadUrl = "";

    /**
     * A url counts as read today when it appears as a key in today's url map.
     */
    private boolean hasRead(String url) {
        return SStorage.getInstance().hasKey(mContext, getTodayUrlMap(), url);
    }

    /**
     * Last url checked for ad steps. It is shared by both client callbacks so the same url is not
     * counted again when it arrives twice in a row.
     */
    private String extReportUrl = "";

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            LogUtil.e("load url:" + url);

            try {
                Context context = view.getContext();
                if (url.startsWith("intent://")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                            context.startActivity(intent);
                        }
                        return true;
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));

                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!url.equalsIgnoreCase(extReportUrl)) {
                extReportUrl = url;
                // In mode 1, a url containing the rule's url_1 marks step one. If the article
                // count is already met and the server still expects the click, report(true) is
                // sent right away instead of waiting for another countdown.
                if (taskDailyBean.getDo_ad() == 1 && ruleBean != null && url.contains(ruleBean.url_1)) {
                    setClickOnce();
                    new_h5_task_ext_click_1_icon.setVisibility(View.VISIBLE);
                    if (taskDailyBean.getVtimes() >= taskDailyBean.getNum() && taskDailyBean.getIs_click_ad() == 1) {
                        report(true);
                    }
                }
                // In mode 2, url_1 marks step one and url_2 marks step two. Only url_2 triggers
                // the immediate report(true).
                if (taskDailyBean.getDo_ad() == 2 && ruleBean != null) {
                    if (url.contains(ruleBean.url_1)) {
                        new_h5_task_ext_click_1_icon.setVisibility(View.VISIBLE);
                        setClickOnce();
                    }
                    if (url.contains(ruleBean.url_2)) {
                        new_h5_task_ext_click_2_icon.setVisibility(View.VISIBLE);
                        setClickTwice();
                        if (taskDailyBean.getVtimes() >= taskDailyBean.getNum() && taskDailyBean.getIs_click_ad() == 1) {
                            report(true);
                        }
                    }
                }
            }

            // Every http or https url is loaded in this same WebView, and returning true keeps the
            // default handling from loading it a second time.
            view.loadUrl(url);// 加载Url

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.e("on page finished:" + url);
            super.onPageFinished(view, url);
            if (!isBackUrl) {
                if (url.contains(PrefixUrl)) {
                    synchronized (NewH5WebTbsActivity.this) {
                        tick = 0;
                    }
                    new_h5_task_tick_layout.setVisibility(View.GONE);
                    new_h5_task_tick_progress.setProgress(0);
                    new_h5_task_tick_text.setText("");

                    if (hasRead(url)) {
                        showMessage("已经阅读过这篇文章了，继续阅读此篇文章不会产生奖励！", "我知道了");
                    } else {
                        lastReadUrl = url;
                        tick();
                    }
                }


                // Repeats the ad-step checks for finished pages, since a page loaded through
                // loadUrl, such as the start page, does not pass through shouldOverrideUrlLoading.
                // extReportUrl skips a url already counted there.
                if (!url.equalsIgnoreCase(extReportUrl)) {
                    extReportUrl = url;
                    if (taskDailyBean.getDo_ad() == 1 && ruleBean != null && url.contains(ruleBean.url_1)) {
                        setClickOnce();
                        new_h5_task_ext_click_1_icon.setVisibility(View.VISIBLE);
                        if (taskDailyBean.getVtimes() >= taskDailyBean.getNum() && taskDailyBean.getIs_click_ad() == 1) {
                            report(true);
                        }
                    }
                    if (taskDailyBean.getDo_ad() == 2 && ruleBean != null) {
                        if (url.contains(ruleBean.url_1)) {
                            new_h5_task_ext_click_1_icon.setVisibility(View.VISIBLE);
                            setClickOnce();
                        }
                        if (url.contains(ruleBean.url_2)) {
                            new_h5_task_ext_click_2_icon.setVisibility(View.VISIBLE);
                            setClickTwice();
                            if (taskDailyBean.getVtimes() >= taskDailyBean.getNum() && taskDailyBean.getIs_click_ad() == 1) {
                                report(true);
                            }
                        }
                    }
                }
            }

            isBackUrl = false;
        }

        /**
         * Any load error replaces the page with the error layout until the user taps to reload.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {

            super.onReceivedError(view, errorCode, description, failingUrl);
            showErrorPage();
        }

    }

    /**
     * Single-button notice with no listener, so closing it only dismisses the dialog.
     */
    private void showMessage(String strTip, String strBtn) {
        MessageBox dlg = new MessageBox(mContext);
        dlg.setContent(strTip);
        dlg.setSureButtonText(strBtn);
        dlg.setMessageBoxListener(null);
        dlg.setSureIconResId(0);
        dlg.show(true);
    }

    /**
     * Returns the first rule whose type equals do_ad, or null. For example do_ad 3 with rules of
     * types 1 and 2 gives null, which turns off every ad-step url check.
     */
    private TaskCenterBean.TaskDataBean.TaskRuleBean getRule() {
        if (taskDailyBean == null) {
            return null;
        }
        if (taskDailyBean.getRule() == null) {
            return null;
        }
        if (taskDailyBean.getRule().size() == 0) {
            return null;
        }
        for (TaskCenterBean.TaskDataBean.TaskRuleBean ruleBean : taskDailyBean.getRule()) {
            if (ruleBean.type == taskDailyBean.getDo_ad()) {
                return ruleBean;
            }
        }
        return null;
    }
}
