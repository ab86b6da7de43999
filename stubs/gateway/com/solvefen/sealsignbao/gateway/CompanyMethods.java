package com.solvefen.sealsignbao.gateway;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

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

import javax.imageio.ImageIO;

/**
 * The gateway stand-in's methods for company registration (一次都不跑): one registration record per user with its
 * steps (getNowFLow), name check, application and investors, shareholders, seals, the filings to sign, tax, bank,
 * social security, the final summary and the progress messages the messages tab lists.
 */
public class CompanyMethods implements Gateway.Area {

    // registration authorities (orgType 1) and bank branches (orgType 2): id, orgType, countryId, orgName
    private static final String[][] ORGS = {
            {"9204", "1", "9908", "浙江省杭州市江干区工商"}, {"9205", "1", "9909", "浙江省杭州市西湖区工商"},
            {"9206", "1", "9910", "浙江省宁波市海曙区工商"}, {"9207", "1", "1101", "北京市东城区工商"},
            {"9301", "2", "9908", "浙商银行杭州江干支行"}, {"9302", "2", "9908", "中国银行杭州江干支行"},
            {"9303", "2", "9909", "平安银行杭州西湖支行"}, {"9304", "2", "1101", "中国银行北京东城支行"}};
    private static final String[] SEALS = {"公章", "财务专用章", "合同专用章", "发票专用章", "法定代表人名章"};
    private static final List<String> FILINGS = Arrays.asList("255", "256", "257", "258", "259", "260", "261", "262");
    // steps as getNowFLow lists them
    private static final int COMPANY = 0, IC = 1, SIGNET = 2, TAX = 4, BANK = 5, SOCIETY = 6, FINISH = 7;

    private final Gateway gateway;
    private final Gson gson = new Gson();
    private final Map<String, Record> records = new HashMap<>();
    private long next = 1;

    private static class Record {
        final String[] status = {"0", "0", "0", "0", "0", "0", "0", "0"};
        String entName, cardNo, socialCode, sealName, bankNum, bankOrgId, socialSecurityNum, providentFundNum;
        Map<String, String> register;
        List<Map<String, Object>> investors, holders;
        final Map<String, String> docs = new HashMap<>();          // docFlag -> checkId
        final Map<String, List<String>> pages = new HashMap<>();   // docFlag -> page file ids
        final Map<String, String> signed = new HashMap<>();        // signed file id -> checkId
        final List<Map<String, String>> messages = new ArrayList<>();
    }

    private static CompanyMethods instance;

    /** The company-registration part of this JVM's gateway. */
    public static CompanyMethods get() {
        Gateway.get();
        return instance;
    }

    /** Adds a progress message to the user's registration record, as a finished step does. */
    public void addMessage(Gateway.User user, Map<String, String> message) {
        if (!records.containsKey(user.userId)) {
            records.put(user.userId, new Record());
        }
        records.get(user.userId).messages.add(message);
    }

    CompanyMethods(Gateway gateway) {
        instance = this;
        this.gateway = gateway;
    }

    @Override
    public Object call(String method, Map<String, String> p) throws Gateway.Refusal {
        switch (method) {
            case "com.shuige.once.searchOrganization": {
                List<Map<String, String>> found = new ArrayList<>();
                String like = p.get("orgNameLike") == null ? "" : p.get("orgNameLike");
                for (String[] org : ORGS) {
                    if (org[1].equals(p.get("orgType")) && org[2].equals(p.get("countryId")) && org[3].contains(like)) {
                        found.add(map("id", org[0], "orgName", org[3]));
                    }
                }
                return found;
            }
            case "com.shuige.once.getNowFLow": {
                Record r = record(p);
                List<Map<String, String>> steps = new ArrayList<>();
                for (String status : r.status) {
                    steps.add(map("businessStatus", status, "buttonStatus", "0".equals(status) ? "1" : "0"));
                }
                return steps;
            }
            case "com.shuige.once.checkEntName": {
                Record r = record(p);
                String name = Gateway.required(p, "entName", "请输入企业名称");
                for (Record other : records.values()) {
                    if (other != r && name.equals(other.entName)) {
                        throw new Gateway.Refusal("1", "该企业名称已被占用");
                    }
                }
                r.entName = name;
                done(r, COMPANY, "3", "名称查重", "企业名称“" + name + "”查重通过，请完善申报资料");
                return null;
            }
            case "com.shuige.once.saveRegister": {
                Record r = record(p);
                if (r.entName == null || !r.entName.equals(p.get("entName"))) {
                    throw new Gateway.Refusal("1", "请先进行名称查重");
                }
                Gateway.required(p, "regFund", "请填写注册资本");
                r.investors = list(p.get("entInvestorListJsonString"), "investorName", "请填写投资人信息");
                r.register = new HashMap<>(p);
                r.cardNo = number("330104", 9);
                done(r, COMPANY, "1", "设立登记", "“" + r.entName + "”设立登记申请已提交");
                return null;
            }
            case "com.shuige.once.IC.saveIcRegisterInfo": {
                Record r = record(p);
                r.holders = list(p.get("entHolderListJsonString"), "holderName", "请完善股东与法人信息");
                boolean legal = false;
                for (Map<String, Object> holder : r.holders) {
                    legal |= holder.get("cardNo") != null && Double.valueOf(3).equals(holder.get("role"));
                }
                if (!legal) {
                    throw new Gateway.Refusal("1", "请设置法定代表人");
                }
                signedFiles(p, r);
                r.socialCode = number("91330104MA", 8);
                done(r, IC, "1", "工商登记", "工商登记已提交，统一社会信用代码 " + r.socialCode);
                return null;
            }
            case "com.shuige.once.getEntSignet": {
                record(p);
                List<Map<String, String>> seals = new ArrayList<>();
                for (int i = 0; i < SEALS.length; i++) {
                    seals.add(map("test", String.valueOf(i + 1), "name", SEALS[i]));
                }
                return seals;
            }
            case "com.shuige.once.saveChapter": {
                Record r = record(p);
                StringBuilder names = new StringBuilder();
                for (String id : Gateway.required(p, "signetIds", "请选择印章").split(",")) {
                    int i = id.matches("[1-9]") ? Integer.parseInt(id) : 0;
                    if (i < 1 || i > SEALS.length) {
                        throw new Gateway.Refusal("1", "印章不存在");
                    }
                    names.append(names.length() == 0 ? "" : "、").append(SEALS[i - 1]);
                }
                r.sealName = names.toString();
                r.status[3] = "1";
                done(r, SIGNET, "1", "刻章", "已提交刻制：" + r.sealName);
                return null;
            }
            case "com.shuige.once.getRegistryFilePages": {
                Record r = record(p);
                String checkId = p.get("checkId");
                if (!FILINGS.contains(checkId)) {
                    throw new Gateway.Refusal("1", "文件不存在");
                }
                String flag = "reg" + next++;
                r.docs.put(flag, checkId);
                List<Map<String, String>> pages = new ArrayList<>();
                r.pages.put(flag, new ArrayList<String>());
                for (int i = 0; i < 2; i++) {
                    String id = "page" + next++;
                    gateway.files.put(id, blankPage());
                    r.pages.get(flag).add(id);
                    pages.add(map("id", String.valueOf(i), "docPath", id, "docThumbPath", id));
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("docFlag", flag);
                data.put("signDocumentPages", pages);
                return data;
            }
            case "com.shuige.once.PersonSign": {
                Record r = record(p);
                List<String> pages = r.pages.get(p.get("flag"));
                if (pages == null) {
                    throw new Gateway.Refusal("1", "文件不存在");
                }
                List<Map<String, Object>> places = list(p.get("signDocumentPages"), "idx", "请放置签章");
                for (Map<String, Object> place : places) {
                    int idx = Integer.parseInt(String.valueOf(place.get("idx")));
                    if (idx < 0 || idx >= pages.size()) {
                        throw new Gateway.Refusal("1", "请放置签章");
                    }
                }
                // the stand-in records the signing; it does not draw the seal onto the page
                String id = "signed" + next++;
                gateway.files.put(id, gateway.files.get(pages.get(0)));
                r.signed.put(id, r.docs.get(p.get("flag")));
                return id;
            }
            case "com.shuige.once.Tax.saveTaxRegisterInfo": {
                Record r = record(p);
                signedFiles(p, r);
                done(r, TAX, "1", "税务登记", "税务登记已提交");
                return null;
            }
            case "com.shuige.once.Bank.saveBankRegisterInfo": {
                Record r = record(p);
                String orgId = Gateway.required(p, "orgId", "请选择开户网点");
                signedFiles(p, r);
                r.bankOrgId = orgId;
                r.bankNum = number("6222", 15);
                done(r, BANK, "1", "银行开户", "银行开户已提交，账号 " + r.bankNum);
                return null;
            }
            case "com.shuige.once.Mohrss.saveRegisterInfo": {
                Record r = record(p);
                signedFiles(p, r);
                r.socialSecurityNum = number("33010", 8);
                r.providentFundNum = number("GJJ", 8);
                done(r, SOCIETY, "1", "社保公积金登记", "社保公积金登记已提交");
                return null;
            }
            case "com.shuige.once.getTheEndInfo": {
                Record r = record(p);
                Map<String, String> info = map("entName", r.entName, "cardNo", r.cardNo, "socialCode", r.socialCode);
                info.putAll(map("sealName", r.sealName, "taxNum", "1".equals(r.status[TAX]) ? r.socialCode : null,
                        "bankNum", r.bankNum));
                info.putAll(map("socialSecurityNum", r.socialSecurityNum, "providentFundNum", r.providentFundNum));
                return info;
            }
            case "com.shuige.once.message.oneStepGetAllList": {
                List<Map<String, String>> messages = new ArrayList<>(record(p).messages);
                Collections.reverse(messages);
                int size = Integer.parseInt(p.containsKey("pagesize") ? p.get("pagesize") : "20");
                int from = Math.min(messages.size(), (Integer.parseInt(p.containsKey("pagenum") ? p.get("pagenum") : "1") - 1) * size);
                Map<String, Object> data = new HashMap<>();
                data.put("list", messages.subList(from, Math.min(messages.size(), from + size)));
                return data;
            }
            default:
                return Gateway.UNKNOWN;
        }
    }

    @Override
    public void reset() {
        records.clear();
    }

    private Record record(Map<String, String> p) throws Gateway.Refusal {
        String userId = gateway.user(p).userId;
        if (!records.containsKey(userId)) {
            records.put(userId, new Record());
        }
        return records.get(userId);
    }

    /** Marks a step, adds its progress message, and opens the finish once every step is done. */
    private void done(Record r, int step, String status, String title, String content) {
        r.status[step] = status;
        boolean all = true;
        for (int s : new int[]{COMPANY, IC, SIGNET, TAX, BANK, SOCIETY}) {
            all &= "1".equals(r.status[s]);
        }
        r.status[FINISH] = all ? "3" : "0";
        r.messages.add(map("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                "msgTitle", title, "content", content));
    }

    /** The registryFileListJsonString files: at least one, each signed by this user. */
    private void signedFiles(Map<String, String> p, Record r) throws Gateway.Refusal {
        for (Map<String, Object> file : list(p.get("registryFileListJsonString"), "filePath", "请先签署登记文件")) {
            if (!r.signed.containsKey(String.valueOf(file.get("filePath")))) {
                throw new Gateway.Refusal("1", "文件未签署");
            }
        }
    }

    /** A JSON array of objects, not empty, each with the key; else a refusal with msg. */
    private List<Map<String, Object>> list(String json, String key, String msg) throws Gateway.Refusal {
        List<Map<String, Object>> list = null;
        try {
            list = gson.fromJson(json, new TypeToken<List<Map<String, Object>>>() {
            }.getType());
        } catch (RuntimeException e) {
            list = null;
        }
        if (list == null || list.isEmpty()) {
            throw new Gateway.Refusal("1", msg);
        }
        for (Map<String, Object> item : list) {
            if (item == null || item.get(key) == null || String.valueOf(item.get(key)).trim().isEmpty()) {
                throw new Gateway.Refusal("1", msg);
            }
        }
        return list;
    }

    private String number(String prefix, int digits) {
        return prefix + String.format("%0" + digits + "d", next++);
    }

    private static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** A white A4 page image (the filings' text is not rendered). */
    private static byte[] blankPage() {
        BufferedImage page = new BufferedImage(595, 842, BufferedImage.TYPE_INT_RGB);
        page.getGraphics().fillRect(0, 0, 595, 842);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(page, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
