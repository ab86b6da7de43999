/*
 * Holds one name fixed by the constructor, with no setter.
 */
package com.solvefen.sealsignbao.onlyrunone.onlybean;

public class ICFilesData {
    private String name;

    public ICFilesData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
