/*
 * Six public int counters with no logic; each stays zero until assigned.
 */
package com.solvefen.sealsignbao.bean.sign;

public class SignCount {

    public int alreadyCount;
    public int cgCount;
    public int cloudyCount;
    public int forMeCount;
    public int refuseCount;
    public int toOthersCount;
}
