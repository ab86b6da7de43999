/*
 * Builds a dialog that shows an icon and a message in the result-hint layout. The dialog is
 * returned without being shown, so the caller decides when to show and dismiss it.
 */
package com.solvefen.sealsignbao.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvefen.sealsignbao.R;

/**
 * 图标加文字的结果提示框（如“已完成签署”）
 */
public class SignDialogHit {

    public static Dialog createLoadingDialog(Context context, int iconRes, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_sign_dialog_hit, null);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_sign_hit);
        TextView text = (TextView) view.findViewById(R.id.tv_sign_hit);
        icon.setImageResource(iconRes);
        text.setText(msg);
        // Back presses and outside touches are both disabled, so only a dismiss call from the
        // caller removes it.
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
