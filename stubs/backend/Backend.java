/*
 * Stand-in for the app's backend, which cannot be reached here: a small JSON server on the JDK's
 * HTTP server, serving the content of stubs/backend/data.json and keeping registrations in memory.
 * Every URL that it hands out is on its own address.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class Backend {

    private static final Path DATA = Paths.get("stubs", "backend", "data.json");
    private static final Path PLACEHOLDER = Paths.get("stubs", "backend", "placeholder.png");

    private final HttpServer server;
    private final String root;
    private final JsonObject data;
    /** Registered users by email, the data file's first. */
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, JsonObject> memberRequests = new HashMap<>();

    private Backend(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(DATA)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        for (JsonElement user : data.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("email").getAsString(), user.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the port (0 for any free one). */
    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    /** The address that the app's "domain" setting takes. */
    public String domain() {
        return root + "api/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().replaceAll("^/|/$", "").split("/");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        // a form's fields, in the body of a POST, count as parameters too
        query.putAll(query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        try {
            if (path[0].equals("images")) {
                send(exchange, 200, "image/png", Files.readAllBytes(PLACEHOLDER));
            } else if (path[0].equals("share") || path[0].equals("comment")) {
                String html = "<html><body><h1>" + path[0] + " " + path[path.length - 1] + "</h1></body></html>";
                send(exchange, 200, "text/html", html.getBytes(StandardCharsets.UTF_8));
            } else if (path[0].equals("api") && path.length > 1) {
                JsonObject answer = api(exchange, path, query);
                if (answer == null) {
                    send(exchange, 404, "application/json", "{\"success\":false,\"message\":\"Not found\"}".getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers one API call and returns its JSON, or null when nothing is at the path. */
    private JsonObject api(HttpExchange exchange, String[] path, Map<String, String> query) throws IOException {
        String name = path.length > 2 ? path[1] + "/" + path[2] : path[1];
        JsonObject answer = new JsonObject();
        int status = 200;
        if (name.equals("login")) {
            JsonObject user = users.get(query.get("email"));
            if (user != null && user.get("password").getAsString().equals(query.get("password"))) {
                answer.addProperty("success", true);
                answer.addProperty("token", "token-" + user.get("id").getAsString());
                answer.add("data", account(user));
            } else {
                status = 401;
                answer.addProperty("success", false);
                answer.addProperty("message", "These credentials do not match our records.");
            }
        } else if (name.equals("register")) {
            if (users.containsKey(query.get("email"))) {
                JsonObject messages = new JsonObject();
                messages.add("email", list("The email has already been taken."));
                answer.addProperty("success", false);
                answer.add("message", messages);
            } else {
                JsonObject user = new JsonObject();
                user.addProperty("id", users.size() + 1);
                for (String key : new String[]{"name", "email", "mobile_no", "password"}) {
                    user.addProperty(key, query.get(key));
                }
                user.addProperty("is_paid", "0");
                users.put(query.get("email"), user);
                answer.addProperty("success", true);
                answer.addProperty("token", "token-" + user.get("id").getAsString());
                answer.add("data", account(user));
            }
        } else if (name.equals("backend-member/register")) {
            if (memberRequests.containsKey(query.get("email"))) {
                answer.addProperty("success", false);
                answer.addProperty("message", "The email has already been taken.");
            } else {
                JsonObject request = new JsonObject();
                for (String key : new String[]{"name", "email", "mobile_no"}) {
                    request.addProperty(key, query.get(key));
                }
                memberRequests.put(query.get("email"), request);
                answer.addProperty("success", true);
                answer.addProperty("message", "Thank you, " + query.get("name") + ". Your membership request has been received.");
            }
        } else if (name.equals("menu")) {
            answer.addProperty("success", true);
            answer.add("data", menu(data.getAsJsonArray("menu"), true));
        } else if (name.equals("stories")) {
            feed(answer, null, null, "stories");
        } else if (name.equals("search")) {
            feed(answer, "title", query.getOrDefault("term", ""), "search");
        } else if (path.length == 3 && path[1].equals("categories")) {
            feed(answer, "category", path[2], "categories/" + path[2]);
        } else if (path.length == 4 && path[1].equals("authors")) {
            feed(answer, "author", path[2], "authors/" + path[2]);
        } else if (name.equals("members") || name.equals("organizations")) {
            JsonArray rows = new JsonArray();
            for (JsonElement element : data.getAsJsonArray(name)) {
                JsonObject author = element.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("name", author.get("name").getAsString());
                row.addProperty("image", image(author.get("image").getAsString()));
                row.addProperty("description", author.get("description").getAsString().replace("{images}", root + "images/"));
                row.addProperty("member_stories_url", root + "api/authors/" + author.get("id").getAsString() + "/stories");
                rows.add(row);
            }
            answer.addProperty("success", true);
            answer.add("data", rows);
            answer.addProperty("sharer_url", root + "share/" + name);
        } else if (path.length == 3 && (path[1].equals("story") || path[1].equals("page"))) {
            JsonObject item = find(path[1].equals("story") ? "stories" : "pages", path[2]);
            if (item == null) {
                return null;
            }
            answer.addProperty("success", true);
            JsonArray items = new JsonArray();
            items.add(details(item, path[1].equals("story")));
            answer.add("data", items);
            answer.addProperty("sharer_url", root + "share/" + path[1] + "/" + path[2]);
            answer.addProperty("comment_url", root + "comment/" + path[1] + "/" + path[2]);
        } else {
            return null;
        }
        send(exchange, status, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        return answer;
    }

    /** The stories whose field holds the value (or, for a title, contains it), newest first. */
    private void feed(JsonObject answer, String field, String value, String share) {
        JsonArray rows = new JsonArray();
        JsonArray stories = data.getAsJsonArray("stories");
        for (int i = stories.size() - 1; i >= 0; i--) {
            JsonObject story = stories.get(i).getAsJsonObject();
            if (field != null) {
                String held = story.get(field).getAsString();
                boolean match = field.equals("title")
                        ? !value.isEmpty() && held.toLowerCase().contains(value.toLowerCase())
                        : held.equals(value);
                if (!match) {
                    continue;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("title", story.get("title").getAsString());
            row.addProperty("image", image(story.get("image").getAsString()));
            row.addProperty("url", root + "api/story/" + story.get("id").getAsString());
            rows.add(row);
        }
        answer.addProperty("success", true);
        answer.add("data", rows);
        answer.addProperty("sharer_url", root + "share/" + share);
    }

    /** The menu tree as the drawer reads it: categories and pages, each with its URL. */
    private JsonArray menu(JsonArray entries, boolean top) {
        JsonArray items = new JsonArray();
        int id = 1;
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            boolean page = entry.has("page");
            JsonObject target = find(page ? "pages" : "categories", entry.get(page ? "page" : "category").getAsString());
            String label = target.get(page ? "title" : "name").getAsString();
            if (top) {
                item.addProperty("id", id++);
            }
            item.addProperty("type", page ? "page" : "category");
            item.addProperty("name", label);
            item.addProperty("title", label);
            item.addProperty("url", root + "api/" + (page ? "page/" : "categories/") + target.get("id").getAsString());
            if (entry.has("subcats")) {
                item.add("subcats", menu(entry.getAsJsonArray("subcats"), false));
            } else if (top) {
                item.add("subcats", new JsonArray());
            }
            items.add(item);
        }
        return items;
    }

    private JsonObject details(JsonObject item, boolean story) {
        JsonObject shown = new JsonObject();
        shown.addProperty("title", item.get("title").getAsString());
        shown.addProperty("image", image(item.get("image").getAsString()));
        shown.addProperty("description", item.get("description").getAsString());
        if (story) {
            JsonArray images = new JsonArray();
            for (JsonElement file : item.getAsJsonArray("images")) {
                JsonObject image = new JsonObject();
                image.addProperty("url", image(file.getAsString()));
                images.add(image);
            }
            JsonArray audios = new JsonArray();
            for (JsonElement element : item.getAsJsonArray("audios")) {
                JsonObject audio = new JsonObject();
                audio.addProperty("title", element.getAsJsonObject().get("title").getAsString());
                audio.addProperty("url", root + "media/" + element.getAsJsonObject().get("file").getAsString());
                audios.add(audio);
            }
            JsonArray videos = new JsonArray();
            for (JsonElement element : item.getAsJsonArray("videos")) {
                JsonObject video = new JsonObject();
                video.addProperty("video_id", element.getAsString());
                videos.add(video);
            }
            shown.add("images", images);
            shown.add("audios", audios);
            shown.add("videos", videos);
        }
        return shown;
    }

    private JsonObject account(JsonObject user) {
        JsonObject account = new JsonObject();
        for (String key : new String[]{"id", "name", "email", "mobile_no", "is_paid"}) {
            account.add(key, user.get(key));
        }
        return account;
    }

    private JsonObject find(String list, String id) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private String image(String file) {
        return file.isEmpty() ? "" : root + "images/" + file;
    }

    private static JsonArray list(String message) {
        JsonArray messages = new JsonArray();
        messages.add(message);
        return messages;
    }

    /** The query's parameters; where a name comes twice, the last value counts. */
    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
