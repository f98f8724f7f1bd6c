// Stand-in for the Moku task-wall SDK: SDK start and opening a task's detail page.
package com.fendasz.moku.planet.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fendasz.moku.planet.entity.MokuOptions;
import com.fendasz.moku.planet.ui.activity.MokuTaskDetailActivity;

public class MokuHelper {

    public static void startSdk(Context context, MokuOptions options) {
    }

    public static void startMokuDetailActivity(Activity activity, int taskDataId) {
        activity.startActivity(new Intent(activity, MokuTaskDetailActivity.class)
                .putExtra(MokuTaskDetailActivity.EXTRA_TASK_ID, taskDataId));
    }
}
