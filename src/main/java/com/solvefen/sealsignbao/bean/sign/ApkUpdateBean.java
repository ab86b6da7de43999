/*
 * Read-only holder for an update's content text, with no setter.
 */
package com.solvefen.sealsignbao.bean.sign;

public class ApkUpdateBean {
    private String updateContent;

    public String getUpdateContent() {
        return updateContent;
    }
}
