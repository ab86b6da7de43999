/*
 * Serializable aggregate for one signature document. It holds the document record, its page list,
 * its signatory list, three UserResBean user fields, status strings, the image size, process data,
 * names and a back reason, all private with plain getters and setters. Fields that start with "t"
 * keep that prefix in their accessors, for example gettSignatoryList and settSignatoryList.
 * Getters return the stored objects themselves, so changing a returned list changes the bean's own
 * list.
 */
package com.solvefen.sealsignbao.bean.sign;

import com.solvefen.sealsignbao.bean.user.UserResBean;

import java.io.Serializable;
import java.util.List;

/**
 * 用于签署页面以及合打印页面的bean
 */
public class SignatureDocumentBaseBean implements Serializable {
    /**
     * The document record, the page list and the signatory list are the only members typed by
     * other document beans.
     */
    private SignatureDocumentBean tSignatureDocument;
    private List<SignatureDocumentPageBean> tSignatureDocumentPageList;
    /**
     * postStateResList, postUserRes and toUserExtVoList all use UserResBean, so one user record
     * type serves both the single entry and the two lists.
     */
    private List<UserResBean> postStateResList;
    private String currentSignatureStatus;//状态
    /**
     * documentStatus is an int while currentSignatureStatus is a String. The two are set
     * separately and nothing keeps them in step.
     */
    private int documentStatus;//文档状态
    private UserResBean postUserRes;
    private String updateTime;
    /**
     * Here processId is a String, unlike the int processId in SignData.ListBean.
     */
    private String processId;
    private List<UserResBean> toUserExtVoList;
    private String documentName;
    private String sendUserName;
    /**
     * The image width and height default to zero until set. Nothing here checks that they are
     * positive.
     */
    private int imageWidth;
    private int imageHeight;
    private String name;
    private List<SignatureSignatoryBean> tSignatoryList;
    private String processType;
    /**
     * It has a getter and setter like the other fields. It stays null when no back reason has been
     * set.
     */
    private String backReason;

    public String getBackReason() {
        return backReason;
    }

    public void setBackReason(String backReason) {
        this.backReason = backReason;
    }

    public String getProcessType() {
        return processType;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }

    /**
     * These accessor names keep the field's "t" prefix after get and set.
     */
    public List<SignatureSignatoryBean> gettSignatoryList() {
        return tSignatoryList;
    }

    public void settSignatoryList(List<SignatureSignatoryBean> tSignatoryList) {
        this.tSignatoryList = tSignatoryList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public List<UserResBean> getPostStateResList() {
        return postStateResList;
    }

    public void setPostStateResList(List<UserResBean> postStateResList) {
        this.postStateResList = postStateResList;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public String getCurrentSignatureStatus() {
        return currentSignatureStatus;
    }

    public void setCurrentSignatureStatus(String currentSignatureStatus) {
        this.currentSignatureStatus = currentSignatureStatus;
    }

    public int getDocumentStatus() {
        return documentStatus;
    }

    public void setDocumentStatus(int documentStatus) {
        this.documentStatus = documentStatus;
    }

    public List<SignatureDocumentPageBean> gettSignatureDocumentPageList() {
        return tSignatureDocumentPageList;
    }

    public void settSignatureDocumentPageList(List<SignatureDocumentPageBean> tSignatureDocumentPageList) {
        this.tSignatureDocumentPageList = tSignatureDocumentPageList;
    }

    public SignatureDocumentBean gettSignatureDocument() {
        return tSignatureDocument;
    }

    public void settSignatureDocument(SignatureDocumentBean tSignatureDocument) {
        this.tSignatureDocument = tSignatureDocument;
    }

    public UserResBean getPostUserRes() {
        return postUserRes;
    }

    public void setPostUserRes(UserResBean postUserRes) {
        this.postUserRes = postUserRes;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public List<UserResBean> getToUserExtVoList() {
        return toUserExtVoList;
    }

    public void setToUserExtVoList(List<UserResBean> toUserExtVoList) {
        this.toUserExtVoList = toUserExtVoList;
    }
}
