/*
 * Stands for the app's server, which can't be had here: the interview API (also reached through the
 * EU host), the profile API, the video uploads and the log sending, written from the app's own calls.
 * It is the JDK's HTTP server on a free loopback port, with its data read from seed.json beside this
 * file; what the app does (registering, sections, answers, uploads, logins ...) changes the state it
 * keeps for the run. start() sets the JVM property pelrivan.server, which points the app's API base
 * URLs at it (app.network.ServerSetting).
 *
 * Paths (under http://127.0.0.1:<port>/api/, as the app's base URLs end in /api/ and /api/profile/):
 * see Interviews and Profiles. "{server}" in the seed stands for this server's base URL; the media
 * the seed names there ({server}/media/<name>) are served under /media/ from the small files kept in
 * stubs/server/media; other /media/ paths are not held (404).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PelrivanServer {

    /** The JVM property that points the app's API base URLs at a server (see app.network.ServerSetting). */
    public static final String PROPERTY = "pelrivan.server";

    private static PelrivanServer current;

    private final HttpServer http;
    private final String baseUrl;
    private final Interviews interviews;
    private final Profiles profiles;
    /** Stored uploads (videos, photos), served back under /files/<id>. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicLong fileIds = new AtomicLong();
    /** The media names the seed gives as {server}/media/<name>. */
    private final Set<String> media = new HashSet<>();

    /**
     * Starts a server with a fresh state read from the seed (stopping one this method started
     * before), sets the property and returns the base URL, e.g. "http://127.0.0.1:40123".
     */
    public static synchronized String start() {
        stop();
        try {
            current = new PelrivanServer(readSeed());
        } catch (IOException e) {
            throw new IllegalStateException("The server stand-in could not start", e);
        }
        System.setProperty(PROPERTY, current.baseUrl);
        return current.baseUrl;
    }

    /** Stops the server that start() started, and clears the property. */
    public static synchronized void stop() {
        if (current != null) {
            current.http.stop(0);
            current = null;
            System.clearProperty(PROPERTY);
        }
    }

    private PelrivanServer(JsonObject seed) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        Matcher named = Pattern.compile("\\{server}/media/([^\"]+)").matcher(seed.toString());
        while (named.find()) {
            media.add(named.group(1));
        }
        seed = JsonParser.parseString(seed.toString().replace("{server}", baseUrl)).getAsJsonObject();
        interviews = new Interviews(this, seed);
        profiles = new Profiles(this, seed.getAsJsonObject("profile"));
        http.createContext("/", this::handle);
        http.start();
    }

    /** seed.json from the class path when it is copied there, else from stubs/server/ of the project. */
    private static JsonObject readSeed() throws IOException {
        InputStream in = PelrivanServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            in = Files.newInputStream(new File("stubs/server/seed.json").toPath());
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            ServerRequest request = new ServerRequest(exchange);
            String path = request.path;
            if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                send(exchange, 200, "application/octet-stream", files.get(path.substring(7)));
                return;
            }
            File file = new File("stubs/server", path);
            if (path.startsWith("/media/") && media.contains(path.substring(7)) && file.isFile()) {
                send(exchange, 200, URLConnection.guessContentTypeFromName(file.getName()), Files.readAllBytes(file.toPath()));
                return;
            }
            if (path.startsWith("/api/profile/")) {
                reply = profiles.handle(path.substring("/api/profile/".length()), request);
            } else if (path.startsWith("/api/")) {
                reply = interviews.handle(path.substring("/api/".length()), request);
            } else {
                reply = null;
            }
            if (reply == null) {
                reply = Reply.error(404, "Not found", "No such path: " + path);
            }
        } catch (RuntimeException e) {
            reply = Reply.error(500, "Server error", String.valueOf(e));
        }
        send(exchange, reply.code, "application/json; charset=utf-8",
                new Gson().toJson(reply.body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Keeps an uploaded file and returns the URL it is served at. */
    String store(byte[] content, String extension) {
        String id = fileIds.incrementAndGet() + extension;
        files.put(id, content);
        return baseUrl + "/files/" + id;
    }

    /** A reply: the HTTP status and the status/title/message envelope (with any other fields). */
    static final class Reply {
        final int code;
        final JsonObject body;

        Reply(int code, JsonObject body) {
            this.code = code;
            this.body = body;
        }

        static Reply ok(String message) {
            return ok(new JsonObject(), message);
        }

        static Reply ok(JsonObject body, String message) {
            body.addProperty("status", "success");
            if (!body.has("title")) {
                body.addProperty("title", "");
            }
            body.addProperty("message", message);
            return new Reply(200, body);
        }

        static Reply error(int code, String title, String message) {
            JsonObject body = new JsonObject();
            body.addProperty("status", "error");
            body.addProperty("title", title);
            body.addProperty("message", message);
            body.addProperty("code", String.valueOf(code));
            return new Reply(code, body);
        }
    }
}
