package com.solvefen.sealsignbao.onlyrunone.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.view.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the company-registration tests share, done through the screens. */
final class CompanySteps {

    private CompanySteps() {
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Confirms the latest MyThemeDialog. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.neadpay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The mipmap a view's background was made from. */
    static int background(Activity activity, int id) {
        Drawable drawable = activity.findViewById(id).getBackground();
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The app went back to home's messages tab. */
    static void assertBackToMessages() throws Exception {
        Intent next = Screens.nextStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ConstantIntent.FROM_ONLY_SET_VIEWPAGER, next.getIntExtra(ConstantIntent.FROM_ONLY_CENTRE_KEY, -1));
    }

    /** Checks a company name on ApplyNameCheckActivity: 字号 + 行业 + 组织形式. */
    static ApplyNameCheckActivity checkName(String company, String industry, String form) {
        ApplyNameCheckActivity activity = Robolectric.buildActivity(ApplyNameCheckActivity.class).setup().get();
        type(activity, R.id.edit_company_1, company);
        type(activity, R.id.edit_hangye_1, industry);
        type(activity, R.id.edit_zuzhi, form);
        click(activity, R.id.text_right);
        confirm();
        return activity;
    }
}
