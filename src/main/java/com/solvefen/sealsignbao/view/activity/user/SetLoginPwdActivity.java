/*
 * Lets a user who has just verified a phone number choose and confirm a login password, then
 * registers the account and fetches its profile. The phone number arrives as an intent extra in
 * init and is reused as both identifiers in the registration call. Format and length checks run
 * when focus moves to the confirmation field, while the register button only checks for an empty
 * first field and for the two fields matching. A successful registration stores token, user id,
 * name and password through SPUtils, then getUserInfo reads that token back, saves the profile and
 * moves on to real-name authentication.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.base.lib.utils.T;
import com.solvefen.base.lib.utils.Verification;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.LoginBean;
import com.solvefen.sealsignbao.bean.user.LoginUserInfoBean;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;

/**
 * 设置登录密码
 */
public class SetLoginPwdActivity extends BaseActivity {

    @BindView(R.id.edit_login_pwd)
    EditText edit_login_pwd;
    @BindView(R.id.edit_login_pwdcopy)
    EditText edit_login_pwdcopy;
    @BindView(R.id.cb_eye)
    CheckBox cb_eye;
    @BindView(R.id.cb_eye_copy)
    CheckBox cb_eye_copy;
    @BindView(R.id.tv_erro_hint)
    TextView tv_erro_hint;
    @BindView(R.id.ly_erro_format)
    LinearLayout ly_erro_format;
    @BindView(R.id.ly_erro_copy)
    LinearLayout ly_erro_copy;
    /**
     * Phone number from the previous step; null if the extra is missing, and it is sent as-is in
     * both the registration request and its signature.
     */
    private String mobile;

    @Override
    public void init(Bundle savedInstanceState) {
        mobile = getIntent().getStringExtra(ConstantIntent.FROM_REGISTER_GET_CAPTCHA);
        initEditPwd();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_loginpwd;
    }

    private void initEditPwd() {
        edit_login_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Only hides the format error, never shows it: while the hint is visible, each edit is
            // rechecked, and the hint disappears once Verification.isPwd returns false for the new
            // text.
            @Override
            public void afterTextChanged(Editable s) {
                //错误提示显示时，输入变化后重新校验
                if (ly_erro_format.getVisibility() == View.VISIBLE) {
                    boolean flag = Verification.isPwd(s.toString());
                    if (!flag) {
                        ly_erro_format.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        edit_login_pwdcopy.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the confirm field gains focus, the first password is checked in order. A
                // true result from Verification.isPwd shows the mixed-case-and-digits hint;
                // otherwise a true result from isPwdLength shows the 8-20 length hint. Either way
                // focus is pulled back to the first field with the cursor at its end, so the
                // confirmation cannot be typed until the first password passes both checks.
                if(hasFocus){
                    boolean flag = Verification.isPwd(edit_login_pwd.getText().toString());
                    if (flag) {
                        ly_erro_format.setVisibility(View.VISIBLE);
                        tv_erro_hint.setText("密码至少包含大小写英文字母与数字");
                        edit_login_pwd.requestFocus();
                        edit_login_pwd.setSelection(edit_login_pwd.getText().length());
                        edit_login_pwdcopy.clearFocus();
                        // Returning here keeps the length hint from overwriting the format hint
                        // when both checks would fire.
                        return;
                    }
                    boolean passLength = Verification.isPwdLength(edit_login_pwd.getText().toString());
                    if (passLength) {
                        ly_erro_format.setVisibility(View.VISIBLE);
                        tv_erro_hint.setText("请输入长度为8-20位的密码");
                        edit_login_pwd.requestFocus();
                        edit_login_pwd.setSelection(edit_login_pwd.getText().length());
                        edit_login_pwdcopy.clearFocus();
                    }
                }
            }
        });
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    @OnClick({R.id.btn_register, R.id.imageView_back, R.id.cb_eye, R.id.cb_eye_copy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register://注册
                String pwd = edit_login_pwd.getText().toString();
                String pwdcopy = edit_login_pwdcopy.getText().toString();
                // An empty first password shows the format area with its own message, and nothing
                // is sent. Otherwise that area is hidden and only the match decides, e.g.
                // "Abc12345" against "Abc1234" shows the mismatch hint.
                if (TextUtils.isEmpty(pwd)) {
                    ly_erro_format.setVisibility(View.VISIBLE);
                    tv_erro_hint.setText("请输入登录密码");
                } else {
                    ly_erro_format.setVisibility(View.INVISIBLE);
                    if (pwd.equals(pwdcopy)) {
                        ly_erro_copy.setVisibility(View.INVISIBLE);
                        userRegist(pwd, pwdcopy);
                    } else {
                        ly_erro_copy.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.cb_eye://创建密码
                // Swapping the transformation method shows or masks the text, and setSelection
                // afterwards puts the cursor back at the end of the input.
                if (cb_eye.isChecked()) {
                    edit_login_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edit_login_pwd.setSelection(edit_login_pwd.getText().toString().length());
                } else {
                    edit_login_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edit_login_pwd.setSelection(edit_login_pwd.getText().toString().length());
                }
                break;
            case R.id.cb_eye_copy://确认密码
                if (cb_eye_copy.isChecked()) {
                    edit_login_pwdcopy.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edit_login_pwdcopy.setSelection(edit_login_pwdcopy.getText().toString().length());
                } else {
                    edit_login_pwdcopy.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edit_login_pwdcopy.setSelection(edit_login_pwdcopy.getText().toString().length());
                }
                break;
            case R.id.imageView_back:
                finish();
                break;
            default:
                break;
        }
    }

    //注册接口
    public void userRegist(String psd, String surePsd) {
        // The progress dialog opened here stays up across both requests; it is closed by onFail
        // below or by either callback of getUserInfo.
        showDialogProgress("请稍等");
        //参数拼接
        RequestBean request = new RequestBean("1.0.0");
        request.setMethod("com.shuige.signature.user.regist");
        // The signature covers the same values that go into the request, including the literals
        // "0" and "86", so a change to one argument list must be mirrored in the other.
        String sign = GetSignUtil.getuserRegistSign("0", "86", mobile, request.getMethod(), mobile,
                request.getOpenid(), psd, surePsd, request.getTimestamp(), request.getV());

        new BaseTask<LoginBean>(mActivity, RServices.get(mActivity).userRegist(request.getMethod(),
                request.getV(), request.getTimestamp(), request.getOpenid(), request.getSecret(), sign,
                mobile, mobile, "86", psd, surePsd, "0")).handleResponse(new BaseTask.ResponseListener<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                // getUserInfo reads the token saved here, so these writes must happen before it is
                // called.
                SPUtils.setLoginTokenTimes(System.currentTimeMillis());
                SPUtils.setLoginUserName(mobile);
                SPUtils.setLoginUserPwd(psd);
                SPUtils.setToken(loginBean.getToken());
                SPUtils.setUserId(loginBean.getUserId());
                getUserInfo();
            }

            @Override
            public void onFail() {
                dismissDialog();
                T.show(mActivity, "注册失败");
            }
        });
    }

    //获取登录用户详情接口
    public void getUserInfo() {

        // The second constructor argument, together with the token put into the map, authenticates
        // this call using the token stored right after registration.
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.signature.user.getUserByToken");
        request.map.put("token", SPUtils.getToken());

        new BaseTask<LoginUserInfoBean>(mActivity, RServices.get(mActivity).
                getLoginUserInfo(GetSignUtil.getRequestMap(request.map))).handleResponse(new BaseTask.ResponseListener<LoginUserInfoBean>() {
            @Override
            public void onSuccess(LoginUserInfoBean loginBean) {
                dismissDialog();
                //保存用户信息
                SPUtils.saveObject(mActivity, loginBean);
                startActivity(new Intent(mActivity, RealNameAuthenActivity.class).putExtra("openDialog", "openDialog"));
                finish();
            }

            @Override
            public void onFail() {
                dismissDialog();
            }
        });
    }
}
