/*
 * Describes a file by name, path, two flags, modification time and size, and orders instances by
 * modification time. Sorting a list of them with Collections.sort puts the newest file first. The
 * data and file flags are set and read independently, and nothing here links them to each other.
 */
package com.solvefen.sealsignbao.bean.sign;

/**
 * 本地 / WiFi 收到的文件
 */
public class FileData implements Comparable<FileData> {
    private String name;
    private String path;
    private boolean data;
    private boolean file;
    private long lastModifyTime;
    private long fileSize;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    public void setFile(boolean file) {
        this.file = file;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isData() {
        return data;
    }

    public boolean isFile() {
        return file;
    }

    // 最近修改的排在前面
    @Override
    public int compareTo(FileData other) {
        // Compares rather than subtracts, so no long difference is cast to int and overflows.
        // Equal times give 0. For example, times 200 and 100 give -1 for the 200 instance, so it
        // sorts ahead of the 100 one.
        if (lastModifyTime == other.lastModifyTime) {
            return 0;
        }
        return lastModifyTime > other.lastModifyTime ? -1 : 1;
    }
}
