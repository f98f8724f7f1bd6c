/*
 * Holds the walk module's endpoint URLs and a handler message code.
 */
package com.peldevo.walkmodule.contant;

public class ContantWalk {
    /**
     * Both endpoints append a path to this base, so it must keep its trailing slash.
     */
    private static final String BASE_URL = "http://walk.example/index.php/";
    /**
     * 配置接口
     */
    public static final String WALK_INIT_URL = BASE_URL + "step/index_zlb";
    /**
     * 金币领取接口
     */
    public static final String qp_award_URL = BASE_URL + "step/qp_award_zlb";

    /**
     * 控制更新步数的Handler -消息
     */
    public static final int flag_updateStep = 1;
}
