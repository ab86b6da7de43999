/*
 * Wraps a result code and a list of user detail records. Each record holds login, contact,
 * identity-card, signing-password and region fields. Both classes are Serializable with public
 * fields and no logic.
 */
package com.solvefen.sealsignbao.bean.sign;

import java.io.Serializable;
import java.util.List;

public class SignAddC implements Serializable {

    public String code;
    public List<DataBean> data;

    public static class DataBean implements Serializable{

        public String addTime;
        public String address;
        public int authentication;
        public String cardFront;
        public String cardInHand;
        public String cardReverse;
        public String entName;
        public int id;
        public String idCard;
        public String lastLoginTime;
        public String loginName;
        public String mobile;
        public int msgFlag;
        public String password;
        public String positionName;
        public String signPassword;
        public String signSalt;
        /**
         * Here state is a String, unlike the int state fields in PicRequstBean's nested beans.
         */
        public String state;
        public String updateTime;
        public String userExtType;
        public int userId;
        public String userName;
        public int cityId;
        public int countyId;
        public int provinceId;
    }
}
