// Stand-in for the Moku task-wall SDK: the page of the tasks the user has joined (the stand-in keeps none).
package com.fendasz.moku.planet.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MyParticipateInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView empty = new TextView(this);
        empty.setText("暂无参与的任务");
        setContentView(empty);
    }
}
