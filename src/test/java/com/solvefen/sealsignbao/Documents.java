package com.solvefen.sealsignbao;

import android.content.Context;

import com.solvefen.sealsignbao.bean.sign.SignHomeCountBean;
import com.solvefen.sealsignbao.gateway.Gateway;
import com.solvefen.sealsignbao.http.BaseEntity;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.UpLoadUtils;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Documents made at the gateway by another user's device, through the app's own calls. */
public final class Documents {

    private Documents() {
    }

    /**
     * A one-page A4 PDF with a black bar at its top on this device (a black A4 page of 793 x 1123 pixels, as the app
     * assumes, when the name ends with .png).
     */
    public static File pdf(String name) throws Exception {
        // In the test application's files directory; the same name overwrites the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        if (name.endsWith(".png")) {
            // A new TYPE_INT_RGB image starts with every pixel 0, so the page is all black.
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(793, 1123, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
            return file;
        }
        try (PDDocument pdf = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.A4);
            pdf.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(pdf, page)) {
                // PDF points from the bottom-left of the 595 x 842 A4 page: x 50 to 350, y 760 to
                // 790, a bar near the top.
                content.addRect(50, 760, 300, 30);
                content.fill();
            }
            pdf.save(file);
        }
        return file;
    }

    /**
     * The sender uploads a PDF and sends it (saveState "0") or keeps it as a draft ("1"), signing it or not
     * (sendState "0"/"1"), to signers who must sign ("0") or only receive it ("1"); returns its processId.
     */
    public static String send(Gateway gateway, Gateway.User sender, String name, String saveState, String sendState,
                              String signerSends, String... signers) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String token = gateway.tokenFor(sender);
        // The upload answer's data is the file id, passed on below as filePath.
        String fileId = RServices.upload_down(app).uploadImageList_local(UpLoadUtils.filesToMultipartBody(pdf(name)))
                .execute().body().getData();
        RequestBean pages = new RequestBean("1.0.0", true);
        pages.map.put("method", "com.shuige.tSignatureDocument.asyncSignatureToPageFileByFilePath");
        pages.map.put("filePath", fileId);
        pages.map.put("token", token);
        String processId = RServices.get(app).signToPageFileByFileName(GetSignUtil.getRequestMap(pages.map))
                .execute().body().getData().getProcessId();
        // Only entries after the first get a comma, because "[" alone has length 1. For two
        // signers and signerSends "0" this builds
        // [{"tel":"…","sendState":"0"},{"tel":"…","sendState":"0"}]; no signers give "[]". Values
        // are inserted as given.
        StringBuilder json = new StringBuilder("[");
        for (String mobile : signers) {
            json.append(json.length() > 1 ? "," : "").append("{\"tel\":\"").append(mobile).append("\",\"sendState\":\"").append(signerSends).append("\"}");
        }
        RequestBean save = new RequestBean("1.0.0", true);
        save.map.put("method", "com.shuige.tSignatory.saveSigner");
        save.map.put("processId", processId);
        save.map.put("tSignatorys", json.append("]").toString());
        save.map.put("sendState", sendState);
        save.map.put("name", name);
        save.map.put("sendType", "2");
        save.map.put("saveState", saveState);
        save.map.put("token", token);
        BaseEntity<?> answer = RServices.get(app).getPicRequst(GetSignUtil.getRequestMap(save.map)).execute().body();
        // Any code other than "0" fails the caller with the gateway's message.
        if (!"0".equals(answer.getCode())) {
            throw new AssertionError(answer.getMsg());
        }
        return processId;
    }

    /** The user's folder counts, as the home screen asks them. */
    public static SignHomeCountBean count(Gateway gateway, Gateway.User user) throws Exception {
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.tSignatureProcess.filesCount");
        request.map.put("token", gateway.tokenFor(user));
        return RServices.get(RuntimeEnvironment.getApplication()).geSignHomeCount(GetSignUtil.getRequestMap(request.map))
                .execute().body().getData();
    }
}
