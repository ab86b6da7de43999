/*
 * Drives the signing of a document through its screens using Robolectric, with server calls made
 * from the test thread. saveSignature stores a red signature for the logged-in user. detail
 * fetches the document by process id. place opens NewSignDetailStampActivity with that document
 * and puts the signature on its page. confirm ends the placing and submits the signing password
 * through the dialog that follows. Every request reads the token from SPUtils, so a user must
 * already be logged in, and confirm needs a screen returned by place.
 */
package com.solvefen.sealsignbao.view.activity.signpact;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.bean.sign.SignatureDocumentBaseBean;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing a document on the stamping screen, as the logged-in user does it. */
public final class Stamping {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private Stamping() {
    }

    /** A hand-written signature saved as HandWriteActivity saves it: red ink filling the whole 1920 x 936 pad. */
    public static void saveSignature() throws Exception {
        // A 1920 x 936 ARGB image painted entirely red and written as PNG bytes; side and
        // shortSide below repeat the same two sizes.
        BufferedImage pad = new BufferedImage(1920, 936, BufferedImage.TYPE_INT_ARGB);
        Graphics g = pad.getGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, pad.getWidth(), pad.getHeight());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(pad, "png", png);
        RequestBean save = new RequestBean("1.0.0", true);
        save.map.put("method", "com.shuige.signature.usersign.qrCodeLogin");
        save.map.put("side", "1920");
        save.map.put("shortSide", "936");
        save.map.put("appFlag", "1");
        save.map.put("color", "1");
        // filePath holds the Base64 text of the PNG bytes, not a path on disk.
        save.map.put("filePath", Base64.getEncoder().encodeToString(png.toByteArray()));
        save.map.put("token", SPUtils.getToken());
        // Only a response code of "0" is taken as success; any other code fails the calling test
        // here.
        assertEquals("0", RServices.get(RuntimeEnvironment.getApplication()).saveSign(GetSignUtil.getRequestMap(save.map)).execute().body().getCode());
    }

    /** The document as SignDetailAct reads it. */
    public static SignatureDocumentBaseBean detail(String processId) throws Exception {
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.tSignatureDocument.getSignDocumentDetail");
        request.map.put("processId", processId);
        request.map.put("token", SPUtils.getToken());
        // Returns only the data part of the response; place passes this bean whole to the stamping
        // screen as a Serializable extra.
        return RServices.get(RuntimeEnvironment.getApplication()).requestSignDetail(GetSignUtil.getRequestMap(request.map)).execute().body().getData();
    }

    /** Opens the stamping screen as SignDetailAct's 继续签署 does, places the signature and asks for the password. */
    public static NewSignDetailStampActivity stampAndConfirm(String processId, String password) throws Exception {
        // The order matters: confirm taps buttons that only make sense once place has laid out and
        // tapped the signature.
        return confirm(place(processId), password);
    }

    /** Opens the stamping screen as SignDetailAct's 继续签署 does and places the signature on the first page. */
    public static NewSignDetailStampActivity place(String processId) throws Exception {
        Bundle extras = new Bundle();
        // picbean carries the fetched document and sign_agin marks the continue-signing entry,
        // matching what SignDetailAct sends.
        extras.putSerializable("picbean", detail(processId));
        extras.putString("sign_agin", "sign_agin");
        final NewSignDetailStampActivity stamp = Robolectric.buildActivity(NewSignDetailStampActivity.class,
                new Intent().putExtras(extras)).setup().get();
        // setup() returns before the document's page has loaded, so the test polls until the
        // adapter holds exactly one item.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stamp.adapter.getItemCount() == 1;
            }
        });
        stamp.btn_add.performClick();
        // The row must be laid out with a real height before its picture can be measured and
        // tapped.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stamp.rv_list.getChildCount() > 0 && stamp.rv_list.getChildAt(0).getHeight() > 0;
            }
        });
        View picture = stamp.rv_list.getChildAt(0).findViewById(R.id.sign_item_img);
        // The floor is 48 dp converted to pixels with the screen density, e.g. 48 px at density
        // 1.0 and 96 px at density 2.0.
        assertTrue("signature picture " + picture.getHeight() + " px high",
                picture.getHeight() >= 48 * stamp.getResources().getDisplayMetrics().density);
        // Tapping the picture places the signature; idling the main looper runs the work that tap
        // posted.
        picture.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return stamp;
    }

    /** Ends the placing (完成), then signs (签章) with the signing password. */
    public static NewSignDetailStampActivity confirm(NewSignDetailStampActivity stamp, String password) {
        // 完成 must come before 签章, and each tap is followed by idling so that its posted work has
        // run.
        stamp.btn_ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        stamp.tv_right.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is taken as the password prompt opened by 签章, so no other dialog may
        // be created after it.
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.edit_pwd)).setText(password);
        // ly_next submits the typed password; the looper is idled so the answer is handled before
        // the screen is returned.
        ask.findViewById(R.id.ly_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return stamp;
    }
}
