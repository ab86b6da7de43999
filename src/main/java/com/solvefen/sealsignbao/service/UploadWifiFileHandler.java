package com.solvefen.sealsignbao.service;

import com.solvefen.sealsignbao.constant.ConstantSaveFilePath;
import com.yanzhenjie.andserver.RequestHandler;
import com.yanzhenjie.andserver.RequestMethod;
import com.yanzhenjie.andserver.annotation.RequestMapping;

import org.apache.httpcore.Header;
import org.apache.httpcore.HttpEntityEnclosingRequest;
import org.apache.httpcore.HttpException;
import org.apache.httpcore.HttpRequest;
import org.apache.httpcore.HttpResponse;
import org.apache.httpcore.entity.StringEntity;
import org.apache.httpcore.protocol.HttpContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * WIFI 上传（WifiActivity 显示的 /upload 地址）：电脑以 multipart/form-data 提交的文件存入 wifi_file 文件夹
 */
class UploadWifiFileHandler implements RequestHandler {

    @Override
    @RequestMapping(method = RequestMethod.POST)
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
        Header type = request.getFirstHeader("Content-Type");
        int b = type == null ? -1 : type.getValue().indexOf("boundary=");
        String body = b < 0 || !(request instanceof HttpEntityEnclosingRequest) ? ""
                : new String(readAll(((HttpEntityEnclosingRequest) request).getEntity().getContent()), "ISO-8859-1");
        String boundary = b < 0 ? "" : "--" + type.getValue().substring(b + 9).replace("\"", "");
        int name = body.indexOf("filename=\"");
        int start = body.indexOf("\r\n\r\n", Math.max(name, 0));
        int end = body.indexOf("\r\n" + boundary, Math.max(start, 0));
        if (name < 0 || start < 0 || end < 0 || body.indexOf('"', name + 10) == name + 10) {
            response.setStatusCode(400);
            response.setEntity(new StringEntity("请选择文件", "utf-8"));
            return;
        }
        String fileName = new String(body.substring(name + 10, body.indexOf('"', name + 10)).getBytes("ISO-8859-1"), "UTF-8");
        File folder = new File(ConstantSaveFilePath.APP_SAVE_PATH + ConstantSaveFilePath.APP_SAVE_WIFI_PATH);
        folder.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(folder, new File(fileName).getName()));
        try {
            out.write(body.substring(start + 4, end).getBytes("ISO-8859-1"));
        } finally {
            out.close();
        }
        response.setStatusCode(200);
        response.setEntity(new StringEntity("上传成功", "utf-8"));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
