// Stand-in for the app's backend (*.example/index.php/...): an HTTP proxy on 127.0.0.1 that serves every
// request itself. It takes absolute-URI and origin-form requests, answers CONNECT with 200 and then speaks
// TLS (its own certificate) and HTTP inside the tunnel. One thread per connection, HTTP/1.1 keep-alive.
// Usage: java StubServer <port> <keystore.jks> <storepass> <data.json> [log file]

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class StubServer {

    /** One parsed HTTP request. Header names are lower-cased; params merge the query string and a form body. */
    public static class Request {
        public String method;
        public String target;
        public String host = "";
        public String path = "/";
        public String query = "";
        public boolean secure;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body = new byte[0];
        public final Map<String, String> params = new LinkedHashMap<>();

        public String param(String name) {
            return params.get(name);
        }
    }

    /** One answer: status code, content type and bytes. */
    public static class Response {
        public int code = 200;
        public String type;
        public byte[] body;

        public Response(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        public static Response json(Object value) {
            return new Response(200, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
        }

        public static Response html(String text) {
            return new Response(200, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Byte input with its own buffer, so bytes read past a CONNECT head can be handed to the TLS layer. */
    static class In {
        final InputStream in;
        final byte[] buf = new byte[16384];
        int pos;
        int lim;

        In(InputStream in) {
            this.in = in;
        }

        int read() throws IOException {
            if (pos == lim) {
                lim = in.read(buf, 0, buf.length);
                pos = 0;
                if (lim <= 0) {
                    lim = 0;
                    return -1;
                }
            }
            return buf[pos++] & 0xff;
        }

        String line() throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            int c;
            while ((c = read()) != -1) {
                if (c == '\n') {
                    break;
                }
                if (c != '\r') {
                    b.write(c);
                }
            }
            if (c == -1 && b.size() == 0) {
                return null;
            }
            return new String(b.toByteArray(), StandardCharsets.UTF_8);
        }

        byte[] bytes(int n) throws IOException {
            byte[] out = new byte[n];
            for (int i = 0; i < n; i++) {
                int c = read();
                if (c == -1) {
                    throw new IOException("body cut short");
                }
                out[i] = (byte) c;
            }
            return out;
        }

        byte[] leftover() {
            byte[] out = new byte[lim - pos];
            System.arraycopy(buf, pos, out, 0, out.length);
            pos = lim;
            return out;
        }
    }

    private static SSLContext sslContext;
    private static Api api;
    private static PrintStream log = System.out;

    /** Ends the server once the process that started it (the build) is gone. */
    static void watch(final long pid) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (ProcessHandle.of(pid).map(ProcessHandle::isAlive).orElse(false)) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                System.exit(0);
            }
        }, "watch-" + pid);
        t.setDaemon(true);
        t.start();
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        KeyStore ks = KeyStore.getInstance("JKS");
        try (FileInputStream f = new FileInputStream(args[1])) {
            ks.load(f, args[2].toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, args[2].toCharArray());
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), null, null);
        if (args.length > 4) {
            log = new PrintStream(new FileOutputStream(args[4], true), true, "UTF-8");
        }
        api = new Api(args[3], log);
        if (args.length > 5) {
            watch(Long.parseLong(args[5]));
        }
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 128);
        log.println("stub server listening on 127.0.0.1:" + port);
        while (true) {
            final Socket s = server.accept();
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    serve(s);
                }
            }, "conn-" + s.getPort());
            t.setDaemon(true);
            t.start();
        }
    }

    private static void serve(Socket s) {
        try {
            s.setSoTimeout(120000);
            In in = new In(s.getInputStream());
            OutputStream out = s.getOutputStream();
            Request first = readHead(in);
            if (first == null) {
                return;
            }
            if ("CONNECT".equals(first.method)) {
                String authority = first.target;
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                String host = authority.contains(":") ? authority.substring(0, authority.lastIndexOf(':')) : authority;
                int b0 = in.read();
                if (b0 == -1) {
                    return;
                }
                in.pos--;
                if (b0 != 0x16) {
                    // not a TLS handshake: plain HTTP inside the tunnel
                    loop(in, out, null, false, host);
                    return;
                }
                SSLSocket ssl = (SSLSocket) sslContext.getSocketFactory()
                        .createSocket(s, new ByteArrayInputStream(in.leftover()), true);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                loop(new In(ssl.getInputStream()), ssl.getOutputStream(), null, true, host);
                ssl.close();
            } else {
                loop(in, out, first, false, null);
            }
        } catch (Exception e) {
            if (!(e instanceof java.net.SocketTimeoutException) && !(e instanceof java.io.EOFException)
                    && !(e instanceof java.net.SocketException)) {
                log.println("connection error: " + e);
            }
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Serves requests on one connection until the client closes it or asks to. */
    private static void loop(In in, OutputStream out, Request first, boolean secure, String tunnelHost) throws IOException {
        Request r = first;
        while (true) {
            if (r == null) {
                r = readHead(in);
                if (r == null) {
                    return;
                }
            }
            r.secure = secure;
            if ("100-continue".equalsIgnoreCase(r.headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            readBody(in, r);
            resolveTarget(r, tunnelHost);
            parseParams(r);
            Response res;
            try {
                res = api.handle(r);
            } catch (Exception e) {
                e.printStackTrace(log);
                res = Response.json(Json.obj("status", 0, "msg", "服务器错误: " + e));
            }
            String conn = r.headers.getOrDefault("connection", r.headers.getOrDefault("proxy-connection", ""));
            boolean close = conn.equalsIgnoreCase("close") || r.headers.containsKey("http/1.0");
            StringBuilder h = new StringBuilder();
            h.append("HTTP/1.1 ").append(res.code).append(' ').append(res.code == 200 ? "OK" : "Not Found").append("\r\n");
            h.append("Content-Type: ").append(res.type).append("\r\n");
            h.append("Content-Length: ").append(res.body.length).append("\r\n");
            h.append("Connection: ").append(close ? "close" : "keep-alive").append("\r\n\r\n");
            out.write(h.toString().getBytes(StandardCharsets.UTF_8));
            if (!"HEAD".equals(r.method)) {
                out.write(res.body);
            }
            out.flush();
            if (close) {
                return;
            }
            r = null;
        }
    }

    private static Request readHead(In in) throws IOException {
        String line = in.line();
        while (line != null && line.isEmpty()) {
            line = in.line();
        }
        if (line == null) {
            return null;
        }
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("bad request line: " + line);
        }
        Request r = new Request();
        r.method = parts[0].toUpperCase(Locale.ROOT);
        r.target = parts[1];
        if (parts.length > 2 && parts[2].equals("HTTP/1.0")) {
            r.headers.put("http/1.0", "1");
        }
        String h;
        while ((h = in.line()) != null && !h.isEmpty()) {
            int c = h.indexOf(':');
            if (c > 0) {
                r.headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
            }
        }
        if (r.headers.containsKey("http/1.0") && "keep-alive".equalsIgnoreCase(r.headers.get("connection"))) {
            r.headers.remove("http/1.0");
        }
        return r;
    }

    private static void readBody(In in, Request r) throws IOException {
        String te = r.headers.get("transfer-encoding");
        if (te != null && te.toLowerCase(Locale.ROOT).contains("chunked")) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            while (true) {
                String size = in.line();
                if (size == null) {
                    break;
                }
                int semi = size.indexOf(';');
                int n = Integer.parseInt((semi >= 0 ? size.substring(0, semi) : size).trim(), 16);
                if (n == 0) {
                    String trailer;
                    while ((trailer = in.line()) != null && !trailer.isEmpty()) {
                        // trailers are ignored
                    }
                    break;
                }
                b.write(in.bytes(n));
                in.line();
            }
            r.body = b.toByteArray();
        } else if (r.headers.containsKey("content-length")) {
            r.body = in.bytes(Integer.parseInt(r.headers.get("content-length").trim()));
        }
    }

    private static void resolveTarget(Request r, String tunnelHost) {
        String t = r.target;
        String host = r.headers.getOrDefault("host", tunnelHost == null ? "" : tunnelHost);
        int scheme = t.indexOf("://");
        if (scheme > 0 && scheme < 6) {
            String rest = t.substring(scheme + 3);
            int slash = rest.indexOf('/');
            host = slash >= 0 ? rest.substring(0, slash) : rest;
            t = slash >= 0 ? rest.substring(slash) : "/";
            if (t.startsWith("/") && t.length() > 1 && t.charAt(1) == '?') {
                t = "/" + t.substring(1);
            }
        }
        if (host.contains(":")) {
            host = host.substring(0, host.indexOf(':'));
        }
        r.host = host.toLowerCase(Locale.ROOT);
        int q = t.indexOf('?');
        r.path = q >= 0 ? t.substring(0, q) : t;
        r.query = q >= 0 ? t.substring(q + 1) : "";
        int hash = r.query.indexOf('#');
        if (hash >= 0) {
            r.query = r.query.substring(0, hash);
        }
    }

    private static void parseParams(Request r) {
        decodeForm(r.query, r.params);
        String type = r.headers.getOrDefault("content-type", "");
        if (r.body.length > 0 && (type.isEmpty() || type.toLowerCase(Locale.ROOT).contains("application/x-www-form-urlencoded"))) {
            decodeForm(new String(r.body, StandardCharsets.UTF_8), r.params);
        }
    }

    static void decodeForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq >= 0 ? pair.substring(0, eq) : pair;
            String v = eq >= 0 ? pair.substring(eq + 1) : "";
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k, v);
            }
        }
    }
}
