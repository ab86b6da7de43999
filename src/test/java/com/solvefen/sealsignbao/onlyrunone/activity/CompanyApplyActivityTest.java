/*
 * Checks that CompanyApplyActivity edits, in place, the HomeInfo rows held in
 * MyApplication.saveLDinfo. Text typed into a row, and an option picked in a row's dialog, land in
 * the very objects the test created, and a dependent row's group follows the pick. setUp seeds
 * three rows before the activity is built with the "state" and "type" extras.
 */
package com.solvefen.sealsignbao.onlyrunone.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.bean.sign.HomeInfo;
import com.solvefen.sealsignbao.view.activity.base.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.click;
import static com.solvefen.sealsignbao.onlyrunone.activity.CompanySteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** CompanyApplyActivity, the contract item editor as the code has it (started with "state" and "type"). */
@RunWith(RobolectricTestRunner.class)
public class CompanyApplyActivityTest {

    /**
     * The same list object that is added to saveLDinfo, so asserting on it sees the activity's
     * edits directly.
     */
    private List<HomeInfo> items;

    @Before
    public void setUp() {
        Screens.gateway();
        HomeInfo probation = new HomeInfo(2, "试用期", "2");
        probation.array = Arrays.asList("有试用期", "无试用期");
        HomeInfo months = new HomeInfo(3, "试用期期限", "0");
        // Group "1" before the pick; choosing the first option of the row above moves it to "2".
        months.group = "1";
        items = new ArrayList<>(Arrays.asList(new HomeInfo(1, "甲方", "0"), probation, months));
        // The activity reads its rows from this shared list, so the list must be added before the
        // activity is built.
        MyApplication.saveLDinfo.add(items);
    }

    @Test
    public void editedItemsAreKeptOnReturn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyApplyActivity.class)
                .putExtra("state", 0).putExtra("type", 1);
        CompanyApplyActivity apply = Robolectric.buildActivity(CompanyApplyActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) apply.findViewById(R.id.home_gridlist1);
        // Position 0 is the first seeded row; findViewByPosition only finds rows that setup() has
        // laid out.
        type(list.getLayoutManager().findViewByPosition(0), R.id.tv_name, "青松科技有限公司");
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_name).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The first list in the picker dialog holds the two options; entry 0 is chosen, then
        // tv_finish confirms.
        ListView options = CompanySteps.lists(picker).get(0);
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        picker.findViewById(R.id.tv_finish).performClick();
        assertEquals("有试用期", items.get(1).getContent());
        // Picking the first option of row 1 changed the group of row 2.
        assertEquals("2", items.get(2).group);
        click(apply, R.id.layout_return);
        assertTrue(apply.isFinishing());
        // The typed name is still in the shared list after the screen finishes.
        assertEquals("青松科技有限公司", MyApplication.saveLDinfo.get(0).get(0).getContent());
    }
}
