/*
 * Shows a non-cancelable dialog that offers one app to download, open and then claim a reward for.
 * Tapping download opens the app if it is already installed, which unlocks the claim. Otherwise it
 * starts a background service and queues the APK download, unless that URL is already downloading.
 * A broadcast receiver, registered right after the dialog is shown, relabels the download button
 * and enables the claim button once the matching package is reported installed; the dismiss
 * listener unregisters it. Claiming posts a report, stores the returned status and dismisses the
 * dialog, whose listener passes hasReport and taskStatus to the CloseCallBack.
 */
package com.miberen.bbdb.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.peldevo.taskcenter.constant.ConstantTask;
import com.peldevo.taskcenter.fragment.MyService;
import com.peldevo.taskcenter.util.ActionReportUtil;
import com.peldevo.taskcenter.util.DownFileUtil;
import com.peldevo.walkmodule.weight.DialogWeightNocancle;
import com.miberen.bbdb.R;
import com.miberen.bbdb.listener.ReportListener;
import com.miberen.bbdb.model.CpdListInfo;
import com.miberen.bbdb.util.AppUtil;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.StringUtilMy;

public class DialogCpdList {

    private Context mContext;
    private Activity mActivity;
    private CloseCallBack closeCallBack;
    DialogWeightNocancle myMainDialog;
    Button task_take;
    TextView task_download;

    private String conf_id;
    String packageName;
    private CpdListInfo cpdListInfo;
    private int typeFrom;
    /**
     * True only after a report succeeded during the current showing; showView resets it, so a
     * reused instance starts over.
     */
    private boolean hasReport = false;

    /**
     * Status handed to the close callback; it stays 2 unless a successful report returns a numeric
     * type id.
     */
    private int taskStatus = 2;
    /**
     * Blocks a second report request while one is in flight; it is cleared on both success and
     * failure.
     */
    private boolean isReporting = false;

    /**
     * Set only when the download button opened an already-installed app; the claim button refuses
     * to report until then.
     */
    private boolean hasClickBeginplay = false;

    public DialogCpdList(Context context, String conf_id, CpdListInfo cpdListInfo, int typeFrom) {
        this.mContext = context;
        // The cast requires an Activity; any other Context throws ClassCastException here. The
        // activity registers and unregisters the receiver and posts the install-time UI update.
        this.mActivity = (Activity) context;
        this.conf_id = conf_id;
        this.cpdListInfo = cpdListInfo;
        this.typeFrom = typeFrom;

    }

    public void setCloseCallBack(CloseCallBack closeCallBack) {
        this.closeCallBack = closeCallBack;
    }


    public void showView() {

        // Reset so the dismiss callback reports success only for this showing.
        hasReport = false;

        View viewMain;
        viewMain = LayoutInflater.from(mContext).inflate(
                R.layout.cpd_dialog_download, null);

        task_take = viewMain.findViewById(R.id.task_take);
        ImageView task_icon;
        TextView task_title;
        TextView task_content;
        ImageView task_close;


        task_icon = viewMain.findViewById(R.id.task_icon);
        task_title = viewMain.findViewById(R.id.task_title);
        task_content = viewMain.findViewById(R.id.task_content);
        // Views are filled only when info is present; a null title or description falls back to a
        // fixed label.
        if (cpdListInfo != null) {
            String imgUrl_par = cpdListInfo.getIcon();
            // Cached for the report call in the claim handler; the receiver reads the package name
            // again from cpdListInfo instead.
            packageName = cpdListInfo.getPackageName();

            // The icon is loaded only for a usable URL string; otherwise the layout's own image
            // stays.
            if (StringUtilMy.stringAvalable(imgUrl_par)) {
                Glide.with(mContext).load(imgUrl_par).into(task_icon);
            }

            task_title.setText(cpdListInfo.getTitle() != null ? cpdListInfo.getTitle() : "下载试玩");
            task_content.setText(cpdListInfo.getDesc() != null ? cpdListInfo.getDesc() : "下载试玩");
        }

        task_download = viewMain.findViewById(R.id.task_download);
        task_close = viewMain.findViewById(R.id.task_close);

        task_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String apkDownUrl = cpdListInfo.getUrl();
                String appPackageName = cpdListInfo.getPackageName();
                //下载安装

                LogUtil.e("apkDownUrl===" + apkDownUrl);
                // The installed check comes first, so an installed app is opened even when a
                // download URL exists; only this branch sets hasClickBeginplay.
                if (StringUtilMy.stringAvalable(appPackageName) && AppUtil.isInstall(mContext, appPackageName)) {
                    AppUtil.launchApp(mContext, appPackageName, "");
                    task_take.setEnabled(true);
                    hasClickBeginplay = true;
                } else {
                    // The service is started on every click for an uninstalled app, whether or not
                    // the URL turns out to be usable.
                    mContext.startService(new Intent(mContext, MyService.class));
                    if (StringUtilMy.stringAvalable(apkDownUrl)) {
                        // downloadingApkList is a shared record of URLs in progress; tapping again
                        // for the same URL shows a toast instead of starting a second download.
                        if (!ConstantTask.downloadingApkList.contains(apkDownUrl)) {
                            DownFileUtil.getSingleton(mContext).downApk(mContext, apkDownUrl);
                        } else {
                            Toast.makeText(mContext, "正在下载中...", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        task_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing runs the dismiss listener, which calls the callback and unregisters
                // the receiver; nulling the field makes later dismiss attempts skip.
                if (myMainDialog != null) {
                    myMainDialog.dismiss();
                    myMainDialog = null;

                }
            }
        });

        task_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An install broadcast enables this button but does not set the flag, so the user
                // must still open the app through the download button before claiming.
                if (!hasClickBeginplay) {
                    ToastUtils.show(mActivity, "请先点击打开进行试玩10秒");
                    return;
                }

                // The flag is set before the asynchronous call so repeated taps during the request
                // are ignored.
                if (isReporting)
                    return;
                isReporting = true;

                String url;
                // typeFrom 1 selects the task report endpoint; any other value selects the welfare
                // one.
                if (typeFrom == 1) {
                    url = "http://report.example/index.php/taskreport/cpds_award";
                } else {
                    url = "http://report.example/index.php/welfarereport/cpds_award";
                }

                ActionReportUtil.updateCpdListTask(mContext, url, conf_id, packageName, new ReportListener() {
                    @Override
                    public void reportSuccess(String typeid) {
                        isReporting = false;
                        hasReport = true;
                        // A type id of "3" makes taskStatus 3; a non-numeric id is logged and the
                        // previous status, initially 2, is kept.
                        try {
                            taskStatus = Integer.parseInt(typeid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Dismissing after success delivers hasReport true and the new status to
                        // the close callback.
                        if (myMainDialog != null) {
                            myMainDialog.dismiss();
                            myMainDialog = null;
                        }

                    }

                    @Override
                    public void reportFail() {
                        // Only the flag is cleared; the dialog stays open so the user can tap
                        // claim again.
                        isReporting = false;
                    }
                });


            }
        });

        myMainDialog = new DialogWeightNocancle(mContext, viewMain);
        // Not cancelable, so the back key does not close it; the close button and a successful
        // report both go through dismiss and its listener.
        myMainDialog.setCancelable(false);
        myMainDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (closeCallBack != null) {
                    closeCallBack.onCloseCallbackListener(hasReport, taskStatus);
                }
                // Pairs with regiterBroad in showView and runs on every dismiss of this dialog.
                mActivity.unregisterReceiver(receiverMsg);
            }
        });
        myMainDialog.show();
        // Registration follows show, so the receiver lives exactly as long as the dialog's
        // showing.
        regiterBroad();

    }


    /**
     * Listens only for the install-package action; the sender puts the installed package name in
     * the "pkg" extra.
     */
    public void regiterBroad() {
        // 添加Action
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConstantTask.updateInstallPkg);
        mActivity.registerReceiver(receiverMsg, filter);
    }


    /**
     * Reacts only when the broadcast package equals this dialog's package; other packages and a
     * null intent are ignored.
     */
    BroadcastReceiver receiverMsg = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            try {
                LogUtil.e("dialogcpd---接收到广播了");
                String preStr = intent.getAction();
                if (ConstantTask.updateInstallPkg.equals(preStr)) {
                    String updateInstallPkg = intent.getStringExtra("pkg");
                    LogUtil.e("dialogcpd---接收到广播了222  " + updateInstallPkg);


                    // Without info there is no package to match, so the broadcast is dropped.
                    if (cpdListInfo == null) return;

                    String packageName = cpdListInfo.getPackageName();
                    LogUtil.e("dialogcpd---接收到广播了333  " + packageName);
                    if (StringUtilMy.stringAvalable(packageName) && packageName.equals(updateInstallPkg)) {
                        LogUtil.e("dialogcpd---接收到广播了4444  ");
                        //显示按钮
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (task_download != null) {
                                    task_download.setText("打开APP");
                                }

                                task_take.setEnabled(true);
                            }
                        });

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Called from the dismiss listener with whether a report succeeded and the last status (2 when
     * nothing was parsed).
     */
    public interface CloseCallBack {
        void onCloseCallbackListener(boolean hasReport, int status);
    }
}
