/*
 * Walks through the real-name photo screen and its framed card camera under Robolectric, using the
 * Gateway and a registered camera app. Robolectric records started activities instead of running
 * them. takeCardPhoto therefore builds IdCardOcrActivity from the recorded intent; shoot fires its
 * surface callbacks and presses the shutter and save buttons; the result is handed back with
 * receiveResult. takeHandHeldPhoto answers the capture intent by writing a JPEG to the output URI
 * the screen asked for, then waits for the compressed copy to appear.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.bean.user.UserIdCardData;
import com.solvefen.sealsignbao.gateway.Gateway;
import com.solvefen.sealsignbao.http.Config;
import com.solvefen.sealsignbao.utils.FileUtils;
import com.solvefen.sealsignbao.view.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY) // the shadow camera's JPEG is empty bytes, which only legacy graphics decodes
public class RealNameAuthenActivityTest {

    private Gateway gateway;

    @Before
    public void setUp() {
        gateway = Screens.gateway();
        Screens.loggedIn(gateway, "13800138000", "Abcdef12");
        // The screen keeps its photos on external storage, so storage must report as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileUtils.deleteDir();
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted up front, so no runtime permission request comes between the
        // clicks and the started camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a camera app answering the hand-held photo's capture intent
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // An activity carrying the capture filter is registered in the shadow package manager, so
        // the capture intent resolves.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);
    }

    @Test
    public void openDialogOffersToLookAroundFirst() throws Exception {
        // The openDialog extra is the one the registration flow sends; with it the screen opens
        // the prompt checked below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealNameAuthenActivity.class)
                .putExtra("openDialog", "openDialog");
        Robolectric.buildActivity(RealNameAuthenActivity.class, intent).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("通过实名认证后才能进行签章，是否立即进行实名认证？？",
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // unneadpay skips authentication for now and goes home.
        dialog.findViewById(R.id.unneadpay).performClick();
        assertEquals(HomeActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void photosAreUploadedAndUnrecognisedCardGoesToManualEntry() throws Exception {
        RealNameAuthenActivity activity = Robolectric.buildActivity(RealNameAuthenActivity.class).setup().get();
        takeCardPhoto(activity, R.id.img_up);
        takeCardPhoto(activity, R.id.img_below);
        takeHandHeldPhoto(activity);

        activity.findViewById(R.id.text_right).performClick();
        // Upload and recognition run in the background; the poll waits for a showing dialog that
        // has a dialog_message view, which a plain ProgressDialog lacks.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog.findViewById(R.id.dialog_message) != null && dialog.isShowing();
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("照片未识别", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // Every dialog shown so far is checked, not only the latest, because a progress dialog
        // could be left open behind the prompt.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog && shown.isShowing()); // 继续上传 leaves the screen usable
        }
        // neadpay here is the manual-entry choice, which opens the form with the uploaded ids.
        dialog.findViewById(R.id.neadpay).performClick();

        Intent next = Screens.nextStarted();
        assertEquals(IdentityCardInfoActivity.class.getName(), next.getComponent().getClassName());
        UserIdCardData card = (UserIdCardData) next.getSerializableExtra("IDCARD");
        // Nothing was recognised, so the name reaches the form empty.
        assertEquals("", card.getName());
        // Each id is fetched back from the file service to show that the upload took place.
        assertTrue(uploaded(card.getCardFront()) && uploaded(card.getCardReverse()) && uploaded(card.getCardInHand()));
    }

    @Test
    public void nextIsRefusedUntilAllThreePhotosAreTaken() throws Exception {
        RealNameAuthenActivity activity = Robolectric.buildActivity(RealNameAuthenActivity.class).setup().get();
        takeCardPhoto(activity, R.id.img_up);
        takeCardPhoto(activity, R.id.img_below);
        // Only two of the three photos have been taken, so submitting is refused with a toast.
        activity.findViewById(R.id.text_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请完成全部照片拍摄", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingBeforeThePictureIsTakenAsksToRetake() throws Exception {
        final IdCardOcrActivity camera = Robolectric.buildActivity(IdCardOcrActivity.class).setup().get();
        // img_add is pressed without any picture taken, so there is nothing to save.
        camera.findViewById(R.id.img_add).performClick();
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "请重新拍摄".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The shutter stays visible and the screen stays open, so the user can shoot again.
        assertEquals(android.view.View.VISIBLE, camera.findViewById(R.id.btn_takePic).getVisibility());
        assertFalse(camera.isFinishing());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void pictureThatCannotBeCroppedAsksToRetake() throws Exception {
        // a tablet held sideways: the frame drawn on the screen reaches past the scaled picture
        final IdCardOcrActivity camera = shoot(Robolectric.buildActivity(IdCardOcrActivity.class).setup().get());
        // The crop runs off the main thread, so the toast is polled for; the screen must not
        // finish afterwards.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "请重新拍摄".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(camera.isFinishing());
    }

    @Test
    public void cameraSurfaceScreenOpens() {
        // Checks only that the screen gets through create, start and resume without finishing.
        assertFalse(Robolectric.buildActivity(CameraSurfaceActivity.class).setup().get().isFinishing());
    }

    /** Whether the file service serves an uploaded file under this id. */
    private static boolean uploaded(String id) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Config.UPLOAD + "files/" + id).openConnection();
        // The file service is asked directly; a 200 response with a non-empty body counts as
        // uploaded.
        return connection.getResponseCode() == 200 && connection.getContentLength() > 0;
    }

    /** Opens the framed camera for a card side, takes and keeps the picture, and hands the result back. */
    private void takeCardPhoto(RealNameAuthenActivity activity, final int viewId) throws Exception {
        activity.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The card buttons must start the framed camera for a result, not the system camera app.
        assertEquals(IdCardOcrActivity.class.getName(), started.intent.getComponent().getClassName());
        final IdCardOcrActivity camera = shoot(Robolectric.buildActivity(IdCardOcrActivity.class, started.intent).setup().get());
        // Saving the picture finishes the camera asynchronously, so the test polls until it is
        // finishing.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return camera.isFinishing();
            }
        });
        // The camera returns the saved picture's path under IDCARD, and the file is checked to
        // exist before the result is passed on.
        String path = shadowOf(camera).getResultIntent().getStringExtra("IDCARD");
        assertTrue(new File(path).isFile());
        // Robolectric does not pass results between activities by itself, so the camera's result
        // code and intent are delivered to the screen by hand.
        shadowOf(activity).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the system create the camera's preview surface, takes the picture and keeps it. */
    private static IdCardOcrActivity shoot(IdCardOcrActivity camera) {
        // The shadow SurfaceView never creates a surface by itself, so the test drives the
        // holder's callbacks.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) camera.findViewById(R.id.cameraSurfaceView))
                .getFakeSurfaceHolder();
        // The loop iterates over a copy, so a callback that adds or removes callbacks during
        // surfaceCreated cannot break it.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // A 320 by 470 surface in RGBX_8888 gives the camera a size to start its preview with.
        holder.emitSurfaceChanged(PixelFormat.RGBX_8888, 320, 470);
        camera.findViewById(R.id.btn_takePic).performClick();
        // Runs the picture callback before the save button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        camera.findViewById(R.id.img_add).performClick();
        return camera;
    }

    /** Answers the camera app's capture intent with a picture at the requested place. */
    private void takeHandHeldPhoto(RealNameAuthenActivity activity) throws Exception {
        activity.findViewById(R.id.img_persion).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The screen chose the output path, and the picture must be written there because the
        // result intent carries no data.
        FileOutputStream out = new FileOutputStream(output.getPath());
        // A blank 640 by 480 bitmap is compressed as JPEG at quality 90 into that file.
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // RESULT_OK with null data, the reply a camera app gives when EXTRA_OUTPUT was set.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // The screen compresses the picture in the background, and the wait ends once a file
        // appears under FileUtils.SDPATH.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String[] compressed = new File(FileUtils.SDPATH).list(); // Tiny's copy, kept for the upload
                return compressed != null && compressed.length > 0;
            }
        });
    }
}
