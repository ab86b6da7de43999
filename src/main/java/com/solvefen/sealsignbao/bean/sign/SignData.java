/*
 * Holds one page of a paged list result. The paging metadata sits in public fields and the rows
 * sit in list. Each row is a ListBean, which mixes public fields with private fields behind
 * accessors and carries a nested set of boolean action flags. No method here computes or checks
 * the paging values, so they are only as consistent as whatever assigns them.
 */
package com.solvefen.sealsignbao.bean.sign;

import java.util.List;

public class SignData {

    /**
     * The paging numbers are plain stored ints. Nothing derives pages from total and pageSize, or
     * checks that startRow and endRow fall within total.
     */
    public int pageNum;
    public int pageSize;
    public int size;
    public int startRow;
    public int endRow;
    public int total;
    public int pages;
    public int prePage;
    public int nextPage;
    /**
     * These booleans are fields whose names start with "is", not getters. Any mapper that fills
     * them by name must use these exact names.
     */
    public boolean isFirstPage;
    public boolean isLastPage;
    public boolean hasPreviousPage;
    public boolean hasNextPage;
    public int navigatePages;
    public int firstPage;
    public int lastPage;
    /**
     * The lowercase "p" in navigatepageNums differs from navigatePages. Both spellings must be
     * kept as they are.
     */
    public List<Integer> navigatepageNums;
    /**
     * It is null until set, so code that iterates over the rows must check for null first.
     */
    public List<ListBean> list;

    /**
     * documentName and createdTime are public yet also have getters and setters. Direct field
     * writes and setter calls reach the same storage.
     */
    public static class ListBean {
        /**
         * Seven private boolean flags, each with a getter and setter. Each defaults to false until
         * set, and each is paired with the action named in its comment.
         */
        public static class czStateBean {

            private boolean continueState;//继续/完成
            private boolean refuseState;//拒签
            private boolean backReasonsState;//回退原因
            private boolean processState;//流程
            private boolean reminderState;//提醒
            private boolean deleteState;//删除
            private boolean downState;//下载

            public boolean isDownState() {
                return downState;
            }

            public void setDownState(boolean downState) {
                this.downState = downState;
            }

            public boolean isContinueState() {
                return continueState;
            }

            public void setContinueState(boolean continueState) {
                this.continueState = continueState;
            }

            public boolean isRefuseState() {
                return refuseState;
            }

            public void setRefuseState(boolean refuseState) {
                this.refuseState = refuseState;
            }

            public boolean isBackReasonsState() {
                return backReasonsState;
            }

            public void setBackReasonsState(boolean backReasonsState) {
                this.backReasonsState = backReasonsState;
            }

            public boolean isProcessState() {
                return processState;
            }

            public void setProcessState(boolean processState) {
                this.processState = processState;
            }

            public boolean isReminderState() {
                return reminderState;
            }

            public void setReminderState(boolean reminderState) {
                this.reminderState = reminderState;
            }

            public boolean isDeleteState() {
                return deleteState;
            }

            public void setDeleteState(boolean deleteState) {
                this.deleteState = deleteState;
            }
        }

        /**
         * These are private fields reached only through the accessors below. A row built without
         * calling the setters keeps zero or null values.
         */
        private int sdoSendState;
        private String documentType;
        private int documentId;
        public String documentName;
        public String createdTime;
        /**
         * Here processId is an int, whereas SignatureDocumentBaseBean stores processId as a
         * String, so copying between them needs a conversion.
         */
        private int processId;
        private int processSponsorId;
        private String processSponsorName;
        private String currentSignatureStatus;
        private String toUserName;
        private String usersData;
        private String updateTime;//流程操作返回的时间
        /**
         * It stays null until setCzState is called. getCzState returns it without creating a
         * default, so callers must check for null before reading the flags.
         */
        private czStateBean czState;

        public czStateBean getCzState() {
            return czState;
        }

        public void setCzState(czStateBean czState) {
            this.czState = czState;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getCurrentSignatureStatus() {
            return currentSignatureStatus;
        }

        public void setCurrentSignatureStatus(String currentSignatureStatus) {
            this.currentSignatureStatus = currentSignatureStatus;
        }

        public String getDocumentType() {
            return documentType;
        }

        public void setDocumentType(String documentType) {
            this.documentType = documentType;
        }

        public String getProcessSponsorName() {
            return processSponsorName;
        }

        public void setProcessSponsorName(String processSponsorName) {
            this.processSponsorName = processSponsorName;
        }

        public int getSdoSendState() {
            return sdoSendState;
        }

        public void setSdoSendState(int sdoSendState) {
            this.sdoSendState = sdoSendState;
        }

        public String getUsersData() {
            return usersData;
        }

        public void setUsersData(String usersData) {
            this.usersData = usersData;
        }

        public int getProcessId() {
            return processId;
        }

        public void setProcessId(int processId) {
            this.processId = processId;
        }

        public int getProcessSponsorId() {
            return processSponsorId;
        }

        public void setProcessSponsorId(int processSponsorId) {
            this.processSponsorId = processSponsorId;
        }

        public String getToUserName() {
            return toUserName;
        }

        public void setToUserName(String toUserName) {
            this.toUserName = toUserName;
        }

        public int getDocumentId() {
            return documentId;
        }

        public void setDocumentId(int documentId) {
            this.documentId = documentId;
        }

        public String getDocumentName() {
            return documentName;
        }

        public void setDocumentName(String documentName) {
            this.documentName = documentName;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

    }
}
