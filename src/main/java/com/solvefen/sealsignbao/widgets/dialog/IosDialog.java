/*
 * Wraps an Android Dialog inflated from layout_ios_dialog with a title, a message and left and
 * right buttons. The constructor inflates the layout, looks up the views and makes the left button
 * dismiss the dialog by default. Each setter changes one view and returns the underlying Dialog
 * rather than this wrapper, so calls cannot be chained on the wrapper. Callers set texts and
 * listeners, then call showDialog; stopDialog and isShow act on that same Dialog.
 */
package com.solvefen.sealsignbao.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solvefen.sealsignbao.R;

/**
 * 模式弹窗
 */
public class IosDialog {
    Context mContext;
    Window mWindow;
    LayoutInflater mLayoutInflater;
    Dialog mDialog;

    TextView title;
    TextView msg;
    TextView view;
    TextView btnLeft;
    TextView btnRight;

    public IosDialog(Context context, LayoutInflater layoutInflater) {
        mContext = context;
        mLayoutInflater = layoutInflater;
        View dialogView = mLayoutInflater.inflate(R.layout.layout_ios_dialog, null);
        mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.setContentView(dialogView);
        title = dialogView.findViewById(R.id.tv_title);
        msg = dialogView.findViewById(R.id.tv_msg);
        btnLeft = dialogView.findViewById(R.id.tv_cancel);
        btnRight = dialogView.findViewById(R.id.tv_ok);

        // Default left action; setLeftClick replaces it, because a view holds only one click
        // listener.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopDialog();
            }
        });
    }

    public Dialog setLeftClick(View.OnClickListener click) {
        btnLeft.setOnClickListener(click);
        return mDialog;
    }

    /**
     * The right button has no listener until this is called, so tapping it does nothing by
     * default.
     */
    public Dialog setRightClick(View.OnClickListener click) {
        btnRight.setOnClickListener(click);
        return mDialog;
    }

    /**
     * Color.parseColor takes forms such as "#RRGGBB", "#AARRGGBB" or a named color like "red", and
     * throws IllegalArgumentException for any other string.
     */
    public Dialog setRightColor(String color) {
        btnRight.setTextColor(Color.parseColor(color));
        return mDialog;
    }


    public Dialog settitle(String str) {
        title.setText(str);
        return mDialog;
    }

    public Dialog setmsg(String m) {
        msg.setText(m);
        return mDialog;
    }

    /**
     * Takes Spanned so styled text keeps its spans, unlike setmsg, which takes a plain String.
     */
    public Dialog setmsg2(Spanned m) {
        msg.setText(m);
        return mDialog;
    }

    public Dialog setlefttext(String m) {
        btnLeft.setText(m);
        return mDialog;
    }

    public Dialog setrighttext(String m) {
        btnRight.setText(m);
        return mDialog;
    }


    /**
     * GONE rather than INVISIBLE, so a hidden left button also gives up its layout space.
     */
    public Dialog setleftVisibility(boolean b) {
        if (b) {
            btnLeft.setVisibility(View.VISIBLE);
        } else {
            btnLeft.setVisibility(View.GONE);
        }
        return mDialog;
    }

    public void showDialog() {
        mDialog.show();
    }

    public void stopDialog() {
        if (mDialog != null)
            mDialog.dismiss();
    }

    public boolean isShow() {
        return mDialog.isShowing();
    }
}
