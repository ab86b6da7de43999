/*
 * Response with a code, a message and a nested data object that carries a file name and its HTML
 * text. Everything is read-only.
 */
package com.solvefen.sealsignbao.bean.sign;

/**
 * 云文件（富文本）详情，整个响应 JSON
 */
public class SignWordDetail {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * data is null when the response omits it, so check it before calling getFileName or
     * getHtmlValue.
     */
    public static class DataBean {
        private String fileName;
        private String htmlValue;

        public String getFileName() {
            return fileName;
        }

        public String getHtmlValue() {
            return htmlValue;
        }
    }
}
