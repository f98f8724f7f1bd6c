/*
 * App keys and placement ids for the ad, sharing, analytics and crash-reporting SDKs, held as
 * static fields. MainApp reads GDT_APPID, DDQUWAN_APPID and the VOICE_APP_ID and VOICE_APP_SECRET
 * pair during startup.
 */
package com.miberen.bbdb.constant;

public class ConfigUtil {

    /**
     * The non-final placement ids can be reassigned at runtime, while the final app-level keys are
     * fixed when compiled.
     */
    public static String CSJ_App_ID = "YOUR_CSJ_APP_ID";
    public static String CSJ_BANNER_ID = "";
    public static final String KS_APPID = "YOUR_KS_APPID";
    public static String CSJ_SPLASH_ID = "YOUR_CSJ_SPLASH_ID";
    public static String CSJ_VIDEO_ID = "YOUR_CSJ_VIDEO_ID";
    public static String CSJ_Interaction_ID = "YOUR_CSJ_INTERACTION_ID";
    public static String CSJ_Express_ID = "YOUR_CSJ_EXPRESS_ID";
    public static String KS_SPLASH_ID = "1000000001";
    public static String KS_VIDEO_ID = "YOUR_KS_VIDEO_ID";
    public static String KS_Interaction_ID = "YOUR_KS_INTERACTION_ID";
    public static String KS_Express_ID = "YOUR_KS_EXPRESS_ID";

    /**
     * Final String constants are inlined at compile time into the classes that use them, so those
     * classes must be rebuilt after a change.
     */
    public static final String WX_APPID = "YOUR_WX_APPID";
    public static final String WX_SECRET = "YOUR_WX_SECRET";
    public static final String QQ_KEY = "YOUR_QQ_KEY";
    public static final String QQ_SECRET = "YOUR_QQ_SECRET";
    public static final String UM_KEY = "YOUR_UM_KEY";
    public static final String GDT_APPID = "YOUR_GDT_APPID";
    public static final String MOKU_APP_ID = "YOUR_MOKU_APP_ID";
    public static final String MOKU_APP_SECRET = "YOUR_MOKU_APP_SECRET";

    public static String GDT_SPLASH_ID = "YOUR_GDT_SPLASH_ID";
    public static String GDT_BANNER_ID = "YOUR_GDT_BANNER_ID";
    public static String GDT_VIDEO_ID = "YOUR_GDT_VIDEO_ID";
    public static String GDT_Interaction_ID = "YOUR_GDT_INTERACTION_ID";
    public static String GDT_Express_ID = "YOUR_GDT_EXPRESS_ID";

    public static final String YKY_APPID = "YOUR_YKY_APPID";
    public static String YKY_SPLASH_ID = "YOUR_YKY_SPLASH_ID";
    public static String YKY_VIDEO_ID = "YOUR_YKY_VIDEO_ID";
    public static String YKY_Interaction_ID = "YOUR_YKY_INTERACTION_ID";
    public static final String BUGLY_APPID = "YOUR_BUGLY_APPID";
    public static final String DDQUWAN_APPID = "YOUR_DDQUWAN_APPID";
    /**
     * The only numeric id here; MainApp passes it with VOICE_APP_SECRET to JSpeechVoice.init.
     */
    public static final int VOICE_APP_ID = 0;
    public static final String VOICE_APP_SECRET = "YOUR_VOICE_APP_SECRET";

    public static final String BDMODS_APPSID = "YOUR_BDMODS_APPSID";

}
