// Stand-in for the Getui SDK internal connection manager com.igexin.b.a.b.a.a.d, only what the first-commit listener
// com.igexin.b.a.b.a.a.g uses: the handler n, b() (drop the connection) and the received-data hook access$4500.
package com.igexin.b.a.b.a.a;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class d {

    final Handler n = new Handler(Looper.getMainLooper());
    final List<k> received = new ArrayList<k>();

    void b() {
        received.clear();
        n.removeCallbacksAndMessages(null);
    }

    static void access$4500(d owner, k data) {
        owner.received.add(data);
    }
}
