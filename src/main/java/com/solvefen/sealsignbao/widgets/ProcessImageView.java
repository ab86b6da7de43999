/*
 * ImageView that draws an upload progress overlay on top of its image. setProgress clamps the
 * value and schedules a redraw. onDraw paints the image, then the mask over the part not yet done,
 * then the percentage centered in the view. As progress rises, the mask shrinks upward from the
 * bottom.
 */
package com.solvefen.sealsignbao.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片上传进度遮罩：未完成部分盖一层半透明黑色，中间显示百分比
 */
public class ProcessImageView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    /**
     * Always kept within 0 to 100 by setProgress.
     */
    private int progress = 0;

    public ProcessImageView(Context context) {
        this(context, null);
    }

    public ProcessImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProcessImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint.setColor(Color.parseColor("#70000000"));
        textPaint.setColor(Color.WHITE);
        // 14 scaled pixels converted to pixels, so the text follows the user's font size setting.
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        // postInvalidate lets this method be called from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // The mask runs from the top down to h * (1 - progress / 100). With h = 200 and progress
        // 30 it covers y 0 to 140 and leaves the bottom 60 pixels clear.
        canvas.drawRect(0, 0, w, h - h * progress / 100f, maskPaint);
        String text = progress + "%";
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // The measured text box is centered horizontally. Putting the baseline at (h + text
        // height) / 2 places the glyph box roughly in the vertical middle.
        canvas.drawText(text, (w - textBounds.width()) / 2f, (h + textBounds.height()) / 2f, textPaint);
    }
}
