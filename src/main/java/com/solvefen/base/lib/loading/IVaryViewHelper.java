package com.solvefen.base.lib.loading;

import android.content.Context;
import android.view.View;

/**
 * Lets another layout take the place of a target view until restoreView puts the target view back.
 */
public interface IVaryViewHelper {
    /** Return the context of target view*/
    Context getContext();

    /** Return the target view that need to be replaced*/
    View getView();

    /** Return the current view replace the target view */
    View getCurrentLayout();

    /** Restore the view to target view */
    void restoreView();

    /** Show the view and hide others*/
    void showLayout(View view);

    /** Inflate a view by layout id */
    View inflate(int layoutId);
}
