/*
 * Entry screen offering two paths into SignPactPreviewActivity: ly_sign_home opens it with "state"
 * 0 and ly_pac_moban with "state" 1. Back simply closes the screen.
 */
package com.solvefen.sealsignbao.view.activity.signpact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.view.activity.base.MyApplication;

public class PactParentActivity extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView img_back;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pactparent;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        // Registers the screen in the application's activity list so it can be handled with the
        // other registered screens.
        MyApplication.getInstance().addActivity(this);
    }


    @OnClick({R.id.img_back,R.id.ly_sign_home,R.id.ly_pac_moban})
    public void onClick(View view) {
        Intent tran;
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ly_sign_home:
                tran=new Intent(mActivity,SignPactPreviewActivity.class);
                // The "state" extra is the only thing that tells the two entries apart for the
                // preview screen.
                tran.putExtra("state",0);
                startActivity(tran);
                break;
            case R.id.ly_pac_moban:
                tran=new Intent(mActivity,SignPactPreviewActivity.class);
                tran.putExtra("state",1);
                startActivity(tran);
                break;

        }
    }

    @Override
    public View getReplaceView() {
        return null;
    }

}
