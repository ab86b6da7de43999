/*
 * Exposes one public static string, MARK; it is not final, so any code can reassign it and every
 * later reader sees the new value.
 */
package com.solvefen.sealsignbao.constant;

public class ConstantEvent {
    public static String MARK = "UPDATA";
}
