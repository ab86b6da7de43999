/*
 * Tests the registration process hub, which shows each step as an image whose background resource
 * gives its state. The states arrive after the screen opens, so checks poll through
 * Screens.idleUntil. The first test sees every step not started, passes the name check, then runs
 * the pull-to-refresh handler and waits for the company step to show in progress with its status
 * icon. The second clicks each step's view in turn and checks which screen it opens.
 */
package com.solvefen.sealsignbao.onlyrunone.activity;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.gateway.Gateway;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.background;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.click;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OnlyRegisterProcessActivityTest {

    @Before
    public void setUp() {
        Gateway gateway = Screens.gateway();
        Screens.loggedIn(gateway, "13800138000", "Abcdef12");
    }

    @Test
    public void showsEachStepsStateAndRefreshesOnPull() throws Exception {
        final OnlyRegisterProcessActivity hub = Robolectric.buildActivity(OnlyRegisterProcessActivity.class).setup().get();
        // Only the first image is polled; once it has its state, the other images are checked
        // directly.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return background(hub, R.id.iv_company) == R.mipmap.only_bg_company_no;
            }
        });
        assertEquals(R.mipmap.only_bg_bank_no, background(hub, R.id.iv_bank));
        assertEquals(R.mipmap.only_bg_process_no, background(hub, R.id.iv_finish));
        assertFalse(shown(hub, R.id.iv_company_in_status));

        // Gives the company step a new state, which this hub, built earlier, shows only after a
        // refresh.
        CompanySteps.checkName("青松", "科技", "有限公司");
        CompanySteps.assertBackToMessages();
        // the pull itself is the library's (its scroll animation never ends on a paused clock): run its handler
        PtrFrameLayout frame = (PtrFrameLayout) hub.findViewById(R.id.ptrDefaultFrameLayout);
        // Reads the library's private handler field by name, so a rename of that field in the
        // library breaks this test.
        Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        ((PtrHandler) handler.get(frame)).onRefreshBegin(frame);
        // The company image changes only because the handler above reloaded the states.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return background(hub, R.id.iv_company) == R.mipmap.only_bg_company_in;
            }
        });
        assertTrue(shown(hub, R.id.iv_company_in_status));
        // The registry step is still not started after the name check alone.
        assertEquals(R.mipmap.only_bg_ic_no, background(hub, R.id.iv_ic));
    }

    @Test
    public void opensEachStep() throws Exception {
        OnlyRegisterProcessActivity hub = Robolectric.buildActivity(OnlyRegisterProcessActivity.class).setup().get();
        // ids[i] must open screens[i]; the two arrays keep the same length and order.
        int[] ids = {R.id.text_right, R.id.iv_company, R.id.iv_ic, R.id.iv_signet, R.id.iv_shuiwu, R.id.iv_bank,
                R.id.iv_society, R.id.iv_finish};
        Class<?>[] screens = {BaseInfoLogActivity.class, ApplyInfoPerfectActivity.class, LegalPersonActivity.class,
                SignetMakeActivity.class, TaxAuthorityActivity.class, OpenBankActivity.class, SocietyBaoActivity.class,
                CompleteActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // Each click's started screen is read before the next click.
            click(hub, ids[i]);
            assertEquals(screens[i].getName(), Screens.nextStarted().getComponent().getClassName());
        }
    }
}
