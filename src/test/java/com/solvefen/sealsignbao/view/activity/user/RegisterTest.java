/*
 * Follows registration from the welcome screen through phone entry, SMS code and password to the
 * real-name screen. It runs against the in-process Gateway, which setUp creates fresh for each
 * test. Each screen is built from the intent the previous one started, because Robolectric only
 * records starts. gateway.codeFor supplies the code that was sent, and gateway.user shows whether
 * an account was created. register and click idle the main looper, so toasts, dialogs and delayed
 * steps have run before the assertions.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.gateway.Gateway;
import com.solvefen.sealsignbao.http.Config;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.WebViewTestActivity;
import com.tuo.customview.VerificationCodeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Welcome → register: phone, SMS code, login password, then real-name authentication. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * The number is unregistered unless a test adds it to the gateway first.
     */
    private static final String PHONE = "13900139000";
    private Gateway gateway;

    @Before
    public void setUp() {
        gateway = Screens.gateway();
    }

    private static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types a phone on the register screen, presses 注册 and lets the two seconds of the phone dialog pass. */
    private RegisterHomeActivity register(String phone) {
        RegisterHomeActivity activity = Robolectric.buildActivity(RegisterHomeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_phone)).setText(phone);
        click(activity, R.id.btn_register);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    @Test
    public void welcomeOpensRegistrationAndLogin() throws Exception {
        HomeLoginActivity welcome = Robolectric.buildActivity(HomeLoginActivity.class).setup().get();
        click(welcome, R.id.btn_register);
        assertEquals(RegisterHomeActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        click(welcome, R.id.btn_login);
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void registersWithCodeAndPassword() throws Exception {
        register(PHONE);
        Intent toCode = Screens.nextStarted();
        assertEquals(VerificationCodeActivity.class.getName(), toCode.getComponent().getClassName());
        // Pressing 注册 for a new number makes the gateway issue a code.
        assertNotNull(gateway.codeFor(PHONE));

        VerificationCodeActivity code = Robolectric.buildActivity(VerificationCodeActivity.class, toCode).setup().get();
        ((VerificationCodeView) code.findViewById(R.id.edit_code)).getEditText().setText(gateway.codeFor(PHONE));
        Intent toPassword = Screens.nextStarted();
        assertEquals(SetLoginPwdActivity.class.getName(), toPassword.getComponent().getClassName());

        SetLoginPwdActivity password = Robolectric.buildActivity(SetLoginPwdActivity.class, toPassword).setup().get();
        ((EditText) password.findViewById(R.id.edit_login_pwd)).setText("Abcdef12");
        ((EditText) password.findViewById(R.id.edit_login_pwdcopy)).setText("Abcdef12");
        click(password, R.id.btn_register);
        Intent toRealName = Screens.nextStarted();
        assertEquals(RealNameAuthenActivity.class.getName(), toRealName.getComponent().getClassName());
        // This extra makes the real-name screen open its prompt, as RealNameAuthenActivityTest
        // checks.
        assertEquals("openDialog", toRealName.getStringExtra("openDialog"));
        // The password is stored on the gateway, and the new user's id is saved locally.
        assertEquals("Abcdef12", gateway.user(PHONE).password);
        assertEquals(gateway.user(PHONE).userId, SPUtils.getUserId());
    }

    @Test
    public void countryAndAgreementsOpenTheirScreens() throws Exception {
        RegisterHomeActivity activity = Robolectric.buildActivity(RegisterHomeActivity.class).setup().get();
        click(activity, R.id.ly_select);
        Intent toCountry = Screens.nextStarted();
        SelectCountryActivity countries = Robolectric.buildActivity(SelectCountryActivity.class, toCountry).setup().get();
        RecyclerView list = (RecyclerView) countries.findViewById(R.id.recyclerView);
        // Robolectric runs no layout pass for the RecyclerView, so the test measures and lays it
        // out by hand; without this, findViewHolderForAdapterPosition finds no holder.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // Position 1 in the country list is 中国香港 with code +852, as the checks below confirm.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The picked country comes back through the register screen's result handler.
        shadowOf(activity).receiveResult(toCountry, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("+852", ((TextView) activity.findViewById(R.id.tv_title_num)).getText().toString());
        assertEquals("中国香港", ((TextView) activity.findViewById(R.id.tv_country)).getText().toString());

        click(activity, R.id.tv_xieyi_ys);
        Intent toPage = Screens.nextStarted();
        WebViewTestActivity page = Robolectric.buildActivity(WebViewTestActivity.class, toPage).setup().get();
        // The privacy link loads a page under Config.H5_URL in the web view screen.
        assertEquals(Config.H5_URL + "signatureH5/regist/regist_private.html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("人民签隐私声明", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void phoneIsCheckedBeforeAnyCode() {
        // An empty number and a seven-digit one each get their own toast.
        register("");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        register("1390013");
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registeredNumberIsSentToLogin() throws Exception {
        // Registering the number first means 注册 finds it already taken.
        gateway.addUser(PHONE, "Abcdef12");
        register(PHONE);
        // The lookup is asynchronous, so the test waits for a showing dialog that has a neadpay
        // button.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.neadpay) != null;
            }
        });
        // neadpay leads to the login screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.neadpay).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void wrongCodeShowsTheErrorAndACodeIsResentAfterAMinute() throws Exception {
        gateway.addUser(PHONE, "Abcdef12");
        // The code screen reads the phone number from this extra, since no screen started it here.
        Intent intent = new Intent().putExtra(ConstantIntent.FROM_REGISTER_GET_CAPTCHA, PHONE);
        final VerificationCodeActivity code = Robolectric.buildActivity(VerificationCodeActivity.class, intent).setup().get();
        ((VerificationCodeView) code.findViewById(R.id.edit_code)).getEditText().setText("000000");
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return code.findViewById(R.id.tv_erro).getVisibility() == View.VISIBLE;
            }
        });
        // The resend link stays hidden while the countdown runs.
        assertEquals(View.GONE, code.findViewById(R.id.tv_send_code).getVisibility());
        // Sixty seconds of main-looper time end the countdown and bring the link back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(View.VISIBLE, code.findViewById(R.id.tv_send_code).getVisibility());
        click(code, R.id.tv_send_code);
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A fresh code for the number shows that the resend reached the gateway.
                return gateway.codeFor(PHONE) != null;
            }
        });
    }

    @Test
    public void passwordRules() {
        Intent intent = new Intent().putExtra(ConstantIntent.FROM_REGISTER_GET_CAPTCHA, PHONE);
        SetLoginPwdActivity activity = Robolectric.buildActivity(SetLoginPwdActivity.class, intent).setup().get();
        EditText pwd = (EditText) activity.findViewById(R.id.edit_login_pwd);
        EditText copy = (EditText) activity.findViewById(R.id.edit_login_pwdcopy);
        TextView hint = (TextView) activity.findViewById(R.id.tv_erro_hint);
        // Pressing 注册 with both fields empty shows the first rule.
        click(activity, R.id.btn_register);
        assertEquals("请输入登录密码", hint.getText().toString());
        pwd.setText("abcdefgh");
        // Moving focus to the confirmation field checks the password just typed.
        copy.requestFocus();
        // abcdefgh has no capital letter and no digit.
        assertEquals("密码至少包含大小写英文字母与数字", hint.getText().toString());
        pwd.setText("Ab1");
        copy.requestFocus();
        // Ab1 has both cases and a digit but is shorter than 8 characters.
        assertEquals("请输入长度为8-20位的密码", hint.getText().toString());
        pwd.setText("Abcdef12");
        // The two entries differ only in their last digit.
        copy.setText("Abcdef13");
        click(activity, R.id.btn_register);
        // The mismatch is shown under the confirmation field, and no account is created.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_erro_copy).getVisibility());
        assertEquals(null, gateway.user(PHONE));
    }
}
