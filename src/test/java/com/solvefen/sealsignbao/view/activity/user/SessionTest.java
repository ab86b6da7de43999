/*
 * Robolectric tests of logging in by SMS code, renewing an expired token and logging out, all
 * against the test gateway. offline resets the NetworkStateUtils singleton and can cut the active
 * network. askCode requests a code from LoginForCodeActivity, and awaitDialog waits for a dialog
 * that has the neadpay button. reopenWithExpiredToken plants a token stamped eight hours back and
 * opens HomeLoginActivity. askUser sends a getUserByToken request through BaseTask, as the screens
 * do, and waits for either callback. Results are read from SPUtils and from the intents returned
 * by Screens.nextStarted.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.solvefen.base.lib.utils.NetworkStateUtils;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.bean.user.LoginUserInfoBean;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.gateway.Gateway;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.HomeActivity;
import com.tuo.customview.VerificationCodeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in with an SMS code, staying logged in, logging out. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * The gateway does not know this number until a test adds it with addUser or Screens.loggedIn,
     * which is what unregisteredNumberIsSentToRegister relies on.
     */
    private static final String PHONE = "13700137000";
    private Gateway gateway;

    @Before
    public void setUp() {
        gateway = Screens.gateway();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes this test's device off the network (true) or lets the next test's device be seen again (false). */
    static void offline(boolean off) throws Exception {
        // The field is static, so set(null, null) below ignores the receiver and clears the stored
        // instance.
        Field instance = NetworkStateUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // the singleton keeps the first application it was given
        if (off) {
            Context app = RuntimeEnvironment.getApplication();
            // With null active network info, the shadowed ConnectivityManager reports no
            // connection to the next lookup.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
    }

    private static void askCode(String phone) {
        // Built without an intent, so the screen opens in its plain login mode.
        LoginForCodeActivity activity = Robolectric.buildActivity(LoginForCodeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_login_name)).setText(phone);
        activity.findViewById(R.id.btn_next).performClick();
        idle();
        // Advances the paused clock by two seconds, so tasks the screen posts with a delay also
        // run; idle() alone only runs tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static Dialog awaitDialog() throws Exception {
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Only a showing dialog that carries the neadpay button counts; a different dialog
                // keeps the wait going.
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.neadpay) != null;
            }
        });
        // Returns the dialog the condition accepted, provided no newer dialog was shown in
        // between.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void smsCodeLogsIn() throws Exception {
        gateway.addUser(PHONE, "Abcdef12");
        askCode(PHONE);
        Intent toCode = Screens.nextStarted();
        // The code request itself moves on to VerificationCodeActivity and tells it the code is
        // for a login.
        assertEquals(ConstantIntent.LOGIN_FROM_CODE, toCode.getStringExtra(ConstantIntent.FROM_CODE_KEY));
        VerificationCodeActivity code = Robolectric.buildActivity(VerificationCodeActivity.class, toCode).setup().get();
        ((VerificationCodeView) code.findViewById(R.id.edit_code)).getEditText().setText(gateway.codeFor(PHONE));
        assertEquals(HomeActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertEquals(gateway.user(PHONE).userId, SPUtils.getUserId());
        assertTrue(SPUtils.getIsClearPwdLoginOut());
        assertFalse(SPUtils.getIsClearUserLoginOut());
    }

    @Test
    public void unregisteredNumberIsSentToRegister() throws Exception {
        askCode(PHONE);
        // With no account for PHONE, the screen offers registration in a dialog, and neadpay
        // accepts it.
        awaitDialog().findViewById(R.id.neadpay).performClick();
        assertEquals(RegisterHomeActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void tokenOlderThanSevenHoursIsRenewed() throws Exception {
        Screens.loggedIn(gateway, PHONE, "Abcdef12");
        reopenWithExpiredToken();
        assertEquals(PHONE, askUser().getMobile());
    }

    @Test
    public void expiredTokenOfAnSmsCodeLoginIsRenewedByUserId() throws Exception {
        Screens.loggedIn(gateway, PHONE, "Abcdef12");
        SPUtils.setLoginUserPwd(""); // a login by SMS code keeps no password
        reopenWithExpiredToken();
        assertEquals(PHONE, askUser().getMobile());
    }

    @Test
    public void validTokenOlderThanSevenHoursIsRenewedWithItsTime() throws Exception {
        Screens.loggedIn(gateway, PHONE, "Abcdef12");
        // 8 * 3600 * 1000 = 28,800,000 ms, eight hours back, one hour past the seven-hour age
        // these tests name; the L keeps the product a long.
        final long old = System.currentTimeMillis() - 8 * 3600 * 1000L;
        // The token itself stays valid and only its time is aged, so the wait ends when the
        // renewal writes a later time.
        SPUtils.setLoginTokenTimes(old);
        Robolectric.buildActivity(HomeLoginActivity.class).setup();
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SPUtils.getLoginTokenTimes() > old;
            }
        });
        assertEquals(PHONE, askUser().getMobile());
    }

    @Test
    public void renewalThatCannotFetchTheUserClosesItsDialog() throws Exception {
        Screens.loggedIn(gateway, PHONE, "Abcdef12");
        SPUtils.setToken("expired");
        SPUtils.setLoginTokenTimes(System.currentTimeMillis() - 8 * 3600 * 1000L);
        Robolectric.buildActivity(HomeLoginActivity.class).create().start().resume(); // setup() would let every answer in
        // one answer at a time, up to the renewal's refusal, which logs in again with the saved password
        for (int i = 0; i < 200 && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(25);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // 正在登录
        try {
            offline(true); // the network goes before the login's answer comes: the user's data cannot be fetched
            Screens.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !ShadowDialog.getLatestDialog().isShowing();
                }
            });
        } finally {
            // In finally, so the network is restored even when the wait fails.
            offline(false);
        }
        // The token was replaced before the network went, even though fetching the user failed.
        assertFalse("expired".equals(SPUtils.getToken()));
    }

    /** Opens the app with a saved token older than seven hours and waits until it holds a new one. */
    private static void reopenWithExpiredToken() throws Exception {
        SPUtils.setToken("expired");
        // The stored time is eight hours old, which makes opening the app start a renewal.
        SPUtils.setLoginTokenTimes(System.currentTimeMillis() - 8 * 3600 * 1000L);
        Robolectric.buildActivity(HomeLoginActivity.class).setup();
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The non-empty check keeps a cleared token from counting as renewed.
                return !"expired".equals(SPUtils.getToken()) && !SPUtils.getToken().isEmpty();
            }
        });
    }

    /** Asks the gateway for the user of the saved token, as the screens do; null when refused. */
    private LoginUserInfoBean askUser() throws Exception {
        return askUser(Robolectric.buildActivity(HomeLoginActivity.class).setup().get());
    }

    /** The same from a screen already open. */
    private LoginUserInfoBean askUser(Activity activity) throws Exception {
        // One-element arrays let the anonymous listener hand back results, because captured locals
        // must be final.
        final LoginUserInfoBean[] user = new LoginUserInfoBean[1];
        final boolean[] done = new boolean[1];
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.signature.user.getUserByToken");
        // The request carries the saved token as it is at this moment, so an expired token gets a
        // refusal.
        request.map.put("token", SPUtils.getToken());
        new BaseTask<LoginUserInfoBean>(activity, RServices.get(activity).getLoginUserInfo(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<LoginUserInfoBean>() {
                    @Override
                    public void onSuccess(LoginUserInfoBean resultBean) {
                        user[0] = resultBean;
                        done[0] = true;
                    }

                    @Override
                    public void onFail() {
                        done[0] = true;
                    }
                });
        // Waits for either callback; onFail leaves user[0] null, which is why a refusal returns
        // null.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        return user[0];
    }

    @Test
    public void expiredTokenLogsInAgainWithTheSavedPassword() throws Exception {
        Screens.loggedIn(gateway, PHONE, "Abcdef12");
        SPUtils.setToken("expired");
        SPUtils.setUpdateTokenDialog(true);
        // The first request is refused for the expired token; the screens then log in again with
        // the saved password, which the wait below sees as a new token.
        askUser();
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"expired".equals(SPUtils.getToken());
            }
        });
        assertEquals(PHONE, askUser().getMobile());
    }

    @Test
    public void expiredTokenWithoutPasswordAsksForLogin() throws Exception {
        Screens.loggedIn(gateway, PHONE, "Abcdef12");
        // With no saved password the renewal cannot log in again, so the user is sent to
        // LoginActivity with TOKEN_OLD_CODE.
        SPUtils.setLoginUserPwd("");
        SPUtils.setToken("expired");
        SPUtils.setUpdateTokenDialog(true);
        Activity home = Robolectric.buildActivity(HomeLoginActivity.class).setup().get();
        askUser(home);
        Intent next = Screens.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ConstantIntent.TOKEN_OLD_CODE, next.getStringExtra(ConstantIntent.TOKEN_OLD_KEY));
        assertTrue(SPUtils.getIsClearPwdLoginOut());
        assertNull(askUser(home)); // a second request of the same screen is answered too
    }

    @Test
    public void expiredTokenWithAPasswordChangedElsewhereAsksForLogin() throws Exception {
        Screens.loggedIn(gateway, PHONE, "Abcdef12");
        // The saved password differs from the gateway's Abcdef12, so the re-login is refused and
        // the saved password is cleared.
        SPUtils.setLoginUserPwd("Oldpass12");
        SPUtils.setToken("expired");
        askUser();
        Intent next = Screens.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ConstantIntent.TOKEN_OLD_CODE, next.getStringExtra(ConstantIntent.TOKEN_OLD_KEY));
        assertEquals("", SPUtils.getLoginUserPwd());
    }

    @Test
    public void logOutKeepsTheNameAndAsksForLogin() throws Exception {
        Screens.loggedIn(gateway, PHONE, "Abcdef12");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_login).performClick();
        // unneadpay logs out but keeps the user name; neadpay, in the next test, also clears the
        // name and closes the settings screen.
        awaitDialog().findViewById(R.id.unneadpay).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("fromloginout", next.getStringExtra("fromloginout"));
        assertEquals("", SPUtils.getToken());
        assertEquals(PHONE, SPUtils.getLoginUserName());
        assertTrue(SPUtils.getIsClearPwdLoginOut());
        assertFalse(SPUtils.getIsClearUserLoginOut());
    }

    @Test
    public void logOutAndCloseClearsTheUser() throws Exception {
        Screens.loggedIn(gateway, PHONE, "Abcdef12");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_login).performClick();
        awaitDialog().findViewById(R.id.neadpay).performClick();
        // Runs the work posted by the tap before isFinishing and the saved values are checked.
        idle();
        assertTrue(settings.isFinishing());
        assertEquals("", SPUtils.getLoginUserName());
        assertTrue(SPUtils.getIsClearUserLoginOut());
    }
}
