/*
 * Camera-surface screen whose code only supplies its layout resource; init does no setup and
 * getReplaceView returns null.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.os.Bundle;
import android.view.View;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;

public class CameraSurfaceActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_camera_surface;
    }

    @Override
    public void init(Bundle savedInstanceState) {
    }

    @Override
    public View getReplaceView() {
        return null;
    }
}
