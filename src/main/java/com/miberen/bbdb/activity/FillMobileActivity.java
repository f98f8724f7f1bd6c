/*
 * First step of changing the phone number: the user enters a new number, which is validated and
 * passed as "mobile" to UpdateMobileActivity. The next button is enabled only while the field is
 * non-empty. An EventUserInfo event of type 2, delivered on the main thread, closes this screen.
 * Tapping next is gated by Utils.isTimeEnabled() and the mobile-number validator.
 */
package com.miberen.bbdb.activity;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.miberen.bbdb.R;
import com.miberen.bbdb.listener.EventUserInfo;
import com.miberen.bbdb.util.InputTextVerifyUtil;
import com.miberen.bbdb.util.Utils;
import com.miberen.bbdb.widget.ClearEditText;
import com.miberen.bbdb.widget.RoundTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 输入手机号码
 */

public class FillMobileActivity extends BaseSwipeActivity implements ClearEditText.OnBgChangeListener {

    private ClearEditText mPhoneEt;
    private RoundTextView mNextBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fill_mobile;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        setBackTitle("更改手机号");
        setLoadingView(false);

        // 组件初始化
        mPhoneEt = (ClearEditText) getViewById(R.id.normal_phone_et);
        mNextBtn = (RoundTextView) getViewById(R.id.next_btn);
    }

    @Override
    protected void setListener() {
        mNextBtn.setOnClickListener(this);
        mPhoneEt.setOnBgChangeListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the next button sets this activity as its click listener, so no view-id check is
        // needed.
        if (Utils.isTimeEnabled()) {
            String phoneNumber = mPhoneEt.getText().toString().trim();
            if (InputTextVerifyUtil.isValidMobileNOEditText(mContext, phoneNumber)) {
                Bundle bundle = new Bundle();
                bundle.putString("mobile", phoneNumber);
                // This screen stays open under UpdateMobileActivity until a type 2 EventUserInfo
                // arrives.
                startActivity(UpdateMobileActivity.class, bundle);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventUserInfo userInfo) {
        // Other event types are ignored.
        if (userInfo.getType() == 2) {
            finish();
        }
    }

    @Override
    public void bgChange(View view, int length) {
        // Any non-zero length turns the button theme-colored and active. A length of 0 turns it
        // gray and inactive.
        if (length != 0) {
            mNextBtn.getDelegate().setBackgroundColor(ContextCompat.getColor(this,R.color.themeColor));
            mNextBtn.getDelegate().setStrokeColor(ContextCompat.getColor(this,R.color.themeColor));
            mNextBtn.setEnabled(true);
            mNextBtn.setClickable(true);
        } else {
            mNextBtn.getDelegate().setBackgroundColor(ContextCompat.getColor(this,R.color.gray_cc));
            mNextBtn.getDelegate().setStrokeColor(ContextCompat.getColor(this,R.color.gray_cc));
            mNextBtn.setEnabled(false);
            mNextBtn.setClickable(false);
        }
    }

}
