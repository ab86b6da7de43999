/*
 * Callback interface with one method that hands a String id back to its caller.
 */
package com.solvefen.sealsignbao.onlyrunone.onlybean;

public interface ResultID {
    void resultID(String id);
}
