/*
 * Shows the message-settings screen: init sets its title and the back arrow finishes the activity,
 * with no other control wired here.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;

public class SetMesActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.img_back)
    ImageView img_back;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setmesg;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tv_title.setText("消息设置");
    }

    @OnClick({R.id.img_back,})
    public void onClick(View view) {
        // Only the back arrow is bound, so the switch has a single case.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }

    }

    @Override
    public View getReplaceView() {
        return null;
    }

}
