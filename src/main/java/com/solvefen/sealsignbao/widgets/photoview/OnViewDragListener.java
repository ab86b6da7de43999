/*
 * Callback receiving the x and y deltas of a drag on a view.
 */
package com.solvefen.sealsignbao.widgets.photoview;

public interface OnViewDragListener {

	void onDrag(float dx, float dy);
}
