/*
 * Shows short toasts through a lazily created singleton and ignores calls that have no context.
 */
package com.solvefen.sealsignbao.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static ToastUtil instance;

    public static synchronized ToastUtil getInstance() {
        if (instance == null) {
            instance = new ToastUtil();
        }
        return instance;
    }

    public void makeShortToast(Context context, String msg) {
        // A null context, for example from a page that has already been torn down, is silently
        // skipped.
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
