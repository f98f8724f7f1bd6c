/*
 * Launch screen that routes the user to HomeActivityTab. While the stored "sp_ysfw" value is 0, a
 * privacy dialog is shown first: accepting stores 1 and opens home, and refusing just closes.
 * Otherwise a splash ad is requested after a one-second delay with a 3000 ms load timeout. A load
 * error or timeout goes straight home. A loaded ad is placed in mContentRl and goes home when
 * skipped or finished. isgoto records that navigation has already been started, and mHasLoaded
 * records that the ad request has answered.
 */
package com.miberen.bbdb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.miberen.bbdb.R;
import com.miberen.bbdb.adutil.TTAdManagerHolder;
import com.miberen.bbdb.constant.ConfigUtil;
import com.miberen.bbdb.dialog.PrivacyDialog;
import com.miberen.bbdb.util.PreferencesUtils;
import com.miberen.bbdb.util.Utils;
import com.miberen.bbdb.util.WeakHandler;

/**
 * 闪屏页
 */
public class RSplashActivity extends BaseActivity implements WeakHandler.IHandler {

    /**
     * Load timeout, in milliseconds, passed to loadSplashAd.
     */
    private static final int AD_TIME_OUT = 3000;
    private static final int MSG_GO_MAIN = 1;

    private TextView mSkipTv;
    private RelativeLayout mContentRl;
    private TTAdNative mTTAdNative;
    /**
     * Delayed tasks and messages posted here run on this screen, and messages are delivered to
     * handleMsg.
     */
    private final WeakHandler mHandler = new WeakHandler(this);
    private boolean mHasLoaded;
    private boolean mForceGoMain;
    /**
     * Set when this screen has already started home or chosen to close, so the countdown's finish
     * does not start home a second time.
     */
    private boolean isgoto;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rsplash;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mSkipTv = getViewById(R.id.ad_splash_skip);
        mContentRl = getViewById(R.id.content_rl);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);

        int ysxy = PreferencesUtils.getSaveIntSp(mContext, "sp_ysfw");
        // 0 means the privacy dialog has not been accepted yet; acceptance writes 1, so later
        // launches skip straight to the ad.
        if(ysxy == 0) {
            PrivacyDialog dialog = new PrivacyDialog(mContext);
            dialog.setOnSureListener(new PrivacyDialog.OnSureListener() {
                @Override
                public void sure() {
                    PreferencesUtils.putSaveIntSp(mContext, "sp_ysfw", 1);
                    startActivity(new Intent(mContext, HomeActivityTab.class));
                    isgoto = true;
                    finish();
                }

                @Override
                public void refuse() {
                    isgoto = true;
                    finish();
                }
            });
            dialog.createDialog().show();
        } else {
            // The ad request starts one second after the view is set up.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadSplashAd();
                }
            },1000);
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        mSkipTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The skip tap acts only when Utils.isTimeEnabled() returns true and the tap came from the
        // skip view.
        if(Utils.isTimeEnabled() && v.getId() == R.id.ad_splash_skip){
            startActivity(new Intent(mContext, HomeActivityTab.class));
            isgoto = true;
            finish();
        }
    }


    private void initTimer() {
        mSkipTv.setVisibility(View.VISIBLE);
        long millisInFuture;
        millisInFuture = 2000;
        // Counts down 2000 ms in 1000 ms steps. The label shows millisUntilFinished / 1000 with
        // integer division, so 1999 shows as 1.
        final CountDownTimer timer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mSkipTv.setText(String.format(getString(R.string.skip_num), String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                mSkipTv.setText(String.format(getString(R.string.skip_num), "0"));
                // Home is started only if nothing else has started navigation; the screen closes
                // either way.
                if(!isgoto){
                    startActivity(new Intent(mContext, HomeActivityTab.class));
                }

                finish();
            }
        };
        timer.start();
    }


    private void loadSplashAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ConfigUtil.CSJ_SPLASH_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                // Both error and timeout mark the request as answered and go home without showing
                // an ad.
                mHasLoaded = true;
                goToMainActivity();
            }

            @Override
            public void onTimeout() {
                mHasLoaded = true;
                goToMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                mHasLoaded = true ;
                // Clears any pending delayed task or message on mHandler, so none of them can act
                // after the ad has loaded.
                mHandler.removeCallbacksAndMessages(null);
                // With a null ad, nothing is shown and the screen goes on to home.
                if (ad == null) {
                    goToMainActivity();
                    return;
                }

                View view = ad.getSplashView();
                // The ad view replaces whatever the container held.
                mContentRl.removeAllViews();
                mContentRl.addView(view);

                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        // Skipping the ad and the ad's own time running out both lead home.
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        goToMainActivity();
                    }
                });
            }
        }, AD_TIME_OUT);    }

    /**
     * 跳转到主页面
     */
    private void goToMainActivity() {
        // Every path from the ad opens home and then closes this screen, so back does not return
        // here.
        startActivity(new Intent(mContext, HomeActivityTab.class));
        finish();
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == MSG_GO_MAIN) {
            // Goes home on this message only if the ad request has not answered yet.
            if (!mHasLoaded) {
                goToMainActivity();
            }
        }
    }
}
