/*
 * Generic response envelope with a string code, a message and a data payload whose type is fixed
 * by the caller's type argument, exposed through plain getters and setters.
 */
package com.solvefen.sealsignbao.http;

/**
 * gateway 返回的外层结构 {"code":"0","msg":"","data":...}
 */
public class BaseEntity<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
