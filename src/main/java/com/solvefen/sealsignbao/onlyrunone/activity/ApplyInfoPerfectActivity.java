/*
 * Shows the enterprise name, money and market type saved in OnlySPUtils by earlier screens, and
 * collects an address and a business scope. The top-right "下一步" button stores both typed values
 * back into OnlySPUtils and opens InputInvestorsActivity, so later screens read them from there
 * rather than from intent extras. The demo button only fills the two edit fields.
 */
package com.solvefen.sealsignbao.onlyrunone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.onlyrunone.utils.OnlySPUtils;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;

public class ApplyInfoPerfectActivity extends BaseActivity {

    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.text_right)
    TextView text_right;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.edit_info_address)
    EditText edit_info_address;
    @BindView(R.id.edit_fanwei)
    EditText edit_fanwei;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_company_type)
    TextView tv_company_type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_info_perfect;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        icHeadleft.setImageResource(R.mipmap.ic_back_white);
        tvHeadmiddle.setText("申报资料完善");
        text_right.setText("下一步");

        // Only null is skipped; an empty saved value still replaces the layout's default text.
        if (OnlySPUtils.getEntName() != null) {
            tv_address.setText(OnlySPUtils.getEntName());
        }
        if(OnlySPUtils.getMoney()!=null){
            tv_money.setText(OnlySPUtils.getMoney());
        }
        if(OnlySPUtils.getMarketType()!=null){
            tv_company_type.setText(OnlySPUtils.getMarketType());
        }

    }

    @Override
    public View getReplaceView() {
        return null;
    }


    /**
     * layout_return is clicked through but not kept as a field, so it appears only in this list.
     */
    @OnClick({R.id.text_right, R.id.layout_return, R.id.iv_yanshi_anli})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_return:
                finish();
                break;
            case R.id.iv_yanshi_anli:
                // Sample text is placed in the fields only; nothing is saved until the next button
                // is pressed.
                edit_info_address.setText("示例路1号");
                edit_fanwei.setText("计算机软硬件、网络技术、通讯产品、电子产品的技术开发、技术服务，计算机系统集成；批发、零售：通讯产品，电子产品（除电子出版物），计算机软硬件。");
                break;
            case R.id.text_right:
                // Values are stored as typed, including empty strings, with no check before moving
                // on.
                OnlySPUtils.setAddressInfo(edit_info_address.getText().toString());
                OnlySPUtils.setFanwei(edit_fanwei.getText().toString());
                startActivity(new Intent(mActivity,InputInvestorsActivity.class));
                break;
        }
    }
}
