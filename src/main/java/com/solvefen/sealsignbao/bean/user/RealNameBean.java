/*
 * Read-only holder for a single state string, with no setter.
 */
package com.solvefen.sealsignbao.bean.user;

public class RealNameBean {
    private String state;

    public String getState() {
        return state;
    }
}
