/*
 * Serializable snapshot of the logged-in user's profile: ids, names, contact details, picture,
 * three certification flags and a sign count, all held as strings. Only the real-name
 * certification has a setter, so that status can be changed on a stored copy without rebuilding
 * the rest.
 */
package com.solvefen.sealsignbao.bean.user;

import java.io.Serializable;

/**
 * 登录用户信息（SPUtils.saveObject 序列化保存）
 */
public class LoginUserInfoBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously saved objects readable after compatible edits.
     * Removing a field or changing its type can still make old saved copies fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    private String loginName;
    private String mobile;
    private String email;
    private String idCard;
    private String userPic;
    private String realNameCertification;
    private String mobileCertification;
    private String emailCertification;
    private String useSignNumber;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getUserPic() {
        return userPic;
    }

    public String getRealNameCertification() {
        return realNameCertification;
    }

    public void setRealNameCertification(String realNameCertification) {
        this.realNameCertification = realNameCertification;
    }

    public String getMobileCertification() {
        return mobileCertification;
    }

    public String getEmailCertification() {
        return emailCertification;
    }

    public String getUseSignNumber() {
        return useSignNumber;
    }
}
