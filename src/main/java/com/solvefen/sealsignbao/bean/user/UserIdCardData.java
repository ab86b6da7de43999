/*
 * Holds one identity-card record as plain strings: personal details, issuing data, area names at
 * three levels, three card image references and record ids. Setters store whatever they are given,
 * including null, and normalisation happens only on read. Most text getters turn null or empty
 * into "". The three date getters also cut the value to its first 10 characters, and the card
 * image getters return the stored value untouched. Because every field is a String, the whole
 * object can go through Java serialization as one unit.
 */
package com.solvefen.sealsignbao.bean.user;

import android.text.TextUtils;

import java.io.Serializable;

public class UserIdCardData  implements Serializable {
    private String address;//身份证地址
    private String areaPName;//省级名称
    private String areaSName;//市级名称
    private String areaXName;//县级名称
    private String birthDate;//生日
    private String cardFront;//身份证前面
    private String cardInHand;//身份证手持
    private String cardReverse;//身份证反面
    private String customerLogId;//TCustomerLog Id
    private String expiryDate;//有效期至
    private String gender;//性别
    private String idCardNo;//身份证号码
    private String imageStatus;//图片上传情况
    private String issuingAuthority;//签发机关
    private String issuingDate;//签发日期
    private String logId;//ID
    private String name;//姓名
    private String nation;//民族
    private String picName;//图片名称
    private String picType;//图片类型
    private String riskType;//注销状态


    /**
     * Returns "" for null or empty. A value of 10 characters or more is cut to its first 10, so a
     * 19-character value keeps only characters 0 to 9. A shorter value, such as one of 7
     * characters, is returned whole.
     */
    public String getExpiryDate() {
        return TextUtils.isEmpty(expiryDate)?"":expiryDate.length() < 10 ? expiryDate : expiryDate.substring(0,10);
    }

    /**
     * Stores the raw value; the 10-character trim is applied only in the getter, so the field and
     * its serialized form keep the full string.
     */
    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * Same rule as getExpiryDate: empty becomes "", anything of 10 or more characters is trimmed
     * to 10, and shorter values pass through unchanged.
     */
    public String getIssuingDate() {
        return TextUtils.isEmpty(issuingDate)?"":issuingDate.length() < 10 ? issuingDate : issuingDate.substring(0,10);
    }

    public void setIssuingDate(String issuingDate) {
        this.issuingDate = issuingDate;
    }

    /**
     * The card image getters (front, reverse, in hand) have no empty check, so callers can receive
     * null here, unlike the text getters.
     */
    public String getCardFront() {
        return cardFront;
    }

    public void setCardFront(String cardFront) {
        this.cardFront = cardFront;
    }

    public String getCardReverse() {
        return cardReverse;
    }

    public void setCardReverse(String cardReverse) {
        this.cardReverse = cardReverse;
    }

    public String getCardInHand() {
        return cardInHand;
    }

    public void setCardInHand(String cardInHand) {
        this.cardInHand = cardInHand;
    }

    /**
     * From here on, text getters map both null and "" to "", so the result can be used without a
     * null check; the stored field itself stays null.
     */
    public String getAddress() {
        return TextUtils.isEmpty(address)?"":address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaPName() {
        return TextUtils.isEmpty(areaPName)?"":areaPName;
    }

    public void setAreaPName(String areaPName) {
        this.areaPName = areaPName;
    }

    public String getAreaSName() {
        return  TextUtils.isEmpty(areaSName)?"":areaSName;
    }

    public void setAreaSName(String areaSName) {
        this.areaSName = areaSName;
    }

    public String getAreaXName() {
        return TextUtils.isEmpty(areaXName)?"":areaXName;
    }

    public void setAreaXName(String areaXName) {
        this.areaXName = areaXName;
    }

    public String getGender() {
        return TextUtils.isEmpty(gender)?"":gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNation() {
        return TextUtils.isEmpty(nation)?"":nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getPicType() {
        return TextUtils.isEmpty(picType)?"":picType;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    public String getIdCardNo() {
        return TextUtils.isEmpty(idCardNo)?"":idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getPicName() {
        return TextUtils.isEmpty(picName)?"":picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getImageStatus() {
        return TextUtils.isEmpty(imageStatus)?"":imageStatus;
    }

    public void setImageStatus(String imageStatus) {
        this.imageStatus = imageStatus;
    }

    /**
     * Empty gives "". Any other value goes straight to substring(0,10) with no length check. A
     * non-empty stored value must therefore be at least 10 characters long, or the call throws
     * StringIndexOutOfBoundsException.
     */
    public String getBirthDate() {
        return TextUtils.isEmpty(birthDate)?"":birthDate.substring(0,10);
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getCustomerLogId() {
        return TextUtils.isEmpty(customerLogId)?"":customerLogId;
    }

    public void setCustomerLogId(String customerLogId) {
        this.customerLogId = customerLogId;
    }

    public String getIssuingAuthority() {
        return TextUtils.isEmpty(issuingAuthority)?"":issuingAuthority;
    }

    public void setIssuingAuthority(String issuingAuthority) {
        this.issuingAuthority = issuingAuthority;
    }

    public String getRiskType() {
        return TextUtils.isEmpty(riskType)?"":riskType;
    }

    public void setRiskType(String riskType) {
        this.riskType = riskType;
    }

    public String getName() {
        return TextUtils.isEmpty(name)?"":name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogId() {
        return TextUtils.isEmpty(logId)?"":logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }
}
