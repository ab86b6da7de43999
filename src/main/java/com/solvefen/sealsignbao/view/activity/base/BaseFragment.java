/*
 * Base for the app's fragments. It owns one progress dialog, created on first use with the host
 * activity as its context, and dismisses it when the fragment is destroyed.
 */
package com.solvefen.sealsignbao.view.activity.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.solvefen.base.lib.views.LibFragment;

/**
 * 全局 BaseFragment
 */

public abstract class BaseFragment<T> extends LibFragment<T> {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();
    }


    /**
     * Null until the first showDialogProgress call and reused afterwards; the cancel listener is
     * set only when it is created.
     */
    private ProgressDialog dialog;

    @Override
    public void showLoadDataEnd() {

    }

    @Override
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showDialogProgress(String msg) {
        showDialogProgress(msg, null);
    }

    @Override
    public void showDialogProgress(String msg, DialogInterface.OnCancelListener onCancelListener) {
        try {
            if (dialog == null) {
                dialog = new ProgressDialog(getActivity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnCancelListener(onCancelListener);
            }
            // A null or empty message keeps the earlier text, and any exception while showing is
            // printed and swallowed.
            if (!TextUtils.isEmpty(msg)) {
                dialog.setMessage(msg);
            }
            dialog.show();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
