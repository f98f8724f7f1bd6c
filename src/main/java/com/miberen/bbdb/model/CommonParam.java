/*
 * Carries one bundle of device, app, user and location values, each stored and returned through
 * plain setters and getters with no checks or conversions. Identity and channel values are mostly
 * Strings. uid, osversion, sdk_int, baoming and the is-flags are ints whose 1 and 0 meanings come
 * from the field comments. No field depends on another, so callers must fill every value they need
 * before the object is read.
 */
package com.miberen.bbdb.model;

public class CommonParam {
    /**
     * brand, model and modeldefault are three separate Strings; nothing here fills one from
     * another.
     */
    private String brand;
    private String ai;
    private String i;
    private String modeldefault;
    private String deviceid;
    /**
     * coordinate, address and city_name are separate Strings, so a caller may fill one without the
     * others.
     */
    private String coordinate;
    private String version;
    private String sim;
    /**
     * Stored as a String here, while AdsBean and StrategysBean keep channel_id as an int, so
     * convert the value when moving it between them.
     */
    private String channel_id;

    /**
     * The timestamp is kept as a String, and no format is enforced here.
     */
    private String stamptime;
    private String channel;
    /**
     * uid is an int and userid a String; they are separate fields and nothing here keeps them in
     * step.
     */
    private String yid;
    private int uid;
    /**
     * osversion is an int, alongside sdk_int and the String sdk_release; all three are set
     * independently.
     */
    private int osversion;
    private String userid;
    private String token;
    private String model;
    private String net;
    private String address;
    private String city_name;
    private int baoming;
    private String oaid;

    /**
     * The only field given an initial value, so a new instance reports 2 until setIsEmulator is
     * called; every other int starts at 0.
     */
    private int isEmulator = 2;// 2表示不是模拟器,1表示模拟器

    /**
     * packageName, sdk_int and sdk_release carry no initial value, so they read null, 0 and null
     * until set.
     */
    private String packageName;
    private int sdk_int;
    private String sdk_release;

    /**
     * Each of these seven flags is an int that starts at 0 when unset, the same value the comments
     * use for no, so an unset flag cannot be told apart from a reported 0.
     */
    private int isCharging; //是否在充电中，1表示正在充电，0表示没有充电
    private int isUsbMode;//是否是正在以usb方式充电，1表示充电方式为usb，0表示充电方式不是usb
    private int isRootPhone;//是否是root设备，默认为空  0表示不是root设备，1表示是root设备
    private int isSimUsed;//sim卡是否完成实名绑定，默认为空  0 未实名， 1 已实名
    private int isWifi;//是否在接入wifi，默认为空  0 未接入wifi， 1已接入wifi
    private int isVpnUsed;//是否正在使用vpn，默认为空  0 未使用vpn， 1 已使用vpn
    private int isXposedExist;//xposed框架是否存在，默认为空  0 xposed不存在， 1 xposed存在

    /**
     * Free-form String; nothing here parses or limits it.
     */
    private String deviceExtra;
    /**
     * Public as well as exposed through getSubchannel and setSubchannel, so it can be changed
     * without going through the setter.
     */
    public String subchannel;

    /**
     * Starts false; it is set only through setLocal and read through isLocal.
     */
    private boolean local; // 是否命中吐司测试
    public String getSubchannel() {
        return subchannel;
    }

    public void setSubchannel(String subchannel) {
        this.subchannel = subchannel;
    }

    public int getIsEmulator() {
        return isEmulator;
    }

    public void setIsEmulator(int isEmulator) {
        this.isEmulator = isEmulator;
    }

    public int getSdk_int() {
        return sdk_int;
    }

    public void setSdk_int(int sdk_int) {
        this.sdk_int = sdk_int;
    }

    public String getSdk_release() {
        return sdk_release;
    }

    public void setSdk_release(String sdk_release) {
        this.sdk_release = sdk_release;
    }

    public int getIsCharging() {
        return isCharging;
    }

    public void setIsCharging(int isCharging) {
        this.isCharging = isCharging;
    }

    public int getIsUsbMode() {
        return isUsbMode;
    }

    public void setIsUsbMode(int isUsbMode) {
        this.isUsbMode = isUsbMode;
    }

    public int getIsWifi() {
        return isWifi;
    }

    public void setIsWifi(int isWifi) {
        this.isWifi = isWifi;
    }

    public int getIsSimUsed() {
        return isSimUsed;
    }

    public void setIsSimUsed(int isSimUsed) {
        this.isSimUsed = isSimUsed;
    }

    public int getIsXposedExist() {
        return isXposedExist;
    }

    public void setIsXposedExist(int isXposedExist) {
        this.isXposedExist = isXposedExist;
    }

    public int getIsRootPhone() {
        return isRootPhone;
    }

    public void setIsRootPhone(int isRootPhone) {
        this.isRootPhone = isRootPhone;
    }

    public int getIsVpnUsed() {
        return isVpnUsed;
    }

    public void setIsVpnUsed(int isVpnUsed) {
        this.isVpnUsed = isVpnUsed;
    }

    public String getDeviceExtra() {
        return deviceExtra;
    }

    public void setDeviceExtra(String deviceExtra) {
        this.deviceExtra = deviceExtra;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getYid() {
        return yid;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModeldefault() {
        return modeldefault;
    }

    public void setModeldefault(String modeldefault) {
        this.modeldefault = modeldefault;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getStamptime() {
        return stamptime;
    }

    public void setStamptime(String stamptime) {
        this.stamptime = stamptime;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getOsversion() {
        return osversion;
    }

    public void setOsversion(int osversion) {
        this.osversion = osversion;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getI() {
        return i;
    }

    public void setI(String i) {
        this.i = i;
    }

    public String getAi() {
        return ai;
    }

    public void setAi(String ai) {
        this.ai = ai;
    }

    public int getBaoming() {
        return baoming;
    }

    public void setBaoming(int baoming) {
        this.baoming = baoming;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean isLocal() {
        return local;
    }
}
