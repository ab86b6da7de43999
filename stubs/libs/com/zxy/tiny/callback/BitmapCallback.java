// Stand-in for Tiny 1.0.x (com.zxy.tiny.callback.BitmapCallback): receives a compressed Bitmap on the main thread.
package com.zxy.tiny.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void callback(boolean isSuccess, Bitmap bitmap);
}
