/*
 * Tests signing a filing reached from a step screen. A successful signing adds one uploaded file
 * to the step, shows the step's signed icon and finishes both file screens, read through their
 * static instance fields. A tap on the seal image opens a popup list of seals. A wrong password
 * shows a toast, keeps the signing screen open and adds nothing. The signing password is set at
 * login in setUp and entered by the tests that should succeed.
 */
package com.solvefen.sealsignbao.onlyrunone.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.gateway.Gateway;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.enterPassword;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.openFiling;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.shown;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.signFiling;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing a filing: SelectCompanyFilesActivity, ICFilesActivity, OnlySignStampActivity, back on the step's screen. */
@RunWith(RobolectricTestRunner.class)
public class OnlySignStampActivityTest {

    @Before
    public void setUp() {
        Gateway gateway = Screens.gateway();
        Screens.loggedIn(gateway, "13800138000", "Abcdef12").signPassword = "135790";
    }

    @Test
    public void signedFilingReachesTheStepAndClosesTheFileScreens() throws Exception {
        SocietyBaoActivity society = Robolectric.buildActivity(SocietyBaoActivity.class).setup().get();
        // The signed icon is hidden until a filing is signed.
        assertFalse(shown(society, R.id.iv_state));
        signFiling(society, R.id.layout_sbdj, R.id.layout_shebao_files, 0, "135790");
        assertTrue(shown(society, R.id.iv_state));
        assertEquals(1, society.upfile.size());
        // checkId is compared with the string the step stored for the signed file.
        assertEquals("260", society.upfile.get(0).checkId);
        // Both file screens close once the signature reaches the step.
        assertTrue(ICFilesActivity.instance.isFinishing());
        assertTrue(SelectCompanyFilesActivity.instance.isFinishing());
    }

    @Test
    public void aTapOnTheSealOpensTheSealList() throws Exception {
        SocietyBaoActivity society = Robolectric.buildActivity(SocietyBaoActivity.class).setup().get();
        OnlySignStampActivity sign = openFiling(society, R.id.layout_sbdj, R.id.layout_shebao_files, 0);
        View seal = sign.findViewById(R.id.iv_led);
        long down = SystemClock.uptimeMillis();
        // Both events share one down time; the up event's time is 100 ms later, so the gesture
        // reads as a short tap.
        seal.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0));
        Thread.sleep(100); // an ordinary tap of about 100 ms
        // The sleep and the looper idle move the real clock and the looper's clock by the same 100
        // ms before the up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        seal.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 20, 20, 0));
        // The latest popup the app showed; null if none was shown, hence the null check.
        PopupWindow seals = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(seals != null && seals.isShowing());
    }

    @Test
    public void wrongSigningPasswordSignsNothing() throws Exception {
        SocietyBaoActivity society = Robolectric.buildActivity(SocietyBaoActivity.class).setup().get();
        OnlySignStampActivity sign = openFiling(society, R.id.layout_sbdj, R.id.layout_shebao_files, 0);
        // Confirms the signing screen is the one open before the password is entered.
        assertEquals("签署", CompanySteps.text(sign, R.id.tv_headmiddle));
        enterPassword(sign, "000000");
        waitToast("签署密码错误");
        // After a wrong password the screen stays open and the step holds no uploaded file.
        assertFalse(sign.isFinishing());
        assertTrue(society.upfile.isEmpty());
    }
}
