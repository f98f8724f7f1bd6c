// Stand-in for the Moku task-wall SDK: the detail page of one task-wall task, by its id.
package com.fendasz.moku.planet.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MokuTaskDetailActivity extends Activity {

    public static final String EXTRA_TASK_ID = "taskDataId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView detail = new TextView(this);
        detail.setText("任务详情：任务 " + getIntent().getIntExtra(EXTRA_TASK_ID, 0));
        setContentView(detail);
    }
}
