/*
 * Enumerates content channels, each paired with a fixed integer id that getValue returns.
 */
package com.miberen.bbdb.adutil;

public enum CpuChannel {

    CHANNEL_RECOMEND(1022),
    CHANNEL_ENTERTAINMENT(1001),
    CHANNEL_VIDEO(1057),
    CHANNEL_HOTNEWS(1081),
    CHANNEL_HEALTHY(1043),
    CHANNEL_JUNSHI(1012),
    CHANNEL_MUYIN(1042),
    CHANNEL_LIFE(1035),
    CHANNEL_GAME(1040),
    CHANNEL_CAR(1007),
    CHANNEL_CAIJING(1006),
    CHANNEL_technology(1013),
    CHANNEL_HOTPOINT(1021),
    CHANNEL_atlas(1068),
    CHANNEL_FUNNY(1025),
    CHANNEL_SPORT(1002),
    CHANNEL_FASION(1009),
    CHANNEL_WOMAN(1034),
    CHANNEL_HOT(1090),;
    /**
     * The id is set once by the constructor. All nineteen ids are distinct, so an id matches at
     * most one constant.
     */
    CpuChannel(int value) {
        this.value = value;
    }
    private int value;

    public int getValue() {
        return value;
    }

}
