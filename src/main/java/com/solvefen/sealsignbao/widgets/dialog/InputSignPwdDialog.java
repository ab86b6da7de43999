/*
 * A wrapper around a plain Dialog with a password field and next/cancel buttons. show(listener)
 * stores the listener and displays the dialog. Next passes the typed text to onHandlerNext without
 * dismissing, so closing after a valid entry is left to the listener. Cancel dismisses first and
 * then calls onHandlerCancel. Both buttons call the listener without a null check, so show must be
 * used to open the dialog.
 */
package com.solvefen.sealsignbao.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solvefen.sealsignbao.R;

public class InputSignPwdDialog {

    public Dialog mDialog;
    private EditText edit_pwd;
    public LinearLayout ly_next;
    public LinearLayout ly_cancel;


    private Context context;

    public OnSetPwdListener onSetPwdListener;

    public InputSignPwdDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_input_pwd_dialog, null);
        this.context = context;
        mDialog = new Dialog(context, R.style.dialog);
        mDialog.setContentView(view);
        // Touches outside the dialog don't close it, so the listener sees every exit made through
        // the buttons.
        mDialog.setCanceledOnTouchOutside(false);

        edit_pwd = (EditText) view.findViewById(R.id.edit_pwd);
        ly_next = (LinearLayout) view.findViewById(R.id.ly_next);
        ly_cancel = (LinearLayout) view.findViewById(R.id.ly_cancel);
        // The dialog stays open after Next, which lets the listener keep it up to retry a wrong
        // password.
        ly_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 下一步
                onSetPwdListener.onHandlerNext(edit_pwd.getText().toString());
            }
        });

        // Dismisses before notifying, so the listener sees a closed dialog.
        ly_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消
                dismiss();
                onSetPwdListener.onHandlerCancel();
            }
        });
    }


    /**
     * The listener is replaced on each show, so reusing one instance with a new listener works.
     */
    public void show(OnSetPwdListener result) {
        this.onSetPwdListener = result;
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public interface OnSetPwdListener {
        public void onHandlerNext(String pwd);

        public void onHandlerCancel();
    }
}
