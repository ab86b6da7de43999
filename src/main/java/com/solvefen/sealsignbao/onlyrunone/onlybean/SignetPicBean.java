/*
 * Mutable bean pairing an int check flag with a string, each read and written through its own
 * getter and setter.
 */
package com.solvefen.sealsignbao.onlyrunone.onlybean;

public class SignetPicBean {
    private int isChecked;
    private String test;

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }
}
