/*
 * Serves a small upload page over HTTP. A plain GET, or a POST that is not multipart, just returns
 * the form. A multipart POST writes each received file into the WIFI folder under the app save
 * path and then returns the form with a status message in front of it.
 */
package com.solvefen.sealsignbao.service;

import com.solvefen.sealsignbao.constant.ConstantSaveFilePath;
import com.yanzhenjie.andserver.RequestHandler;
import com.yanzhenjie.andserver.RequestMethod;
import com.yanzhenjie.andserver.annotation.RequestMapping;
import com.yanzhenjie.andserver.util.HttpRequestParser;

import org.apache.httpcore.HttpException;
import org.apache.httpcore.HttpRequest;
import org.apache.httpcore.HttpResponse;
import org.apache.httpcore.entity.StringEntity;
import org.apache.httpcore.protocol.HttpContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * WIFI 文件上传（/upload）：GET 给出上传表单，POST multipart 把文件存入 WIFI 文件夹（WifiListActivity 列出）
 */
class UpWifiFileHandler implements RequestHandler {

    @Override
    @RequestMapping(method = {RequestMethod.GET, RequestMethod.POST})
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
        String html = "<form method=\"post\" enctype=\"multipart/form-data\"><input type=\"file\" name=\"file\"/>"
                + "<input type=\"submit\" value=\"上传\"/></form>";
        // Only a multipart body carries files; every other request falls through to the bare form.
        if (HttpRequestParser.isMultipartContentRequest(request)) {
            Map<String, byte[]> files = HttpRequestParser.parseFiles(request);
            File dir = new File(ConstantSaveFilePath.APP_SAVE_PATH + ConstantSaveFilePath.APP_SAVE_WIFI_PATH);
            dir.mkdirs();
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                // getName() keeps only the last path segment of the part's file name, so files
                // always land directly in the WIFI folder. An existing file with the same name is
                // overwritten.
                FileOutputStream out = new FileOutputStream(new File(dir, new File(file.getKey()).getName()));
                try {
                    out.write(file.getValue());
                } finally {
                    out.close();
                }
            }
            // An empty multipart map means the form was submitted with no file chosen.
            html = (files.isEmpty() ? "请选择文件" : "上传成功") + html;
        }
        response.setStatusCode(200);
        response.setEntity(new StringEntity(html, "utf-8"));
        response.setHeader("Content-Type", "text/html; charset=utf-8");
    }
}
