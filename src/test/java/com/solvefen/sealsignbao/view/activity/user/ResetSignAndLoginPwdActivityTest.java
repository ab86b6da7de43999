/*
 * Robolectric tests drive the password screen against the test gateway from Screens, in three
 * modes picked by an int extra: 1 changes the login password, 0 changes the signing password, and
 * 3 sets a first signing password. open builds the screen with that extra. submit fills the three
 * fields, taps the title button and returns the latest toast. confirm taps the go-ahead button of
 * the latest dialog. waitForToast polls for answers that arrive later from the gateway. Each test
 * checks the toast, the password fields of the gateway's user record and the values saved in
 * SPUtils.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.gateway.Gateway;
import com.solvefen.sealsignbao.utils.SPUtils;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResetSignAndLoginPwdActivityTest {

    private Gateway gateway;
    private Gateway.User user;

    @Before
    public void setUp() {
        // user is the gateway's record for the logged-in account, so a change the screen sends
        // shows up in user.password or user.signPassword.
        gateway = Screens.gateway();
        user = Screens.loggedIn(gateway, "13800138000", "Abcdef12");
    }

    private ResetSignAndLoginPwdActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetSignAndLoginPwdActivity.class)
                .putExtra(ConstantIntent.FROM_USER_CENTRE_KEY, type);
        // setup() runs create, start and resume, so the views exist before submit writes into
        // them.
        return Robolectric.buildActivity(ResetSignAndLoginPwdActivity.class, intent).setup().get();
    }

    /** Types the old and the two new passwords and taps 确定; returns the toast shown, if any. */
    static String submit(ResetSignAndLoginPwdActivity activity, String old, String pwd, String again) {
        // Resetting first makes the result belong to this tap only: it is null when the tap raised
        // no toast, instead of an earlier test's text.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.edit_pwd)).setText(old);
        ((EditText) activity.findViewById(R.id.edit_pwd_new)).setText(pwd);
        ((EditText) activity.findViewById(R.id.edit_pwd_new_copy)).setText(again);
        activity.findViewById(R.id.text_right).performClick();
        // Runs the work the click posted on the main looper, so a toast or dialog it raised is
        // already shown when read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static void confirm() {
        // Throws NullPointerException when no dialog has been shown, because getLatestDialog then
        // returns null.
        ShadowDialog.getLatestDialog().findViewById(R.id.neadpay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitForToast(final String text) throws Exception {
        // Needed for answers that come from the gateway after confirm; local validation toasts are
        // already returned by submit itself.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void changingTheLoginPasswordRequiresANewLogin() throws Exception {
        // The old password matches the one from setUp, and the new one meets every rule checked in
        // loginPasswordRules.
        submit(open(1), "Abcdef12", "Newpass99", "Newpass99");
        confirm();
        Intent next = Screens.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("fromloginout", next.getStringExtra("fromloginout"));
        assertEquals("Newpass99", user.password);
        // Both the token and the saved password are emptied, so the next start cannot log in
        // silently with the old password.
        assertEquals("", SPUtils.getToken());
        assertEquals("", SPUtils.getLoginUserPwd());
    }

    @Test
    public void loginPasswordRules() {
        ResetSignAndLoginPwdActivity activity = open(1);
        // Each call breaks one rule while passing the earlier ones, so the toasts show the order
        // of the checks: for example "newpass99" has no capital letter, and "Newp9" is 5
        // characters, under 8.
        assertEquals("请输入原密码", submit(activity, "", "Newpass99", "Newpass99"));
        // In this mode a wrong old password is caught locally: submit returns the toast with no
        // confirm step, unlike the signing mode below.
        assertEquals("原密码不正确", submit(activity, "Abcdef13", "Newpass99", "Newpass99"));
        assertEquals("密码至少包含大小写英文字母与数字", submit(activity, "Abcdef12", "newpass99", "newpass99"));
        assertEquals("密码长度为8-20位", submit(activity, "Abcdef12", "Newp9", "Newp9"));
        assertEquals("密码不一致", submit(activity, "Abcdef12", "Newpass99", "Newpass98"));
        // No refused submit reached the gateway, so the password is unchanged.
        assertEquals("Abcdef12", user.password);
    }

    @Test
    public void changingTheSigningPasswordChecksTheOldOne() throws Exception {
        user.signPassword = "123456";
        ResetSignAndLoginPwdActivity activity = open(0);
        // A wrong old signing password passes every local check; only the gateway refuses it,
        // after confirm.
        submit(activity, "111111", "654321", "654321");
        confirm();
        waitForToast("原密码不正确");
        assertEquals("123456", user.signPassword);

        // The same screen is reused after the refusal, so it must stay usable once the gateway has
        // said no.
        submit(activity, "123456", "654321", "654321");
        confirm();
        waitForToast("签署密码修改成功");
        assertTrue(activity.isFinishing());
        assertEquals("654321", user.signPassword);
    }

    @Test
    public void settingTheFirstSigningPassword() throws Exception {
        // "0" marks the account as having no signing password yet, which is the case mode 3
        // handles.
        SPUtils.setHasSignPsd("0");
        ResetSignAndLoginPwdActivity activity = open(3);
        // A mismatch is caught locally even though the old-password field is empty, since this
        // mode asks for no old password.
        assertEquals("密码不一致", submit(activity, "", "246810", "246811"));
        // Three empty fields pass the local mismatch check, so the empty-password refusal only
        // appears after confirm.
        submit(activity, "", "", "");
        confirm();
        waitForToast("请输入签署密码");
        assertEquals("", user.signPassword);

        submit(activity, "", "246810", "246810");
        confirm();
        waitForToast("签署密码设置成功");
        assertTrue(activity.isFinishing());
        // A successful first setting switches the saved flag to "1".
        assertEquals("1", SPUtils.getHasSignPsd());
        assertEquals("246810", user.signPassword);
    }
}
