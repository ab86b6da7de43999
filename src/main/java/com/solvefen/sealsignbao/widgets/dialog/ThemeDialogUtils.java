/*
 * Static helpers that show confirmation dialogs and send both button taps to a single
 * ButtonClickListener. The three public showDialog overloads all end in the private one. It builds
 * a MyThemeDialog, replaces the button texts when they are given, and switches to a single button
 * when asked. It then wires each button to dismiss the dialog and call the listener.
 * showUpdateDialog does the same wiring on an UpdateThemeDialog with a fixed title.
 */
package com.solvefen.sealsignbao.widgets.dialog;

import android.content.Context;
import android.view.View;

/**
 * 统一的确认框（基于 MyThemeDialog / UpdateThemeDialog）。按钮点击后先关闭对话框再回调
 */
public class ThemeDialogUtils {

    /**
     * Exactly one method is called per button tap, and only after the dialog has already been
     * dismissed.
     */
    public interface ButtonClickListener {
        void negativeButton();

        void positiveButton();
    }

    public static void showDialog(Context context, String title, String msg, ButtonClickListener listener) {
        // Null texts leave the dialog's own button labels in place.
        showDialog(context, title, msg, null, null, listener, false);
    }

    /** onlyPositive 为 true 时只有确定按钮 */
    public static void showDialog(Context context, String title, String msg, ButtonClickListener listener, boolean onlyPositive) {
        showDialog(context, title, msg, null, null, listener, onlyPositive);
    }

    public static void showDialog(Context context, String title, String msg, String negativeText, String positiveText,
                                  ButtonClickListener listener) {
        showDialog(context, title, msg, negativeText, positiveText, listener, false);
    }

    private static void showDialog(Context context, String title, String msg, String negativeText, String positiveText,
                                   final ButtonClickListener listener, boolean onlyPositive) {
        final MyThemeDialog dialog = new MyThemeDialog(context, title, msg);
        if (negativeText != null) {
            dialog.negativeText.setText(negativeText);
        }
        if (positiveText != null) {
            dialog.positiveText.setText(positiveText);
        }
        dialog.setOne(onlyPositive);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first lets the listener open another dialog without the old one still
                // on screen. The listener must not be null, because it is called without a check.
                dialog.dismiss();
                listener.positiveButton();
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the positive button: dismiss the dialog, then notify the listener.
                dialog.dismiss();
                listener.negativeButton();
            }
        });
        dialog.show();
    }

    /** 版本更新提示，content 为更新内容 */
    public static void showUpdateDialog(Context context, String content, final ButtonClickListener listener) {
        // The title is fixed. Only the body text comes from the caller.
        final UpdateThemeDialog dialog = new UpdateThemeDialog(context, "版本更新", content);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must not be null here either, because it is called without a check
                // after the dialog is dismissed.
                dialog.dismiss();
                listener.positiveButton();
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.negativeButton();
            }
        });
        dialog.show();
    }
}
