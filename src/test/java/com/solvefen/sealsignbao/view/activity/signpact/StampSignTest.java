package com.solvefen.sealsignbao.view.activity.signpact;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.solvefen.sealsignbao.Documents;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.bean.sign.SignatureDocumentBaseBean;
import com.solvefen.sealsignbao.gateway.Gateway;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
        processId = Documents.send(gateway, other, "合同.png", "0", "1", "0", "13800138000");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(60, 30, BufferedImage.TYPE_INT_ARGB), "png", png);
        RequestBean save = new RequestBean("1.0.0", true);
        save.map.put("method", "com.shuige.signature.usersign.qrCodeLogin");
        save.map.put("side", "60");
        save.map.put("shortSide", "30");
        save.map.put("appFlag", "1");
        save.map.put("color", "1");
        save.map.put("filePath", Base64.getEncoder().encodeToString(png.toByteArray()));
        save.map.put("token", SPUtils.getToken());
        assertEquals("0", RServices.get(RuntimeEnvironment.getApplication()).saveSign(GetSignUtil.getRequestMap(save.map)).execute().body().getCode());
    }

    private SignatureDocumentBaseBean detail() throws Exception {
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.tSignatureDocument.getSignDocumentDetail");
        request.map.put("processId", processId);
        request.map.put("token", SPUtils.getToken());
        return RServices.get(RuntimeEnvironment.getApplication()).requestSignDetail(GetSignUtil.getRequestMap(request.map)).execute().body().getData();
    }

    /** Opens the stamping screen as SignDetailAct's 继续签署 does, places the signature and asks for the password. */
    private NewSignDetailStampActivity stampAndConfirm(String password) throws Exception {
        Bundle extras = new Bundle();
        extras.putSerializable("picbean", detail());
        extras.putString("sign_agin", "sign_agin");
        final NewSignDetailStampActivity stamp = Robolectric.buildActivity(NewSignDetailStampActivity.class,
                new Intent().putExtras(extras)).setup().get();
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stamp.adapter.getItemCount() == 1;
            }
        });
        stamp.btn_add.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder signature = stamp.adapter.createViewHolder(new FrameLayout(stamp), 0);
        stamp.adapter.bindViewHolder((com.solvefen.base.lib.adapter.base.ViewHolder) signature, 0);
        signature.itemView.findViewById(R.id.sign_item_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        stamp.btn_ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        stamp.tv_right.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.edit_pwd)).setText(password);
        ask.findViewById(R.id.ly_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return stamp;
    }

    @Test
    public void placedStampsAndTheSigningPasswordSignTheDocument() throws Exception {
        final NewSignDetailStampActivity stamp = stampAndConfirm("123456");
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stamp.isFinishing();
            }
        });
        assertEquals(0, Documents.count(gateway, me).getForMeCount());
        assertEquals(1, Documents.count(gateway, me).getAlreadyCount());
        assertEquals(1, Documents.count(gateway, other).getAlreadyCount());
        String signed = detail().gettSignatureDocumentPageList().get(0).getPostSignedPagePath();
        assertNotNull(signed);
    }

    @Test
    public void aWrongSigningPasswordIsRefused() throws Exception {
        NewSignDetailStampActivity stamp = stampAndConfirm("654321");
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "签署密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(stamp.isFinishing());
        assertEquals(1, Documents.count(gateway, me).getForMeCount());
        assertNull(detail().gettSignatureDocumentPageList().get(0).getPostSignedPagePath());
    }
}
