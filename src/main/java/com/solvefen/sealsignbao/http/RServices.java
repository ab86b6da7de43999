/*
 * Lazily builds and caches three Retrofit clients for ApiNormal. Their timeouts are 30 seconds for
 * Config.URL, 60 for uploads and 120 for downloads, and both the upload and download clients use
 * Config.UPLOAD as their base. Each accessor is synchronized and rebuilds its client whenever the
 * configured URL differs from the one it was last built with. Changing Config at run time
 * therefore takes effect on the next call.
 */
package com.solvefen.sealsignbao.http;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 接口入口：gateway（Config.URL）、文件上传（Config.UPLOAD）、文件下载
 */
public class RServices {
    private static ApiNormal api;
    private static String apiUrl;
    private static ApiNormal uploadApi;
    private static String uploadUrl;
    private static ApiNormal downApi;
    private static String downUrl;

    public static synchronized ApiNormal get(Context context) {
        // The cached URL starts null, so the first call always builds. Later calls rebuild only if
        // Config.URL no longer equals the cached value.
        if (api == null || !Config.URL.equals(apiUrl)) {
            apiUrl = Config.URL;
            api = create(apiUrl, 30);
        }
        return api;
    }

    public static synchronized ApiNormal upload_down(Context context) {
        if (uploadApi == null || !Config.UPLOAD.equals(uploadUrl)) {
            uploadUrl = Config.UPLOAD;
            uploadApi = create(uploadUrl, 60);
        }
        return uploadApi;
    }

    public static synchronized ApiNormal downFile(Context context) {
        if (downApi == null || !Config.UPLOAD.equals(downUrl)) {
            downUrl = Config.UPLOAD;
            downApi = create(downUrl, 120);
        }
        return downApi;
    }

    /**
     * Connect, read and write timeouts all use the same value, so the 120-second client can wait
     * up to 120 seconds in each phase. Responses are parsed by Gson into the types declared on
     * ApiNormal.
     */
    private static ApiNormal create(String baseUrl, int timeoutSeconds) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit.create(ApiNormal.class);
    }
}
