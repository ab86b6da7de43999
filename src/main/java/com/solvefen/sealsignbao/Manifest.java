/*
 * Holds one permission name as a string constant inside a nested class.
 */
package com.solvefen.sealsignbao;

public final class Manifest {
    public static final class permission {
        public static final String sealsignbao = "getui.permission.GetuiService.com.dzzd.sealsignbao";
    }
}
