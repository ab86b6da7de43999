/*
 * Lazy singleton that reports whether an active network connection exists, using the application
 * context.
 */
package com.solvefen.base.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态
 */
public class NetworkStateUtils {

    private static NetworkStateUtils instance;
    private Context context;

    private NetworkStateUtils(Context context) {
        // Keeping the application context instead of the caller's avoids holding an activity in
        // the static instance.
        this.context = context.getApplicationContext();
    }

    /**
     * The context is used only on the first call; arguments to later calls are ignored.
     */
    public static synchronized NetworkStateUtils getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkStateUtils(context);
        }
        return instance;
    }

    //是否有可用的网络连接
    public boolean isConnection() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null and the result is false.
        return info != null && info.isConnected();
    }
}
