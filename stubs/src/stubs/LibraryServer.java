// A stand-in for the library's server, serving its own data folder on loopback.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The library server's API over a data folder: settings.json, catalog.json, history/{userId}.json
 * (entries hidden through the API stay hidden while it runs), books/ and images/.
 * In the JSON it serves, {server} stands for its own address.
 */
public class LibraryServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final File dataDir;
    private final Set<String> hidden = ConcurrentHashMap.newKeySet();

    private LibraryServer(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Serves dataDir on 127.0.0.1:port (0 = a free port). */
    public static LibraryServer start(int port, File dataDir) throws IOException {
        return new LibraryServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), dataDir);
    }

    public String getUrl() {
        return base() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        String[] p = path.substring(1).split("/");
        if (path.contains("..")) {
            ex.sendResponseHeaders(403, -1);
            ex.close();
            return;
        }
        String type = "application/json";
        byte[] body = null;
        if (method.equals("GET") && (path.equals("/settings") || path.equals("/catalog"))) {
            body = read(p[0] + ".json");
        } else if (p[0].equals("users") && p.length > 2 && p[2].equals("history")) {
            if (method.equals("GET") && p.length == 3) {
                body = history(p[1], ex.getRequestURI().getQuery());
            } else if (method.equals("PUT") && p.length == 6 && p[5].equals("hide")) {
                body = hide(p[1], p[3], p[4]);
            }
        } else if (method.equals("GET") && (p[0].equals("books") && p.length > 2 || p[0].equals("images") && p.length == 2)) {
            body = read(path.substring(1));
            if (!path.endsWith(".json")) {
                type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
            }
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    /** The user's visible entries from start, at most size of them. */
    private byte[] history(String user, String query) throws IOException {
        int start = 0;
        int size = Integer.MAX_VALUE;
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals("start")) {
                    start = Integer.parseInt(kv[1]);
                } else if (kv[0].equals("size")) {
                    size = Integer.parseInt(kv[1]);
                }
            }
        }
        List<JsonElement> shown = new ArrayList<>();
        for (JsonElement e : entries(user)) {
            if (!hidden.contains(key(user, e))) {
                shown.add(e);
            }
        }
        JsonArray items = new JsonArray();
        shown.subList(Math.min(start, shown.size()), (int) Math.min(shown.size(), (long) start + size)).forEach(items::add);
        JsonObject result = new JsonObject();
        result.add("items", items);
        return GSON.toJson(result).getBytes(UTF_8);
    }

    /** Hides the user's entry with these ids and returns it, or null when there is none. */
    private byte[] hide(String user, String recordId, String historyId) throws IOException {
        String k = user + "/" + recordId + "/" + historyId;
        for (JsonElement e : entries(user)) {
            if (key(user, e).equals(k)) {
                hidden.add(k);
                return GSON.toJson(e).getBytes(UTF_8);
            }
        }
        return null;
    }

    private JsonArray entries(String user) throws IOException {
        byte[] json = read("history/" + user + ".json");
        return json == null ? new JsonArray() : GSON.fromJson(new String(json, UTF_8), JsonArray.class);
    }

    private static String key(String user, JsonElement entry) {
        JsonObject o = entry.getAsJsonObject();
        return user + "/" + o.get("recordId").getAsString() + "/" + o.get("historyId").getAsString();
    }

    /** The file's bytes, {server} replaced in JSON; null when it is not a file. */
    private byte[] read(String name) throws IOException {
        File file = new File(dataDir, name);
        if (!file.isFile()) {
            return null;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        return name.endsWith(".json") ? new String(bytes, UTF_8).replace("{server}", base()).getBytes(UTF_8) : bytes;
    }

    /** Arguments: [port, default 8080] [data folder, default stubs/data]. */
    public static void main(String[] args) throws IOException {
        LibraryServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "stubs/data"));
        System.out.println(server.getUrl());
    }
}
