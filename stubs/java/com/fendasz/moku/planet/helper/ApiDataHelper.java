// Stand-in for the Moku task-wall SDK: the task list, paged over a fixed wall of stand-in tasks.
package com.fendasz.moku.planet.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fendasz.moku.planet.entity.ApiDataCallBack;
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData;
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ApiDataHelper {

    private static final int TASK_COUNT = 45;
    private static final String[] CLASSIFIES = {"hp", "keyword", "comment", "cpa"};
    private static final ApiDataHelper INSTANCE = new ApiDataHelper();

    public static ApiDataHelper getInstance(Context context) {
        return INSTANCE;
    }

    public void getTaskList(Activity activity, int page, int size, final ApiDataCallBack<ClientSampleTaskDataList> callBack) {
        final List<ClientSampleTaskData> tasks = new ArrayList<>();
        // The tasks are made up here, never fetched: with size 20, page 2 gives ids 21 to 40 and
        // page 3 gives only 41 to 45.
        for (int i = Math.max(page - 1, 0) * size + 1; i <= Math.min(page * size, TASK_COUNT); i++) {
            tasks.add(new ClientSampleTaskData(i, "任务 " + i, CLASSIFIES[i % CLASSIFIES.length],
                    new BigDecimal(i % 5 + 1).multiply(new BigDecimal("100")), i % 7 == 0 ? 0 : 10));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    callBack.success(0, new ClientSampleTaskDataList(tasks));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
