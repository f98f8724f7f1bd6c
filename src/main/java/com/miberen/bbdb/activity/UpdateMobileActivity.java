/*
 * Screen for confirming a change of phone number. It takes the number from the launching intent's
 * "mobile" extra, shows it masked, and lets the user request a verification code and submit it.
 * The code button posts the number with type 3 to the verify endpoint and, on a "success" status,
 * locks itself behind a 60-second CountDownTimer. The next button posts the number and the typed
 * code to the bind endpoint. On status 1 it stores the number, posts an EventUserInfo on EventBus
 * and finishes after 1.5 seconds. The next button is enabled only while the code field has text.
 */
package com.miberen.bbdb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.tu.loadingdialog.LoadingDailog;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.R;
import com.miberen.bbdb.listener.EventUserInfo;
import com.miberen.bbdb.model.LoginBean;
import com.miberen.bbdb.model.PostVerifyBean;
import com.miberen.bbdb.util.DialogUtils;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.PreferencesUtils;
import com.miberen.bbdb.util.StringUtilMy;
import com.miberen.bbdb.util.Utils;
import com.miberen.bbdb.widget.ClearEditText;
import com.miberen.bbdb.widget.RoundTextView;

import org.greenrobot.eventbus.EventBus;

public class UpdateMobileActivity extends BaseSwipeActivity implements ClearEditText.OnBgChangeListener {
    private ClearEditText mNormalCodeEt;
    private TextView mMobileTv;
    private RoundTextView mNextBtn;
    private RoundTextView mCodeBtn;
    /**
     * getStringExtra returns null when the extra is missing, so this empty default can be replaced
     * by null.
     */
    private String mobile = "";
    private LoadingDailog progressDialog;
    /**
     * Kept in a field so onDestroy can cancel it; otherwise ticks would keep updating mCodeBtn
     * after the screen is gone.
     */
    private CountDownTimer mTimer;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setBackTitle("更改手机号");
        setLoadingView(false);

        Intent intent = getIntent();
        if (intent != null) {
            mobile = intent.getStringExtra("mobile");
        }

        mNormalCodeEt = (ClearEditText) getViewById(R.id.normal_code_et);
        mMobileTv = (TextView) getViewById(R.id.mobile_tv);
        mMobileTv.setText(Utils.secretePhone(mobile));
        mNextBtn = (RoundTextView) getViewById(R.id.next_btn);
        mCodeBtn = (RoundTextView) getViewById(R.id.code_btn);
    }

    @Override
    protected void setListener() {
        mNextBtn.setOnClickListener(this);
        mCodeBtn.setOnClickListener(this);
        // Drives bgChange, which enables mNextBtn only while the code field holds text.
        mNormalCodeEt.setOnBgChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.next_btn:
                doBind();
                break;
            case R.id.code_btn:
                // A code is requested only when Utils.isTimeEnabled() allows it and a usable
                // number came with the intent.
                if (Utils.isTimeEnabled()) {
                    if (StringUtilMy.stringAvalable(mobile)) {
                        startCustomVerify(mobile);
                    }
                }
                break;
        }
    }

    /**
     * Sends the number from the intent and the trimmed code. The progress dialog is dismissed on
     * every path: after the delay on success, and at once on a status other than 1, a null body or
     * a network error.
     */
    private void doBind() {
        progressDialog = DialogUtils.showProgressDialog(mContext, getString(R.string.changing));
        PostRequest<LoginBean> loginBeanPostRequest = (PostRequest<LoginBean>) OkNetUtils
                .getBasePostRequest(mContext, "http://api.example/index.php/Mycenter/bdmobile")
                .params("mobile", mobile)
                .params("bd_chkcode", mNormalCodeEt.getText().toString().trim());
        loginBeanPostRequest.execute(new NormalTypeCallback<LoginBean>(LoginBean.class) {
            @Override
            public void onSuccess(Response<LoginBean> response) {
                LoginBean loginBean = response.body();
                if (loginBean != null) {
                    if (loginBean.getStatus() == 1) {
                        // The number is saved here and saved again inside the delayed runnable.
                        PreferencesUtils.putStringSp(mContext, "user_phone", mobile);
                        // The 1500 ms delay keeps the progress dialog up before the success toast,
                        // the event and finish().
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                ToastShort(getString(R.string.bind_success));
                                PreferencesUtils.putStringSp(mContext, "user_phone", mobile);
                                // Subscribers receive the new number through this event before the
                                // screen closes.
                                EventBus.getDefault().post(new EventUserInfo(2, mobile, ""));
                                finish();
                            }
                        }, 1500);
                    } else {
                        ToastShort(loginBean.getMsg());
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                } else if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Response<LoginBean> response) {
                super.onError(response);
                ToastShort(getString(R.string.net_error));
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void startCustomVerify(final String phone) {
        LogUtil.e("进来了");
        postJiYan2Bean(phone);
    }

    private void postJiYan2Bean(final String phone) {
        PostRequest<PostVerifyBean> postVerifyBeanPostRequest = (PostRequest<PostVerifyBean>) OkNetUtils
                .getBasePostRequest(mContext, "http://api.example/index.php/Mycenter/verifylogin")
                .params("mobile", phone)
                .params("type", 3);
        postVerifyBeanPostRequest.execute(new NormalTypeCallback<PostVerifyBean>(PostVerifyBean.class) {
            @Override
            public void onSuccess(Response<PostVerifyBean> response) {
                PostVerifyBean body = response.body();
                if (body != null) {
                    // This response compares its status with the string "success", unlike the
                    // numeric 1 checked for LoginBean.
                    if ("success".equals(body.getStatus())) {
                        try {
                            mCodeBtn.setEnabled(false);
                            mCodeBtn.setClickable(false);
                            mNormalCodeEt.requestFocus();
                            mNormalCodeEt.setFocusable(true);
                            // 60000 ms total with 1000 ms ticks: the label shows the whole seconds
                            // left through seconds_num, then onFinish restores get_code and
                            // re-enables the button.
                            mTimer = new CountDownTimer(60000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    mCodeBtn.setText(String.format(getString(R.string.seconds_num), String.valueOf(millisUntilFinished / 1000)));
                                }

                                @Override
                                public void onFinish() {
                                    mCodeBtn.setText(getString(R.string.get_code));
                                    mCodeBtn.setEnabled(true);
                                    mCodeBtn.setClickable(true);
                                }
                            }.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // On failure the server message is shown and the button stays enabled, so
                        // the user can ask again.
                        ToastShort(body.getMsg());
                    }
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_mobile;
    }

    @Override
    public void bgChange(View focusView, int length) {
        // length is the code field's current length. Any nonzero value makes the button
        // theme-colored and enabled; zero grays it out and disables it.
        if (length != 0) {
            mNextBtn.getDelegate().setBackgroundColor(ContextCompat.getColor(this, R.color.themeColor));
            mNextBtn.getDelegate().setStrokeColor(ContextCompat.getColor(this, R.color.themeColor));
            mNextBtn.setEnabled(true);
            mNextBtn.setClickable(true);
        } else {
            mNextBtn.getDelegate().setBackgroundColor(ContextCompat.getColor(this, R.color.gray_cc));
            mNextBtn.getDelegate().setStrokeColor(ContextCompat.getColor(this, R.color.gray_cc));
            mNextBtn.setEnabled(false);
            mNextBtn.setClickable(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown from firing onTick or onFinish after the activity is
        // destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
