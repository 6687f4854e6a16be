// Stand-in for the servers the app calls, which can't be had here: the review check, the last
// updates, the VPN server list and the IPTV panel. It serves stub-data.json beside it on
// 127.0.0.1 at the port of http.proxyPort, the setting through which the app's hosts reach it,
// and computes each answer from the request's host and query.
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    /** The served data; a test may change it for its own case. */
    public static JsonObject data;
    private static HttpServer server;

    /** Panel action: the list it filters, the field compared and the query parameter it is compared to. */
    private static final Map<String, String[]> LISTS = Map.of(
            "category", new String[] {"categories", "type", "type"},
            "channel", new String[] {"channels", "categoryId", "category_id"},
            "series", new String[] {"series", "categoryId", "category_id"},
            "episode", new String[] {"episodes", "seriesId", "series_id"},
            "epg", new String[] {"epg", "streamId", "stream_id"});

    /** Serves the data file afresh; starts the server where it isn't running. */
    public static synchronized void start() throws IOException {
        try (FileReader reader = new FileReader("stubs/server/stub-data.json")) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
        server.createContext("/", StubServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], URLDecoder.decode(parts.length > 1 ? parts[1] : "", StandardCharsets.UTF_8));
        }
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "");
        JsonElement answer = answer(host, exchange.getRequestURI().getPath(), query);
        byte[] body = answer == null ? new byte[0] : (answer.isJsonPrimitive()
                ? answer.getAsString() : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 403 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer, or null to refuse the request. */
    private static JsonElement answer(String host, String path, Map<String, String> query) {
        switch (host + path) {
            case "review.example/api.php":
                return data.get("review");
            case "updates.example/snap/getlastdr.php":
                return data.get("lastUpdates");
            case "vpn.example/servers.php":
                JsonObject list = new JsonObject();
                list.add("servers", data.get("servers"));
                return list;
            case "panel.example/panel_api.php":
                return panel(query.getOrDefault("action", ""), query);
            default:
                return null;
        }
    }

    private static JsonElement panel(String action, Map<String, String> query) {
        if (action.equals("active")) {
            return data.getAsJsonObject("pins").get(query.getOrDefault("pin", ""));
        }
        String mac = query.getOrDefault("mac", "");
        JsonElement macKey = data.getAsJsonObject("macs").get(mac);
        if (action.equals("login")) {
            if (macKey == null) {
                return null;
            }
            JsonObject login = new JsonObject();
            login.add("key", macKey);
            login.addProperty("mac", mac);
            return login;
        }
        String key = query.getOrDefault("key", "");
        boolean known = macKey != null && macKey.getAsString().equals(key);
        for (Map.Entry<String, JsonElement> pin : data.getAsJsonObject("pins").entrySet()) {
            JsonObject account = pin.getValue().getAsJsonObject();
            known |= account.get("key").getAsString().equals(key) && account.get("mac").getAsString().equals(mac);
        }
        if (!known) {
            return null;
        }
        if (action.equals("stream")) {
            return new JsonPrimitive("http://stream.example/live/" + key + "/" + query.get("stream_id") + ".m3u8");
        }
        String[] list = LISTS.get(action);
        if (list == null) {
            return null;
        }
        JsonArray found = new JsonArray();
        for (JsonElement item : data.getAsJsonArray(list[0])) {
            if (item.getAsJsonObject().get(list[1]).getAsString().equals(query.get(list[2]))) {
                found.add(item);
            }
        }
        return !action.equals("epg") ? found : found.size() > 0 ? found.get(0) : null;
    }
}
