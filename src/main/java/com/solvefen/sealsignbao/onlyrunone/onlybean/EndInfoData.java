/*
 * Holds a unit's final details as strings: name, numbers and codes, plus five image locations.
 * Each private field has a plain getter and setter, with no checks or conversion. Every field
 * starts as null until a setter is called, so readers must allow for null in any field.
 */
package com.solvefen.sealsignbao.onlyrunone.onlybean;

public class EndInfoData {

    private String entName;  // 单位名称

    private String cardNo;    // 编号

    private String socialCode;  // 社会统一信用代码

    private String sealName;  // 印章名称

    private String taxNum;   // 税号

    private String bankNum;  // 银行账号

    private String socialSecurityNum;  // 社保编号

    private String providentFundNum;  // 公积金编号

    /**
     * The picture fields hold locations as plain strings; nothing here checks their form or
     * whether they point anywhere.
     */
    private String yyzzPicUrl;  // 营业执照图片

    private String sNPicUrl;   //税号图片

    private String bankPicUrl;   // 银行图片

    private String ukeyPicUrl;  // ukey图片

    private String sealPicUrl;  // 印章图片

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getSocialCode() {
        return socialCode;
    }

    public void setSocialCode(String socialCode) {
        this.socialCode = socialCode;
    }

    public String getTaxNum() {
        return taxNum;
    }

    public void setTaxNum(String taxNum) {
        this.taxNum = taxNum;
    }

    public String getBankNum() {
        return bankNum;
    }

    public void setBankNum(String bankNum) {
        this.bankNum = bankNum;
    }

    public String getSocialSecurityNum() {
        return socialSecurityNum;
    }

    public void setSocialSecurityNum(String socialSecurityNum) {
        this.socialSecurityNum = socialSecurityNum;
    }

    public String getProvidentFundNum() {
        return providentFundNum;
    }

    public void setProvidentFundNum(String providentFundNum) {
        this.providentFundNum = providentFundNum;
    }

    public String getSealName() {
        return sealName;
    }

    public void setSealName(String sealName) {
        this.sealName = sealName;
    }

    public String getYyzzPicUrl() {
        return yyzzPicUrl;
    }

    public void setYyzzPicUrl(String yyzzPicUrl) {
        this.yyzzPicUrl = yyzzPicUrl;
    }

    /**
     * These accessor names keep the field's lowercase first letter, so callers must use
     * getsNPicUrl and setsNPicUrl exactly as spelled.
     */
    public String getsNPicUrl() {
        return sNPicUrl;
    }

    public void setsNPicUrl(String sNPicUrl) {
        this.sNPicUrl = sNPicUrl;
    }

    public String getBankPicUrl() {
        return bankPicUrl;
    }

    public void setBankPicUrl(String bankPicUrl) {
        this.bankPicUrl = bankPicUrl;
    }

    public String getUkeyPicUrl() {
        return ukeyPicUrl;
    }

    public void setUkeyPicUrl(String ukeyPicUrl) {
        this.ukeyPicUrl = ukeyPicUrl;
    }

    public String getSealPicUrl() {
        return sealPicUrl;
    }

    public void setSealPicUrl(String sealPicUrl) {
        this.sealPicUrl = sealPicUrl;
    }
}
