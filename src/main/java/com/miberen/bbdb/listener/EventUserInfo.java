package com.miberen.bbdb.listener;

/**
 * EventBus event about the user; type 2 mobile number changed, type 8 carries a JSON text in
 * nickName.
 */
public class EventUserInfo {

    private int type;
    private String mobile;
    private String nickName;

    public EventUserInfo(int type, String mobile, String nickName) {
        this.type = type;
        this.mobile = mobile;
        this.nickName = nickName;
    }

    public int getType() {
        return type;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }
}
