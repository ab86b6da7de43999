// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.view.BasePickerView): the dialog that holds a picker.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BasePickerView {

    public static final String TAG_SUBMIT = "submit";
    public static final String TAG_CANCEL = "cancel";

    protected final Context context;
    protected final Dialog dialog;
    protected final LinearLayout contentContainer;
    // the view clicked to confirm (null when the app confirms through returnData())
    protected View clickView;

    protected BasePickerView(Context context, boolean isDialog) {
        this.context = context;
        // A Dialog is always created here. The real class builds one only when isDialog is set,
        // and otherwise adds the picker to the activity's content view.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        dialog.setContentView(contentContainer);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(isDialog ? Gravity.CENTER : Gravity.BOTTOM);
        }
    }

    /** The default title bar: 取消 | title | 确定. */
    protected View createHeader(String title, View.OnClickListener listener) {
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = headerText("取消", 0xFF057DFF);
        cancel.setTag(TAG_CANCEL);
        cancel.setOnClickListener(listener);
        TextView titleView = headerText(title == null ? "" : title, Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        TextView submit = headerText("确定", 0xFF057DFF);
        submit.setTag(TAG_SUBMIT);
        submit.setOnClickListener(listener);
        header.addView(cancel);
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        header.addView(submit);
        return header;
    }

    private TextView headerText(String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        int pad = dp(12);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    protected int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public Dialog getDialog() {
        return dialog;
    }
}
