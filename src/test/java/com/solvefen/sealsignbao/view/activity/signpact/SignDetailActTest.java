package com.solvefen.sealsignbao.view.activity.signpact;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.solvefen.sealsignbao.Documents;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.gateway.Gateway;
import com.solvefen.sealsignbao.widgets.dialog.InputRequestBackDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignDetailActTest {

    private Gateway gateway;
    private Gateway.User me;
    private Gateway.User other;
    private String processId;

    @Before
    public void setUp() throws Exception {
        gateway = Screens.gateway();
        me = Screens.loggedIn(gateway, "13800138000", "Abcdef12");
        me.userName = "张三";
        other = gateway.addUser("13900139000", "Abcdef12");
        other.userName = "李四";
        processId = Documents.send(gateway, other, "合同.pdf", "0", "1", "0", "13800138000");
    }

    /** The detail as a row of the "waiting for me" folder opens it. */
    private SignDetailAct open(boolean mine) throws Exception {
        Intent intent = new Intent().putExtra("processId", processId).putExtra("title", "合同.pdf")
                .putExtra("state", mine ? "1" : "2").putExtra("continueState", mine).putExtra("refuseState", mine)
                .putExtra("reminderState", !mine).putExtra("downState", false);
        final SignDetailAct detail = Robolectric.buildActivity(SignDetailAct.class, intent).setup().get();
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.listView.getAdapter().getCount() == 2;
            }
        });
        return detail;
    }

    /** A click, then what it posts (ButterKnife takes the next click only after that). */
    private static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String refuseWith(SignDetailAct detail, String reason) throws Exception {
        click(detail.findViewById(R.id.tv_confuse_red));
        Intent ask = Screens.nextStarted();
        assertEquals(InputRequestBackDialog.class.getName(), ask.getComponent().getClassName());
        InputRequestBackDialog dialog = Robolectric.buildActivity(InputRequestBackDialog.class, ask).setup().get();
        EditText text = (EditText) dialog.findViewById(R.id.edit_idcard);
        text.setText(reason);
        text.requestFocus();
        click(dialog.findViewById(R.id.btn_confirm));
        if (dialog.isFinishing()) {
            shadowOf(detail).receiveResult(ask, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsTheDocumentItsSenderAndEachSignersState() throws Exception {
        SignDetailAct detail = open(true);
        assertEquals("合同.pdf", detail.tv_file_name.getText().toString());
        assertEquals("发起人：李四", detail.tvItemUsername.getText().toString());
        assertEquals("待我签署", detail.tvContent.getText().toString());
        assertEquals(1, detail.detailGridlist.getAdapter().getItemCount());
        assertEquals("3", ((com.solvefen.sealsignbao.bean.user.UserResBean) detail.listView.getAdapter().getItem(1)).getUserState());
    }

    @Test
    public void aRefusalWithAReasonCancelsTheDocument() throws Exception {
        final SignDetailAct detail = open(true);
        refuseWith(detail, "条款有误");
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        assertEquals("已拒签", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Documents.count(gateway, me).getForMeCount());
        assertEquals(1, Documents.count(gateway, me).getRefuseCount());
        assertEquals(1, Documents.count(gateway, other).getRefuseCount());
    }

    @Test
    public void anEmptyOrEmojiReasonIsRefused() throws Exception {
        SignDetailAct detail = open(true);
        assertEquals("请输入拒签原因", refuseWith(detail, "  "));
        assertEquals("禁止使用表情", refuseWith(detail, "不签\uD83D\uDE00"));
        assertFalse(detail.isFinishing());
        assertEquals(1, Documents.count(gateway, me).getForMeCount());
    }

    @Test
    public void theSenderRemindsTheSigners() throws Exception {
        com.solvefen.sealsignbao.utils.SPUtils.setToken(gateway.tokenFor(other));
        SignDetailAct detail = open(false);
        assertEquals("提醒", detail.tvRight.getText().toString());
        click(detail.tvRight);
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已提醒签署人".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(!detail.isFinishing());
    }
}
