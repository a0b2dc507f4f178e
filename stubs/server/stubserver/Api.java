/*
 * A stand-in for the publisher's servers (not the real service): the endpoints the app calls,
 * answered from the made-up publication and feed in stubs/data. Routes go by path only, whatever
 * the host: /v1/<area>/<action>/<name>/<value>/..., the reader's /read/... files, /static/ images,
 * the per-page PDFs /<volume>/<page key>-combined.pdf and the comment service.
 */
package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Api {

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Reply(int status, String type, String body) {
            this(status, type, utf8(body));
        }
    }

    private static final List<String> POSTS = Arrays.asList("clip/create", "clipbook/create",
            "clipbook/addclip", "clipbook/removeclip", "whitelabel/subscribe");
    private static final Pattern PAGE_KEY = Pattern.compile("pg(\\d+)p(\\d+)key");
    private static final Pattern STATIC = Pattern.compile("([a-z]+)(-[\\w-]*)?\\.(\\w+)");

    private final File dir;
    private final JSONObject epaper, feed, config;
    private final Map<String, JSONObject> titles = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> volumes = new HashMap<String, JSONObject>();
    private String configName;
    private List<JSONObject> clips, clipbooks;

    Api(File dir) throws Exception {
        this.dir = dir;
        epaper = new JSONObject(new String(read("epaper.json"), "UTF-8"));
        feed = new JSONObject(new String(read("feed.json"), "UTF-8"));
        config = new JSONObject(new String(read("config.json"), "UTF-8"));
        for (JSONObject t : list(epaper.getJSONArray("titles"))) {
            titles.put(t.getString("title_id"), t);
        }
        for (JSONObject v : list(epaper.getJSONArray("volumes"))) {
            volumes.put(v.getString("volume_id"), v);
        }
        reset();
    }

    synchronized void reset() {
        try {
            clips = list(new JSONArray(epaper.getJSONArray("clips").toString()));
            clipbooks = list(new JSONArray(epaper.getJSONArray("clipbooks").toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        configName = System.getProperty("stub.config");
        if (configName != null && !configName.isEmpty()) {
            useConfig(configName);
        }
    }

    synchronized void useConfig(String name) {
        if (!config.optJSONObject("configs").has(name)) {
            throw new IllegalArgumentException("no config " + name + " in config.json");
        }
        configName = name;
    }

    synchronized String configName() {
        return configName == null ? "main" : configName;
    }

    synchronized Reply handle(String method, String rawPath, Map<String, String> q, Map<String, String> form)
            throws Exception {
        List<String> s = new ArrayList<String>();
        for (String seg : rawPath.split("/")) {
            if (!seg.isEmpty()) {
                s.add(URLDecoder.decode(seg, "UTF-8"));
            }
        }
        int n = s.size();
        if (n >= 3 && s.get(0).equals("v1")) {
            String action = s.get(1) + "/" + s.get(2);
            if ((n - 3) % 2 != 0) {
                return null;
            }
            Map<String, String> p = new HashMap<String, String>();
            for (int i = 3; i < n; i += 2) {
                p.put(s.get(i), s.get(i + 1));
            }
            if (!method.equals(POSTS.contains(action) ? "POST" : "GET")) {
                return new Reply(405, "text/plain", "Method Not Allowed");
            }
            return v1(action, p, form);
        }
        if (n == 5 && s.get(0).equals("read") && s.get(1).equals("pagesapi") && s.get(2).equals("pdfs")) {
            return pageList(s.get(4));
        }
        if (n == 4 && s.get(0).equals("read") && s.get(1).equals("pagemeta") && s.get(2).equals("getthumb")) {
            return thumbs(s.get(3));
        }
        if (n >= 4 && s.get(0).equals("read") && s.get(1).equals("imageapi") && s.get(2).equals("coverforissue")) {
            return volumes.containsKey(s.get(3)) ? file("static/cover.png") : null;
        }
        if (n == 2 && s.get(0).equals("static")) {
            Matcher m = STATIC.matcher(s.get(1));
            return m.matches() ? file("static/" + m.group(1) + "." + m.group(3)) : null;
        }
        if (n == 3 && s.get(0).equals("vi") && s.get(2).equals("default.jpg")) {
            return file("static/story.jpg");
        }
        if (n == 2 && s.get(1).endsWith("-combined.pdf")) {
            int[] page = page(s.get(1).substring(0, s.get(1).length() - 13));
            return page != null && s.get(0).equals("" + page[0]) ? file("pdf/page" + ((page[1] - 1) % 3 + 1) + ".pdf") : null;
        }
        if (n == 2 && s.get(0).equals("api.asmx") && s.get(1).equals("getCommentCountListJSON")) {
            return commentCounts(q);
        }
        if (n == 1 && s.get(0).equals("rating.aspx")) {
            JSONObject post = find(list(feed.getJSONArray("posts")), "guid", q.get("bizUniqueId"));
            return post == null ? null : new Reply(200, "text/html; charset=utf-8", "<html><body><h3>Comments: "
                    + post.getString("post_title").replace("&", "&amp;").replace("<", "&lt;") + "</h3><p>"
                    + post.optInt("comment_count") + " comments</p></body></html>");
        }
        return null;
    }

    private Reply v1(String action, Map<String, String> p, Map<String, String> f) throws Exception {
        if (action.equals("post/getconfigbyapp")) {
            String name = config.getJSONObject("apps").optString(p.get("package"), null);
            return name == null ? fail("no app with this package") : ok(resolveConfig(configName != null ? configName : name));
        } else if (action.equals("content/titledetail")) {
            List<JSONObject> vs = volumesOf(p.get("title_id"));
            return vs.isEmpty() ? fail("no such title") : ok(volumeJson(vs.get(0)));
        } else if (action.equals("content/volumedetail")) {
            JSONObject v = volumes.get(p.get("volume_id"));
            return v == null ? fail("no such volume") : ok(volumeJson(v));
        } else if (action.equals("content/titlevolumes")) {
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject v : volumesOf(p.get("title_id"))) {
                String date = v.getString("published");
                if ((p.get("yyyy") == null || num(p.get("yyyy"), 0) == Integer.parseInt(date.substring(0, 4)))
                        && (p.get("mm") == null || num(p.get("mm"), 0) == Integer.parseInt(date.substring(5, 7)))) {
                    out.add(volumeJson(v));
                }
            }
            return ok(page(out, p, 4));
        } else if (action.equals("clip/get")) {
            List<JSONObject> out = new ArrayList<JSONObject>();
            int before = num(p.get("clip_id"), Integer.MAX_VALUE);
            for (JSONObject c : clips) {
                JSONObject v = volumes.get(c.getString("volume_id"));
                if (Integer.parseInt(c.getString("clip_id")) < before
                        && (p.get("title_id") == null || p.get("title_id").equals(v.getString("title_id")))) {
                    out.add(clipJson(c));
                }
            }
            Collections.reverse(out);
            return ok(new JSONObject().put("clips", page(out, p, 4)));
        } else if (action.equals("clip/getcategories")) {
            return ok(epaper.getJSONArray("clip_categories"));
        } else if (action.equals("clip/create")) {
            return createClip(f);
        } else if (action.equals("clipbook/getallbyuser")) {
            JSONArray out = new JSONArray();
            for (JSONObject b : clipbooks) {
                if (b.getString("session_key").equals(p.get("session_key"))) {
                    out.put(new JSONObject().put("clipbook_id", b.getString("clipbook_id")).put("name", b.getString("name"))
                            .put("already_added", contains(b.getJSONArray("clips"), p.get("clip_id"))));
                }
            }
            return ok(out);
        } else if (action.equals("clipbook/create")) {
            JSONObject b = new JSONObject().put("clipbook_id", "" + (maxId(clipbooks, "clipbook_id") + 1))
                    .put("session_key", need(f, "session_key")).put("name", need(f, "name")).put("clips", new JSONArray());
            clipbooks.add(b);
            return ok(new JSONObject().put("clipbook_id", b.getString("clipbook_id")));
        } else if (action.equals("clipbook/addclip") || action.equals("clipbook/removeclip")) {
            String session = need(f, "session_key"), clip = need(f, "clip_id"), book = need(f, "clipbook_id");
            for (JSONObject b : clipbooks) {
                if (b.getString("clipbook_id").equals(book) && b.getString("session_key").equals(session)
                        && find(clips, "clip_id", clip) != null) {
                    JSONArray kept = new JSONArray();
                    for (int i = 0; i < b.getJSONArray("clips").length(); i++) {
                        if (!b.getJSONArray("clips").getString(i).equals(clip)) {
                            kept.put(b.getJSONArray("clips").getString(i));
                        }
                    }
                    if (action.endsWith("addclip")) {
                        kept.put(clip);
                    }
                    b.put("clips", kept);
                    return ok(null);
                }
            }
            return fail("no such clipbook or clip");
        } else if (action.equals("collection/getmeta")) {
            return sections(p.get("pub_slug"));
        } else if (action.equals("volume/pluginpages")) {
            if (!volumes.containsKey(p.get("volume_id"))) {
                return fail("no such volume");
            }
            JSONArray out = new JSONArray();
            for (int i = 1; i <= pages(p.get("volume_id")); i++) {
                if (epaper.getJSONObject("plugins").has("" + i)) {
                    out.put(new JSONObject().put("key", pageKey(p.get("volume_id"), i)).put("num", i));
                }
            }
            return ok(out);
        } else if (action.equals("page/plugins")) {
            return plugins(p.get("page_key"));
        } else if (action.equals("volume/pagemeta")) {
            return pageMeta(p.get("volume_id"));
        } else if (action.equals("whitelabel/subscribe")) {
            need(f, "app_code");
            need(f, "platform");
            return titles.containsKey(need(f, "title_id")) ? ok(null) : fail("no such title");
        } else if (action.equals("inappmarketing/interstitial")) {
            return config.getJSONObject("apps").has(p.get("package_name")) ? ok(epaper.getJSONArray("promotions"))
                    : ok(new JSONArray());
        } else if (action.startsWith("post/")) {
            return feed(action.substring(5), p);
        }
        return null;
    }

    // ---- e-paper ----

    private JSONObject volumeJson(JSONObject v) throws JSONException {
        JSONObject t = titles.get(v.getString("title_id")), o = new JSONObject();
        for (String k : new String[] {"title_id", "name", "type", "description", "category", "language"}) {
            o.put(k, t.get(k));
        }
        for (String k : new String[] {"volume_id", "volume_name", "published", "price", "volume_description"}) {
            o.put(k, v.get(k));
        }
        o.put("coverimage_300", "https://cdn.newsstand.example/static/cover-" + v.getString("volume_id") + ".png");
        return o.put("pname", epaper.getString("publisher"));
    }

    /** The title's volumes, newest first. */
    private List<JSONObject> volumesOf(String titleId) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject v : list(epaper.getJSONArray("volumes"))) {
            if (v.getString("title_id").equals(titleId)) {
                out.add(v);
            }
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return b.optString("published").compareTo(a.optString("published"));
            }
        });
        return out;
    }

    private JSONArray latestOf(JSONArray titleIds) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < titleIds.length(); i++) {
            out.put(volumeJson(volumesOf(titleIds.getString(i)).get(0)));
        }
        return out;
    }

    private Reply sections(String slug) throws JSONException {
        JSONArray in = epaper.getJSONObject("collections").optJSONArray(slug), out = new JSONArray();
        if (in == null) {
            return fail("no such collection");
        }
        for (JSONObject c : list(in)) {
            JSONObject o = new JSONObject().put("collection", c.getString("collection"))
                    .put("titles", latestOf(c.getJSONArray("titles"))).put("sub_collection", JSONObject.NULL);
            if (c.has("sub_collection")) {
                JSONArray subs = new JSONArray();
                for (JSONObject sub : list(c.getJSONArray("sub_collection"))) {
                    subs.put(new JSONObject().put("name", sub.getString("name")).put("titles", latestOf(sub.getJSONArray("titles"))));
                }
                o.put("sub_collection", subs);
            }
            out.put(o);
        }
        return ok(out);
    }

    private static String pageKey(String volumeId, int page) {
        return "pg" + volumeId + "p" + page + "key";
    }

    /** The volume's page count, from its entry in epaper.json. */
    private int pages(String volumeId) {
        return volumes.get(volumeId).optInt("pages");
    }

    /** {volume id, page number} of a page key of a known volume, else null. */
    private int[] page(String key) {
        Matcher m = key == null ? null : PAGE_KEY.matcher(key);
        if (m == null || !m.matches() || !volumes.containsKey(m.group(1))) {
            return null;
        }
        int page = Integer.parseInt(m.group(2));
        return page >= 1 && page <= pages(m.group(1)) ? new int[] {Integer.parseInt(m.group(1)), page} : null;
    }

    private Reply pageList(String volumeId) throws JSONException {
        if (!volumes.containsKey(volumeId)) {
            return null;
        }
        JSONArray data = new JSONArray();
        for (int i = 1; i <= pages(volumeId); i++) {
            data.put(new JSONObject().put("key", pageKey(volumeId, i)).put("num", i));
        }
        return json(new JSONObject().put("mode", "all").put("data", data));
    }

    private Reply thumbs(String volumeId) throws JSONException {
        if (!volumes.containsKey(volumeId)) {
            return null;
        }
        JSONObject o = new JSONObject();
        for (int i = 1; i <= pages(volumeId); i++) {
            o.put("" + i, new JSONObject().put("key", pageKey(volumeId, i))
                    .put("url", "https://cdn.reader.example/static/thumb-" + volumeId + "-" + i + ".png"));
        }
        return json(o);
    }

    private Reply plugins(String key) throws JSONException {
        int[] page = page(key);
        if (page == null) {
            return fail("no such page");
        }
        JSONObject o = new JSONObject(epaper.getJSONObject("plugins").optJSONObject("" + page[1]) == null ? "{}"
                : epaper.getJSONObject("plugins").getJSONObject("" + page[1]).toString());
        for (String kind : new String[] {"link", "video", "upload_video", "gallery"}) {
            for (JSONObject a : list(o.optJSONArray(kind))) {
                a.getJSONObject("attributes").put("page_key", key);
            }
        }
        return ok(o);
    }

    private Reply pageMeta(String volumeId) throws JSONException {
        if (!volumes.containsKey(volumeId)) {
            return fail("no such volume");
        }
        JSONObject data = new JSONObject();
        for (int i = 1; i <= pages(volumeId); i++) {
            String img = "https://cdn.reader.example/static/page-" + volumeId + "-" + i;
            JSONArray onPage = new JSONArray();
            for (JSONObject c : clips) {
                if (c.getString("volume_id").equals(volumeId) && c.getString("page_num").equals("" + i)) {
                    onPage.put(clipJson(c));
                }
            }
            data.put("" + i, new JSONObject().put("key", pageKey(volumeId, i)).put("pagenum", "" + i).put("clips", onPage)
                    .put("levels", new JSONObject()
                            .put("1", new JSONObject().put("url", img + "-l1.png").put("width", 300))
                            .put("2", new JSONObject().put("url", img + "-l2.png").put("width", 600))));
        }
        return ok(data);
    }

    private JSONObject clipJson(JSONObject c) throws JSONException {
        JSONObject v = volumes.get(c.getString("volume_id")), o = new JSONObject(c.toString());
        String img = "https://cdn.clipservice.example/static/clip-" + c.getString("clip_id");
        return o.put("title_id", v.getString("title_id")).put("title_name", titles.get(v.getString("title_id")).getString("name"))
                .put("volume_name", v.getString("volume_name")).put("thumb_url", img + "-thumb.png").put("original_url", img + ".png");
    }

    private Reply createClip(Map<String, String> f) throws JSONException {
        for (String k : new String[] {"x0", "y0", "x1", "y1"}) {
            Float.parseFloat(need(f, k));
        }
        int[] page = page(need(f, "page_key"));
        if (page == null || !f.containsKey("session_key") || !f.containsKey("caption")) {
            throw new IllegalArgumentException("page_key, session_key and caption are needed");
        }
        num(need(f, "category_id"), 0);
        need(f, "platform");
        String id = "" + (maxId(clips, "clip_id") + 1);
        JSONObject c = new JSONObject().put("clip_id", id).put("volume_id", "" + page[0]).put("page_num", "" + page[1])
                .put("caption", f.get("caption")).put("category_id", Integer.parseInt(f.get("category_id")))
                .put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        for (String k : new String[] {"x0", "y0", "x1", "y1"}) {
            c.put(k, f.get(k));
        }
        clips.add(c);
        return ok(new JSONObject().put("clipid", id).put("key", "clip" + id + "key"));
    }

    // ---- feed ----

    private Reply feed(String action, Map<String, String> p) throws JSONException {
        if (!feed.getString("website_key").equals(p.get("website_key"))) {
            return fail("no such website");
        }
        List<JSONObject> posts = list(feed.getJSONArray("posts"));
        Collections.sort(posts, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return b.optString("modified_date").compareTo(a.optString("modified_date"));
            }
        });
        if (action.equals("getcategoriesbywebsite")) {
            return ok(feed.getJSONArray("categories"));
        } else if (action.equals("gethomebywebsite")) {
            return ok(page(posts, p, 100));
        } else if (action.equals("getpostsbywebsite")) {
            List<String> ids = new ArrayList<String>();
            ids.add(p.get("category"));
            for (JSONObject c : list(feed.getJSONArray("categories"))) {
                if (c.getString("category_id").equals(p.get("category"))) {
                    for (JSONObject sub : list(c.getJSONArray("sub_categories"))) {
                        ids.add(sub.getString("category_id"));
                    }
                }
            }
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject post : posts) {
                if ("0".equals(p.get("category")) || ids.contains(post.getString("category_id"))) {
                    out.add(post);
                }
            }
            return ok(page(out, p, 100));
        } else if (action.equals("getpostbyid")) {
            JSONObject post = find(posts, "post_id", p.get("post_id"));
            return post == null ? fail("no such post") : ok(post);
        } else if (action.equals("searchpostsbywebsite") || action.equals("suggestkeywordbywebsite")) {
            String word = p.containsKey("keyword") ? p.get("keyword").trim().toLowerCase() : "";
            boolean suggest = action.startsWith("suggest");
            JSONArray out = new JSONArray();
            for (JSONObject post : posts) {
                String text = post.getString("post_title") + (suggest ? "" : " " + post.getString("post_excerpt")
                        + " " + post.getString("post_content"));
                if (!word.isEmpty() && text.toLowerCase().contains(word)) {
                    out.put(suggest ? new JSONObject().put("post_id", post.getString("post_id"))
                            .put("post_title", post.getString("post_title")) : post);
                }
            }
            return ok(suggest ? out : new JSONObject().put("posts", out));
        }
        return null;
    }

    private Reply commentCounts(Map<String, String> q) throws JSONException {
        JSONObject o = new JSONObject();
        for (String guid : (q.containsKey("list") ? q.get("list") : "").split(",")) {
            if (!guid.isEmpty()) {
                JSONObject post = find(list(feed.getJSONArray("posts")), "guid", guid);
                o.put(guid, post == null ? 0 : post.optInt("comment_count"));
            }
        }
        return json(o);
    }

    // ---- config ----

    private JSONObject resolveConfig(String name) throws JSONException {
        JSONObject c = config.getJSONObject("configs").getJSONObject(name);
        JSONObject out = c.has("base") ? resolveConfig(c.getString("base")) : new JSONObject();
        for (String k : keys(c)) {
            if (!k.equals("base")) {
                out.put(k, c.get(k));
            }
        }
        return out;
    }

    // ---- helpers ----

    private static Reply ok(Object data) throws JSONException {
        JSONObject o = new JSONObject().put("status", true);
        return json(data == null ? o : o.put("data", data));
    }

    private static Reply fail(String message) throws JSONException {
        return json(new JSONObject().put("status", false).put("message", message));
    }

    private static Reply json(JSONObject o) {
        return new Reply(200, "application/json; charset=utf-8", o.toString());
    }

    private Reply file(String name) throws Exception {
        File f = new File(dir, name);
        if (!f.isFile()) {
            return null;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1);
        String type = ext.equals("pdf") ? "application/pdf" : ext.equals("jpg") ? "image/jpeg"
                : ext.equals("wav") ? "audio/wav" : "image/" + ext;
        return new Reply(200, type, read(name));
    }

    private byte[] read(String name) throws Exception {
        return StubServer.readAll(new FileInputStream(new File(dir, name)));
    }

    /** One page of a list: "page" (from 1) and "record" (page size) from the path, else 1 and def. */
    private static JSONArray page(List<JSONObject> all, Map<String, String> p, int def) {
        int record = num(p.get("record"), def), page = num(p.get("page"), 1);
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, (page - 1) * record); i < all.size() && i < page * record; i++) {
            out.put(all.get(i));
        }
        return out;
    }

    private static int num(String s, int def) {
        return s == null ? def : Integer.parseInt(s);
    }

    private static String need(Map<String, String> form, String name) {
        String v = form.get(name);
        if (v == null || v.isEmpty()) {
            throw new IllegalArgumentException("form field " + name + " is needed");
        }
        return v;
    }

    private static int maxId(List<JSONObject> items, String key) throws JSONException {
        int max = 0;
        for (JSONObject o : items) {
            max = Math.max(max, Integer.parseInt(o.getString(key)));
        }
        return max;
    }

    private static JSONObject find(List<JSONObject> items, String key, String value) {
        for (JSONObject o : items) {
            if (o.optString(key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static boolean contains(JSONArray a, String value) throws JSONException {
        for (int i = 0; i < a.length(); i++) {
            if (a.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static List<JSONObject> list(JSONArray a) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; a != null && i < a.length(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    private static List<String> keys(JSONObject o) {
        List<String> out = new ArrayList<String>();
        for (java.util.Iterator<?> it = o.keys(); it.hasNext(); ) {
            out.add((String) it.next());
        }
        return out;
    }

    private static byte[] utf8(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
