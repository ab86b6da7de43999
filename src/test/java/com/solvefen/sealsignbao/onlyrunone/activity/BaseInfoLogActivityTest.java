/*
 * Drives the first two registration screens under Robolectric. The base-info form stores the
 * chosen codes through OnlySPUtils on submit and starts the name-check screen. The name check
 * returns to home's messages tab on success and stores the joined company name. Each test logs in
 * through Screens in setUp, then uses CompanySteps helpers that click, type or pick and then idle
 * the main looper, or poll until a text or toast appears. The third test logs in a second account
 * on the same gateway to see a name the first account took refused.
 */
package com.solvefen.sealsignbao.onlyrunone.activity;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.gateway.Gateway;
import com.solvefen.sealsignbao.onlyrunone.utils.OnlySPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.checkName;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.click;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.pick;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.text;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.type;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.waitToast;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Base information (BaseInfoLogActivity), then the name check (ApplyNameCheckActivity). */
@RunWith(RobolectricTestRunner.class)
public class BaseInfoLogActivityTest {

    /**
     * Kept so a test can log in a second account on the same gateway, which is what makes a name
     * claimed by the first account count as taken.
     */
    private Gateway gateway;

    @Before
    public void setUp() {
        gateway = Screens.gateway();
        // Runs before each test, so every screen built below already sees a logged-in session.
        Screens.loggedIn(gateway, "13800138000", "Abcdef12");
    }

    @Test
    public void baseInfoThenNameCheckReturnsToMessages() throws Exception {
        BaseInfoLogActivity info = Robolectric.buildActivity(BaseInfoLogActivity.class).setup().get();
        // Confirms entry 0 of each of the three picker levels; the address row then shows the
        // three chosen names joined by spaces.
        pick(info, R.id.layout_address, 0, 0, 0);
        assertEquals("浙江省 杭州市 江干区", text(info, R.id.tv_address));
        // Polled rather than asserted at once, so it passes even if the authority text is filled
        // in after the pick returns.
        waitText(info, R.id.tv_jiguan, "浙江省杭州市江干区工商");
        // One level only: entry 1 of the market-type list, stored below as market id "2".
        pick(info, R.id.layout_marke_type, 1);
        // Two levels: entry 0 of the first list, entry 1 of the second; the row shows both names
        // separated by a space.
        pick(info, R.id.layout_hangye_choice, 0, 1);
        assertEquals("信息传输、计算机服务和软件业 软件业", text(info, R.id.tv_hangye));
        type(info, R.id.edit_money, "5000");
        // The title bar's right text is the submit; Screens.nextStarted then reports the intent it
        // fired.
        click(info, R.id.text_right);
        assertEquals(ApplyNameCheckActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        // Every choice made above is read back as the string OnlySPUtils stored for it, so the
        // next screen can use it.
        assertEquals("9908", OnlySPUtils.getCountryId());
        assertEquals("9204", OnlySPUtils.getOrgId());
        assertEquals("外资", OnlySPUtils.getMarketType());
        assertEquals("2", OnlySPUtils.getMarketId());
        assertEquals("5212", OnlySPUtils.getHangye());
        assertEquals("5000", OnlySPUtils.getMoney());

        // The name-check screen shows the address stored by the base-info step, not one it was
        // given.
        ApplyNameCheckActivity check = checkName("青松", "科技", "有限公司");
        assertEquals("浙江省 杭州市 江干区", text(check, R.id.tv_address));
        CompanySteps.assertBackToMessages();
        // The stored name is the three typed parts concatenated with no separator.
        assertEquals("青松科技有限公司", OnlySPUtils.getEntName());
    }

    @Test
    public void demoFillsBothForms() throws Exception {
        BaseInfoLogActivity info = Robolectric.buildActivity(BaseInfoLogActivity.class).setup().get();
        // The demo icon fills the form itself, so submit succeeds with no pick; note its market id
        // is "1", unlike the picked "2" in the first test.
        click(info, R.id.iv_yanshi_anli);
        click(info, R.id.text_right);
        assertEquals(ApplyNameCheckActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertEquals("浙江省 杭州市 江干区", OnlySPUtils.getAddress());
        assertEquals("1", OnlySPUtils.getMarketId());
        assertEquals("9908", OnlySPUtils.getCountryId());
        assertEquals("5212", OnlySPUtils.getHangye());

        // Built directly rather than from the started intent, since the checks only rely on what
        // OnlySPUtils holds.
        ApplyNameCheckActivity check = Robolectric.buildActivity(ApplyNameCheckActivity.class).setup().get();
        click(check, R.id.iv_yanshi_anli);
        click(check, R.id.text_right);
        // Submitting opens a confirm dialog; nothing returns to the messages tab until it is
        // clicked.
        CompanySteps.confirm();
        CompanySteps.assertBackToMessages();
        assertEquals("青松示例科技有限公司", OnlySPUtils.getEntName());
    }

    @Test
    public void nameCheckRefusesAnEmptyOrTakenName() throws Exception {
        // All three parts empty is refused with a toast.
        checkName("", "", "");
        waitToast("请输入企业名称");
        // The first account claims this name, so it is taken for the account logged in next.
        checkName("青松", "科技", "有限公司");
        CompanySteps.assertBackToMessages();

        // Same gateway, another account: the name claimed above now belongs to someone else.
        Screens.loggedIn(gateway, "13900139000", "Abcdef12");
        checkName("青松", "科技", "有限公司");
        waitToast("该企业名称已被占用");
        // Both toasts appear; the generic failure text is the latest one, shown after the
        // taken-name message.
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        // A refused name starts no screen; the earlier success was already read by
        // assertBackToMessages.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
