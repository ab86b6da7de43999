/*
 * Robolectric tests cover Wi-Fi file transfer. WifiActivity turns CoreService on and off; the
 * service runs an HTTP server on port 8080 that saves uploads into folder. WifiListActivity lists
 * that folder for signing or deleting. setUp logs a user in through the Screens gateway and
 * empties the folder, and tearDown destroys a service the first test left running. The helpers
 * wait until the RecyclerView lays out a given number of rows, click the latest dialog's confirm
 * button, read TextView text, and make raw GET or multipart POST requests.
 */
package com.solvefen.sealsignbao.view.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvefen.sealsignbao.Documents;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.bean.sign.SignatureDocumentBaseBean;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.constant.ConstantSaveFilePath;
import com.solvefen.sealsignbao.gateway.Gateway;
import com.solvefen.sealsignbao.http.Config;
import com.solvefen.sealsignbao.service.CoreService;
import com.solvefen.sealsignbao.view.activity.signpact.PactSignActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WifiActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the upload folder that the service writes, the list screen reads, and the tests fill
     * or check directly.
     */
    private final File folder = new File(ConstantSaveFilePath.APP_SAVE_PATH + ConstantSaveFilePath.APP_SAVE_WIFI_PATH);
    private Gateway gateway;
    private ServiceController<CoreService> service;

    @Before
    public void setUp() {
        gateway = Screens.gateway();
        Screens.loggedIn(gateway, "13800138000", "Abcdef12");
        // listFiles() returns null when the folder is missing or is not a directory, so the loop
        // checks old before indexing. Only entries directly inside are deleted.
        File[] old = folder.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
    }

    @After
    public void tearDown() {
        // Only the first test assigns service, and destroying it here stops the server if an
        // assertion failed before the test stopped it.
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void aComputerUploadsToTheServerTheScreenRuns() throws Exception {
        final WifiActivity wifi = Robolectric.buildActivity(WifiActivity.class).setup().get();
        assertEquals("文件传输被禁止", text(wifi, R.id.tv_ip));
        // Earlier service starts and stops are drained first, so the next read returns the start
        // caused by the switch click.
        while (shadowOf(app).getNextStartedService() != null || shadowOf(app).getNextStoppedService() != null) {
            // the push service the app started; the switch stops any earlier server first
        }
        wifi.findViewById(R.id.btn_switch).performClick();
        // Robolectric only records a started service, so the test builds CoreService itself from
        // the recorded intent and gives it a start command.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CoreService.class.getName(), started.getComponent().getClassName());
        // The stop recorded by this first click is dropped, so the later stop check reads the one
        // from the second click.
        shadowOf(app).getNextStoppedService();
        service = Robolectric.buildService(CoreService.class, started).create().startCommand(0, 1);
        // The address appears only after the server has come up, so the test polls instead of
        // reading it at once.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(wifi, R.id.tv_ip).startsWith("http://");
            }
        });
        String shown = text(wifi, R.id.tv_ip);
        assertTrue(shown.endsWith(":8080/"));
        assertEquals("禁用文件传输", text(wifi, R.id.btn_switch));
        assertTrue(text(wifi, R.id.tv_message).contains(shown + "upload"));
        // the computer's requests, sent over this machine's loopback
        String base = "http://127.0.0.1:8080/";

        // With an empty folder the root answers 200 with a no-data body. The helper prefixes the
        // status code, which gives "200 ...".
        assertEquals("200 暂无数据", http(base, null, null));
        // An unknown path answers 404, and the helper reads that body from the error stream.
        assertTrue(http(base + "login.html", null, null).startsWith("404"));
        byte[] pdf = Files.readAllBytes(Documents.pdf("合同.pdf").toPath());
        assertTrue(http(base + "upload", "合同.pdf", pdf).startsWith("200 上传成功"));
        assertArrayEquals(pdf, Files.readAllBytes(new File(folder, "合同.pdf").toPath()));
        // The root listing is JSON, and after the upload it names the saved file in fileLongName.
        assertTrue(http(base, null, null).contains("\"fileLongName\":\"合同.pdf\""));
        assertEquals("合同.pdf", text(row(listing(1), 0), R.id.tv_name));
        // This name has two dots. The listing splits it at the last dot, giving fileName with the
        // inner dot kept and fileType "pdf".
        assertTrue(http(base + "upload", "合同.第二版.pdf", pdf).startsWith("200 上传成功"));
        String listed = http(base, null, null);
        // The listing is the assertion message, so a failure prints what the server returned.
        assertTrue(listed, listed.contains("\"fileName\":\"合同.第二版\",\"fileType\":\"pdf\""));

        // The second click records a stop for CoreService. The test then destroys the service
        // itself, since Robolectric does not run the stop.
        wifi.findViewById(R.id.btn_switch).performClick();
        assertEquals(CoreService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        service = null;
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "文件传输被禁止".equals(text(wifi, R.id.tv_ip));
            }
        });
        assertEquals("启动文件传输", text(wifi, R.id.btn_switch));
        // Once the server is gone, a request must fail with an IOException, such as a refused
        // connection.
        try {
            http(base, null, null);
            fail("the server still answers");
        } catch (IOException expected) {
            // stopped
        }
    }

    @Test
    public void signsAReceivedFile() throws Exception {
        byte[] pdf = Files.readAllBytes(Documents.pdf("合同.pdf").toPath());
        // The file is written straight into the folder without the server, and the list screen
        // reads the folder when it is built.
        write("合同.pdf", pdf);
        View row = row(listing(1), 0);
        row.findViewById(R.id.tv_sign).performClick();
        // This confirms the dialog that the sign tap opens; only after that does the sign screen
        // start.
        confirm();
        Intent next = Screens.nextStarted();
        assertEquals(PactSignActivity.class.getName(), next.getComponent().getClassName());
        Bundle extras = next.getExtras();
        // This extra tells PactSignActivity that the document came from Wi-Fi transfer.
        assertEquals("state_wifi", extras.getString(ConstantIntent.FROM_FILE_SIGN_TYPE));
        // the stand-in made the document from the uploaded file, which it read as a PDF
        SignatureDocumentBaseBean pact = (SignatureDocumentBaseBean) extras.getSerializable("pactbean");
        assertTrue(pact.getName().endsWith(".pdf"));
    }

    @Test
    public void deletesAFileAndRefusesAnEmptyOne() throws Exception {
        // One file is empty and one has a single byte. The listing order is not fixed, so the
        // empty row is found by its shown name.
        write("空.doc", new byte[0]);
        write("旧.docx", new byte[]{1});
        WifiListActivity list = listing(2);
        View empty = row(list, "空.doc".equals(text(row(list, 0), R.id.tv_name)) ? 0 : 1);
        empty.findViewById(R.id.tv_sign).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("文件为空，不能进行签署", text(ShadowDialog.getLatestDialog(), R.id.dialog_message));
        Dialog refusal = ShadowDialog.getLatestDialog();
        // Confirming the refusal dialog starts no activity and opens no further dialog.
        confirm();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertSame(refusal, ShadowDialog.getLatestDialog());

        // Delete also asks for confirmation. Afterwards the test re-polls the same activity until
        // exactly one row is laid out.
        empty.findViewById(R.id.tv_delete).performClick();
        confirm();
        assertFalse(new File(folder, "空.doc").exists());
        listing(list, 1);
        assertEquals("旧.docx", text(row(list, 0), R.id.tv_name));
    }

    @Test
    public void aFolderThatCannotBeListedShowsNoFiles() throws Exception {
        // delete() removes the folder only when it is empty, which setUp made it.
        folder.delete();
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile()); // a file where the folder should be: it cannot be made or listed
        try {
            final WifiListActivity list = Robolectric.buildActivity(WifiListActivity.class).setup().get();
            Screens.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    View empty = list.findViewById(com.solvefen.base.lib.R.id.tv_no_data);
                    return empty != null && "没有本地文件".equals(((TextView) empty).getText().toString());
                }
            });
        } finally {
            // This removes the plain file so later tests can create the folder again.
            folder.delete();
        }
    }

    private void write(String name, byte[] content) throws IOException {
        // mkdirs() is needed because a test may run when the folder does not exist yet.
        folder.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(folder, name));
        out.write(content);
        out.close();
    }

    /** WifiListActivity once it lists n files. */
    private static WifiListActivity listing(int n) throws Exception {
        return listing(Robolectric.buildActivity(WifiListActivity.class).setup().get(), n);
    }

    /**
     * Each poll measures and lays out the list at 1080x1920, so getChildCount counts the rows now
     * bound. That count matches the file count only while every row fits on screen. A finishing
     * activity does not count as listed.
     */
    private static WifiListActivity listing(final WifiListActivity list, final int n) throws Exception {
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.recyclerView);
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 1080, 1920);
                return rv.getChildCount() == n && !list.isFinishing();
            }
        });
        return list;
    }

    /**
     * The child index equals the list position only while the list is unscrolled, which holds for
     * these short lists.
     */
    private static View row(WifiListActivity list, int position) {
        return ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(position);
    }

    private static void confirm() {
        // neadpay is the confirm button of the dialogs these tests open. The idle runs whatever
        // that click posts.
        ShadowDialog.getLatestDialog().findViewById(R.id.neadpay).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * There are three overloads because Activity, View and Dialog each have their own
     * findViewById. The cast throws if the id is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** GET url, or POST a multipart body with one file when fileName is set: "code body". */
    private static String http(String url, String fileName, byte[] content) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (fileName != null) {
            c.setDoOutput(true);
            // The boundary here must match the delimiters written into the body below. A request
            // without fileName stays a plain GET.
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
            OutputStream out = c.getOutputStream();
            // The part's field is named "file", and the filename is sent as UTF-8 bytes, so
            // non-ASCII names arrive unchanged.
            out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            out.write(content);
            // The closing delimiter ends with "--", which marks the end of the multipart body.
            out.write("\r\n--XyZ--\r\n".getBytes("UTF-8"));
            out.close();
        }
        // getResponseCode sends the request and waits for the status line.
        int code = c.getResponseCode();
        // getInputStream throws for error codes, so codes of 400 and above are read from the error
        // stream.
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The loop reads 4 KB at a time until end of stream, then decodes the whole body as UTF-8.
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        return code + " " + body.toString("UTF-8");
    }
}
