/*
 * Wraps an Android Dialog inflated from layout_theme_dialog with a message, a confirm area and a
 * cancel area. The constructor builds the dialog, sets the message text and stops a tap outside
 * from closing it. Callers choose a mode with setStyle before attaching listeners, because the
 * listener setters check mStyle at the moment they are called. isOne is read by show to decide
 * whether the cancel area and divider stay visible, and public fields expose the views for further
 * styling.
 */
package com.solvefen.sealsignbao.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvefen.sealsignbao.R;

public class MyThemeDialog {

    public LinearLayout unneadpay;
    private TextView dialog_message;

    public LinearLayout positive;
    public TextView positiveText;

    public LinearLayout negative;
    public TextView negativeText;

    public LinearLayout dialog_buttom;

    // 间隔的view
    public View view_line;
    // 为true时显示对话框会隐藏取消按钮和间隔线
    private boolean isOne = false;

    public Dialog mDialog;

    private Context context;

    public static final int STYLE_ONLY_SURE = 1;// 只有一个按钮的模式
    public static final int STYLE_POS_AND_NEG = 2;// 两个按钮的模式

    /**
     * Starts in two-button mode, so the positive and negative setters work without a prior
     * setStyle call.
     */
    private int mStyle = STYLE_POS_AND_NEG;

    private View.OnClickListener sureOnClickListener;

    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    /**
     * 构造函数
     */
    public MyThemeDialog(Context context, String title, String message) {

        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_theme_dialog, null);
        this.context = context;

        mDialog = new Dialog(context, R.style.dialog);

        mDialog.setContentView(view);
        // Only outside taps are blocked here; the back key still closes the dialog until
        // setBackKeyNo is called.
        mDialog.setCanceledOnTouchOutside(false);


        unneadpay = (LinearLayout) view.findViewById(R.id.unneadpay);
        dialog_message = (TextView) view.findViewById(R.id.dialog_message);
        dialog_message.setText(message);
        positive = (LinearLayout) view.findViewById(R.id.neadpay);
        positiveText = (TextView) positive.findViewById(R.id.yes);
        view_line = (View) view.findViewById(R.id.view_line);
        // Same id as unneadpay, so negative and unneadpay point at one view, and hiding one hides
        // the other.
        negative = (LinearLayout) view.findViewById(R.id.unneadpay);
        negativeText = (TextView) view.findViewById(R.id.no);

        dialog_buttom = (LinearLayout) view.findViewById(R.id.update_cancel);
    }

    public boolean isOne() {
        return isOne;
    }

    public void setOne(boolean one) {
        isOne = one;
    }

    /**
     * The hiding happens only here and is never undone, so calling setOne(false) after showing a
     * one-button dialog leaves the cancel area gone.
     */
    public void show() {
        if (isOne) {
            unneadpay.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }
        mDialog.show();

    }

    public void dismiss() {
        mDialog.dismiss();
    }

    // 设置返回键
    public void setBackKeyNo() {
        mDialog.setCancelable(false);
    }

    public void setBackKeyYes() {
        mDialog.setCancelable(true);
    }

    /*************************************** 设置模式
     * @param style*********************************************************/
    public void setStyle(int style) {
        // Any value other than 1 or 2 is stored but leaves the container's visibility unchanged,
        // and every listener setter below then ignores its calls.
        mStyle = style;
        switch (mStyle) {
            case STYLE_ONLY_SURE:
                // One-button mode hides the update_cancel container as a whole.
                dialog_buttom.setVisibility(View.GONE);
                break;
            case STYLE_POS_AND_NEG:
                dialog_buttom.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setSureOnClickListener(View.OnClickListener clickListener) {
        // Kept only in one-button mode; in any other mode the call does nothing.
        if (mStyle == STYLE_ONLY_SURE) {
            sureOnClickListener = clickListener;
        }
    }


    public void setPositiveListener(View.OnClickListener clickListener) {
        // Silently ignored after setStyle(STYLE_ONLY_SURE), so set the style before attaching
        // listeners.
        if (mStyle == STYLE_POS_AND_NEG) {
            positiveListener = clickListener;
            positive.setOnClickListener(positiveListener);

        }
    }

    public void setNegativeListener(View.OnClickListener clickListener) {
        if (mStyle == STYLE_POS_AND_NEG) {
            negativeListener = clickListener;
            negative.setOnClickListener(negativeListener);
        }
    }


}
