/*
 * Serializable read-only description of one signer: id, name, mobile, picture, certification,
 * update time and two state strings.
 */
package com.solvefen.sealsignbao.bean.user;

import java.io.Serializable;

/**
 * 签署人信息；userState：1 发起人 2 已签署 3 待签署 4 签署中 5 未接收
 */
public class UserResBean implements Serializable {
    private String userId;
    private String userName;
    private String mobile;
    private String typestate;
    private String userPic;
    private String realNameCertification;
    private String updateTime;
    /**
     * Held as a string, so compare it with equals against codes such as "2", not with == or as an
     * int.
     */
    private String userState;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTypestate() {
        return typestate;
    }

    public String getUserPic() {
        return userPic;
    }

    public String getRealNameCertification() {
        return realNameCertification;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserState() {
        return userState;
    }
}
