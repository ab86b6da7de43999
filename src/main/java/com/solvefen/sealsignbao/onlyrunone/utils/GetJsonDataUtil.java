/*
 * Reads a text asset fully into a string, decoding it as UTF-8 in 4096-character chunks and
 * closing the reader even if a read fails.
 */
package com.solvefen.sealsignbao.onlyrunone.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读取 assets 目录下的 json 文件
 */
public class GetJsonDataUtil {

    public String getJson(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            try {
                char[] buf = new char[4096];
                int n;
                while ((n = reader.read(buf)) != -1) {
                    builder.append(buf, 0, n);
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
