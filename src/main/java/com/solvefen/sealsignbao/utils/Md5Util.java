/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 uppercase hex characters, two per
 * digest byte.
 */
package com.solvefen.sealsignbao.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5，输出大写十六进制（与 GetSignUtil 中 toUpperCase() 的签名一致）
 */
public class Md5Util {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String ToMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Shifting a negative byte sign-extends it, and the & 0x0F mask undoes that.
                // Example: byte 0xA5 (−91) >> 4 is −6, which masks to 10 ('A'); the low nibble
                // gives 5 ('5').
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0F];
                out[i * 2 + 1] = HEX[digest[i] & 0x0F];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // Both MD5 and UTF-8 are required on every Java platform, so these branches only turn
            // checked exceptions into unchecked ones.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
