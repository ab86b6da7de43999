package com.solvefen.sealsignbao.onlyrunone.onlybean;

public class ICFilesData {
    private String name;

    public String getName() {
        return name;
    }
}
