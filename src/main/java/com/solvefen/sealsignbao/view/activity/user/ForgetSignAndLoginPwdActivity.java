/*
 * Resets either the signing password or the login password of the saved user once an SMS code has
 * been checked. init picks the mode from an intent extra and fills a read-only phone field from
 * the saved user record. Sending a code starts a countdown. Entering six digits in the code view
 * triggers a server check that sets verificatCode, and the confirm button goes on only while that
 * flag is true. After local password checks and a confirmation dialog, the matching reset request
 * is sent with the stored user id and token.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.content.Intent;
import android.graphics.Paint;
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
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.utils.TimeCountPhone;
import com.solvefen.sealsignbao.utils.ToastUtil;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.widgets.dialog.ThemeDialogUtils;
import com.tuo.customview.VerificationCodeView;

public class ForgetSignAndLoginPwdActivity extends BaseActivity {


    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;

    @BindView(R.id.edit_phone)
    EditText edit_phone;
    @BindView(R.id.tv_send_code)
    TextView tv_send_code;
    @BindView(R.id.edit_pwd_new)
    EditText edit_pwd_new;
    @BindView(R.id.edit_pwd_new_copy)
    EditText edit_pwd_new_copy;
    @BindView(R.id.tv_show)
    TextView tv_show;
    @BindView(R.id.edit_code)
    VerificationCodeView edit_code;
    @BindView(R.id.tv_code_next)
    TextView tv_code_next;
    /**
     * Mode read from the FROM_USER_CENTRE_KEY extra: 0 resets the signing password and 1 the login
     * password. Any other value, including the -1 default, finishes the screen.
     */
    private int type;
    /**
     * Countdown created after each successful code send and kept so onDestroy can cancel it.
     */
    private TimeCountPhone time;
    /**
     * Set true only by a successful server check of the entered code and false by a failed one.
     * The confirm handler also clears it when fewer than six digits remain, because deleting
     * digits does not reset it.
     */
    boolean verificatCode = false;


    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_signandlogin_pwd;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tv_right.setText("确定");
        type = getIntent().getIntExtra(ConstantIntent.FROM_USER_CENTRE_KEY, -1);
        tv_send_code.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_show.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The number comes from the saved user record, and the field is made non-focusable so it
        // cannot be edited and the code goes to that number.
        LoginUserInfoBean uerbean = (LoginUserInfoBean) SPUtils.readObject(mActivity);
        edit_phone.setText(uerbean.getMobile());
        edit_phone.setFocusable(false);//设置输入框不可聚焦，即失去焦点和不可编辑
        edit_phone.setFocusableInTouchMode(false);
        if (type == 0) {
            tv_title.setText("签署密码重置");
        } else if (type == 1) {
            tv_title.setText("登录密码重置");
        } else {
            // finish() does not return, so the setup below still runs before the activity closes.
            finish();
        }
        // Clears the verification result label until a check has run.
        tv_code_next.setText("");
        initCodeView();
    }


    @OnClick({R.id.img_back, R.id.tv_right, R.id.tv_send_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_send_code:
                // An empty value or a true result from Verification.isMobile shows a toast;
                // otherwise a code is requested for this number.
                String phone = edit_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.getInstance().makeShortToast(mActivity, "请输入手机号");
                } else if (Verification.isMobile(phone)) {
                    ToastUtil.getInstance().makeShortToast(mActivity, "手机号格式错误");
                } else {
                    getSendCaptcha(phone);
                }
                break;
            case R.id.tv_right:
                // Checks the length again because deleteContent leaves the flag alone. For
                // example, a verified 6-digit code trimmed to 5 digits blocks the reset. While the
                // flag is false the click does nothing.
                if(edit_code.getInputContent().length()<6){
                    verificatCode=false;
                }
                if(verificatCode){
                    String  pwd_new=  edit_pwd_new.getText().toString();
                    String pwd_new_copy=edit_pwd_new_copy.getText().toString();
                    // Signing passwords only need the two entries to match, while login passwords
                    // must also pass the Verification checks first. Each break leaves the switch
                    // without opening the confirm dialog.
                    if (type == 0) {
                        if (!pwd_new.equals(pwd_new_copy)) {
                            ToastUtil.getInstance().makeShortToast(mActivity, "密码不一致");
                            break;
                        }
                    } else {
                        if (Verification.isPwd(pwd_new)) {
                            ToastUtil.getInstance().makeShortToast(mActivity, "密码至少包含大小写英文字母与数字");
                            break;
                        } else if (Verification.isPwdLength(pwd_new)) {
                            ToastUtil.getInstance().makeShortToast(mActivity, "密码长度为8-20位");
                            break;
                        } else if (!pwd_new.equals(pwd_new_copy)) {
                            ToastUtil.getInstance().makeShortToast(mActivity, "密码不一致");
                            break;
                        }
                    }
                    // The reset runs only from the positive button. pwd_new is effectively final,
                    // so the listener can capture it.
                    ThemeDialogUtils.showDialog(mActivity, "提示", "确定修改密码", new ThemeDialogUtils.ButtonClickListener() {
                        @Override
                        public void negativeButton() {

                        }

                        @Override
                        public void positiveButton() {
                            if (type == 0) {
                                resetSignPwd(pwd_new);
                            } else {
                                resetLoginPwd(pwd_new);
                            }
                        }
                    });

                }
                break;
        }
    }

    /**
     * Starts a server check only when the view reports completion with exactly six characters.
     */
    private void initCodeView() {
        edit_code.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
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


    /**
     * Sends the new value under the password key with the stored user id and token. On success it
     * clears the stored credentials, token and sign-password state. It then opens the login screen
     * with the fromloginout extra so the user signs in again.
     */
    public void resetLoginPwd(final String pwd) {
        // The progress dialog is dismissed in onFail; onSuccess moves on to the login screen
        // instead.
        showDialogProgress(saveStr);
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.signature.user.reSetPassword");
        request.map.put("id", SPUtils.getUserId());
        request.map.put("password", pwd);
        request.map.put("token", SPUtils.getToken());

        new BaseTask<>(mActivity, RServices.get(mActivity).setSingAndLoginPwd(GetSignUtil.getRequestMap(request.map))).handleResponse(new BaseTask.ResponseListener<Object>() {
            @Override
            public void onSuccess(Object loginBean) {
                SPUtils.setLoginTokenTimes(-1);
                SPUtils.setIsClearPwdLoginOut(true);
                SPUtils.setIsClearUserLoginOut(false);
                SPUtils.setLoginUserPwd("");
                SPUtils.setUserId("");
                SPUtils.setToken("");
                SPUtils.setHasSignPsd("");
                startActivity(new Intent(mActivity, LoginActivity.class).putExtra("fromloginout", "fromloginout"));

            }

            @Override
            public void onFail() {
                dismissDialog();
            }
        });
    }

    /**
     * Uses the same method name as the login reset but sends the value as signPassword. On success
     * it closes the ResetSignAndLoginPwdActivity instance, if one is set, and then this screen.
     */
    public void resetSignPwd(final String pwd) {
        showDialogProgress(saveStr);
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.signature.user.reSetPassword");
        request.map.put("id", SPUtils.getUserId());
        request.map.put("signPassword", pwd);
        request.map.put("token", SPUtils.getToken());
        new BaseTask<>(mActivity, RServices.get(mActivity).setSingAndLoginPwd(GetSignUtil.getRequestMap(request.map))).handleResponse(new BaseTask.ResponseListener<Object>() {
            @Override
            public void onSuccess(Object loginBean) {
                if (null != ResetSignAndLoginPwdActivity.instance) {
                    ResetSignAndLoginPwdActivity.instance.finish();
                }
                finish();
            }

            @Override
            public void onFail() {
                dismissDialog();
            }
        });
    }

    /*
    获取验证码
     */
    public void getSendCaptcha(String mobile) {
        showDialogProgress("正在获取短信验证码");
        // Code type 1 goes into both the signature and the request. The signature is built from
        // the same method, openid, timestamp and version values sent with the call, so the two
        // must agree.
        String captchaType = "1";
        RequestBean request = new RequestBean("1.0.0");
        request.setMethod("com.shuige.signature.user.sendCaptcha");
        String sign = GetSignUtil.getCaptchaSign(captchaType, request.getMethod(), mobile, request.getOpenid(), request.getTimestamp(), request.getV());
        new BaseTask<>(mActivity, RServices.get(mActivity).getCaptcha(request.getMethod(), request.getV(), request.getTimestamp(), request.getOpenid(), request.getSecret(), sign, mobile, captchaType)).handleResponse(new BaseTask.ResponseListener() {
            @Override
            public void onSuccess(Object o) {
                dismissDialog();
                // A 60 000 ms countdown ticking every 1 000 ms, driving the tv_show and
                // tv_send_code labels.
                time = new TimeCountPhone(60 * 1000,
                        1000, tv_show, tv_send_code);
                time.start();
            }

            @Override
            public void onFail() {
                dismissDialog();
                T.show(mActivity, "获取验证码失败");
            }
        });
    }

    public void checkCaptcha(String mobile) {
        showDialogProgress("正在校验");
        // Version 1.0.3 request. Its signature covers the entered code and the phone number,
        // together with the same request fields passed to checkCaptcha.
        RequestBean request = new RequestBean("1.0.3");
        request.setMethod("com.shuige.message.checkCaptcha");
        String captcha = edit_code.getInputContent();
        String sign = GetSignUtil.getCheckCaptchaSign(captcha, request.getMethod(), mobile, request.getOpenid(), request.getTimestamp(), request.getV());
        // handleErroResponse gives a failure message. Both outcomes update the flag and the label
        // that the confirm button relies on.
        new BaseTask<>(mActivity, RServices.get(mActivity).checkCaptcha(request.getMethod(), request.getV(), request.getTimestamp(), request.getOpenid(), request.getSecret(), sign, mobile, captcha)).handleErroResponse(new BaseTask.ResponseErroListener() {
            @Override
            public void onSuccess(Object o) {
                dismissDialog();
                verificatCode = true;
                tv_code_next.setText("验证通过");

            }

            @Override
            public void onFail(String msg) {
                dismissDialog();
                verificatCode = false;
                tv_code_next.setText("验证错误");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // time stays null until a code send succeeds.
        if (time != null) {
            time.cancel(); // 离开后停止倒计时
        }
    }
}
