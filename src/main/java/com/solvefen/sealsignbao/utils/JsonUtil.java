/*
 * Serializes objects to JSON through a single shared Gson instance.
 */
package com.solvefen.sealsignbao.utils;

import com.google.gson.Gson;

public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toString(Object object) {
        return GSON.toJson(object);
    }
}
