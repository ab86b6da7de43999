// Stand-in for AndServer 1.1 (com.yanzhenjie.andserver.util.HttpRequestParser): request parameters from the query
// string and from a form-urlencoded body; isMultipartContentRequest as AndServer has it, and parseFiles (the files of a
// multipart/form-data body by file name) in place of AndServer's commons-fileupload classes.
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    public static boolean isMultipartContentRequest(HttpRequest request) {
        HttpEntity entity = request instanceof HttpEntityEnclosingRequest ? ((HttpEntityEnclosingRequest) request).getEntity() : null;
        Header type = entity == null ? null : entity.getContentType();
        return type != null && type.getValue().toLowerCase().startsWith("multipart/");
    }

    /** The file parts of a multipart body: file name (as sent) to content; empty when the request is not multipart. */
    public static Map<String, byte[]> parseFiles(HttpRequest request) throws IOException {
        Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        if (!isMultipartContentRequest(request)) {
            return files;
        }
        HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(entity.getContentType().getValue());
        if (!boundary.find()) {
            return files;
        }
        // ISO-8859-1 keeps every byte as one char
        String body = new String(readAll(entity.getContent()), "ISO-8859-1");
        Pattern fileName = Pattern.compile("filename=\"([^\"]+)\"");
        for (String part : body.split(Pattern.quote("\r\n--" + boundary.group(1)))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = fileName.matcher(headersEnd < 0 ? "" : part.substring(0, headersEnd));
            // Unlike commons-fileupload, which returns every part as a FileItem (form fields
            // included), this stub keeps only parts whose headers carry a filename and drops plain
            // fields. It keys them by that name, so a later part with the same file name replaces
            // an earlier one.
            if (name.find()) {
                files.put(new String(name.group(1).getBytes("ISO-8859-1"), "utf-8"), part.substring(headersEnd + 4).getBytes("ISO-8859-1"));
            }
        }
        return files;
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
