/*
 * Plain data holder describing one file for the WiFi transfer page, with a getter and setter for
 * each of its five string fields.
 */
package com.solvefen.sealsignbao.bean;

/**
 * WiFi 传输页面用的文件信息（JSON）
 */
public class FileBean {
    /**
     * Every field, including the time and the size, is kept as a string, so any formatting or
     * parsing happens in the code that fills or reads it.
     */
    private String fileLongName;
    private String fileName;
    private String fileType;
    private String fileAddTime;
    private String fileSize;

    public String getFileLongName() {
        return fileLongName;
    }

    public void setFileLongName(String fileLongName) {
        this.fileLongName = fileLongName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileAddTime() {
        return fileAddTime;
    }

    public void setFileAddTime(String fileAddTime) {
        this.fileAddTime = fileAddTime;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
}
