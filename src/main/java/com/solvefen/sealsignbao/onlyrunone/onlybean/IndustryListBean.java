/*
 * Changeable per-row input that InputItemAdapter shows and its text watchers overwrite.
 */
package com.solvefen.sealsignbao.onlyrunone.onlybean;

public class IndustryListBean {
    public int role;  // 角色
    public int position; //     职位

    public String cardNo;  // 经办人证件号码
    public String holderName;

}
