package com.solvefen.sealsignbao.gateway;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * The gateway stand-in's methods for documents: folders, drafts, sending, signers, pages, signing, refusal,
 * signatures. A PDF's pages are drawn as pictures (PDFBox, 96 dpi), an image is its own page, a Word file is not
 * converted; the downloaded PDF puts the pages together, each signed picture where there is one.
 */
public class DocumentMethods implements Gateway.Area {

    /**
     * A stamp's longer side on the page, in page pixels: about 40 mm, a seal's size, on the 793 px wide A4 page the
     * app assumes.
     */
    static final int STAMP_SIDE = 150;

    private final Gateway gateway;
    private final Gson gson = new Gson();
    private final Map<Integer, Doc> docs = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> signatures = new LinkedHashMap<>();
    private int nextSignature = 1;
    private int nextId = 1;
    private long clock;

    DocumentMethods(Gateway gateway) {
        this.gateway = gateway;
    }

    /** A document (a signing process); state null = pages made, "9" draft, "1" signing, "2" done, "4" cancelled. */
    static class Doc {
        int processId;
        String name;
        Gateway.User sponsor;
        String sponsorSends = "1";
        boolean sponsorSigned;
        String processType = "2";
        String state;
        String updateTime;
        long order;
        String backReason;
        Gateway.User refuser;
        final List<String> pages = new ArrayList<>();
        final List<String> signedPages = new ArrayList<>();
        final List<Signer> signers = new ArrayList<>();
        final Set<String> hiddenFor = new HashSet<>();
    }

    static class Signer {
        Gateway.User user;
        String sendState;
        boolean signed;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object call(String method, Map<String, String> p) throws Gateway.Refusal {
        switch (method) {
            case "com.shuige.tSignatureProcess.filesCount":
                return filesCount(gateway.user(p));
            case "com.shuige.tSignatureProcess.getSignDocumentsVo":
            case "com.shuige.signature.getSignDocumentsVoNew":
                return list(gateway.user(p), p);
            case "com.shuige.tSignatureDocument.asyncSignatureToPageFileByFilePath":
                return toPages(gateway.user(p), Gateway.required(p, "filePath", "文件不存在"));
            case "com.shuige.tSignatureDocument.retrieveFileStatus": {
                Doc doc = doc(p);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("documentStatus", doc.pages.isEmpty() ? 2 : 1);
                data.put("processId", String.valueOf(doc.processId));
                return data;
            }
            case "com.shuige.tSignatureDocument.retrieveSignatureDocuments":
            case "com.shuige.tSignatureDocument.signatureToPageFileByChose":
                return detail(doc(p));
            case "com.shuige.tSignatory.saveSigner":
                return save(gateway.user(p), doc(p), p);
            case "com.shuige.tSignatory.saveSignerAppPic": {
                Gateway.User user = gateway.user(p);
                Doc doc = p.containsKey("processId") ? doc(p) : newDoc(user, null);
                List<Map<String, String>> pics = parse(Gateway.required(p, "picPaths", "请上传图片"));
                doc.pages.clear();
                for (Map<String, String> pic : pics) {
                    file(pic.get("path"));
                    doc.pages.add(pic.get("path"));
                }
                return save(user, doc, p);
            }
            case "com.shuige.signature.user.selectBySignUser": {
                gateway.user(p);
                return signUser(Gateway.required(p, "signuser", "请输入手机号或邮箱"));
            }
            case "com.shuige.signature.user.realNameAuthentication": {
                Map<String, String> data = new LinkedHashMap<>();
                data.put("state", gateway.user(p).realNameCertification);
                return data;
            }
            case "com.shuige.tSignatureDocument.delectTSignatureDocumentsAndSigner": {
                Doc doc = doc(p);
                if (!"9".equals(doc.state) || doc.sponsor != gateway.user(p)) {
                    throw new Gateway.Refusal("1", "该文档不能删除");
                }
                docs.remove(doc.processId);
                return null;
            }
            case "com.shuige.signature.delectSignDocumentsAndSignerNew": {
                Gateway.User user = gateway.user(p);
                Doc doc = docs.get(number(p.get("id")));
                if (doc == null || !"2".equals(doc.state) || !involved(doc, user)) {
                    throw new Gateway.Refusal("1", "该文档不能删除");
                }
                doc.hiddenFor.add(user.userId);
                return null;
            }
            case "com.shuige.tSignatureDocument.downSignatureDocumentPDF": {
                Doc doc = doc(p);
                if (!involved(doc, gateway.user(p)) || doc.pages.isEmpty()) {
                    return "";
                }
                try (PDDocument pdf = new PDDocument()) {
                    for (int i = 0; i < doc.pages.size(); i++) {
                        String id = latest(doc, i);
                        PDImageXObject picture = PDImageXObject.createFromByteArray(pdf, file(id), id);
                        PDPage page = new PDPage(new PDRectangle(picture.getWidth(), picture.getHeight()));
                        pdf.addPage(page);
                        try (PDPageContentStream content = new PDPageContentStream(pdf, page)) {
                            content.drawImage(picture, 0, 0);
                        }
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    pdf.save(out);
                    return System.getProperty("sealsignbao.upload") + "files/" + store(out.toByteArray());
                } catch (IOException e) {
                    return "";
                }
            }
            case "com.shuige.tSignatureDocument.getSignDocumentDetail": {
                Gateway.User user = gateway.user(p);
                Doc doc = doc(p);
                if (!involved(doc, user)) {
                    throw new Gateway.Refusal("1", "文档不存在");
                }
                Map<String, Object> detail = detail(doc);
                List<Map<String, String>> states = new ArrayList<>();
                Map<String, String> sponsor = userRes(doc.sponsor);
                sponsor.put("userState", "1");
                sponsor.put("updateTime", doc.updateTime);
                states.add(sponsor);
                states.addAll((List<Map<String, String>>) detail.get("toUserExtVoList"));
                detail.put("postStateResList", states);
                return detail;
            }
            case "com.shuige.tSignatory.remindSigner": {
                Doc doc = doc(p);
                if (doc.sponsor != gateway.user(p) || !"1".equals(doc.state)) {
                    throw new Gateway.Refusal("1", "该文档无需提醒");
                }
                return null;
            }
            case "com.shuige.tSignatory.refuseSign": {
                Gateway.User user = gateway.user(p);
                Doc doc = doc(p);
                if (!waitsFor(doc, user)) {
                    throw new Gateway.Refusal("1", "该文档不能拒签");
                }
                doc.backReason = Gateway.required(p, "backReason", "请输入拒签原因");
                doc.refuser = user;
                doc.state = "4";
                touch(doc);
                return null;
            }
            case "com.shuige.signature.usersign.getValidtySignFile":
                return signatures(gateway.user(p), "1");
            case "com.shuige.signature.usersign.getSignFileVo":
                return signatures(gateway.user(p), p.get("signType"));
            case "com.shuige.signature.usersign.qrCodeLogin":
            case "com.shuige.signature.uersign.upSignTp": {
                Gateway.User user = gateway.user(p);
                String image = Gateway.required(p, p.containsKey("strImage") ? "strImage" : "filePath", "请上传签名");
                String id = UUID.randomUUID().toString().replace("-", "");
                try {
                    gateway.files.put(id, Base64.getMimeDecoder().decode(URLDecoder.decode(image, "UTF-8").replace(' ', '+')));
                } catch (Exception e) {
                    throw new Gateway.Refusal("1", "签名图片格式错误");
                }
                if (p.containsKey("strImage")) {
                    return id;
                }
                addSignature(user, id, "1", p);
                return null;
            }
            case "com.shuige.signature.usersign.upUserSignPic": {
                Gateway.User user = gateway.user(p);
                file(p.get("filePath"));
                addSignature(user, p.get("filePath"), "3", p);
                return null;
            }
            case "com.shuige.signature.usersign.changeIsDefaultSignFile":
            case "com.shuige.signature.usersign.delSignFile": {
                List<Map<String, Object>> mine = signatures(gateway.user(p), null);
                Map<String, Object> found = null;
                for (Map<String, Object> sig : mine) {
                    if (String.valueOf(sig.get("id")).equals(p.get("id"))) {
                        found = sig;
                    }
                }
                if (found == null) {
                    throw new Gateway.Refusal("1", "签名不存在");
                }
                if (method.endsWith("delSignFile")) {
                    mine.remove(found);
                } else {
                    for (Map<String, Object> sig : mine) {
                        sig.put("isDefault", sig == found ? "1" : "0");
                    }
                }
                return null;
            }
            case "com.shuige.tSignatory.sendSignerApp":
                return sign(gateway.user(p), doc(p), Gateway.required(p, "position", "请先签章"));
            case "com.shuige.tSignatureDocument.SignedList":
                return page(signedBy(gateway.user(p)), p);
            default:
                return Gateway.UNKNOWN;
        }
    }

    private List<Map<String, Object>> signatures(Gateway.User user, String signType) {
        List<Map<String, Object>> mine = signatures.get(user.userId);
        if (mine == null) {
            mine = new ArrayList<>();
            signatures.put(user.userId, mine);
        }
        if (signType == null) {
            return mine;
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> sig : mine) {
            if (signType.equals(sig.get("signType"))) {
                found.add(sig);
            }
        }
        return found;
    }

    /** A signature: valid ("1", hand-written) at once, or under review ("3", from a photo). */
    private void addSignature(Gateway.User user, String fileId, String signType, Map<String, String> p) {
        Map<String, Object> sig = new LinkedHashMap<>();
        sig.put("id", nextSignature++);
        sig.put("userId", number(user.userId));
        sig.put("filePath", fileId);
        sig.put("signType", signType);
        sig.put("isDefault", signatures(user, "1").isEmpty() && "1".equals(signType) ? "1" : "0");
        sig.put("color", p.get("color"));
        // signetWidth x signetHeight: the picture scaled to a stamp's size on the page, as the stamp screen shows it
        int width = Math.max(1, number(p.get("side")));
        int height = Math.max(1, number(p.get("shortSide")));
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(gateway.files.get(fileId)));
            if (image != null) {
                width = image.getWidth();
                height = image.getHeight();
            }
        } catch (IOException e) {
            // the sides the app sent
        }
        float scale = STAMP_SIDE / (float) Math.max(width, height);
        sig.put("signetWidth", Math.max(1, Math.round(width * scale)));
        sig.put("signetHeight", Math.max(1, Math.round(height * scale)));
        sig.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        signatures(user, null).add(sig);
    }

    /**
     * The signer's stamps placed on the pages (position: [{idx, top, left, signId}], page pixels): an image page is
     * drawn again with each stamp at signetWidth x signetHeight centred there; the signer's state becomes signed.
     */
    private Object sign(Gateway.User user, Doc doc, String position) throws Gateway.Refusal {
        if (!waitsFor(doc, user)) {
            throw new Gateway.Refusal("1", "该文档无需您签署");
        }
        List<Map<String, String>> stamps = parse(position);
        if (stamps.isEmpty()) {
            throw new Gateway.Refusal("1", "请先签章");
        }
        while (doc.signedPages.size() < doc.pages.size()) {
            doc.signedPages.add(null);
        }
        for (Map<String, String> stamp : stamps) {
            int page = (int) Double.parseDouble(String.valueOf(stamp.get("idx")));
            Map<String, Object> sig = null;
            for (Map<String, Object> s : signatures(user, "1")) {
                if (String.valueOf(s.get("id")).equals(String.valueOf(stamp.get("signId")).replace(".0", ""))) {
                    sig = s;
                }
            }
            if (sig == null || page < 0 || page >= doc.pages.size()) {
                throw new Gateway.Refusal("1", "签章位置错误");
            }
            String current = latest(doc, page);
            try {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(gateway.files.get(current)));
                BufferedImage mark = ImageIO.read(new ByteArrayInputStream(gateway.files.get((String) sig.get("filePath"))));
                if (image != null && mark != null) {
                    int width = (Integer) sig.get("signetWidth");
                    int height = (Integer) sig.get("signetHeight");
                    Graphics2D g = image.createGraphics();
                    g.drawImage(mark.getScaledInstance(width, height, Image.SCALE_SMOOTH),
                            (int) Double.parseDouble(String.valueOf(stamp.get("left"))) - width / 2,
                            (int) Double.parseDouble(String.valueOf(stamp.get("top"))) - height / 2, null);
                    g.dispose();
                    doc.signedPages.set(page, store(png(image)));
                }
            } catch (IOException e) {
                throw new Gateway.Refusal("1", "签章失败");
            }
        }
        if (doc.sponsor == user && "0".equals(doc.sponsorSends) && !doc.sponsorSigned) {
            doc.sponsorSigned = true;
        } else {
            for (Signer s : doc.signers) {
                if (s.user == user) {
                    s.signed = true;
                }
            }
        }
        touch(doc);
        complete(doc);
        return null;
    }

    @Override
    public void reset() {
        docs.clear();
        nextId = 1;
        signatures.clear();
    }

    private Doc doc(Map<String, String> p) throws Gateway.Refusal {
        Doc doc = docs.get(number(p.get("processId")));
        if (doc == null) {
            throw new Gateway.Refusal("1", "文档不存在");
        }
        return doc;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private byte[] file(String id) throws Gateway.Refusal {
        byte[] data = id == null ? null : gateway.files.get(id);
        if (data == null) {
            throw new Gateway.Refusal("1", "文件不存在");
        }
        return data;
    }

    /** A file kept under a new id. */
    private String store(byte[] data) {
        String id = UUID.randomUUID().toString().replace("-", "");
        gateway.files.put(id, data);
        return id;
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A page's picture: the signed one where it has been signed, else the unsigned one. */
    private static String latest(Doc doc, int page) {
        return page < doc.signedPages.size() && doc.signedPages.get(page) != null
                ? doc.signedPages.get(page) : doc.pages.get(page);
    }

    private static boolean isPdf(byte[] data) {
        return data.length > 4 && new String(data, 0, 4).equals("%PDF");
    }

    private static boolean isImage(byte[] data) {
        return data.length > 3 && ((data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8 || data[1] == 'P' && data[2] == 'N');
    }

    /** A document made by another part (a template or a cloud file) under its own processId, with its pages. */
    void adopt(Gateway.User user, int processId, String name, List<String> pages) {
        Doc doc = new Doc();
        doc.processId = processId;
        doc.sponsor = user;
        doc.name = name;
        doc.pages.addAll(pages);
        touch(doc);
        docs.put(processId, doc);
    }

    private Doc newDoc(Gateway.User user, String name) {
        Doc doc = new Doc();
        doc.processId = nextId++;
        doc.sponsor = user;
        doc.name = name;
        touch(doc);
        docs.put(doc.processId, doc);
        return doc;
    }

    private void touch(Doc doc) {
        doc.order = ++clock;
        doc.updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * An uploaded file becomes a document named after the file: a PDF gives a picture per page, an image is its own
     * page; other files are not converted, nor is a PDF that cannot be read.
     */
    private Map<String, Object> toPages(Gateway.User user, String fileId) throws Gateway.Refusal {
        byte[] data = file(fileId);
        String name = gateway.fileNames.get(fileId);
        Doc doc = newDoc(user, name != null ? name
                : "文档" + nextId + (isPdf(data) ? ".pdf" : isImage(data) ? ".jpg" : ".doc"));
        if (isImage(data)) {
            doc.pages.add(fileId);
        } else if (isPdf(data)) {
            try (PDDocument pdf = Loader.loadPDF(data)) {
                PDFRenderer renderer = new PDFRenderer(pdf);
                for (int i = 0; i < pdf.getNumberOfPages(); i++) {
                    doc.pages.add(store(png(renderer.renderImageWithDPI(i, 96))));
                }
            } catch (IOException e) {
                doc.pages.clear();
            }
        }
        Map<String, Object> base = new LinkedHashMap<>();
        base.put("processId", String.valueOf(doc.processId));
        base.put("name", doc.name);
        return base;
    }

    private Map<String, Object> detail(Doc doc) {
        Map<String, Object> base = new LinkedHashMap<>();
        base.put("processId", String.valueOf(doc.processId));
        base.put("name", doc.name);
        base.put("documentName", doc.name);
        base.put("processType", doc.processType);
        base.put("updateTime", doc.updateTime);
        base.put("sendUserName", doc.sponsor.userName);
        base.put("backReason", doc.backReason);
        Map<String, String> document = new LinkedHashMap<>();
        document.put("documentName", doc.name);
        base.put("tSignatureDocument", document);
        List<Map<String, String>> pages = new ArrayList<>();
        for (int i = 0; i < doc.pages.size(); i++) {
            Map<String, String> page = new LinkedHashMap<>();
            page.put("preSignedPagePath", doc.pages.get(i));
            page.put("postSignedPagePath", i < doc.signedPages.size() ? doc.signedPages.get(i) : null);
            pages.add(page);
        }
        base.put("tSignatureDocumentPageList", pages);
        List<Map<String, String>> signers = new ArrayList<>();
        for (Signer s : doc.signers) {
            Map<String, String> u = userRes(s.user);
            u.put("typestate", s.sendState);
            u.put("userState", s.signed ? "2" : "0".equals(s.sendState) ? "3" : "5");
            signers.add(u);
        }
        base.put("toUserExtVoList", signers);
        base.put("postUserRes", userRes(doc.sponsor));
        return base;
    }

    private static Map<String, String> userRes(Gateway.User user) {
        Map<String, String> u = new LinkedHashMap<>();
        u.put("userId", user.userId);
        u.put("userName", user.userName);
        u.put("mobile", user.mobile);
        u.put("userPic", user.userPic == null || user.userPic.isEmpty() ? null : user.userPic);
        u.put("realNameCertification", user.realNameCertification);
        return u;
    }

    private Gateway.User signUser(String mobileOrEmail) throws Gateway.Refusal {
        for (Gateway.User user : gateway.users.values()) {
            if (user.mobile.equals(mobileOrEmail) || mobileOrEmail.equalsIgnoreCase(user.email)) {
                return user;
            }
        }
        throw new Gateway.Refusal("1", "该用户尚未注册");
    }

    private List<Map<String, String>> parse(String json) throws Gateway.Refusal {
        try {
            List<Map<String, String>> list = gson.fromJson(json, new TypeToken<List<Map<String, String>>>() {
            }.getType());
            return list == null ? new ArrayList<Map<String, String>>() : list;
        } catch (RuntimeException e) {
            throw new Gateway.Refusal("1", "参数格式错误");
        }
    }

    /** Saves the name, signers and order; saveState "1" keeps a draft, otherwise the document is sent. */
    private Map<String, Object> save(Gateway.User user, Doc doc, Map<String, String> p) throws Gateway.Refusal {
        if (doc.sponsor != user || !(doc.state == null || "9".equals(doc.state))) {
            throw new Gateway.Refusal("1", "该文档不能修改");
        }
        if (doc.pages.isEmpty()) {
            throw new Gateway.Refusal("1", "文档尚未转换完成");
        }
        String name = Gateway.required(p, "name", "请输入文件名称");
        List<Signer> signers = new ArrayList<>();
        String json = p.get("tSignatorys");
        for (Map<String, String> t : parse(json == null || json.isEmpty() ? "[]" : json)) {
            Signer s = new Signer();
            s.user = signUser(String.valueOf(t.get("tel")));
            if (s.user == user) {
                throw new Gateway.Refusal("1", "文件签收人与发起人不能一致");
            }
            for (Signer other : signers) {
                if (other.user == s.user) {
                    throw new Gateway.Refusal("1", "收件人不能多次选择同一个人");
                }
            }
            s.sendState = "1".equals(t.get("sendState")) ? "1" : "0";
            signers.add(s);
        }
        boolean send = !"1".equals(p.get("saveState"));
        String sponsorSends = "1".equals(p.get("sendState")) ? "1" : "0";
        if (send && signers.isEmpty() && "1".equals(sponsorSends)) {
            throw new Gateway.Refusal("1", "请添加收件人");
        }
        doc.name = name;
        doc.signers.clear();
        doc.signers.addAll(signers);
        doc.sponsorSends = sponsorSends;
        doc.processType = "1".equals(p.get("sendType")) ? "1" : "2";
        doc.state = send ? "1" : "9";
        touch(doc);
        if (send) {
            complete(doc);
        }
        return detail(doc);
    }

    /** A signing document whose signers all signed is done. */
    private void complete(Doc doc) {
        if ("1".equals(doc.state) && ("1".equals(doc.sponsorSends) || doc.sponsorSigned)) {
            for (Signer s : doc.signers) {
                if ("0".equals(s.sendState) && !s.signed) {
                    return;
                }
            }
            doc.state = "2";
        }
    }

    private static boolean involved(Doc doc, Gateway.User user) {
        if (doc.sponsor == user) {
            return true;
        }
        for (Signer s : doc.signers) {
            if (s.user == user) {
                return true;
            }
        }
        return false;
    }

    /** Whether the user must sign now: the sponsor first, then in order (processType 1) or all at once. */
    static boolean waitsFor(Doc doc, Gateway.User user) {
        if (!"1".equals(doc.state)) {
            return false;
        }
        boolean sponsorPending = "0".equals(doc.sponsorSends) && !doc.sponsorSigned;
        if (doc.sponsor == user && sponsorPending) {
            return true;
        }
        if (sponsorPending) {
            return false;
        }
        for (Signer s : doc.signers) {
            if (s.user == user) {
                return "0".equals(s.sendState) && !s.signed;
            }
            if ("1".equals(doc.processType) && "0".equals(s.sendState) && !s.signed) {
                return false;
            }
        }
        return false;
    }

    /** The folder (rwtype) a document is in for this user, or null. */
    private static String folder(Doc doc, Gateway.User user) {
        if (doc.state == null || !involved(doc, user) || doc.hiddenFor.contains(user.userId)) {
            return null;
        }
        switch (doc.state) {
            case "9":
                return doc.sponsor == user ? "4" : null;
            case "1":
                return waitsFor(doc, user) ? "2" : "3";
            case "2":
                return "1";
            default:
                return doc.refuser == user ? "6" : "7";
        }
    }

    private Map<String, Integer> filesCount(Gateway.User user) {
        Map<String, Integer> count = new LinkedHashMap<>();
        String[] keys = {"forMeCount", "toOthersCount", "alreadyCount", "refuseCount", "refuseCount", "cgCount"};
        String[] folders = {"2", "3", "1", "6", "7", "4"};
        for (String key : keys) {
            count.put(key, 0);
        }
        for (Doc doc : docs.values()) {
            String folder = folder(doc, user);
            for (int i = 0; i < folders.length; i++) {
                if (folders[i].equals(folder)) {
                    count.put(keys[i], count.get(keys[i]) + 1);
                }
            }
        }
        return count;
    }

    /** One page of a folder's documents, the latest first. */
    private Map<String, Object> list(Gateway.User user, Map<String, String> p) {
        List<Doc> found = new ArrayList<>();
        for (Doc doc : docs.values()) {
            if (p.get("rwtype") != null && p.get("rwtype").equals(folder(doc, user))) {
                found.add(doc);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = found.size() - 1; i >= 0; i--) {
            Doc doc = found.get(i);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("processId", doc.processId);
            row.put("documentName", doc.name);
            row.put("documentType", "0");
            row.put("processSponsorName", doc.sponsor.userName);
            row.put("usersData", signerNames(doc));
            row.put("updateTime", doc.updateTime);
            Map<String, Boolean> cz = new LinkedHashMap<>();
            cz.put("continueState", waitsFor(doc, user));
            cz.put("refuseState", waitsFor(doc, user));
            cz.put("reminderState", "1".equals(doc.state) && doc.sponsor == user && !waitsFor(doc, user));
            cz.put("downState", "2".equals(doc.state));
            cz.put("deleteState", "9".equals(doc.state) || "2".equals(doc.state));
            row.put("czState", cz);
            rows.add(row);
        }
        return page(rows, p);
    }

    /** The documents the user signed, the latest first, as the signing log lists them. */
    private List<Map<String, Object>> signedBy(Gateway.User user) {
        List<Doc> found = new ArrayList<>();
        for (Doc doc : docs.values()) {
            boolean signed = doc.sponsor == user && doc.sponsorSigned;
            for (Signer s : doc.signers) {
                signed |= s.user == user && s.signed;
            }
            if (signed) {
                found.add(doc);
            }
        }
        Collections.sort(found, new Comparator<Doc>() {
            @Override
            public int compare(Doc a, Doc b) {
                return Long.compare(b.order, a.order);
            }
        });
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Doc doc : found) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("processId", doc.processId);
            row.put("documentName", doc.name);
            row.put("usersData", signerNames(doc));
            row.put("updateTime", doc.updateTime);
            rows.add(row);
        }
        return rows;
    }

    private static String signerNames(Doc doc) {
        StringBuilder names = new StringBuilder();
        for (Signer s : doc.signers) {
            names.append(names.length() == 0 ? "" : "、").append(s.user.userName);
        }
        return names.toString();
    }

    private static <T> Map<String, Object> page(List<T> all, Map<String, String> p) {
        int num = Math.max(1, number(p.get("pagenum")));
        int size = number(p.get("pagesize")) > 0 ? number(p.get("pagesize")) : 20;
        int from = Math.min(all.size(), (num - 1) * size);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageNum", num);
        page.put("pageSize", size);
        page.put("total", all.size());
        page.put("pages", (all.size() + size - 1) / size);
        page.put("isLastPage", from + size >= all.size());
        page.put("hasNextPage", from + size < all.size());
        page.put("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return page;
    }
}
