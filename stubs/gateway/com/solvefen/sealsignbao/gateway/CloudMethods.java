package com.solvefen.sealsignbao.gateway;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/** The gateway stand-in's methods for contract templates, contract forms, rich-text and cloud documents, WiFi-received files. */
public class CloudMethods implements Gateway.Area {

    /** The contract templates by the app's state ("1" 员工劳动合同, "2" 租房合同): the lines of each page, the name first. */
    private static final Map<String, List<List<String>>> TEMPLATES = new HashMap<>();

    static {
        TEMPLATES.put("1", Arrays.asList(
                Arrays.asList("员工劳动合同", "甲方（用人单位）：", "乙方（劳动者）：", "一、劳动合同期限及试用期", "二、工作内容和工作地点"),
                Arrays.asList("三、工作时间和休息休假", "四、劳动报酬、社会保险和福利待遇", "甲方（盖章）：", "乙方（签字）：")));
        TEMPLATES.put("2", Arrays.asList(
                Arrays.asList("房屋租赁合同", "甲方（出租人）：", "乙方（承租人）：", "第一条 房屋基本情况", "第二条 租赁用途/期限"),
                Arrays.asList("第三条 租金保证金支付方式", "第四条 租赁期间有关费用的负担", "第五条 房屋修缮和使用"),
                Arrays.asList("第七条 合同变更与解除", "第八条 违约负责", "第九条 其他约定", "第十条 争议的解决",
                        "第十一条 合同的生效", "甲方（签章）：", "乙方（签章）：")));
    }

    private static CloudMethods instance;

    private final Gateway gateway;
    /** The documents made from templates and cloud files, by processId; PactSignActivity goes on with them. */
    final Map<String, Document> documents = new LinkedHashMap<>();
    /** The cloud files by id, the last updated last. */
    final Map<String, CloudFile> cloudFiles = new LinkedHashMap<>();
    private int nextCloudId = 1;

    CloudMethods(Gateway gateway) {
        this.gateway = gateway;
        instance = this;
    }

    /** This JVM's gateway's cloud part, for tests to look at its state. */
    public static CloudMethods get() {
        Gateway.get();
        return instance;
    }

    /** A cloud document kept as if written earlier in the app's editor; returns it. */
    public CloudFile addFile(Gateway.User user, String name, String html) {
        synchronized (gateway) {
            return save(user, new CloudFile(), name, html);
        }
    }

    public CloudFile cloudFile(String id) {
        return cloudFiles.get(id);
    }

    /** A rich-text cloud document; the fields not transient are CloudFilesBean's. */
    public static class CloudFile {
        public String id;
        public String fileName;
        public String filePath = "";
        public String addTime;
        public String updateTime;
        public transient String userId;
        public transient String htmlValue;
    }

    public Document document(String processId) {
        return documents.get(processId);
    }

    /** A document made to be signed: its owner, name, the values filled in, and its pages (ids of stored files). */
    public static class Document {
        public String processId;
        public String name;
        public String userId;
        public final List<String> values = new ArrayList<>();
        public final List<String> pages = new ArrayList<>();
    }

    @Override
    public Object call(String method, Map<String, String> p) throws Gateway.Refusal {
        switch (method) {
            case "com.shuige.tSignatureDocument.templatePageCount": {
                gateway.user(p);
                Map<String, Object> count = new HashMap<>();
                count.put("pageCount", template(p).size());
                return count;
            }
            case "com.shuige.tSignatureDocument.templateImage": {
                gateway.user(p);
                List<List<String>> pages = template(p);
                int page = Integer.parseInt(Gateway.required(p, "page", "页码不能为空"));
                if (page < 1 || page > pages.size()) {
                    throw new Gateway.Refusal("1", "页码超出范围");
                }
                return png(pages.get(page - 1));
            }
            case "com.shuige.tSignatureDocument.asyncMakeTemplates": {
                Gateway.User user = gateway.user(p);
                List<List<String>> pages = new ArrayList<>(template(p));
                Document document = document(user, pages.get(0).get(0));
                if (p.containsKey("templateValues")) {
                    try {
                        for (JsonElement field : new JsonParser().parse(p.get("templateValues")).getAsJsonArray()) {
                            document.values.add(field.getAsJsonObject().get("id").getAsString() + "："
                                    + field.getAsJsonObject().get("val").getAsString());
                        }
                    } catch (RuntimeException e) {
                        throw new Gateway.Refusal("1", "合同内容格式错误");
                    }
                    pages.add(document.values);
                }
                return made(user, document, pages);
            }
            case "com.shuige.tSignatureDocument.htmlToPdf": {
                Gateway.User user = gateway.user(p);
                CloudFile file = p.containsKey("cloudId") ? own(user, p.get("cloudId")) : new CloudFile();
                return save(user, file, Gateway.required(p, "name", "标题不能为空"), p.get("text")).id;
            }
            case "com.shuige.signature.getCloudFilesById": {
                CloudFile file = own(gateway.user(p), p.get("cloudId"));
                Map<String, String> detail = new HashMap<>();
                detail.put("fileName", file.fileName);
                detail.put("htmlValue", file.htmlValue);
                return detail;
            }
            case "com.shuige.signature.getCloudFilesVoBytokenAppNew": {
                Gateway.User user = gateway.user(p);
                List<CloudFile> mine = new ArrayList<>();
                for (CloudFile file : cloudFiles.values()) {
                    if (file.userId.equals(user.userId)) {
                        mine.add(file);
                    }
                }
                Collections.reverse(mine);
                int num = Integer.parseInt(Gateway.required(p, "pagenum", "页码不能为空"));
                int size = Integer.parseInt(Gateway.required(p, "pagesize", "每页条数不能为空"));
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("pageNum", num);
                page.put("pageSize", size);
                page.put("total", mine.size());
                page.put("pages", (mine.size() + size - 1) / size);
                page.put("isLastPage", num * size >= mine.size());
                page.put("list", mine.subList(Math.min((num - 1) * size, mine.size()), Math.min(num * size, mine.size())));
                return page;
            }
            case "com.shuige.signature.deleteCloud":
                cloudFiles.remove(own(gateway.user(p), p.get("cloudId")).id);
                return 1;
            case "com.shuige.tSignatureDocument.asyncHtmlToPdf": {
                Gateway.User user = gateway.user(p);
                CloudFile file = own(user, p.get("cloudFileId"));
                Document document = document(user, file.fileName.replace(".html", ""));
                List<String> lines = new ArrayList<>();
                for (String line : file.htmlValue.split("<br>|<br/>|</p>|</div>|</h[1-6]>|</li>")) {
                    if (!line.replaceAll("<[^>]*>", "").trim().isEmpty()) {
                        lines.add(line.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim());
                    }
                }
                return made(user, document, Collections.singletonList(lines));
            }
            default:
                return Gateway.UNKNOWN;
        }
    }

    private CloudFile save(Gateway.User user, CloudFile file, String name, String html) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (file.id == null) {
            file.id = String.valueOf(nextCloudId++);
            file.userId = user.userId;
            file.addTime = now;
        }
        cloudFiles.remove(file.id);
        file.fileName = name + ".html";
        file.htmlValue = html == null ? "" : html;
        file.updateTime = now;
        cloudFiles.put(file.id, file);
        return file;
    }

    private CloudFile own(Gateway.User user, String id) throws Gateway.Refusal {
        CloudFile file = cloudFiles.get(id);
        if (file == null || !file.userId.equals(user.userId)) {
            throw new Gateway.Refusal("1", "文件不存在");
        }
        return file;
    }

    private Document document(Gateway.User user, String name) {
        Document document = new Document();
        document.processId = String.valueOf(documents.size() + 5001);
        document.name = name;
        document.userId = user.userId;
        documents.put(document.processId, document);
        return document;
    }

    /** Stores the pages' images, 30 lines a page, hands the document to the documents part (PactSignActivity goes
     *  on with it there); answers it as SignatureDocumentBaseBean. */
    private Map<String, Object> made(Gateway.User user, Document document, List<List<String>> pages) {
        for (List<String> lines : pages) {
            for (int i = 0; i < lines.size(); i += 30) {
                String id = UUID.randomUUID().toString().replace("-", "");
                gateway.files.put(id, png(lines.subList(i, Math.min(i + 30, lines.size()))));
                document.pages.add(id);
            }
        }
        gateway.area(DocumentMethods.class).adopt(user, Integer.parseInt(document.processId), document.name, document.pages);
        Map<String, Object> bean = new HashMap<>();
        bean.put("processId", document.processId);
        bean.put("name", document.name);
        bean.put("documentName", document.name);
        return bean;
    }

    private static List<List<String>> template(Map<String, String> p) throws Gateway.Refusal {
        List<List<String>> pages = TEMPLATES.get(p.get("state"));
        if (pages == null) {
            throw new Gateway.Refusal("1", "合同模板不存在");
        }
        return pages;
    }

    /** A page image: the lines drawn on a white A4-shaped PNG. */
    static byte[] png(List<String> lines) {
        BufferedImage image = new BufferedImage(595, 842, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 595, 842);
        g.setColor(Color.BLACK);
        for (int i = 0; i < lines.size(); i++) {
            g.drawString(lines.get(i), 50, 60 + 24 * i);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    @Override
    public void reset() {
        documents.clear();
        cloudFiles.clear();
        nextCloudId = 1;
    }
}
