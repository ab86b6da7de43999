/*
 * Gathers string keys and the values that go with them, for example FROM_SIGNFILE_LIST_KEY with
 * the five sign-list states listed under it. No field is final, so a reassignment anywhere changes
 * the value every class reads afterwards.
 */
package com.solvefen.sealsignbao.constant;

public class ConstantIntent {
    //token过期的key
    public static String TOKEN_OLD_KEY = "TOKEN_OLD_KEY";
    public static String TOKEN_OLD_CODE = "token_old_code";
    //来自那里的key
    public static String FROM_CODE_KEY = "FROM_CODE_KEY";
    //来自登录界面
    public static String LOGIN_FROM_CODE = "login_code";
    //签章文件列表
    public static String FROM_SIGNFILE_LIST_KEY = "FROM_SIGNFILE_LIST_KEY";
    public static String FROM_SIGNFILE_LIST_WAITME = "sign_waitme";//待我签
    public static String FROM_SIGNFILE_LIST_WAITOTHER = "sign_waitother";//待他签
    public static String FROM_SIGNFILE_LIST_SUCCESS = "sign_success";//已结束
    public static String FROM_SIGNFILE_LIST_CANCEL = "sign_cancel";//已取消
    public static String FROM_SIGNFILE_LIST_DRAFT = "sign_draft";//新建
    //登录过来的 注册过来的 传一个来电code key
    public static String FROM_REGISTER_GET_CAPTCHA = "GET_CAPTCHA";
    //用户中心的key
    public static String FROM_USER_CENTRE_KEY = "FROM_USER_CENTRE_KEY";
    //从那里过来签章  满足后urllist 签章重新回到预览界面的key
    public static String FROM_FILE_SIGN_TYPE = "FROM_FILE_SIGN_TYPE";
    //单独跳转到toviewpage的key
    public static String FROM_ONLY_CENTRE_KEY = "FROM_ONLY_CENTRE_KEY";
    public static int FROM_ONLY_SET_VIEWPAGER = 1;
}
