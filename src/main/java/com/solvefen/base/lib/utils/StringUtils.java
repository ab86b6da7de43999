/*
 * Scans a string code point by code point and reports whether any of them falls in the listed
 * emoji-related ranges. A null string gives false.
 */
package com.solvefen.base.lib.utils;

public class StringUtils {

    //是否含有表情符号
    public static boolean hasEmoji(String str) {
        if (str == null) {
            return false;
        }
        int i = 0;
        while (i < str.length()) {
            int cp = str.codePointAt(i);
            if (isEmoji(cp)) {
                return true;
            }
            // Advancing by the code point's char count steps over both halves of a surrogate pair,
            // so a supplementary character is tested once as a whole.
            i += Character.charCount(cp);
        }
        return false;
    }

    private static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF)   //表情、图形符号、国旗等
                || (cp >= 0x2600 && cp <= 0x27BF)  //杂项符号、装饰符号
                || (cp >= 0x2B00 && cp <= 0x2BFF)  //箭头、星形等
                || (cp >= 0x2300 && cp <= 0x23FF)  //技术符号（⌚⏰ 等）
                || cp == 0xFE0F || cp == 0x200D;   //表情变体选择符、连接符
    }
}
