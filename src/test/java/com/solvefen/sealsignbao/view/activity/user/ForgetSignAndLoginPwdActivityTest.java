/*
 * Covers resetting a forgotten password by SMS code, either the login password (type 1) or the
 * signing password (type 0), passed as FROM_USER_CENTRE_KEY. verify asks for a code to the
 * logged-in number, enters it and waits for the verdict text. newPassword then types the new
 * password twice and submits, and ResetSignAndLoginPwdActivityTest.confirm accepts the prompt that
 * follows. The asserts read the changed password back from the gateway's user record.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.gateway.Gateway;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.tuo.customview.VerificationCodeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgetSignAndLoginPwdActivityTest {

    /**
     * The logged-in number; every code is requested for it.
     */
    private static final String MOBILE = "13800138000";
    private Gateway gateway;
    private Gateway.User user;

    @Before
    public void setUp() {
        gateway = Screens.gateway();
        user = Screens.loggedIn(gateway, MOBILE, "Abcdef12");
    }

    private ForgetSignAndLoginPwdActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetSignAndLoginPwdActivity.class)
                .putExtra(ConstantIntent.FROM_USER_CENTRE_KEY, type);
        return Robolectric.buildActivity(ForgetSignAndLoginPwdActivity.class, intent).setup().get();
    }

    /** Asks for a code to the saved mobile, types it (or a wrong one) and waits for the verdict shown. */
    private void verify(final ForgetSignAndLoginPwdActivity activity, boolean right) throws Exception {
        activity.findViewById(R.id.tv_send_code).performClick();
        // Codes are issued asynchronously, so the test polls the gateway until one exists.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gateway.codeFor(MOBILE) != null;
            }
        });
        String code = gateway.codeFor(MOBILE);
        if (!right) {
            // The same wrong-code rule as in the other tests: the sixth character swaps between 0
            // and 1, e.g. 654320 becomes 654321.
            code = code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0');
        }
        ((VerificationCodeView) activity.findViewById(R.id.edit_code)).getEditText().setText(code);
        // The check runs after the code is entered; tv_code_next turning non-empty marks its
        // verdict.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) activity.findViewById(R.id.tv_code_next)).getText().length() > 0;
            }
        });
    }

    private void newPassword(ForgetSignAndLoginPwdActivity activity, String pwd) {
        ((EditText) activity.findViewById(R.id.edit_pwd_new)).setText(pwd);
        ((EditText) activity.findViewById(R.id.edit_pwd_new_copy)).setText(pwd);
        activity.findViewById(R.id.tv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void forgottenLoginPasswordIsResetByCodeAndANewLoginFollows() throws Exception {
        ForgetSignAndLoginPwdActivity activity = open(1);
        // The screen fills in the logged-in number by itself.
        assertEquals(MOBILE, ((EditText) activity.findViewById(R.id.edit_phone)).getText().toString());
        verify(activity, true);
        assertEquals("验证通过", ((TextView) activity.findViewById(R.id.tv_code_next)).getText().toString());
        newPassword(activity, "Newpass99");
        // After confirming, a login-password change sends the user to LoginActivity and clears the
        // token.
        ResetSignAndLoginPwdActivityTest.confirm();
        Intent next = Screens.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Newpass99", user.password);
        assertEquals("", SPUtils.getToken());
    }

    @Test
    public void forgottenSigningPasswordIsResetAndBothScreensClose() throws Exception {
        user.signPassword = "123456";
        Intent reset = new Intent(RuntimeEnvironment.getApplication(), ResetSignAndLoginPwdActivity.class)
                .putExtra(ConstantIntent.FROM_USER_CENTRE_KEY, 0);
        ResetSignAndLoginPwdActivity resetScreen = Robolectric.buildActivity(ResetSignAndLoginPwdActivity.class, reset).setup().get();
        resetScreen.findViewById(R.id.tv_forget).performClick();
        Intent forget = Screens.nextStarted();
        // The reset screen passes on type 0 for the signing password.
        assertEquals(0, forget.getIntExtra(ConstantIntent.FROM_USER_CENTRE_KEY, -1));

        final ForgetSignAndLoginPwdActivity activity = Robolectric.buildActivity(ForgetSignAndLoginPwdActivity.class, forget).setup().get();
        verify(activity, true);
        newPassword(activity, "654321");
        ResetSignAndLoginPwdActivityTest.confirm();
        // The screen finishes only after the answer arrives, and the reset screen that opened it
        // must finish too.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertTrue(resetScreen.isFinishing());
        assertEquals("654321", user.signPassword);
    }

    @Test
    public void aWrongCodeStopsTheReset() throws Exception {
        ForgetSignAndLoginPwdActivity activity = open(1);
        verify(activity, false);
        assertEquals("验证错误", ((TextView) activity.findViewById(R.id.tv_code_next)).getText().toString());
        // Clearing dialogs makes the null check below mean that submitting after a wrong code
        // opened no dialog.
        ShadowDialog.reset();
        newPassword(activity, "Newpass99");
        assertEquals(null, ShadowDialog.getLatestDialog());
        // The login password is unchanged.
        assertEquals("Abcdef12", user.password);
    }
}
