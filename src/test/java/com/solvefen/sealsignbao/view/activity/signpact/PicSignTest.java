/*
 * Robolectric tests cover TestPicSignActivity, which makes a document from photos. The tests cover
 * a camera photo sent to a signer, a draft page opened by applyId, and refusal when the name or
 * signer is missing. setUp logs in me and adds a second user with a name, so AddContactsActivity
 * can find them by number. images() reads the private imgeAdapterList by reflection, and an
 * ImageBean counts as uploaded once its url is set. Results between activities are passed by hand
 * with receiveResult.
 */
package com.solvefen.sealsignbao.view.activity.signpact;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.solvefen.sealsignbao.Documents;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.bean.ImageBean;
import com.solvefen.sealsignbao.gateway.Gateway;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PicSignTest {

    private Gateway gateway;
    private Gateway.User me;

    @Before
    public void setUp() {
        gateway = Screens.gateway();
        me = Screens.loggedIn(gateway, "13800138000", "Abcdef12");
        gateway.addUser("13900139000", "Abcdef12").userName = "李四";
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object images(TestPicSignActivity pic) throws Exception {
        // The field is found by its exact name, so renaming it makes this throw
        // NoSuchFieldException.
        java.lang.reflect.Field field = TestPicSignActivity.class.getDeclaredField("imgeAdapterList");
        field.setAccessible(true);
        return field.get(pic);
    }

    @Test
    public void aPhotoFromTheCameraIsUploadedAndSent() throws Exception {
        // Camera and storage permissions are granted up front, so the activity goes straight to
        // capture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An activity is registered for ACTION_IMAGE_CAPTURE so the capture intent resolves and
        // the screen starts it.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // With signCenter set to "Camera", the activity opens the camera as soon as it is built.
        final TestPicSignActivity pic = Robolectric.buildActivity(TestPicSignActivity.class,
                new Intent().putExtra("signCenter", "Camera")).setup().get();
        Intent capture = Screens.nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A 40x60 white JPEG is written to the path from EXTRA_OUTPUT, as a camera app would, and
        // then RESULT_OK comes back with no data.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(pic).receiveResult(capture, Activity.RESULT_OK, null);
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                java.util.List<?> images = (java.util.List<?>) images(pic);
                // The wait ends when the one image has uploaded, which shows as a non-null url.
                return images.size() == 1 && ((com.solvefen.sealsignbao.bean.ImageBean) images.get(0)).url != null;
            }
        });

        ((EditText) pic.findViewById(R.id.tv_file_name)).setText("收据照片");
        click(pic, R.id.tv_add_person);
        Intent add = Screens.nextStarted();
        final AddContactsActivity contacts = Robolectric.buildActivity(AddContactsActivity.class, add).setup().get();
        ((EditText) contacts.findViewById(R.id.tv_number)).setText("13900139000");
        // The contacts screen looks up the typed number, and the wait ends when it shows the name
        // set in setUp.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "李四".equals(((TextView) contacts.findViewById(R.id.tv_name)).getText().toString());
            }
        });
        click(contacts, R.id.text_right);
        // The contacts result goes back to pic with the intent that started it, as the system
        // would route it.
        shadowOf(pic).receiveResult(add, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        // ic_sign then text_right sends the document, and a finished activity marks the send as
        // done.
        click(pic, R.id.ic_sign);
        click(pic, R.id.text_right);
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pic.isFinishing();
            }
        });
        // After sending, the signer has one document waiting and the sender has one sent to
        // others.
        assertEquals(1, Documents.count(gateway, gateway.user("13900139000")).getForMeCount());
        assertEquals(1, Documents.count(gateway, me).getToOthersCount());
    }

    @Test
    public void aDraftsPageOpensAndTheSaveWaitsForEveryPicture() throws Exception {
        // A document is sent first so its processId can be opened as a draft with one page image.
        String processId = Documents.send(gateway, me, "收据", "1", "1", "0", "13900139000");
        final TestPicSignActivity pic = Robolectric.buildActivity(TestPicSignActivity.class,
                new Intent().putExtra("applyId", processId)).setup().get();
        final java.util.List<ImageBean> images = (java.util.List<ImageBean>) images(pic);
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return images.size() == 1;
            }
        });
        ((RecyclerView) pic.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(ImagePagerActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());

        // This bean has a path but no url yet, and it is put at the front of the list.
        final ImageBean photo = new ImageBean(); // a picture before the page, its upload not yet done
        photo.setPath(Documents.pdf("照片.png").getPath());
        images.add(0, photo);
        // While any image lacks a url, next is refused with a toast. No dialog is showing and the
        // activity stays open.
        click(pic, R.id.tv_next);
        assertEquals("图片尚未全部上传，请等待", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!pic.isFinishing());
        // The activity uploads the added picture by itself, and the wait ends when its url is set.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return photo.url != null;
            }
        });
        click(pic, R.id.tv_next);
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pic.isFinishing();
            }
        });
        // The saved document then has two pages, the draft's page and the added photo.
        assertEquals(2, Stamping.detail(processId).gettSignatureDocumentPageList().size());
    }

    @Test
    public void aMissingNameOrSignerIsRefused() {
        TestPicSignActivity pic = Robolectric.buildActivity(TestPicSignActivity.class).setup().get();
        // With no file name the send is refused first. With a name but no recipient, next is
        // refused, and the activity stays open both times.
        click(pic, R.id.text_right);
        assertEquals("请输入文件名称", ShadowToast.getTextOfLatestToast());
        ((EditText) pic.findViewById(R.id.tv_file_name)).setText("收据照片");
        click(pic, R.id.tv_next);
        assertEquals("请添加收件人", ShadowToast.getTextOfLatestToast());
        assertTrue(!pic.isFinishing());
    }
}
