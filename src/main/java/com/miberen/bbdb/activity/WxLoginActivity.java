/*
 * Signs the user in through WeChat authorization and stores the returned account in preferences. A
 * tap on the login row, when the agreement box is ticked and WeChat is installed, asks UMShareAPI
 * for the platform profile. onActivityResult forwards the result to UMShareAPI so that
 * authListener.onComplete fires. onComplete hands the profile to thirdLogin, which builds a JSON
 * object for weChatLogin to encrypt and post along with xs_login. On status 1, device identifiers
 * from the response are saved and initLogin rewrites the stored account data; 1500 ms later
 * back2Act sets the result and finishes.
 */
package com.miberen.bbdb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.peldevo.taskcenter.model.LocalDeviceInfo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.room.basemodel.baseutils.ByteEncryptUtils;
import com.room.basemodel.baseutils.GsonUtils;
import com.room.basemodel.baseutils.StatusBarUtils;
import com.room.basemodel.callback.NormalTypeCallback;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.miberen.bbdb.constant.Constants;
import com.miberen.bbdb.R;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.model.LoginBean;
import com.miberen.bbdb.util.DialogUtils;
import com.miberen.bbdb.util.HttpParamUtils;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.PreferencesUtils;
import com.miberen.bbdb.util.Utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WxLoginActivity extends BaseActivity {
    private LinearLayout mWxLoginLl;
    private CheckBox wx_login_checkbox;
    private TextView mFwUrlTv;
    private TextView mYsUrlTv;
    private ImageView mBackIv;
    private TextView mBackTv;
    private LoadingDailog progressDialog;
    private int type;
    /**
     * Defaults to 2 when the extra is absent; it is posted as the "xs_login" form field.
     */
    private int xs_login = 2;

    /**
     * Only onComplete acts; start, error and cancel leave the screen unchanged.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A key missing from the profile map yields null, and org.json's put with a null value
            // leaves that field out of the object.
            thirdLogin(data.get("name"),
                    data.get("unionid"),
                    data.get("iconurl"),
                    data.get("openid"),
                    data.get("gender"));
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wx_login;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // When there is no Intent, both fields keep their initial values.
        if (intent != null) {
            xs_login = intent.getIntExtra("xs_login", 2);
            type = intent.getIntExtra("type", 0);
        }

        //初始化沉浸式状态
        initStatusBar();
        mWxLoginLl = (LinearLayout) getViewById(R.id.wx_login_ll);
        mBackIv = (ImageView) getViewById(R.id.back_iv);
        mBackTv = (TextView) getViewById(R.id.back_tv);
        mFwUrlTv = (TextView) getViewById(R.id.fw_url_tv);
        mYsUrlTv = (TextView) getViewById(R.id.ys_url_tv);
        wx_login_checkbox = (CheckBox) getViewById(R.id.wx_login_checkbox);
    }

    @Override
    protected void setListener() {
        // All five views are routed to onClick below.
        mBackIv.setOnClickListener(this);
        mBackTv.setOnClickListener(this);
        mWxLoginLl.setOnClickListener(this);
        mFwUrlTv.setOnClickListener(this);
        mYsUrlTv.setOnClickListener(this);
    }


    private void initStatusBar() {
        setStatusBarFullTransparent();
        //设置状态栏 浅色模式，使状态栏中的文字颜色变成黑色
        StatusBarUtils.statusBarLightMode(mContext);
        int statusHeight = getStatusHeight(mContext);
        View statusbar_view = (View) getViewById(R.id.statusbar_view);
        LinearLayout.LayoutParams mLLParams = (LinearLayout.LayoutParams) statusbar_view.getLayoutParams();
        mLLParams.height = statusHeight;
        statusbar_view.setLayoutParams(mLLParams);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Every tap is ignored when Utils.isTimeEnabled returns false.
        if (Utils.isTimeEnabled()) {
            switch (view.getId()) {
                case R.id.back_iv:
                case R.id.back_tv:
                    onBackPressed();
                    break;
                case R.id.wx_login_ll:
                    // Login is refused until the agreement checkbox is ticked.
                    if (!wx_login_checkbox.isChecked()) {
                        ToastShort("请先同意《服务协议》和《隐私条款》");
                        return;
                    }
                    // The authorization request is made only when Utils.isInstallWchat reports
                    // WeChat as installed; otherwise a toast is shown.
                    if (Utils.isInstallWchat(mContext)) {
                        UMShareAPI.get(mContext).getPlatformInfo(mContext, SHARE_MEDIA.WEIXIN, authListener);
                    } else {
                        ToastShort(getString(R.string.wchat_not_install));
                    }
                    break;
                case R.id.fw_url_tv:
                    Utils.gotoNoHeaderWebActivity(mContext, "http://service.example/h5/fwxy.html",false);
                    break;
                case R.id.ys_url_tv:
                    Utils.gotoNoHeaderWebActivity(mContext, "http://service.example/h5/ystk.html",false);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI has to receive the activity result to deliver the authorization outcome to
        // authListener.
        UMShareAPI.get(mApp).onActivityResult(requestCode, resultCode, data);
    }

    //微信登录部分
    private void thirdLogin(String nickname, String unionid, String iconurl, String openid, String gender) {
        // The dialog opened here is dismissed in weChatLogin's success or error callback.
        progressDialog = DialogUtils.showProgressDialog(mContext, getString(R.string.logining));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nickName", nickname);
            jsonObject.put("unionid", unionid);
            jsonObject.put("avatarUrl", iconurl);
            jsonObject.put("openid", openid);
            jsonObject.put("gender", gender);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        weChatLogin(jsonObject.toString(), false, "");
    }

    public void weChatLogin(String simpleEvent, boolean isZfbLogin, String signCode) {
        PostRequest request = OkNetUtils.getBasePostLoginRequest(mContext, "http://service.example/index.php/Login/wechatlogin");
        // The JSON text is encrypted by ByteEncryptUtils before it is sent as the "data" form
        // field.
        request.params("data", ByteEncryptUtils.encryptByteTask(simpleEvent), new boolean[0]);
        request.params("xs_login", xs_login, new boolean[0]);
        request.execute(new NormalTypeCallback<LoginBean>(LoginBean.class) {
            @Override
            public void onSuccess(Response<LoginBean> response) {
                LoginBean t = response.body();
                // A null body means the response could not be turned into a LoginBean.
                if (t != null) {
                    LogUtil.e("微信登录接口===" + GsonUtils.toJson(t));
                    if (progressDialog != null) progressDialog.dismiss();
                    // Status 1 means success; any other status shows the server's msg.
                    if (t.getStatus() == 1) {
                        //获取登录时本地设备信息
                        try {
                            LogUtil.e("start save device info...");
                            LocalDeviceInfo deviceInfo = new LocalDeviceInfo();
                            // saveLocalDeviceInfo is skipped unless the response has a device with
                            // at least one of the three identifiers non-empty.
                            if (t.getDevice() != null && (!TextUtils.isEmpty(t.getDevice().getAi()) || !TextUtils.isEmpty(t.getDevice().getI()) || !TextUtils.isEmpty(t.getDevice().getOaid()))) {
                                deviceInfo.android_id = t.getDevice().getAi();
                                deviceInfo.imei = t.getDevice().getI();
                                deviceInfo.oaid = t.getDevice().getOaid();
                                HttpParamUtils.saveLocalDeviceInfo(deviceInfo);
                                LogUtil.e("saved device info...");
                            }
                        } catch (Exception e) {
                            // A failure while saving device info is logged and does not stop the
                            // login.
                            LogUtil.e("error:" + e.toString());
                        }
                        initLogin(t.getMember());
                    } else {
                        ToastShort("" + t.getMsg());
                    }
                } else {
                    if (progressDialog != null) progressDialog.dismiss();
                    ToastShort("接口返回数据序列化异常");
                }
            }

            @Override
            public void onError(Response<LoginBean> response) {
                super.onError(response);
                // Network or callback errors show a toast and close the progress dialog.
                ToastShort(getString(R.string.net_error));
                if (progressDialog != null) progressDialog.dismiss();
            }
        });
    }

    /**
     * 登录成功
     *
     * @param memberBean
     */
    private void initLogin(LoginBean.MemberBean memberBean) {
        // Without member data nothing is stored and the screen stays open.
        if (null == memberBean) {
            ToastShort("memberBean序列化失败");
            return;
        }
        ToastShort("领取成功");
        // Stored preferences are cleared first, so the writes below must come after this call.
        PreferencesUtils.clearSp(mContext);
        PreferencesUtils.putIntSp(mContext, "user_uid", memberBean.getUid());
        // 保存uid到 MainApp
        MainApp.uid = memberBean.getUid();
        PreferencesUtils.putIntSp(mContext, "login_state", 1);
        PreferencesUtils.putStringSp(mContext, "user_nickname", "" + memberBean.getNickname());
        PreferencesUtils.putStringSp(mContext, "user_icon", "" + memberBean.getAvatar());
        PreferencesUtils.putStringSp(mContext, "sp_inviter", "" + memberBean.getInviter());
        PreferencesUtils.putStringSp(mContext, "sp_inviter_code", "" + String.valueOf(memberBean.getInvitecode()));
        PreferencesUtils.putStringSp(mContext, "user_phone", "" + memberBean.getMobile());
        PreferencesUtils.putStringSp(mContext, "wchat_state", "" + memberBean.getWeixin());
        // sp_guest 0 together with login_state 1 marks a signed-in, non-guest account.
        PreferencesUtils.putIntSp(mContext, "sp_guest", 0);
        // Deletes the WeChat authorization held by UMShareAPI; no listener is passed, so the
        // outcome is not checked.
        UMShareAPI.get(mContext).deleteOauth(mContext, SHARE_MEDIA.WEIXIN, null);
        LogUtil.e("微信登录返回is_xs_award=" + memberBean.getIs_xs_award());

        //界面跳转
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                back2Act();
            }
        }, 1500);
    }

    /**
     * 登录成功后设置结果并关闭当前界面
     */
    public void back2Act() {
        try {
            // The caller gets RESULT_WX_LOGIN with an empty Intent; the account data is in
            // preferences, not in the result.
            WxLoginActivity.this.setResult(Constants.RESULT_WX_LOGIN, new Intent());
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
