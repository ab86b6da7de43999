/*
 * Read-only id and organisation name pair, with no setters or constructor.
 */
package com.solvefen.sealsignbao.onlyrunone.onlybean;

/**
 * 登记机关
 */
public class JiguanData {
    private String id;
    private String orgName;

    public String getId() {
        return id;
    }

    public String getOrgName() {
        return orgName;
    }
}
