/*
 * Collects candidate company names, industry words and an organization form for a name check.
 * After a confirmation dialog, checkEntName joins the first company field, the first industry
 * field and the organization form into one name and saves it in OnlySPUtils, where
 * ApplyInfoPerfectActivity reads it back. It then sends the name and the stored token in a signed
 * request through BaseTask. A success opens HomeActivity with a ConstantIntent extra, and a
 * failure shows a toast.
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

import com.solvefen.base.lib.utils.T;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.onlyrunone.utils.OnlySPUtils;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.HomeActivity;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.widgets.dialog.ThemeDialogUtils;

public class ApplyNameCheckActivity extends BaseActivity {

    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.text_right)
    TextView text_right;
    @BindView(R.id.tv_address)
    TextView tv_address;//选择省市
    @BindView(R.id.edit_zuzhi)
    EditText edit_zuzhi;//组织
    @BindView(R.id.edit_hangye_1)
    EditText edit_hangye_1;
    @BindView(R.id.edit_hangye_2)
    EditText edit_hangye_2;
    @BindView(R.id.edit_hangye_3)
    EditText edit_hangye_3;
    @BindView(R.id.edit_company_1)
    EditText edit_company_1;
    @BindView(R.id.edit_company_2)
    EditText edit_company_2;
    @BindView(R.id.edit_company_3)
    EditText edit_company_3;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_name_check;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        icHeadleft.setImageResource(R.mipmap.ic_back_white);
        tvHeadmiddle.setText("申报名称查重");
        text_right.setText("去查重");

        // Only null is skipped; an empty saved address still replaces the layout text.
        if (OnlySPUtils.getAddress() != null) {
            tv_address.setText(OnlySPUtils.getAddress());
        }
    }

    @Override
    public View getReplaceView() {
        return null;
    }


    @OnClick({R.id.text_right, R.id.layout_return, R.id.iv_yanshi_anli})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_return:
                finish();
                break;
            // Fills all seven inputs with sample values, but only the first company and industry
            // fields and the organization form are read by checkEntName.
            case R.id.iv_yanshi_anli:
                tv_address.setText("浙江省杭州市江干区");
                edit_company_1.setText("青松示例");
                edit_company_2.setText("青松样例");
                edit_company_3.setText("示例青松");
                edit_hangye_1.setText("科技");
                edit_hangye_2.setText("信息科技");
                edit_hangye_3.setText("网络技术");
                edit_zuzhi.setText("有限公司");
                break;
            case R.id.text_right:
                // The check runs only from the positive button; the negative button just closes
                // the dialog.
                ThemeDialogUtils.showDialog(mActivity, "提示", "确定去查看？", new ThemeDialogUtils.ButtonClickListener() {
                    @Override
                    public void positiveButton() {
                        checkEntName();
                    }

                    @Override
                    public void negativeButton() {

                    }
                });
                break;
        }
    }

    /**
     * The progress dialog is dismissed in both callbacks, including the immediate onFail that
     * BaseTask calls when there is no network.
     */
    public void checkEntName() {
        showDialogProgress("正在提交");
        // Only the first of each trio is used; for example "青松示例" + "科技" + "有限公司" gives
        // "青松示例科技有限公司".
        String name = edit_company_1.getText().toString() + edit_hangye_1.getText().toString() + edit_zuzhi.getText().toString();
        // Saved before the request, so the name stays stored even when the check fails.
        OnlySPUtils.setEntName(name);
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.once.checkEntName");
        request.map.put("entName", name);
        // The token comes from SPUtils; if the server reports it expired, BaseTask fails this
        // request (toast "提交失败") and may start a re-login.
        request.map.put("token", SPUtils.getToken());

        BaseTask task = new BaseTask(mActivity,
                RServices.get(mActivity).checkEntName(GetSignUtil.getRequestMap(request.map)));
        // The raw listener receives the data as Object; it is not read, only success or failure
        // matters.
        task.handleResponse(new BaseTask.ResponseListener() {
            @Override
            public void onSuccess(Object o) {
                dismissDialog();
                Intent intent = new Intent(mActivity, HomeActivity.class);
                intent.putExtra(ConstantIntent.FROM_ONLY_CENTRE_KEY, ConstantIntent.FROM_ONLY_SET_VIEWPAGER);
                startActivity(intent);
            }

            @Override
            public void onFail() {
                dismissDialog();
                T.show(mActivity, "提交失败");
            }
        });
    }
}
