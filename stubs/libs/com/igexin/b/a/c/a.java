// Stand-in for the Getui SDK internal logger com.igexin.b.a.c.a.
package com.igexin.b.a.c;

import android.util.Log;

public class a {
    public static void b(String msg) {
        Log.d("GetuiSdk", msg);
    }
}
