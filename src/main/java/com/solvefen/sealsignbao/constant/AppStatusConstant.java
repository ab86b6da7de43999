/*
 * Defines int codes for two app states (normal and force-killed) and two home actions, plus one
 * string key named for the home action.
 */
package com.solvefen.sealsignbao.constant;

public class AppStatusConstant {
    public static final int STATUS_NORMAL = 2; // 正常状态
    public static final int STATUS_FORCE_KILLED = -1; // Application被回收

    public static final String KEY_HOME_ACTION = "key_home_action";
    public static final int ACTION_BACK_TO_HOME = 0;
    public static final int ACTION_RESTART_APP = 1;
}
