/*
 * Nested response shape for the seal-use application list: data holds list, and each entry exposes
 * a seal name and an apply reason.
 */
package com.solvefen.sealsignbao.bean;

import java.util.List;

/**
 * 用章申请列表
 */
public class SealApplyListInfo {
    /**
     * Any level stays null when the JSON omits it, so callers check data and list before
     * iterating.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String signetName;
            private String applyReason;

            public String getSignetName() {
                return signetName;
            }

            public String getApplyReason() {
                return applyReason;
            }
        }
    }
}
