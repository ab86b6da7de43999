/*
 * Mutable row of five string fields (name, dw, dj, qjsj and qjds), each with a getter and setter.
 */
package com.solvefen.sealsignbao.bean.sign;

public class SignFormBean2 {
    private String name;
    private String dw;
    private String dj;
    private String qjsj;
    private String qjds;

    /**
     * The no-argument constructor leaves every field null. The one-argument form sets only name
     * and leaves the other four null until their setters run.
     */
    public SignFormBean2() {
    }

    public SignFormBean2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDw() {
        return dw;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }

    public String getDj() {
        return dj;
    }

    public void setDj(String dj) {
        this.dj = dj;
    }

    public String getQjsj() {
        return qjsj;
    }

    public void setQjsj(String qjsj) {
        this.qjsj = qjsj;
    }

    public String getQjds() {
        return qjds;
    }

    public void setQjds(String qjds) {
        this.qjds = qjds;
    }
}
