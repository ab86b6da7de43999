package com.solvefen.sealsignbao.view.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.constant.ConstantSaveFilePath;
import com.solvefen.sealsignbao.service.CoreService;
import com.solvefen.sealsignbao.view.activity.signpact.PactSignActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WifiTest {

    @Before
    public void setUp() {
        Screens.loggedIn(Screens.gateway(), "13800138000", "Abcdef12");
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = http.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void theServerListsReceivedFilesWhichAreSignedOrDeleted() throws Exception {
        final WifiActivity wifi = Robolectric.buildActivity(WifiActivity.class).setup().get();
        click(wifi.findViewById(R.id.btn_switch));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!CoreService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals(CoreService.class.getName(), started.getComponent().getClassName());
        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class, started).create().startCommand(0, 1);
        final TextView ip = (TextView) wifi.findViewById(R.id.tv_ip);
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
                return ip.getText().toString().startsWith("http://");
            }
        });
        String base = ip.getText().toString();
        assertTrue(((TextView) wifi.findViewById(R.id.tv_message)).getText().toString().contains(base + "upload"));

        File folder = new File(ConstantSaveFilePath.APP_SAVE_PATH + ConstantSaveFilePath.APP_SAVE_WIFI_PATH);
        folder.mkdirs();
        for (File old : folder.listFiles()) {
            old.delete();
        }
        assertEquals("暂无数据", get(base));
        HttpURLConnection upload = (HttpURLConnection) new URL(base + "upload").openConnection();
        upload.setDoOutput(true);
        upload.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        try (java.io.OutputStream out = upload.getOutputStream()) {
            out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"合同.pdf\"\r\n"
                    + "Content-Type: application/pdf\r\n\r\n%PDF-1.4\n%%EOF\n\r\n--XyZ--\r\n").getBytes("UTF-8"));
        }
        assertEquals(200, upload.getResponseCode());
        assertTrue(new File(folder, "合同.pdf").length() > 0);
        new FileOutputStream(new File(folder, "空.pdf")).close();
        assertTrue(get(base).contains("合同.pdf"));

        final WifiListActivity list = Robolectric.buildActivity(WifiListActivity.class).setup().get();
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.lists.size() == 2 && list.recyclerView.findViewHolderForAdapterPosition(1) != null;
            }
        });
        int empty = "空.pdf".equals(list.lists.get(0).getName()) ? 0 : 1;
        click(list.recyclerView.findViewHolderForAdapterPosition(empty).itemView.findViewById(R.id.tv_sign));
        ShadowDialog.getLatestDialog().findViewById(R.id.neadpay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        click(list.recyclerView.findViewHolderForAdapterPosition(1 - empty).itemView.findViewById(R.id.tv_sign));
        ShadowDialog.getLatestDialog().findViewById(R.id.neadpay).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(PactSignActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("state_wifi", next.getStringExtra("FROM_FILE_SIGN_TYPE"));

        click(list.recyclerView.findViewHolderForAdapterPosition(empty).itemView.findViewById(R.id.tv_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.neadpay).performClick();
        assertFalse(new File(folder, "空.pdf").exists());
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.lists.size() == 1;
            }
        });

        click(wifi.findViewById(R.id.btn_switch));
        service.destroy();
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
                return "文件传输被禁止".equals(ip.getText().toString()) || "启动文件传输".equals(((TextView) wifi.findViewById(R.id.btn_switch)).getText().toString());
            }
        });
    }
}
