// Stand-in for the Moku task-wall SDK: SDK start and the task detail page (which the stand-in does not have).
package com.fendasz.moku.planet.helper;

import android.app.Activity;
import android.content.Context;

import com.fendasz.moku.planet.entity.MokuOptions;

public class MokuHelper {

    public static void startSdk(Context context, MokuOptions options) {
    }

    public static void startMokuDetailActivity(Activity activity, int taskDataId) {
    }
}
