package com.solvefen.sealsignbao.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvefen.sealsignbao.Documents;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.gateway.Gateway;
import com.solvefen.sealsignbao.http.Config;
import com.solvefen.sealsignbao.view.activity.signpact.PactSignActivity;
import com.solvefen.sealsignbao.view.activity.signpact.SignDetailAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignFileListActivityTest {

    private Gateway gateway;
    private Gateway.User me;
    private Gateway.User other;

    @Before
    public void setUp() {
        gateway = Screens.gateway();
        me = Screens.loggedIn(gateway, "13800138000", "Abcdef12");
        // A second user, used to send documents that wait on me.
        other = gateway.addUser("13900139000", "Abcdef12");
    }

    private SignFileListActivity open(String folder) {
        Intent intent = new Intent().putExtra(ConstantIntent.FROM_SIGNFILE_LIST_KEY, folder);
        return Robolectric.buildActivity(SignFileListActivity.class, intent).setup().get();
    }

    /**
     * Waits for exactly this many rows; a count that passes it never matches, so the wait only
     * ends by its own limit.
     */
    private static void waitFor(final SignFileListActivity list, final int rows) throws Exception {
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getListDatas().size() == rows;
            }
        });
    }

    /**
     * Scrolls and idles first because a holder exists only for positions bound on screen;
     * otherwise the lookup returns null.
     */
    private static View row(SignFileListActivity list, int position, int id) {
        list.recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Scrolls on every check because the item count, and so the footer's position, changes as
     * pages arrive.
     */
    private static String footer(final SignFileListActivity list, final String text) throws Exception {
        final RecyclerView.Adapter adapter = list.recyclerView.getAdapter();
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                RecyclerView.ViewHolder last = list.recyclerView.findViewHolderForAdapterPosition(adapter.getItemCount() - 1);
                return last != null && text.equals(((TextView) last.itemView.findViewById(R.id.lib_footer_text)).getText().toString());
            }
        });
        return text;
    }

    /** The pull-down gesture's end: the frame hands the refresh to its handler. */
    private static void pull(SignFileListActivity list) throws Exception {
        // Reaches the frame's private handler by reflection to start a refresh without a touch
        // gesture; renaming that field in the library breaks this.
        java.lang.reflect.Field handler = in.srain.cube.views.ptr.PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        ((in.srain.cube.views.ptr.PtrHandler) handler.get(list.getPtrDefaultFrameLayout())).onRefreshBegin(list.getPtrDefaultFrameLayout());
    }

    @Test
    public void pagesThroughAFolderTwentyAtATimeAndRefreshes() throws Exception {
        // 25 documents give a first page of 20 and a second of 5, after which the footer reports
        // no more.
        for (int i = 1; i <= 25; i++) {
            Documents.send(gateway, other, "文件" + i + ".pdf", "0", "1", "0", "13800138000");
        }
        SignFileListActivity list = open(ConstantIntent.FROM_SIGNFILE_LIST_WAITME);
        waitFor(list, 20);
        // Newest first, so the last one sent heads the list, timed as just now.
        assertEquals("文件25.pdf", ((TextView) row(list, 0, R.id.tv_item_name)).getText().toString());
        assertEquals("刚刚", ((TextView) row(list, 0, R.id.tv_item_time)).getText().toString());
        // Scrolling to the footer is what loads the second page.
        footer(list, "正在加载...");
        waitFor(list, 25);
        footer(list, "没有更多");

        Documents.send(gateway, other, "新文件.pdf", "0", "1", "0", "13800138000");
        pull(list);
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "新文件.pdf".equals(list.getListDatas().isEmpty() ? null
                        : ((com.solvefen.sealsignbao.bean.sign.SignData.ListBean) list.getListDatas().get(0)).getDocumentName());
            }
        });
        // A refresh reloads only the first page: 20 of the 26 documents.
        assertEquals(20, list.getListDatas().size());
    }

    @Test
    public void aListOpenedWithoutAFolderCloses() {
        // Clears the static state, so nothing from earlier tests names a folder for this list.
        SignFileListActivity.state = null; // as on the app's first list
        assertTrue(Robolectric.buildActivity(SignFileListActivity.class).setup().get().isFinishing());
    }

    @Test
    public void anEmptyFolderAndAFailedRequestShowTheirViews() throws Exception {
        final SignFileListActivity list = open(ConstantIntent.FROM_SIGNFILE_LIST_SUCCESS);
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView empty = (TextView) list.findViewById(com.solvefen.base.lib.R.id.tv_no_data);
                return empty != null && "没有数据".equals(empty.getText().toString());
            }
        });

        String url = Config.URL;
        // Port 1 on loopback has no listener, so the request fails and the error view appears.
        Config.URL = "http://127.0.0.1:1/eh-web-api/";
        final SignFileListActivity failed = open(ConstantIntent.FROM_SIGNFILE_LIST_WAITOTHER);
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return failed.findViewById(com.solvefen.base.lib.R.id.pager_error_loadingAgain) != null;
            }
        });
        // Restored before the retry so the retry reaches the gateway; the document sent next is
        // what it finds.
        Config.URL = url;
        Documents.send(gateway, me, "通知.pdf", "0", "1", "0", "13900139000");
        failed.findViewById(com.solvefen.base.lib.R.id.pager_error_loadingAgain).performClick();
        waitFor(failed, 1);
    }

    @Test
    public void aDraftIsDeletedOrReopenedAndADocumentOpensItsDetail() throws Exception {
        Documents.send(gateway, me, "草稿一.pdf", "1", "1", "0");
        String second = Documents.send(gateway, me, "草稿二.pdf", "1", "1", "0");
        SignFileListActivity drafts = open(ConstantIntent.FROM_SIGNFILE_LIST_DRAFT);
        waitFor(drafts, 2);
        // Edit mode shows each row's delete button.
        drafts.findViewById(R.id.tv_change).performClick();
        // Rows are newest first, so row 1 is the first draft; after a third draft, row 1 of the
        // new list is the second.
        row(drafts, 1, R.id.rv_detele).performClick();
        waitFor(drafts, 1);
        Documents.send(gateway, me, "草稿三.pdf", "1", "1", "0");
        SignFileListActivity again = open(ConstantIntent.FROM_SIGNFILE_LIST_DRAFT);
        waitFor(again, 2);
        row(again, 1, R.id.ly_item).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(PactSignActivity.class.getName(), next.getComponent().getClassName());
        // "cgx" marks a draft being reopened for signing, which also closes the list.
        assertEquals("cgx", next.getStringExtra("isCaoGao"));
        assertEquals(second, next.getStringExtra("processId"));
        assertTrue(again.isFinishing());

        Documents.send(gateway, other, "合同.pdf", "0", "1", "0", "13800138000");
        SignFileListActivity waiting = open(ConstantIntent.FROM_SIGNFILE_LIST_WAITME);
        waitFor(waiting, 1);
        row(waiting, 0, R.id.ly_item).performClick();
        next = Screens.nextStarted();
        assertEquals(SignDetailAct.class.getName(), next.getComponent().getClassName());
        assertEquals("合同.pdf", next.getStringExtra("title"));
        assertEquals("1", next.getStringExtra("state"));
        assertTrue(next.getBooleanExtra("refuseState", false));
        assertFalse(next.getBooleanExtra("downState", true));
    }

    @Test
    public void aSignedDocumentDownloadsAsAPdfAndOpens() throws Exception {
        Documents.send(gateway, other, "完成.pdf", "0", "1", "1", "13800138000");
        // Registers a viewer so the file view intent for a PDF has an activity to resolve to.
        android.content.ComponentName viewer = new android.content.ComponentName("pdf.viewer", "pdf.viewer.Viewer");
        android.content.IntentFilter pdfs = new android.content.IntentFilter(Intent.ACTION_VIEW);
        pdfs.addCategory(Intent.CATEGORY_DEFAULT);
        pdfs.addDataScheme("file");
        pdfs.addDataType("application/pdf");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, pdfs);
        SignFileListActivity done = open(ConstantIntent.FROM_SIGNFILE_LIST_SUCCESS);
        waitFor(done, 1);
        row(done, 0, R.id.tv_btn).performClick();
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The static flag stays true while a PDF download runs.
                return !HomeActivity.isDownloadPdf;
            }
        });
        // The completion dialog is the latest one shown.
        Dialog dialog = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1);
        assertEquals("下载完成", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        dialog.findViewById(R.id.tv_ok).performClick();
        Intent opened = Screens.nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        File pdf = new File(opened.getData().getPath());
        // The saved file takes a "_sign.pdf" suffix and holds PDF data.
        assertTrue(pdf.getName().endsWith("_sign.pdf"));
        assertTrue(new String(java.nio.file.Files.readAllBytes(pdf.toPath()), "UTF-8").startsWith("%PDF"));
    }

    @Test
    public void aFailedDownloadCanBeTriedAgain() throws Exception {
        Documents.send(gateway, other, "完成.pdf", "0", "1", "1", "13800138000");
        SignFileListActivity done = open(ConstantIntent.FROM_SIGNFILE_LIST_SUCCESS);
        waitFor(done, 1);
        String url = Config.URL;
        // The download is pointed at a port with no listener so it fails.
        Config.URL = "http://127.0.0.1:1/eh-web-api/";
        row(done, 0, R.id.tv_btn).performClick();
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "下载失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        Config.URL = url;
        // After a failure the flag is cleared, so another download can start.
        assertFalse(HomeActivity.isDownloadPdf);
        assertNotNull(done);
    }
}
