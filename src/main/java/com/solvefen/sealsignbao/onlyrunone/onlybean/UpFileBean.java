/*
 * Pairs a material id with an image file path; the constructor sets both, but the public fields
 * stay writable.
 */
package com.solvefen.sealsignbao.onlyrunone.onlybean;

public class UpFileBean {

    public String checkId ;  //材质Id
    public String filePath; // 材质图片

    public UpFileBean(String checkId, String filePath) {
        this.checkId = checkId;
        this.filePath = filePath;
    }
}
