/*
 * Wraps one Retrofit call whose body is a BaseEntity<T> and turns its outcome into listener
 * callbacks. handleResponse and handleErroResponse both check connectivity first, then enqueue the
 * call and treat a business code of "0" or "OK" as success, handing getData() to the listener.
 * Code "G000407" fails the listener and then, behind a one-shot SPUtils flag, either re-logs in
 * with the saved name and password through Login or wipes the stored session and opens
 * LoginActivity. Login runs its own BaseTask and, on success, stores the new token before
 * getUserInfo reads it. A Retrofit Call can be enqueued only once, so each task handles a single
 * response.
 */
package com.solvefen.sealsignbao.http;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.solvefen.base.lib.utils.NetworkStateUtils;
import com.solvefen.sealsignbao.bean.LoginBean;
import com.solvefen.sealsignbao.bean.user.LoginUserInfoBean;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.utils.ToastUtil;
import com.solvefen.sealsignbao.view.activity.user.LoginActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseTask<T> {
    private Context mContext;
    //返回的结果码
    private final String SUCCESS = "0";
    private final String TAG = "response";
    private final String OK = "OK";
    private Call<BaseEntity<T>> mCall;

    /**
     * The call is taken raw; its body type must really be BaseEntity<T> or the callbacks get the
     * wrong data type.
     */
    public BaseTask(Context context, Call call) {
        mCall = call;
        mContext = context;
    }

    public void handleResponse(final ResponseListener listener) {
        // With no connection the call is never enqueued: the toast shows and onFail runs at once
        // on the caller's thread.
        if (!NetworkStateUtils.getInstance(mContext).isConnection()) {
            ToastUtil.getInstance().makeShortToast(mContext,"无网络连接，请检查网络设置！");
            listener.onFail();
        } else {
            mCall.enqueue(new Callback<BaseEntity<T>>() {
                @Override
                public void onResponse(Call<BaseEntity<T>> call, Response<BaseEntity<T>> response) {
                    // An HTTP 2xx status is required first; the business code inside the body is
                    // checked only after that.
                    if (response.isSuccessful()&&response.errorBody()==null) {
                        if (!(response.body().getCode().equals("0") || response.body().getCode().equals("OK"))) {
                            // 登录失效：有保存的账号密码则自动重新登录，否则跳转登录页
                            if ("G000407".equals(response.body().getCode())) {
                                // The caller is failed before any re-login starts, so it never
                                // waits on the login round trip.
                                listener.onFail();
                                // The flag is cleared before anything else, so further expired
                                // responses skip this block until something sets it true again.
                                if (SPUtils.getUpdateTokenDialog()) {
                                    SPUtils.setUpdateTokenDialog(false);
                                    if (TextUtils.isEmpty(SPUtils.getLoginUserName())
                                            || TextUtils.isEmpty(SPUtils.getLoginUserPwd())) {
                                        // Missing saved credentials: the same session wipe as
                                        // Login's onFail, with -1 marking that no token time is
                                        // stored.
                                        SPUtils.setLoginTokenTimes(-1);
                                        SPUtils.setIsClearPwdLoginOut(true);
                                        SPUtils.setIsClearUserLoginOut(false);
                                        SPUtils.setLoginUserPwd("");
                                        SPUtils.setUserId("");
                                        SPUtils.setToken("");
                                        SPUtils.setHasSignPsd("");
                                        mContext.startActivity(new Intent(mContext, LoginActivity.class).putExtra(ConstantIntent.TOKEN_OLD_KEY, ConstantIntent.TOKEN_OLD_CODE));
                                    } else {
                                        Login(SPUtils.getLoginUserName(), SPUtils.getLoginUserPwd());
                                    }
                                }
                            } else {
                                // Any other business code shows the server's message and fails the
                                // caller.
                                Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                listener.onFail();
                            }
                        } else {
                            //response.body(); -->返回的结果
                            listener.onSuccess(response.body().getData());
                        }
                    }else{
                        // Non-2xx responses fail without a message.
                        listener.onFail();
                    }
                }

                @Override
                public void onFailure(Call<BaseEntity<T>> call, Throwable t) {
                    // Transport errors and failures to convert the body land here.
                    listener.onFail();
                }
            });
        }
    }

    public interface ResponseListener<T> {
        void onSuccess(T resultBean);

        void onFail();
    }

    /**
     * Same flow as handleResponse, except every failure passes a message string, including the
     * server's message for an expired login.
     */
    public void handleErroResponse(final ResponseErroListener listener) {
        if (!NetworkStateUtils.getInstance(mContext).isConnection()) {
            ToastUtil.getInstance().makeShortToast(mContext,"无网络连接，请检查网络设置！");
            listener.onFail("无网络连接，请检查网络设置！");
        } else {
            mCall.enqueue(new Callback<BaseEntity<T>>() {
                @Override
                public void onResponse(Call<BaseEntity<T>> call, Response<BaseEntity<T>> response) {
                    if (response.isSuccessful() && response.errorBody() == null) {
                        if (!(response.body().getCode().equals("0") || response.body().getCode().equals("OK"))) {
                            // 登录失效：有保存的账号密码则自动重新登录，否则跳转登录页
                            if ("G000407".equals(response.body().getCode())) {
                                listener.onFail(response.body().getMsg());
                                if (SPUtils.getUpdateTokenDialog()) {
                                    SPUtils.setUpdateTokenDialog(false);
                                    if (TextUtils.isEmpty(SPUtils.getLoginUserName())
                                            || TextUtils.isEmpty(SPUtils.getLoginUserPwd())) {
                                        SPUtils.setLoginTokenTimes(-1);
                                        SPUtils.setIsClearPwdLoginOut(true);
                                        SPUtils.setIsClearUserLoginOut(false);
                                        SPUtils.setLoginUserPwd("");
                                        SPUtils.setUserId("");
                                        SPUtils.setToken("");
                                        SPUtils.setHasSignPsd("");
                                        mContext.startActivity(new Intent(mContext, LoginActivity.class).putExtra(ConstantIntent.TOKEN_OLD_KEY, ConstantIntent.TOKEN_OLD_CODE));
                                    } else {
                                        Login(SPUtils.getLoginUserName(), SPUtils.getLoginUserPwd());
                                    }
                                }
                            } else {
                                listener.onFail(response.body().getMsg());
                            }
                        } else {
                            //response.body(); -->返回的结果
                            listener.onSuccess(response.body().getData());
                        }
                    } else {
                        // A non-2xx response normally has its payload in errorBody, so the generic
                        // "系统异常" text is the usual result here.
                        listener.onFail(response.body() != null ? response.body().getMsg() : "系统异常");
                    }
                }

                @Override
                public void onFailure(Call<BaseEntity<T>> call, Throwable t) {
                    listener.onFail("系统异常");
                }
            });
        }
    }

    public interface ResponseErroListener<T> {
        void onSuccess(T resultBean);

        void onFail(String msg);
    }


    /**
     * Builds a login request with version "1.0.0" and login type "0", signs it with the same
     * fields the call sends, and runs it through a nested BaseTask.
     */
    public void Login(final String loginNum, final String password) {
        final String loginType = "0";
        RequestBean request = new RequestBean("1.0.0");
        request.setMethod("com.shuige.signature.user.login");
        String sign = GetSignUtil.getLoginSign(loginNum, request.getMethod(), request.getOpenid(), password, request.getTimestamp(), loginType, request.getV());

        BaseTask task = new BaseTask<>(mContext,
                RServices.get(mContext).login(request.getMethod(), request.getV(), request.getTimestamp(), request.getOpenid(), loginNum, password, request.getSecret(), sign, loginType));
        task.handleResponse(new ResponseListener<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                // The current time in milliseconds replaces the -1 marker, recording when this
                // token was issued.
                long times = System.currentTimeMillis();
                SPUtils.setLoginTokenTimes(times);
                SPUtils.setUserId(loginBean.getUserId());
                SPUtils.setToken(loginBean.getToken());
                SPUtils.setIsClearUserLoginOut(false);
                SPUtils.setIsClearPwdLoginOut(false);
                SPUtils.setLoginUserName(loginNum);
                SPUtils.setLoginUserPwd(password);
                // Runs last because getUserInfo reads the token just saved by setToken.
                getUserInfo();
            }

            @Override
            public void onFail() {
                // Any login failure, including no network, clears the stored session and opens the
                // login screen with the expired-token extra.
                SPUtils.setLoginTokenTimes(-1);
                SPUtils.setIsClearPwdLoginOut(true);
                SPUtils.setIsClearUserLoginOut(false);
                SPUtils.setLoginUserPwd("");
                SPUtils.setUserId("");
                SPUtils.setToken("");
                SPUtils.setHasSignPsd("");
                mContext.startActivity(new Intent(mContext, LoginActivity.class).putExtra(ConstantIntent.TOKEN_OLD_KEY, ConstantIntent.TOKEN_OLD_CODE));
            }
        });
    }

    /**
     * Fetches the profile for the stored token and saves the returned object; a failure is ignored
     * and leaves the previously saved object as it was.
     */
    private void getUserInfo() {
        RequestBean requestInfo = new RequestBean("1.0.0", true);
        requestInfo.map.put("method", "com.shuige.signature.user.getUserByToken");
        requestInfo.map.put("token", SPUtils.getToken());
        BaseTask taskInfo = new BaseTask<>(mContext,
                RServices.get(mContext).getLoginUserInfo(GetSignUtil.getRequestMap(requestInfo.map)));
        taskInfo.handleResponse(new ResponseListener<LoginUserInfoBean>() {
            @Override
            public void onSuccess(LoginUserInfoBean resultBean) {
                SPUtils.saveObject(mContext, resultBean);
            }

            @Override
            public void onFail() {
            }
        });
    }
}
