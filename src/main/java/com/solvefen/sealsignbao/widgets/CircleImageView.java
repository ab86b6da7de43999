/*
 * ImageView that fills its bounds center-cropped and shows only the largest circle centered in it.
 * onDraw lets ImageView draw into an offscreen layer. It then masks that layer with a circle drawn
 * in DST_IN mode, and restoring the layer composites the result onto the view.
 */
package com.solvefen.sealsignbao.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按 centerCrop 铺满后裁成圆形
 */
public class CircleImageView extends ImageView {

    /**
     * In DST_IN mode, layer pixels are kept only where this paint draws, scaled by its alpha. The
     * circle therefore acts as a mask, and only the paint's alpha matters, not its color.
     */
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Skips drawing until layout has given the view a size, because an empty layer has nothing
        // to mask.
        if (w == 0 || h == 0) {
            return;
        }
        // draw the picture into a layer, then keep only the circle of it
        int layer = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        // The radius is half the shorter side. A 200x120 view gets a circle of radius 60 centered
        // at (100, 60), and the corners outside it become transparent.
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, maskPaint);
        // Restoring to the saved count composites the masked layer back onto the view's canvas.
        canvas.restoreToCount(layer);
    }
}
