/*
 * Walks the feedback screen's picture flow. The add button opens a bottom sheet, its from-photos
 * choice starts a multi-select picker, the picked files fill a grid, a close button removes one,
 * and tv_right submits. The picker's answer is delivered by hand through the shadow activity. The
 * upload counts as finished when the latest dialog is a ProgressDialog that is no longer showing.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.widgets.dialog.BottomChoosePhotoDialogUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Before
    public void setUp() {
        Screens.loggedIn(Screens.gateway(), "13800138000", "Abcdef12");
    }

    @Test
    public void picturesArePickedRemovedAndUploaded() throws Exception {
        // Two image files prepared by UserInfoActivityTest serve as the picked pictures.
        File first = UserInfoActivityTest.gallery("a.jpg");
        File second = UserInfoActivityTest.gallery("b.jpg");
        BottomChoosePhotoDialogUtils.state = 1;
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        activity.findViewById(R.id.img_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BottomChoosePhotoDialogUtils");
        // The sheet is found by its fragment tag, and its cancel label confirms that the expected
        // sheet is showing.
        assertEquals("取消", ((TextView) sheet.getDialog().findViewById(R.id.editheadpicture_cancle)).getText().toString());
        UserInfoActivityTest.tapSheet(activity, R.id.editheadpicture_from_photos);
        ShadowActivity shadow = shadowOf(activity);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        // The picker must allow several picks, since two come back.
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // Both files come back as items of one ClipData with an empty label.
        ClipData picked = ClipData.newRawUri("", Uri.fromFile(first));
        picked.addItem(new ClipData.Item(Uri.fromFile(second)));
        Intent result = new Intent();
        result.setClipData(picked);
        shadow.receiveResult(picker, Activity.RESULT_OK, result);
        // Idling for 100 ms also runs work posted with a short delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Removing the first picture leaves one.
        grid.getChildAt(0).findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getAdapter().getItemCount());

        activity.findViewById(R.id.tv_right).performClick();
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // A ProgressDialog that has been dismissed marks the end of the upload.
                return dialog instanceof ProgressDialog && !dialog.isShowing();
            }
        });
        // No toast at all: the submit showed neither an error nor any other message.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
