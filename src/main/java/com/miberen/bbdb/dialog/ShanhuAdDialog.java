/*
 * Wraps a native download ad from an external SDK in a non-cancelable AlertDialog whose reward
 * button unlocks only after the user clicks the ad and its app is installed. The constructor
 * inflates the view, registers an SDK listener and renders the current ad, but nothing appears
 * until show is called. SDK events feed updateView, which recomputes button states from the
 * install and download flags, and are forwarded to the caller's DialogAdListener. close reports
 * onClose and then drops the listener, so later SDK events are no longer forwarded.
 */
package com.miberen.bbdb.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;
import com.miberen.bbdb.R;
import com.miberen.bbdb.util.AppUtil;

import vip.ddmao.soft.fmsdk.core.FMADListener;
import vip.ddmao.soft.fmsdk.core.FMDownloadAd;
import vip.ddmao.soft.fmsdk.core.FMLogger;
import vip.ddmao.soft.fmsdk.core.FMPackage;

public class ShanhuAdDialog {

    AlertDialog dialog;
    View mContentView;
    NativeAdContainer native_ad_container;
    RelativeLayout native_view;

    LinearLayout task_exchange;
    LinearLayout task_cancel;
    ImageView task_close;
    TextView task_dialog_title;
    TextView task_tips;
    TextView task_process;
    ImageView task_icon;
    TextView task_title;
    TextView task_content;
    TextView task_download;

    Button task_take;

    /**
     * Set once the reward is claimed and never reset, so a reward can be claimed at most once per
     * dialog.
     */
    boolean isReceived = false;
    /**
     * Set when the SDK reports the download finished; lets updateView show the install prompt for
     * an app not yet installed.
     */
    boolean isDownload = false;
    FMDownloadAd downloadAd;

    /**
     * Kept in a field because updateView rewrites the button label on every call.
     */
    String receiveButtonText = "领取奖励";

    DialogAdListener dialogAdListener;


    Activity activity;
    Context context;

    /**
     * The same Activity serves as both activity and context. initView runs here, so downloadAd
     * must be non-null, since updateView reads it without a null check.
     */
    public ShanhuAdDialog(Activity context, FMDownloadAd downloadAd, DialogAdListener dialogAdListener) {
        this.activity = context;
        this.context = context;

        this.downloadAd = downloadAd;
        this.dialogAdListener = dialogAdListener;

        initView();

    }


    /**
     * Any exception while querying the window is logged and treated as not showing.
     */
    public boolean isDialogShowing() {
        try {
            if (dialog != null && dialog.isShowing()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 设置领取奖励文本
     *
     * @param receiveText
     */
    public void setReceiveText(String receiveText) {
        // Null or empty text is ignored, keeping the previous label.
        if (task_take != null && !TextUtils.isEmpty(receiveText)) {
            receiveButtonText = receiveText;
            task_take.setText(receiveButtonText);
        }
    }

    public FMDownloadAd getDownloadAd() {
        return downloadAd;
    }

    void initView() {
        mContentView = LayoutInflater.from(activity).inflate(R.layout.shanhu_ad_dialog_mine1, null);
        task_exchange = mContentView.findViewById(R.id.task_exchange);
        task_cancel = mContentView.findViewById(R.id.task_cancel);
        task_close = mContentView.findViewById(R.id.task_close);
        task_dialog_title = mContentView.findViewById(R.id.task_dialog_title);
        task_tips = mContentView.findViewById(R.id.task_tips);
        task_process = mContentView.findViewById(R.id.task_process);
        task_icon = mContentView.findViewById(R.id.task_icon);

        task_title = mContentView.findViewById(R.id.task_title);
        task_content = mContentView.findViewById(R.id.task_content);
        task_download = mContentView.findViewById(R.id.task_download);
        task_take = mContentView.findViewById(R.id.task_take);

        native_ad_container = mContentView.findViewById(R.id.native_ad_container);
        native_view = (RelativeLayout) mContentView.findViewById(R.id.native_view);

        // setCancelable(false) keeps back presses from closing the dialog; it closes only through
        // close.
        dialog = new AlertDialog.Builder(activity).setCancelable(false).setView(mContentView).create();

        // Clearing these flags lets the dialog window take focus and use the input method.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Transparent window background, so only the inflated layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        task_close.setOnClickListener((View v) -> {
            close();
        });

        //领取奖励
        task_take.setOnClickListener((View v) -> {
            // Guards against repeat taps; the button and the exchange control are also disabled,
            // so the claim cannot be repeated and the ad cannot be swapped afterwards.
            if (isReceived) {
                return;
            }
            isReceived = true;
            task_take.setEnabled(false);
            task_exchange.setEnabled(false);
            if (dialogAdListener != null) {
                dialogAdListener.onReceive();
            }
        });

        //更换广告
        task_exchange.setOnClickListener((View v) -> {
            // Exchange needs at least two ads in the SDK list; with one or none a toast is shown
            // and the current ad stays.
            if (downloadAd.getMetaInfoList().size() > 1) {
                downloadAd.exchange();
                // Re-renders icon, texts and native view for the ad the SDK now reports as
                // current.
                showAd();
            } else {
                Toast.makeText(context, "没有更多的广告了", Toast.LENGTH_SHORT).show();
            }
        });

        //取消按钮
        task_cancel.setOnClickListener((View v) -> {
            if (dialogAdListener != null) {
                // Cancel notifies onCancel first; close then adds onClose.
                dialogAdListener.onCancel();
            }
            close();
        });

        // The SDK listener is registered before the first showAd, so events from that first render
        // reach this dialog.
        setNewListener();
        //初始化默认状态
        updateView(false);
        //显示广告
        showAd();

    }

    /**
     * 更新UI
     *
     * @param click
     */
    void updateView(boolean click) {

        // Every call starts from the locked state: button disabled with the stored label and the
        // task prompt "去完成". The checks below only relax it.
        task_take.setText(receiveButtonText);
        task_take.setEnabled(false);
        task_download.setText("去完成");

        AdMetaInfo metaInfo = downloadAd.getMetaInfo();
        // Without a current ad or a resolved package name, the locked state stands.
        if (metaInfo == null) {
            return;
        }

        String pkg = downloadAd.getFinalPackageName();
        if (TextUtils.isEmpty(pkg)) {
            return;
        }

        if (FMPackage.isPackageInstalled(activity, pkg)) {
            task_download.setText("打开APP");
            // Unlocking needs a click event. Example: the app is already installed and onADClick
            // calls updateView(true), so the button enables. An install finishing later arrives
            // through onInstalled with false, which leaves it locked until the ad is clicked
            // again.
            if (!isReceived && click) {
                task_take.setEnabled(true);
            }
        } else {

            // Downloaded but not installed shows the install prompt; otherwise the default text
            // remains.
            if (isDownload) {
                task_download.setText("去安装");
            }
        }
    }


    void setNewListener() {
        if (downloadAd != null) {
            downloadAd.setAdListener(new FMADListener() {
                @Override
                public void onADLoad(AdMetaInfo metaInfo) {

                }

                @Override
                public void onError(int error, String msg) {
                    // Errors are logged and forwarded; the dialog itself stays open.
                    FMLogger.e("new ad error code=" + error + ",message=" + msg);
                    if (dialogAdListener != null) {
                        dialogAdListener.onError(error, msg);
                    }
                }

                @Override
                public void onADShow() {
                    FMLogger.d("new ad show...");
                    updateView(false);
                    if (dialogAdListener != null) {
                        dialogAdListener.onShow();
                    }
                }

                @Override
                public void onADClick() {
                    FMLogger.d("new ad click...");
                    updateView(true);
                }

                @Override
                public void onDownloadProgress(int progress) {
                    FMLogger.d("new ad progress:" + progress);
                    // Progress 42 reads "正在下载：42%"; zero or a negative value shows the text
                    // without a percentage.
                    if (progress > 0) {
                        task_download.setText("正在下载：" + progress + "%");
                    } else {
                        task_download.setText("正在下载");
                    }
                }

                @Override
                public void onDownloadFinish() {
                    FMLogger.d("new ad download finish...");
                    // The flag is set before updateView so the install prompt appears at once.
                    isDownload = true;
                    updateView(false);
                    if (dialogAdListener != null) {
                        dialogAdListener.onDownloadFinish();
                    }
                }

                @Override
                public void onInstalled() {
                    FMLogger.d("new ad installed...");
                    updateView(false);
                    if (dialogAdListener != null) {
                        dialogAdListener.onInstalled();
                    }
                }

                @Override
                public void onActive() {
                    FMLogger.d("new ad active...");
                }
            });
        }
    }

    /**
     * 显示广告
     */
    void showAd() {
        try {
            // Skips rendering when AppUtil.isDestroy reports the activity gone; any exception
            // below is logged and swallowed.
            if (AppUtil.isDestroy(activity)) {
                return;
            }

            AdMetaInfo metaInfo = downloadAd.getMetaInfo();
            if (metaInfo != null) {
                String iconUrl = metaInfo.icon;
                // Falls back to the ad's main image when it has no icon; if both are empty, the
                // previous icon remains.
                if (TextUtils.isEmpty(iconUrl)) {
                    iconUrl = metaInfo.image;
                }
                if (!TextUtils.isEmpty(iconUrl)) {
                    Glide.with(activity).load(Uri.parse(iconUrl)).into(task_icon);
                }

                task_title.setText(metaInfo.desc);
                task_content.setText(metaInfo.title);
                // Hands both container views to the SDK, which binds the ad into them.
                downloadAd.show(native_ad_container, native_view);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Empty arguments keep the layout's existing texts, and process is parsed as HTML. Nothing is
     * shown if the activity is already destroyed.
     */
    public void show(String dialogTitle, String tips, String process) {
        try {
            if (AppUtil.isDestroy(activity)) {
                return;
            }

            if (!TextUtils.isEmpty(dialogTitle)) {
                task_dialog_title.setText(dialogTitle);
            }
            if (!TextUtils.isEmpty(tips)) {
                task_tips.setText(tips);
            }
            if (!TextUtils.isEmpty(process)) {
                task_process.setText(Html.fromHtml(process));
            }
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onClose fires only while a listener is set; clearing it afterwards means a second close, or
     * any later SDK callback, reaches no caller.
     */
    public void close() {
        try {
            if (dialogAdListener != null) {
                dialogAdListener.onClose();
            }
            dialogAdListener = null;
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Callbacks for the caller: onShow, onError, onDownloadFinish and onInstalled mirror SDK
     * events, while onReceive, onCancel and onClose come from the dialog's own controls.
     */
    public interface DialogAdListener {

        /**
         * 领取奖励
         */
        void onReceive();

        /**
         * 取消
         */
        void onCancel();

        /**
         * 弹窗关闭
         */
        void onClose();

        /**
         * 广告出错
         *
         * @param adError
         */
        void onError(int code, String adError);

        void onShow();

        void onDownloadFinish();

        void onInstalled();
    }
}
