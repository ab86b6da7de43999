/*
 * Encodes strings to Base64 text and decodes them back, using Android's Base64 with DEFAULT flags.
 */
package com.solvefen.base.lib.utils;

import android.util.Base64;

public class Base64Utils {

    //Base64 编码
    public static String encrypt(String string) {
        // DEFAULT flags wrap output lines and append a newline.
        byte[] encrypt = Base64.encode(string.getBytes(), Base64.DEFAULT);
        return new String(encrypt);
    }

    //Base64 解码
    public static String decipher(String string) {
        byte[] encrypt = Base64.decode(string.getBytes(), Base64.DEFAULT);
        return new String(encrypt);
    }
}
