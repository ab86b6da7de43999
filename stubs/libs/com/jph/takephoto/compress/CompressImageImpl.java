// Stand-in for TakePhoto 4.x (com.jph.takephoto.compress.CompressImageImpl): scales each picture down to maxPixel and
// lowers the JPEG quality until it fits maxSize, on a worker thread; reports on the main thread.
package com.jph.takephoto.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.jph.takephoto.model.TImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CompressImageImpl {

    public interface CompressListener {
        void onCompressSuccess(ArrayList<TImage> images);

        void onCompressFailed(ArrayList<TImage> images, String msg);
    }

    private final File cacheDir;
    private final CompressConfig config;
    private final ArrayList<TImage> images;
    private final CompressListener listener;

    private CompressImageImpl(Context context, CompressConfig config, ArrayList<TImage> images, CompressListener listener) {
        this.cacheDir = new File(context.getCacheDir(), "takephoto_cache");
        this.config = config;
        this.images = images;
        this.listener = listener;
    }

    public static CompressImageImpl of(Context context, CompressConfig config, ArrayList<TImage> images, CompressListener listener) {
        return new CompressImageImpl(context, config, images, listener);
    }

    /**
     * An empty images list goes to onCompressSuccess in this stub, while the library reports it
     * through onCompressFailed without compressing anything.
     */
    public void compress() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String failure = null;
                for (TImage image : images) {
                    try {
                        image.setCompressPath(compress(image.getOriginalPath()));
                        image.setCompressed(true);
                    } catch (IOException e) {
                        image.setCompressed(false);
                        failure = e.getMessage();
                    }
                }
                final String msg = failure;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (msg == null) {
                            listener.onCompressSuccess(images);
                        } else {
                            listener.onCompressFailed(images, msg);
                        }
                    }
                });
            }
        }, "takephoto-compress").start();
    }

    private String compress(String path) throws IOException {
        if (path == null || !new File(path).isFile()) {
            throw new IOException("要压缩的文件不存在");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        if (longSide <= 0) {
            throw new IOException("要压缩的文件不是图片");
        }
        int maxPixel = config.getMaxPixel();
        int sample = 1;
        while (longSide / (sample * 2) >= maxPixel) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("图片解码失败");
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > maxPixel) {
            float scale = (float) maxPixel / side;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > config.getMaxSize() && quality > 5) {
            quality -= 5;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new IOException("无法创建压缩目录");
        }
        File target = new File(cacheDir, "compress_" + System.nanoTime() + ".jpg");
        FileOutputStream fos = new FileOutputStream(target);
        try {
            out.writeTo(fos);
        } finally {
            fos.close();
        }
        return target.getPath();
    }
}
