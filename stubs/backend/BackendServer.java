// Stand-in for the app's backend (the API, the token endpoint and the stream loader), which can't
// be reached from here. A small HTTP server on a local port, with the JDK alone, that computes its
// answers from data.jsonl beside this file: one JSON object a line, "kind" saying what it is.
// {host} in the data stands for this server as 127.0.0.1:port, {local} as localhost:port.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {
    public static final int PAGE_SIZE = 10;
    private static final Pattern STREAM_URL = Pattern.compile("https?://[^\"'\\s<>]+\\.(?:m3u8|mp4|ts)");
    private static final String HEX_CHARS = "0123456789abcdef";

    private final HttpServer server;
    private final List<String> lines = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    /** Serves the data file on 127.0.0.1 at the given port (0: any free port). */
    public BackendServer(Path dataFile, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String host = "127.0.0.1:" + server.getAddress().getPort();
        String local = "localhost:" + server.getAddress().getPort();
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                lines.add(line.replace("{host}", host).replace("{local}", local));
            }
        }
        server.createContext("/", this::handle);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(Paths.get("stubs", "backend", "data.jsonl"), port);
        backend.server.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URLs the app's endpoints take from their system properties. */
    public void useForApp() {
        String base = "http://127.0.0.1:" + getPort();
        System.setProperty("pw.api.url", base + "/api/");
        System.setProperty("pw.token.url", base + "/api/token");
        System.setProperty("pw.loader.url", base + "/resolve.php");
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on http://127.0.0.1:" + backend.getPort() + "/api/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            if (path.equals("/api/apps")) {
                send(exchange, 200, "application/json", "{\"config\":" + extractObject(find("config", null, null), "config") + "}");
            } else if (path.equals("/api/categories")) {
                send(exchange, 200, "application/json", array(filter("category", "type", query.get("type"))));
            } else if (path.equals("/api/channels")) {
                channels(exchange, query);
            } else if (path.startsWith("/api/channels/")) {
                String channel = find("channel", "_id", path.substring("/api/channels/".length()));
                send(exchange, channel != null ? 200 : 404, "application/json", channel != null ? channel : "{}");
            } else if (path.equals("/api/token")) {
                send(exchange, 200, "application/json", token());
            } else if (path.equals("/resolve.php")) {
                send(exchange, 200, "application/json", resolve(parseForm(readBody(exchange))));
            } else if (path.equals("/stream.ts")) {
                sendBytes(exchange, 200, "video/mp2t", streamFile());
            } else {
                String page = find("page", "path", path);
                String html = page != null ? field(page, "html") : null;
                send(exchange, html != null ? 200 : 404, "text/html", html != null ? html : "Not found");
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private void channels(HttpExchange exchange, Map<String, String> query) throws IOException {
        List<String> found;
        if (query.containsKey("search")) {
            found = new ArrayList<>();
            String search = query.get("search").toLowerCase(Locale.ROOT);
            for (String channel : filter("channel", null, null)) {
                if (field(channel, "name").toLowerCase(Locale.ROOT).contains(search)) {
                    found.add(channel);
                }
            }
            send(exchange, 200, "application/json", array(found));
            return;
        }
        found = "true".equals(query.get("top"))
                ? filter("channel", "top", "true")
                : filter("channel", "category", query.get("category"));
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
        int from = Math.min(found.size(), Math.max(0, (page - 1) * PAGE_SIZE));
        send(exchange, 200, "application/json", array(found.subList(from, Math.min(found.size(), from + PAGE_SIZE))));
    }

    /** A fresh key and session id, and a hex hash: a value AES/CBC/NoPadding-encrypted with that key, the session id as IV. */
    private String token() throws Exception {
        String key = randomHex(16);
        String sessionId = randomHex(16);
        byte[] value = randomHex(32).getBytes(StandardCharsets.US_ASCII);
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"),
                new IvParameterSpec(sessionId.getBytes(StandardCharsets.US_ASCII)));
        StringBuilder hash = new StringBuilder();
        for (byte b : cipher.doFinal(value)) {
            hash.append(HEX_CHARS.charAt((b >> 4) & 0xf)).append(HEX_CHARS.charAt(b & 0xf));
        }
        return "{\"key\":\"" + key + "\",\"session_id\":\"" + sessionId + "\",\"hash\":\"" + hash + "\"}";
    }

    /** Finds a stream URL in the page the app fetched (source64) and answers with what to play. */
    private String resolve(Map<String, String> form) {
        String source = decodeBase64(form.get("source64"));
        Matcher matcher = STREAM_URL.matcher(source != null ? source : "");
        String referer = nonNull(form.get("sourceRef"));
        String userAgent = nonNull(form.get("sourceUA"));
        String step = String.valueOf(parseInt(form.get("step")) + 1);
        String entry = matcher.find()
                ? "\"action\":\"playVideo\",\"url\":" + quote(matcher.group())
                : "\"action\":\"toast_error\",\"error_msg\":\"No se encontró la emisión\",\"url\":" + quote(nonNull(form.get("sourceUrl")));
        return "{\"LIVETV\":[{" + entry + ",\"step\":" + quote(step) + ",\"referer\":" + quote(referer)
                + ",\"user_agent\":" + quote(userAgent) + ",\"playback\":\"\"}]}";
    }

    /** A small MPEG transport stream: 64 packets of 188 bytes, each opening with the sync byte. */
    private static byte[] streamFile() {
        byte[] data = new byte[64 * 188];
        for (int packet = 0; packet < 64; packet++) {
            data[packet * 188] = 0x47;
            for (int i = 1; i < 188; i++) {
                data[packet * 188 + i] = (byte) (packet + i);
            }
        }
        return data;
    }

    private List<String> filter(String kind, String key, String value) {
        List<String> found = new ArrayList<>();
        for (String line : lines) {
            if (kind.equals(field(line, "kind")) && (key == null || String.valueOf(value).equals(field(line, key)))) {
                found.add(line);
            }
        }
        return found;
    }

    private String find(String kind, String key, String value) {
        List<String> found = filter(kind, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The first value of "key" in a line: a string unescaped, or a literal as written. */
    static String field(String line, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[^,}\\]\\s]+)").matcher(line);
        if (!m.find()) {
            return null;
        }
        return m.group(2) != null ? m.group(2).replace("\\\"", "\"").replace("\\\\", "\\") : m.group(1);
    }

    /** The object that "key" opens in a line, by counting braces outside strings. */
    private static String extractObject(String line, String key) {
        int start = line.indexOf('{', line.indexOf("\"" + key + "\""));
        int depth = 0;
        boolean inString = false;
        for (int i = start; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '\\') {
                i++;
            } else if (c == '"') {
                inString = !inString;
            } else if (!inString && c == '{') {
                depth++;
            } else if (!inString && c == '}' && --depth == 0) {
                return line.substring(start, i + 1);
            }
        }
        throw new IllegalStateException("Unbalanced object: " + key);
    }

    private static String array(List<String> items) {
        return "[" + String.join(",", items) + "]";
    }

    /** A query string or a posted form, URL-decoded. */
    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (text == null) {
            return values;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(name, URLDecoder.decode(value, "UTF-8"));
        }
        return values;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String decodeBase64(String value) {
        try {
            return value == null ? null : new String(Base64.getDecoder().decode(value.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private String randomHex(int length) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < length; i++) {
            hex.append(HEX_CHARS.charAt(random.nextInt(16)));
        }
        return hex.toString();
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String nonNull(String value) {
        return value == null || value.equals("null") ? "" : value;
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        sendBytes(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
