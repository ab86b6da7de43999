/*
 * Stores and reads the sender's mobile number in a private preferences file, and converts hex
 * strings back into bytes.
 */
package com.solvefen.sealsignbao.utils;

import android.content.Context;

public class SettingHelper {
    private static final String FILE_NAME = "sealsignbao_setting";
    private static final String SEND_USER = "send_user";

    // 发起人手机号，用来阻止把自己添加为签署人
    public static void setSendUser(Context context, String mobile) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(SEND_USER, mobile).apply();
    }

    public static String getSendUser(Context context) {
        // Returns null when no sender has been saved yet.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(SEND_USER, null);
    }

    /**
     * 十六进制字符串转字节数组（SPUtils.bytesToHexString 的逆运算）
     */
    public static byte[] StringToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        // An odd-length string silently drops its last character; for example "abc" yields one
        // byte.
        int length = hex.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            // Parsing two hex characters gives 0–255, and the cast wraps values above 127: "ff"
            // becomes −1 and "1f" becomes 31. Characters that are not hex throw
            // NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
