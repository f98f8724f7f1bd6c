// Stand-in for the TMSDK coin module: coin task calls; an account has one task per ad position, open (status 1)
// until it is submitted (status 2).
package com.tmsdk.module.coin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CoinManager {

    private static final int TASK_OPEN = 1;
    private static final int TASK_DONE = 2;

    private final Map<String, CoinTask> tasks = new HashMap<>();

    public synchronized int GetTasks(CoinRequestInfo info, ArrayList<Integer> positionIds, Coin coin, ArrayList<CoinTaskType> out) {
        for (Integer positionId : positionIds) {
            String key = info.accountId + "/" + positionId;
            CoinTask task = tasks.get(key);
            if (task == null) {
                task = new CoinTask();
                task.task_status = TASK_OPEN;
                tasks.put(key, task);
            }
            CoinTaskType type = new CoinTaskType();
            type.coinTasks.add(task);
            out.add(type);
        }
        return 0;
    }

    public synchronized int SubmitBatchTask(CoinRequestInfo info, ArrayList<CoinTask> submitted, Coin coin, ArrayList<SubmitResultItem> out) {
        for (CoinTask task : submitted) {
            if (tasks.containsValue(task) && task.task_status == TASK_OPEN) {
                task.task_status = TASK_DONE;
            }
            out.add(new SubmitResultItem());
        }
        return 0;
    }
}
