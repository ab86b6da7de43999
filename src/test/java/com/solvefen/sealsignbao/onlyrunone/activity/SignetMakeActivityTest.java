/*
 * Tests the seal-making step and the summary screen. The first test chooses seals from the
 * five-row list by tapping two rows and one row's checkbox, then submits. It waits for the hub to
 * show both the iv_signet and iv_wuli_signet images done. It then signs and submits the social
 * security step and waits for the summary to load before reading the seal names. The second test
 * shows that submitting with no seal chosen is refused with a toast.
 */
package com.solvefen.sealsignbao.onlyrunone.activity;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.gateway.Gateway;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.background;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.click;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.signFiling;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Seal making (SignetMakeActivity), and the summary (CompleteActivity) of what was registered. */
@RunWith(RobolectricTestRunner.class)
public class SignetMakeActivityTest {

    @Before
    public void setUp() {
        Gateway gateway = Screens.gateway();
        Screens.loggedIn(gateway, "13800138000", "Abcdef12").signPassword = "135790";
    }

    @Test
    public void chosenSealsAreSubmittedAndShownInTheSummary() throws Exception {
        SignetMakeActivity signet = Robolectric.buildActivity(SignetMakeActivity.class).setup().get();
        RecyclerView seals = (RecyclerView) signet.findViewById(R.id.recyclerView);
        // Five seals are offered.
        assertEquals(5, seals.getAdapter().getItemCount());
        // Rows 0 and 2 are chosen by tapping the row; row 1 through its checkbox; the summary
        // later lists all three names.
        tap(seals.getLayoutManager().findViewByPosition(0));
        tap(seals.getLayoutManager().findViewByPosition(2));
        tap(seals.getLayoutManager().findViewByPosition(1).findViewById(R.id.CheckBox));
        click(signet, R.id.text_right);
        final Activity hub = Robolectric.buildActivity(OnlyRegisterProcessActivity.class).setup().get();
        // A fresh hub polled until both seal images have their done backgrounds.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return background(hub, R.id.iv_signet) == R.mipmap.only_bg_signet_yi
                        && background(hub, R.id.iv_wuli_signet) == R.mipmap.only_ic_wuli_yi;
            }
        });

        SocietyBaoActivity society = Robolectric.buildActivity(SocietyBaoActivity.class).setup().get();
        signFiling(society, R.id.layout_sbdj, R.id.layout_shebao_files, 0, "135790");
        click(society, R.id.text_right);
        final CompleteActivity complete = Robolectric.buildActivity(CompleteActivity.class).setup().get();
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polled until the summary's account text has loaded, after which the seal names
                // are read directly.
                return CompanySteps.text(complete, R.id.tv_gjjzh).startsWith("GJJ");
            }
        });
        // The three chosen seal names, joined by the Chinese enumeration comma.
        assertEquals("公章、合同专用章、财务专用章", CompanySteps.text(complete, R.id.tv_zmmc));
    }

    private static void tap(View view) {
        view.performClick();
        // Idling after each tap puts the row's new state in place before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noSealChosenIsRefused() throws Exception {
        SignetMakeActivity signet = Robolectric.buildActivity(SignetMakeActivity.class).setup().get();
        click(signet, R.id.text_right);
        // Nothing chosen: submit is refused with a toast.
        waitToast("请选择印章");
    }
}
