// Stand-in for the Blogger v3 API (a Google server that can't be reached here): serves, on
// 127.0.0.1, the blog's post count and its posts read from a JSON data file (posts.json beside it).
package blogger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class BloggerApi {
    private final JSONArray posts;
    private final HttpServer server;

    /** Serves the posts of the file on the given port, or on a free one for port 0. */
    public BloggerApi(String postsFile, int port) throws IOException, JSONException {
        posts = new JSONArray(new String(Files.readAllBytes(Paths.get(postsFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/blogger/v3/blogs/", this::answer);
        server.start();
    }

    /** The scheme and host to give the app as its "blogger_host" setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        JSONObject body = new JSONObject();
        int status = 200;
        try {
            if (path.matches("/blogger/v3/blogs/[^/]+")) {
                body.put("posts", new JSONObject().put("totalItems", posts.length()));
            } else if (path.matches("/blogger/v3/blogs/[^/]+/posts")) {
                int max = posts.length();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    if (pair.startsWith("maxResults=")) {
                        // Unlike the Blogger API, which pages with nextPageToken, this stub
                        // returns the first maxResults posts (all by default) and no token.
                        max = Math.min(max, Integer.parseInt(pair.substring("maxResults=".length())));
                    }
                }
                JSONArray items = new JSONArray();
                for (int i = 0; i < max; i++) {
                    items.put(posts.get(i));
                }
                // Like the API, a blog without posts gets no "items" at all.
                if (items.length() > 0) {
                    body.put("items", items);
                }
            } else {
                status = 404;
            }
        } catch (JSONException | NumberFormatException e) {
            status = 400;
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
