/*
 * Groups a cloud file, a PDF path, a signing document, a signature file, a user detail record, a
 * page list and a recipient list into one public-field object with six nested record types. None
 * of these classes implements Serializable, unlike the parallel types in PicRequstBean. Instances
 * must therefore be converted before any use that needs Serializable.
 */
package com.solvefen.sealsignbao.bean.sign;

import java.util.List;

public class SignCG {

    public CloudFilesBean cloudFiles;
    public String pdfPath;
    public SignDocumentsBean signDocuments;
    public SignFileBean signFile;
    public UserExtVoBean userExtVo;
    public List<SignDocumentPagesBean> signDocumentPages;
    /**
     * Each recipient entry has a signerId, which PicRequstBean's recipient bean does not have.
     */
    public List<ToUserExtVoListBean> toUserExtVoList;

    public static class CloudFilesBean {

        public String addTime;
        public String fileName;
        public String filePath;
        public String fileSuffix;
        public int fileType;
        public int id;
        public int state;
        public String updateTime;
        public int userId;
    }

    public static class SignDocumentsBean {

        public String addTime;
        public int fileId;
        public int id;
        public String pdfPath;
        public int sendState;
        public int sendType;
        /**
         * This field is separate from sendType above. Java names are case-sensitive, so sendType
         * holds an int and sendtype holds a String, and any mapper that fills fields by name must
         * keep the exact case.
         */
        public String sendtype;
        public int state;
        public int userId;
        public String uuid;
    }

    /**
     * It has isDel and certificationNum in addition to the SingSettingBean-like signature fields.
     * Here state is a String.
     */
    public static class SignFileBean {

        public String addTime;
        public int certificationNum;
        public String color;
        public String filePath;
        public int id;
        public String isDefault;
        public int isDel;
        public String signName;
        public String state;
        public int userId;
    }

    public static class UserExtVoBean {

        public String addTime;
        public int authentication;
        public String entName;
        public int id;
        public String idCard;
        public String lastLoginTime;
        public String loginName;
        public String mobile;
        public int msgFlag;
        public String password;
        public String signStatus;
        public String state;
        public String updateTime;
        public String userExtType;
        public int userId;
        public String userName;
    }

    public static class SignDocumentPagesBean {

        public String docPath;
        public String docThumbPath;
        public int id;
        public int signDocId;
        public String signTime;
    }

    public static class ToUserExtVoListBean {

        public String addTime;
        public int authentication;
        public String entName;
        public int id;
        public String idCard;
        public String loginName;
        public String mobile;
        public int msgFlag;
        public int signerId;
        public int typestate;
        public String updateTime;
        public int userId;
        public String userName;
    }
}
