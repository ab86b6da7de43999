/*
 * Runs the SMS code step for either registration or code login, chosen in init from an intent
 * flag: the login-from-code marker selects login, and anything else keeps registration. Entering
 * all six digits triggers checkCaptcha. On success, registration continues to SetLoginPwdActivity
 * with the mobile number, while login calls getCaptchaLogin, which stores the session and then
 * getUserInfo, which caches the profile, opens HomeActivity and finishes. A failed check swaps the
 * code box for an error line for two seconds, restored through the handler.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.base.lib.utils.T;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.LoginBean;
import com.solvefen.sealsignbao.bean.user.LoginUserInfoBean;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.utils.TimeCountPhone;
import com.solvefen.sealsignbao.view.activity.HomeActivity;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.tuo.customview.VerificationCodeView;

public class VerificationCodeActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.edit_code)
    VerificationCodeView edit_code;
    @BindView(R.id.tv_show)
    TextView tv_show;
    @BindView(R.id.tv_send_code)
    TextView tv_send_code;
    @BindView(R.id.tv_erro)
    TextView tv_erro;
    @BindView(R.id.ly_code)
    LinearLayout ly_code;
    private String mobile;
    /**
     * Defaults to registration; only the login marker in the intent clears it.
     */
    boolean isRegister = true;

    @Override
    public void init(Bundle savedInstanceState) {
        if(ConstantIntent.LOGIN_FROM_CODE.equals(getIntent().getStringExtra(ConstantIntent.FROM_CODE_KEY))){
            isRegister=false;
        }
        mobile = getIntent().getStringExtra(ConstantIntent.FROM_REGISTER_GET_CAPTCHA);
        // Groups the number 3-4-rest with two spaces between groups, e.g. "12345678901" shows as
        // "123  4567  8901".
        tv_phone.setText(mobile.substring(0, 3) + "  " + mobile.substring(3, 7) + "  " + mobile.substring(7));
        initCodeView();
        // A 60000 ms timer ticking every 1000 ms, given the hint and resend views, starts as soon
        // as the screen opens, since reaching it implies a code was just sent.
        TimeCountPhone time = new TimeCountPhone(60 * 1000, 1000, tv_show, tv_send_code);
        time.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verificatcode;
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    @OnClick({R.id.imageView_back, R.id.tv_send_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.tv_send_code:
                getSendCaptcha();
                break;
        }
    }

    private void initCodeView() {
        edit_code.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // Only an input of exactly six characters is checked against the server.
                if (edit_code.getInputContent().length() == 6) {//完整的判断
                    checkCaptcha();
                }
            }

            @Override
            public void deleteContent() {
            }
        });
    }

    //发送短信验证码
    public void getSendCaptcha() {
        showDialogProgress("正在获取短信验证码");
        // Type "1" goes both into the signature and into the request, so the two must stay equal.
        String captchaType = "1";

        RequestBean request = new RequestBean("1.0.0");
        request.setMethod("com.shuige.signature.user.sendCaptcha");
        // The signature covers the method, mobile, openid, timestamp and version taken from this
        // same RequestBean; any parameter changed in the call below must also change here.
        String sign = GetSignUtil.getCaptchaSign(captchaType, request.getMethod(), mobile, request.getOpenid(), request.getTimestamp(), request.getV());
        new BaseTask<>(mActivity, RServices.get(mActivity).getCaptcha(request.getMethod(), request.getV(), request.getTimestamp(), request.getOpenid(),
                request.getSecret(), sign, mobile, captchaType)).handleResponse(new BaseTask.ResponseListener() {//获取验证码
            @Override
            public void onSuccess(Object body) {
                dismissDialog();
                // A new countdown starts only after the server accepts the send request.
                TimeCountPhone time = new TimeCountPhone(60 * 1000, 1000, tv_show, tv_send_code);
                time.start();
            }

            @Override
            public void onFail() {
                dismissDialog();
                T.show(mActivity, "获取验证码失败");
            }
        });
    }

    //校验验证码是否正确  正确则跳入下个阶段。不正确则提示让用户重新输入
    public void checkCaptcha() {
        showDialogProgress("正在校验");
        // Verification uses version 1.0.3 and handleErroResponse, whose failure callback receives
        // an error message that is not shown here.
        RequestBean request = new RequestBean("1.0.3");
        request.setMethod("com.shuige.message.checkCaptcha");
        String captcha = edit_code.getInputContent();
        String sign = GetSignUtil.getCheckCaptchaSign(captcha, request.getMethod(), mobile, request.getOpenid(), request.getTimestamp(), request.getV());
        new BaseTask<>(mActivity, RServices.get(mActivity).checkCaptcha(request.getMethod(), request.getV(), request.getTimestamp(), request.getOpenid(), request.getSecret(), sign,
                mobile, captcha)).handleErroResponse(new BaseTask.ResponseErroListener() {
            @Override
            public void onSuccess(Object body) {//验证成功
                dismissDialog();
                if (isRegister) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, SetLoginPwdActivity.class);
                    intent.putExtra(ConstantIntent.FROM_REGISTER_GET_CAPTCHA, mobile);
                    startActivity(intent);
                }else {
                    getCaptchaLogin();
                }

            }

            @Override
            public void onFail(String erroMsg) {
                dismissDialog();
                showErro();
            }
        });
    }

    /**
     * The background thread waits two seconds and then posts to the handler, which puts the code
     * box back. Its Message sets arg1 to 10001, but handleMessage does not read it.
     */
    private void showErro() {
        tv_erro.setVisibility(View.VISIBLE);
        ly_code.setVisibility(View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.arg1 = 10001;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Created with the activity, so it runs handleMessage on the main thread, where touching the
     * views is allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tv_erro.setVisibility(View.GONE);
            ly_code.setVisibility(View.VISIBLE);
        }
    };

    //通过验证码登陆
    public void getCaptchaLogin() {
        String captcha = edit_code.getInputContent();
        showDialogProgress("正在登陆");
        RequestBean request = new RequestBean("1.0.0",true);
        request.setMethod("com.shuige.signature.user.login");
        request.map.put("method", "com.shuige.signature.user.login");
        // Logs in with userType "0", using the mobile number as loginNum and the six-digit code
        // just verified.
        request.map.put("userType", "0");
        request.map.put("loginNum", mobile);
        request.map.put("captcha", captcha);
        new BaseTask<>(mActivity, RServices.get(mActivity).getCodeLogin(GetSignUtil.getRequestMap(request.map))).handleResponse(new BaseTask.ResponseListener<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                // The token must be saved before getUserInfo runs, because that request reads it
                // back through SPUtils.getToken. The login time, user name, user id and two logout
                // flags are stored alongside it.
                SPUtils.setLoginTokenTimes(System.currentTimeMillis());
                SPUtils.setLoginUserName(mobile);
                SPUtils.setToken(loginBean.getToken());
                SPUtils.setUserId(loginBean.getUserId());
                SPUtils.setIsClearUserLoginOut(false);
                SPUtils.setIsClearPwdLoginOut(true);
                getUserInfo();
            }

            @Override
            public void onFail() {
                // The dialog closes and the user stays on this screen.
                dismissDialog();
            }
        });
    }
    /**
     * 得到用户信息  并保存用户信息
     */
    public void getUserInfo() {
        // Fetches the profile for the freshly saved token and caches it. It then opens
        // HomeActivity and finishes this screen so Back does not return to the code entry.
        RequestBean request = new RequestBean("1.0.0",true);
        request.map.put("method", "com.shuige.signature.user.getUserByToken");
        request.map.put("token", SPUtils.getToken());
        new BaseTask<>(mActivity, RServices.get(mActivity).getLoginUserInfo(GetSignUtil.getRequestMap(request.map))).handleResponse(new BaseTask.ResponseListener<LoginUserInfoBean>() {
            @Override
            public void onSuccess(LoginUserInfoBean loginBean) {
                dismissDialog();
                SPUtils.saveObject(mActivity, loginBean);
                Intent intent = new Intent();
                intent.setClass(mActivity, HomeActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFail() {
                dismissDialog();
            }
        });

    }
}
