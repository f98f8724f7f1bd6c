/*
 * Checks the home tab's daily task list against the server's task index. Three scratch-card draws
 * are posted and the list is pulled to refresh; the scratch row must then become claimable with
 * counts of 3, and every row on screen must match a task of the index in the same order. row polls
 * the RecyclerView through StubBackend.waitFor, taskIndex sends its own request and waits for the
 * callback, and find walks the view tree to reach the refresh layout.
 */
package com.miberen.bbdb.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Response;
import com.miberen.bbdb.AppFlow;
import com.miberen.bbdb.R;
import com.miberen.bbdb.StubBackend;
import com.miberen.bbdb.activity.HomeActivityTab;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.dialog.RewardDialogTest;
import com.miberen.bbdb.model.TaskCenterBean;
import com.miberen.bbdb.util.HttpParamUtils;
import com.miberen.bbdb.util.OkNetUtils;
import com.room.basemodel.callback.NormalTypeCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {

    @Before
    public void setUp() {
        StubBackend.reset();
    }

    @After
    public void tearDown() {
        StubBackend.settleRequests();
    }

    @Test
    public void dailyTaskRowsShowTheTasksOfTheTaskIndex() throws Exception {
        final HomeActivityTab home = AppFlow.startToHome();
        // Waiting for the row first makes sure the list has loaded once before the draws are
        // posted.
        row(home, "刮刮卡");
        // three scratch cards played on their page, then the user pulls the task list down
        for (int i = 0; i < 3; i++) {
            // Each post is a draw request with the app's common parameters, the same call the
            // scratch-card page makes.
            RewardDialogTest.post("http://tasks.example/index.php/guaka/draw", HttpParamUtils.initCommonParam(home));
        }
        // autoRefresh starts the same reload a pull-down gesture would.
        find(home.getWindow().getDecorView(), SmartRefreshLayout.class).autoRefresh();
        StubBackend.waitFor("claimable row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "点击领取".equals(text(row(home, "刮刮卡"), R.id.btn_play));
            }
        });
        View guaka = row(home, "刮刮卡");
        // Three draws give a progress of 3 against a total of 3, which is what makes the row
        // claimable.
        assertEquals("3", text(guaka, R.id.leto_tv_progress));
        assertEquals("3 次", text(guaka, R.id.leto_tv_total_progress));

        List<TaskCenterBean.TaskDataBean.TaskDailyBean> tasks = taskIndex(home).getData().getTask_list().getDaily();
        RecyclerView daily = home.findViewById(R.id.recyclerView_daily);
        int t = 0;
        for (int i = 0; i < daily.getChildCount(); i++) {
            View row = daily.getChildAt(i);
            // t only moves forward, so rows must keep the index's order while tasks missing from
            // the screen are skipped: with index A, B, C, rows A then C pass, but C then A fail
            // because t runs past the end looking for A.
            while (t < tasks.size() && !tasks.get(t).getTitle().equals(text(row, R.id.task_title))) {
                t++;
            }
            assertTrue("row " + text(row, R.id.task_title) + " in the task index's order", t < tasks.size());
            TaskCenterBean.TaskDataBean.TaskDailyBean task = tasks.get(t++);
            assertEquals(String.valueOf(task.getAmount()), text(row, R.id.coin));
            assertTrue(text(row, R.id.task_desc).startsWith(task.getDesc()));
            // A row shows the claim text exactly when its task's status is 3.
            assertEquals(task.getTask_status() == 3, "点击领取".equals(text(row, R.id.btn_play)));
        }
    }

    private static View row(final HomeActivityTab home, final String title) {
        final View[] found = new View[1];
        StubBackend.waitFor("row " + title, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView daily = home.findViewById(R.id.recyclerView_daily);
                // Only children attached to the RecyclerView are seen, so a row scrolled off
                // screen is not found; a null list is polled again until the tab has inflated it.
                for (int i = 0; daily != null && i < daily.getChildCount(); i++) {
                    if (title.equals(text(daily.getChildAt(i), R.id.task_title))) {
                        // When two rows share a title, the last one found is kept.
                        found[0] = daily.getChildAt(i);
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** The task center's bean, asked for the way the tab asks for it. */
    private static TaskCenterBean taskIndex(HomeActivityTab home) {
        // The one-slot array lets the callback hand its body out; only a successful response fills
        // it, so a failed request keeps the wait below polling.
        final TaskCenterBean[] bean = new TaskCenterBean[1];
        OkNetUtils.getBasePostRequest(home, "http://api.taskhost.example/index.php/taskinfo/task_index")
                .params("ad_type", AdConfigUtil.adTypeParam)
                .execute(new NormalTypeCallback<TaskCenterBean>(TaskCenterBean.class) {
                    @Override
                    public void onSuccess(Response<TaskCenterBean> response) {
                        bean[0] = response.body();
                    }
                });
        StubBackend.waitFor("task index", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bean[0] != null;
            }
        });
        return bean[0];
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static <T> T find(View view, Class<T> type) {
        // Depth-first, checking the root before its children, and returns the first match or null
        // when none is found.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T t = find(((ViewGroup) view).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
