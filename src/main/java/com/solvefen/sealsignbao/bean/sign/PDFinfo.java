/*
 * Holds a code, a message and a data string, all read-only. Here data is the payload string
 * itself, not a nested object.
 */
package com.solvefen.sealsignbao.bean.sign;

/**
 * 签署 PDF 下载地址（不包在 BaseEntity 里）
 */
public class PDFinfo {
    private String code;
    private String msg;
    private String data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
