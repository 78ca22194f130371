package fwjserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend server (IP.BASE_URL / FwjClient), which is not available here.
 * A request for path P is answered with the JSON file {@code <data dir>/P.json} (for example
 * {@code data/ihkhome/app/users/login.htm.json}), whatever the method; a path with no file gets 404.
 * Every request is recorded (method, path, query, form or multipart fields) and printed; a test can
 * read the records and put answers of its own with {@link #put(String, String)}.
 * Run alone: {@code java stubs/server/fwjserver/BackendStandIn.java 8090 stubs/server/data}
 */
public class BackendStandIn {

    /** One recorded request. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> fields;

        Request(String method, String path, Map<String, String> query, Map<String, String> fields) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.fields = fields;
        }

        /** A parameter from the query or the body. */
        public String param(String name) {
            return fields.containsKey(name) ? fields.get(name) : query.get(name);
        }

        @Override
        public String toString() {
            return method + " " + path + " query=" + query + " fields=" + fields;
        }
    }

    private final Path dataDir;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private HttpServer server;

    public BackendStandIn(Path dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public BackendStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL the app is pointed at (its SharedPreferences key {@code myIP}). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Answers {@code path} with {@code json} instead of the data file (or in place of a missing one). */
    public void put(String path, String json) {
        answers.put(path, json);
    }

    /** Forgets the answers put and the requests seen, as a freshly started server would. */
    public void reset() {
        answers.clear();
        requests.clear();
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last request for {@code path}, or null. */
    public Request last(String path) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) {
                return all.get(i);
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> fields = contentType.startsWith("multipart/")
                ? parseMultipart(body, contentType)
                : contentType.startsWith("application/x-www-form-urlencoded")
                ? parseForm(new String(body, StandardCharsets.UTF_8)) : new LinkedHashMap<String, String>();
        Request request = new Request(exchange.getRequestMethod(), path, query, fields);
        requests.add(request);
        System.out.println("[stand-in] " + request);

        String json = answers.get(path);
        Path file = dataDir.resolve(path.substring(1) + ".json").normalize();
        if (json == null && file.startsWith(dataDir) && Files.isRegularFile(file)) {
            json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        }
        byte[] out = (json == null ? "{\"result\":\"404\",\"msg\":\"no answer for " + path + "\"}" : json)
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(json == null ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static Map<String, String> parseForm(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!key.isEmpty()) {
                map.put(key, value);
            }
        }
        return map;
    }

    /** Multipart fields: a text part by its value, a file part as {@code file:<filename>}. */
    private static Map<String, String> parseMultipart(byte[] body, String contentType) {
        Map<String, String> map = new LinkedHashMap<>();
        String boundary = contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            Matcher m = name.matcher(part.substring(0, split));
            if (!m.find()) {
                continue;
            }
            String value = m.group(2) != null ? "file:" + m.group(2)
                    : new String(part.substring(split + 4).replaceAll("\r\n$", "").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            map.put(m.group(1), value);
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data").toAbsolutePath().normalize();
        BackendStandIn server = new BackendStandIn(data).start(port);
        System.out.println("[stand-in] serving " + data + " on " + server.baseUrl());
    }
}
