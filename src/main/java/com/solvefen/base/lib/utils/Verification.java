/*
 * Validates user input with precompiled regular expressions and a character scan. Every public
 * method returns true when the input fails its check, and also when the input is null, so callers
 * treat true as an error. The methods share only the immutable patterns and keep no other state.
 */
package com.solvefen.base.lib.utils;

import java.util.regex.Pattern;

/**
 * 输入校验：每个方法在输入【不合法】时返回 true
 */
public class Verification {

    /**
     * Anchored at both ends: a leading 1, a second digit from 3 to 9, then nine more digits. For
     * example, 13812345678 matches, while 12812345678 or any 12-digit string does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ID_CARD_18 = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final Pattern ID_CARD_15 = Pattern.compile("^\\d{15}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    //文件名中不允许的字符
    private static final Pattern FILE_NAME_ILLEGAL = Pattern.compile("[\\\\/:*?\"<>|]");

    //不是大陆 11 位手机号
    public static boolean isMobile(String mobile) {
        return mobile == null || !MOBILE.matcher(mobile).matches();
    }

    //不是 18 位（末位可为 X）或 15 位身份证号
    public static boolean isIdCard(String idCard) {
        return idCard == null || !(ID_CARD_18.matcher(idCard).matches() || ID_CARD_15.matcher(idCard).matches());
    }

    //密码未同时包含大写字母、小写字母和数字
    public static boolean isPwd(String pwd) {
        if (pwd == null) {
            return true;
        }
        boolean upper = false;
        boolean lower = false;
        boolean digit = false;
        for (int i = 0; i < pwd.length(); i++) {
            char c = pwd.charAt(i);
            if (c >= 'A' && c <= 'Z') {
                upper = true;
            } else if (c >= 'a' && c <= 'z') {
                lower = true;
            } else if (c >= '0' && c <= '9') {
                digit = true;
            }
        }
        // Characters other than ASCII letters and digits are ignored. So Abcdefg1 passes,
        // abcdefg1! fails for lacking an uppercase letter, and an empty string fails.
        return !(upper && lower && digit);
    }

    //密码长度不在 8-20 位之间
    public static boolean isPwdLength(String pwd) {
        return pwd == null || pwd.length() < 8 || pwd.length() > 20;
    }

    //邮箱格式错误
    public static boolean isErroEmail(String email) {
        return email == null || !EMAIL.matcher(email).matches();
    }

    //文件名含有不允许的字符
    public static boolean isErroInput(String name) {
        // Uses find() rather than matches(), so one forbidden character anywhere makes the name
        // invalid: a.txt passes and a/b.txt fails.
        return name == null || FILE_NAME_ILLEGAL.matcher(name).find();
    }
}
