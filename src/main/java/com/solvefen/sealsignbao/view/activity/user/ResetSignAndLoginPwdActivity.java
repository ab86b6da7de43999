/*
 * Lets a signed-in user change the signing password (type 0), change the login password (type 1)
 * or set a first signing password (type 3). The mode comes from the FROM_USER_CENTRE_KEY extra,
 * and any other value closes the screen at once. init fits the title and fields to the mode. The
 * confirm button checks the entries and asks for confirmation in a dialog, and the positive button
 * calls the request method for the mode. All three requests send a signed map through
 * setSingAndLoginPwd and show a progress dialog until the answer arrives.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.base.lib.utils.Verification;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.utils.ToastUtil;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.widgets.dialog.ThemeDialogUtils;

public class ResetSignAndLoginPwdActivity extends BaseActivity {

    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.layout_return)
    LinearLayout layoutReturn;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.text_right)
    TextView text_right;
    @BindView(R.id.tv_forget)
    TextView tv_forget;
    @BindView(R.id.edit_pwd)
    EditText edit_pwd;
    @BindView(R.id.edit_pwd_new)
    EditText edit_pwd_new;
    @BindView(R.id.edit_pwd_new_copy)
    EditText edit_pwd_new_copy;

    /**
     * Mode read once in init and used by both the checks and the dispatch in onClick; only 0, 1
     * and 3 keep the screen open.
     */
    private int type;
    /**
     * Static handle to the live screen, set in init and cleared in onDestroy.
     */
    public static ResetSignAndLoginPwdActivity instance = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_signandlogin_pwd;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        icHeadleft.setImageResource(R.mipmap.ic_back_white);
        text_right.setText("确定");
        instance = this;
        // Falls back to -1 when the extra is missing, which reaches the else branch below and
        // finishes the screen.
        type = getIntent().getIntExtra(ConstantIntent.FROM_USER_CENTRE_KEY, -1);
        tv_forget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        if (type == 0) {
            tvHeadmiddle.setText("签署密码重置");
            edit_pwd.setVisibility(View.VISIBLE);
            tv_forget.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            tvHeadmiddle.setText("登录密码重置");
            edit_pwd.setVisibility(View.VISIBLE);
            tv_forget.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            tvHeadmiddle.setText("设置签署密码");
            edit_pwd.setVisibility(View.GONE);
            tv_forget.setVisibility(View.GONE);
            edit_pwd_new.setHint("输入密码");
            edit_pwd_new_copy.setHint("确认密码");
        } else {
            finish();
        }
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    @OnClick({R.id.layout_return, R.id.text_right,R.id.tv_forget})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_return:
                finish();
                break;
            case R.id.text_right:
                // Declared final so the anonymous dialog listener below can capture them.
                final String pwd = edit_pwd.getText().toString();
                final String pwd_new = edit_pwd_new.getText().toString();
                final String pwd_new_copy = edit_pwd_new_copy.getText().toString();

                // Type 3 only checks that the two new entries match, so two empty entries pass
                // ("".equals("") is true).
                if (type==3) {
                    if (!pwd_new.equals(pwd_new_copy)) {
                        ToastUtil.getInstance().makeShortToast(mActivity, "密码不一致");
                        return;
                    }
                }else {
                    // Types 0 and 1 require an old password; type 1 also compares it locally with
                    // the stored login password before any request is sent.
                    if (TextUtils.isEmpty(pwd)) {
                        ToastUtil.getInstance().makeShortToast(mActivity, "请输入原密码");
                        return;
                    }

                    if (type == 1 && !pwd.equals(SPUtils.getLoginUserPwd())) {
                        ToastUtil.getInstance().makeShortToast(mActivity, "原密码不正确");
                        return;
                    }
                    // Type 1 only: each Verification check that returns true stops here with its
                    // toast; type 0 goes straight to the match check.
                    if (type == 1 && Verification.isPwd(pwd_new)) {
                        ToastUtil.getInstance().makeShortToast(mActivity, "密码至少包含大小写英文字母与数字");
                        return;
                    }
                    if (type == 1 && Verification.isPwdLength(pwd_new)) {
                        ToastUtil.getInstance().makeShortToast(mActivity, "密码长度为8-20位");
                        return;
                    }
                    if (!pwd_new.equals(pwd_new_copy)) {
                        ToastUtil.getInstance().makeShortToast(mActivity, "密码不一致");
                        return;
                    }
                }


                // Nothing is sent until the user confirms; the positive button then picks the
                // request by type.
                ThemeDialogUtils.showDialog(mActivity, "提示", type==3?"确定设置此签署密码":"确定修改密码", new ThemeDialogUtils.ButtonClickListener() {
                    @Override
                    public void positiveButton() {
                        if (type == 0) {
                            updataSignPwd(pwd, pwd_new);
                        } else if (type == 1) {
                            updataLoginPwd(pwd, pwd_new);
                        } else if (type==3){
                            resetSignPwd(pwd_new);
                        }
                    }

                    @Override
                    public void negativeButton() {

                    }
                });
                break;

            case R.id.tv_forget:
                // Passes the current mode on, so the forget screen knows which password is meant.
                startActivity(new Intent(mActivity, ForgetSignAndLoginPwdActivity.class).putExtra(ConstantIntent.FROM_USER_CENTRE_KEY, type));
                break;

            default:
        }
    }

    /**
     * The new password is sent as both newPassword and surePassword, since the two entries were
     * already checked equal in onClick.
     */
    public void updataLoginPwd(String pwd, String newPassword) {
        showDialogProgress(saveStr);
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.signature.user.updateLoginPassword");
        request.map.put("oldPassword", pwd);
        request.map.put("newPassword", newPassword);
        request.map.put("surePassword", newPassword);
        request.map.put("token", SPUtils.getToken());
        new BaseTask<>(mActivity, RServices.get(mActivity).setSingAndLoginPwd(GetSignUtil.getRequestMap(request.map))).handleResponse(new BaseTask.ResponseListener<Object>() {
            @Override
            public void onSuccess(Object bean) {
                dismissDialog();

                // Success ends the session locally: token expiry is set to -1, and the token, user
                // id, stored password and sign-password flag are emptied. The logout flags are
                // also set, so the user must sign in again. This screen itself is not finished.
                SPUtils.setLoginTokenTimes(-1L);
                SPUtils.setIsClearPwdLoginOut(true);
                SPUtils.setIsClearUserLoginOut(false);
                SPUtils.setLoginUserPwd("");
                SPUtils.setUserId("");
                SPUtils.setToken("");
                SPUtils.setHasSignPsd("");
                // The extra tells LoginActivity that it was opened by a logout.
                Intent intent=new Intent(mActivity, LoginActivity.class).putExtra("fromloginout", "fromloginout");
                startActivity(intent);
            }

            @Override
            public void onFail() {
                dismissDialog();
            }
        });
    }

    /**
     * Sends the stored login password as oldPassword, with the user id and token, so no earlier
     * signing password is needed for type 3.
     */
    public void resetSignPwd(String pwd) {
        showDialogProgress(saveStr);
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.signature.user.reSetPassword");
        request.map.put("id", SPUtils.getUserId());
        request.map.put("signPassword", pwd);
        request.map.put("oldPassword", SPUtils.getLoginUserPwd());
        request.map.put("token", SPUtils.getToken());
        new BaseTask<>(mActivity, RServices.get(mActivity).setSingAndLoginPwd(GetSignUtil.getRequestMap(request.map))).handleResponse(new BaseTask.ResponseListener<Object>() {
            @Override
            public void onSuccess(Object bean) {
                // Records locally that a signing password now exists, the same flag that a
                // login-password change resets to "".
                SPUtils.setHasSignPsd("1");

                ToastUtil.getInstance().makeShortToast(mActivity, "签署密码设置成功");
                dismissDialog();
            finish();
            }

            @Override
            public void onFail() {
                dismissDialog();
            }
        });
    }

    /**
     * The field names here (oldpassword, password, repassword) differ from those of the
     * login-password request, although both go through the same service call.
     */
    public void updataSignPwd(String pwd, String newPassword) {
        showDialogProgress(saveStr);
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.signature.user.signPass");
        request.map.put("oldpassword", pwd);
        request.map.put("password", newPassword);
        request.map.put("repassword", newPassword);
        request.map.put("token", SPUtils.getToken());
        new BaseTask<>(mActivity, RServices.get(mActivity).setSingAndLoginPwd(GetSignUtil.getRequestMap(request.map))).handleResponse(new BaseTask.ResponseListener<Object>() {
            @Override
            public void onSuccess(Object bean) {
                ToastUtil.getInstance().makeShortToast(mActivity, "签署密码修改成功");
                dismissDialog();
                finish();
            }

            @Override
            public void onFail() {
                dismissDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the handle only if it still points to this instance, so destroying an older
        // screen does not drop a newer one.
        if (instance == this) {
            instance = null; // 不再留住已销毁的页面
        }
    }
}
