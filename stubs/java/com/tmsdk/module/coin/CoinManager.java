// Stand-in for the TMSDK coin module: coin task calls; each position has one open task and submits are accepted.
package com.tmsdk.module.coin;

import java.util.ArrayList;

public class CoinManager {

    private static final int TASK_OPEN = 1;

    public int GetTasks(CoinRequestInfo info, ArrayList<Integer> positionIds, Coin coin, ArrayList<CoinTaskType> out) {
        for (int i = 0; i < positionIds.size(); i++) {
            CoinTask task = new CoinTask();
            task.task_status = TASK_OPEN;
            CoinTaskType type = new CoinTaskType();
            type.coinTasks.add(task);
            out.add(type);
        }
        return 0;
    }

    public int SubmitBatchTask(CoinRequestInfo info, ArrayList<CoinTask> tasks, Coin coin, ArrayList<SubmitResultItem> out) {
        for (int i = 0; i < tasks.size(); i++) {
            out.add(new SubmitResultItem());
        }
        return 0;
    }
}
