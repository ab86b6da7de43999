/*
 * Splash screen that marks the app status as normal, then asks for phone-state, location and
 * storage permissions. When all are granted, it waits one second and opens one of three screens
 * based on stored logout flags, then closes itself. If any permission is refused, it shows a toast
 * and finishes without navigating.
 */
package com.solvefen.sealsignbao.view.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.constant.AppStatusConstant;
import com.solvefen.sealsignbao.manager.AppStatusManager;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.utils.ToastUtil;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.view.activity.user.HomeLoginActivity;
import com.solvefen.sealsignbao.view.activity.user.LoginActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 闪屏页面
 */

public class SplashActivity extends BaseActivity {
    @BindView(R.id.iv_bg)
    ImageView iv_bg;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The app status is set before anything else, while the permission request runs afterwards
        // and asynchronously.
        AppStatusManager.getInstance().setAppStatus(AppStatusConstant.STATUS_NORMAL);
        initPermission();
    }

    private void initPermission() {
        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity or Fragment instance
        rxPermissions
                .request(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // With several permissions, RxPermissions.request emits a single Boolean
                        // that is true only if every one was granted.
                        if (aBoolean) {
                            intentStar();
                        } else {
                            // 拒绝权限请求
                            ToastUtil.getInstance().makeShortToast(mActivity, "程序没有被授权无法运行.");
                            finish();
                        }
                    }
                });
    }

    private void intentStar() {
        final Timer timer = new Timer();
        // The user-clear flag is checked first, so if both flags are set the home login screen
        // wins. With neither flag set, HomeActivity opens.
        if (SPUtils.getIsClearUserLoginOut()) {
            // The task runs on the Timer's own thread after 1000 ms. It starts the next screen,
            // finishes the splash, then cancels the timer so the thread ends.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    startActivity(new Intent(mActivity, HomeLoginActivity.class));
                    finish();
                    timer.cancel();
                }
            }, 1000);
        } else if (SPUtils.getIsClearPwdLoginOut()) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                    finish();
                    timer.cancel();
                }
            }, 1000);
        } else {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    startActivity(new Intent(mActivity, HomeActivity.class));
                    finish();
                    timer.cancel();
                }
            }, 1000);
        }
    }

    @Override
    public View getReplaceView() {
        // The splash screen supplies no replaceable content view, unlike the list screens, which
        // return their refresh layout.
        return null;
    }
}
