/*
 * Builds a waiting dialog with a fixed in-progress text and returns it unshown. Back presses and
 * outside touches are disabled, so the caller must show the dialog and later dismiss it.
 */
package com.solvefen.sealsignbao.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solvefen.sealsignbao.R;

/**
 * 签署中的等待框
 */
public class SignDialogUtils {

    public static Dialog createLoadingDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_sign_dialog_utils, null);
        TextView text = (TextView) view.findViewById(R.id.tv_sign_loading);
        text.setText("签署中...");
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
