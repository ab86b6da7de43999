/*
 * Checks two screens that only display data. RealNameInfoActivity shows the logged-in user read
 * back from preferences. XieyiActivity takes its title and text from the xieyi extra and finishes
 * when the value is unknown. Neither test enters input; each builds the activity and reads its
 * views.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.bean.user.LoginUserInfoBean;
import com.solvefen.sealsignbao.gateway.Gateway;
import com.solvefen.sealsignbao.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The two screens that only show what they are given: the real-name info and the agreement text. */
@RunWith(RobolectricTestRunner.class)
public class RealNameInfoActivityTest {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCertifiedUser() {
        Gateway.User user = Screens.loggedIn(Screens.gateway(), "13800138000", "Abcdef12");
        // The gateway's user record is filled in as a certified user before it is saved.
        user.userName = "张三";
        user.idCard = "110101199001011234";
        user.realNameCertification = "1";
        Gson gson = new Gson();
        // The JSON round trip copies the record's fields onto LoginUserInfoBean by matching names,
        // and that bean is what the screen reads back.
        SPUtils.saveObject(RuntimeEnvironment.getApplication(), gson.fromJson(gson.toJson(user), LoginUserInfoBean.class));

        RealNameInfoActivity activity = Robolectric.buildActivity(RealNameInfoActivity.class).setup().get();
        assertEquals("张三", text(activity, R.id.tv_name));
        assertEquals("110101199001011234", text(activity, R.id.tv_card));
        assertEquals("13800138000", text(activity, R.id.tv_phone));
        assertEquals("未认证", text(activity, R.id.tv_email));
    }

    private static XieyiActivity xieyi(String which) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XieyiActivity.class).putExtra("xieyi", which);
        return Robolectric.buildActivity(XieyiActivity.class, intent).setup().get();
    }

    @Test
    public void agreementScreenShowsTheTextItIsAskedFor() {
        Screens.gateway();
        XieyiActivity agreement = xieyi("xieyi");
        assertEquals("人民签注册协议", ((Toolbar) agreement.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(agreement.getString(R.string.xieyi), text(agreement, R.id.tv_text));
        XieyiActivity what = xieyi("shenme");
        assertEquals("什么是人民签", ((Toolbar) what.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(what.getString(R.string.quesion), text(what, R.id.tv_text));
        // Any other value leaves the screen nothing to show, so it finishes at once.
        assertTrue(xieyi("other").isFinishing());
    }
}
