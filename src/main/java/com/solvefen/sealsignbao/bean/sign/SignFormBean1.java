/*
 * Mutable row of five strings with a getter and setter each: name, plus pp, sl, dj and spe used as
 * they stand. Every value is text, so any numeric field must be parsed by whoever reads it.
 */
package com.solvefen.sealsignbao.bean.sign;

public class SignFormBean1 {
    private String name;
    private String pp;
    private String sl;
    private String dj;
    private String spe;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPp() {
        return pp;
    }

    public void setPp(String pp) {
        this.pp = pp;
    }

    public String getSl() {
        return sl;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

    public String getDj() {
        return dj;
    }

    public void setDj(String dj) {
        this.dj = dj;
    }

    public String getSpe() {
        return spe;
    }

    public void setSpe(String spe) {
        this.spe = spe;
    }
}
