// Stand-in for the TMSDK coin module: one coin task of an ad position.
package com.tmsdk.module.coin;

public class CoinTask {

    public int task_status;

    @Override
    public String toString() {
        return "CoinTask{task_status=" + task_status + "}";
    }
}
