/*
 * Serializable data holder for one row of the SIGN_CONTACTS table, built and read by
 * SignContactsDao through the full constructor and the setters. id is a nullable Long and stays
 * empty until an insert fills it. userId is a primitive int, so it always holds a value: zero on a
 * new instance.
 */
package me.itangqi.greendao;

import java.io.Serializable;

/**
 * Entity mapped to table "SIGN_CONTACTS".
 */
public class SignContacts implements Serializable {

    /**
     * Fixed version for Java serialization; changing it makes instances serialized under the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private int userId;
    private String userName;
    private String userPhone;
    private String signType;
    private String userPic;
    private String date;

    public SignContacts(Long id, int userId, String userName, String userPhone, String signType, String userPic, String date) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.userPhone = userPhone;
        this.signType = signType;
        this.userPic = userPic;
        this.date = date;
    }

    /**
     * Leaves id and every String null and userId 0 until setters fill them.
     */
    public SignContacts() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return this.userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getSignType() {
        return this.signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getUserPic() {
        return this.userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
