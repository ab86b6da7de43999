package com.solvefen.sealsignbao.view.activity.user;

import android.content.Intent;
import android.widget.TextView;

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

import static org.junit.Assert.assertEquals;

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
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(row).performClick();
        Intent intent = Screens.nextStarted();
        assertEquals(SetPsdActivity.class.getName(), intent.getComponent().getClassName());
        SetPsdActivity setPsd = Robolectric.buildActivity(SetPsdActivity.class, intent).setup().get();
        String button = ((TextView) setPsd.findViewById(R.id.tv_again_set)).getText().toString();
        setPsd.findViewById(R.id.tv_again_set).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(ResetSignAndLoginPwdActivity.class.getName(), next.getComponent().getClassName());
        return new String[]{button, String.valueOf(next.getIntExtra(ConstantIntent.FROM_USER_CENTRE_KEY, -1))};
    }

    @Test
    public void passwordRowsOpenSetOrResetByWhatTheGatewayKnows() throws Exception {
        SPUtils.setHasSignPsd("");
        String[] sign = passwordRow(R.id.layout_sign_psd);
        assertEquals("设置", sign[0]);
        assertEquals("3", sign[1]);
        assertEquals("0", SPUtils.getHasSignPsd());

        user.signPassword = "123456";
        sign = passwordRow(R.id.layout_sign_psd);
        assertEquals("重置", sign[0]);
        assertEquals("0", sign[1]);

        String[] login = passwordRow(R.id.layout_login_psd);
        assertEquals("重置", login[0]);
        assertEquals("1", login[1]);
    }
}
