/*
 * Downloads an update package in the background and reports progress in a status-bar notification.
 * start puts the URL into an intent for this IntentService; onHandleIntent reads it on the
 * service's worker thread, builds the notification in init, then hands the URL to DownloadUtil.
 * Progress callbacks redraw the notification only when the percentage changes, and at 100 it
 * becomes a tap-to-install entry. On success the package installer is also started directly, while
 * a failure turns the notification into a dismissable failed entry.
 */
package com.solvefen.sealsignbao.utils;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.app.NotificationCompat;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.constant.ConstantSaveFilePath;

import java.io.File;

public class DownloadService extends IntentService {


    /**
     * Key of the intent extra that carries the download URL.
     */
    private static final String URL = "URL";
    /**
     * One fixed notification id, so every update replaces the same notification.
     */
    private int notiId=1;
    /**
     * Last percentage shown; starting at 0 matches the 0% that init already displays.
     */
    private int progressOut=0;
    private String url;

    private NotificationCompat.Builder builder;
    private NotificationManager manager;
    private Notification notification;


    public DownloadService() {
        super("DownloadService");
    }

    public static void start(Context context,String url) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(DownloadService.URL,url);
        context.startService(intent);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        url=intent.getStringExtra(URL);
        // init must run before download, because the progress and failure callbacks use builder
        // and manager.
        init();
        download();
    }

    private void init() {
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this);
        // Ongoing and not auto-cancel while the download runs, so the user cannot swipe it away
        // partway through.
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(false)
                .setOngoing(true)
                .setShowWhen(true);
        builder.setProgress(100, 0, false);
        builder.setContentTitle("下载中...0%");
        notification = builder.build();
        manager.notify(notiId, notification);
    }

    public void showUpdateProgress(int progress) {
        builder.setProgress(100, progress, false);
        if (progress == 100) {
            //安装
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Must name the same file that download asks DownloadUtil to write; the
            // package-archive MIME type hands it to the package installer.
            intent.setDataAndType(Uri.fromFile(new File(ConstantSaveFilePath.APP_SAVE_PATH + ConstantSaveFilePath.APP_SAVE_DOWNLOAD_PATH+"/人民签.apk")),
                    "application/vnd.android.package-archive");
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, 0);
            builder.setContentTitle("点击安装")
                    .setOngoing(false)
                    .setContentIntent(pendingIntent);

            notification = builder.build();
            //点击通知后自动取消
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        } else {
            builder.setContentTitle("下载中..." + progress + "%");
            notification = builder.build();
        }
        manager.notify(notiId, notification);

    }
    private void download(){
        // Saves under the "Download" folder with a fixed file name, the same name both install
        // intents point at.
        DownloadUtil.get().download(url, "Download", "人民签.apk", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                //安装
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(new File(ConstantSaveFilePath.APP_SAVE_PATH + ConstantSaveFilePath.APP_SAVE_DOWNLOAD_PATH+"/人民签.apk")),
                        "application/vnd.android.package-archive");
                // Starts the installer as soon as the file is saved, on top of the install entry
                // shown at 100%.
                startActivity(intent);
            }

            @Override
            public void onDownloading(int progress) {
                // Skips repeated values: callbacks of 0, 0, 1, 1, 2 redraw only at 1 and 2.
                if (progressOut != progress) {
                    showUpdateProgress(progress);
                    progressOut = progress;
                }
            }

            @Override
            public void onDownloadFailed() {
                // Clearing ongoing lets the failed notification be dismissed; earlier progress
                // settings stay in the builder.
                builder.setContentTitle("下载失败").setOngoing(false);
                manager.notify(notiId, builder.build());
            }
        });
    }

}
