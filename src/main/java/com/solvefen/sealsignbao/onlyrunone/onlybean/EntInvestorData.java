package com.solvefen.sealsignbao.onlyrunone.onlybean;

/**
 * 投资人信息，由 InputInvestorsAdapter 填写，Gson 序列化提交
 */
public class EntInvestorData {
    public String investorName;  // 投资人姓名/名称
    public String cardNo;        // 证件号码
    public String subscribeMoney; // 认缴出资额（万元）
}
