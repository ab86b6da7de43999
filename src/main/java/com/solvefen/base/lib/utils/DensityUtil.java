/*
 * Converts dp to pixels, rounded to the nearest pixel: 3dp at density 1.5 is 4.5, plus 0.5 gives
 * 5.0, so the result is 5.
 */
package com.solvefen.base.lib.utils;

import android.content.Context;

public class DensityUtil {

    //dp 转 px
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
