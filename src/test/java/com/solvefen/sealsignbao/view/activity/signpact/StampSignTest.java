package com.solvefen.sealsignbao.view.activity.signpact;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.solvefen.sealsignbao.Documents;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.bean.sign.SignatureDocumentPageBean;
import com.solvefen.sealsignbao.gateway.Gateway;
import com.solvefen.sealsignbao.constant.ConstantSaveFilePath;
import com.solvefen.sealsignbao.http.Config;
import com.solvefen.sealsignbao.utils.DownloadPdf;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.HomeActivity;
import com.solvefen.sealsignbao.widgets.PictureTagLayout;
import com.solvefen.sealsignbao.widgets.PictureTagView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StampSignTest {

    private Gateway gateway;
    private Gateway.User me;
    private Gateway.User other;
    private String processId;

    @Before
    public void setUp() throws Exception {
        gateway = Screens.gateway();
        me = Screens.loggedIn(gateway, "13800138000", "Abcdef12");
        me.signPassword = "123456";
        SPUtils.setHasSignPsd("1");
        other = gateway.addUser("13900139000", "Abcdef12");
        processId = Documents.send(gateway, other, "合同.pdf", "0", "1", "0", "13800138000");
        Stamping.saveSignature();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "xxhdpi") // a phone's screen: a stamp's first place is on the page
    public void placedStampsAndTheSigningPasswordSignTheDocument() throws Exception {
        final NewSignDetailStampActivity stamp = Stamping.place(processId);
        final View pageView = stamp.viewList.get(0).findViewById(R.id.pic_layout);
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pageView.getHeight() > 0; // the page shows once its picture has come
            }
        });
        final PictureTagView tag = ((PictureTagLayout) pageView).getPictureTagView();
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the stamp takes its size once its picture has come
                return ((ImageView) tag.findViewById(R.id.iv_sign)).getDrawable() instanceof BitmapDrawable;
            }
        });
        int left = tag.getLeftX();
        int top = tag.getTopY();
        drag(stamp, tag, 60, 60);
        assertTrue(tag.getLeftX() > left && tag.getTopY() > top);
        Stamping.confirm(stamp, "123456");
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stamp.isFinishing();
            }
        });
        assertEquals(0, Documents.count(gateway, me).getForMeCount());
        assertEquals(1, Documents.count(gateway, me).getAlreadyCount());
        assertEquals(1, Documents.count(gateway, other).getAlreadyCount());
        // the stamp's middle in page pixels: half the stamp's width right and half its height down
        PictureTagLayout layout = (PictureTagLayout) stamp.viewList.get(0).findViewById(R.id.pic_layout);
        PictureTagView placed = layout.getAllPictureTagView().get(0);
        int x = (int) ((placed.getLeftX() + placed.getWidth() / 2) / NewSignDetailStampActivity.bili);
        int y = (int) ((placed.getTopY() + placed.getHeight() / 2) / NewSignDetailStampActivity.bili);
        int upper = (int) ((placed.getTopY() + placed.getHeight() / 4) / NewSignDetailStampActivity.bili);
        List<SignatureDocumentPageBean> pages = Stamping.detail(processId).gettSignatureDocumentPageList();
        BufferedImage page = ImageIO.read(new URL(Config.LoadImg + pages.get(0).getPreSignedPagePath()));
        BufferedImage signed = ImageIO.read(new URL(Config.LoadImg + pages.get(0).getPostSignedPagePath()));
        assertNotEquals(page.getRGB(x, y), signed.getRGB(x, y));
        assertEquals(page.getRGB(x + 100, y), signed.getRGB(x + 100, y)); // a stamp's size, not the whole pad's
        assertNotEquals(page.getRGB(x, upper), signed.getRGB(x, upper)); // the wide stamp is as high as where it was placed
        // 下载: the signed PDF, as the list's and the detail's download save it, is the document's page with the stamp
        HomeActivity.isDownloadPdf = true;
        DownloadPdf.getSignPDF(processId, stamp, processId + "_sign.pdf", stamp);
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !HomeActivity.isDownloadPdf;
            }
        });
        try (PDDocument pdf = Loader.loadPDF(new File(ConstantSaveFilePath.APP_SAVE_PATH
                + ConstantSaveFilePath.APP_SAVE_FILE_PATH + "/" + processId + "_sign.pdf"))) {
            assertEquals(1, pdf.getNumberOfPages());
            BufferedImage downloaded = new PDFRenderer(pdf).renderImage(0); // 72 dpi: a page point is a picture pixel
            assertEquals(page.getWidth(), downloaded.getWidth());
            assertNotEquals(page.getRGB(x, y), downloaded.getRGB(x, y));
        }
    }

    /** A finger on the stamp moves it by (dx, dy) in small steps, as a drag on the screen does. */
    private static void drag(Activity activity, View view, int dx, int dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 6; step++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE,
                    x + dx * step / 6f, y + dy * step / 6f, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 140, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger held on the view's middle for ms milliseconds. */
    private static void press(Activity activity, View view, int ms) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + ms, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "xxhdpi")
    public void moveAndDeleteActOnTheLatestStampAfterAnEarlierOneWasTapped() throws Exception {
        final NewSignDetailStampActivity stamp = Stamping.place(processId);
        final PictureTagLayout layout = (PictureTagLayout) stamp.viewList.get(0).findViewById(R.id.pic_layout);
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return layout.getHeight() > 0;
            }
        });
        PictureTagView first = layout.getPictureTagView();
        drag(stamp, first, 0, 300);
        stamp.btn_ok.performClick();
        stamp.btn_add.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        stamp.rv_list.getChildAt(0).findViewById(R.id.sign_item_img).performClick();
        stamp.btn_ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PictureTagView second = layout.getPictureTagView();
        java.lang.reflect.Field pop = NewSignDetailStampActivity.class.getDeclaredField("delpopupWindow");
        pop.setAccessible(true);
        View menu = ((PopupWindow) pop.get(stamp)).getContentView();
        press(stamp, first, 50); // a tap on the earlier stamp brings it to the front
        press(stamp, second, 400); // a long press on the latest offers 移动 and 删除
        menu.findViewById(R.id.tv_move).performClick();
        assertEquals(View.INVISIBLE, first.findViewById(R.id.iv_led).getVisibility());
        press(stamp, first, 50);
        press(stamp, second, 400);
        menu.findViewById(R.id.tv_delete).performClick();
        assertEquals(1, layout.getAllPictureTagView().size());
        assertSame(first, layout.getAllPictureTagView().get(0));
    }

    @Test
    public void aWrongSigningPasswordIsRefused() throws Exception {
        NewSignDetailStampActivity stamp = Stamping.stampAndConfirm(processId, "654321");
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "签署密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(stamp.isFinishing());
        assertEquals(1, Documents.count(gateway, me).getForMeCount());
        assertNull(Stamping.detail(processId).gettSignatureDocumentPageList().get(0).getPostSignedPagePath());
    }
}
