/*
 * Clears Glide's disk and memory image caches, each on the thread Glide requires. Disk clearing
 * must run off the main thread, and memory clearing must run on it. Both use the application
 * context so no activity is retained.
 */
package com.solvefen.sealsignbao.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * 清除 Glide 的磁盘缓存（后台线程）和内存缓存（主线程）
 */
public class GlideCacheUtil {
    private static GlideCacheUtil instance;

    public static synchronized GlideCacheUtil getInstance() {
        if (instance == null) {
            instance = new GlideCacheUtil();
        }
        return instance;
    }

    public void clearImageAllCache(Context context) {
        clearImageDiskCache(context.getApplicationContext());
        clearImageMemoryCache(context.getApplicationContext());
    }

    public void clearImageDiskCache(final Context context) {
        // On the main thread, disk clearing is moved to a new thread; from a worker thread it runs
        // inline.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(context).clearDiskCache();
                }
            }).start();
        } else {
            Glide.get(context).clearDiskCache();
        }
    }

    public void clearImageMemoryCache(Context context) {
        // Called from a worker thread, this does nothing, so the memory cache is cleared only when
        // the call comes from the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        }
    }
}
