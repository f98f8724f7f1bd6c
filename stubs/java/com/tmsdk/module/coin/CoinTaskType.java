// Stand-in for the TMSDK coin module: the coin tasks of one ad position.
package com.tmsdk.module.coin;

import java.util.ArrayList;

public class CoinTaskType {

    public ArrayList<CoinTask> coinTasks = new ArrayList<>();
}
