/*
 * One entry of a fill-in form. id and title are fixed at construction, while state and content can
 * change afterwards.
 */
package com.solvefen.sealsignbao.bean.sign;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同填写的一项；state：0 文字 1 日期 2 选择 3/4 子列表
 */
public class HomeInfo {
    /**
     * group, timeflag and moretimeflag are public, have no accessors and start null.
     */
    public String group;
    public String timeflag;
    public String moretimeflag;
    /**
     * Initialised empty, so options can be added without first creating the list.
     */
    public List<String> array = new ArrayList<String>();//选择项

    private int id;
    private String title;
    private String state;
    private String content;

    public HomeInfo(int id, String title, String state) {
        this.id = id;
        this.title = title;
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
