/*
 * Public-field record of one signature setting. It has the same fields as SignBean plus addTime,
 * isDel and a String signetId.
 */
package com.solvefen.sealsignbao.bean.sign;

public class SingSettingBean {
    public String addTime;
    public String color;
    public String filePath;
    public int id;
    public String isDefault;
    public int isDel;
    public String signName;
    public int signetHeight;
    public String signetId;
    public int signetWidth;
    public int userId;
}
