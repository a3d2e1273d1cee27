/*
 * Stand-in for the site's WordPress JSON API, which can't be had here. It answers
 * get_category_posts from posts.json beside this file: the posts of category_id, at most count,
 * with only the include fields (thumbnail brings thumbnail_images along, as the API does). It
 * serves placeholder.png for every image path of that data, whose {site}/ it writes as its own
 * address.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class FeedServer {

    private static final Path DIR = Paths.get("stubs", "feed");

    private final String url;

    private FeedServer() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        url = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/";
        server.createContext("/", this::answer);
        server.start();
    }

    /**
     * Starts the stand-in on a free loopback port.
     */
    public static FeedServer start() throws IOException {
        return new FeedServer();
    }

    /**
     * The site's address, as the app's feed.url setting takes it.
     */
    public String url() {
        return url;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String type = "application/json";
        byte[] body;
        if (path.startsWith("/uploads/")) {
            type = "image/png";
            body = Files.readAllBytes(DIR.resolve("placeholder.png"));
        } else if (path.equals("/") && "get_category_posts".equals(query.get("json"))) {
            body = posts(query).getBytes(UTF_8);
        } else {
            status = 404;
            type = "text/plain";
            body = "Not found".getBytes(UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private String posts(Map<String, String> query) throws IOException {
        String data = new String(Files.readAllBytes(DIR.resolve("posts.json")), UTF_8);
        List<String> fields = Arrays.asList(query.getOrDefault("include", "").split(","));
        int count = Integer.parseInt(query.getOrDefault("count", "10"));
        JsonArray posts = new JsonArray();
        for (JsonElement element : JsonParser.parseString(data.replace("{site}/", url)).getAsJsonArray()) {
            JsonObject post = element.getAsJsonObject();
            if (posts.size() == count || !inCategory(post, query.get("category_id"))) {
                continue;
            }
            JsonObject answer = new JsonObject();
            for (Map.Entry<String, JsonElement> field : post.entrySet()) {
                String name = field.getKey().equals("thumbnail_images") ? "thumbnail" : field.getKey();
                if (fields.contains(name)) {
                    answer.add(field.getKey(), field.getValue());
                }
            }
            posts.add(answer);
        }
        JsonObject feed = new JsonObject();
        feed.addProperty("status", "ok");
        feed.addProperty("count", posts.size());
        feed.add("posts", posts);
        return feed.toString();
    }

    private static boolean inCategory(JsonObject post, String categoryId) {
        for (JsonElement category : post.getAsJsonArray("categories")) {
            if (category.getAsJsonObject().get("id").getAsString().equals(categoryId)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, String> parse(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] nameValue = pair.split("=", 2);
                query.put(URLDecoder.decode(nameValue[0], UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], UTF_8) : "");
            }
        }
        return query;
    }

}
