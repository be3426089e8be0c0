// Stand-in for the app's web API (the real server is not available): an in-memory server on
// com.sun.net.httpserver, seeded from stubs/api/seed.json; tests and the start reach it through
// the JVM's http.proxyHost/http.proxyPort. Requests arrive with absolute URIs on hosts under
// .example; routing looks only at the path: the API call is whatever follows "/api/", and
// GETs under /files/img/ or /assets/ answer image bytes. Every answer is computed from the
// in-memory data, and POSTs and deletes change it.
package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class ApiServer {
    private static final String SEED = "stubs/api/seed.json";
    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";
    private static byte[] placeholderPng;

    /** "METHOD path" of every handled request (path after /api/, or the full path otherwise). */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private final HttpServer server;
    private final ExecutorService pool;
    private final Object lock = new Object();
    private final List<JSONObject> users, showcases, photos, collections, items, articles;
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private int uploads;

    private ApiServer(JSONObject seed) throws IOException, JSONException {
        users = rows(seed, "users");
        showcases = rows(seed, "showcases");
        photos = rows(seed, "showcase_photos");
        collections = rows(seed, "collections");
        items = rows(seed, "collection_items");
        articles = rows(seed, "articles");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    public static ApiServer start() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
        ApiServer s;
        try {
            s = new ApiServer(new JSONObject(text));
        } catch (JSONException e) {
            throw new IOException("bad " + SEED + ": " + e.getMessage(), e);
        }
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    // ---- transport ----

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String raw = ex.getRequestURI().getRawPath();
            byte[] body = readAll(ex.getRequestBody());
            Reply reply;
            int at = raw.indexOf("/api/");
            try {
                if (at >= 0) {
                    String rest = raw.substring(at + 5);
                    requests.add(method + " " + decode(rest));
                    int slash = rest.indexOf('/');
                    String name = decode(slash < 0 ? rest : rest.substring(0, slash));
                    String arg = slash < 0 ? "" : decode(rest.substring(slash + 1));
                    Map<String, String> p = form(ex.getRequestURI().getRawQuery());
                    p.putAll(form(new String(body, StandardCharsets.UTF_8)));
                    synchronized (lock) {
                        reply = route(name, arg, p);
                    }
                } else {
                    String path = decode(raw);
                    requests.add(method + " " + path);
                    boolean image = path.contains("/files/img/") || path.contains("/assets/");
                    reply = image && "GET".equals(method) ? image(path) : text(404, "Not found");
                }
            } catch (IllegalArgumentException e) {
                reply = text(400, "Bad request: " + e.getMessage());
            }
            send(ex, reply);
        } catch (Exception e) {
            send(ex, text(500, "Server error: " + e));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, Reply r) throws IOException {
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
        if (r.body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(r.body);
            out.close();
        }
    }

    // ---- routing ----

    private Reply route(String name, String arg, Map<String, String> p) throws JSONException {
        switch (name) {
            case "getarticle":
                return json(articleList(null, null));
            case "getarticlesearch":
                return json(articleList(arg.toLowerCase(Locale.ROOT), null));
            case "getarticlebyuser": {
                JSONObject u = find(users, "username", arg);
                return json(u == null ? new JSONArray() : articleList(null, u.optString("id")));
            }
            case "getshowcaseby": {
                JSONArray out = new JSONArray();
                JSONObject u = find(users, "username", arg);
                for (JSONObject a : u == null ? new ArrayList<JSONObject>() : all(showcases, "user_id", u.optString("id"))) {
                    out.put(obj("showcase_name", a.opt("showcase_name"), "showcase_cover", a.opt("showcase_img_cover"),
                            "showcase_id", a.opt("showcase_id")));
                }
                return json(out);
            }
            case "getcollectionby": {
                JSONArray out = new JSONArray();
                JSONObject u = find(users, "username", arg);
                for (JSONObject c : u == null ? new ArrayList<JSONObject>() : all(collections, "user_id", u.optString("id"))) {
                    JSONObject first = find(items, "collection_id", c.optString("collection_id"));
                    out.put(obj("collection_name", c.opt("collection_name"),
                            "collection_cover", first == null ? "null" : first.opt("image_url"),
                            "collection_id", c.opt("collection_id")));
                }
                return json(out);
            }
            case "getshowcasebyuser":
                return json(pick(all(showcases, "user_id", arg), "showcase_id", "showcase_name", "showcase_desc",
                        "showcase_location", "showcase_year", "showcase_video_url", "showcase_video_desc",
                        "showcase_img_cover", "showcase_type", "showcase_style", "showcase_category", "user_id", "cost"));
            case "getshowcasedetail":
                return json(pick(all(photos, "showcase_id", arg), "showcase_detail_id", "showcase_image_name", "showcase_image_url"));
            case "getphotos": {
                List<JSONObject> list = new ArrayList<JSONObject>(photos);
                Collections.sort(list, Comparator.comparingInt((JSONObject o) -> o.optInt("showcase_detail_id")).reversed());
                return json(pick(list, "showcase_detail_id", "showcase_image_name", "showcase_image_url"));
            }
            case "delete_showcase_album": {
                JSONObject a = find(showcases, "showcase_id", arg);
                if (a == null) return text("Album not found");
                showcases.remove(a);
                photos.removeAll(all(photos, "showcase_id", arg));
                return text("Album deleted");
            }
            case "delete_showcase_image": {
                JSONObject ph = find(photos, "showcase_detail_id", get(p, "image_id"));
                if (ph == null && !get(p, "image_url").isEmpty()) ph = find(photos, "showcase_image_url", lastSegment(get(p, "image_url")));
                if (ph == null) return text("Image not found");
                photos.remove(ph);
                return text("Image deleted");
            }
            case "update_album_showcase": {
                JSONObject a = find(showcases, "showcase_id", get(p, "showcase_id"));
                if (a == null) return text("Album not found");
                fillAlbum(a, p);
                return text("Album updated");
            }
            case "add_album_showcase": {
                JSONObject u = find(users, "id", get(p, "user_id"));
                if (u == null) return text("User not found");
                JSONObject a = obj("showcase_id", nextId(showcases, "showcase_id"), "user_id", u.opt("id"),
                        "showcase_name", "", "showcase_desc", "", "showcase_location", "", "showcase_year", "",
                        "showcase_video_url", "", "showcase_video_desc", "", "showcase_img_cover", "",
                        "showcase_type", "", "showcase_style", "", "showcase_category", "", "cost", 0);
                fillAlbum(a, p);
                if (!get(p, "image").isEmpty()) a.put("showcase_img_cover", store(get(p, "image")));
                showcases.add(a);
                return text("Album created");
            }
            case "upload_showcase_image": {
                JSONObject a = find(showcases, "showcase_id", get(p, "showcase_id"));
                if (a == null) return text("Album not found");
                if (get(p, "image").isEmpty()) return text("No image received");
                String file = store(get(p, "image"));
                photos.add(obj("showcase_detail_id", nextId(photos, "showcase_detail_id"), "showcase_id", a.opt("showcase_id"),
                        "showcase_image_name", get(p, "image_name"), "showcase_image_url", file));
                if (a.optString("showcase_img_cover").isEmpty()) a.put("showcase_img_cover", file);
                return text("Image uploaded");
            }
            case "getcollectionalbum":
                return json(pick(all(collections, "user_id", arg), "collection_id", "collection_name"));
            case "add_to_mycollection":
                return addToCollection(p);
            case "getcollectiondetail":
                return json(pick(all(items, "collection_id", arg), "image_id", "image_url", "collection_desc"));
            case "check_login": {
                for (JSONObject u : users) {
                    if (!get(p, "email").isEmpty() && u.optString("email").equalsIgnoreCase(get(p, "email"))
                            && u.optString("password").equals(get(p, "password"))) {
                        return json(obj("error", false, "id", u.optString("id"), "nama", u.optString("full_name")));
                    }
                }
                return json(obj("error", true, "error_msg", "Wrong email or password"));
            }
            case "auth_register":
                return register(p);
            default:
                return text(404, "Not found");
        }
    }

    private JSONArray articleList(String query, String authorId) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject a : articles) {
            boolean hit = query == null || a.optString("post_title").toLowerCase(Locale.ROOT).contains(query)
                    || a.optString("post_content").toLowerCase(Locale.ROOT).contains(query);
            if (hit && (authorId == null || authorId.equals(a.optString("user_id")))) list.add(a);
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject x, JSONObject y) {
                int c = y.optString("post_date").compareTo(x.optString("post_date"));
                return c != 0 ? c : y.optInt("post_id") - x.optInt("post_id");
            }
        });
        JSONArray out = new JSONArray();
        for (JSONObject a : list) {
            JSONObject author = find(users, "id", a.optString("user_id"));
            out.put(obj("post_id", a.opt("post_id"), "full_name", author == null ? "" : author.optString("full_name"),
                    "post_date", a.opt("post_date"), "post_status", a.opt("post_status"), "post_title", a.opt("post_title"),
                    "post_slug", a.opt("post_slug"), "post_content", a.opt("post_content"),
                    "featured_image", a.opt("featured_image")));
        }
        return out;
    }

    /** Copies the album form fields present in the request onto the album row. */
    private static void fillAlbum(JSONObject a, Map<String, String> p) throws JSONException {
        String[][] map = {{"album_name", "showcase_name"}, {"album_desc", "showcase_desc"}, {"year", "showcase_year"},
                {"category", "showcase_category"}, {"location", "showcase_location"}, {"type", "showcase_type"},
                {"style", "showcase_style"}};
        for (String[] m : map) {
            if (p.containsKey(m[0])) a.put(m[1], p.get(m[0]));
        }
        if (p.containsKey("price")) {
            try {
                a.put("cost", Integer.parseInt(p.get("price").trim()));
            } catch (NumberFormatException ignored) {
                // keep the old cost
            }
        }
    }

    private Reply addToCollection(Map<String, String> p) throws JSONException {
        JSONObject u = find(users, "id", get(p, "user_id"));
        if (u == null) return text("User not found");
        if (get(p, "image_id").isEmpty() && get(p, "image_url").isEmpty()) return text("No image selected");
        String cid = get(p, "collection_id");
        JSONObject c;
        if (cid.isEmpty() || "0".equals(cid)) {
            if (get(p, "folder_name").isEmpty()) return text("Folder name is required");
            c = obj("collection_id", nextId(collections, "collection_id"), "user_id", u.opt("id"),
                    "collection_name", get(p, "folder_name"), "collection_desc", get(p, "folder_desc"),
                    "privacy", get(p, "folder_privacy"));
            collections.add(c);
        } else {
            c = find(collections, "collection_id", cid);
            if (c == null || !c.optString("user_id").equals(u.optString("id"))) return text("Collection not found");
            for (JSONObject it : all(items, "collection_id", cid)) {
                if (it.optString("image_id").equals(get(p, "image_id"))) return text("Already saved");
            }
        }
        items.add(obj("image_id", number(get(p, "image_id")), "collection_id", c.opt("collection_id"),
                "image_url", get(p, "image_url"), "collection_desc", get(p, "collection_desc")));
        return text("Saved");
    }

    private Reply register(Map<String, String> p) throws JSONException {
        String[] keys = {"full_name", "username", "email", "password", "type"};
        for (String k : keys) {
            if (get(p, k).trim().isEmpty()) return json(obj("error", true, "error_msg", "Please fill in all fields"));
        }
        String email = get(p, "email").trim(), username = get(p, "username").trim();
        for (JSONObject u : users) {
            if (u.optString("email").equalsIgnoreCase(email)) {
                return json(obj("error", true, "error_msg", "Email is already registered"));
            }
            if (u.optString("username").equalsIgnoreCase(username)) {
                return json(obj("error", true, "error_msg", "Username is already taken"));
            }
        }
        users.add(obj("id", nextId(users, "id"), "full_name", get(p, "full_name").trim(), "username", username,
                "email", email, "password", get(p, "password"), "type", get(p, "type").trim()));
        return json(obj("error", false));
    }

    /** Decodes base64 image bytes (MIME decoder: Android's Base64.DEFAULT has line breaks) and stores them. */
    private String store(String base64) {
        int comma = base64.indexOf(',');
        if (base64.startsWith("data:") && comma > 0) base64 = base64.substring(comma + 1);
        byte[] bytes = Base64.getMimeDecoder().decode(base64);
        if (bytes.length == 0) throw new IllegalArgumentException("image is not base64");
        String name = "upload_" + (++uploads) + ".jpg";
        files.put(name, bytes);
        return name;
    }

    private Reply image(String path) throws IOException {
        String name = lastSegment(path);
        if (name.startsWith("thumb_300_300_")) name = name.substring("thumb_300_300_".length());
        byte[] bytes;
        synchronized (lock) {
            bytes = files.get(name);
        }
        return bytes != null ? new Reply(200, "image/jpeg", bytes) : new Reply(200, "image/png", placeholder());
    }

    private static synchronized byte[] placeholder() throws IOException {
        if (placeholderPng == null) {
            BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 8; y++) {
                for (int x = 0; x < 8; x++) img.setRGB(x, y, Color.LIGHT_GRAY.getRGB());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            placeholderPng = out.toByteArray();
        }
        return placeholderPng;
    }

    // ---- small helpers ----

    private static List<JSONObject> rows(JSONObject seed, String key) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray arr = seed.optJSONArray(key);
        for (int i = 0; arr != null && i < arr.length(); i++) list.add(arr.getJSONObject(i));
        return list;
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject o : list) {
            if (o.has(key) && o.optString(key).equals(value)) return o;
        }
        return null;
    }

    private static List<JSONObject> all(List<JSONObject> list, String key, String value) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : list) {
            if (o.has(key) && o.optString(key).equals(value)) out.add(o);
        }
        return out;
    }

    private static int nextId(List<JSONObject> list, String key) {
        int max = 0;
        for (JSONObject o : list) max = Math.max(max, o.optInt(key));
        return max + 1;
    }

    private static JSONArray pick(List<JSONObject> list, String... keys) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject o : list) {
            JSONObject row = new JSONObject();
            for (String k : keys) row.put(k, o.opt(k) == null ? "" : o.opt(k));
            out.put(row);
        }
        return out;
    }

    private static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return o;
    }

    private static Object number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return s;
        }
    }

    private static String get(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static String lastSegment(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        if (s == null || s.isEmpty()) return p;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return p;
    }

    private static String decode(String s) throws IOException {
        return URLDecoder.decode(s, "UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Reply json(Object o) {
        return new Reply(200, JSON, o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply text(String s) {
        return text(200, s);
    }

    private static Reply text(int code, String s) {
        return new Reply(code, TEXT, s.getBytes(StandardCharsets.UTF_8));
    }
}
