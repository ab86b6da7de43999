/*
 * Maps list positions onto six rounded-top drawable resources repeating in a fixed cycle.
 */
package com.solvefen.sealsignbao.utils;

import com.solvefen.sealsignbao.R;

public class HomeColorStatus {
    private static final int[] colors = new int[]{
            R.drawable.shape_top_radius_color_1,
            R.drawable.shape_top_radius_color_2,
            R.drawable.shape_top_radius_color_3,
            R.drawable.shape_top_radius_color_4,
            R.drawable.shape_top_radius_color_5,
            R.drawable.shape_top_radius_color_6,
    };

    private static final int colorCount = colors.length;

    public static int getColor(int position) {
        // Wraps by modulo: position 7 gives index 1 (color_2). A negative position gives a
        // negative index and throws ArrayIndexOutOfBoundsException.
        return colors[position % colorCount];
    }

}
