/*
 * Shared Robolectric steps for the registration tests, acting on screens the way a user would:
 * click, type, pick from a picker dialog, confirm a dialog. Most steps idle the main looper
 * afterwards, so posted work runs before the caller asserts. Conditions that settle later, such as
 * toasts, texts and loaded picker lists, are polled through Screens.idleUntil with a Callable.
 * signFiling builds on openFiling, which chains next over three screens, then on enterPassword,
 * then waits for the signing screen to finish. checkName fills, submits and confirms the
 * name-check screen.
 */
package com.solvefen.sealsignbao.onlyrunone.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.view.BasePickerView;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.view.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the company-registration tests share, done through the screens. */
final class CompanySteps {

    private CompanySteps() {
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper, so callers can assert right
        // after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    /**
     * Takes a View so it also works on RecyclerView rows and dialog windows; it does not idle,
     * since typed text is only read by a later click.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void waitToast(final String text) throws Exception {
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // True once the text was shown as any toast, not only the latest one.
                return ShadowToast.showedToast(text);
            }
        });
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void waitText(final Activity activity, final int id, final String text) throws Exception {
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // equals, so the whole text must match exactly.
                return text.equals(text(activity, id));
            }
        });
    }

    /** Opens the picker of a row and confirms the given position of each level, once its lists are loaded. */
    static void pick(final Activity activity, final int rowId, final int... positions) throws Exception {
        // Each attempt opens a fresh picker; while its first list is still empty, the dialog is
        // dismissed and false is returned so idleUntil tries again.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                click(activity, rowId);
                Dialog dialog = ShadowDialog.getLatestDialog();
                List<ListView> lists = lists(dialog);
                if (lists.get(0).getAdapter().getCount() == 0) {
                    dialog.dismiss();
                    return false;
                }
                // positions[i] goes to level i: pick(a, r, 0, 1) clicks entry 0 of the first list
                // and entry 1 of the second; more positions than lists makes lists.get throw.
                for (int i = 0; i < positions.length; i++) {
                    ListView list = lists.get(i);
                    // The row's own view is passed, with its position used as both position and
                    // id.
                    list.performItemClick(list.getAdapter().getView(positions[i], null, list), positions[i], positions[i]);
                }
                // The confirm button is found by the picker library's submit tag, not by a
                // resource id.
                dialog.getWindow().getDecorView().findViewWithTag(BasePickerView.TAG_SUBMIT).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
        });
    }

    /** The lists of a picker dialog, level by level. */
    static List<ListView> lists(Dialog dialog) {
        List<ListView> lists = new ArrayList<>();
        lists(dialog.getWindow().getDecorView(), lists);
        return lists;
    }

    /**
     * Depth-first in layout order, which callers take as level order; a ListView's own children
     * are not searched.
     */
    private static void lists(View view, List<ListView> lists) {
        if (view instanceof ListView) {
            lists.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    /** Confirms the latest MyThemeDialog. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.neadpay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The mipmap a view's background was made from. */
    static int background(Activity activity, int id) {
        Drawable drawable = activity.findViewById(id).getBackground();
        // A view with no background gives 0, which equals no resource id.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The app went back to home's messages tab. */
    static void assertBackToMessages() throws Exception {
        Intent next = Screens.nextStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // -1 when the extra is missing, so a missing extra fails the comparison.
        assertEquals(ConstantIntent.FROM_ONLY_SET_VIEWPAGER, next.getIntExtra(ConstantIntent.FROM_ONLY_CENTRE_KEY, -1));
    }

    /** The next screen the app started, built from its intent. */
    static <T extends Activity> T next(Class<T> screen) throws Exception {
        Intent intent = Screens.nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built from the very intent the app fired, so its extras reach the new screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens a filing to sign from a step's row: the company files, a category, its file at a position. */
    static OnlySignStampActivity openFiling(Activity step, int row, int category, int file) throws Exception {
        // row opens the category screen, category is a view id there, and file is a position in
        // the ICFilesActivity list, not an id.
        click(step, row);
        click(next(SelectCompanyFilesActivity.class), category);
        RecyclerView files = (RecyclerView) next(ICFilesActivity.class).findViewById(R.id.recyclerView);
        files.getLayoutManager().findViewByPosition(file).performClick();
        return next(OnlySignStampActivity.class);
    }

    /** Signs with the seal where it lies: 签章, then the signing password. */
    static void enterPassword(OnlySignStampActivity sign, String password) {
        // Opens the password dialog; ly_next submits without idling, so waiting for the result is
        // left to the caller.
        click(sign, R.id.text_right);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.getWindow().getDecorView(), R.id.edit_pwd, password);
        dialog.findViewById(R.id.ly_next).performClick();
    }

    /** Signs a filing; the signing screen closes itself after. */
    static void signFiling(Activity step, int row, int category, int file, String password) throws Exception {
        final OnlySignStampActivity sign = openFiling(step, row, category, file);
        enterPassword(sign, password);
        // With a wrong password the signing screen stays open and this condition never becomes
        // true.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sign.isFinishing();
            }
        });
    }

    /** Checks a company name on ApplyNameCheckActivity: 字号 + 行业 + 组织形式. */
    static ApplyNameCheckActivity checkName(String company, String industry, String form) {
        // A new screen each call; submit must raise the confirm dialog, or confirm has no dialog
        // to click.
        ApplyNameCheckActivity activity = Robolectric.buildActivity(ApplyNameCheckActivity.class).setup().get();
        type(activity, R.id.edit_company_1, company);
        type(activity, R.id.edit_hangye_1, industry);
        type(activity, R.id.edit_zuzhi, form);
        click(activity, R.id.text_right);
        confirm();
        return activity;
    }
}
