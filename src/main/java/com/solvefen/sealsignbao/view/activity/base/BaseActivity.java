/*
 * Base for the app's activities. It registers each instance with ActivityManager, sends the user
 * to the home screen when the app status reports a forced kill, reports resume and pause to
 * MobclickAgent, and sets up toolbars with an empty title and an optional back button. It owns one
 * progress dialog that is created on first use. On each resume it checks how old the stored token
 * is and, once it is old enough, asks for a new one. If that fails, it logs in again with the
 * stored name and password, or else with the stored name and user id, or else clears the stored
 * login and opens the login screen. A successful re-login then fetches and stores the user info.
 */
package com.solvefen.sealsignbao.view.activity.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.solvefen.base.lib.utils.ActivityManager;
import com.solvefen.base.lib.utils.NetworkStateUtils;
import com.solvefen.base.lib.views.LibActivity;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.LoginBean;
import com.solvefen.sealsignbao.bean.user.LoginUserInfoBean;
import com.solvefen.sealsignbao.constant.AppStatusConstant;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.manager.AppStatusManager;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.HomeActivity;
import com.solvefen.sealsignbao.view.activity.user.LoginActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 全局 BaseActivity
 */
public abstract class BaseActivity<T> extends LibActivity<T> {

    /**
     * Shared default messages for callers of showDialogProgress; they are static and not final, so
     * reassigning one changes it for every activity.
     */
    public static String loadingStr = "数据加载中...";
    public static String saveStr = "数据保存中...";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate; onDestroy passes this same instance to
        // ActivityManager.finish.
        ActivityManager.getManager().addActivity(this);
        super.onCreate(savedInstanceState);
        // Only STATUS_FORCE_KILLED triggers protectApp; any other status lets the activity start
        // normally, and this activity is not finished here either way.
        switch (AppStatusManager.getInstance().getAppStatus()) {
            case AppStatusConstant.STATUS_FORCE_KILLED:
                protectApp();
                break;
            default:
                break;
        }
    }

    /**
     * 应用进程被系统回收后再次进入时，跳转至主页并带上重启标记。
     */
    protected void protectApp() {
        Intent intent = new Intent(this,HomeActivity.class);
        intent.putExtra(AppStatusConstant.KEY_HOME_ACTION, AppStatusConstant.ACTION_RESTART_APP);
        startActivity(intent);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the token age check on every resume, so returning to any activity can start a
        // background token refresh.
        isUpdataToken();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress dialog is dismissed before unregistering, so it is not left showing over a
        // destroyed activity.
        dismissDialog();
        ActivityManager.getManager().finish(this);
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        // Clears the title so the toolbar shows no label; every setSupportActionBarWithBack
        // overload ends up calling this method.
        toolbar.setTitle("");
        getDelegate().setSupportActionBar(toolbar);
    }


    /**
     * The default back icon is ic_back_white and the default listener finishes the activity; each
     * overload fills in whichever of icon or listener is missing and ends in the four-argument
     * version.
     */
    public void setSupportActionBarWithBack(Toolbar toolbar) {
        setSupportActionBarWithBack(toolbar, R.drawable.ic_back_white);
    }

    public void setSupportActionBarWithBack(Toolbar toolbar, View.OnClickListener listener) {
        setSupportActionBarWithBack(toolbar, R.drawable.ic_back_white, listener);
    }

    public void setSupportActionBarWithBack(Toolbar toolbar, int backIconId) {
        setSupportActionBarWithBack(toolbar, backIconId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setSupportActionBarWithBack(Toolbar toolbar, int backIconId, View.OnClickListener listener) {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(backIconId);
        toolbar.setNavigationOnClickListener(listener);
    }


    /**
     * One dialog per activity. It stays null until the first showDialogProgress call and is reused
     * after that.
     */
    private ProgressDialog dialog;


    @Override
    public void showLoadDataEnd() {

    }

    @Override
    public void dismissDialog() {
        // Does nothing when no dialog was ever created or when it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showDialogProgress(String msg) {
        showDialogProgress(msg, null);
    }

    @Override
    public void showDialogProgress(String msg, DialogInterface.OnCancelListener onCancelListener) {
        try {
            // The cancel listener is attached only when the dialog is first built; a listener
            // passed on any later call is ignored, and the first one stays.
            if (dialog == null) {
                dialog = new ProgressDialog(this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnCancelListener(onCancelListener);
            }
            // A null or empty message keeps the previous text, so a dialog first shown with "正在登录"
            // still shows it when shown again with null.
            if (!TextUtils.isEmpty(msg)) {
                dialog.setMessage(msg);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    // Refreshes the token once it is older than 7 hours, when the device is online
    private void isUpdataToken() {
        SPUtils.setUpdateTokenDialog(true);
        // The stored time is in milliseconds, so both sides are reduced to seconds. After a forced
        // logout the stored value is -1, which becomes 0 here and fails the > 10000 check, so no
        // refresh is tried until a login stores a new time.
        long loginTokenTimes = SPUtils.getLoginTokenTimes() / 1000;
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        // Elapsed hours use integer division: 28740 s (7h59m) gives 7 and no refresh, while 28800
        // s gives 8 and a refresh. A stored token and a live connection are also required.
        if (loginTokenTimes > 10000 && (currentTimeMillis - loginTokenTimes) / (60 * 60) > 7
                && !TextUtils.isEmpty(SPUtils.getToken()) && NetworkStateUtils.getInstance(this).isConnection()) {
            getUpdataToken();
        }
    }

    private void getUpdataToken() {
        // No progress dialog is shown for this refresh; the request map is signed by
        // GetSignUtil.getRequestMap before it is sent.
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.signature.user.updateToken");
        request.map.put("token", SPUtils.getToken());
        BaseTask task = new BaseTask<>(mActivity, RServices.get(mActivity).getCodeLogin(GetSignUtil
                .getRequestMap(request.map)));
        task.handleErroResponse(new BaseTask.ResponseErroListener<LoginBean>() {

            @Override
            public void onSuccess(LoginBean data) {
                // Restarts the age clock in milliseconds, the same unit that isUpdataToken divides
                // by 1000.
                SPUtils.setLoginTokenTimes(System.currentTimeMillis());
                SPUtils.setToken(data.getToken());
            }

            @Override
            public void onFail(String emsg) {
                // Fallback order is stored name and password first, then stored name and user id,
                // then a forced logout.
                if (!TextUtils.isEmpty(SPUtils.getLoginUserName()) && !TextUtils.isEmpty(SPUtils.getLoginUserPwd())) {
                    Login(SPUtils.getLoginUserName(), SPUtils.getLoginUserPwd());
                } else if (!TextUtils.isEmpty(SPUtils.getLoginUserName()) && !TextUtils.isEmpty(SPUtils.getUserId())) {
                    LoginByUserID();
                } else {
                    // The -1 time stops later token checks. Password, user id, token and
                    // sign-password flag are cleared before the login screen opens with the
                    // TOKEN_OLD marker.
                    SPUtils.setLoginTokenTimes(-1);
                    SPUtils.setIsClearPwdLoginOut(true);
                    SPUtils.setIsClearUserLoginOut(false);
                    SPUtils.setLoginUserPwd("");
                    SPUtils.setUserId("");
                    SPUtils.setToken("");
                    SPUtils.setHasSignPsd("");
                    // A negative request code means no result comes back, so this acts as a plain
                    // start of LoginActivity.
                    startActivityForResult(new Intent(mActivity, LoginActivity.class).putExtra
                                    (ConstantIntent.TOKEN_OLD_KEY, ConstantIntent.TOKEN_OLD_CODE),
                            -1);

                }
            }
        });
    }

    private void Login(String loginNum, String password) {
        // The dialog stays up until getUserInfo's callbacks dismiss it, or until onFail below
        // dismisses it.
        showDialogProgress("正在登录");
        String userType = "0";

        RequestBean request = new RequestBean("1.0.0");
        request.setMethod("com.shuige.signature.user.login");
        // The same userType value "0" goes into both the signature and the request parameters.
        String sign = GetSignUtil.getLoginSign(loginNum, request.getMethod(), request.getOpenid(), password,
                request.getTimestamp(), userType, request.getV());
        BaseTask task = new BaseTask<>(mActivity, RServices.get(mActivity).login(request.getMethod(), request
                .getV(), request.getTimestamp(), request.getOpenid(), loginNum, password, request.getSecret(),
                sign, userType));
        task.handleErroResponse(new BaseTask.ResponseErroListener<LoginBean>() {
            @Override
            public void onSuccess(LoginBean data) {
                SPUtils.setLoginTokenTimes(System.currentTimeMillis());
                SPUtils.setToken(data.getToken());
                SPUtils.setIsClearUserLoginOut(false);
                SPUtils.setIsClearPwdLoginOut(false);
                // Saving the name and password keeps the first fallback available the next time a
                // refresh fails.
                SPUtils.setLoginUserName(loginNum);
                SPUtils.setLoginUserPwd(password);
                getUserInfo();
            }

            @Override
            public void onFail(String emsg) {
                dismissDialog();
                // Same forced-logout reset as the last branch of getUpdataToken's onFail.
                SPUtils.setLoginTokenTimes(-1);
                SPUtils.setIsClearPwdLoginOut(true);
                SPUtils.setIsClearUserLoginOut(false);
                SPUtils.setLoginUserPwd("");
                SPUtils.setUserId("");
                SPUtils.setToken("");
                SPUtils.setHasSignPsd("");
                startActivityForResult(new Intent(mActivity, LoginActivity.class).putExtra
                        (ConstantIntent.TOKEN_OLD_KEY, ConstantIntent.TOKEN_OLD_CODE), -1);

            }
        });
    }

    private void LoginByUserID() {
        showDialogProgress("正在登录");

        // Uses version "1.0.7" and the stored userId; the method name is set on the bean and also
        // put into the signed map.
        RequestBean request = new RequestBean("1.0.7");
        request.setMethod("com.shuige.signature.user.immunity");
        request.map.put("method", "com.shuige.signature.user.immunity");
        request.map.put("userType", "0");
        request.map.put("userId", SPUtils.getUserId());

        BaseTask task = new BaseTask<>(mActivity, RServices.get(mActivity).loginByUserID(GetSignUtil
                .getRequestMap(request.map)));
        task.handleErroResponse(new BaseTask.ResponseErroListener<LoginBean>() {
            @Override
            public void onSuccess(LoginBean data) {
                // Unlike Login, this leaves the stored name and password as they were.
                SPUtils.setLoginTokenTimes(System.currentTimeMillis());
                SPUtils.setToken(data.getToken());
                SPUtils.setIsClearUserLoginOut(false);
                SPUtils.setIsClearPwdLoginOut(false);
                getUserInfo();
            }

            @Override
            public void onFail(String emsg) {
                dismissDialog();
                SPUtils.setLoginTokenTimes(-1);
                SPUtils.setIsClearPwdLoginOut(true);
                SPUtils.setIsClearUserLoginOut(false);
                SPUtils.setLoginUserPwd("");
                SPUtils.setUserId("");
                SPUtils.setToken("");
                SPUtils.setHasSignPsd("");
                startActivityForResult(new Intent(mActivity, LoginActivity.class).putExtra
                        (ConstantIntent.TOKEN_OLD_KEY, ConstantIntent.TOKEN_OLD_CODE), -1);

            }
        });
    }

    private void getUserInfo() {
        // Reads the token the login callbacks just saved, so it has to run after SPUtils.setToken.
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.signature.user.getUserByToken");
        request.map.put("token", SPUtils.getToken());
        BaseTask task = new BaseTask<>(mActivity, RServices.get(mActivity).getLoginUserInfo(GetSignUtil
                .getRequestMap(request.map)));
        task.handleResponse(new BaseTask.ResponseListener<LoginUserInfoBean>() {
            @Override
            public void onSuccess(LoginUserInfoBean loginBean) {
                // Stores the user info object and then closes the login dialog; onFail only closes
                // the dialog and keeps the new token.
                SPUtils.saveObject(mActivity, loginBean);
                dismissDialog();
            }

            @Override
            public void onFail() {
                dismissDialog();
            }
        });

    }
}
