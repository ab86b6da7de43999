/*
 * Fetches a signed document's PDF in two network steps and saves it under the app's file folder.
 * getSignPDF sends a signed request for the document id; the response data is a URL, which
 * postSignPDF downloads and writeResponseBodyToDisk streams into a file named pdfname. On success
 * a dialog offers to open that file in an external viewer through openPDFReader.
 * HomeActivity.isDownloadPdf is set back to false on each path that ends the flow, whether by
 * error, a missing file or a finished write.
 */
package com.solvefen.sealsignbao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.solvefen.sealsignbao.bean.sign.PDFinfo;
import com.solvefen.sealsignbao.constant.ConstantSaveFilePath;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.view.activity.HomeActivity;
import com.solvefen.sealsignbao.widgets.dialog.IosDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 下载PDF在指定路径下
 */
public class DownloadPdf {

    /**
     * 下载pdf
     */

    public static void getSignPDF(String signid, final Context context, final String pdfname, final Activity activity) {

        RequestBean request = new RequestBean("1.0.0", true);
        // The method name is set before the signature is computed because the signature covers it.
        request.setMethod("com.shuige.tSignatureDocument.downSignatureDocumentPDF");
        String token = SPUtils.getToken();
        // The signature covers the document id, token, method, openid, timestamp and version, and
        // the same request values are sent beside it, so they must not change between here and the
        // call.
        final String Sign = GetSignUtil.SignDowPdf(signid, token, request.getMethod(), request.getOpenid(), request.getTimestamp(), request.getV());
        RServices.get(context).getSignPDf(request.getMethod(), request.getV(), request.getTimestamp(),
                request.getOpenid(), request.getSecret(), "" + signid, token, Sign).enqueue(new Callback<PDFinfo>() {
            @Override
            public void onResponse(Call<PDFinfo> call, Response<PDFinfo> response) {
                // A missing body ends the flow with a failure toast and writes nothing.
                if (response.body() == null) {
                    HomeActivity.isDownloadPdf=false;
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A null or empty data string means the server has no file for this id, and this
                // is reported apart from a failed request.
                if (response.body().getData() == null || "".equals(response.body().getData())) {
                    HomeActivity.isDownloadPdf=false;
                    Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
                    return;
                }
                // data is used as the download URL for the second request; the busy flag stays set
                // until that request ends.
                postSignPDF(response.body().getData(), context, pdfname, activity);
            }

            @Override
            public void onFailure(Call<PDFinfo> call, Throwable t) {
                // A network-level failure has the same outcome as a missing body.
                HomeActivity.isDownloadPdf = false;
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();

            }
        });

    }

    public static void postSignPDF(String url, final Context context, final String pdfname, final Activity activity) {
        RServices.downFile(context).postPDf(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a successful HTTP status is written to disk; any other counts as a failure.
                if (response.isSuccessful()) {
                    boolean status = writeResponseBodyToDisk(response.body(), pdfname);
                    if (status) {
                        HomeActivity.isDownloadPdf=false;
                        // The dialog needs the activity's layout inflater, so activity must still
                        // be usable when the download completes.
                        final IosDialog dialog = new IosDialog(context, activity.getLayoutInflater());
                        dialog.settitle("友情提示");
                        dialog.setmsg("下载完成");
                        dialog.setleftVisibility(true);
                        dialog.setlefttext("确定");
                        dialog.setrighttext("查看");
                        dialog.setRightClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FileUs fileUs = new FileUs();
                                // Opens the same path writeResponseBodyToDisk wrote to, built from
                                // the same two constants and pdfname.
                                openPDFReader(
                                        ConstantSaveFilePath.APP_SAVE_PATH + ConstantSaveFilePath.APP_SAVE_FILE_PATH
                                                + "/"
                                                + pdfname,
                                        context);

                                dialog.stopDialog();
                            }
                        });

                        dialog.setLeftClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.stopDialog();
                            }
                        });
                        dialog.showDialog();


                    } else {
                        HomeActivity.isDownloadPdf=false;
                        Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    HomeActivity.isDownloadPdf=false;
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Unlike the other failure paths, no toast is shown here; only the flag is
                // cleared.
                HomeActivity.isDownloadPdf=false;
            }
        });
    }

    private static boolean writeResponseBodyToDisk(ResponseBody body, String pdfname) {
        try {

            File futureStudioIconFolder = new File(ConstantSaveFilePath.APP_SAVE_PATH + ConstantSaveFilePath.APP_SAVE_FILE_PATH + "/");
            File futureStudioIconFile = new File(ConstantSaveFilePath.APP_SAVE_PATH + ConstantSaveFilePath.APP_SAVE_FILE_PATH + "/" + pdfname);
            // mkdirs creates any missing parent folders; its result is not checked, so a failure
            // shows up as an IOException when the output stream opens.
            if (!futureStudioIconFolder.exists()) {
                futureStudioIconFolder.mkdirs();
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                byte[] fileReader = new byte[1024];
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                inputStream = body.byteStream();
                // FileOutputStream replaces any existing file with the same name.
                outputStream = new FileOutputStream(futureStudioIconFile);
                // Copies in 1024-byte chunks until read returns -1 at end of stream; a 3000-byte
                // body takes reads of 1024, 1024 and 952 bytes.
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                }
                outputStream.flush();
                return true;
            } catch (IOException e) {
                // A read or write failure returns false and leaves a partly written file on disk.
                return false;
            } finally {
                if (inputStream != null) {
                    // If closing throws, the outer catch turns even a completed copy into false.
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    //调用第三方软件
    public static void openPDFReader(String filepath, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        //使用Intent.FLAG_ACTIVITY_NEW_TASK 打开一个新的activity中
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A file Uri of the saved path, typed as application/pdf so only apps that handle PDFs are
        // matched.
        Uri uri = Uri.fromFile(new File(filepath));
        intent.setDataAndType(uri, "application/pdf");

        // resolveActivity checks that some installed app handles the intent before starting it;
        // without this check startActivity would throw ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "你没有安装查看pdf的软件", Toast.LENGTH_SHORT).show();
        }

    }

}
