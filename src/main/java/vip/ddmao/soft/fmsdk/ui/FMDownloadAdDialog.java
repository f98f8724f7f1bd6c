/*
 * Shows a download-ad offer in a non-cancelable dialog and gates a reward button on the advertised
 * app being installed. The constructor inflates a portrait or landscape layout, registers its own
 * listener on the FMDownloadAd, and renders the current ad. Ad callbacks then drive updateView,
 * which recomputes the status label and button state from isReceived, isDownload and whether the
 * package is installed. Callers use show to display the dialog and get results through
 * DialogAdListener. close unregisters the caller and removes the ad from FMDownloadAd.Manager.
 */
package vip.ddmao.soft.fmsdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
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

import vip.ddmao.soft.fmsdk.R;
import vip.ddmao.soft.fmsdk.core.FMADListener;
import vip.ddmao.soft.fmsdk.core.FMDownloadAd;
import vip.ddmao.soft.fmsdk.core.FMLogger;
import vip.ddmao.soft.fmsdk.core.FMPackage;

/**
 * 功能描述：带apk下载任务条件的广告信息浮窗窗体
 */
public class FMDownloadAdDialog {

    Activity activity;
    Context context;

    AlertDialog dialog;

    LinearLayout task_exchange;
    LinearLayout task_cancel;

    ImageView task_close;

    TextView task_dialog_title;
    TextView task_tips;
    ImageView task_icon;
    TextView task_title;
    TextView task_content;
    TextView task_download;
    Button task_take;

    View mContentView;

    NativeAdContainer native_ad_container;
    RelativeLayout native_view;

    /**
     * Orientation read once in the constructor; it fixes which layout is inflated and is not
     * rechecked on later rotation.
     */
    int initOrientation;
    FMDownloadAd downloadAd;
    DialogAdListener dialogAdListener;
    /**
     * Set once the reward is claimed; it blocks a second onReceive and keeps updateView from
     * re-enabling the button.
     */
    boolean isReceived = false;
    /**
     * Set by onDownloadFinish so that, while the package is not yet installed, updateView shows
     * the install label instead of the default one.
     */
    boolean isDownload = false;
    /**
     * Kept in a field because updateView resets the button text on every refresh, so a custom
     * label from setReceiveText survives later updates.
     */
    String receiveButtonText = "领取奖励";

    public FMDownloadAdDialog(Activity activity, FMDownloadAd downloadAd, DialogAdListener dialogAdListener){
        this.activity = activity;
        context = activity;
        this.downloadAd = downloadAd;
        this.dialogAdListener = dialogAdListener;
        this.initOrientation = activity.getResources().getConfiguration().orientation;
        initView();
    }

    public void setReceiveText(String text){
        // Empty text is ignored, so the previous label stays; task_take is already set because the
        // constructor runs initView.
        if (task_take == null || TextUtils.isEmpty(text)){
            return;
        }
        this.receiveButtonText = text;
        task_take.setText(receiveButtonText);
    }

    public FMDownloadAd getDownloadAd(){
        return downloadAd;
    }

    void initView(){
        if (initOrientation == Configuration.ORIENTATION_PORTRAIT){
            mContentView = LayoutInflater.from(activity).inflate(R.layout.fm_dialog_download, null);
        }else {
            mContentView = LayoutInflater.from(activity).inflate(R.layout.fm_dialog_download_landscape, null);
        }
        task_exchange = (LinearLayout) mContentView.findViewById(R.id.task_exchange);
        task_cancel = (LinearLayout) mContentView.findViewById(R.id.task_cancel);
        task_close = (ImageView) mContentView.findViewById(R.id.task_close);
        task_dialog_title = (TextView) mContentView.findViewById(R.id.task_dialog_title);
        task_tips = (TextView) mContentView.findViewById(R.id.task_tips);
        task_icon = (ImageView) mContentView.findViewById(R.id.task_icon);
        task_title = (TextView) mContentView.findViewById(R.id.task_title);
        task_content = (TextView) mContentView.findViewById(R.id.task_content);
        task_download = (TextView) mContentView.findViewById(R.id.task_download);
        task_take = (Button) mContentView.findViewById(R.id.task_take);
        native_ad_container = (NativeAdContainer) mContentView.findViewById(R.id.native_ad_container);
        native_view = (RelativeLayout) mContentView.findViewById(R.id.native_view);

        if(initOrientation != Configuration.ORIENTATION_PORTRAIT){
            task_close.setColorFilter(activity.getResources().getColor(R.color.fm_color_666));
        }
        // Not cancelable, so back presses and outside taps do nothing; the dialog only goes away
        // through close, from the close or cancel views.
        dialog = new AlertDialog.Builder(activity).setCancelable(false).setView(mContentView).create();
        // Clears the two flags so the dialog window can take focus and input-method interaction;
        // without this its views would not behave as focusable.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        task_close.setOnClickListener(view -> {
            close();
        });

        task_take.setOnClickListener(v -> {
            // The guard makes the claim one-shot. Disabling exchange as well stops the ad from
            // being swapped after the reward is taken.
            if (!isReceived){
                isReceived = true;
                task_take.setEnabled(false);
                task_exchange.setEnabled(false);
                if (dialogAdListener != null){
                    dialogAdListener.onReceive();
                }
            }
        });
        task_exchange.setOnClickListener(v -> {
            // Exchange needs at least two ads in the list; with one, exchanging would show the
            // same ad, so only a toast appears.
            if (downloadAd.getMetaInfoList().size() > 1){
                downloadAd.exchange();
                showAd();
            }else {
                Toast.makeText(context, "没有更多的广告了", Toast.LENGTH_SHORT).show();
            }
        });
        task_cancel.setOnClickListener(v -> {
            // The listener receives onCancel first and then onClose from close().
            if (dialogAdListener != null){
                dialogAdListener.onCancel();
            }
            close();
        });

        // The listener is registered before showAd so that callbacks fired while the ad is shown
        // reach this dialog.
        setNewListener();
        updateView(false);
        showAd();
    }

    /**
     * Every call first resets the label and disables the button, so the button ends enabled only
     * under one condition: the package is installed, nothing was received yet, and the call came
     * from an ad click. For example, onADClick with the app installed enables it, but onADShow
     * with the app installed leaves it disabled while the label switches to the open-app text.
     */
    void updateView(boolean isClick){
        task_take.setText(receiveButtonText);
        task_take.setEnabled(false);
        task_download.setText("去完成");

        // With no ad metadata or package name, the reset defaults stay in place.
        if (downloadAd.getMetaInfo() == null){return;}

        String pkg = downloadAd.getFinalPackageName();
        if(TextUtils.isEmpty(pkg)){return;}

        if (FMPackage.isPackageInstalled(activity, pkg)) {
            task_download.setText("打开APP");
            if (!isReceived && isClick){
                task_take.setEnabled(true);
            }
        }else {
            if (isDownload) {
                task_download.setText("去安装");
            }
        }
    }

    void setNewListener(){
        if (downloadAd != null){
            // Replaces whatever listener the ad had; rendering is done by showAd, so onADLoad has
            // nothing to do here.
            downloadAd.setAdListener(new FMADListener() {
                @Override
                public void onError(int code, String err) {
                    FMLogger.e("new ad error code=" + code + ",message="+err);
                    if (dialogAdListener != null){
                        dialogAdListener.onError(code, err);
                    }
                }

                @Override
                public void onADLoad(AdMetaInfo adMetaInfo) {

                }

                @Override
                public void onADShow() {
                    FMLogger.d("new ad show...");
                    updateView(false);
                    if (dialogAdListener != null){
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
                    // A positive value shows a percentage, for example 42 gives the downloading
                    // label followed by "42%"; zero or less shows the label alone.
                    if (progress > 0){
                        task_download.setText("正在下载："+progress+"%");
                    }else {
                        task_download.setText("正在下载");
                    }
                }

                @Override
                public void onDownloadFinish() {
                    FMLogger.d("new ad download finish...");
                    // Set before updateView so the refresh already sees the finished download.
                    isDownload = true;
                    updateView(false);
                    if (dialogAdListener != null){
                        dialogAdListener.onDownloadFinish();
                    }
                }

                @Override
                public void onInstalled() {
                    FMLogger.d("new ad installed...");
                    updateView(false);
                    if (dialogAdListener != null){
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

    void showAd(){
        AdMetaInfo info = downloadAd.getMetaInfo();
        if (info == null){return;}

        String url = info.icon;
        // The icon is preferred and the large image is the fallback. If both are empty, nothing is
        // updated and the ad is not shown.
        if (TextUtils.isEmpty(url)){
            url = info.image;
        }
        if (TextUtils.isEmpty(url)){
            return;
        }
        // Glide rejects a destroyed activity, so loading and showing are skipped once it is
        // finishing or destroyed.
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            Glide.with(activity).load(Uri.parse(url)).into(task_icon);
            // The ad's desc fills task_title and its title fills task_content.
            task_title.setText(info.desc);
            task_content.setText(info.title);
            downloadAd.show(native_ad_container, native_view);
        }
    }

    public void show(String title, String tip){
        // Empty arguments keep whatever text the layout defines.
        if (!TextUtils.isEmpty(title)){
            task_dialog_title.setText(title);
        }
        if (!TextUtils.isEmpty(tip)){
            task_tips.setText(tip);
        }
        dialog.show();
    }

    public void close(){
        if (downloadAd != null){
            // The ad is removed from the manager before the caller is notified.
            FMDownloadAd.Manager.remove(downloadAd.getAdSlot(), downloadAd.getMetaInfo());
        }

        if (dialogAdListener != null){
            dialogAdListener.onClose();
        }
        // Clearing the listener stops ad callbacks that arrive after closing from reaching the
        // caller, and a repeated close() does not call onClose again.
        dialogAdListener = null;
        dialog.dismiss();
    }

    public interface DialogAdListener{
        void onShow();
        void onClose();
        void onError(int code, String message);
        void onReceive();
        void onCancel();
        void onDownloadFinish();
        void onInstalled();
    }
}
