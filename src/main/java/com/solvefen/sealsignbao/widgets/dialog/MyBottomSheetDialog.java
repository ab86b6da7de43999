/*
 * BottomSheetDialog that, once created, sizes its window to the full screen width and to the
 * screen height minus the status bar, and anchors the window to the bottom of the screen.
 */
package com.solvefen.sealsignbao.widgets.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 底部弹出框：窗口铺满宽度、高度让出状态栏，避免状态栏变黑
 */
public class MyBottomSheetDialog extends BottomSheetDialog {

    public MyBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Example: a screen 1920 pixels high with a 72-pixel status bar gives a window 1848
            // pixels high.
            int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
            int dialogHeight = screenHeight - getStatusBarHeight();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    dialogHeight > 0 ? dialogHeight : ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    private int getStatusBarHeight() {
        // Looks up the framework's status bar dimension by name. If that resource is missing it
        // returns 0, and the window then takes the whole screen height.
        int id = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getContext().getResources().getDimensionPixelSize(id) : 0;
    }
}
