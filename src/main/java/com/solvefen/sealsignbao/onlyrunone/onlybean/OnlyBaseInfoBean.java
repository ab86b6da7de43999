/*
 * Collects a company's base details as strings, each behind a plain getter and setter. Nothing is
 * checked, parsed or defaulted, so every field may be null. Numeric-looking values such as money
 * and ids stay as text here, and callers do any conversion. The fields marketId and marketType are
 * stored separately, even though their comments match.
 */
package com.solvefen.sealsignbao.onlyrunone.onlybean;

public class OnlyBaseInfoBean {

    private String address;  // 注册地址

    private String marketId; // 企业类型

    private String marketType;  // 企业类型

    /**
     * money is kept as text; no number format is enforced here.
     */
    private String money;

    private String hangye;

    private String jiguan;

    private String entName;

    private String addressInfo;  // 地址
    private String fanwei;

    /**
     * Stored as a String, not as a number, so matching it against numeric ids elsewhere needs a
     * conversion.
     */
    private String countryId;  // 地区

    private String orgId;

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMarketType() {
        return marketType;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getHangye() {
        return hangye;
    }

    public void setHangye(String hangye) {
        this.hangye = hangye;
    }

    public String getJiguan() {
        return jiguan;
    }

    public void setJiguan(String jiguan) {
        this.jiguan = jiguan;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo;
    }

    public String getFanwei() {
        return fanwei;
    }

    public void setFanwei(String fanwei) {
        this.fanwei = fanwei;
    }
}
