/*
 * Shows short toasts from text or a string resource, keeping one shared toast so each new message
 * replaces the previous one.
 */
package com.solvefen.base.lib.utils;

import android.content.Context;
import android.widget.Toast;

public class T {
    private static Toast toast;

    public static void show(Context activity, CharSequence c) {
        // A null context shows nothing.
        if (activity != null) {
            if (toast == null) {
                toast = Toast.makeText(activity, c, Toast.LENGTH_SHORT);
            } else {
                // Cancelling first hides the previous message at once instead of letting it queue
                // behind the new one.
                toast.cancel();
                toast = Toast.makeText(activity, c, Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }

    public static void show(Context activity, int textId) {
        if (activity != null) {
            if (toast == null) {
                toast = Toast.makeText(activity, textId, Toast.LENGTH_SHORT);
            } else {
                toast.cancel();
                toast = Toast.makeText(activity, textId, Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }
}
