/*
 * Holds a business status and a button status as strings, which can only be read through getters.
 */
package com.solvefen.sealsignbao.onlyrunone.onlybean;

/**
 * 一次都不跑 各环节进度
 */
public class ProcessData {
    private String businessStatus;
    private String buttonStatus;

    public String getBusinessStatus() {
        return businessStatus;
    }

    public String getButtonStatus() {
        return buttonStatus;
    }
}
