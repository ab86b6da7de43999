/*
 * Robolectric tests cover saving and managing signatures. setUp logs in a user and marks them
 * real-name certified. signatures() asks the gateway directly through RServices, so the assertions
 * check saved server state rather than the screen. handWrite draws one stroke on the LinePathView
 * pad and saves it. The second test then uses SignSettingActivity to make one signature default,
 * delete another, and upload a cropped photo through onActivityResult.
 */
package com.solvefen.sealsignbao.view.activity.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.bean.sign.SingSettingBean;
import com.solvefen.sealsignbao.gateway.Gateway;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.widgets.LinePathView;
import com.yalantis.ucrop.UCrop;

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
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignaturesTest {

    @Before
    public void setUp() {
        Gateway gateway = Screens.gateway();
        // realNameCertification is set on the user that loggedIn returns, which holds for every
        // test here.
        Screens.loggedIn(gateway, "13800138000", "Abcdef12").realNameCertification = "1";
    }

    private static List<SingSettingBean> signatures(String signType) throws Exception {
        // This request carries a method name, the signType filter and the current token, and
        // GetSignUtil.getRequestMap turns the map into what getSignList takes.
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.signature.usersign.getSignFileVo");
        request.map.put("signType", signType);
        request.map.put("token", SPUtils.getToken());
        // The call runs at once on the test thread. If the body is null, getData() throws a
        // NullPointerException.
        return RServices.get(RuntimeEnvironment.getApplication()).getSignList(GetSignUtil.getRequestMap(request.map)).execute().body().getData();
    }

    private static void click(View view) {
        view.performClick();
        // Idling after the click runs any work the click posted before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws a stroke on the pad and saves it, as the user does. */
    private static HandWriteActivity handWrite() throws Exception {
        final HandWriteActivity write = Robolectric.buildActivity(HandWriteActivity.class).setup().get();
        LinePathView pad = (LinePathView) write.findViewById(R.id.view);
        // All three events share down time t, with event times 10 ms apart. The pen goes down at
        // (20,20), moves to (120,60) and lifts there, giving the pad a stroke to save.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 60, 0));
        click(write.findViewById(R.id.ic_cy));
        // A successful save finishes the activity, so the test waits for that.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return write.isFinishing();
            }
        });
        return write;
    }

    @Test
    public void aHandWrittenSignatureIsSavedAndAnEmptyPadIsRefused() throws Exception {
        HandWriteActivity empty = Robolectric.buildActivity(HandWriteActivity.class).setup().get();
        // An empty pad is refused with a toast and nothing is saved, which is why one handWrite
        // later yields exactly one signature.
        click(empty.findViewById(R.id.ic_cy));
        assertEquals("您没有签名~", ShadowToast.getTextOfLatestToast());
        handWrite();
        List<SingSettingBean> valid = signatures("1");
        assertEquals(1, valid.size());
        // The only saved signature comes back as the default, with color "1".
        assertEquals("1", valid.get(0).isDefault);
        assertEquals("1", valid.get(0).color);
    }

    @Test
    public void signaturesAreListedMadeDefaultDeletedAndAddedFromAPhoto() throws Exception {
        handWrite();
        handWrite();
        final SignSettingActivity setting = Robolectric.buildActivity(SignSettingActivity.class).setup().get();
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends when the adapter shows both signatures saved by the two handWrite
                // calls.
                return setting.recyclerView.getAdapter() != null && setting.recyclerView.getAdapter().getItemCount() == 2;
            }
        });
        // One more idle lets the view holders bind, so findViewHolderForAdapterPosition returns
        // rows.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = setting.recyclerView;
        // Tapping fy on row 1 makes it the default. The test waits until the server reports that,
        // then checks that row 0 lost its default.
        click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fy));
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "1".equals(signatures("1").get(1).isDefault);
            }
        });
        assertEquals("0", signatures("1").get(0).isDefault);
        // Delete opens a confirm dialog, and tv_ok confirms it; then the server should list one
        // signature.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete));
        Dialog ask = ShadowDialog.getLatestDialog();
        click(ask.findViewById(R.id.tv_ok));
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return signatures("1").size() == 1;
            }
        });

        // A 30x30 black JPEG is written to the cache directory, and its URI is passed as UCrop's
        // output.
        File cropped = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.jpg");
        Bitmap photo = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent crop = new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped));
        // Toasts are reset so the wait below matches only the toast from this upload.
        ShadowToast.reset();
        // onActivityResult is called directly with UCrop's request code, which skips the crop
        // screen.
        setting.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, crop);
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "上传成功,可在审核中列表查看".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The photo signature is listed under signType "3", apart from the hand-written ones under
        // "1".
        assertEquals(1, signatures("3").size());
    }
}
