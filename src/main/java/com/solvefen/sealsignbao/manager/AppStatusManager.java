/*
 * Process-wide singleton holding one int status that starts as STATUS_FORCE_KILLED. It lives only
 * in memory, so a new process starts from that value again until setAppStatus is called.
 */
package com.solvefen.sealsignbao.manager;

import com.solvefen.sealsignbao.constant.AppStatusConstant;

/**
 * 记录 App 状态：进程被回收后重新创建时仍为 STATUS_FORCE_KILLED
 */
public class AppStatusManager {
    private static AppStatusManager instance;
    private int appStatus = AppStatusConstant.STATUS_FORCE_KILLED;

    /**
     * synchronized so that two threads calling at once cannot create separate instances.
     */
    public static synchronized AppStatusManager getInstance() {
        if (instance == null) {
            instance = new AppStatusManager();
        }
        return instance;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
