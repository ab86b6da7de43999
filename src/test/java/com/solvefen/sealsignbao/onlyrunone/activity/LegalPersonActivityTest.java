/*
 * Tests the shareholder and legal-person form and the company registry step it leads to. holders
 * fills one holder, picks its role by position and a job, submits, and builds ICRegistActivity
 * from the started intent. The registry screen lists that holder and refuses to submit without a
 * signed registry filing, a legal person and complete holders. On success it returns to the
 * messages tab and the process hub shows the registry step done. Another test checks that rows
 * keep their own holder values across delete and add, and that the add chooser is gone after
 * recreation.
 */
package com.solvefen.sealsignbao.onlyrunone.activity;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.gateway.Gateway;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.background;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.click;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.next;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.pick;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.signFiling;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.text;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.type;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Shareholders and legal person (LegalPersonActivity), then the company registry step (ICRegistActivity). */
@RunWith(RobolectricTestRunner.class)
public class LegalPersonActivityTest {

    @Before
    public void setUp() {
        Gateway gateway = Screens.gateway();
        // The signing password set here is the one every signFiling below enters.
        Screens.loggedIn(gateway, "13800138000", "Abcdef12").signPassword = "135790";
    }

    /**
     * role is a position in the role picker: 2 gives the legal-person role and 1 an ordinary
     * shareholder, as the tests read back from tv_role.
     */
    private static ICRegistActivity holders(int role) throws Exception {
        LegalPersonActivity legal = Robolectric.buildActivity(LegalPersonActivity.class).setup().get();
        type(legal, R.id.et_name, "张三");
        type(legal, R.id.et_idcred, "330102199001011234");
        pick(legal, R.id.layout_choice_role, role);
        // Job entry 0 is the chairman, as the next line checks.
        pick(legal, R.id.layout_job_type, 0);
        assertEquals("董事长", text(legal, R.id.tv_job_type));
        click(legal, R.id.text_right);
        return next(ICRegistActivity.class);
    }

    @Test
    public void legalPersonAndSignedFilingAreRegistered() throws Exception {
        // One holder was entered, so the registry list has one row.
        ICRegistActivity ic = holders(2);
        RecyclerView list = (RecyclerView) ic.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("法定代表人", text(ic, R.id.tv_role));
        assertEquals("张三", text(ic, R.id.tv_name));
        // The same id serves as the step's row and as the category on the file screen.
        signFiling(ic, R.id.layout_ic_files, R.id.layout_ic_files, 0, "135790");
        click(ic, R.id.text_right);
        CompanySteps.assertBackToMessages();
        // A fresh hub, polled until the registry step image shows its done background.
        final Activity hub = Robolectric.buildActivity(OnlyRegisterProcessActivity.class).setup().get();
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return background(hub, R.id.iv_ic) == R.mipmap.only_bg_ic_yi;
            }
        });
    }

    @Test
    public void rowsShowTheirOwnHolderAndTheChooserClosesOnRotation() throws Exception {
        ActivityController<LegalPersonActivity> controller = Robolectric.buildActivity(LegalPersonActivity.class).setup();
        LegalPersonActivity legal = controller.get();
        RecyclerView rows = (RecyclerView) legal.findViewById(R.id.recyclerView);
        type(legal, R.id.et_name, "张三");
        // The new row is at position 1, behind the first holder's row.
        addRow(legal);
        type(rows.getLayoutManager().findViewByPosition(1), R.id.et_name, "李四");
        // After deleting a row and adding another, the new row at position 1 must come up empty
        // rather than keep the deleted text, as checked below.
        click(legal, R.id.iv_del);
        addRow(legal);
        assertEquals("", ((TextView) rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.et_name)).getText().toString());
        type(rows.getLayoutManager().findViewByPosition(1), R.id.et_name, "王五");
        // legal.list holds one object per row; typing into a row updates only that row's object,
        // so the first keeps its name.
        assertEquals("张三", legal.list.get(0).holderName);
        assertEquals("王五", legal.list.get(1).holderName);

        // Opens the chooser, then recreates the activity as a rotation does; the new instance must
        // hold no fragment under the tag "tag".
        click(legal, R.id.iv_add);
        controller.recreate();
        // Idling lets the recreated activity finish pending fragment work before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("tag"));
    }

    private static void addRow(LegalPersonActivity legal) {
        click(legal, R.id.iv_add);
        // Takes the dialog's add option; idling lets the list lay out the new row before
        // findViewByPosition is used.
        ShadowDialog.getLatestDialog().findViewById(R.id.editheadpicture_take_finger).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registryNeedsCompleteHoldersAndALegalPerson() throws Exception {
        // Role position 1 is an ordinary shareholder, so there is no legal person.
        ICRegistActivity ic = holders(1);
        assertEquals("普通股东", text(ic, R.id.tv_role));
        click(ic, R.id.text_right);
        // Signing is checked before the legal person, as the order of the two toasts shows.
        waitToast("请先签署工商注册文件");
        signFiling(ic, R.id.layout_ic_files, R.id.layout_ic_files, 0, "135790");
        click(ic, R.id.text_right);
        waitToast("请设置法定代表人");

        // An empty form still opens the registry screen, which then refuses the incomplete
        // holders.
        LegalPersonActivity legal = Robolectric.buildActivity(LegalPersonActivity.class).setup().get();
        click(legal, R.id.text_right);
        click(next(ICRegistActivity.class), R.id.text_right);
        waitToast("请完善股东与法人信息");
    }
}
