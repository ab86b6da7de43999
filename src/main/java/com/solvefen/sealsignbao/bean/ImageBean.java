/*
 * Holds one image's path, an upload progress number and an index. url is a public field, read and
 * written directly rather than through an accessor.
 */
package com.solvefen.sealsignbao.bean;

public class ImageBean {
    public String url;//上传后服务器返回的地址
    private String path;
    private int urlProgress;
    private int idIndex;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getUrlProgress() {
        return urlProgress;
    }

    public void setUrlProgress(int urlProgress) {
        this.urlProgress = urlProgress;
    }

    public int getIdIndex() {
        return idIndex;
    }

    public void setIdIndex(int idIndex) {
        this.idIndex = idIndex;
    }
}
