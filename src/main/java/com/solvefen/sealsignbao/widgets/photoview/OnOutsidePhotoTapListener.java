/*
 * Callback handed the ImageView when a tap outside the photo is reported.
 */
package com.solvefen.sealsignbao.widgets.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {

    void onOutsidePhotoTap(ImageView imageView);
}
