/*
 * Stand-in for the speaker maker's HTTP API (a server that commands the speakers; not rebuilt).
 * An in-process server on loopback that answers the app's POSTs by path in the app's envelope
 * {"respbase","respqrybase","respparam"}, keeps what the app sends in memory and answers lists
 * from that and from catalogue.json beside this file. Success is "status":false with
 * "returncode":"000000", as the app's ErrorAwareResponseListener routes it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ApiServer {
    /** The port that res/raw/appconfig names. */
    public static final int PORT = 18760;

    private static ApiServer instance;

    /** What a route reads of a request. */
    public static class Call {
        public final String path;
        public final JsonObject base;
        public final JsonObject query;
        public final JsonObject param;

        Call(String path, JsonObject body) {
            this.path = path;
            this.base = object(body, "reqbase");
            this.query = object(body, "reqqrybase");
            this.param = object(body, "reqparam");
        }

        public String userId() {
            return string(base, "userid");
        }

        public int start() {
            return query.has("start") ? query.get("start").getAsInt() : 0;
        }

        public int count() {
            return query.has("count") ? query.get("count").getAsInt() : -1;
        }
    }

    /** A refused call: answered with "status":true, so the app takes its error path. */
    public static class Refusal extends Exception {
        public final String code;

        public Refusal(String code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    public interface Route {
        JsonElement answer(Call call) throws Refusal;
    }

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Routes answering the body as sent (a file upload) with plain JSON, outside the envelope. */
    private final Map<String, java.util.function.Function<byte[], String>> uploads = new ConcurrentHashMap<>();
    /** Everything the app has stored, by kind and then by key. */
    public final Map<String, Map<String, JsonObject>> store = new ConcurrentHashMap<>();
    public final JsonObject catalogue;
    /** The command channel the app is sent to by getcloudconfiginfo.do. */
    public volatile int cloudPort = 18761;
    public volatile String cloudKey = "standin-device-key";
    private HttpServer server;

    private ApiServer() throws IOException {
        catalogue = JsonParser.parseString(new String(Files.readAllBytes(
                new File("stubs/server/standin/catalogue.json").toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        route("v1/config/getclientconfig.do", call -> {
            JsonObject out = new JsonObject();
            out.addProperty("clientconfig", catalogue.getAsJsonObject("clientconfig").toString());
            return out;
        });
        route("v1/config/getcloudconfiginfo.do", call -> cloudAddress());
        // No VIP is sold here: an order is always refused.
        route("v1/vboxuser/viporder.do", call -> {
            throw new Refusal("300001", "VIP orders are not taken");
        });
        for (Area area : Area.ALL) {
            area.routes(this);
        }
    }

    /** Starts the server once and returns it. */
    public static synchronized ApiServer start() {
        if (instance == null) {
            try {
                ApiServer s = new ApiServer();
                s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
                s.server.createContext("/", s::handle);
                s.server.start();
                instance = s;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The route at the path so far, or null: an area may answer a part of a path and pass on the rest. */
    public Route routeAt(String path) {
        return routes.get(path);
    }

    public void upload(String path, java.util.function.Function<byte[], String> route) {
        uploads.put(path, route);
    }

    /** Serves a fixed file (a web page, an update package) at the path. */
    public void file(String path, byte[] content) {
        files.put(path, content);
    }

    public Map<String, JsonObject> kind(String name) {
        return store.computeIfAbsent(name, k -> new ConcurrentHashMap<>());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/", "");
        byte[] body = readAll(ex.getRequestBody());
        byte[] file = files.get(path);
        if (file != null) {
            send(ex, 200, file, path.endsWith(".html") ? "text/html; charset=UTF-8" : "application/octet-stream");
            return;
        }
        if (uploads.containsKey(path)) {
            send(ex, 200, uploads.get(path).apply(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
            return;
        }
        Route route = routes.get(path);
        if (route == null) {
            send(ex, 404, new byte[0], "text/plain");
            return;
        }
        JsonObject answer = new JsonObject();
        JsonObject respBase = new JsonObject();
        try {
            JsonElement param = route.answer(new Call(path, decode(ex.getRequestURI().getQuery(), body)));
            respBase.addProperty("status", false);
            respBase.addProperty("returncode", "000000");
            respBase.addProperty("returndesc", "");
            if (param != null && param.isJsonObject() && param.getAsJsonObject().has("respqrybase")) {
                answer.add("respqrybase", param.getAsJsonObject().remove("respqrybase"));
            }
            answer.add("respparam", param == null ? JsonNull.INSTANCE : param);
        } catch (Refusal r) {
            respBase.addProperty("status", true);
            respBase.addProperty("returncode", r.code);
            respBase.addProperty("returndesc", r.getMessage());
        }
        answer.add("respbase", respBase);
        send(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
    }

    /** Pages a list: the caller's start and count over all items, with the total. */
    public static JsonObject page(Call call, String name, JsonArray all) {
        JsonArray items = new JsonArray();
        int end = call.count() < 0 ? all.size() : Math.min(all.size(), call.start() + call.count());
        for (int i = call.start(); i < end; i++) {
            items.add(all.get(i));
        }
        JsonObject out = new JsonObject();
        out.add(name, items);
        JsonObject qry = new JsonObject();
        qry.addProperty("total", all.size());
        qry.addProperty("start", call.start());
        out.add("respqrybase", qry);
        return out;
    }

    /**
     * The body is plain ApiRequest JSON, or that JSON as DES bytes under "%$" + t (VboxRequest).
     * The encrypted envelope {sid, uid, nonce, data} cannot be read without the maker's private
     * key, so such a call is routed by its path alone.
     */
    private static JsonObject decode(String query, byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (query != null && query.contains("m=1") && !text.startsWith("{")) {
            String t = query.replaceAll(".*\\bt=(\\d+).*", "$1");
            text = new String(des(Cipher.DECRYPT_MODE, body, ("%$" + t).getBytes()), StandardCharsets.UTF_8);
        }
        if (!text.startsWith("{")) {
            return new JsonObject();
        }
        JsonObject json = JsonParser.parseString(text).getAsJsonObject();
        return json.has("nonce") || json.has("data") ? new JsonObject() : json;
    }

    private JsonObject cloudAddress() {
        String ip = "127.0.0.1", port = String.valueOf(cloudPort);
        String timestamp = String.valueOf(System.currentTimeMillis());
        byte[] key = (ip.substring(0, 2) + port.substring(port.length() - 2) + timestamp.charAt(0)
                + timestamp.charAt(timestamp.length() - 1) + "%$").getBytes();
        JsonObject out = new JsonObject();
        out.addProperty("ip", ip);
        out.addProperty("port", port);
        out.addProperty("key", Base64.getEncoder().encodeToString(
                des(Cipher.ENCRYPT_MODE, cloudKey.getBytes(StandardCharsets.UTF_8), key)));
        out.addProperty("timestamp", timestamp);
        return out;
    }

    static byte[] des(int mode, byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "DES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject object(JsonObject o, String name) {
        return o != null && o.has(name) && o.get(name).isJsonObject() ? o.getAsJsonObject(name) : new JsonObject();
    }

    public static String string(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
