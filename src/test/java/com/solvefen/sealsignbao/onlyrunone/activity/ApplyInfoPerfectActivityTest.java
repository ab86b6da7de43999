/*
 * Walks the details and investors screens of the company registration flow. setUp resets the
 * gateway, logs in a fixed user and seeds the OnlySPUtils values that ApplyInfoPerfectActivity
 * displays. The first test runs the name check through CompanySteps and confirms the details
 * screen. It then adds investor rows through the chooser dialog, fills them and submits, and waits
 * for the process hub to show only_bg_company_yi on iv_company. The second test checks that a
 * submit is refused first for a missing name check, then for missing investors.
 */
package com.solvefen.sealsignbao.onlyrunone.activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.gateway.Gateway;
import com.solvefen.sealsignbao.onlyrunone.utils.OnlySPUtils;
import com.solvefen.sealsignbao.view.activity.user.IdCardOcrActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.background;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.checkName;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.click;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.text;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.type;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Application details (ApplyInfoPerfectActivity), then the investors (InputInvestorsActivity) and saveRegister. */
@RunWith(RobolectricTestRunner.class)
public class ApplyInfoPerfectActivityTest {

    @Before
    public void setUp() {
        // Must run first: it empties the gateway and drops earlier tests' answers, so the user is
        // then registered into a fresh gateway.
        Gateway gateway = Screens.gateway();
        Screens.loggedIn(gateway, "13800138000", "Abcdef12");
        // as base information left them
        OnlySPUtils.setCountryId("9908");
        OnlySPUtils.setMarketType("内资");
        OnlySPUtils.setMoney("5000");
        OnlySPUtils.setHangye("5212");
    }

    @Test
    public void detailsAndInvestorsAreRegistered() throws Exception {
        checkName("青松", "科技", "有限公司");
        CompanySteps.assertBackToMessages();
        ApplyInfoPerfectActivity details = Robolectric.buildActivity(ApplyInfoPerfectActivity.class).setup().get();
        // Shows the three parts given to checkName, joined without spaces.
        assertEquals("青松科技有限公司", text(details, R.id.tv_address));
        assertEquals("5000", text(details, R.id.tv_money));
        assertEquals("内资", text(details, R.id.tv_company_type));
        click(details, R.id.iv_yanshi_anli);
        click(details, R.id.text_right);
        // After the iv_yanshi_anli click, text_right moves on to the investors screen and stores
        // the filled address in OnlySPUtils.
        assertEquals(InputInvestorsActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertEquals("示例路1号", OnlySPUtils.getAddressInfo());

        InputInvestorsActivity investors = Robolectric.buildActivity(InputInvestorsActivity.class).setup().get();
        click(investors, R.id.iv_add);
        Dialog chooser = ShadowDialog.getLatestDialog();
        // Each chooser option must be laid out with a nonzero height and carry text.
        for (int id : new int[]{R.id.editheadpicture_take_finger, R.id.editheadpicture_from_scan, R.id.editheadpicture_cancle}) {
            TextView choice = (TextView) chooser.findViewById(id);
            assertTrue(choice.getHeight() > 0 && choice.getText().length() > 0);
        }
        chooser.findViewById(R.id.editheadpicture_from_scan).performClick();
        assertEquals(IdCardOcrActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        // After two take_finger choices and one iv_del, the list must hold exactly two rows, as
        // the two fillRow calls need.
        click(investors, R.id.iv_add);
        ShadowDialog.getLatestDialog().findViewById(R.id.editheadpicture_take_finger).performClick();
        click(investors, R.id.iv_add);
        ShadowDialog.getLatestDialog().findViewById(R.id.editheadpicture_take_finger).performClick();
        click(investors, R.id.iv_del);
        RecyclerView list = (RecyclerView) investors.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        fillRow(list, 0, "张三", "330102199001011234", "3000");
        fillRow(list, 1, "李四", "330102199202022345", "2000");
        // Typing into a row must reach InputInvestorsActivity's static entInvestorDataList.
        assertEquals("李四", InputInvestorsActivity.entInvestorDataList.get(1).investorName);
        click(investors, R.id.text_right);
        CompanySteps.assertBackToMessages();

        final OnlyRegisterProcessActivity hub = Robolectric.buildActivity(OnlyRegisterProcessActivity.class).setup().get();
        // The hub's state arrives asynchronously, so the looper is idled until the expected
        // background appears.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return background(hub, R.id.iv_company) == R.mipmap.only_bg_company_yi;
            }
        });
    }

    @Test
    public void registerNeedsTheCheckedNameAndAnInvestor() throws Exception {
        // No name check has run in this test, so the first submit must fail with the name-check
        // toast.
        InputInvestorsActivity investors = Robolectric.buildActivity(InputInvestorsActivity.class).setup().get();
        click(investors, R.id.text_right);
        waitToast("请先进行名称查重");
        checkName("青松", "科技", "有限公司");
        CompanySteps.assertBackToMessages();
        click(investors, R.id.text_right);
        waitToast("请填写投资人信息");
        // waitToast saw the investor message, yet the latest toast must be the failure text, so
        // the app shows both.
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
    }

    private static void fillRow(RecyclerView list, int row, String name, String card, String money) {
        // findViewByPosition only finds rows already laid out, so rows 0 and 1 must be on screen.
        View item = list.getLayoutManager().findViewByPosition(row);
        type(item, R.id.et_investor_name, name);
        type(item, R.id.et_idcred, card);
        type(item, R.id.et_money, money);
    }
}
