package com.miberen.bbdb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.miberen.bbdb.R;
import com.miberen.bbdb.util.Utils;

/**
 * Shown instead of a reward when the phone is in USB debugging mode: tells the user to turn
 * debugging off, with a shortcut to the developer settings.
 */
public class UsbModeNoticeAct extends BaseActivity {

    private TextView mSettingTv;
    private TextView mKnowTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_usb_mode_notice;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mSettingTv = getViewById(R.id.tv_go_setting);
        mKnowTv = getViewById(R.id.tv_know);
    }

    @Override
    protected void setListener() {
        mSettingTv.setOnClickListener(this);
        mKnowTv.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_go_setting:
                if (Utils.isTimeEnabled()) {
                    openDevelopmentSettings();
                }
                break;
            case R.id.tv_know:
                finish();
                break;
        }
    }

    private void openDevelopmentSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
