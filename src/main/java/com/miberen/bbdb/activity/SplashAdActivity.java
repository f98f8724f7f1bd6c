/*
 * Shows a full-screen splash ad inside a container and then finishes itself, so control returns to
 * whatever screen launched it. onCreate inflates the layout, clears the container and calls
 * initData. initData either builds a ShowSplashUtil with a listener or finishes at once. The
 * activity also finishes when the ad closes, fails, is disabled or throws. A flag set in onStop
 * makes the next onResume finish the activity, so returning to it after it was stopped never
 * leaves the user on the splash. Key presses are swallowed, and both enter and exit use the
 * no_slide animation.
 */
package com.miberen.bbdb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.FrameLayout;

import com.umeng.analytics.MobclickAgent;
import com.miberen.bbdb.R;
import com.miberen.bbdb.adutil.ShowSplashUtil;
import com.miberen.bbdb.constant.Constant;
import com.miberen.bbdb.listener.SplashAdListener;
import com.miberen.bbdb.util.AppUtil;

public class SplashAdActivity extends Activity {

    private boolean mForceGoMain;
    private FrameLayout mSplashContainer;

    /**
     * 广告闪动页
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        // The splash time is reset here on entry and again in goToMainActivity just before
        // finishing.
        AppUtil.resetSplashTime();

        try {
            // The transition override is wrapped in try so that a failing override cannot abort
            // onCreate before the ad is requested.
            overridePendingTransition(R.anim.no_slide, R.anim.no_slide);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 展示开屏广告
        mSplashContainer = findViewById(R.id.splash_container);
        // The container is emptied before loading so the ad utility starts from a container with
        // no children.
        mSplashContainer.removeAllViews();
        initData();
    }

    @Override
    public void finish() {
        // overridePendingTransition takes effect on the exit animation only when it is called
        // right after finish().
        super.finish();
        try {
            overridePendingTransition(R.anim.no_slide, R.anim.no_slide);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initData() {
        try {
            // When ads are off, the splash closes at once. Any exception while setting up the
            // utility falls into the catch, which also finishes, so the screen cannot hang here.
            if (Constant.adState()) {
                ShowSplashUtil util = new ShowSplashUtil(this, mSplashContainer);
                util.setAdListener(new SplashAdListener() {

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdClose() {
                        // 关闭闪屏
                        goToMainActivity();
                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void loadFail() {
                        // A failed load leaves the screen the same way a closed ad does.
                        goToMainActivity();
                    }

                    @Override
                    public void loadSuccess() {

                    }
                });
                util.loadSplashAd();
            } else {
                goToMainActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
            goToMainActivity();
        }
    }

    /**
     * Starts no new activity: it resets the splash time and finishes, revealing the activity
     * underneath. If the reset throws, finish() is still reached through the catch.
     */
    public void goToMainActivity() {
        try {
            AppUtil.resetSplashTime();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * 加载失败回到 MainActivity
     */
    public void loadFailBack2Main() {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);

        // mForceGoMain becomes true only in onStop. The first resume after creation therefore
        // shows the ad, and any later resume closes the splash.
        if (mForceGoMain) {
            goToMainActivity();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key, Back included, so the user cannot leave before the ad
        // closes or fails.
        return true;
    }
}
