/*
 * Loads a local image file into an ImageView through Glide. A null or empty path returns without
 * touching the view, so any earlier image stays in place.
 */
package com.solvefen.base.lib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class ImageUtils {

    //把本地图片文件显示到 ImageView
    public static void showImageFilePath(Context context, String path, ImageView imageView) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Glide.with(context).load(new File(path)).into(imageView);
    }
}
