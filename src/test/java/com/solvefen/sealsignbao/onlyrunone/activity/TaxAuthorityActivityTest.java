/*
 * Tests the tax, bank and social-security steps. Each needs one or two signed filings before its
 * submit returns to the messages tab and the process hub shows the step done. The bank step also
 * needs a bank and a district, from which a branch is looked up and shown; a district with no
 * branch leaves it empty and submit is refused. assertStepDone builds a fresh hub and polls until
 * a step image has the expected background, used for done and for not started alike.
 */
package com.solvefen.sealsignbao.onlyrunone.activity;

import android.app.Activity;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.gateway.Gateway;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.assertBackToMessages;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.background;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.click;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.pick;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.shown;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.signFiling;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.text;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.waitText;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Tax (TaxAuthorityActivity), bank (OpenBankActivity) and social security (SocietyBaoActivity) registration. */
@RunWith(RobolectricTestRunner.class)
public class TaxAuthorityActivityTest {

    /**
     * Set as the signing password at login and entered in every signFiling, so both stay equal.
     */
    private static final String PASSWORD = "135790";

    @Before
    public void setUp() {
        Gateway gateway = Screens.gateway();
        Screens.loggedIn(gateway, "13800138000", "Abcdef12").signPassword = PASSWORD;
    }

    @Test
    public void taxSubmitsBothSignedForms() throws Exception {
        TaxAuthorityActivity tax = Robolectric.buildActivity(TaxAuthorityActivity.class).setup().get();
        // Two filings from the same category, positions 0 and 1, each opened from its own row;
        // both signed icons must show before submit.
        signFiling(tax, R.id.layout_djb, R.id.layout_shuiwu_files, 0, PASSWORD);
        signFiling(tax, R.id.layout_swdj, R.id.layout_shuiwu_files, 1, PASSWORD);
        assertTrue(shown(tax, R.id.iv_state_shuiwu));
        assertTrue(shown(tax, R.id.iv_state_koushui));
        click(tax, R.id.text_right);
        assertBackToMessages();
        assertStepDone(R.id.iv_shuiwu, R.mipmap.only_bg_shuiwu_yi);
    }

    @Test
    public void bankSubmitsWithTheBranchOfTheChosenBankAndDistrict() throws Exception {
        OpenBankActivity bank = Robolectric.buildActivity(OpenBankActivity.class).setup().get();
        // Bank entry 0; then entry 0 at each of the three district levels.
        pick(bank, R.id.layout_bank, 0);
        pick(bank, R.id.layout_district, 0, 0, 0);
        // Province, city and district sit in three views, joined with spaces here to compare at
        // once.
        assertEquals("浙江省 杭州市 江干区", text(bank, R.id.tv_provincename) + " " + text(bank, R.id.tv_cityname)
                + " " + text(bank, R.id.tv_districtname));
        // The branch is looked up after both picks, so it is polled.
        waitText(bank, R.id.tv_branchname, "浙商银行杭州江干支行");
        // The bank step reuses the tax step's row and file-category ids.
        signFiling(bank, R.id.layout_djb, R.id.layout_shuiwu_files, 0, PASSWORD);
        assertTrue(shown(bank, R.id.iv_state_shuiwu));
        click(bank, R.id.text_right);
        assertBackToMessages();
        assertStepDone(R.id.iv_bank, R.mipmap.only_bg_bank_yi);
    }

    @Test
    public void societySubmitsItsSignedForm() throws Exception {
        SocietyBaoActivity society = Robolectric.buildActivity(SocietyBaoActivity.class).setup().get();
        signFiling(society, R.id.layout_sbdj, R.id.layout_shebao_files, 0, PASSWORD);
        click(society, R.id.text_right);
        assertBackToMessages();
        assertStepDone(R.id.iv_society, R.mipmap.only_bg_society_yi);
    }

    @Test
    public void submitsNeedSignedFilesAndTheBankABranch() throws Exception {
        TaxAuthorityActivity tax = Robolectric.buildActivity(TaxAuthorityActivity.class).setup().get();
        // Submit with nothing signed is refused.
        click(tax, R.id.text_right);
        waitToast("请先签署登记文件");
        OpenBankActivity bank = Robolectric.buildActivity(OpenBankActivity.class).setup().get();
        pick(bank, R.id.layout_bank, 0);
        pick(bank, R.id.layout_district, 0, 0, 0);
        waitText(bank, R.id.tv_branchname, "浙商银行杭州江干支行");
        pick(bank, R.id.layout_district, 0, 1, 0); // 宁波海曙：这家银行没有网点
        // Picking a district with no branch empties the branch text shown for the earlier choice.
        assertEquals("", text(bank, R.id.tv_branchname));
        signFiling(bank, R.id.layout_djb, R.id.layout_shuiwu_files, 0, PASSWORD);
        click(bank, R.id.text_right);
        waitToast("请选择开户网点");
        // The refused submit leaves the bank step not started on the hub.
        assertStepDone(R.id.iv_bank, R.mipmap.only_bg_bank_no);
    }

    /**
     * step is the hub's image id and image the mipmap expected as its background.
     */
    private static void assertStepDone(final int step, final int image) throws Exception {
        final Activity hub = Robolectric.buildActivity(OnlyRegisterProcessActivity.class).setup().get();
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return background(hub, step) == image;
            }
        });
    }
}
