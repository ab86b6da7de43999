/*
 * Robolectric tests of YunFileListActivity: each test puts cloud files into CloudMethods for the
 * user signed in by setUp, opens the screen and waits until its data list reaches the expected
 * size. It then reads or clicks RecyclerView rows, the confirm dialog and the started intents. The
 * helpers row and confirm both idle the main looper after acting, so the views and the screen's
 * state are current before any assertion. The gateway and user are made again for each test, and
 * CloudMethods.get() is read throughout as the shared server state.
 */
package com.solvefen.sealsignbao.view.activity.yunfile;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.bean.sign.SignatureDocumentBaseBean;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.gateway.CloudMethods;
import com.solvefen.sealsignbao.gateway.Gateway;
import com.solvefen.sealsignbao.view.activity.signpact.PactSignActivity;
import com.solvefen.sealsignbao.view.activity.signpact.SignRichEditor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YunFileListActivityTest {

    private Gateway gateway;
    private Gateway.User user;

    @Before
    public void setUp() {
        gateway = Screens.gateway();
        user = Screens.loggedIn(gateway, "13800138000", "Abcdef12");
    }

    /**
     * Opens the screen through Robolectric's full create-start-resume setup, then waits until
     * exactly rows items have loaded, since loading finishes after setup returns.
     */
    private YunFileListActivity openWith(final int rows) throws Exception {
        final YunFileListActivity activity = Robolectric.buildActivity(YunFileListActivity.class).setup().get();
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.data.size() == rows;
            }
        });
        return activity;
    }

    /**
     * The position is scrolled to and the main looper idled first because
     * findViewHolderForAdapterPosition gives null for a position with no bound view, which would
     * fail here with a NullPointerException.
     */
    private static View row(YunFileListActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Checks the text of the latest dialog, clicks its neadpay button and idles so that whatever
     * the click starts has run before the caller goes on.
     */
    private static void confirm(String message) {
        assertEquals(message, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.neadpay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheCloudFilesPageByPageNewestFirst() throws Exception {
        // If the clock is at 57000 ms past the minute, the loop sleeps about 3 s until the next
        // minute begins, leaving at least 55 s for the test.
        while (new java.util.Date().getTime() % 60000 > 55000) {
            Thread.sleep(100); // times are shown to the minute: start clear of a minute's end, so 刚刚 is still 刚刚
        }
        for (int i = 1; i <= 12; i++) {
            CloudMethods.get().addFile(user, "文档" + i, "<p>第" + i + "段</p>");
        }
        // A file owned by a second user; the later waits for 10 and then 12 rows show it is never
        // listed.
        CloudMethods.get().addFile(gateway.addUser("13900139000", "Abcdef12"), "别人的", "");
        // With 12 files of the user's own, the first load is expected to bring only 10.
        final YunFileListActivity activity = openWith(10);
        // Scrolling to position 10, the row just past the first ten, is expected to load the rest.
        row(activity, 10);
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.data.size() == 12;
            }
        });
        // Once all 12 rows are shown, the footer at position 12 should report that there is
        // nothing more to load.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "没有更多".equals(((TextView) row(activity, 12).findViewById(R.id.lib_footer_text)).getText().toString());
            }
        });
        // Newest first: the file added last (文档12) heads the list and the first one added (文档1) is
        // at position 11.
        assertEquals("文档12", ((TextView) row(activity, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("刚刚", ((TextView) row(activity, 0).findViewById(R.id.tv_time)).getText().toString());
        assertEquals("文档1", ((TextView) row(activity, 11).findViewById(R.id.tv_name)).getText().toString());
        // Outside edit mode the delete button of a row is hidden.
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.rv_detele).getVisibility());
    }

    @Test
    public void aChosenFileIsMadeIntoADocumentAndHandedToSending() throws Exception {
        // Two paragraphs of content, few enough lines for the made document to have one page.
        CloudMethods.CloudFile file = CloudMethods.get().addFile(user, "会议纪要", "<p>一、时间</p><p>二、地点</p>");
        YunFileListActivity activity = openWith(1);
        row(activity, 0).performClick();
        confirm("是否选择该文件");
        Intent sending = Screens.nextStarted();
        assertEquals(PactSignActivity.class.getName(), sending.getComponent().getClassName());
        assertEquals("state_yun", sending.getStringExtra(ConstantIntent.FROM_FILE_SIGN_TYPE));
        SignatureDocumentBaseBean made = (SignatureDocumentBaseBean) sending.getSerializableExtra("pactbean");
        assertEquals("会议纪要", made.getName());
        CloudMethods.Document document = CloudMethods.get().document(made.getProcessId());
        assertEquals(user.userId, document.userId);
        assertEquals(1, document.pages.size());
        // Making the document leaves the cloud file in place under the same id.
        assertEquals(file.id, CloudMethods.get().cloudFile(file.id).id);
    }

    @Test
    public void editModeOpensTheEditorAndDeletes() throws Exception {
        CloudMethods.CloudFile kept = CloudMethods.get().addFile(user, "保留", "");
        CloudMethods.CloudFile dropped = CloudMethods.get().addFile(user, "删掉", "");
        YunFileListActivity activity = openWith(2);
        // Clicking the right-hand title text turns on edit mode, and its label then reads 完成.
        activity.findViewById(R.id.text_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("完成", ((TextView) activity.findViewById(R.id.text_right)).getText().toString());

        // Row 1 is 保留 because 删掉 was added later and so heads the list; the editor has to receive
        // that file's id as cloudId.
        row(activity, 1).findViewById(R.id.rv_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignRichEditor.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(kept.id, edit.intent.getStringExtra("cloudId"));

        // Row 0 is 删掉; once the delete is confirmed the list should shrink to one row and the file
        // should leave CloudMethods.
        row(activity, 0).findViewById(R.id.rv_detele).performClick();
        confirm("是否删除该文件");
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.data.size() == 1;
            }
        });
        assertNull(CloudMethods.get().cloudFile(dropped.id));
        assertEquals("保留", ((TextView) row(activity, 0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aNewDocumentFromTheEditorIsListedOnReturn() throws Exception {
        final YunFileListActivity activity = Robolectric.buildActivity(YunFileListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.img_add).performClick();
        ShadowActivity.IntentForResult write = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignRichEditor.class.getName(), write.intent.getComponent().getClassName());
        // A new document is opened in the editor with no extras at all, unlike editing, which
        // passes cloudId.
        assertNull(write.intent.getExtras());
        // Stands for the editor having saved a document before it returns.
        CloudMethods.get().addFile(user, "新文档", "<p>内容</p>");
        // Result code 0 is Activity.RESULT_CANCELED and no data comes back, so the reload that is
        // checked next must not depend on RESULT_OK or on the returned intent.
        shadowOf(activity).receiveResult(write.intent, 0, null);
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.data.size() == 1;
            }
        });
    }
}
