/*
 * Immutable EventBus payload carrying a check id and a file path, both fixed in the constructor
 * and read through getters.
 */
package com.solvefen.sealsignbao.onlyrunone.onlybean;

/**
 * 签章完成后通知办理页面刷新（EventBus）
 */
public class RefreshActivityEvent {
    private String checkId;
    private String filePath;

    public RefreshActivityEvent(String checkId, String filePath) {
        this.checkId = checkId;
        this.filePath = filePath;
    }

    public String getCheckId() {
        return checkId;
    }

    public String getFilePath() {
        return filePath;
    }
}
