/*
 * Stores login and user settings in a private SharedPreferences file through static getters and
 * setters that share one preferences object and one editor. init must run before any getter or
 * setter, because both fields stay null until then. Each setter writes one key with apply, and
 * each getter returns a fixed default when the key is absent. One object at a time can also be
 * serialized, turned into uppercase hex, and kept in a second preferences file, then read back.
 */
package com.solvefen.sealsignbao.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * Sp缓存工具类
 */
public class SPUtils {
    /**
     * Set only by init and reused by every accessor; before init any call fails with a
     * NullPointerException.
     */
    private static SharedPreferences sp;
    private static SharedPreferences.Editor editor;
    /**
     * Name of the preferences file that holds every key below; saveObject and readObject use a
     * different file.
     */
    private static final String FILE_NAME = "sealsignbao";

    private static final String TOKEN = "token";
    private static final String KEY_CLIENTID = "key_clientid";
    private static final String UPDATE_TOKEN = "update_token";
    private static final String HAS_SIGN_PSD = "has_sign_psd";
    private static final String HAS_LOGIN_PSD = "has_login_psd";
    private static final String USER_ID = "user_id";
    private static final String LOGIN_USER_NAME = "login_user_name";
    private static final String LOGIN_USER_PWD = "login_user_pwd";
    private static final String IS_CLEAR_PWD_LOGINOUT = "is_clear_pwd_loginout";
    private static final String IS_CLEAR_USER_LOGINOUT = "is_clear_user_loginout";
    private static final String LOGIN_TOKEN_TIMES = "login_token_times";
    private static final String APP_LOGINUSER_INFO = "loginuser_info";

    /**
     * Opens the file once and keeps a single editor, so later setters all write through the same
     * editor.
     */
    public static void init(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    //clientid
    public static String getClientid() {
        return sp.getString(KEY_CLIENTID, "");
    }

    public static void setClientid(String clientid) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // sees the new value straight away.
        editor.putString(KEY_CLIENTID, clientid).apply();
    }

    //token
    public static void setToken(String token) {
        editor.putString(TOKEN, token).apply();
    }

    public static String getToken() {
        return sp.getString(TOKEN, "");
    }

    //token
    public static void setUpdateTokenDialog(boolean update) {
        editor.putBoolean(UPDATE_TOKEN, update).apply();
    }

    public static boolean getUpdateTokenDialog() {
        // Defaults to true when the flag was never stored; the two logout flags below behave the
        // same way.
        return sp.getBoolean(UPDATE_TOKEN, true);
    }

    //签字盖章密码设置
    public static void setHasSignPsd(String hashPsd) {
        editor.putString(HAS_SIGN_PSD, hashPsd).apply();
    }

    public static String getHasSignPsd() {
        return sp.getString(HAS_SIGN_PSD, "");
    }

    //登录密码设置
    public static void setHasLoginPsd(String hashPsd) {
        editor.putString(HAS_LOGIN_PSD, hashPsd).apply();
    }

    public static String getHasLoginPsd() {
        return sp.getString(HAS_LOGIN_PSD, "");
    }

    //用户身份
    public static void setUserId(String userid) {
        editor.putString(USER_ID, userid).apply();
    }

    public static String getUserId() {
        return sp.getString(USER_ID, "");
    }

    //保存登录用户名
    public static void setLoginUserName(String username) {
        editor.putString(LOGIN_USER_NAME, username).apply();
    }

    public static String getLoginUserName() {
        return sp.getString(LOGIN_USER_NAME, "");
    }

    //保存登录用户密码
    public static void setLoginUserPwd(String username) {
        editor.putString(LOGIN_USER_PWD, username).apply();
    }

    public static String getLoginUserPwd() {
        return sp.getString(LOGIN_USER_PWD, "");
    }

    //密码登录方式时，退出清除用户密码
    public static void setIsClearPwdLoginOut(boolean isClear) {
        editor.putBoolean(IS_CLEAR_PWD_LOGINOUT, isClear).apply();
    }

    public static boolean getIsClearPwdLoginOut() {
        return sp.getBoolean(IS_CLEAR_PWD_LOGINOUT, true);
    }

    //退出时是否清除用户
    public static void setIsClearUserLoginOut(boolean isClear) {
        editor.putBoolean(IS_CLEAR_USER_LOGINOUT, isClear).apply();
    }

    public static boolean getIsClearUserLoginOut() {
        return sp.getBoolean(IS_CLEAR_USER_LOGINOUT, true);
    }
    //保存用户登录时间
    public static void setLoginTokenTimes(long time) {
        editor.putLong(LOGIN_TOKEN_TIMES, time).apply();
    }

    public static long getLoginTokenTimes() {
        // Returns -1 when no login time has been saved yet.
        return sp.getLong(LOGIN_TOKEN_TIMES, -1);
    }


    /**
     * Serializes the object with Java serialization and saves it as a hex string under one fixed
     * key, so each call replaces the previous object.
     */
    public static void saveObject(Context ctx, Object obj) {
        try {
            // Uses a separate file named "fn"; mode 0 is the value of MODE_PRIVATE.
            SharedPreferences.Editor sharedata = ctx.getSharedPreferences("fn", 0).edit();
            //创建字节输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            //创建对象输出流，并封装字节流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            //将对象写入字节流
            oos.writeObject(obj);
            //将字节流编码成十六进制字符串
            String bytesToHexString = bytesToHexString(baos.toByteArray());
            sharedata.putString(APP_LOGINUSER_INFO, bytesToHexString);
            // commit writes to disk synchronously, unlike the apply calls above.
            sharedata.commit();
        } catch (IOException e) {
            // If serialization fails, for example on a non-serializable object, nothing is written
            // and any previously stored object stays.
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null array and an empty string for an empty one; otherwise each byte
     * becomes exactly two uppercase hex digits.
     */
    public static String bytesToHexString(byte[] bArray) {
        if (bArray == null) {
            return null;
        }
        if (bArray.length == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            // Masking with 0xFF turns a negative byte into its unsigned value, so -1 becomes "ff"
            // rather than a long negative form.
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            // Single-digit values get a leading zero, so byte 10 becomes "0A" and the string
            // length stays twice the byte count.
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Reverses saveObject: reads the hex string from the "fn" file, turns it back into bytes and
     * deserializes it.
     */
    public static Object readObject(Context ctx) {
        try {
            Object object = null;
            SharedPreferences sharedata = ctx.getSharedPreferences("fn", 0);
            if (sharedata.contains(APP_LOGINUSER_INFO)) {
                String string = sharedata.getString(APP_LOGINUSER_INFO, "");
                if (!TextUtils.isEmpty(string)) {
                    // SettingHelper.StringToBytes is what turns the stored hex text back into
                    // bytes for the stream below.
                    byte[] stringToBytes = SettingHelper.StringToBytes(string);
                    ByteArrayInputStream bais = new ByteArrayInputStream(stringToBytes);
                    ObjectInputStream ois = new ObjectInputStream(bais);
                    object = ois.readObject();
                }
            }
            return object;
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Returns null on every failure path, the same result as when nothing was ever saved.
        return null;
    }

}
