/*
 * Shows the logged-in user's stored real-name details read through SPUtils.readObject. The mobile
 * number and email are shown only when their certification flag is "1"; otherwise the screen shows
 * "未认证". The back button closes the screen.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.user.LoginUserInfoBean;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;

public class RealNameInfoActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_card)
    TextView tv_card;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_email)
    TextView tv_email;

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_name_info;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tv_title.setText("实名信息");
        // The stored object is cast to LoginUserInfoBean, and each getter result is turned into
        // display text by concatenating it with "".
        LoginUserInfoBean uerbean = (LoginUserInfoBean) SPUtils.readObject(mActivity);
        tv_name.setText("" + uerbean.getUserName());
        tv_card.setText("" + uerbean.getIdCard());
        // Only the string "1" counts as certified; any other flag value, including null, shows the
        // unverified text.
        tv_phone.setText("1".equals(uerbean.getMobileCertification()) ? uerbean.getMobile() : "未认证");
        tv_email.setText("1".equals(uerbean.getEmailCertification()) ? uerbean.getEmail() : "未认证");
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    @OnClick({R.id.img_back})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

}
