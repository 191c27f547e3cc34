/*
 * Stand-in for the app's backend HTTP API, which cannot be had here. It listens on loopback only,
 * serves TLS with the certificate that build/resources.sh makes (the test run trusts it through
 * javax.net.ssl.trustStore), decodes each POST body the way the protocol says (Base64, then XOR
 * with the header mask from its sixth character on), and answers in the {"code","msg","result"}
 * envelope from the request and its own small data in stubs/server/data. Feedback and reports are
 * stored under the folder in system property backend.dir. The proxy accounts that its connect
 * answers hand out are served for real by Debian's ss-server on loopback, for as long as the run.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {
    /** The port that the app's release_admin and IP API resource values name. */
    public static final int PORT = 18443;
    private static BackendServer running;

    public final File dir = new File(System.getProperty("backend.dir", "target/backend"));
    private final File data = new File(System.getProperty("backend.data", "stubs/server/data"));
    private final Map<String, String> deviceOfToken = new ConcurrentHashMap<>();
    private final Map<String, String> emailOfToken = new ConcurrentHashMap<>();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> devicesOfEmail = new ConcurrentHashMap<>();
    private final AtomicInteger stored = new AtomicInteger();
    private final Gson gson = new Gson();

    /** Starts the server once per process and gives it back. */
    public static synchronized BackendServer start() throws Exception {
        if (running == null) {
            running = new BackendServer();
            running.listen();
            running.serveAccounts();
        }
        return running;
    }

    private void listen() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keyStore", "target/backend.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                reply(exchange, 500, envelope(-1, String.valueOf(e), null), null);
            }
        });
        server.start();
    }

    /** Starts an ss-server for each account of accounts.json on its loopback address; each ends with the run. */
    private void serveAccounts() throws IOException {
        dir.mkdirs();
        for (Map.Entry<String, JsonElement> entry : read("accounts.json").getAsJsonObject().entrySet()) {
            if (!entry.getKey().matches("[0-9.]+")) {
                continue;
            }
            for (JsonElement account : entry.getValue().getAsJsonArray()) {
                JsonObject a = account.getAsJsonObject();
                Process server = new ProcessBuilder("ss-server", "-s", entry.getKey(), "-p", text(a, "port"),
                        "-k", text(a, "secret"), "-m", text(a, "method"))
                        .redirectErrorStream(true)
                        .redirectOutput(new File(dir, "ss-server-" + entry.getKey() + ".log"))
                        .start();
                Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String caller = exchange.getRemoteAddress().getAddress().getHostAddress();
        JsonObject place = locate(caller);
        String country = place.get("country_code").getAsString();
        if (path.startsWith("/report/")) {
            store("reports", path.substring(8).replace("/", ""), raw);
            reply(exchange, 200, envelope(0, "ok", null), null);
            return;
        }
        if (path.startsWith("/ipinfo/") || path.startsWith("/thirdip/")) {
            String[] parts = path.split("/");
            JsonObject where = parts.length > 3 ? locate(parts[2]) : place;
            JsonObject answer = new JsonObject();
            answer.addProperty("ip", parts.length > 3 ? parts[2] : caller);
            answer.addProperty("country", where.get("country_code").getAsString());
            if (path.startsWith("/ipinfo/")) {
                answer.add("latitude", where.get("latitude"));
                answer.add("longitude", where.get("longitude"));
            } else {
                answer.addProperty("loc", where.get("latitude").getAsString() + "," + where.get("longitude").getAsString());
            }
            reply(exchange, 200, answer, null);
            return;
        }
        String api = path.replaceFirst("^/[^/]+/v1/", "");
        String token = exchange.getRequestHeaders().getFirst("token");
        String mask = exchange.getRequestHeaders().getFirst("mask");
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        JsonObject body = new JsonObject();
        if (raw.length > 0 && type.startsWith("application/json")) {
            body = JsonParser.parseString(decode(new String(raw, StandardCharsets.UTF_8), mask)).getAsJsonObject();
        }
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("ip-country", country);
        JsonElement answer;
        switch (api) {
            case "domain/check":
                answer = envelope(0, "ok", null);
                break;
            case "token/free": {
                String newToken = UUID.randomUUID().toString();
                deviceOfToken.put(newToken, text(body, "dev_id"));
                answer = envelope(0, "ok", tokenResult(newToken));
                break;
            }
            case "token/refresh":
                answer = deviceOfToken.containsKey(text(body, "token"))
                        ? envelope(0, "ok", tokenResult(text(body, "token")))
                        : envelope(10013, "token expired", null);
                break;
            case "account/register": {
                String email = text(body, "email");
                if (!email.contains("@") || text(body, "password").isEmpty()) {
                    answer = envelope(10001, "invalid email or password", null);
                } else if (passwords.putIfAbsent(email, text(body, "password")) != null) {
                    answer = envelope(10002, "email already registered", null);
                } else {
                    answer = envelope(0, "ok", null);
                }
                break;
            }
            case "token/login": {
                String email = text(body, "username");
                if (!text(body, "password").equals(passwords.get(email))) {
                    answer = envelope(10003, "wrong email or password", null);
                    break;
                }
                String newToken = UUID.randomUUID().toString();
                deviceOfToken.put(newToken, text(body, "dev_id"));
                emailOfToken.put(newToken, email);
                devicesOfEmail.computeIfAbsent(email, k -> new ConcurrentHashMap<>())
                        .put(text(body, "dev_id"), text(body, "name"));
                answer = envelope(0, "ok", status(newToken));
                break;
            }
            case "account/refresh":
            case "user/status":
                answer = token != null && deviceOfToken.containsKey(token)
                        ? envelope(0, "ok", status(token))
                        : envelope(10013, "token expired", null);
                break;
            case "login/order":
            case "billing/restore":
            case "orders/check":
                // Google Play cannot be asked here, so no receipt is ever verified.
                answer = envelope(10084, "invalid subscription: " + text(body, "product_id"), null);
                break;
            case "connect/use":
            case "connect/smart":
                answer = connect(api.endsWith("smart") ? null : text(body, "location_id"), body.getAsJsonArray("blocked_ips"));
                break;
            case "server/list":
                answer = envelope(0, "ok", read("servers.json"));
                break;
            case "settings":
                answer = envelope(0, "ok", read("settings.json"));
                break;
            case "settings/path": {
                JsonObject result = new JsonObject();
                String host = exchange.getRequestHeaders().getFirst("Host");
                result.addProperty("purchase", "https://" + host + "/pay/" + country);
                result.addProperty("download-android", "https://" + host + "/download/" + country);
                answer = envelope(0, "ok", result);
                break;
            }
            case "config/ad": {
                JsonElement config = read("ad_config.json");
                headers.put("ad-tag", Integer.toHexString(config.toString().hashCode()));
                answer = envelope(0, "ok", config);
                break;
            }
            case "marquee": {
                JsonObject result = new JsonObject();
                // The notice's update time is its id: the app shows each notice once.
                result.addProperty("update_time", "2026-12-01 00:00");
                result.addProperty("content", "Servers for " + exchange.getRequestHeaders().getFirst("Country") + " users");
                answer = envelope(0, "ok", result);
                break;
            }
            case "announcement":
            case "update":
                answer = envelope(0, "ok", versionNews(api, exchange.getRequestHeaders().getFirst("app-ver")));
                break;
            case "ip/parse": {
                String query = exchange.getRequestURI().getQuery();
                String ip = query != null && query.startsWith("ip=") ? query.substring(3) : caller;
                JsonObject result = locate(ip).deepCopy();
                result.addProperty("ip", ip);
                answer = envelope(0, "ok", result);
                break;
            }
            case "feedback":
                store("feedback", "form", raw.length == 0 ? new byte[0]
                        : gson.toJson(form(type, raw)).getBytes(StandardCharsets.UTF_8));
                answer = envelope(0, "ok", null);
                break;
            default:
                reply(exchange, 404, envelope(404, "no such api: " + api, null), headers);
                return;
        }
        reply(exchange, 200, answer, headers);
    }

    /** Undoes the app's body cipher: Base64, then XOR with mask[5:] repeated. */
    static String decode(String text, String mask) {
        if (mask == null || mask.length() < 6) {
            return text;
        }
        byte[] key = mask.substring(5).getBytes(StandardCharsets.UTF_8);
        byte[] bytes = Base64.getDecoder().decode(text);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key[i % key.length];
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private JsonObject status(String token) {
        String email = emailOfToken.get(token);
        JsonObject result = new JsonObject();
        result.addProperty("type", "free");
        result.addProperty("vip_level", "free");
        result.addProperty("token", token);
        JsonObject expire = new JsonObject();
        expire.addProperty("utc_ts", System.currentTimeMillis() / 1000);
        expire.addProperty("timestamp", 0);
        expire.addProperty("extend", 0);
        result.add("expire_time", expire);
        JsonArray devices = new JsonArray();
        Map<String, String> known = email == null ? Map.of(deviceOfToken.get(token), "") : devicesOfEmail.get(email);
        known.forEach((id, name) -> {
            JsonObject device = new JsonObject();
            device.addProperty("dev_id", id);
            device.addProperty("name", name);
            devices.add(device);
        });
        result.add("active_devices", devices);
        result.addProperty("account", email == null ? "" : email);
        result.addProperty("email_is_null", email == null);
        return result;
    }

    /** The servers of the asked city (by uuid), or of every free city for smart connect. */
    private JsonObject connect(String location, JsonArray blocked) throws IOException {
        JsonObject list = read("servers.json").getAsJsonObject();
        JsonObject accounts = read("accounts.json").getAsJsonObject();
        JsonArray options = new JsonArray();
        for (String kind : new String[]{"free", "all"}) {
            for (JsonElement country : list.getAsJsonArray(kind)) {
                for (JsonElement city : country.getAsJsonObject().getAsJsonArray("cities")) {
                    JsonObject c = city.getAsJsonObject();
                    boolean asked = location == null ? kind.equals("free") : location.equals(text(c, "uuid"));
                    for (JsonElement ip : asked ? c.getAsJsonArray("ip") : new JsonArray()) {
                        if (blocked != null && blocked.contains(ip) || options.toString().contains(ip.toString())) {
                            continue;
                        }
                        JsonObject option = new JsonObject();
                        option.add("ip", ip);
                        option.add("city__name", c.get("name"));
                        option.add("city__country__name", country.getAsJsonObject().get("name"));
                        option.add("city__country__code", country.getAsJsonObject().get("country_code"));
                        option.add("accounts", accounts.get(ip.getAsString()));
                        options.add(option);
                    }
                }
            }
        }
        if (options.size() == 0) {
            return envelope(location == null ? 10070 : 10042, "no server for " + location, null);
        }
        JsonObject result = new JsonObject();
        result.add("use_mode", accounts.get("use_mode"));
        result.add("ip_info", options);
        return envelope(0, "ok", result);
    }

    /** The announcement or upgrade answer for the caller's version, from the release notes. */
    private JsonObject versionNews(String api, String version) throws IOException {
        JsonArray releases = read("releases.json").getAsJsonArray();
        JsonObject newest = releases.get(0).getAsJsonObject();
        JsonObject result = new JsonObject();
        if (api.equals("update")) {
            JsonArray contents = new JsonArray();
            for (JsonElement release : releases) {
                if (newer(text(release.getAsJsonObject(), "ver"), version)) {
                    contents.add(release);
                }
            }
            result.addProperty("newest", contents.size() == 0);
            result.addProperty("latest", text(newest, "ver"));
            result.addProperty("update", text(newest, "update"));
            result.add("contents", contents);
        } else {
            result.addProperty("title", text(newest, "title"));
            result.addProperty("content", newer(text(newest, "ver"), version)
                    ? text(newest, "content") : "You are on the newest version " + version + ".");
            JsonObject button = new JsonObject();
            button.addProperty("text", "OK");
            button.addProperty("link", "");
            result.add("btn_info", button);
            result.addProperty("update_time", text(newest, "date"));
        }
        return result;
    }

    private static boolean newer(String release, String version) {
        String[] a = release.split("\\."), b = String.valueOf(version).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && b[i].matches("\\d+") ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    /** The place of an IPv4 address from the ranges in ip_ranges.json (first prefix that fits). */
    private JsonObject locate(String ip) throws IOException {
        JsonObject fallback = null;
        for (JsonElement range : read("ip_ranges.json").getAsJsonArray()) {
            fallback = range.getAsJsonObject();
            if (ip.startsWith(text(fallback, "prefix"))) {
                break;
            }
        }
        JsonObject place = fallback.deepCopy();
        place.remove("prefix");
        return place;
    }

    /** The fields of a url-encoded or multipart form; files are stored and named by their path. */
    private Map<String, String> form(String type, byte[] raw) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        if (!type.startsWith("multipart/")) {
            for (String pair : new String(raw, StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            return fields;
        }
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        for (String part : text.split(boundary)) {
            int split = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (split < 0 || nameAt < 0) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            int fileAt = part.substring(0, split).indexOf("filename=\"");
            fields.put(name, fileAt >= 0
                    ? store("feedback", part.substring(fileAt + 10, part.indexOf('"', fileAt + 10)), value).getPath()
                    : new String(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private File store(String folder, String name, byte[] bytes) throws IOException {
        File file = new File(dir, folder + "/" + stored.incrementAndGet() + "-" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(Files.readString(new File(data, name).toPath()));
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject tokenResult(String token) {
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        return result;
    }

    private static JsonObject envelope(int code, String msg, JsonElement result) {
        JsonObject root = new JsonObject();
        root.addProperty("code", code);
        root.addProperty("msg", msg);
        if (result != null) {
            root.add("result", result);
        }
        return root;
    }

    private static void reply(HttpExchange exchange, int status, JsonElement answer, Map<String, String> headers)
            throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        if (headers != null) {
            headers.forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
