package com.solvefen.sealsignbao.utils;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solvefen.sealsignbao.constant.ConstantSaveFilePath;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the icon is decoded from its resource as the device does
public class DownloadServiceTest {

    /**
     * Filled with 7s in setUp, so a truncated or zero-filled saved file cannot compare equal.
     */
    private final byte[] apk = new byte[200000];
    private HttpServer server;
    private String base;
    private Application app;

    /** A download server on loopback: /app.apk is the update, anything else is missing. */
    @Before
    public void setUp() throws IOException {
        Arrays.fill(apk, (byte) 7);
        // Port 0 lets the system pick a free port; backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                boolean found = exchange.getRequestURI().getPath().equals("/app.apk");
                // A length of -1 sends the 404 with no body, while the apk goes out with its exact
                // length.
                exchange.sendResponseHeaders(found ? 200 : 404, found ? apk.length : -1);
                // Closing the body ends the exchange, including for the 404 that writes nothing.
                try (OutputStream out = exchange.getResponseBody()) {
                    if (found) {
                        out.write(apk);
                    }
                }
            }
        });
        server.start();
        // Ends in a slash so tests can append the file path directly.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** Runs the service's work as its worker thread would, for the intent the app started it with. */
    private Notification download(String url) {
        // Clears earlier starts so the next started service is the one this call began.
        shadowOf(app).clearStartedServices();
        DownloadService.start(app, url);
        Intent started = shadowOf(app).getNextStartedService();
        // Runs the work on the test thread, so the download is finished when this returns.
        Robolectric.buildService(DownloadService.class, started).create().get().onHandleIntent(started);
        // The service's notification is read back under id 1, its last state after the work.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    @Test
    public void downloadsTheUpdateReportsProgressAndOffersToInstallIt() throws Exception {
        Notification done = download(base + "app.apk");
        File saved = new File(ConstantSaveFilePath.APP_SAVE_PATH + ConstantSaveFilePath.APP_SAVE_DOWNLOAD_PATH + "/人民签.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        assertEquals("点击安装", done.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(100, done.extras.getInt(Notification.EXTRA_PROGRESS));
        assertNotNull(done.getLargeIcon()); // the app's icon, decoded as a picture
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(saved), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aFailedDownloadIsReported() {
        Notification failed = download(base + "missing.apk");
        assertEquals("下载失败", failed.extras.getString(Notification.EXTRA_TITLE));
        // A failure must not stay ongoing, or the notification could not be dismissed.
        assertEquals(0, failed.flags & Notification.FLAG_ONGOING_EVENT);
        // A failed download offers no install.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
