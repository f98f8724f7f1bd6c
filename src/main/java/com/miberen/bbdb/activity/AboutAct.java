package com.miberen.bbdb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miberen.bbdb.R;
import com.miberen.bbdb.constant.Constants;
import com.miberen.bbdb.util.AppUtil;
import com.miberen.bbdb.util.StringUtilMy;
import com.miberen.bbdb.util.Utils;

/**
 * 关于我们: app name and version, with the contact page, privacy policy and service terms.
 */
public class AboutAct extends BaseSwipeActivity {

    private TextView mAppNameTv;
    private TextView mVersionTv;
    private TextView mContactTv;
    private TextView mPrivacyTv;
    private TextView mAgreementTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setBackTitle("关于我们");
        setLoadingView(false);
        mAppNameTv = getViewById(R.id.tv_app_name);
        mVersionTv = getViewById(R.id.tv_app_version);
        mContactTv = getViewById(R.id.tv_contact);
        mPrivacyTv = getViewById(R.id.tv_privacy);
        mAgreementTv = getViewById(R.id.tv_agreement);
    }

    @Override
    protected void setListener() {
        mContactTv.setOnClickListener(this);
        mPrivacyTv.setOnClickListener(this);
        mAgreementTv.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mAppNameTv.setText(getString(R.string.app_name));
        String versionName = AppUtil.getAppVersionName(mContext, getPackageName());
        if (StringUtilMy.stringAvalable(versionName)) {
            mVersionTv.setText("版本号：V" + versionName);
        } else {
            mVersionTv.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!Utils.isTimeEnabled()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_contact:
                Utils.gotoNoHeaderWebActivity(mContext, Constants.ABOUT_H5_URL, false);
                break;
            case R.id.tv_privacy:
                Utils.gotoNoHeaderWebActivity(mContext, Constants.LOGIN_YS_URL, false);
                break;
            case R.id.tv_agreement:
                Utils.gotoNoHeaderWebActivity(mContext, Constants.LOGIN_FW_URL, false);
                break;
        }
    }
}
