/*
 * Lets the user bind or rebind a phone number or an email address through a chain of three server
 * calls. init reads the "bindtype" extra and the cached user object to set isPhone, isFirstBind
 * and the title and hint texts. The send button validates the entry and calls getCaptcha, which
 * requests a code and starts a 60-second countdown when the request succeeds. Entering all six
 * digits in the code view triggers checkCaptcha, and its success calls UpdateUserInfo to mark the
 * address certified. After that, a first binding refreshes the cached user through getUserInfo and
 * closes the screen, while a rebinding clears stored login data and opens LoginActivity.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.base.lib.utils.T;
import com.solvefen.base.lib.utils.Verification;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.user.LoginUserInfoBean;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.BaseResponse;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.utils.TimeCountPhone;
import com.solvefen.sealsignbao.utils.ToastUtil;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.tuo.customview.VerificationCodeView;

public class BindMobileAgainActivity extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView img_back;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.edit_phone)
    EditText edit_phone;

    @BindView(R.id.tv_show)
    TextView tv_show;

    @BindView(R.id.edit_code)
    VerificationCodeView edit_code;

    @BindView(R.id.btn_send)
    TextView btn_send;

    @BindView(R.id.tv_code_pass)
    TextView tv_code_pass;

    /**
     * Set by getCaptcha to the trimmed entry it sends; the later steps take the address as a
     * parameter instead of reading this field.
     */
    private String mobile;

    /**
     * Chooses between phone and email handling in onClick and UpdateUserInfo; init sets it from
     * the bindtype extra.
     */
    boolean isPhone = true;
    /**
     * True when the cached user's certification field for the chosen channel is "0";
     * UpdateUserInfo uses it to choose between refreshing the cached user and forcing a new login.
     */
    boolean isFirstBind = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_mobile_again;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The cached login user; its mobile or email certification value decides between the
        // first-bind texts and the rebind texts below.
        LoginUserInfoBean userBean = (LoginUserInfoBean) SPUtils.readObject(mActivity);

        // Any bindtype other than "email", including a missing extra, falls into the phone branch.
        if ("email".equals(getIntent().getStringExtra("bindtype"))) {
            isPhone = false;
            if ("0".equals(userBean.getEmailCertification())) {
                isFirstBind = true;
                tv_title.setText("绑定邮箱");
                edit_phone.setHint("输入邮箱号");
            } else {
                tv_title.setText("重新绑定邮箱");
                edit_phone.setHint("输入新邮箱号");
            }
        } else {
            isPhone = true;
            if ("0".equals(userBean.getMobileCertification())) {//首次绑定
                isFirstBind = true;
                tv_title.setText("绑定手机");
                edit_phone.setHint("输入手机号");
            } else {
                tv_title.setText("重新绑定手机");
                edit_phone.setHint("输入新手机号");
            }
        }

        initCodeView();
    }

    private void initCodeView() {
        edit_code.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // The length check means verification is sent only once six characters are
                // present; the untrimmed field text is passed as the address to verify against.
                if (edit_code.getInputContent().length() == 6) {
                    checkCaptcha(edit_phone.getText().toString());
                }
            }

            @Override
            public void deleteContent() {

            }
        });
    }


    @Override
    public View getReplaceView() {
        return null;
    }

    @OnClick({R.id.img_back, R.id.btn_send})
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;

            case R.id.img_back:
                finish();
                break;

            // The same field holds a phone number or an email depending on isPhone; an empty entry
            // or a failed format check shows a toast and returns before any request is made.
            case R.id.btn_send:
                String phone = edit_phone.getText().toString();
                if (isPhone) {//手机绑定
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtil.getInstance().makeShortToast(mActivity, "请输入手机号");
                        return;
                    }
                    if (Verification.isMobile(phone)) {
                        ToastUtil.getInstance().makeShortToast(mActivity, "手机号格式错误");
                        return;
                    }
                    getCaptcha();
                } else {//邮箱绑定
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtil.getInstance().makeShortToast(mActivity, "请输入邮箱");
                        return;
                    }
                    if (Verification.isErroEmail(phone)) {
                        ToastUtil.getInstance().makeShortToast(mActivity, "邮箱格式错误");
                        return;
                    }
                    getCaptcha();
                }
                break;

        }
    }

    /**
     * The sign is computed from the method name, address, openid, timestamp and version of this
     * one RequestBean, and the call below must pass those same values for the server to match it;
     * the captcha argument is null for a send.
     */
    public void getCaptcha() {
        //第一步：获取短信验证码
        showDialogProgress("正在获取短信验证码");
        mobile = edit_phone.getText().toString().trim();

        RequestBean requestBean = new RequestBean("1.0.0");
        requestBean.setMethod("com.shuige.signature.user.sendCaptcha");

        String sign = GetSignUtil.getCaptchaSign(null, requestBean.getMethod(), mobile,
                requestBean.getOpenid(), requestBean.getTimestamp(), requestBean.getV()
        );
        BaseTask baseTask = new BaseTask<>(mActivity,
                RServices.get(mActivity).getCaptcha(requestBean.getMethod(),
                        requestBean.getV(), requestBean.getTimestamp(), requestBean.getOpenid(),
                        requestBean.getSecret(), sign, mobile, null));
        baseTask.handleResponse(new BaseTask.ResponseListener() {
            @Override
            public void onSuccess(Object o) {
                dismissDialog();
                //发送验证码部分：
                TimeCountPhone time = new TimeCountPhone(60 * 1000, 1000, tv_show, btn_send);//构造CountDownTimer对象
                time.start();
            }

            @Override
            public void onFail() {
                dismissDialog();
            }
        });

    }

    /**
     * Uses version "1.0.3", unlike the other requests here; the captcha read once from the view is
     * both signed and sent, so the two always agree.
     */
    public void checkCaptcha(String mobile) {
        showDialogProgress("正在校验");
        RequestBean requestBean = new RequestBean("1.0.3");
        requestBean.setMethod("com.shuige.message.checkCaptcha");
        String captcha = edit_code.getInputContent();

        String sign = GetSignUtil.getCheckCaptchaSign(captcha, requestBean.getMethod(), mobile,
                requestBean.getOpenid(), requestBean.getTimestamp(), requestBean.getV());

        BaseTask baseTask = new BaseTask<>(mActivity,
                RServices.get(mActivity).checkCaptcha(requestBean.getMethod(),
                        requestBean.getV(), requestBean.getTimestamp(), requestBean.getOpenid(),
                        requestBean.getSecret(), sign, mobile, captcha));

        baseTask.handleResponse(new BaseTask.ResponseListener() {
            @Override
            public void onSuccess(Object o) {
                dismissDialog();
                tv_code_pass.setVisibility(View.VISIBLE);
                tv_code_pass.setText("验证通过");
                // The code view is cleared before saving, so a later six-digit entry starts a
                // fresh verification.
                edit_code.clearInputContent();
                UpdateUserInfo(mobile);
            }

            @Override
            public void onFail() {
                dismissDialog();
                T.show(mActivity, "验证码错误");
                tv_code_pass.setVisibility(View.VISIBLE);
                tv_code_pass.setText("验证错误");
            }
        });
    }

    /**
     * When isPhone is false, the mobile parameter holds the email address; exactly one channel's
     * value and its certification flag "1" are sent, together with the stored token.
     */
    private void UpdateUserInfo(String mobile) {
        showDialogProgress("正在保存绑定信息");
        RequestBean bean = new RequestBean("1.0.0",true);
        bean.map.put("method", "com.shuige.signature.user.userCertification");
        if (isPhone) {
            bean.map.put("mobile", mobile);
            bean.map.put("mobileCertification", "1");
        } else {
            bean.map.put("email", mobile);
            bean.map.put("emailCertification", "1");
        }
        bean.map.put("token", SPUtils.getToken());//用户token

        BaseTask<BaseResponse> baseTaskind = new BaseTask<>(BindMobileAgainActivity.this, RServices.get(BindMobileAgainActivity.this).universal(GetSignUtil.getRequestMap(bean.map)));
        baseTaskind.handleResponse(new BaseTask.ResponseListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // On a first binding, the dialog stays up until getUserInfo dismisses it after
                // caching the refreshed user.
                if (isFirstBind) {
                    getUserInfo();//首次绑定信息
                } else {//清除登录信息，重新登录
                    // Rebinding wipes the stored token, credentials, user id and sign-password
                    // value and sets both logout flags, then opens LoginActivity with the
                    // fromloginout extra.
                    SPUtils.setLoginTokenTimes(-1);
                    SPUtils.setIsClearPwdLoginOut(true);
                    SPUtils.setIsClearUserLoginOut(true);
                    SPUtils.setLoginUserName("");
                    SPUtils.setLoginUserPwd("");
                    SPUtils.setUserId("");
                    SPUtils.setToken("");
                    SPUtils.setHasSignPsd("");
                    startActivity(new Intent(mActivity, LoginActivity.class).putExtra("fromloginout", "fromloginout"));
                }
            }

            @Override
            public void onFail() {
                // The isFinishing check skips the dismiss once the activity is closing.
                if (!isFinishing())
                    dismissDialog();
            }
        });
    }

    /**
     * Fetches the user by the stored token and saves it with SPUtils.saveObject, so a later init
     * reads the new certification state; only a successful fetch closes the screen.
     */
    public void getUserInfo() {
        RequestBean requestBean = new RequestBean("1.0.0",true);
        requestBean.map.put("method", "com.shuige.signature.user.getUserByToken");
        requestBean.map.put("token", SPUtils.getToken());
        BaseTask<LoginUserInfoBean> baseTask = new BaseTask<>(mActivity, RServices.get(mActivity).getLoginUserInfo(GetSignUtil.getRequestMap(requestBean.map)));

        baseTask.handleResponse(new BaseTask.ResponseListener<LoginUserInfoBean>() {
            @Override
            public void onSuccess(LoginUserInfoBean loginBean) {
                dismissDialog();
                SPUtils.saveObject(mActivity, loginBean);
                finish();
            }

            @Override
            public void onFail() {
                dismissDialog();
            }
        });
    }


}
