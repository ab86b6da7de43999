/*
 * Drives the manual identity-card form under Robolectric against the in-process Gateway. Each test
 * fills views, opens pickers and confirms them through the shared helpers, then checks toasts, the
 * gateway's user record and the login bean kept in preferences. setUp logs a user in and builds
 * the activity from an IDCARD extra that holds only three uploaded photo ids, so the first two
 * tests start from an empty form. The third test builds its own activity from a card with dates
 * set. The click, pick and date helpers each idle the main looper after acting, so the activity's
 * handlers have run before the next assertion.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.bean.user.LoginUserInfoBean;
import com.solvefen.sealsignbao.bean.user.UserIdCardData;
import com.solvefen.sealsignbao.gateway.Gateway;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IdentityCardInfoActivityTest {

    private Gateway gateway;
    /**
     * The gateway's record for the logged-in user; tests read its certification fields to see what
     * the form submitted.
     */
    private Gateway.User user;
    private IdentityCardInfoActivity activity;

    @Before
    public void setUp() throws Exception {
        gateway = Screens.gateway();
        user = Screens.loggedIn(gateway, "13800138000", "Abcdef12");
        // as RealNameAuthenActivity leaves it after 照片未识别 / 手动输入: the photos uploaded, nothing recognised
        UserIdCardData card = new UserIdCardData();
        // Each side gets a real id from the file service, so the form has uploaded ids to send
        // with the typed fields.
        card.setCardFront(upload());
        card.setCardReverse(upload());
        card.setCardInHand(upload());
        Bundle extras = new Bundle();
        extras.putSerializable("IDCARD", card);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentityCardInfoActivity.class).putExtras(extras);
        // setup() runs create, start and resume, so the form's views exist before the tests look
        // them up.
        activity = Robolectric.buildActivity(IdentityCardInfoActivity.class, intent).setup().get();
    }

    @Test
    public void typedCardIsSubmittedForReviewAndHomeOpens() throws Exception {
        type(R.id.edit_name, "张三");
        type(R.id.edit_idcard, "11010119900307123X");
        type(R.id.edit_nation, "汉");
        type(R.id.edit_address, "北京市东城区景山前街4号");
        type(R.id.edit_issuingAuthority, "北京市公安局东城分局");
        click(R.id.ly_gender);
        // Position 1 of the gender picker is the choice that reaches the submitted record as 女.
        pick(1);
        click(R.id.ly_birthDate);
        // DatePickerDialog months start at zero, so month 2 is March and the submitted birthDate
        // is 1990-03-07; in the same way month 4 below becomes May, giving 2035-05-01.
        date(1990, 2, 7);
        click(R.id.ly_issuingDate);
        date(2015, 4, 1);
        click(R.id.ly_expiryDate);
        date(2035, 4, 1);
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                click(R.id.ly_address); // the areas are read from address.json in the background
                if (wheel(0).getCount() > 0) {
                    return true;
                }
                // While the area list is still empty, the dialog is dismissed and false is
                // returned, so the next poll opens a fresh picker instead of stacking dialogs.
                ShadowDialog.getLatestDialog().dismiss();
                return false;
            }
        });
        // Positions 3, 1 and 2 on the three wheels give 广东省-深圳市-南山区, the value checked on the next
        // line.
        pick(3, 1, 2);
        assertEquals("广东省-深圳市-南山区", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
        // text_right is the toolbar action that submits the form.
        click(R.id.text_right);

        assertEquals(HomeActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        // After a submission the gateway holds certification state 2; the refusal test checks that
        // the state stays 0 when nothing is sent.
        assertEquals("2", user.realNameCertification);
        assertEquals("女", user.certification.get("gender"));
        assertEquals("1990-03-07", user.certification.get("birthDate"));
        assertEquals("2035-05-01", user.certification.get("expiryDate"));
        assertEquals("南山区", user.certification.get("countyName"));
        // The activity also stores the updated user in preferences, read back here as a
        // LoginUserInfoBean.
        LoginUserInfoBean saved = (LoginUserInfoBean) SPUtils.readObject(activity);
        assertEquals("2", saved.getRealNameCertification());
        assertEquals("张三", saved.getUserName());
        assertEquals("11010119900307123X", saved.getIdCard());
    }

    @Test
    public void emptyNameBadNumberAndIncompleteFormAreRefused() throws Exception {
        // The checks run in order: name first, then the card number's format, then the remaining
        // fields, so each step fills in just enough to reach the next message.
        click(R.id.text_right);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(R.id.edit_name, "张三");
        // Sixteen characters, two short of the 18-character number used in the passing case.
        type(R.id.edit_idcard, "1101011990030712");
        click(R.id.text_right);
        assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());
        type(R.id.edit_idcard, "11010119900307123X");
        click(R.id.text_right);
        assertEquals("您提交的内容不完整", ShadowToast.getTextOfLatestToast());
        assertEquals("0", user.realNameCertification);
    }

    @Test
    public void longTermCardShowsItsExpiry() {
        UserIdCardData card = new UserIdCardData();
        // The issuing date arrives with a time part, and the form shows only the date part.
        card.setIssuingDate("2015-05-01 00:00:00");
        // 长期 marks a card with no end date and is shown unchanged.
        card.setExpiryDate("长期");
        Bundle extras = new Bundle();
        extras.putSerializable("IDCARD", card);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentityCardInfoActivity.class).putExtras(extras);
        activity = Robolectric.buildActivity(IdentityCardInfoActivity.class, intent).setup().get();
        assertEquals("2015-05-01", ((TextView) activity.findViewById(R.id.tv_issuingDate)).getText().toString());
        assertEquals("长期", ((TextView) activity.findViewById(R.id.tv_expiryDate)).getText().toString());
    }

    /** Uploads a photo through the app's file service call; returns its id. */
    private static String upload() throws Exception {
        // Any small temporary file will do, because only the id the service returns is used.
        File photo = File.createTempFile("card", ".jpeg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        out.close();
        // execute() runs the call synchronously, so the id is ready before setUp builds the
        // activity.
        return RServices.upload_down(RuntimeEnvironment.getApplication())
                .uploadImageList_local(RealNameAuthenActivity.filesToMultipartBody(photo)).execute().body().getData();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // A click posts work to the main looper, and idling runs that work before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView wheel(int level) {
        // The dialog's content view holds the picker as its first child; the picker's last child
        // holds one ListView per level.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        return (ListView) ((ViewGroup) picker.getChildAt(picker.getChildCount() - 1)).getChildAt(level);
    }

    /** Picks one item per level in the open picker and confirms. */
    private static void pick(int... positions) {
        for (int level = 0; level < positions.length; level++) {
            // The position is passed both as the position and as the item id.
            wheel(level).performItemClick(null, positions[level], positions[level]);
        }
        // The confirm button is found by its submit tag rather than by an id.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("submit").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void date(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, the same value the activity's date callback
        // receives.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
