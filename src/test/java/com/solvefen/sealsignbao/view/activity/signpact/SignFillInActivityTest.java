package com.solvefen.sealsignbao.view.activity.signpact;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.bean.sign.SignatureDocumentBaseBean;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.gateway.CloudMethods;
import com.solvefen.sealsignbao.view.activity.base.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignFillInActivityTest {

    @Before
    public void setUp() {
        Screens.loggedIn(Screens.gateway(), "13800138000", "Abcdef12");
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static EditText field(SignEdittextActivity activity, int position) {
        return (EditText) row((RecyclerView) activity.findViewById(R.id.home_gridlist1), position).findViewById(R.id.tv_name);
    }

    /** Starts what the fill-in screen started last, as the app would. */
    private static <T extends android.app.Activity> T next(Class<T> screen) throws Exception {
        Intent intent = Screens.nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickOption(View field, int position) {
        field.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView wheel = firstListView(dialog.getWindow().getDecorView());
        wheel.performItemClick(wheel.getChildAt(position), position, position);
        dialog.findViewById(R.id.tv_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView firstListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = firstListView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void rentContractIsFilledInMadeAndHandedToSending() throws Exception {
        ActivityController<SignFillInActivity> controller = Robolectric.buildActivity(SignFillInActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignFillInActivity.class).putExtra("state", 0)).setup();
        SignFillInActivity fillIn = controller.get();
        RecyclerView sections = (RecyclerView) fillIn.findViewById(R.id.recyclerView);
        row(sections, 1).performClick();
        SignEdittextActivity parties = next(SignEdittextActivity.class);
        field(parties, 0).setText("张三");
        field(parties, 5).setText("李四\"小李\"");
        parties.findViewById(R.id.layout_return).performClick();
        assertTrue(parties.isFinishing());

        row(sections, 13).findViewById(R.id.tv_add).performClick();
        Sign_form1Activity form1 = next(Sign_form1Activity.class);
        ((EditText) form1.findViewById(R.id.tv_name)).setText("空调");
        ((EditText) form1.findViewById(R.id.tv_pp)).setText("Joe's");
        ((EditText) form1.findViewById(R.id.tv_sl)).setText("1");
        form1.findViewById(R.id.layout_return).performClick();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row(sections, 1).findViewById(R.id.iv_state).getVisibility());
        RecyclerView table1 = (RecyclerView) row(sections, 13).findViewById(R.id.recyclerView);
        assertEquals("空调", ((TextView) table1.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        RecyclerView table2 = (RecyclerView) row(sections, 14).findViewById(R.id.recyclerView);
        table2.getChildAt(0).performClick();
        Sign_form2Activity form2 = next(Sign_form2Activity.class);
        ((EditText) form2.findViewById(R.id.tv_dj)).setText("5");
        pickDate(form2.findViewById(R.id.tv_sj), 2024, 2, 1);
        form2.findViewById(R.id.layout_return).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024-03-01", MyApplication.forml2.get(0).getQjsj());

        fillIn.findViewById(R.id.text_right).performClick();
        Intent sending = Screens.nextStarted();
        assertEquals(PactSignActivity.class.getName(), sending.getComponent().getClassName());
        assertEquals("state_ht", sending.getStringExtra(ConstantIntent.FROM_FILE_SIGN_TYPE));
        assertEquals(0, sending.getIntExtra("state", -1));
        SignatureDocumentBaseBean made = (SignatureDocumentBaseBean) sending.getSerializableExtra("pactbean");
        assertEquals("房屋租赁合同", made.getName());
        CloudMethods.Document document = CloudMethods.get().document(made.getProcessId());
        assertEquals("1：张三", document.values.get(0));
        assertEquals("6：李四\"小李\"", document.values.get(1));
        assertTrue(document.values.get(2).startsWith("100：[{'name':'空调','brand':"));
        assertEquals("Joe's", new JsonParser().parse(document.values.get(2).substring(4)).getAsJsonArray().get(0)
                .getAsJsonObject().get("brand").getAsString());
        assertEquals("101：[{'project':'水费','company':'','price':'5','startTime':'2024-03-01','endTime':''}]", document.values.get(3));
        assertEquals(4, document.pages.size());
    }

    @Test
    public void tableRowsKeepAClearedFieldAndARowNotYetListedIsAdded() throws Exception {
        MyApplication.formlist1.clear();
        MyApplication.forml2.clear();
        Sign_form1Activity form1 = Robolectric.buildActivity(Sign_form1Activity.class).setup().get();
        ((EditText) form1.findViewById(R.id.tv_name)).setText("空调");
        ((EditText) form1.findViewById(R.id.tv_sl)).setText("1");
        form1.findViewById(R.id.layout_return).performClick();
        form1 = Robolectric.buildActivity(Sign_form1Activity.class, new Intent().putExtra("state", 0)).setup().get();
        ((EditText) form1.findViewById(R.id.tv_sl)).setText("");
        form1.findViewById(R.id.layout_return).performClick();
        assertEquals("空调", MyApplication.formlist1.get(0).getName());
        assertEquals("", MyApplication.formlist1.get(0).getSl());

        Sign_form2Activity form2 = Robolectric.buildActivity(Sign_form2Activity.class).setup().get();
        ((EditText) form2.findViewById(R.id.tv_dj)).setText("5");
        form2.findViewById(R.id.layout_return).performClick();
        assertTrue(form2.isFinishing());
        assertEquals("5", MyApplication.forml2.get(0).getDj());
    }

    @Test
    public void labourOptionsShowTheirFieldsAndDatesMustBeInOrder() throws Exception {
        SignFillInActivity fillIn = Robolectric.buildActivity(SignFillInActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignFillInActivity.class).putExtra("state", 1)).setup().get();
        row((RecyclerView) fillIn.findViewById(R.id.recyclerView), 2).performClick();
        SignEdittextActivity term = next(SignEdittextActivity.class);
        RecyclerView fields = (RecyclerView) term.findViewById(R.id.home_gridlist1);
        assertEquals(View.GONE, row(fields, 6).getVisibility());
        pickOption(field(term, 5), 1);
        assertEquals("有试用期", field(term, 5).getText().toString());
        assertEquals(View.VISIBLE, row(fields, 6).getVisibility());

        pickDate(field(term, 6), 2024, 5, 1);
        pickDate(field(term, 7), 2024, 4, 1);
        assertEquals("结束时间需大于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", field(term, 7).getText().toString());
        pickDate(field(term, 7), 2024, 8, 1);
        term.findViewById(R.id.layout_return).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024-09-01", MyApplication.saveLDinfo.get(2).get(7).getContent());
    }

    @Test
    public void nothingFilledInIsRefused() throws Exception {
        SignFillInActivity fillIn = Robolectric.buildActivity(SignFillInActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignFillInActivity.class).putExtra("state", 1)).setup().get();
        fillIn.findViewById(R.id.text_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先填写信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
