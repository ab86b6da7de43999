/*
 * Message list response holding entries that each carry an add time, a title and content, all
 * read-only strings. list and any entry field are null when the source omits them.
 */
package com.solvefen.sealsignbao.onlyrunone.onlybean;

import java.util.List;

/**
 * 一次都不跑 消息列表
 */
public class MessageData {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String addTime;
        private String msgTitle;
        private String content;

        public String getAddTime() {
            return addTime;
        }

        public String getMsgTitle() {
            return msgTitle;
        }

        public String getContent() {
            return content;
        }
    }
}
