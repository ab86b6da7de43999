/*
 * Callback reporting a scale factor together with the focus point's x and y.
 */
package com.solvefen.sealsignbao.widgets.photoview;

public interface OnScaleChangedListener {

    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
