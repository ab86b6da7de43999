/*
 * Picks the API base URL, file base URL, certificate file name and H5 page base from the isOnline
 * and isDebug flags. URL and UPLOAD can be overridden by JVM system properties. Static fields
 * initialize top to bottom, so the flags must stay declared above every field that reads them.
 */
package com.solvefen.sealsignbao.http;

public class Config {
    static public boolean isOpenLog = false;
    public static boolean isOnline = true;//APP服务器地址
    public static boolean isDebug = false;

    public static String URL_1 = "https://192.168.2.155/eh-web-api/";
    public static String IMG_URL_1 = "http://192.168.2.51:30040/zuul/";

    public static String CRT_test=isDebug? "once_gz_96.crt" :"cayf.crt";
    public static String CRT_onlie="ca.crt";
    public static String H5_test=isDebug?"https://192.168.2.155/" :"https://www.pre.portal.example/";
    public static String H5_onlie="https://www.portal.example/";

    public static String httpUrl_img =isDebug?IMG_URL_1:"https://api.pre.gateway.example/zuul/";//测试环境
    public static String httpUrl_img_onlie = "https://api.gateway.example/zuul/";//生产环境

    public static String httpUrl = isDebug?URL_1:"https://www.pre.portal.example/eh-web-api/";//测试环境
    public static String httpUrl_onlie = "https://www.portal.example/eh-web-api/";//生产环境

    /**
     * A set "sealsignbao.url" property wins; otherwise isOnline chooses, and with it true the
     * production address is used.
     */
    public static String URL = System.getProperty("sealsignbao.url", isOnline ? httpUrl_onlie : httpUrl);
    public static String UPLOAD = System.getProperty("sealsignbao.upload", isOnline ? httpUrl_img_onlie : httpUrl_img);

    //文档银行文件下载
    public static String LoadImg = UPLOAD + "files/";
    public static String LoadImg_END = "?viewType=INLINE";
    public static String CRT = isOnline ? CRT_onlie: CRT_test;

    public static String H5_URL=isOnline?H5_onlie:H5_test;

}
