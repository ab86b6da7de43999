/*
 * Static store for string fields kept in the private SharedPreferences file "onlyrunone". init
 * must run before any getter or setter, because it assigns the shared sp and editor fields that
 * all of them use; calling one earlier throws NullPointerException. Each setter writes one key
 * through the shared Editor and applies it. Each getter returns the stored string, or "" when the
 * key is absent.
 */
package com.solvefen.sealsignbao.onlyrunone.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class OnlySPUtils {
    /**
     * Every key lives in this one file, so renaming the file or a key leaves earlier saved values
     * unreadable.
     */
    private static final String FILE_NAME = "onlyrunone";

    private static final String MARKET_ID = "marketId";
    private static final String ENT_NAME = "entName";
    private static final String ORG_ID = "orgId";
    private static final String COUNTRY_ID = "countryId";
    private static final String MARKET_TYPE = "marketType";
    private static final String MONEY = "money";
    private static final String HANGYE = "hangye";
    private static final String JIGUAN = "jiguan";
    private static final String FANWEI = "fanwei";
    private static final String ADDRESS = "address";
    private static final String ADDRESS_INFO = "addressInfo";

    private static SharedPreferences sp;
    /**
     * One Editor is reused for every write; each setter's apply() commits just its own put, so no
     * setter needs a fresh edit().
     */
    private static SharedPreferences.Editor editor;

    /**
     * Calling init again rebinds both fields to the same named file, so stored values carry over.
     */
    public static void init(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public static void setAddress(String mAddress) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so
        // getAddress sees the new value immediately.
        editor.putString(ADDRESS, mAddress).apply();
    }

    public static String getAddress() {
        // A setter given null removes the key, after which the getter returns the "" default.
        return sp.getString(ADDRESS, "");
    }

    public static void setMarketId(String mMarketId) {
        editor.putString(MARKET_ID, mMarketId).apply();
    }

    public static String getMarketId() {
        return sp.getString(MARKET_ID, "");
    }

    public static void setMarketType(String mMarketType) {
        editor.putString(MARKET_TYPE, mMarketType).apply();
    }

    public static String getMarketType() {
        return sp.getString(MARKET_TYPE, "");
    }

    public static void setMoney(String mMoney) {
        editor.putString(MONEY, mMoney).apply();
    }

    public static String getMoney() {
        return sp.getString(MONEY, "");
    }

    public static void setHangye(String mHangye) {
        editor.putString(HANGYE, mHangye).apply();
    }

    public static String getHangye() {
        return sp.getString(HANGYE, "");
    }

    public static void setJiguan(String mJiguan) {
        editor.putString(JIGUAN, mJiguan).apply();
    }

    public static String getJiguan() {
        return sp.getString(JIGUAN, "");
    }

    public static void setEntName(String mEntName) {
        editor.putString(ENT_NAME, mEntName).apply();
    }

    public static String getEntName() {
        return sp.getString(ENT_NAME, "");
    }

    public static void setAddressInfo(String mAddressInfo){
        editor.putString(ADDRESS_INFO, mAddressInfo).apply();
    }

    public static String getAddressInfo(){
        return sp.getString(ADDRESS_INFO,"");
    }

    public static void setFanwei(String mFanwei) {
        editor.putString(FANWEI, mFanwei).apply();
    }

    public static String getFanwei() {
        return sp.getString(FANWEI, "");
    }

    public static void setOrgId(String mOrgId){
        editor.putString(ORG_ID, mOrgId).apply();
    }

    public static String getOrgId(){
        return sp.getString(ORG_ID, "");
    }

    public static void setCountryId(String mCountryId){
        editor.putString(COUNTRY_ID, mCountryId).apply();
    }

    public static String getCountryId(){
        return sp.getString(COUNTRY_ID, "");
    }
}
