/*
 * Public-field record for one signature entry, with its file path, colour, name, default flag and
 * size.
 */
package com.solvefen.sealsignbao.bean.sign;

public class SignBean {

    public String color;
    public String filePath;
    public int id;
    public String isDefault;
    public String signName;
    public int signetHeight;
    public int signetWidth;
    public int userId;
}
