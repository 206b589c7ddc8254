// Stand-in for the app's backend (AppUrl.DOMAIN_URL): HTTP plumbing on the JDK's server, in front of Backend.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    private final HttpServer server;
    private final Backend backend;
    private final Path imgDir;

    private BackendServer(HttpServer server, Backend backend, Path imgDir) {
        this.server = server;
        this.backend = backend;
        this.imgDir = imgDir;
    }

    /** Binds 127.0.0.1; port 0 takes a free port. The seed is the file named by -Dbackend.seed. */
    public static BackendServer start(int port) {
        try {
            Path seed = Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json")).toAbsolutePath();
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            BackendServer s = new BackendServer(http, new Backend(seed), seed.getParent().resolve("img"));
            http.createContext("/", s::handle);
            http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        BackendServer s = start(Integer.getInteger("backend.port", 8080));
        System.out.println("[backend] listening on http://127.0.0.1:" + s.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            byte[] body = ex.getRequestBody().readAllBytes();
            Backend.Req req = new Backend.Req("http://" + (host != null ? host : "127.0.0.1:" + port()));
            parseForm(ex.getRequestURI().getRawQuery(), req.params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, req);
            } else {
                parseForm(new String(body, StandardCharsets.ISO_8859_1), req.params);
            }
            if (path.startsWith("/img/")) {
                Path f = imgDir.resolve(path.substring(5)).normalize();
                send(ex, 200, null, f.startsWith(imgDir) && Files.isRegularFile(f) ? Files.readAllBytes(f) : null);
            } else if (path.startsWith("/files/")) {
                send(ex, 200, null, backend.file(path.substring(7)));
            } else if (path.equals("/forumnew/getArticleH5ByBizNO")) {
                String html = backend.articlePage(req.get("bizNO"));
                send(ex, 200, "text/html; charset=utf-8", html == null ? null : html.getBytes(StandardCharsets.UTF_8));
            } else {
                Object reply = backend.call(path, req);
                byte[] json = reply == null ? null : new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
                send(ex, 200, "application/json; charset=utf-8", json);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** A null body answers 404; a null type is guessed from the bytes. */
    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (body == null) {
            code = 404;
            type = "text/plain";
            body = "not found".getBytes(StandardCharsets.UTF_8);
        }
        if (type == null) {
            type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(body));
        }
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Splits the body on the boundary; a part with a filename is a file, the others are fields. */
    private static void parseMultipart(byte[] body, String type, Backend.Req req) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int at = all.indexOf(delim);
        while (at >= 0) {
            int start = at + delim.length();
            int next = all.indexOf("\r\n" + delim, start);
            if (next < 0 || all.startsWith("--", start)) {
                break;
            }
            String part = all.substring(start + 2, next);
            int split = part.indexOf("\r\n\r\n");
            String headers = part.substring(0, Math.max(split, 0));
            String content = part.substring(split + 4);
            String name = attr(headers, "name");
            if (attr(headers, "filename") != null) {
                req.files.add(content.getBytes(StandardCharsets.ISO_8859_1));
            } else if (name != null) {
                req.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }
}
