/*
 * All of the frame geometry is fixed once in the constructor from the display metrics, so it does
 * not depend on the size the view is laid out at. onDraw only paints from those final fields, and
 * the getters expose the same rectangle for mapping a photo onto the frame. Because of this, an
 * instance that is never shown still reports the same coordinates as the one on screen.
 */
package com.solvefen.sealsignbao.onlyrunone.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 拍身份证时的取景框：全屏半透明遮罩，中间留出身份证比例（85.6×54）的框，四角描边并提示文字。
 * 框的位置按屏幕尺寸算出，所以不在界面上的实例也能给出同样的裁剪区域。
 */
public class CameraTopRectView extends View {

    private static final String TIPS = "请将身份证放入到方框中";

    private final int viewWidth;
    private final int viewHeight;
    private final int rectLeft;
    private final int rectTop;
    private final int rectRight;
    private final int rectBottom;
    private final int lineLen;

    private final Paint maskPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CameraTopRectView(Context context) {
        this(context, null);
    }

    public CameraTopRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        viewWidth = dm.widthPixels;
        viewHeight = dm.heightPixels;
        // Example at density 3 on a 1080×1920 screen: the padding is 30 px, so rectWidth is 1020.
        int padding = (int) (10 * dm.density);
        int rectWidth = viewWidth - 2 * padding;
        // rectWidth × 54 is computed in int and then divided by 85.6 as a double, keeping the card
        // aspect ratio: 55080 / 85.6 ≈ 643.46, which truncates to 643.
        int rectHeight = (int) (rectWidth * 54 / 85.6);
        rectLeft = (viewWidth - rectWidth) / 2;
        // The frame is centred in the full screen height: (1920 − 643) / 2 = 638, so rectBottom is
        // 1281 and rectRight is 1050.
        rectTop = (viewHeight - rectHeight) / 2;
        rectRight = rectLeft + rectWidth;
        rectBottom = rectTop + rectHeight;
        // Each corner stroke is one eighth of the screen width, 135 px in the example.
        lineLen = viewWidth / 8;

        // Black at alpha 110 of 255 dims the area outside the frame but keeps it visible.
        maskPaint.setColor(Color.argb(110, 0, 0, 0));
        linePaint.setColor(Color.GREEN);
        // A stroke of 2.5 dp, which is 7.5 px at density 3.
        linePaint.setStrokeWidth(5 * dm.density / 2);
        wordPaint.setColor(Color.WHITE);
        wordPaint.setTextSize(16 * dm.scaledDensity);
        wordPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mask outside the frame
        canvas.drawRect(0, 0, viewWidth, rectTop, maskPaint);
        canvas.drawRect(0, rectBottom, viewWidth, viewHeight, maskPaint);
        canvas.drawRect(0, rectTop, rectLeft, rectBottom, maskPaint);
        canvas.drawRect(rectRight, rectTop, viewWidth, rectBottom, maskPaint);
        // corners
        canvas.drawLine(rectLeft, rectTop, rectLeft + lineLen, rectTop, linePaint);
        canvas.drawLine(rectLeft, rectTop, rectLeft, rectTop + lineLen, linePaint);
        canvas.drawLine(rectRight, rectTop, rectRight - lineLen, rectTop, linePaint);
        canvas.drawLine(rectRight, rectTop, rectRight, rectTop + lineLen, linePaint);
        canvas.drawLine(rectLeft, rectBottom, rectLeft + lineLen, rectBottom, linePaint);
        canvas.drawLine(rectLeft, rectBottom, rectLeft, rectBottom - lineLen, linePaint);
        canvas.drawLine(rectRight, rectBottom, rectRight - lineLen, rectBottom, linePaint);
        canvas.drawLine(rectRight, rectBottom, rectRight, rectBottom - lineLen, linePaint);
        // The baseline sits one text size above the frame top, and Align.CENTER centres the text
        // on the screen's midline.
        canvas.drawText(TIPS, viewWidth / 2f, rectTop - wordPaint.getTextSize(), wordPaint);
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getRectLeft() {
        return rectLeft;
    }

    public int getRectTop() {
        return rectTop;
    }

    public int getRectRight() {
        return rectRight;
    }

    public int getRectBottom() {
        return rectBottom;
    }
}
