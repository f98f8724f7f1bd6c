/*
 * Launch screen that holds the user behind a privacy dialog, runtime permissions and a remote ad
 * configuration before it shows a splash ad and moves on. onCreate starts the oaid lookup, then
 * either shows PrivacyDialog on first run (sp_ysfw is 0) or goes straight to begin2Play.
 * begin2Play checks permissions and calls LoginUtil.geAdConfigMsg with the handler, and the
 * handler then picks an ad path through initData. Each ad path ends in goToMainActivity when the
 * ad closes or fails to load. mForceGoMain and mDeniedAndContinued let onResume jump to the main
 * screen after this activity has been stopped once.
 */
package com.miberen.bbdb.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.peldevo.providertask.ProviderUtil;
import com.speech.ad.entrance.JSpeechVoice;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.miberen.bbdb.R;
import com.miberen.bbdb.adutil.KsAdInit;
import com.miberen.bbdb.adutil.TTAdUtil;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.constant.ConfigUtil;
import com.miberen.bbdb.constant.Constant;
import com.miberen.bbdb.dialog.PrivacyDialog;
import com.miberen.bbdb.listener.OnAdLoadListenerMy;
import com.miberen.bbdb.util.AppUtil;
import com.miberen.bbdb.util.AttrUtil;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.LoginUtil;
import com.miberen.bbdb.util.MiitHelper1;
import com.miberen.bbdb.util.NetWorkUtil;
import com.miberen.bbdb.util.PreferencesUtils;
import com.miberen.bbdb.util.StringUtilMy;
import com.miberen.bbdb.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {
    //开屏广告父布局
    private FrameLayout mSplashContainer;
    //是否强制跳转到主页面
    private boolean mForceGoMain;
    //权限被拒绝后是否已继续加载广告配置
    private boolean mDeniedAndContinued;

    /**
     * Stored consent flag read from sp_ysfw, where 0 means the dialog has not been passed. A 1 is
     * written only when permissions are all granted or on pre-M devices, so a user who refuses
     * permissions sees the dialog again on the next launch.
     */
    int isOpened = 0;

    private Activity mContext;

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to run before setContentView, otherwise Android throws.
        setContentView(R.layout.activity_splash);
        mContext = SplashActivity.this;
        AppUtil.resetSplashTime();
        //初始化oaid
        initOAID();
        //默认选中tab
        LoginUtil.initDefaultTab();

        mSplashContainer = findViewById(R.id.splash_container);
        mSplashContainer.removeAllViews();
        // Any exception while choosing between the dialog and begin2Play closes the splash screen.
        try {
            isOpened = PreferencesUtils.getSaveIntSp(mContext, "sp_ysfw");
            if (isOpened == 0) {
                showView2();
            } else {
                begin2Play();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        // ProviderUtil.deleteTodayBefore runs on a separate thread so it does not hold up the main
        // thread, and failures are only logged.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    ProviderUtil.deleteTodayBefore(SplashActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * Asks MiitHelper1 for the device oaid. When a non-empty value arrives, it is written to
     * MainApp.oaid, the device_oaid preference and JSpeechVoice on the UI thread.
     * UMConfigure.getOaid is tried, with the same three writes, only if creating or calling the
     * helper throws.
     */
    public void initOAID() {
        try {
            new MiitHelper1(new MiitHelper1.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String idSupplierId) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (StringUtilMy.stringAvalable(idSupplierId)) {
                                Log.e("aaa", "自己获取的idSupplierId=" + idSupplierId);
                                MainApp.oaid = idSupplierId;
                                PreferencesUtils.putStringSp(mContext, "device_oaid", idSupplierId);
                                JSpeechVoice.refreshOaid(idSupplierId);
                            }
                        }
                    });
                }
            }).getDeviceIds(this);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("idSupplierId异常2222" + e.getMessage());
            Log.e("aaa", "idSupplierId异常2222" + e.getMessage());
            try {
                UMConfigure.getOaid(this, new OnGetOaidListener() {
                    @Override
                    public void onGetOaid(String oaid) {
                        if (StringUtilMy.stringAvalable(oaid)) {
                            Log.e("aaa", "友盟获取的idSupplierId=" + oaid);
                            MainApp.oaid = oaid;
                            PreferencesUtils.putStringSp(mContext, "device_oaid", oaid);
                            JSpeechVoice.refreshOaid(oaid);
                        }
                    }

                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Accepting the dialog continues to begin2Play. Refusing only shows a toast and does not move
     * the flow forward.
     */
    public void showView2() {
        PrivacyDialog dialog = new PrivacyDialog(mContext);
        dialog.setOnSureListener(new PrivacyDialog.OnSureListener() {
            @Override
            public void sure() {
                begin2Play();
            }

            @Override
            public void refuse() {
                ToastUtils.show(SplashActivity.this, "请您允许授权，我们才能继续为您提供服务");
            }
        });
        dialog.createDialog().show();
    }

    public void begin2Play() {
        // Before Android M, permissions are granted at install time, so consent is saved and the
        // configuration is requested at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            PreferencesUtils.putSaveIntSp(mContext, "sp_ysfw", 1);
            LoginUtil.geAdConfigMsg(this, handler);
        }
    }

    /**
     * Receives the message sent once the ad configuration load ends. It proceeds only if the
     * network is up and MainApp holds a data bean. Otherwise it shows a network or configuration
     * toast and closes this screen.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (NetWorkUtil.isNetworkConnected(SplashActivity.this) && null != MainApp.instance.getDataBean()) {
                    LogUtil.e("收到信息" + AdConfigUtil.isOpen);
                    initData();
                } else {
                    if (!NetWorkUtil.isNetworkConnected(SplashActivity.this)) {
                        Toast.makeText(SplashActivity.this, "未连接到网略，请检查网略后重试", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SplashActivity.this, "栏目配置初始化失败，请联系客服或稍后重试", Toast.LENGTH_SHORT).show();
                    }
                    SplashActivity.this.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    private void initData() {
        try {
            // A value of 1 tries TTAdUtil first and falls back to showGDTSplashA if loading fails.
            // A value of 2 goes straight to showGDTSplashA, and any other value skips ads.
            int indexAd = Constant.getAdIndex(this, "");
            LogUtil.e("index==" + indexAd);
            if (indexAd == 1) {
                TTAdUtil ttAdUtil = new TTAdUtil(this);
                ttAdUtil.setLisner(new OnAdLoadListenerMy() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onAdClose() {
                        goToMainActivity();
                    }

                    @Override
                    public void videoComplete() {

                    }

                    @Override
                    public void videoReward() {

                    }

                    @Override
                    public void loadSuccess() {

                    }

                    @Override
                    public void loadFail() {
                        // The fallback is posted to the UI thread, so the second ad loads there
                        // whatever thread reported the failure.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showGDTSplashA();
                            }
                        });
                    }
                });
                ttAdUtil.loadSplashAd(mSplashContainer, this, "");
            } else if (indexAd == 2) {
                showGDTSplashA();
            } else {
                goToMainActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
            goToMainActivity();
        }

    }

    /**
     * Loads a KsAdInit splash ad into the same container. Both close and load failure lead to the
     * main screen, so this is the last ad attempt.
     */
    private void showGDTSplashA() {
        KsAdInit ksAdInit = new KsAdInit(this);
        ksAdInit.setLisner(new OnAdLoadListenerMy() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose() {
                goToMainActivity();
            }

            @Override
            public void videoComplete() {
            }

            @Override
            public void videoReward() {

            }

            @Override
            public void loadSuccess() {

            }

            @Override
            public void loadFail() {
                goToMainActivity();
            }
        });
        ksAdInit.loadSpalashAd(ConfigUtil.KS_SPLASH_ID, mSplashContainer);
    }

    /**
     * Resets the splash time, then opens UsbModeNoticeAct when AttrUtil reports USB mode and
     * HomeActivityTab otherwise. It finishes this screen in every case, so back cannot return to
     * it.
     */
    public void goToMainActivity() {
        try {
            AppUtil.resetSplashTime();
            //判断是否是USB模式
            if (AttrUtil.isUsbMode(this)) {
                startActivity(new Intent(this, UsbModeNoticeAct.class));
            } else {
                startActivity(new Intent(this, HomeActivityTab.class));
            }
            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
            this.finish();
        }

    }

    @Override
    protected void onResume() {
        // The flag is re-read because it may have been saved while the activity was away from the
        // foreground.
        isOpened = PreferencesUtils.getSaveIntSp(mContext, "sp_ysfw");
        //判断是否该跳转到主页面
        if (mForceGoMain && (isOpened != 0 || mDeniedAndContinued)) {
            goToMainActivity();
        }

        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Set on every stop, so the next onResume knows the screen has already been left once.
        mForceGoMain = true;
    }


    // 如果targetSDKVersion >= 23，就要申请好权限
    private void checkAndRequestPermission() {
        // Collects whichever phone-state and storage permissions are not yet granted. If none are
        // lacking, consent is saved and the configuration load starts without a prompt.
        List<String> lackedPermission = new ArrayList<>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (lackedPermission.size() == 0) {
            PreferencesUtils.putSaveIntSp(mContext, "sp_ysfw", 1);
            LoginUtil.geAdConfigMsg(this, handler);
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // 1024 is the request code that onRequestPermissionsResult checks.
            requestPermissions(requestPermissions, 1024);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial or a different request code still continues the flow. mDeniedAndContinued is
        // set for onResume, a toast explains the need, and the configuration is requested anyway,
        // but sp_ysfw stays 0.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            PreferencesUtils.putSaveIntSp(mContext, "sp_ysfw", 1);
            LoginUtil.geAdConfigMsg(this, handler);
        } else {
            // 如果用户没有授权，那么应该说明意义
            mDeniedAndContinued = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ToastUtils.show(SplashActivity.this, "应用缺少必要的权限！请您允许授权，我们才能继续为您提供服务");
                        LoginUtil.geAdConfigMsg(SplashActivity.this, handler);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * @param grantResults
     * @return 是否所有的权限都已经授权
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty grantResults array counts as all granted, because the loop never finds a
        // denial.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽所有按键(含返回键)
        return true;
    }

}
