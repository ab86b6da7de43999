/*
 * Keeps a temporary picture folder under the app's signbao directory: saveBitmap writes JPEGs into
 * it, and deleteDir empties it and then removes it.
 */
package com.solvefen.sealsignbao.utils;

import android.graphics.Bitmap;

import com.solvefen.sealsignbao.constant.ConstantSaveFilePath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 临时图片目录：压缩后的照片存这里，页面关闭时清空
 */
public class FileUtils {
    /**
     * Public and non-final, so any code can change it; both methods read it on every call.
     */
    public static String SDPATH = ConstantSaveFilePath.APP_SAVE_PATH + ConstantSaveFilePath.APP_SAVE_SIGNBAO + "/temp/";

    public static void saveBitmap(Bitmap bitmap, String name) {
        File dir = new File(SDPATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            // Names get a ".jpeg" suffix, and saving under an existing name overwrites it. The
            // JPEG is written at quality 90.
            out = new FileOutputStream(new File(dir, name + ".jpeg"));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void deleteDir() {
        File dir = new File(SDPATH);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only plain files are deleted. A subfolder inside is left in place, and then the
                // dir.delete() below cannot remove the non-empty folder.
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
        dir.delete();
    }
}
