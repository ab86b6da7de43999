/*
 * Models a result code and a data payload. The payload's nested beans describe a cloud file, a
 * signing document, its pages, its signers and the recipient users. Every nested class implements
 * Serializable, as the outer class does. All fields are public, with no accessors or checks, so
 * each stays null or zero until the caller assigns it.
 */
package com.solvefen.sealsignbao.bean.sign;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//返回给服务器的bean
public class PicRequstBean implements Serializable{

    public String code;
    public DataBean data;


    public static class DataBean implements Serializable{

        public CloudFilesBean cloudFiles;
        public String docFlag;
        public String pdfPath;
        public SignDocumentsBean signDocuments;
        /**
         * This field is declared as ArrayList, while signerList and toUserExtVoList use the List
         * interface, so callers must assign an ArrayList here.
         */
        public ArrayList<SignDocumentPagesBean> signDocumentPages;
        public List<SignerListBean> signerList;
        public List<ToUserExtVoListBean> toUserExtVoList;

        /**
         * It has the same fields as SignCG.CloudFilesBean but is a separate type. Values must be
         * copied field by field between the two.
         */
        public static class CloudFilesBean implements Serializable {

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

        /**
         * It lacks the fileId, sendState and sendtype fields that SignCG.SignDocumentsBean
         * carries.
         */
        public static class SignDocumentsBean implements Serializable {

            public String addTime;
            public int id;
            public String pdfPath;
            public int sendType;
            public int state;
            public int userId;
            public String uuid;
        }

        /**
         * It lacks the signDocId and signTime fields of SignCG's page bean.
         */
        public static class SignDocumentPagesBean implements Serializable {

            public String docPath;
            public String docThumbPath;
            public int id;
        }

        public static class SignerListBean implements Serializable {

            public String addTime;
            public int id;
            public int optType;
            public int orderBy;
            public int signObjectId;
            public int state;
            public int userId;
        }

        /**
         * Each recipient record carries identity-card images, an ID number, a signing password and
         * salt, and region ids and names, all as public fields.
         */
        public static class ToUserExtVoListBean implements Serializable {

            public String addTime;
            public String address;
            public int authentication;
            public String cardFront;
            public String cardInHand;
            public String cardReverse;
            public int cityId;
            public String cityName;
            public int countyId;
            public String countyName;
            public String entName;
            public int id;
            public String idCard;
            public String loginName;
            public String mobile;
            public int msgFlag;
            public String positionName;
            public int provinceId;
            public String provinceName;
            public String signPassword;
            public String signSalt;
            public int typestate;
            public String updateTime;
            public String userName;
        }
    }
}
