/*
 * Embeds a single download ad card into a caller-supplied ViewGroup. The card layout is inflated
 * once in the constructor. load either creates and loads a new FMDownloadAd for the given position
 * or reuses an existing ad and renders its current metadata at once. In both paths rendering
 * happens in the listener's onADLoad, which fills the card, attaches it to the container and shows
 * the ad in the native views. Closing clears the container and reports onClose.
 */
package vip.ddmao.soft.fmsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

import vip.ddmao.soft.fmsdk.R;
import vip.ddmao.soft.fmsdk.core.FMADListener;
import vip.ddmao.soft.fmsdk.core.FMDownloadAd;
import vip.ddmao.soft.fmsdk.core.FMLogger;

/**
 * 功能描述：下载类广告信息浮窗窗体（自带关闭按钮）
 */
public class FMDownloadExpressAD {

    Activity activity;
    Context context;

    ViewGroup container;

    ExpressAdListener expressAdListener;
    FMADListener fmadListener;
    FMDownloadAd fmDownloadAd;
    View mContentView;
    ImageView task_icon;
    ImageView task_close;
    TextView task_title;
    TextView task_content;
    RelativeLayout task_layout;
    NativeAdContainer native_ad_container;
    RelativeLayout native_view;

    int style = AdStyle.IMAGE_TITLE_DESCRIPTION;
    boolean isLoad = false;
    /**
     * Passed unchanged to the FMDownloadAd constructor when load has to create a new ad.
     */
    int position;

    public FMDownloadExpressAD(Activity activity, ViewGroup container, int position){
        this.position = position;
        this.activity = activity;
        context = activity;
        this.container = container;
        initView();
    }

    public FMDownloadExpressAD(Activity activity, ViewGroup container){
        this(activity, container, 103);
    }

    public void load(ExpressAdListener expressAdListener){
        load(null, expressAdListener);
    }

    /**
     * The listener is built before the branch so that both the fresh load and the reused ad go
     * through the same onADLoad rendering path.
     */
    public void load(FMDownloadAd fmDownloadAd, ExpressAdListener expressAdListener){
        this.expressAdListener = expressAdListener;
        this.fmDownloadAd = fmDownloadAd;
        fmadListener = new FMADListener() {
            @Override
            public void onError(int code, String err) {
                if (FMDownloadExpressAD.this.expressAdListener != null){
                    FMDownloadExpressAD.this.expressAdListener.onError(code, err);
                }
            }

            @Override
            public void onADLoad(AdMetaInfo adMetaInfo) {
                // Null metadata or an ad with neither icon nor image renders nothing and sends no
                // error, so the caller gets no callback.
                if (adMetaInfo == null){return;}

                String url = adMetaInfo.icon;
                if (TextUtils.isEmpty(url)){
                    url = adMetaInfo.image;
                }
                if (TextUtils.isEmpty(url)){
                    return;
                }

                FMLogger.e("icon:" + url);
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    Glide.with(activity).load(Uri.parse(url)).into(task_icon);
                    task_title.setText(adMetaInfo.desc);
                    task_content.setText(adMetaInfo.title);
                    task_layout.setVisibility(View.VISIBLE);
                    // The card is detached from any earlier parent before it is added, because
                    // adding a view that already has a parent throws; this lets load run more than
                    // once.
                    if (mContentView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) mContentView.getParent()).removeView(mContentView);
                    }
                    // addView appends the card and leaves the container's other children in place.
                    container.addView(mContentView);
                    // show runs only after the card is attached, so the native views it receives
                    // are already in the layout.
                    FMDownloadExpressAD.this.fmDownloadAd.show(native_ad_container, native_view);
                    isLoad = true;
                }
            }

            @Override
            public void onADShow() {
                if (FMDownloadExpressAD.this.expressAdListener != null){
                    FMDownloadExpressAD.this.expressAdListener.onShow();
                }
            }

            @Override
            public void onADClick() {
                if (FMDownloadExpressAD.this.expressAdListener != null){
                    FMDownloadExpressAD.this.expressAdListener.onClick();
                }
            }

            @Override
            public void onDownloadProgress(int i) {

            }

            @Override
            public void onDownloadFinish() {

            }

            @Override
            public void onInstalled() {

            }

            @Override
            public void onActive() {

            }
        };
        if (this.fmDownloadAd == null){
            this.fmDownloadAd = new FMDownloadAd(context, position);
            this.fmDownloadAd.load(fmadListener);
        }else {
            this.fmDownloadAd.setAdListener(fmadListener);
            // The reused ad gets this listener first, then its current metadata is fed directly to
            // onADLoad instead of waiting for a load event.
            fmadListener.onADLoad(this.fmDownloadAd.getMetaInfo());
        }
    }

    public void close(){
        try {
            // removeAllViews clears every child of the container, not only this card. If it
            // throws, the exception is only logged and onClose is not called.
            container.removeAllViews();
            if (expressAdListener != null){
                expressAdListener.onClose();
            }
        }catch (Exception e){
            FMLogger.d("express ad close error:"+ e.toString());
        }
    }

    void initView(){
        mContentView = LayoutInflater.from(activity).inflate(R.layout.fm_express_download, null);
        task_layout = mContentView.findViewById(R.id.task_layout);
        task_icon = mContentView.findViewById(R.id.task_icon);
        task_close = mContentView.findViewById(R.id.task_close);
        task_title = mContentView.findViewById(R.id.task_title);
        task_content = mContentView.findViewById(R.id.task_content);
        native_ad_container = mContentView.findViewById(R.id.native_ad_container);
        native_view = mContentView.findViewById(R.id.native_view);

        // The close icon is always tinted with fm_color_666 here, unlike the dialog, which tints
        // it only in landscape.
        task_close.setColorFilter(context.getResources().getColor(R.color.fm_color_666));
        task_close.setOnClickListener(view -> {
            close();
        });
    }

    /**
     * Holds the style constant used as the default for the style field.
     */
    public class AdStyle{
        public static final int IMAGE_TITLE_DESCRIPTION = 0;
    }

    public interface ExpressAdListener{
        void onShow();
        void onClose();
        void onError(int code, String message);
        void onClick();
    }
}
