/*
 * Dialog that shows the given phone number in its waiting layout. Back presses and outside touches
 * are disabled, so the code that shows it must also dismiss it.
 */
package com.solvefen.sealsignbao.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solvefen.sealsignbao.R;

/**
 * 验证手机号时的等待框，显示正在验证的号码
 */
public class VerificationPhoneDialog extends Dialog {

    public VerificationPhoneDialog(Context context, String phone) {
        super(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_verification_phone_dialog, null);
        TextView tvPhone = (TextView) view.findViewById(R.id.tv_verification_phone);
        tvPhone.setText(phone);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
