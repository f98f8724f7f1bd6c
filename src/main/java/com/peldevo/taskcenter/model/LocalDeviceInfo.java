/*
 * Holds the OAID, IMEI and Android ID strings of a device.
 */
package com.peldevo.taskcenter.model;

public class LocalDeviceInfo {

    public String oaid;
    public String imei;
    public String android_id;
}
