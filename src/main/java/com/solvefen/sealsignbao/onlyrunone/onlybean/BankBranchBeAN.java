/*
 * Plain holder for a branch record: id, name, type, county id, address and order value.
 */
package com.solvefen.sealsignbao.onlyrunone.onlybean;

public class BankBranchBeAN {

    public String id;
    public String orgName;
    public String orgType;
    public int countyId;
    public String address;
    public int verifyOrder;

}
