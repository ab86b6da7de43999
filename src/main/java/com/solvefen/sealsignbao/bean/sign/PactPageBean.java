/*
 * Read-only page count, which is 0 when the source omits it.
 */
package com.solvefen.sealsignbao.bean.sign;

public class PactPageBean {
    private int pageCount;

    public int getPageCount() {
        return pageCount;
    }
}
