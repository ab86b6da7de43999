/*
 * Landing screen that shows the logo and two buttons opening the registration or the login screen.
 * init does no setup beyond the layout given by getLayoutId.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;

public class HomeLoginActivity extends BaseActivity {

    @BindView(R.id.img_logo)
    ImageView img_logo;
    @BindView(R.id.btn_register)
    TextView btn_register;
    @BindView(R.id.btn_login)
    TextView btn_login;

    @Override
    public void init(Bundle savedInstanceState) {
    }

    /**
     * Loads voice_button_anim and starts it on the logo view.
     */
    private void showRepeatBtn() {
        Animation animationVoice = AnimationUtils.loadAnimation(this, R.anim.voice_button_anim);
        img_logo.startAnimation(animationVoice);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_homelogin;
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    /**
     * Each button starts its screen without finishing this one, so back navigation returns here.
     */
    @OnClick({R.id.btn_register, R.id.btn_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                startActivity(new Intent(mActivity, RegisterHomeActivity.class));
                break;
            case R.id.btn_login:
                startActivity(new Intent(mActivity, LoginActivity.class));
                break;
        }
    }

}
