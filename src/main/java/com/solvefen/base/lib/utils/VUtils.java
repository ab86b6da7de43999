/*
 * Soft-keyboard helpers built on InputMethodManager: one checks whether the keyboard is serving
 * the focused view, and the other shows or hides it for a given view.
 */
package com.solvefen.base.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class VUtils {

    //软键盘是否处于打开状态（有输入焦点且输入法处于活动状态）
    public static boolean isSoftInputShow(Activity activity) {
        // When no view in the window has focus, the result is false without asking the input
        // method.
        View focus = activity.getWindow().getCurrentFocus();
        if (focus == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.isActive(focus);
    }

    //显示或隐藏 view 的软键盘
    public static void showHideSoftInput(View view, boolean show) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (show) {
            // Focus is requested first because the input method opens only for the focused view.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding needs only the view's window token, so the view does not have to hold focus.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
