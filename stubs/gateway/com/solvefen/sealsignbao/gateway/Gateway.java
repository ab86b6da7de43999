package com.solvefen.sealsignbao.gateway;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend, which cannot be had: the eh-web-api gateway (POST gateway? with form fields, the
 * "method" field naming the operation, signed as GetSignUtil signs) and the zuul file service (POST files/ multipart,
 * GET files/&lt;id&gt;). One JDK HTTP server on a free loopback port with in-memory state, started by tests and by the
 * Launcher; it points Config at itself through the system properties sealsignbao.url and sealsignbao.upload.
 */
public class Gateway {

    private static final String SECRET_KEY = "YOUR_SECRET_KEY";
    private static Gateway instance;

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    /** The file name each upload was sent under (the multipart part's filename). */
    final Map<String, String> fileNames = new HashMap<>();
    private int nextUserId = 1000;
    /** The methods of each part of the app, asked in turn for a method the accounts part does not know. */
    private final List<Area> areas = new ArrayList<>();

    /** One part's gateway methods: answers the data of a method it knows, or {@link #UNKNOWN}. */
    interface Area {
        Object call(String method, Map<String, String> p) throws Refusal;

        void reset();
    }

    static final Object UNKNOWN = new Object();

    /** The one gateway of this JVM (Config reads its URLs once), started on first use. */
    public static synchronized Gateway get() {
        if (instance == null) {
            try {
                instance = new Gateway();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    private Gateway() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/eh-web-api/gateway", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // a GET carries its fields in the query and may answer an image (a template's page: templateImage)
                boolean get = "GET".equals(exchange.getRequestMethod());
                Map<String, Object> body = gateway(form(get ? String.valueOf(exchange.getRequestURI().getRawQuery())
                        .getBytes(StandardCharsets.UTF_8) : readAll(exchange.getRequestBody())));
                if (!(body.get("data") instanceof byte[])) {
                    answer(exchange, 200, "application/json", gson.toJson(body));
                    return;
                }
                byte[] image = (byte[]) body.get("data");
                exchange.sendResponseHeaders(200, image.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(image);
                }
            }
        });
        server.createContext("/zuul/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                files(exchange);
            }
        });
        server.start();
        areas.add(new ProfileMethods(this));
        areas.add(new RealNameMethods(this));
        areas.add(new DocumentMethods(this));
        areas.add(new CloudMethods(this));
        areas.add(new CompanyMethods(this));
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("sealsignbao.url", base + "eh-web-api/");
        System.setProperty("sealsignbao.upload", base + "zuul/");
    }

    /** The part of the gateway of this type. */
    <T extends Area> T area(Class<T> type) {
        for (Area area : areas) {
            if (type.isInstance(area)) {
                return type.cast(area);
            }
        }
        throw new IllegalArgumentException(type.getName());
    }

    /** The last SMS code sent to this phone (an SMS gateway would deliver it). */
    public synchronized String codeFor(String mobile) {
        return codes.get(mobile);
    }

    /** Clears all state between tests. */
    public synchronized void reset() {
        users.clear();
        tokens.clear();
        codes.clear();
        files.clear();
        fileNames.clear();
        for (Area area : areas) {
            area.reset();
        }
    }

    /** Logs a user in directly, as if done earlier through the app; returns the token. */
    public synchronized String tokenFor(User user) {
        return login(user).get("token");
    }

    /** Registers a user directly, as if done earlier through the app; returns it. */
    public synchronized User addUser(String mobile, String password) {
        User user = new User();
        user.userId = String.valueOf(nextUserId++);
        user.mobile = mobile;
        user.loginName = mobile;
        user.userName = mobile;
        user.password = password;
        users.put(mobile, user);
        return user;
    }

    public synchronized User user(String mobile) {
        return users.get(mobile);
    }

    /** A user kept by the stand-in; field names are the JSON of LoginUserInfoBean. */
    public static class User {
        public String userId;
        public String userName;
        public String loginName;
        public String mobile;
        public String email = "";
        public String idCard = "";
        /** null until a picture is uploaded (the answer then has no userPic). */
        public String userPic;
        public String realNameCertification = "0";
        public String mobileCertification = "1";
        public String emailCertification = "0";
        public int useSignNumber;
        public transient String password;
        public transient String signPassword = "";
        public transient Map<String, String> certification;
    }

    static class Refusal extends Exception {
        final String code;

        Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private synchronized Map<String, Object> gateway(Map<String, String> p) {
        Map<String, Object> body = new LinkedHashMap<>();
        try {
            if (!sign(p).equalsIgnoreCase(String.valueOf(p.get("sign")))) {
                throw new Refusal("G000401", "签名错误");
            }
            body.put("data", dispatch(String.valueOf(p.get("method")), p));
            body.put("code", "0");
            body.put("msg", "");
        } catch (Refusal r) {
            body.put("code", r.code);
            body.put("msg", r.getMessage());
        }
        return body;
    }

    private Object dispatch(String method, Map<String, String> p) throws Refusal {
        switch (method) {
            case "com.shuige.signature.user.isMobile":
                if (users.containsKey(p.get("mobileOrEmail"))) {
                    throw new Refusal("1", "该号码已被注册");
                }
                return null;
            case "com.shuige.signature.user.sendCaptcha": {
                String mobile = required(p, "mobileOrEmail", "请输入手机号");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                System.out.println("[gateway] SMS to " + mobile + ": 您的验证码是 " + code);
                return null;
            }
            case "com.shuige.message.checkCaptcha":
                checkCode(p.get("mobile"), p.get("captcha"));
                return null;
            case "com.shuige.signature.user.regist": {
                String mobile = required(p, "mobileOrEmail", "请输入手机号");
                if (users.containsKey(mobile)) {
                    throw new Refusal("1", "该号码已被注册");
                }
                String password = required(p, "password", "请输入登录密码");
                if (!password.equals(p.get("surePassword"))) {
                    throw new Refusal("1", "两次输入的密码不一致");
                }
                return login(addUser(mobile, password));
            }
            case "com.shuige.signature.user.login": {
                User user = users.get(p.get("loginNum"));
                if (p.containsKey("captcha")) {
                    if (user == null) {
                        throw new Refusal("1", "该号码未注册");
                    }
                    checkCode(user.mobile, p.get("captcha"));
                    codes.remove(user.mobile);
                } else if (user == null || !user.password.equals(p.get("password"))) {
                    throw new Refusal("1", "用户名或密码错误");
                }
                return login(user);
            }
            case "com.shuige.signature.user.getUserByToken":
                return user(p);
            case "com.shuige.signature.user.updateToken":
                // the token stays good (the app keeps it): answer as a login with the same token
                return loginData(p.get("token"), user(p));
            case "com.shuige.signature.user.immunity":
                // a user logged in by SMS code (no saved password) logs in again by id when the token has expired
                for (User user : users.values()) {
                    if (user.userId.equals(p.get("userId"))) {
                        return login(user);
                    }
                }
                throw new Refusal("1", "用户不存在");
            default:
                for (Area area : areas) {
                    Object data = area.call(method, p);
                    if (data != UNKNOWN) {
                        return data;
                    }
                }
                throw new Refusal("G000404", "不支持的方法: " + method);
        }
    }

    private Map<String, String> login(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return loginData(token, user);
    }

    /** What a login answers (LoginBean). */
    private static Map<String, String> loginData(String token, User user) {
        Map<String, String> data = new HashMap<>();
        data.put("token", token);
        data.put("userId", user.userId);
        return data;
    }

    /** The user the request's token names; G000407 for an unknown or expired token. */
    User user(Map<String, String> p) throws Refusal {
        User user = tokens.get(p.get("token"));
        if (user == null) {
            throw new Refusal("G000407", "登录已失效，请重新登录");
        }
        return user;
    }

    private void checkCode(String mobile, String captcha) throws Refusal {
        String code = codes.get(mobile);
        if (code == null || !code.equals(captcha)) {
            throw new Refusal("1", "验证码错误");
        }
    }

    static String required(Map<String, String> p, String key, String msg) throws Refusal {
        String value = p.get(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Refusal("1", msg);
        }
        return value.trim();
    }

    /** The sign GetSignUtil builds: MD5 of the sorted key=value pairs but secret, then the key. */
    static String sign(Map<String, String> p) {
        List<String> keys = new ArrayList<>(p.keySet());
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            if (!key.equals("secret") && !key.equals("sign")) {
                text.append(key).append('=').append(p.get(key));
            }
        }
        text.append(SECRET_KEY);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void files(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            String id = exchange.getRequestURI().getPath().substring("/zuul/files/".length());
            byte[] data;
            synchronized (this) {
                data = files.get(id);
            }
            if (data == null) {
                answer(exchange, 404, "text/plain", "not found");
            } else {
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, data.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(data);
                }
            }
            return;
        }
        byte[] request = readAll(exchange.getRequestBody());
        byte[] part = filePart(exchange.getRequestHeaders().getFirst("Content-Type"), request);
        Map<String, Object> body = new LinkedHashMap<>();
        if (part == null) {
            body.put("code", "1");
            body.put("msg", "没有文件");
        } else {
            String id = UUID.randomUUID().toString().replace("-", "");
            synchronized (this) {
                files.put(id, part);
                fileNames.put(id, fileName(request));
            }
            body.put("code", "0");
            body.put("msg", "");
            body.put("data", id);
        }
        answer(exchange, 200, "application/json", gson.toJson(body));
    }

    /** The content of the first part of a multipart/form-data body. */
    static byte[] filePart(String contentType, byte[] body) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        byte[] boundary = ("--" + contentType.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        if (start < 0) {
            return null;
        }
        int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int end = indexOf(body, concat("\r\n".getBytes(StandardCharsets.ISO_8859_1), boundary), headersEnd);
        if (headersEnd < 0 || end < 0) {
            return null;
        }
        byte[] data = new byte[end - headersEnd - 4];
        System.arraycopy(body, headersEnd + 4, data, 0, data.length);
        return data;
    }

    /** The filename of the first part of a multipart/form-data body (headers end at the first blank line), or null. */
    static String fileName(byte[] body) {
        int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        Matcher name = Pattern.compile("filename=\"([^\"]*)\"")
                .matcher(new String(body, 0, Math.max(headersEnd, 0), StandardCharsets.UTF_8));
        return name.find() ? name.group(1) : null;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = new byte[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> form(byte[] body) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
