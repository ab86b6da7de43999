// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.listener.CustomListener): hands the inflated custom
// layout of a picker to the app.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
