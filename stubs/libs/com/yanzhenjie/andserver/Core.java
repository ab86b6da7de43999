// Stand-in for AndServer 1.1 (com.yanzhenjie.andserver.Core): the Server on a ServerSocket, one worker per connection.
// Reads the request line, headers and a Content-Length body, dispatches by path to the registered RequestHandler
// (404 when none, 405 when its @RequestMapping refuses the method, 500 when it throws), writes the response and closes.
package com.yanzhenjie.andserver;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.andserver.annotation.RequestMapping;

import org.apache.httpcore.Header;
import org.apache.httpcore.HttpEntity;
import org.apache.httpcore.HttpEntityEnclosingRequest;
import org.apache.httpcore.HttpResponse;
import org.apache.httpcore.HttpRequest;
import org.apache.httpcore.RequestLine;
import org.apache.httpcore.entity.StringEntity;
import org.apache.httpcore.message.BasicHeader;
import org.apache.httpcore.protocol.HttpContext;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

final class Core implements Server {

    private final InetAddress inetAddress;
    private final int port;
    private final int timeoutMillis;
    private final Map<String, RequestHandler> handlers;
    private final ServerListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private volatile boolean running;
    private volatile ServerSocket serverSocket;
    private ExecutorService workers;

    private Core(Builder builder) {
        inetAddress = builder.inetAddress;
        port = builder.port;
        timeoutMillis = builder.timeoutMillis;
        handlers = new LinkedHashMap<String, RequestHandler>(builder.handlers);
        listener = builder.listener;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public InetAddress getInetAddress() {
        return inetAddress;
    }

    @Override
    public synchronized void startup() {
        if (running) {
            return;
        }
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ServerSocket socket;
                try {
                    socket = new ServerSocket();
                    socket.setReuseAddress(true);
                    // listens on every interface of the device (loopback included); reports the address it was given
                    socket.bind(new InetSocketAddress(port));
                } catch (final IOException e) {
                    running = false;
                    notifyListener(0, e);
                    return;
                }
                serverSocket = socket;
                if (!running) {
                    // shut down while binding
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                        // closing anyway
                    }
                    return;
                }
                workers = Executors.newCachedThreadPool();
                notifyListener(1, null);
                acceptLoop(socket);
            }
        }, "AndServer-" + port).start();
    }

    @Override
    public synchronized void shutdown() {
        if (!running) {
            return;
        }
        running = false;
        final ServerSocket socket = serverSocket;
        serverSocket = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException ignored) {
                    // closing anyway
                }
                if (workers != null) {
                    workers.shutdownNow();
                }
                notifyListener(2, null);
            }
        }, "AndServer-stop").start();
    }

    /** what: 0 error, 1 started, 2 stopped. */
    private void notifyListener(final int what, final Exception e) {
        if (listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (what == 0) {
                    listener.onError(e);
                } else if (what == 1) {
                    listener.onStarted();
                } else {
                    listener.onStopped();
                }
            }
        });
    }

    private void acceptLoop(ServerSocket socket) {
        while (running && !socket.isClosed()) {
            final Socket client;
            try {
                client = socket.accept();
            } catch (IOException e) {
                break;
            }
            workers.execute(new Runnable() {
                @Override
                public void run() {
                    serve(client);
                }
            });
        }
    }

    private void serve(Socket client) {
        try {
            client.setSoTimeout(timeoutMillis);
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream out = new BufferedOutputStream(client.getOutputStream());
            Request request = readRequest(in);
            if (request != null) {
                Response response = dispatch(request);
                write(response, !"HEAD".equals(request.getRequestLine().getMethod()), out);
            }
        } catch (IOException ignored) {
            // the client went away or sent garbage: just close
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }

    private Response dispatch(Request request) {
        Response response = new Response();
        String uri = request.getRequestLine().getUri();
        int query = uri.indexOf('?');
        String path = query >= 0 ? uri.substring(0, query) : uri;
        try {
            path = URLDecoder.decode(path, "utf-8");
        } catch (Exception ignored) {
            // keep the raw path
        }
        RequestHandler handler = handlers.get(path);
        if (handler == null) {
            return error(response, 404, "404 Not Found: " + path);
        }
        RequestMethod[] allowed = allowedMethods(handler);
        if (!contains(allowed, request.getRequestLine().getMethod())) {
            StringBuilder allow = new StringBuilder();
            for (RequestMethod method : allowed) {
                allow.append(allow.length() > 0 ? ", " : "").append(method.name());
            }
            response.setHeader("Allow", allow.toString());
            return error(response, 405, "405 Method Not Allowed: " + request.getRequestLine().getMethod());
        }
        try {
            handler.handle(request, response, new Context());
        } catch (Exception e) {
            return error(new Response(), 500, "500 Internal Server Error: " + e.getMessage());
        }
        return response;
    }

    private static Response error(Response response, int code, String message) {
        response.setStatusCode(code);
        response.setEntity(new StringEntity(message, "utf-8"));
        return response;
    }

    private static RequestMethod[] allowedMethods(RequestHandler handler) {
        try {
            Method handle = handler.getClass().getMethod("handle", HttpRequest.class, HttpResponse.class, HttpContext.class);
            RequestMapping mapping = handle.getAnnotation(RequestMapping.class);
            if (mapping != null) {
                return mapping.method();
            }
        } catch (NoSuchMethodException ignored) {
            // cannot happen for a RequestHandler
        }
        return RequestMethod.values();
    }

    private static boolean contains(RequestMethod[] methods, String name) {
        for (RequestMethod method : methods) {
            if (method.name().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    private static Request readRequest(InputStream in) throws IOException {
        String line = readLine(in);
        if (line == null || line.isEmpty()) {
            return null;
        }
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("Bad request line: " + line);
        }
        List<Header> headers = new ArrayList<Header>();
        String headerLine;
        // The request line and headers are read one by one and no chunked body is decoded, whereas
        // httpcore, which AndServer serves through, also decodes chunked request bodies.
        while ((headerLine = readLine(in)) != null && !headerLine.isEmpty()) {
            int colon = headerLine.indexOf(':');
            if (colon > 0) {
                headers.add(new BasicHeader(headerLine.substring(0, colon).trim(), headerLine.substring(colon + 1).trim()));
            }
        }
        Request request = new Request(parts[0].toUpperCase(), parts[1], headers);
        Header length = request.getFirstHeader("Content-Length");
        if (length != null) {
            byte[] body = new byte[Integer.parseInt(length.getValue().trim())];
            int read = 0;
            while (read < body.length) {
                int n = in.read(body, read, body.length - read);
                if (n < 0) {
                    throw new EOFException("Body shorter than Content-Length");
                }
                read += n;
            }
            request.body = new BytesEntity(body, request.getFirstHeader("Content-Type"));
        }
        return request;
    }

    /** A line up to LF (CR stripped), in ISO-8859-1; null at end of stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') {
                break;
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        if (b == -1 && line.size() == 0) {
            return null;
        }
        return line.toString("ISO-8859-1");
    }

    private static void write(Response response, boolean withBody, OutputStream out) throws IOException {
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(response.code).append(' ').append(reason(response.code)).append("\r\n");
        HttpEntity entity = response.getEntity();
        Map<String, String> headers = new LinkedHashMap<String, String>();
        headers.put("Server", "AndServer");
        if (entity != null && entity.getContentType() != null) {
            headers.put("Content-Type", entity.getContentType().getValue());
        }
        headers.put("Content-Length", String.valueOf(entity == null ? 0 : entity.getContentLength()));
        headers.putAll(response.headers);
        if (entity != null && entity.getContentLength() < 0) {
            headers.remove("Content-Length");
        }
        // Each connection carries one request and is then closed, whereas httpcore's server keeps
        // connections open for further requests when the client allows it.
        headers.put("Connection", "close");
        for (Map.Entry<String, String> header : headers.entrySet()) {
            head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
        }
        head.append("\r\n");
        out.write(head.toString().getBytes("UTF-8"));
        if (withBody && entity != null) {
            InputStream content = entity.getContent();
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = content.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                content.close();
            }
        }
        out.flush();
    }

    private static String reason(int code) {
        switch (code) {
            case 200:
                return "OK";
            case 201:
                return "Created";
            case 204:
                return "No Content";
            case 302:
                return "Found";
            case 304:
                return "Not Modified";
            case 400:
                return "Bad Request";
            case 403:
                return "Forbidden";
            case 404:
                return "Not Found";
            case 405:
                return "Method Not Allowed";
            case 500:
                return "Internal Server Error";
            // Any status code not listed here gets an empty reason phrase, whereas httpcore's
            // English reason catalog covers every standard code.
            default:
                return "";
        }
    }

    private static final class Request implements HttpEntityEnclosingRequest {
        private final RequestLine requestLine;
        private final List<Header> headers;
        HttpEntity body;

        Request(final String method, final String uri, List<Header> headers) {
            this.headers = headers;
            this.requestLine = new RequestLine() {
                @Override
                public String getMethod() {
                    return method;
                }

                @Override
                public String getUri() {
                    return uri;
                }

                @Override
                public String toString() {
                    return method + " " + uri;
                }
            };
        }

        @Override
        public RequestLine getRequestLine() {
            return requestLine;
        }

        @Override
        public Header getFirstHeader(String name) {
            for (Header header : headers) {
                if (header.getName().equalsIgnoreCase(name)) {
                    return header;
                }
            }
            return null;
        }

        @Override
        public Header[] getAllHeaders() {
            return headers.toArray(new Header[headers.size()]);
        }

        @Override
        public HttpEntity getEntity() {
            return body;
        }
    }

    private static final class BytesEntity implements HttpEntity {
        private final byte[] bytes;
        private final Header contentType;

        BytesEntity(byte[] bytes, Header contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }

        @Override
        public InputStream getContent() {
            return new ByteArrayInputStream(bytes);
        }

        @Override
        public long getContentLength() {
            return bytes.length;
        }

        @Override
        public Header getContentType() {
            return contentType;
        }
    }

    private static final class Response implements HttpResponse {
        int code = 200;
        HttpEntity entity;
        final Map<String, String> headers = new LinkedHashMap<String, String>();

        @Override
        public void setStatusCode(int code) {
            this.code = code;
        }

        @Override
        public void setEntity(HttpEntity entity) {
            this.entity = entity;
        }

        @Override
        public HttpEntity getEntity() {
            return entity;
        }

        @Override
        public void setHeader(String name, String value) {
            headers.put(name, value);
        }
    }

    private static final class Context implements HttpContext {
        private final Map<String, Object> attributes = new HashMap<String, Object>();

        @Override
        public Object getAttribute(String id) {
            return attributes.get(id);
        }

        @Override
        public void setAttribute(String id, Object obj) {
            attributes.put(id, obj);
        }

        @Override
        public Object removeAttribute(String id) {
            return attributes.remove(id);
        }
    }

    static final class Builder implements Server.Builder {
        private InetAddress inetAddress;
        private int port = 8080;
        private int timeoutMillis = 10 * 1000;
        private final Map<String, RequestHandler> handlers = new LinkedHashMap<String, RequestHandler>();
        private ServerListener listener;

        @Override
        public Server.Builder inetAddress(InetAddress inetAddress) {
            this.inetAddress = inetAddress;
            return this;
        }

        @Override
        public Server.Builder port(int port) {
            this.port = port;
            return this;
        }

        @Override
        public Server.Builder timeout(int timeout, TimeUnit timeUnit) {
            this.timeoutMillis = (int) timeUnit.toMillis(timeout);
            return this;
        }

        @Override
        public Server.Builder registerHandler(String path, RequestHandler handler) {
            handlers.put(path, handler);
            return this;
        }

        @Override
        public Server.Builder listener(ServerListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public Server build() {
            return new Core(this);
        }
    }
}
