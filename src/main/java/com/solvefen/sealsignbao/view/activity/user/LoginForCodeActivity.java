/*
 * Runs the code-login screen. When the entered phone number passes the checks in onClick, a
 * VerificationPhoneDialog is shown and a delayed handler message triggers vtPhone, which posts the
 * number to the user.isMobile service. A success response closes the dialog and offers
 * registration in a themed dialog. A failure response closes it and goes on to getCaptcha, which
 * signs and sends a sendCaptcha request and, on success, opens VerificationCodeActivity. The
 * dialog field is shared across these steps, so vtPhone relies on onClick having set it first.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.base.lib.utils.T;
import com.solvefen.base.lib.utils.Verification;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.ToastUtil;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.widgets.dialog.ThemeDialogUtils;
import com.solvefen.sealsignbao.widgets.dialog.VerificationPhoneDialog;

public class LoginForCodeActivity extends BaseActivity {
    @BindView(R.id.img_logo)
    ImageView img_logo;
    @BindView(R.id.edit_login_name)
    EditText edit_login_name;

    /**
     * Built in init with a callback that calls vtPhone for MESSAGE_END_PROGRESS. Every other
     * message is consumed without action, because the callback returns true.
     */
    private Handler handler;
    private static final int MESSAGE_END_PROGRESS = 1;
    /**
     * Assigned on each btn_next click that passes the checks, and dismissed in both vtPhone
     * callbacks. After two quick clicks, both delayed callbacks dismiss only the latest dialog.
     */
    VerificationPhoneDialog dialog;
    /**
     * Written only by getCaptcha.
     */
    private String mobile;

    @Override
    public void init(Bundle savedInstanceState) {
        handler=new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what==MESSAGE_END_PROGRESS){
                    vtPhone();
                }
                return true;
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_forcode;
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    @OnClick({R.id.btn_next,R.id.imageView_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next://获取验证码
                String string=edit_login_name.getText().toString();
                if (TextUtils.isEmpty(string)){
                    ToastUtil.getInstance().makeShortToast(mActivity, "请输入手机号");
                    return;
                }
                if (Verification.isMobile(string)){
                    ToastUtil.getInstance().makeShortToast(mActivity, "手机号格式错误");
                    return;
                }
                dialog = new VerificationPhoneDialog(mActivity,string);
                dialog.show();
                // check the number after the verification dialog has been shown for a moment
                handler.sendEmptyMessageDelayed(MESSAGE_END_PROGRESS,2000);
                break;
            case R.id.imageView_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void vtPhone(){
        // Uses version "1.0.0", the same version getCaptcha sends.
        RequestBean requestBean=new RequestBean("1.0.0",true);
        requestBean.setMethod("com.shuige.signature.user.isMobile");
        requestBean.map.put("method","com.shuige.signature.user.isMobile");
        // Reads the field again when the delayed message fires, so text edited during the 2000 ms
        // wait is sent instead of the string checked in onClick.
        requestBean.map.put("mobileOrEmail",edit_login_name.getText().toString());
        // Signs the map filled above through GetSignUtil.getRequestMap, so every entry put into
        // the map becomes part of the signed request.
        new BaseTask<>(mActivity, RServices.get(mActivity).vtPhone(GetSignUtil.getRequestMap(requestBean.map)))
                .handleErroResponse(new BaseTask.ResponseErroListener() {

                    // The success response of the isMobile call leads to the registration prompt.
                    // Its positive button starts RegisterHomeActivity and finishes this screen,
                    // and its negative button only closes the prompt.
                    @Override
                    public void onSuccess(Object object) {
                        dialog.dismiss();
                        ThemeDialogUtils.showDialog(mActivity, "提示",
                                "您的手机号还没有注册人民签账户，不能使用验证码登录，请前往注册",
                                new ThemeDialogUtils.ButtonClickListener() {
                                    @Override
                                    public void positiveButton() {
                                        startActivity(new Intent(mActivity, RegisterHomeActivity.class));
                                        finish();
                                    }
                                    @Override
                                    public void negativeButton() {

                                    }
                                }, true);
                    }

                    // The error response is the only path that reaches getCaptcha.
                    @Override
                    public void onFail(String erroMsg) {
                        dialog.dismiss();
                        getCaptcha();
                    }
                });
    }
    public void getCaptcha() {

        mobile = edit_login_name.getText().toString();

        // The same "1" is passed both to the signature and to the request, so the two must stay
        // equal.
        String type = "1";

        RequestBean requestBean=new RequestBean("1.0.0");
        requestBean.setMethod("com.shuige.signature.user.sendCaptcha");

        // Computes the signature from the same method, mobile, openid, timestamp and version that
        // getCaptcha sends, so a change to any one argument must be made in both calls.
        String sign = GetSignUtil.getCaptchaSign(type, requestBean.getMethod(),mobile,requestBean.getOpenid(),
                requestBean.getTimestamp(),requestBean.getV());

        new BaseTask<>(mActivity, RServices.get(mActivity)
                .getCaptcha(requestBean.getMethod(),requestBean.getV(),requestBean.getTimestamp(),
                        requestBean.getOpenid(),requestBean.getSecret(),sign,mobile,type))
                .handleResponse(new BaseTask.ResponseListener() {
                    @Override
                    public void onSuccess(Object object) {
                        Intent intent = new Intent(mActivity, VerificationCodeActivity.class);
                        intent.putExtra(ConstantIntent.FROM_CODE_KEY, ConstantIntent.LOGIN_FROM_CODE);
                        // Passes the field's current text rather than the mobile value captured
                        // above.
                        intent.putExtra(ConstantIntent.FROM_REGISTER_GET_CAPTCHA, edit_login_name.getText().toString());
                        startActivity(intent);
                    }

                    @Override
                    public void onFail() {
                        // On failure only a toast is shown, and the user stays on this screen to
                        // try again.
                        T.show(mActivity, "获取验证码失败");
                    }
                });
    }
}
