/*
 * AndServer GET handler that lists the .doc, .docx and .pdf files in the folder at APP_SAVE_PATH +
 * APP_SAVE_WIFI_PATH. GetVideoFileName turns each matching file into a FileBean holding the full
 * name, base name, extension, modified time and formatted size. handle serializes that list to
 * JSON with JsonUtil, or replies with a fixed text message when the list is empty. The status is
 * 200 in both cases.
 */
package com.solvefen.sealsignbao.service;

import android.text.format.Formatter;

import com.solvefen.base.lib.utils.ActivityManager;
import com.solvefen.sealsignbao.bean.FileBean;
import com.solvefen.sealsignbao.constant.ConstantSaveFilePath;
import com.solvefen.sealsignbao.utils.JsonUtil;
import com.yanzhenjie.andserver.RequestHandler;
import com.yanzhenjie.andserver.RequestMethod;
import com.yanzhenjie.andserver.annotation.RequestMapping;
import com.yanzhenjie.andserver.util.HttpRequestParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.httpcore.HttpException;
import org.apache.httpcore.HttpRequest;
import org.apache.httpcore.HttpResponse;
import org.apache.httpcore.entity.StringEntity;
import org.apache.httpcore.protocol.HttpContext;

class GetUpWifiFileHandler implements RequestHandler {

    @Override
    @RequestMapping(method = RequestMethod.GET)
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
        HttpRequestParser.parseParams(request);
        // 获取所有创建的文件
        List<FileBean> list = GetVideoFileName(ConstantSaveFilePath.APP_SAVE_PATH + ConstantSaveFilePath.APP_SAVE_WIFI_PATH);
        StringEntity stringEntity;
        // GetVideoFileName returns a new list in every case, so only its emptiness picks the
        // plain-text reply.
        if (list != null && list.size() > 0) {
            stringEntity = new StringEntity(JsonUtil.toString(list), "utf-8");
        } else {
            stringEntity = new StringEntity("暂无数据", "utf-8");
        }
        response.setStatusCode(200);
        response.setEntity(stringEntity);
    }

    // 获取所有创建 的文件
    public List<FileBean> GetVideoFileName(String fileAbsolutePath) {
        List<FileBean> vecFile = new ArrayList<>();
        File file = new File(fileAbsolutePath);
        // The folder is created when absent, so the first request lists nothing instead of
        // failing.
        if (!file.exists()) {
            file.mkdirs();
        }
        File[] subFile = file.listFiles();

        // The subFile != null test covers listFiles returning null when the path is not a readable
        // directory.
        for (int iFileLength = 0; subFile != null && iFileLength < subFile.length; iFileLength++) {
            // 判断是否为文件夹
            if (!subFile[iFileLength].isDirectory()) {
                File fileChild = subFile[iFileLength];
                String filename = fileChild.getName();
                // The suffix match is case-sensitive, so "A.PDF" is skipped.
                if (filename.endsWith(".docx") || filename.endsWith(".doc") || filename.endsWith(".pdf")) {
                    FileBean bean = new FileBean();
                    bean.setFileLongName(filename);
                    // Splits at the last dot: "report.v2.pdf" gives name "report.v2" and type
                    // "pdf".
                    bean.setFileName(filename.substring(0, filename.lastIndexOf(".")));
                    bean.setFileType(filename.substring(filename.lastIndexOf(".") + 1));
                    // The time is formatted in the device's default time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String time = sdf.format(new Date(fileChild.lastModified()));
                    bean.setFileAddTime(time);
                    try {
                        FileInputStream fis = new FileInputStream(fileChild);
                        // available() on a freshly opened stream is taken as the file's byte
                        // count.
                        int fileSize = fis.available();
                        fis.close();
                        // formatFileSize turns the byte count into a short unit-scaled string. It
                        // needs a Context, taken from ActivityManager's current activity.
                        bean.setFileSize("" + Formatter.formatFileSize(ActivityManager.getManager().getActivity(), fileSize));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // When the size can't be read, it is reported as "0" and the file is still
                        // listed.
                        bean.setFileSize("0");
                    } catch (IOException e) {
                        e.printStackTrace();
                        bean.setFileSize("0");
                    }
                    vecFile.add(bean);
                }
            }
        }
        return vecFile;
    }
}
