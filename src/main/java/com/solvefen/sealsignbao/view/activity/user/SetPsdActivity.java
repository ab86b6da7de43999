/*
 * Shows whether the sign or the login password is being managed and opens
 * ResetSignAndLoginPwdActivity to set or reset it. The mode comes from the FROM_USER_CENTRE_KEY
 * extra; for the sign password, the stored has-sign-password flag decides between "set" and
 * "reset".
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;

/**
 * 设置登录或签署密码
 */
public class SetPsdActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_psd_type)
    TextView tv_psd_type;
    @BindView(R.id.tv_again_set)
    TextView tv_again_set;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.img_back)
    ImageView img_back;
    int type;//0签署密码  3尚未设置签署密码  其他为登录密码

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_psd;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // A missing extra gives -1, which falls into the login-password branch like any value
        // other than 0.
        type = getIntent().getIntExtra(ConstantIntent.FROM_USER_CENTRE_KEY, -1);
        //0为签署密码设置，其他为登录密码设置
        if (type == 0) {
            tv_title.setText("签署密码设置");
            tv_psd_type.setText("签署密码");
            //是否有签字密码 0没有 其他的都有
            if ("0".equals(SPUtils.getHasSignPsd())) {
                tv_again_set.setText("设置");
            } else {
                tv_again_set.setText("重置");
            }
        } else {
            tv_title.setText("登录密码设置");
            tv_psd_type.setText("登录密码");
            tv_again_set.setText("重置");
        }
    }

    @OnClick({R.id.img_back, R.id.tv_again_set,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_again_set:
                // A sign password that has never been set is passed on as 3 instead of 0, so the
                // next screen can tell setting from resetting, while login mode passes its value
                // unchanged. This page finishes, so back navigation skips it.
                if (type == 0 && "0".equals(SPUtils.getHasSignPsd())) {
                    type = 3;
                }
                startActivity(new Intent(mActivity, ResetSignAndLoginPwdActivity.class).putExtra(ConstantIntent.FROM_USER_CENTRE_KEY, type));
                finish();
                break;

        }

    }

    @Override
    public View getReplaceView() {
        return null;
    }

}
