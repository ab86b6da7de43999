/*
 * Menu screen that lists four company-file categories and opens ICFilesActivity for the tapped
 * one, telling it which category through a file_type extra from 1 to 4. It also publishes itself
 * through a static field while it exists, which onDestroy clears.
 */
package com.solvefen.sealsignbao.onlyrunone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;

public class SelectCompanyFilesActivity extends BaseActivity {
    /**
     * Static handle to the live screen, set in init and cleared in onDestroy only if it still
     * points at this instance.
     */
    public static SelectCompanyFilesActivity instance = null;
    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.text_right)
    TextView text_right;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_files2;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        instance = SelectCompanyFilesActivity.this;
        icHeadleft.setImageResource(R.mipmap.ic_back_white);
        tvHeadmiddle.setText("公司注册文件");
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance being destroyed from clearing a newer
        // instance's reference.
        if (instance == this) {
            instance = null; // 不再留住已销毁的页面
        }
    }

    @OnClick({R.id.layout_return, R.id.layout_ic_files, R.id.layout_shuiwu_files, R.id.layout_bank_files, R.id.layout_shebao_files})
    public void onClick(View view) {
        // One intent is built up front for all four file rows; the return row never uses it.
        Intent intent = new Intent(mActivity, ICFilesActivity.class);
        switch (view.getId()) {
            case R.id.layout_ic_files:
                // The four file rows differ only in this extra: 1, 2, 3 or 4.
                intent.putExtra("file_type", 1);
                startActivity(intent);
                break;
            case R.id.layout_shuiwu_files:
                intent.putExtra("file_type", 2);
                startActivity(intent);
                break;
            case R.id.layout_bank_files:
                intent.putExtra("file_type", 3);
                startActivity(intent);
                break;
            case R.id.layout_shebao_files:
                intent.putExtra("file_type", 4);
                startActivity(intent);
                break;
            case R.id.layout_return:
                finish();
                break;
        }

    }
}
