/*
 * Measures and clears the app's external cache. getCacheSize sums file lengths recursively and
 * formats the total into a unit string. cleanExternalCache removes everything inside the external
 * cache directory when storage is mounted.
 */
package com.solvefen.sealsignbao.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清理
 */
public class DataCleanManager {

    public static String getCacheSize(File file) throws Exception {
        return getFormatSize(getFolderSize(file));
    }

    public static void cleanExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        // A null argument, a plain file or an unreadable directory all yield a null listing and
        // count as 0 bytes.
        File[] files = file == null ? null : file.listFiles();
        if (files == null) {
            return 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    private static void deleteFilesByDirectory(File directory) {
        File[] files = directory == null ? null : directory.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Contents are removed first because a directory can only be deleted once it is
                // empty. The cache directory passed in at the top level is itself kept.
                deleteFilesByDirectory(f);
            }
            f.delete();
        }
    }

    // 空缓存为 "0.0Byte"
    private static String getFormatSize(double size) {
        // Example: 1536 bytes gives 1.5 KB, which is printed as "1.50KB". Values under 1024 bytes
        // print the raw double, such as "512.0Byte".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return scale(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return scale(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return scale(gigaByte) + "GB";
        }
        return scale(teraBytes) + "TB";
    }

    private static String scale(double value) {
        // Going through Double.toString keeps the decimal form of the value, so for example 1.005
        // rounds half-up to 1.01. toPlainString avoids exponent notation.
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
