package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the stats API's profile search and for the media host that serves the pictures
 * and the sound files: one HTTP server on 127.0.0.1. Point the "apexstats.api.url" and
 * "apexstats.media.url" settings at getBaseUrl().
 * <ul>
 * <li>GET /profile?tag=..&amp;platform=..: the player whose tag under profiles/&lt;platform&gt; in
 * the database data matches the tag case-insensitively, trimmed ("xbl", the leaderboard's code,
 * reads as "xbox").</li>
 * <li>GET /&lt;path&gt;: that file under the folder of the "stubs.media" setting (default
 * stubs/media), e.g. images/map.png or soundteq/apexstats/&lt;legend&gt;/&lt;file&gt;.ogg; 404 when
 * it is not there or lies outside the folder.</li>
 * </ul>
 */
public class StubServer {

    private static final String MEDIA_SETTING = "stubs.media";
    private static final String MEDIA_DEFAULT = "stubs/media";
    private static final Map<String, String> CONTENT_TYPES = Map.of(
            "png", "image/png", "jpg", "image/jpeg", "ogg", "audio/ogg");

    private final HttpServer server;

    /**
     * @param port port to listen on, 0 for any free one
     */
    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/profile", this::profile);
        server.createContext("/", this::media);
    }

    public void start() {
        server.start();
    }

    /**
     * @return e.g. "http://127.0.0.1:8080/"
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Answers {"response":{"success":{"status":"success","tag":..,"platform":..}}} with the tag as
     * stored and the platform folder, or {"response":{"success":{"status":"not_found"}}}.
     */
    private void profile(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String tag = query.get("tag").trim();
        String platform = query.get("platform");
        if (platform.equals("xbl")) {
            platform = "xbox";
        }
        Object players = DataTree.child(DataTree.load(), "profiles/" + platform);
        JsonObject success = new JsonObject();
        success.addProperty("status", "not_found");
        if (players instanceof Map) {
            for (Object storedTag : ((Map<?, ?>) players).keySet()) {
                if (String.valueOf(storedTag).trim().equalsIgnoreCase(tag)) {
                    success.addProperty("status", "success");
                    success.addProperty("tag", String.valueOf(storedTag));
                    success.addProperty("platform", platform);
                    break;
                }
            }
        }
        JsonObject response = new JsonObject();
        response.add("success", success);
        JsonObject body = new JsonObject();
        body.add("response", response);
        send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Serves a file of the media folder, typed by its extension; the request can't reach outside
     * the folder.
     */
    private void media(HttpExchange exchange) throws IOException {
        Path folder = Paths.get(System.getProperty(MEDIA_SETTING, MEDIA_DEFAULT)).toAbsolutePath().normalize();
        Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!file.startsWith(folder) || !Files.isRegularFile(file)) {
            send(exchange, 404, null, null);
            return;
        }
        String name = file.getFileName().toString();
        send(exchange, 200, CONTENT_TYPES.get(name.substring(name.lastIndexOf('.') + 1)), Files.readAllBytes(file));
    }

    /**
     * The query's name=value pairs, decoded.
     */
    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
