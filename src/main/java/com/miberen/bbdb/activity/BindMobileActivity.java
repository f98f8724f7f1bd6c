/*
 * Lets the user bind a mobile number in two steps: request a check code for the number, then
 * submit the number together with that code. Tapping the code button validates the number and
 * posts it to the verifylogin endpoint. On a "success" reply it locks the phone field and the code
 * button and runs a 60-second countdown on the button, then unlocks both when the countdown ends.
 * The bind button is enabled only while both fields hold non-blank text, which the bgChange
 * callbacks track. A successful bind saves the number, posts an event, waits 1.5 s, returns the
 * number to the caller and finishes. onDestroy cancels the countdown.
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
import com.miberen.bbdb.constant.Constants;
import com.miberen.bbdb.R;
import com.miberen.bbdb.listener.EventTypeInfo;
import com.miberen.bbdb.model.LoginBean;
import com.miberen.bbdb.model.PostVerifyBean;
import com.miberen.bbdb.util.DialogUtils;
import com.miberen.bbdb.util.InputTextVerifyUtil;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.PreferencesUtils;
import com.miberen.bbdb.util.Utils;
import com.miberen.bbdb.widget.ClearEditText;
import com.miberen.bbdb.widget.RoundTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机号
 */
public class BindMobileActivity extends BaseSwipeActivity implements ClearEditText.OnBgChangeListener {

    private RoundTextView mBindBtn;
    private ClearEditText mPhoneEt;
    private TextView mCodeBtn;
    private ClearEditText mCodeEt;
    /**
     * Read from the launching intent's extras in initView, and 0 when an extra is absent.
     */
    private int id, type;
    private String name;
    /**
     * Set to true only just before the activity returns its result after a successful bind.
     */
    private boolean hasAnswer = false;
    /**
     * Shown by doBind. Every branch of its callback that ends the request dismisses it.
     */
    private LoadingDailog progressDialog;
    private boolean isOpen;
    /**
     * Holds the latest countdown so onDestroy can cancel it. A new one is created for each
     * successful code request.
     */
    private CountDownTimer mTimer;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setBackTitle(R.string.activity_bind_mobile);
        setLoadingView(false);
        Intent intent = getIntent();
        // A missing intent leaves id and type at 0 and name null.
        if (intent != null) {
            id = intent.getIntExtra("id", 0);
            type = intent.getIntExtra("type", 0);
            name = intent.getStringExtra("name");
        }

        // 组件初始化
        mBindBtn = (RoundTextView) getViewById(R.id.bind_btn);
        mPhoneEt = (ClearEditText) getViewById(R.id.normal_phone_et);
        mCodeEt = (ClearEditText) getViewById(R.id.normal_code_et);
        mCodeBtn = (TextView) getViewById(R.id.code_btn);

        // Both fields start empty, so the button starts disabled. bgChange turns it on once both
        // have text.
        mBindBtn.setEnabled(false);
        mBindBtn.setClickable(false);

    }

    @Override
    protected void setListener() {
        // Both buttons share this activity as listener, and onClick below tells them apart by view
        // id.
        mBindBtn.setOnClickListener(this);
        mCodeBtn.setOnClickListener(this);
        mPhoneEt.setOnBgChangeListener(this);
        mCodeEt.setOnBgChangeListener(this);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void bgChange(View view, int length) {
        switch (view.getId()) {
            case R.id.normal_code_et:
                isEnableLogin(length, mPhoneEt);
                break;
            case R.id.normal_phone_et:
                isEnableLogin(length, mCodeEt);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handling runs first, then the per-button handling below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bind_btn:
                if (Utils.isTimeEnabled()) {
                    // The number is trimmed before validation, so surrounding spaces neither fail
                    // the check nor reach the server.
                    String phoneNumber = mPhoneEt.getText().toString().trim();
                    if (InputTextVerifyUtil.isValidMobileNOEditText(mContext, phoneNumber)) {
                        doBind(phoneNumber);
                    }
                }
                break;

            case R.id.code_btn:
                if (Utils.isTimeEnabled()) {
                    String phoneNumber = mPhoneEt.getText().toString().trim();
                    LogUtil.e("phoneNumber1=" + phoneNumber);
                    if (InputTextVerifyUtil.isValidMobileNOEditText(mContext, phoneNumber)) {
                        startCustomVerify(phoneNumber);
                    } else {
                        LogUtil.e("不是有效手机号=");
                    }
                }
                break;
        }
    }

    /**
     * The code is read from mCodeEt at send time and trimmed. This method does not check that a
     * code was requested first.
     */
    private void doBind(final String mobile) {

        progressDialog = DialogUtils.showProgressDialog(mContext, getString(com.miberen.bbdb.R.string.binding));

        PostRequest<LoginBean> request = OkNetUtils.getBasePostRequest(mContext,
                        "http://api.example/index.php/Mycenter/bdmobile");
        request.params("mobile", mobile)
                .params("bd_chkcode", mCodeEt.getText().toString().trim())
                .execute(new NormalTypeCallback<LoginBean>(LoginBean.class) {
                    @Override
                    public void onSuccess(Response<LoginBean> response) {

                        LoginBean bindMobileBean = response.body();
                        // An empty body only closes the dialog, with no message to the user.
                        if (bindMobileBean == null) {
                            if (null != progressDialog) {
                                progressDialog.dismiss();
                            }
                            return;
                        }
                        //绑定成功
                        if (bindMobileBean.getStatus() == 1) {
                            // Stored under "user_phone" in preferences, so later reads of that key
                            // see the new number.
                            PreferencesUtils.putStringSp(mContext, "user_phone", mobile);
                            EventBus.getDefault().post(new EventTypeInfo(1));

                            // The delay keeps the progress dialog up for 1500 ms before the toast,
                            // the result and the finish.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    ToastShort(getString(com.miberen.bbdb.R.string.bind_success));
                                    Intent intent = new Intent();
                                    hasAnswer = true;
                                    intent.putExtra("mobile", mobile);
                                    intent.putExtra("hasAnswer", true);
                                    // The caller receives Constants.RESULT_BIND_MOBILE with the
                                    // "mobile" and "hasAnswer" extras.
                                    BindMobileActivity.this.setResult(Constants.RESULT_BIND_MOBILE, intent);
                                    BindMobileActivity.this.finish();

                                }
                            }, 1500);


                        } else {
                            ToastShort(bindMobileBean.getMsg());
                            if (null != progressDialog) {
                                progressDialog.dismiss();
                            }
                            // A successful code request locked the phone field, so it is unlocked
                            // here to let the user correct the number after a failed bind.
                            mPhoneEt.setEnabled(true);
                            mPhoneEt.setFocusableInTouchMode(true);
                        }

                    }

                    @Override
                    public void onError(Response<LoginBean> response) {
                        // On a network failure the dialog is closed and a net_error toast is
                        // shown. Field states stay as they were.
                        super.onError(response);
                        ToastShort(getString(com.miberen.bbdb.R.string.net_error));
                        if (null != progressDialog) {
                            progressDialog.dismiss();
                        }
                    }

                });

    }

    /**
     * 设置登录按钮是否可用
     *
     * @param length
     */
    private void isEnableLogin(int length, ClearEditText clearEditText) {
        // The button turns red and active only when the changed field's length is non-zero and the
        // other field is non-blank after trimming. Otherwise it turns gray and inactive. Enabled
        // and clickable are always set together.
        if (length != 0 && clearEditText.getText().toString().trim().length() != 0) {
            mBindBtn.getDelegate().setBackgroundColor(ContextCompat.getColor(this, R.color.red_FF0036));
            mBindBtn.getDelegate().setStrokeColor(ContextCompat.getColor(this, R.color.red_FF0036));
            mBindBtn.setEnabled(true);
            mBindBtn.setClickable(true);
        } else {
            mBindBtn.getDelegate().setBackgroundColor(ContextCompat.getColor(this, R.color.gray_cc));
            mBindBtn.getDelegate().setStrokeColor(ContextCompat.getColor(this, R.color.gray_cc));
            mBindBtn.setEnabled(false);
            mBindBtn.setClickable(false);

        }

    }

    private void startCustomVerify(final String phoneNumber) {
        LogUtil.e("进来了");
        // Simply delegates to the code request.
        postJiYan2Bean(phoneNumber);
    }

    private void postJiYan2Bean(final String phoneNumber) {

        PostRequest<PostVerifyBean> postVerifyBean = OkNetUtils.getBasePostRequest(mContext,
                        "http://api.example/index.php/Mycenter/verifylogin");
        // Sends the number with type 2. The reply status is a string and is compared with
        // "success".
        postVerifyBean.params("mobile", phoneNumber)
                .params("type", 2)
                .execute(new NormalTypeCallback<PostVerifyBean>(PostVerifyBean.class) {
                    @Override
                    public void onSuccess(Response<PostVerifyBean> response) {
                        PostVerifyBean verifyBean = response.body();
                        if (verifyBean == null) {
                            // An empty body is ignored, so the screen stays unlocked with no
                            // message.
                            return;
                        }
                        LogUtil.e("verifyBean.getStatus()=" + verifyBean.getStatus());
                        if ("success".equals(verifyBean.getStatus())) {
                            try {
                                // The code button and phone field stay locked for the whole
                                // countdown, so the number cannot change or be re-sent while the
                                // code is pending.
                                mCodeBtn.setEnabled(false);
                                mCodeBtn.setClickable(false);
                                mCodeEt.requestFocus();
                                mCodeEt.setFocusable(true);
                                mPhoneEt.setEnabled(false);
                                mPhoneEt.setFocusableInTouchMode(false);
                                // The countdown runs 60000 ms in 1000 ms ticks. The code button
                                // stays disabled until onFinish, so only one countdown runs at a
                                // time.
                                mTimer = new CountDownTimer(60 * 1000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // Whole seconds are shown using integer division, so 59400
                                        // ms remaining appears as "59".
                                        mCodeBtn.setText(String.format(getString(com.miberen.bbdb.R.string
                                                .seconds_num), String.valueOf
                                                (millisUntilFinished / 1000)));
                                    }

                                    @Override
                                    public void onFinish() {
                                        // Restores the button text and unlocks the code button and
                                        // phone field for a new request.
                                        mCodeBtn.setText(getString(com.miberen.bbdb.R.string.get_code));
                                        mCodeBtn.setEnabled(true);
                                        mCodeBtn.setClickable(true);
                                        mPhoneEt.setEnabled(true);
                                        mPhoneEt.setFocusableInTouchMode(true);
                                    }
                                }.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // A non-success status only shows the server message, and nothing is
                            // locked.
                            ToastShort(verifyBean.getMsg());
                        }
                    }

                });


    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching views after the activity is
        // destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

}
