/*
 * Mutable pair of string fields, mark and count. count is stored as text, so any reader that needs
 * a number parses it itself.
 */
package com.solvefen.sealsignbao.bean.eventbus;

public class HomeMesgEvenBean {
    private String mark;
    private String count;

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
