/*
 * Swaps which view occupies the target view's slot in its parent. The first switch to another view
 * records the parent, the index and the LayoutParams. Each later showLayout puts the given view
 * into that slot, and restoreView puts the target back. The target must already be attached to a
 * parent before the first switch.
 */
package com.solvefen.base.lib.loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 在目标 View 的父布局中，用另一个 View 替换目标 View（同一位置、同一 LayoutParams）
 */
public class VaryViewHelper implements IVaryViewHelper {

    private View view;
    private ViewGroup parentView;
    private int viewIndex;
    private ViewGroup.LayoutParams params;
    private View currentView;

    public VaryViewHelper(View view) {
        this.view = view;
    }

    //首次切换时记下目标 View 的父布局、位置和布局参数
    private void init() {
        params = view.getLayoutParams();
        parentView = (ViewGroup) view.getParent();
        viewIndex = parentView.indexOfChild(view);
        currentView = view;
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public View getCurrentLayout() {
        return currentView == null ? view : currentView;
    }

    @Override
    public void restoreView() {
        showLayout(view);
    }

    @Override
    public void showLayout(View layout) {
        // Before any switch, showing the target itself does nothing, so restoreView on an
        // untouched helper is a no-op.
        if (parentView == null) {
            if (layout == view) {
                return;
            }
            init();
        }
        currentView = layout;
        // Skips the swap when the view is already in the slot, so repeated calls with the same
        // layout do not re-add it.
        if (parentView.getChildAt(viewIndex) != layout) {
            ViewGroup parent = (ViewGroup) layout.getParent();
            if (parent != null) {
                // A view can have only one parent, so it is detached from wherever it is before
                // being added here.
                parent.removeView(layout);
            }
            parentView.removeViewAt(viewIndex);
            // Reusing the target's LayoutParams keeps the replacement under the same size and
            // position rules.
            parentView.addView(layout, viewIndex, params);
        }
    }

    @Override
    public View inflate(int layoutId) {
        // With a null root, the inflated root's layout attributes do not become LayoutParams;
        // showLayout supplies the target's params instead.
        return LayoutInflater.from(view.getContext()).inflate(layoutId, null, false);
    }
}
