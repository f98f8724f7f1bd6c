/*
 * Shared static fields that any caller can read or change; reset returns each one to its initial
 * value, with state back to -1.
 */
package com.peldevo.taskcenter.util;

public class Config {
    public static int state = -1;
    public static String installPkg = "";//安装包名
    public static String appName = "";//应用名
    public static long clickTime = 0;
    public static boolean openAppState = false;

    public static void reset(){
        state = -1;
        installPkg = "";
        appName = "";
        clickTime = 0;
        openAppState = false;
    }
}
