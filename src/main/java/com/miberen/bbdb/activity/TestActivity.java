/*
 * Debug screen that asks TelephonyManagement to refresh its telephony info for this context and
 * shows the first SIM's IMEI in a single TextView. processLogic and setListener do nothing.
 */
package com.miberen.bbdb.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.room.basemodel.sim.TelephonyManagement;
import com.miberen.bbdb.R;

public class TestActivity extends BaseActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {
        TextView hint = (TextView) getViewById(R.id.test_tv);

        // The refresh is chained before the read, so the text comes from info updated during this
        // call.
        TelephonyManagement.TelephonyInfo instance = TelephonyManagement.getInstance().updateTelephonyInfo(this).getTelephonyInfo(this);

        String imeiSIM1 = instance.getImeiSIM1();
        hint.setText(instance.getImeiSIM1());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }
}
