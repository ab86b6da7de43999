/*
 * PtrFrameLayout that installs the library's classic header in every constructor, so layouts need
 * no header view of their own.
 */
package com.solvefen.base.lib.refresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新布局，默认使用经典下拉头
 */
public class PtrDefaultFrameLayout extends PtrFrameLayout {

    private PtrClassicDefaultHeader mHeader;

    public PtrDefaultFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrDefaultFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrDefaultFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        mHeader = new PtrClassicDefaultHeader(getContext());
        // The header is also registered as a UI handler so it receives the pull and refresh state
        // changes it draws.
        setHeaderView(mHeader);
        addPtrUIHandler(mHeader);
    }
}
