/*
 * Shows the final registration results: entity name, card number, social code, tax number, bank
 * number, social security and provident fund numbers, and seal name. init sets the header and
 * calls getTheEndInfo, which fetches these values using the saved token. On success, initData
 * copies each non-null value into its text view. Of the clickable rows, only the return area does
 * anything.
 */
package com.solvefen.sealsignbao.onlyrunone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.onlyrunone.onlybean.EndInfoData;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;

public class CompleteActivity extends BaseActivity {
    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.layout_return)
    LinearLayout layoutReturn;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.tv_shxydm)
    TextView tv_shxydm;
    @BindView(R.id.tv_gjjzh)
    TextView tv_gjjzh;
    @BindView(R.id.tv_sbzh)
    TextView tv_sbzh;
    @BindView(R.id.tv_banknumber)
    TextView tv_banknumber;
    @BindView(R.id.tv_sn)
    TextView tv_sn;
    @BindView(R.id.tv_zmmc)
    TextView tv_zmmc;
    @BindView(R.id.et_company_name)
    TextView et_company_name;
    @BindView(R.id.et_company_xh)
    TextView et_company_xh;
    /**
     * These rows are bound for click handling, but only layout_return has an action in
     * onViewClicked.
     */
    @BindView(R.id.layout_yz)
    LinearLayout layoutYz;
    @BindView(R.id.layout_qymc)
    LinearLayout layoutQymc;
    @BindView(R.id.layout_qyxh)
    LinearLayout layoutQyxh;
    @BindView(R.id.layout_shxydm)
    LinearLayout layoutShxydm;
    @BindView(R.id.layout_sbzh)
    LinearLayout layoutSbzh;
    @BindView(R.id.layout_banknumber)
    LinearLayout layoutBanknumber;
    @BindView(R.id.layout_SN)
    LinearLayout layoutSN;
    @BindView(R.id.layout_gjjzh)
    LinearLayout layoutGjjzh;

    @Override
    public int getLayoutId() {
        return R.layout.activity_complete_registration;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        icHeadleft.setImageResource(R.mipmap.ic_back_white);
        tvHeadmiddle.setText("完成注册");
        // Called from init, so the request is sent each time the screen is created; until it
        // returns, the views show their layout text.
        getTheEndInfo();
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    @OnClick({R.id.layout_return, R.id.layout_shxydm, R.id.layout_sbzh, R.id.layout_gjjzh, R.id.layout_banknumber, R.id.layout_SN, R.id.layout_yz})
    public void onViewClicked(View view) {
        // The other bound ids reach default and do nothing.
        switch (view.getId()) {
            case R.id.layout_return:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Each value is applied only when non-null, so a missing field keeps the layout's default text
     * instead of being cleared.
     */
    private void initData(EndInfoData data) {
        if (data.getEntName() != null) {
            et_company_name.setText(data.getEntName());
        }
        if (data.getCardNo() != null) {
            et_company_xh.setText(data.getCardNo());
        }
        if (data.getSocialCode() != null) {
            tv_shxydm.setText(data.getSocialCode());
        }
        if (data.getTaxNum() != null) {
            tv_sn.setText(data.getTaxNum());
        }
        if (data.getBankNum() != null) {
            tv_banknumber.setText(data.getBankNum());
        }
        if (data.getSocialSecurityNum() != null) {
            tv_sbzh.setText(data.getSocialSecurityNum());
        }
        if (data.getProvidentFundNum() != null) {
            tv_gjjzh.setText(data.getProvidentFundNum());
        }
        if (data.getSealName() != null) {
            tv_zmmc.setText(data.getSealName());
        }
    }

    public void getTheEndInfo() {
        // The request carries the method name and the saved login token; GetSignUtil turns the map
        // into the signed form sent through RServices.
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.once.getTheEndInfo");
        request.map.put("token", SPUtils.getToken());

        new BaseTask<>(mActivity, RServices.get(mActivity).getTheEndInfo(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<EndInfoData>() {
                    @Override
                    public void onSuccess(EndInfoData data) {
                        // A null body or onFail leaves every view unchanged.
                        if (data != null) {
                            initData(data);
                        }
                    }

                    @Override
                    public void onFail() {
                    }
                });
    }
}
