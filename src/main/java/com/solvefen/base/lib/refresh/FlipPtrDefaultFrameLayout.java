/*
 * Pull-to-refresh layout that behaves exactly like PtrDefaultFrameLayout and can only be built
 * through the two-argument constructor used when inflating from XML.
 */
package com.solvefen.base.lib.refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉加载更早数据的布局（消息列表：下拉取上一页），默认使用经典下拉头
 */
public class FlipPtrDefaultFrameLayout extends PtrDefaultFrameLayout {

    public FlipPtrDefaultFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
