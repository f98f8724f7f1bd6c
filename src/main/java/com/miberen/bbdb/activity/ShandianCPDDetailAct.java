/*
 * Shows the detail page for one app task: it fetches the app's data by package name, fills the
 * views and drives a single button that downloads, upgrades or opens the app. The download utility
 * reports progress, completion and failure to the Handler by message code, and the package
 * broadcast receiver posts code 4 when the matching package is installed. The Handler switches the
 * button label and reports each event. appDetailInfo stays null until the first successful load,
 * so the button and the receiver do nothing before then. After the install is seen,
 * completeSuccess lets the page close without the quit dialog and return its list position as the
 * result.
 */
package com.miberen.bbdb.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.peldevo.taskcenter.constant.ConstantTask;
import com.peldevo.taskcenter.util.DownFileUtilNoDialog;
import com.peldevo.taskcenter.weight.DialogAPPInstallSuccess;
import com.peldevo.walkmodule.weight.DialogWeight;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.room.basemodel.baseutils.StatusBarUtils;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.constant.Constants;
import com.miberen.bbdb.R;
import com.miberen.bbdb.adapter.AppScreenPicAdapter;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.listener.ReportListener;
import com.miberen.bbdb.model.ShandianCpdDetailBean;
import com.miberen.bbdb.util.AppUtil;
import com.miberen.bbdb.util.DataUtil;
import com.miberen.bbdb.util.DeviceUtils;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.ShandianReportUtil;
import com.miberen.bbdb.util.StringUtilMy;

import java.util.ArrayList;
import java.util.List;

public class ShandianCPDDetailAct extends BaseActivity {
    private ProgressBar loading_progressbar;
    private TextView tv_empty;
    private ViewGroup detail_layout;
    TextView appName;
    TextView tv_app_desc;
    ImageView appIcon;
    TextView tv_app_ver;
    TextView tv_app_introduce;
    TextView tv_app_Category;
    AppScreenPicAdapter appScreenPicAdapter;
    String packageName;
    /**
     * List position from the starting intent, -1 when absent; it is sent back unchanged in the
     * result intent.
     */
    int positon;
    ProgressBar pro_app_download;
    TextView tv_app_state;
    /**
     * First entry of the loaded detail list; null until updateUi runs with non-empty data, and
     * every click and broadcast path returns early while it is null.
     */
    ShandianCpdDetailBean.Data appDetailInfo;
    DialogWeight myMainDialog;
    /**
     * Set only by Handler code 4 (install seen); it decides whether the back paths close at once
     * and whether returnResult sets a result.
     */
    private boolean completeSuccess = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cpd_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The receiver is registered here on every create and unregistered in onDestroy, so the
        // two calls stay paired.
        setStatusBarFullTransparent();
        initStatusBar();
        setSwipeBackEnable(false);
        initViewTitleBar();
        initView();
        initReceiver();
        Intent intent = getIntent();
        positon = intent.getIntExtra("position", -1);
        packageName = intent.getStringExtra("packageName");
        LogUtil.e("packageName===" + packageName);
        // Without a package name there is nothing to load, so the page closes at once instead of
        // showing an empty detail view.
        if (StringUtilMy.stringAvalable(packageName)) {
            getDetailInfo(packageName);
        } else {
            finish();
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver in initReceiver; without it the activity would leak the
        // receiver.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * 修改状态栏
     */
    private void initStatusBar() {
        try {
            // 让状态栏文字黑色
            StatusBarUtils.statusBarLightMode(mContext);
            // 重置状态栏高度
            int statusBarHeight = getStatusHeight(mContext);
            View statusbar_view = getViewById(R.id.statusbar_view);
            // The cast assumes statusbar_view sits in a LinearLayout; any exception here is
            // caught, and the bar then keeps its layout height.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusbar_view.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusbar_view.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initViewTitleBar() {

        ViewGroup rl_bg = (ViewGroup) getViewById(R.id.rl_bg);
        rl_bg.setBackgroundColor(getResources().getColor(R.color.light_red));
        // titlebar
        TextView tv_activity_title = (TextView) getViewById(R.id.tv_activity_title);
        tv_activity_title.setTextColor(getResources().getColor(R.color.white));
        // 标题
        tv_activity_title.setVisibility(View.VISIBLE);
        tv_activity_title.setText("应用详情");
        // 关闭按钮
        View iv_close = findViewById(R.id.iv_close);
        // The close button is hidden, but it is still wired to the same quit flow as the back
        // button and the system back key.
        iv_close.setVisibility(View.GONE);
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showQuitView();
            }
        });
        // 返回按钮
        View iv_back = findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    showQuitView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
    private void initView() {
        loading_progressbar = (ProgressBar) getViewById(R.id.loading_progressbar);
        tv_empty = (TextView) getViewById(R.id.tv_empty);
        detail_layout = (ViewGroup) getViewById(R.id.layout_cpd_detail);
        appName = (TextView) getViewById(R.id.tv_app_title);
        tv_app_desc = (TextView) getViewById(R.id.tv_app_desc);
        appIcon = (ImageView) getViewById(R.id.img_app_icon);
        tv_app_ver = (TextView) getViewById(R.id.tv_app_ver);
        tv_app_introduce = (TextView) getViewById(R.id.tv_app_introduce);
        tv_app_Category = (TextView) getViewById(R.id.tv_app_category);

        RecyclerView rv_screen = (RecyclerView) getViewById(R.id.rv_screen);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_screen.setLayoutManager(linearLayoutManager);
        // The adapter is built with the screenUrl list while it is still empty; updateUi fills
        // that same list later and calls notifyDataSetChanged.
        appScreenPicAdapter = new AppScreenPicAdapter(mContext, screenUrl);
        rv_screen.setAdapter(appScreenPicAdapter);

        ViewGroup layout_app_pro = (ViewGroup) getViewById(R.id.layout_app_pro);
        pro_app_download = (ProgressBar) getViewById(R.id.pro_app_download);
        tv_app_state = (TextView) getViewById(R.id.tv_app_state);



        // 下载按钮
        layout_app_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Clicks before the detail has loaded are ignored, since the version and URL
                    // come from appDetailInfo.
                    if (appDetailInfo == null) {
                        return;
                    }
                    boolean isInstall = AppUtil.isInstall(ShandianCPDDetailAct.this, packageName);
                    if (isInstall) {
                        int versionCode = AppUtil.getAppVersionCode(ShandianCPDDetailAct.this, packageName);
                        // Installed but older than the server version means upgrade: for example,
                        // installed code 5 and server code 7 downloads again, while 7 or higher
                        // launches the app.
                        if (versionCode < appDetailInfo.getVersionCode()) {
                            downApp();
                        } else {
                            // 已安装最新版本，打开应用
                            AppUtil.launchApp(ShandianCPDDetailAct.this, packageName);
                        }
                    } else {
                        // 下载
                        downApp();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        showQuitView();
    }

    private void downApp() {
        try {
            if (appDetailInfo == null) {
                return;
            }
            // The progress bar and the downloading label are shown before the duplicate check, so
            // they also appear when the toast reports that this URL is already downloading.
            pro_app_download.setVisibility(View.VISIBLE);
            tv_app_state.setVisibility(View.VISIBLE);
            tv_app_state.setBackgroundResource(R.drawable.shape_corner_trans);
            tv_app_state.setText("下载中...");
            String apkUrl = appDetailInfo.getApkUrl();
            // downloadingApkList is checked by URL so one APK is not downloaded twice; the start
            // event is reported only when a new download begins.
            if (!ConstantTask.downloadingApkList.contains(apkUrl)) {
                ShandianReportUtil.reportEvent(ShandianCPDDetailAct.this, packageName, "downloadStart", null);
                DownFileUtilNoDialog.getSingleton(this).downApk(this, apkUrl, handler);
            } else {
                Toast.makeText(this, "正在下载中...", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Messages arrive from DownFileUtilNoDialog (codes 2, 3 and 5) and from the package receiver
     * (code 4); any other code is ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    // 下载进度
                    case 3:
                        // Code 3 carries the progress as a boxed Integer in msg.obj; another type
                        // would throw and be caught below.
                        int pro = (int) msg.obj;
                        pro_app_download.setProgress(pro);
                        break;
                    // 下载完成
                    case 2:
                        // Code 2 means the file is downloaded but not yet installed, so the label
                        // offers install and the downloadEnd event is sent.
                        pro_app_download.setVisibility(View.GONE);
                        tv_app_state.setVisibility(View.VISIBLE);
                        tv_app_state.setBackgroundResource(R.drawable.shape_corner_green);
                        tv_app_state.setText("安装");
                        ShandianReportUtil.reportEvent(ShandianCPDDetailAct.this, packageName, "downloadEnd", null);
                        break;
                    // 下载失败
                    case 5:
                        // Code 5 resets the button to its download state so the user can tap to
                        // try again.
                        pro_app_download.setVisibility(View.GONE);
                        tv_app_state.setVisibility(View.VISIBLE);
                        tv_app_state.setBackgroundResource(R.drawable.shape_corner_green);
                        tv_app_state.setText("下载");
                        Toast.makeText(ShandianCPDDetailAct.this, "下载失败，检查网络后重试", Toast.LENGTH_SHORT).show();
                        break;
                    // 应用安装完成
                    case 4:
                        // Code 4 is sent by the receiver when the task's package is added.
                        pro_app_download.setVisibility(View.GONE);
                        tv_app_state.setVisibility(View.VISIBLE);
                        tv_app_state.setBackgroundResource(R.drawable.shape_corner_green);
                        tv_app_state.setText("打开");
                        // Set before the report call, so the page counts as complete even if
                        // reportFail is reached.
                        completeSuccess = true;
                        ShandianReportUtil.reportEvent(ShandianCPDDetailAct.this, packageName, "install", new ReportListener() {
                            @Override
                            public void reportSuccess(String from) {
                                LogUtil.e("安装完成了哦");
                                // Only after a successful install report are the other screens
                                // told to refresh through this broadcast and the success dialog
                                // shown.
                                Intent shandianintent = new Intent(ConstantTask.updateShandianCpdProgress);
                                sendBroadcast(shandianintent);
                                new DialogAPPInstallSuccess(ShandianCPDDetailAct.this).showSuccessDialog(packageName);
                            }

                            @Override
                            public void reportFail() {
                                LogUtil.e("安装失败了哦");
                            }
                        });
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Initialised as a field, so it already exists when initView hands it to the adapter during
     * initView.
     */
    ArrayList<String> screenUrl = new ArrayList<>();

    public void updateUi(ShandianCpdDetailBean bean) {
        try {
            // Only the first element of the response list is used; an empty or null list leaves
            // every view unchanged.
            List<ShandianCpdDetailBean.Data> data = bean.getData();
            if (data != null && data.size() > 0) {
                // The exposure event is sent once for each successful load that has data, before
                // the views are filled.
                ShandianReportUtil.reportEvent(ShandianCPDDetailAct.this, packageName, "exposure", null);
                appDetailInfo = data.get(0);
                // Appending an empty string turns a null name or description into the text null
                // instead of throwing.
                appName.setText(appDetailInfo.getName() + "");
                tv_app_desc.setText(appDetailInfo.getDesc() + "");
                String iconUrl = appDetailInfo.getIconUrl();
                if (StringUtilMy.stringAvalable(iconUrl)) {
                    Glide.with(this).load(iconUrl).into(appIcon);
                }
                tv_app_ver.setText("版本：" + appDetailInfo.getVersionName());
                tv_app_introduce.setText("更新：" + appDetailInfo.getUpdateInfo());
                tv_app_Category.setText("类型：" + DataUtil.getCategoryContent(appDetailInfo.getCategoryName()));

                List<String> screenUrls = appDetailInfo.getScreenUrl();
                if (screenUrls != null && screenUrls.size() > 0) {
                    // Entries are appended, not replaced, so the list holds one load's screenshots
                    // only because this runs once per page.
                    screenUrl.addAll(screenUrls);
                    appScreenPicAdapter.notifyDataSetChanged();
                }
                // Uses the same installed and version rule as the button click, so the label
                // matches what a tap will do.
                boolean isInstall = AppUtil.isInstall(ShandianCPDDetailAct.this, packageName);
                if (isInstall) {
                    int versionCode = AppUtil.getAppVersionCode(ShandianCPDDetailAct.this, packageName);
                    if (versionCode < appDetailInfo.getVersionCode()) {
                        tv_app_state.setText("升级");
                    } else {
                        tv_app_state.setText("打开");
                    }
                } else {
                    // 下载
                    tv_app_state.setText("下载");
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getDetailInfo(String packageName) {
        try {


            // Sends the package name, device IMEI and OAID as POST parameters; the typed callback
            // parses the reply into ShandianCpdDetailBean.
            String url = "http://api.example/index.php/apitask/pk_detail";
            PostRequest<ShandianCpdDetailBean> request = OkNetUtils.getBasePostRequest(ShandianCPDDetailAct.this, url);
            request.params("packageName", packageName);
            request.params("imei", DeviceUtils.getImei(ShandianCPDDetailAct.this));
            request.params("oaId", MainApp.oaid);
            request.execute(new NormalTypeCallback<ShandianCpdDetailBean>(ShandianCpdDetailBean.class) {
                @Override
                public void onSuccess(Response<ShandianCpdDetailBean> response) {
                    try {
                        loading_progressbar.setVisibility(View.GONE);
                        ShandianCpdDetailBean data = response.body();
                        if (data != null) {
                            // Status 1 means success; any other status, or a null body, shows the
                            // retry text in place of the detail layout.
                            if (data.getStatus() == 1) {

                                if (data.getData() != null) {
                                    // A non-null but empty list still shows the detail layout
                                    // here, while updateUi then leaves the views blank.
                                    detail_layout.setVisibility(View.VISIBLE);
                                    tv_empty.setVisibility(View.GONE);
                                    updateUi(data);
                                } else {
                                    detail_layout.setVisibility(View.GONE);
                                    tv_empty.setVisibility(View.VISIBLE);
                                    tv_empty.setText("未获取到数据,点击重试");
                                    tv_empty.setEnabled(true);

                                }

                            } else {
                                //错误
                                detail_layout.setVisibility(View.GONE);
                                tv_empty.setVisibility(View.VISIBLE);
                                tv_empty.setText("未获取到数据,点击重试");
                                tv_empty.setEnabled(true);

                            }
                        } else {
                            //错误
                            detail_layout.setVisibility(View.GONE);
                            tv_empty.setVisibility(View.VISIBLE);
                            tv_empty.setText("未获取到数据,点击重试");
                            tv_empty.setEnabled(true);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onError(Response<ShandianCpdDetailBean> response) {
                    super.onError(response);
                    // Network or parse failure ends in the same retry state as a failed status.
                    loading_progressbar.setVisibility(View.GONE);
                    detail_layout.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                    tv_empty.setText("未获取到数据,点击重试");
                    tv_empty.setEnabled(true);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Listens for package broadcasts so an install made from the downloaded APK can be detected
     * while this page is open.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String appPkg = context.getApplicationContext().getPackageName();
            LogUtil.e("appPkg==" + appPkg);
            if (intent == null) {
                return;
            }
            // ADDED, REPLACED and REMOVED are all registered, but only ADDED is acted on; a null
            // action would throw here.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {

                String packageName = intent.getDataString();
                // The data string has the form package:name; for example, package:com.demo.app
                // gives com.demo.app, and a bare package: prefix with no name is skipped.
                if (packageName != null && packageName.length() > "package:".length()) {
                    packageName = packageName.substring("package:".length());
                    LogUtil.e("packageName==" + packageName);
                    // Installs of this host app itself are ignored.
                    if (!packageName.equals(getPackageName())) {
                        try {
                            if (appDetailInfo == null) {
                                return;
                            }
                            // Compares with the package name from the server's detail, not the
                            // intent extra, and passes the work to the Handler as code 4.
                            if (packageName.equals(appDetailInfo.getPackageName())) {
                                handler.sendMessage(handler.obtainMessage(4, packageName));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
    };

    private void initReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        mFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        mFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // The package scheme is needed because these broadcasts carry a package URI; without it
        // the filter would not match them.
        mFilter.addDataScheme("package");
        registerReceiver(broadcastReceiver, mFilter);
    }

    public void returnResult() {
        try {
            LogUtil.e("结束啊");
            // A result is set only after the install was seen; otherwise the caller gets the
            // activity's default result and no position.
            if (completeSuccess) {
                Intent intent = new Intent();
                intent.putExtra("position", positon);
                setResult(Constants.RESULT_SDCPD_COMPLETE, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出页面
     */
    public void showQuitView() {
        // After a completed install the page closes at once and returns the result; otherwise the
        // user must confirm giving up the task.
        if (completeSuccess) {
            returnResult();
            finish();
        } else {
            // The dialog content is inflated from a shared layout, and its message and button
            // texts are set here for the quit case.
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_quit_task, null);
            TextView tvMsg = (TextView) view.findViewById(R.id.tvMsg);
            tvMsg.setText("任务正在进行中，是否放弃任务？");
            TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
            TextView btnCommand = (TextView) view.findViewById(R.id.btnCommand);
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText("否");
            btnCommand.setVisibility(View.VISIBLE);
            btnCommand.setText("放弃任务");
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Nulling the field after dismiss lets the next quit attempt build a new
                        // dialog.
                        if (myMainDialog != null) {
                            myMainDialog.dismiss();
                            myMainDialog = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            btnCommand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (myMainDialog != null) {
                            myMainDialog.dismiss();
                            myMainDialog = null;
                        }
                        // returnResult is called here too, but it only sets a result when
                        // completeSuccess is true, so giving up early returns no position.
                        returnResult();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The dialog is kept in myMainDialog so both button handlers can dismiss it.
            myMainDialog = new DialogWeight(mContext, view, true);
            myMainDialog.show();
        }
    }

}
