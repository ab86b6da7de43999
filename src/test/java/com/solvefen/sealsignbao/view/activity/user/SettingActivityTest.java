/*
 * Robolectric tests of the settings screen and the screens it opens. passwordRow walks from a
 * password row through SetPsdActivity to ResetSignAndLoginPwdActivity and returns the button label
 * and the mode extra. Other tests cover the cache size shown and cleared, message settings, and
 * the about screen with its intro page, feedback and update check. Every test starts logged in as
 * a gateway user whose login password is Abcdef12.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.gateway.Gateway;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.WebViewTestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private Gateway gateway;
    private Gateway.User user;

    @Before
    public void setUp() {
        gateway = Screens.gateway();
        user = Screens.loggedIn(gateway, "13800138000", "Abcdef12");
    }

    /** Taps a password row of the settings, then 设置/重置 on SetPsdActivity; returns that button's text and the type started. */
    private String[] passwordRow(int row) throws Exception {
        // Each call opens a new settings screen, so the label and mode reflect what the gateway
        // holds at that moment.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(row).performClick();
        Intent intent = Screens.nextStarted();
        assertEquals(SetPsdActivity.class.getName(), intent.getComponent().getClassName());
        SetPsdActivity setPsd = Robolectric.buildActivity(SetPsdActivity.class, intent).setup().get();
        // The label is read before the tap, while SetPsdActivity is still the screen in front.
        String button = ((TextView) setPsd.findViewById(R.id.tv_again_set)).getText().toString();
        setPsd.findViewById(R.id.tv_again_set).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(ResetSignAndLoginPwdActivity.class.getName(), next.getComponent().getClassName());
        // -1 stands for a missing extra; both results are returned as strings so they fit one
        // array.
        return new String[]{button, String.valueOf(next.getIntExtra(ConstantIntent.FROM_USER_CENTRE_KEY, -1))};
    }

    @Test
    public void passwordRowsOpenSetOrResetByWhatTheGatewayKnows() throws Exception {
        // With the flag empty, the screen has to ask the gateway; a user with no signing password
        // yields "设置", mode 3 and a saved flag of "0".
        SPUtils.setHasSignPsd("");
        String[] sign = passwordRow(R.id.layout_sign_psd);
        assertEquals("设置", sign[0]);
        assertEquals("3", sign[1]);
        assertEquals("0", SPUtils.getHasSignPsd());

        // Once the gateway holds a signing password, the same row switches to "重置" and mode 0.
        user.signPassword = "123456";
        sign = passwordRow(R.id.layout_sign_psd);
        assertEquals("重置", sign[0]);
        assertEquals("0", sign[1]);

        // The login password always exists after setUp, so its row gives "重置" and mode 1.
        String[] login = passwordRow(R.id.layout_login_psd);
        assertEquals("重置", login[0]);
        assertEquals("1", login[1]);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a row and returns the screen started, checking its class. */
    private static Intent tap(android.app.Activity activity, int row, Class<?> expected) throws Exception {
        activity.findViewById(row).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void showsAndClearsTheCache() throws Exception {
        // With storage reported as mounted, the external cache dir is available for the file below
        // and for the screen's size count.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cached = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "takephoto/1.jpg");
        cached.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(cached);
        // 2048 bytes is 2 KB, which the screen shows as "2.00KB".
        out.write(new byte[2048]);
        out.close();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("2.00KB", text(settings, R.id.tv_clear));

        settings.findViewById(R.id.layout_clear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reuses the dialog confirm helper from the password screen tests.
        ResetSignAndLoginPwdActivityTest.confirm();
        // Advances three seconds so the clearing's delayed steps run; an empty cache then reads "0
        // MB", a different format from the nonzero one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("0 MB", text(settings, R.id.tv_clear));
        assertFalse(cached.exists());
    }

    @Test
    public void messageSettingsAndAbout() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Intent msg = tap(settings, R.id.layout_msg, SetMesActivity.class);
        assertEquals("消息设置", text(Robolectric.buildActivity(SetMesActivity.class, msg).setup().get(), R.id.tv_title));

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, tap(settings, R.id.layout_about, AboutActivity.class)).setup().get();
        // The about screen shows version "1.0".
        assertEquals("1.0", text(about, R.id.tv_version));
        Intent web = tap(about, R.id.layout_about, WebViewTestActivity.class);
        assertEquals("什么是人民签", web.getStringExtra("webtitle"));
        assertTrue(web.getStringExtra("webUrl").endsWith("signatureH5/regist/regist_introduction.html"));
        tap(about, R.id.layout_feedback, FeedBackActivity.class);
        about.findViewById(R.id.layout_updata).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no newer version, the update check shows this message in a dialog instead of
        // starting a download.
        assertEquals("当前版本已是最新版，无需更新！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
    }
}
