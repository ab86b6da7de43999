/*
 * Exercises the password login screen against the in-process Gateway, which setUp seeds with one
 * account. typeAndLogIn builds a fresh LoginActivity each time, types both fields, clicks the
 * login button and idles the main looper. Tests then check the next started screen, toasts, the
 * login dialog and what SPUtils stored.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.bean.user.LoginUserInfoBean;
import com.solvefen.sealsignbao.gateway.Gateway;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Gateway gateway;

    @Before
    public void setUp() {
        gateway = Screens.gateway();
        // The only account the gateway knows, so any other name or password is refused.
        gateway.addUser("13800138000", "Abcdef12");
    }

    private LoginActivity typeAndLogIn(String name, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_login_name)).setText(name);
        ((EditText) activity.findViewById(R.id.edit_login_pwd)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void passwordLogsInAndOpensHome() throws Exception {
        final LoginActivity activity = typeAndLogIn("13800138000", "Abcdef12");
        Intent next = Screens.nextStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Once home has started, the login screen finishes.
        assertTrue(activity.isFinishing());
        // The session is kept in preferences: the gateway's user id, the typed password and a
        // cleared logged-out flag.
        assertEquals(gateway.user("13800138000").userId, SPUtils.getUserId());
        assertEquals("Abcdef12", SPUtils.getLoginUserPwd());
        assertFalse(SPUtils.getIsClearUserLoginOut());
        LoginUserInfoBean saved = (LoginUserInfoBean) SPUtils.readObject(RuntimeEnvironment.getApplication());
        assertEquals("13800138000", saved.getMobile());
    }

    @Test
    public void wrongPasswordShowsTheGatewayMessageAndSavesNothing() throws Exception {
        typeAndLogIn("13800138000", "Wrong1234");
        // The gateway's refusal arrives asynchronously, so the toast is polled for instead of read
        // once.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // An empty token means no session was stored.
        assertEquals("", SPUtils.getToken());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkTheLoginDialogCloses() throws Exception {
        // The offline switch is reset in finally, so a failure here cannot leave later tests
        // without a network.
        SessionTest.offline(true);
        try {
            typeAndLogIn("13800138000", "Abcdef12");
        } finally {
            SessionTest.offline(false);
        }
        assertEquals("无网络连接，请检查网络设置！", ShadowToast.getTextOfLatestToast());
        // The progress dialog shown for the login request is closed again after the network check
        // fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", SPUtils.getToken());
    }

    @Test
    public void emptyFieldsAreRefused() {
        // The empty name is reported first; the password is not the reason for this toast.
        typeAndLogIn("", "x");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        typeAndLogIn("13800138000", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
    }
}
