/*
 * Serializable holder of eight private int counts, each with a getter and setter and labelled by
 * its comment. It has all six counters of SignCount plus two split refusal counts. Each count is
 * zero until set.
 */
package com.solvefen.sealsignbao.bean.sign;

import java.io.Serializable;

public class SignHomeCountBean implements Serializable{

    /**
     * The two split refusal counts are stored apart from refuseCount. Nothing here sums them or
     * checks them against it.
     */
    private int refuseformeCount;//拒签（对我）
    private int refusetoOthersCount;//拒签（对别人）
    private int refuseCount;//拒签（本人签署）
    private int alreadyCount;//已签署
    private int cgCount;//草稿箱
    private int forMeCount;//对我签署
    private int toOthersCount;//对别人签署
    private int cloudyCount;//云文件

    /**
     * The accessors are plain reads and writes with no range checks, so negative values are stored
     * as given.
     */
    public int getRefuseformeCount() {
        return refuseformeCount;
    }

    public void setRefuseformeCount(int refuseformeCount) {
        this.refuseformeCount = refuseformeCount;
    }

    public int getRefusetoOthersCount() {
        return refusetoOthersCount;
    }

    public void setRefusetoOthersCount(int refusetoOthersCount) {
        this.refusetoOthersCount = refusetoOthersCount;
    }

    public int getRefuseCount() {
        return refuseCount;
    }

    public void setRefuseCount(int refuseCount) {
        this.refuseCount = refuseCount;
    }

    public int getAlreadyCount() {
        return alreadyCount;
    }

    public void setAlreadyCount(int alreadyCount) {
        this.alreadyCount = alreadyCount;
    }

    public int getToOthersCount() {
        return toOthersCount;
    }

    public void setToOthersCount(int toOthersCount) {
        this.toOthersCount = toOthersCount;
    }

    public int getCloudyCount() {
        return cloudyCount;
    }

    public void setCloudyCount(int cloudyCount) {
        this.cloudyCount = cloudyCount;
    }

    public int getCgCount() {
        return cgCount;
    }

    public void setCgCount(int cgCount) {
        this.cgCount = cgCount;
    }

    public int getForMeCount() {
        return forMeCount;
    }

    public void setForMeCount(int forMeCount) {
        this.forMeCount = forMeCount;
    }
}
