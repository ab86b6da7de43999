/*
 * The outer class has no fields. It only groups the static nested CloudFilesBean, which exposes
 * read-only id, name, path, add time and update time strings.
 */
package com.solvefen.sealsignbao.bean.sign;

/**
 * 文件详情，云文件列表项为 CloudFilesBean
 */
public class SignDetailBean {

    /**
     * Static nested, so instances can be created without an outer SignDetailBean, which reflective
     * deserializers need.
     */
    public static class CloudFilesBean {
        private String id;
        private String fileName;
        private String filePath;
        private String addTime;
        private String updateTime;

        public String getId() {
            return id;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
