/*
 * Displays one of two fixed text pages, picked by the "xieyi" intent extra: "xieyi" shows the
 * registration agreement and "shenme" the introduction text. Any other or missing value closes the
 * screen at once.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;

public class XieyiActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_text)
    TextView tv_text;

    @Override
    public int getLayoutId() {
        return R.layout.activity_xieyi;
    }


    @Override
    public void init(Bundle savedInstanceState) {
        // The toolbar is installed with a back arrow first; the titles set below are then applied
        // to it.
        setSupportActionBarWithBack(toolbar);
        //获取Intent
        String values = getIntent().getStringExtra("xieyi");
        if("xieyi".equals(values)){//人民签注册协议
            toolbar.setTitle("人民签注册协议");
            tv_text.setText(R.string.xieyi);
        } else if("shenme".equals(values)) {//什么是人民签
            toolbar.setTitle("什么是人民签");
            tv_text.setText(R.string.quesion);
        }else{
            finish();
        }

    }

    @Override
    public View getReplaceView() {
        return null;
    }



}
