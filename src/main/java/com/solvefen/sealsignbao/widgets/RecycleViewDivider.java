/*
 * ItemDecoration that reserves a thin gap after each item and fills it with a solid color.
 * getItemOffsets adds the gap below or to the right of every item, depending on orientation.
 * onDraw fills the matching strip for each attached child, spanning the parent's padded width or
 * height. Both methods test the same orientation value, so the reserved space and the painted
 * strip line up.
 */
package com.solvefen.sealsignbao.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线。orientation 是分割线的方向：
 * LinearLayoutManager.HORIZONTAL(0) 在每项下方画横线，VERTICAL(1) 在每项右侧画竖线
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int orientation;
    private final int dividerSize;

    public RecycleViewDivider(Context context, int orientation) {
        // Only the two LinearLayoutManager constants are accepted. Any other value throws when the
        // divider is constructed.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        // One density-independent pixel, rounded to whole pixels and never below 1. A density of
        // 2.75 gives 3, and a density of 0.4 would round to 0 and is raised to 1.
        this.dividerSize = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        paint.setColor(Color.parseColor("#E5E5E5"));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // The offset is added after every item, including the last one, so the list also ends
            // with a gap.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // The strip starts after the child's bottom margin, which is where the offset
                // space from getItemOffsets begins.
                int top = child.getBottom() + lp.bottomMargin;
                // Horizontal lines span the parent's width minus its left and right padding, not
                // the child's own width.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerSize, paint);
            } else {
                // Vertical lines start after the child's right margin and span the parent's height
                // minus its top and bottom padding.
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + dividerSize, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
