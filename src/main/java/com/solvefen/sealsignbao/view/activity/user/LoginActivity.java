/*
 * Signs a user in with name and password and stores the returned user id, token, login time and
 * credentials through SPUtils. It then fetches the profile by token and caches it before leaving.
 * Two intent flags change its behavior: "fromloginout" closes every other activity and hides back,
 * and the expired-token code hides back and makes success simply finish. In either flagged mode
 * the back key asks for confirmation and, on confirm, clears stored login data and exits the app.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.base.lib.utils.ActivityManager;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.LoginBean;
import com.solvefen.sealsignbao.bean.user.LoginUserInfoBean;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.utils.ToastUtil;
import com.solvefen.sealsignbao.view.activity.HomeActivity;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.widgets.dialog.ThemeDialogUtils;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.tv_login_vc)
    TextView tv_login_vc;
    @BindView(R.id.edit_login_name)
    EditText edit_login_name;
    @BindView(R.id.edit_login_pwd)
    EditText edit_login_pwd;
    @BindView(R.id.btn_login)
    TextView btn_login;

    @BindView(R.id.tv_register)
    TextView tv_register;
    @BindView(R.id.img_logo)
    ImageView img_logo;

    @BindView(R.id.imageView_back)
    ImageView imageView_back;
    @BindView(R.id.cb_eye)
    CheckBox cb_eye;

    /**
     * True when opened with the expired-token code; a successful login then finishes back to the
     * screen below instead of starting HomeActivity.
     */
    boolean token_old = false;
    /**
     * True when opened after logging out; together with token_old it turns the back key into the
     * exit dialog.
     */
    boolean fromloginout = false;


    @Override
    public void init(Bundle savedInstanceState) {
        token_old = false;
        // Prefills the last saved login name, which logout through the back-key dialog does not
        // clear.
        if (!TextUtils.isEmpty(SPUtils.getLoginUserName())) edit_login_name.setText(SPUtils.getLoginUserName());
        if ("fromloginout".equals(getIntent().getStringExtra("fromloginout"))) {
            // Leaves only this screen open, so there is nothing to go back to; this is why the
            // back button is hidden.
            ActivityManager.getManager().finishExceptOne(LoginActivity.class);
            imageView_back.setVisibility(View.GONE);
            token_old = false;
            fromloginout = true;
        }
        // Checked after the logout flag, so both modes can be active at once; token_old ends true
        // here even though the block above set it false.
        if (ConstantIntent.TOKEN_OLD_CODE.equals(getIntent().getStringExtra(ConstantIntent.TOKEN_OLD_KEY))) {
            token_old = true;
            imageView_back.setVisibility(View.GONE);
        }
        tv_register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    @OnClick({R.id.imageView_back, R.id.btn_login, R.id.tv_register, R.id.tv_login_vc,R.id.cb_eye})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.btn_login:
                if (TextUtils.isEmpty(edit_login_name.getText().toString())) {
                    ToastUtil.getInstance().makeShortToast(mActivity, "用户名不能为空");
                } else if (TextUtils.isEmpty(edit_login_pwd.getText().toString())) {
                    ToastUtil.getInstance().makeShortToast(mActivity, "密码不能为空");
                } else {
                    Login(edit_login_name.getText().toString(), edit_login_pwd.getText().toString());
                }
                break;
            case R.id.tv_login_vc:
                Intent intentvc = new Intent(mActivity, LoginForCodeActivity.class);

                startActivity(intentvc);
                break;
            case R.id.tv_register:
                startActivity(new Intent(mActivity, RegisterHomeActivity.class));
                break;
            case R.id.cb_eye:
                if (cb_eye.isChecked()){
                    // Switching the transformation method is followed by moving the cursor to the
                    // end; for an 8-character password, the selection goes to position 8.
                    edit_login_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edit_login_pwd.setSelection(edit_login_pwd.getText().toString().length());
                }else {
                    edit_login_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edit_login_pwd.setSelection(edit_login_pwd.getText().toString().length());
                }
                break;
        }
    }

    /**
     * Sends a signed-map request for the "immunity" method with fixed values. On success it
     * ignores the returned LoginBean and calls getUserInfo, which uses whatever token is already
     * stored. It uses handleErroResponse, whose failure callback receives a message string.
     */
    private void LoginByUserID() {
        showDialogProgress("正在登录");
        RequestBean request = new RequestBean("1.0.0");
        request.setMethod("com.shuige.signature.user.immunity");
        request.map.put("method", "com.shuige.signature.user.immunity");
        request.map.put("userType", "0");
        request.map.put("id", "178");
        new BaseTask<LoginBean>(mActivity, RServices.get(mActivity).loginByUserID(GetSignUtil.getRequestMap(request
                .map))).handleErroResponse(new BaseTask.ResponseErroListener<LoginBean>() {

            @Override
            public void onSuccess(LoginBean loginBean) {
                getUserInfo();
            }

            @Override
            public void onFail(String emsg) {
                dismissDialog();
            }
        });
    }

    /**
     * The signature covers name, method, openid, password, timestamp, user type and version, and
     * the same values are also sent as separate parameters. The user type here is always "0".
     */
    public void Login(String loginNum, String password) {
        showDialogProgress("正在登录");
        String userType = "0";
        RequestBean request = new RequestBean("1.0.0");
        request.setMethod("com.shuige.signature.user.login");
        String sign = GetSignUtil.getLoginSign(loginNum, request.getMethod(), request.getOpenid(), password, request
                .getTimestamp(), userType, request.getV());
        new BaseTask<LoginBean>(mActivity, RServices.get(mActivity).login(request.getMethod(), request.getV(),
                request.getTimestamp(), request.getOpenid(), loginNum, password, request.getSecret(), sign, userType))
                .handleResponse(new BaseTask.ResponseListener<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        // The token must be stored before getUserInfo runs, because that request
                        // reads SPUtils.getToken(); the logout flags are reset to false on each
                        // successful login.
                        long time = System.currentTimeMillis();
                        SPUtils.setLoginTokenTimes(time);
                        SPUtils.setUserId(loginBean.getUserId());
                        SPUtils.setToken(loginBean.getToken());
                        SPUtils.setIsClearUserLoginOut(false);
                        SPUtils.setIsClearPwdLoginOut(false);
                        SPUtils.setLoginUserName(loginNum);// 保存当前登陆用户名
                        SPUtils.setLoginUserPwd(password); // 保存当前登陆用户名密码
                        getUserInfo();
                    }

                    @Override
                    public void onFail() {
                        dismissDialog();
                    }
                });
    }

    public void getUserInfo() {
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.signature.user.getUserByToken");
        request.map.put("token", SPUtils.getToken());
        new BaseTask<LoginUserInfoBean>(mActivity, RServices.get(mActivity).getLoginUserInfo(GetSignUtil.getRequestMap
                (request.map))).handleResponse(new BaseTask.ResponseListener<LoginUserInfoBean>() {
            @Override
            public void onSuccess(LoginUserInfoBean loginBean) {
                // The profile is cached before leaving, so the next screen can read it from
                // SPUtils.
                SPUtils.saveObject(mActivity, loginBean);
                dismissDialog();
                if (token_old) {
                    finish();
                } else {
                    startActivity(new Intent(mActivity, HomeActivity.class));
                    finish();
                }
            }

            @Override
            public void onFail() {
                dismissDialog();
            }
        });
    }

    /**
     * 点击返回键 退出login
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the flagged modes intercept back; otherwise the default handling closes the screen.
        // Returning true consumes the key, so the activity stays open behind the dialog.
        if ((token_old || fromloginout) && keyCode == KeyEvent.KEYCODE_BACK) {
            ThemeDialogUtils.showDialog(mActivity, "提示", "是否退出人民签", new ThemeDialogUtils.ButtonClickListener() {
                @Override
                public void negativeButton() {
                }

                @Override
                public void positiveButton() {
                    // Clears the login time (set to -1), password, user id, token and
                    // sign-password flag, but leaves the saved user name. ActivityManager then
                    // exits the whole app instead of going back.
                    SPUtils.setLoginTokenTimes(-1L);
                    SPUtils.setIsClearPwdLoginOut(true);
                    SPUtils.setIsClearUserLoginOut(false);
                    SPUtils.setLoginUserPwd("");// 退出后直接就清空密码
                    SPUtils.setUserId("");
                    SPUtils.setToken("");
                    SPUtils.setHasSignPsd("");
                     ActivityManager.getManager().exit();// 清空登录信息， 直接退出
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
