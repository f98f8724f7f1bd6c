// Stand-in for the Moku task-wall SDK: one task of the task wall.
package com.fendasz.moku.planet.source.bean;

import java.math.BigDecimal;

public class ClientSampleTaskData {

    private final int taskDataId;
    private final String showName;
    private final String classify;
    private final BigDecimal showMoney;
    private final int surplusNum;

    public ClientSampleTaskData(int taskDataId, String showName, String classify, BigDecimal showMoney, int surplusNum) {
        this.taskDataId = taskDataId;
        this.showName = showName;
        this.classify = classify;
        this.showMoney = showMoney;
        this.surplusNum = surplusNum;
    }

    public int getTaskDataId() {
        return taskDataId;
    }

    /**
     * Every task here has the same empty icon, unlike the SDK's tasks, which carry their own icon.
     */
    public String getIcon() {
        return "";
    }

    public String getShowName() {
        return showName;
    }

    public String getClassify() {
        return classify;
    }

    public BigDecimal getShowMoney() {
        return showMoney;
    }

    public String getCybermoneyName() {
        return "金币";
    }

    public int getSurplusNum() {
        return surplusNum;
    }
}
