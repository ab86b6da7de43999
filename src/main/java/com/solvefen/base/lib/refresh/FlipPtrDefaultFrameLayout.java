package com.solvefen.base.lib.refresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉加载更早数据的布局（消息列表：下拉取上一页），默认使用经典下拉头
 */
public class FlipPtrDefaultFrameLayout extends PtrFrameLayout {

    private PtrClassicDefaultHeader mHeader;

    public FlipPtrDefaultFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public FlipPtrDefaultFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FlipPtrDefaultFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        mHeader = new PtrClassicDefaultHeader(getContext());
        setHeaderView(mHeader);
        addPtrUIHandler(mHeader);
    }
}
