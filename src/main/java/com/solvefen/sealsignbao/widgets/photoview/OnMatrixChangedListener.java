/*
 * Callback that receives a RectF each time a matrix change is reported.
 */
package com.solvefen.sealsignbao.widgets.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {

    void onMatrixChanged(RectF rect);
}
