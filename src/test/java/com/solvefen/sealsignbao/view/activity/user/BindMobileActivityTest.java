/*
 * Covers rebinding the phone number, and binding or rebinding an email. BindMobileActivity checks
 * the current address with a code, then BindMobileAgainActivity takes the new address and its
 * code. The gateway from setUp issues the codes and holds the user record that the asserts read
 * back. fromUserInfo reaches a screen through a UserInfoActivity row, code requests and enters a
 * code, and type probes the input checks one value at a time through the toast they show.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.bean.user.LoginUserInfoBean;
import com.solvefen.sealsignbao.gateway.Gateway;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.tuo.customview.VerificationCodeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindMobileActivityTest {

    private Gateway gateway;
    private Gateway.User user;

    @Before
    public void setUp() {
        gateway = Screens.gateway();
        user = Screens.loggedIn(gateway, "13800138000", "Abcdef12");
    }

    /** Taps a row of UserInfoActivity and starts the screen it opens. */
    private <T extends Activity> T fromUserInfo(int row, Class<T> expected) throws Exception {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(row).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Taps 获取验证码, waits for the code sent to the address and types it (or a wrong one). */
    private void code(Activity activity, final String to, boolean right) throws Exception {
        activity.findViewById(R.id.btn_send).performClick();
        // The code is issued asynchronously, so the test polls the gateway until one exists for
        // the address.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gateway.codeFor(to) != null;
            }
        });
        String code = gateway.codeFor(to);
        if (!right) {
            // A wrong code keeps the first five characters and swaps the sixth between 0 and 1,
            // e.g. 123450 becomes 123451 and 123456 becomes 123450; anything past the sixth
            // character is dropped.
            code = code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0');
        }
        ((VerificationCodeView) activity.findViewById(R.id.edit_code)).getEditText().setText(code);
        // Entering the code starts its check, and idling runs it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String type(BindMobileAgainActivity activity, String value) {
        // Toasts are reset first so that a missing toast reads as null instead of the previous
        // one.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.edit_phone)).setText(value);
        activity.findViewById(R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void rebindingThePhoneChecksTheOldOneAndRequiresANewLogin() throws Exception {
        BindMobileActivity current = fromUserInfo(R.id.layout_phone, BindMobileActivity.class);
        assertEquals("13800138000", ((TextView) current.findViewById(R.id.tv_mobile)).getText().toString());
        // A right code for the current number finishes this screen and starts the second one.
        code(current, "13800138000", true);
        Intent next = Screens.nextStarted();
        assertTrue(current.isFinishing());

        BindMobileAgainActivity again = Robolectric.buildActivity(BindMobileAgainActivity.class, next).setup().get();
        assertEquals("重新绑定手机", ((TextView) again.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) again.findViewById(R.id.edit_phone)).setText("13900139000");
        code(again, "13900139000", true);
        // Binding a new number sends the user back to login with fromloginout set and the token
        // cleared.
        Intent login = Screens.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("fromloginout", login.getStringExtra("fromloginout"));
        assertEquals("13900139000", user.mobile);
        // The gateway now finds the same user under the new number.
        assertEquals(user, gateway.user("13900139000"));
        assertEquals("", SPUtils.getToken());
    }

    @Test
    public void rebindingTheEmailChecksTheOldEmail() throws Exception {
        user.email = "someone@example.com";
        user.emailCertification = "1";
        Gson gson = new Gson();
        // The user is copied into a LoginUserInfoBean through JSON and saved as the stored
        // profile; fields carry over only where their names match.
        SPUtils.saveObject(RuntimeEnvironment.getApplication(), gson.fromJson(gson.toJson(user), LoginUserInfoBean.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindMobileActivity.class).putExtra("bindtype", "email");
        BindMobileActivity current = Robolectric.buildActivity(BindMobileActivity.class, intent).setup().get();
        code(current, "someone@example.com", true);
        // The email binding type is passed on to the next screen.
        assertEquals("email", Screens.nextStarted().getStringExtra("bindtype"));
    }

    @Test
    public void bindingAnEmailTheFirstTime() throws Exception {
        final BindMobileAgainActivity again = fromUserInfo(R.id.layout_email, BindMobileAgainActivity.class);
        assertEquals("绑定邮箱", ((TextView) again.findViewById(R.id.tv_title)).getText().toString());
        // Empty input and a value without a domain each get their own toast before any code is
        // sent.
        assertEquals("请输入邮箱", type(again, ""));
        assertEquals("邮箱格式错误", type(again, "someone@"));
        ((EditText) again.findViewById(R.id.edit_phone)).setText("someone@example.com");
        code(again, "someone@example.com", true);
        // The screen finishes only after the binding is answered, hence the wait.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.isFinishing();
            }
        });
        // The stored profile now holds the email, marked certified.
        LoginUserInfoBean saved = (LoginUserInfoBean) SPUtils.readObject(RuntimeEnvironment.getApplication());
        assertEquals("someone@example.com", saved.getEmail());
        assertEquals("1", saved.getEmailCertification());
    }

    @Test
    public void phoneChecksWrongCodeAndANumberInUse() throws Exception {
        gateway.addUser("13700137000", "Abcdef12");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindMobileAgainActivity.class).putExtra("bindtype", "phone");
        BindMobileAgainActivity again = Robolectric.buildActivity(BindMobileAgainActivity.class, intent).setup().get();
        assertEquals("请输入手机号", type(again, ""));
        // Ten digits are one short, so the number is rejected.
        assertEquals("手机号格式错误", type(again, "1380013800"));

        ((EditText) again.findViewById(R.id.edit_phone)).setText("13700137000");
        // 13700137000 belongs to the other user added above.
        code(again, "13700137000", false);
        ResetSignAndLoginPwdActivityTest.waitForToast("验证码错误");
        // A wrong code gives both a toast and the verdict text.
        assertEquals("验证错误", ((TextView) again.findViewById(R.id.tv_code_pass)).getText().toString());

        ((VerificationCodeView) again.findViewById(R.id.edit_code)).clearInputContent();
        ((VerificationCodeView) again.findViewById(R.id.edit_code)).getEditText().setText(gateway.codeFor("13700137000"));
        ResetSignAndLoginPwdActivityTest.waitForToast("该号码已被注册");
        assertEquals("13800138000", user.mobile);
    }
}
