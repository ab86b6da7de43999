/*
 * Holds the external-storage root and the sub-paths that are appended to it.
 */
package com.solvefen.sealsignbao.constant;

import android.os.Environment;

public class ConstantSaveFilePath {
    /**
     * Evaluated once, when the class loads; concatenating with "" turns the File into its path
     * string. The other fields start with "/" so they append directly. For example, APP_SAVE_PATH
     * + APP_SAVE_FILE_PATH gives the root followed by /sealsignbao/file, and APP_SAVE_IMG_PATH
     * equals APP_SAVE_DCIM + APP_SAVE_SIGNBAO.
     */
    public static String APP_SAVE_PATH = Environment.getExternalStorageDirectory() + "";
    public static String APP_SAVE_SIGNBAO = "/sealsignbao";
    public static String APP_SAVE_DCIM = "/DCIM";
    public static String APP_SAVE_FILE_PATH = "/sealsignbao/file";
    public static String APP_SAVE_IMG_PATH = "/DCIM/sealsignbao";
    public static String APP_SAVE_WIFI_PATH = "/sealsignbao/wifi_file";//wifi文件路径
    public static String APP_SAVE_DOWNLOAD_PATH = "/sealsignbao/download";//安装包保存路径
}
