/*
 * View that records finger strokes as a signature. Each stroke is built in path while the finger
 * moves and is drawn live over cacheBitmap. When the finger lifts, the stroke is painted into
 * cacheBitmap through cacheCanvas and the path is reset, so the bitmap holds every finished
 * stroke. clear wipes the bitmap, and save writes it to a PNG file, optionally cropped to the
 * inked area. The bitmap exists only after the view has a nonzero size, and each size change
 * replaces it with an empty one, which drops what was drawn.
 */
package com.solvefen.sealsignbao.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手写签名板：跟随手指画线，可清空、可保存为 PNG
 */
public class LinePathView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Holds every finished stroke. It is replaced by a blank bitmap on each size change.
     */
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    private float lastX, lastY;
    /**
     * Set by any move event and reset by clear and by size changes. A tap with no movement leaves
     * it false.
     */
    private boolean touched = false;

    public LinePathView(Context context) {
        this(context, null);
    }

    public LinePathView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinePathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        // The width is in raw pixels and is not scaled for screen density.
        paint.setStrokeWidth(10);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.BLACK);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);
            // The new bitmap starts empty, so the written flag resets along with it.
            touched = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }
        // Draws the stroke still in progress on top of the finished strokes.
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new stroke starts a fresh path, because earlier strokes already live in the
                // bitmap.
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Curves toward the midpoint between the previous point and the current point,
                // using the previous point as the control point, which smooths the line. For
                // example, previous (10,10) and current (20,30) give a curve ending at (15,20).
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                touched = true;
                break;
            case MotionEvent.ACTION_UP:
                // Ends the stroke at the lift point and commits it to the bitmap. The path is then
                // reset so onDraw does not draw the stroke a second time.
                path.lineTo(x, y);
                if (cacheCanvas != null) {
                    cacheCanvas.drawPath(path, paint);
                }
                path.reset();
                break;
            default:
                break;
        }
        invalidate();
        // Returns true for every action so the view keeps receiving the MOVE and UP events of the
        // same gesture.
        return true;
    }

    public void setPenColor(int color) {
        // The new color applies to the live path and to strokes committed afterwards. Strokes
        // already in the bitmap keep their color, and no redraw is requested.
        paint.setColor(color);
    }

    /** 是否已经写过 */
    public boolean getTouched() {
        return touched;
    }

    /** 清空画板 */
    public void clear() {
        path.reset();
        if (cacheCanvas != null) {
            // CLEAR mode sets every pixel to fully transparent, which clearBlank then treats as
            // empty.
            cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        touched = false;
        invalidate();
    }

    /**
     * 把签名存为 PNG 并返回该图
     *
     * @param clearBlank 是否裁掉四周空白
     * @param blank      裁剪后保留的边距
     */
    public Bitmap save(String path, boolean clearBlank, int blank) throws IOException {
        // Returns null without writing anything if the view has never been given a size.
        if (cacheBitmap == null) {
            return null;
        }
        // Without cropping, the returned bitmap is the view's own cache, so later drawing or clear
        // changes it as well.
        Bitmap bitmap = clearBlank ? clearBlank(cacheBitmap, blank) : cacheBitmap;
        File file = new File(path);
        // Creates any missing parent folders. If the folder still cannot be opened, the
        // FileOutputStream constructor throws a FileNotFoundException, which is an IOException.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // The stream is closed even if compress throws. The PNG format ignores the quality
            // value of 100.
            out.close();
        }
        return bitmap;
    }

    // crop to the drawn strokes plus `blank` pixels on each side
    private Bitmap clearBlank(Bitmap bmp, int blank) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        // The bounds start inverted so the first inked pixel sets all four of them. right stays at
        // -1 if no inked pixel is found.
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Any pixel that is not exactly fully transparent counts as ink, including the
                // faint anti-aliased edges of a stroke.
                if (pixels[y * w + x] != Color.TRANSPARENT) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            // Nothing was drawn, so the uncropped bitmap is returned.
            return bmp;
        }
        // Each bound is widened by blank and clamped to the bitmap. Ink spanning x 40 to 90 in a
        // 100-pixel-wide bitmap with blank 20 gives left 20 and right min(99, 110) = 99.
        left = Math.max(0, left - blank);
        top = Math.max(0, top - blank);
        right = Math.min(w - 1, right + blank);
        bottom = Math.min(h - 1, bottom + blank);
        // The bounds are inclusive, hence the plus one. In the example above the width is 99 - 20
        // + 1 = 80.
        return Bitmap.createBitmap(bmp, left, top, right - left + 1, bottom - top + 1);
    }
}
