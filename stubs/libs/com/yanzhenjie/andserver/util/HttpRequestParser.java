// Stand-in for AndServer 1.1 (com.yanzhenjie.andserver.util.HttpRequestParser): request parameters from the query
// string and from a form-urlencoded body.
package com.yanzhenjie.andserver.util;

import org.apache.httpcore.Header;
import org.apache.httpcore.HttpEntity;
import org.apache.httpcore.HttpEntityEnclosingRequest;
import org.apache.httpcore.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class HttpRequestParser {

    public static Map<String, String> parseParams(HttpRequest request) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        String uri = request.getRequestLine().getUri();
        int query = uri.indexOf('?');
        if (query >= 0) {
            parseInto(uri.substring(query + 1), "utf-8", params);
        }
        if (request instanceof HttpEntityEnclosingRequest) {
            HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
            Header type = entity == null ? null : entity.getContentType();
            if (type != null && type.getValue().toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                String charset = charsetOf(type.getValue());
                parseInto(new String(readAll(entity.getContent()), charset), charset, params);
            }
        }
        return params;
    }

    private static void parseInto(String text, String charset, Map<String, String> params) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            params.put(URLDecoder.decode(name, charset), URLDecoder.decode(value, charset));
        }
    }

    private static String charsetOf(String contentType) {
        for (String part : contentType.split(";")) {
            String p = part.trim();
            if (p.toLowerCase().startsWith("charset=")) {
                return p.substring(8).replace("\"", "");
            }
        }
        return "utf-8";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
