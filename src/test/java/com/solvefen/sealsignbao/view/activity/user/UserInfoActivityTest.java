/*
 * Robolectric tests of the user info screen: it shows the phone and an unverified state, then
 * changes the avatar through a photo sheet, a gallery pick, a UCrop step and an upload. tapSheet
 * taps a row of the sheet found by its fragment tag. gallery grants the photo permissions,
 * registers an app for image pick intents and writes a file it can return. The test plays the
 * results of the gallery and the crop screen by hand, then waits for the upload toast and checks
 * that the gateway and the saved user both have the new picture.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.bean.user.LoginUserInfoBean;
import com.solvefen.sealsignbao.gateway.Gateway;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    private Gateway gateway;
    private Gateway.User user;

    @Before
    public void setUp() {
        gateway = Screens.gateway();
        user = Screens.loggedIn(gateway, "13800138000", "Abcdef12");
    }

    /** Taps a row of the photo sheet the screen opened. */
    static void tapSheet(android.support.v4.app.FragmentActivity activity, int row) {
        // getDialog is null until the sheet is shown, so callers idle the looper after opening it.
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BottomChoosePhotoDialogUtils");
        sheet.getDialog().findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Grants the photo permissions and installs a gallery that answers ACTION_PICK; returns a photo file it can give. */
    static File gallery(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the permissions granted, the screen's permission checks pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE).setType("image/*"), gallery);
        File photo = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(photo);
        // The file holds a short text, enough for the flow to find and move a file.
        out.write(("photo " + name).getBytes("UTF-8"));
        out.close();
        return photo;
    }

    @Test
    public void showsTheUserAndChangesTheAvatar() throws Exception {
        File photo = gallery("photo.jpg");
        final UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("13800138000", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
        // This account has no verified email, so the screen shows "未认证".
        assertEquals("未认证", ((TextView) activity.findViewById(R.id.tv_email)).getText().toString());

        activity.findViewById(R.id.ly_head).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapSheet(activity, R.id.editheadpicture_from_photos);
        ShadowActivity shadow = shadowOf(activity);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        // Answers the gallery request as a picker would, with the photo's file Uri.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();

        // A successful pick makes the screen start UCrop for the chosen photo.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // the crop screen writes the cropped picture where it was asked to
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // UCropActivity never runs here, so the photo is moved to the requested output path; the
        // screen then finds a file there when it handles the result.
        photo.renameTo(new File(cropped.getPath()));
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));

        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends only when both the success toast is shown and the saved user bean
                // has a picture.
                return "修改成功".equals(ShadowToast.getTextOfLatestToast())
                        && ((LoginUserInfoBean) SPUtils.readObject(activity)).getUserPic() != null;
            }
        });
        assertNotNull(user.userPic);
        // The picture stored by the gateway and the one in the locally saved user are the same
        // value.
        assertEquals(user.userPic, ((LoginUserInfoBean) SPUtils.readObject(activity)).getUserPic());
        // tv_imgname is hidden once the avatar has changed.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_imgname).getVisibility());
    }
}
