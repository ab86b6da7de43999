/*
 * Downloads a URL synchronously with one shared OkHttp client and writes the body to a file under
 * the app's signbao directory. Progress goes to the listener as a percentage. Every call ends in
 * exactly one onDownloadSuccess or onDownloadFailed, and the response and streams are closed in
 * all cases.
 */
package com.solvefen.sealsignbao.utils;

import com.solvefen.sealsignbao.constant.ConstantSaveFilePath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp 下载文件并回调百分比进度；在调用线程上同步执行（DownloadService 的工作线程）
 */
public class DownloadUtil {
    /**
     * Lazily created singleton; get() is synchronized so concurrent first calls build only one
     * client.
     */
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    private DownloadUtil() {
        // The read timeout is longer than the connect timeout because it applies to each read of a
        // large body.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * @param saveDir  app 目录（/sealsignbao）下的子目录，"Download" 即 APP_SAVE_DOWNLOAD_PATH（/sealsignbao/download）
     * @param fileName 保存的文件名
     */
    public void download(String url, String saveDir, String fileName, OnDownloadListener listener) {
        File dir = new File(ConstantSaveFilePath.APP_SAVE_PATH + ConstantSaveFilePath.APP_SAVE_SIGNBAO,
                saveDir.toLowerCase(Locale.US));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        Response response = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            // execute() blocks the calling thread. A malformed URL makes Request.Builder throw
            // IllegalArgumentException, which the catch below reports as a failure.
            response = okHttpClient.newCall(new Request.Builder().url(url).build()).execute();
            ResponseBody body = response.body();
            // For an HTTP error or a missing body, failure is reported before any file is created.
            if (!response.isSuccessful() || body == null) {
                listener.onDownloadFailed();
                return;
            }
            // contentLength() is -1 when the server sends no length, so percentages can only be
            // computed when total > 0.
            long total = body.contentLength();
            long sum = 0;
            byte[] buf = new byte[4096];
            in = body.byteStream();
            out = new FileOutputStream(file);
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                if (total > 0) {
                    // The multiplication is done in long to avoid overflow: 2048 of 8192 bytes
                    // gives 25. The callback fires after every chunk, so the same percentage may
                    // be reported more than once.
                    listener.onDownloading((int) (sum * 100 / total));
                }
            }
            out.flush();
            if (total <= 0) {
                // With an unknown length no progress was reported during the loop, so 100 is sent
                // once at the end.
                listener.onDownloading(100);
            }
            listener.onDownloadSuccess();
        } catch (IOException | IllegalArgumentException e) {
            // Removes any partly written file so a failed download leaves nothing behind.
            file.delete();
            listener.onDownloadFailed();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (response != null) {
                response.close();
            }
        }
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
