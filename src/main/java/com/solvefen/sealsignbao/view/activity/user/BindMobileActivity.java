/*
 * Verifies the user's current phone number or email with a captcha before moving on to rebind it.
 * init picks the mode from the "bindtype" extra, where "email" selects email and anything else
 * selects phone. It then shows the stored contact read through SPUtils.readObject. Pressing send
 * requests a captcha for the shown value and, on success, starts a 60-second countdown. Once six
 * characters are entered in the code view, checkCaptcha sends the value and the code. On success
 * it finishes and opens BindMobileAgainActivity with the matching bindtype; on failure it shows an
 * error text.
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
import com.solvefen.sealsignbao.bean.user.LoginUserInfoBean;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.utils.TimeCountPhone;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.tuo.customview.VerificationCodeView;

public class BindMobileActivity extends BaseActivity{
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_mobile)
    TextView tv_mobile;
    @BindView(R.id.tv_show)
    TextView tv_show;
    @BindView(R.id.btn_send)
    TextView btn_send;
    @BindView(R.id.tv_code_pass)
    TextView tv_code_pass;
    @BindView(R.id.edit_code)
    VerificationCodeView edit_code;
    /**
     * Set in init from the bindtype extra. checkCaptcha uses it to pass "phone" or "email" to the
     * next screen.
     */
    boolean isPhone =true;

    private String mobile;
    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Calling equals on the literal means a missing extra (null) falls into the phone branch
        // instead of throwing.
        if("email".equals(getIntent().getStringExtra("bindtype"))){
            isPhone=false;
            tv_title.setText("绑定邮箱");
            // The cast requires the stored object to be a LoginUserInfoBean; any other type throws
            // ClassCastException here.
            tv_mobile.setText(((LoginUserInfoBean)SPUtils.readObject(mActivity)).getEmail());
        }else{
            isPhone=true;
            tv_title.setText("绑定手机");
            tv_mobile.setText(((LoginUserInfoBean)SPUtils.readObject(mActivity)).getMobile());
        }

        initCodeView();
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    @OnClick({R.id.img_back,R.id.btn_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_send:
                // Both branches call getCaptcha with the displayed value, so email and phone send
                // the same request.
                if(isPhone){
                    getCaptcha();
                }else{
                    // email
                    getCaptcha();
                }
                break;
            default:
                break;
        }
    }

    private void initCodeView() {
        //6个输入框的时候
        edit_code.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // Only a full six-character code triggers verification. The check runs against the
                // contact text shown in tv_mobile.
                if (edit_code.getInputContent().length() == 6) {
                    checkCaptcha(tv_mobile.getText().toString());
                }
            }
            @Override
            public void deleteContent() {
            }
        });
    }

    public void getCaptcha() {
        showDialogProgress("正在获取短信验证码");
        // The on-screen value is both signed and sent, so the signature and the parameter agree.
        mobile = tv_mobile.getText().toString();
        RequestBean request = new RequestBean("1.0.0");
        request.setMethod("com.shuige.signature.user.sendCaptcha");
        // The captcha argument is null because no code exists yet; the same null is sent as the
        // last request parameter.
        String sign = GetSignUtil.getCaptchaSign(null, request.getMethod(), mobile, request.getOpenid(), request.getTimestamp(), request.getV());
        new BaseTask<>(mActivity, RServices
                .get(mActivity)
                .getCaptcha(request.getMethod(), request.getV(), request.getTimestamp(),
                        request.getOpenid(), request.getSecret(), sign, mobile, null))
                .handleResponse(new BaseTask.ResponseListener() {
                    @Override
                    public void onSuccess(Object o) {
                        dismissDialog();

                        // 60000 ms in total with a tick every 1000 ms gives a 60-second countdown,
                        // driven in tv_show and btn_send.
                        TimeCountPhone time = new TimeCountPhone(60000L, 1000L, tv_show, btn_send);//构造CountDownTimer对象
                        time.start();
                    }

                    @Override
                    public void onFail() {
                        dismissDialog();

                    }
                });
    }

    public void checkCaptcha(String mobile) {
        showDialogProgress("正在校验");
        RequestBean request = new RequestBean("1.0.3");
        request.setMethod("com.shuige.message.checkCaptcha");
        // The code is read once so that the signed value and the sent value are the same string.
        String  captcha = edit_code.getInputContent();
        String sign = GetSignUtil.getCheckCaptchaSign(captcha, request.getMethod(), mobile, request.getOpenid(), request.getTimestamp(), request.getV());
        new BaseTask<>(mActivity, RServices
                .get(mActivity)
                .checkCaptcha(request.getMethod(), request.getV(), request.getTimestamp(), request.getOpenid(), request.getSecret(),
                        sign, mobile, captcha))
                .handleResponse(new BaseTask.ResponseListener() {
                    @Override
                    public void onSuccess(Object o) {
                        dismissDialog();
                        tv_code_pass.setVisibility(View.VISIBLE);
                        tv_code_pass.setText("验证码通过");
                        edit_code.clearInputContent();
                        // finish only marks this screen to close, so the startActivity below still
                        // runs from it. Pressing back on the next screen does not return here.
                        finish();
                        if(isPhone){
                            startActivity(new Intent(mActivity, BindMobileAgainActivity.class).putExtra("bindtype", "phone"));
                        }else{
                            startActivity(new Intent(mActivity, BindMobileAgainActivity.class).putExtra("bindtype", "email"));
                        }
                    }

                    @Override
                    public void onFail() {
                        // On failure the entered code stays in the view for the user to correct;
                        // only the error text is shown.
                        dismissDialog();
                        tv_code_pass.setVisibility(View.VISIBLE);
                        tv_code_pass.setText("验证码错误");
                    }
                });
    }
}
