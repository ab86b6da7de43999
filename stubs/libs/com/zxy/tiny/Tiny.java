// Stand-in for Tiny 1.0.x (com.zxy.tiny.Tiny): decodes an image file downsampled and scaled to fit the options (or,
// without a size, a longest side of 1280 px) on a worker thread, and hands the Bitmap to the callback on the main thread.
package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.BitmapCallback;

public class Tiny {

    private static final int DEFAULT_MAX_SIDE = 1280;
    private static final Tiny INSTANCE = new Tiny();

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public CompressEngine source(String filePath) {
        return new CompressEngine(filePath);
    }

    public static class BitmapCompressOptions {
        // target size; 0 keeps Tiny's default limit
        public int width;
        public int height;
        public Bitmap.Config config = Bitmap.Config.ARGB_8888;
    }

    public static class CompressEngine {
        private final String filePath;

        CompressEngine(String filePath) {
            this.filePath = filePath;
        }

        public BitmapCompressEngine asBitmap() {
            return new BitmapCompressEngine(filePath);
        }
    }

    public static class BitmapCompressEngine {
        private final String filePath;
        private BitmapCompressOptions options = new BitmapCompressOptions();

        BitmapCompressEngine(String filePath) {
            this.filePath = filePath;
        }

        public BitmapCompressEngine withOptions(BitmapCompressOptions options) {
            if (options != null) {
                this.options = options;
            }
            return this;
        }

        public void compress(final BitmapCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = decode(filePath, options);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.callback(bitmap != null, bitmap);
                            }
                        }
                    });
                }
            }, "tiny-compress").start();
        }
    }

    static Bitmap decode(String filePath, BitmapCompressOptions options) {
        if (filePath == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bounds);
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }
        // the scale that fits the image into the target box
        float scale;
        if (options.width > 0 && options.height > 0) {
            scale = Math.min((float) options.width / width, (float) options.height / height);
        } else if (options.width > 0) {
            scale = (float) options.width / width;
        } else if (options.height > 0) {
            scale = (float) options.height / height;
        } else {
            scale = (float) DEFAULT_MAX_SIDE / Math.max(width, height);
        }
        scale = Math.min(scale, 1f);
        int sample = 1;
        while (width / (sample * 2) >= width * scale && height / (sample * 2) >= height * scale) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        decode.inPreferredConfig = options.config;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, decode);
        if (bitmap == null) {
            return null;
        }
        int targetW = Math.max(1, Math.round(width * scale));
        int targetH = Math.max(1, Math.round(height * scale));
        if (bitmap.getWidth() > targetW || bitmap.getHeight() > targetH) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetW, targetH, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }
}
