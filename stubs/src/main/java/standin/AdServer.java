package standin;

import com.lanveria.boyaaad.Config;
import com.lanveria.boyaaad.network.request.RequestConfig;
import standin.LoopbackServer.Request;
import standin.LoopbackServer.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the outside ad server of the in-game ad library (com.lanveria.boyaaad): init, ad
 * lists, categories, hybrid/poster/gold lists, event and install reports, the gold reward claim,
 * images, apk files and the H5 template page. Its apps and ads come from standin/ads.json; every
 * URL it hands out is built from the request's Host. Requests must carry a valid sn for their
 * app_key. A reward is granted once per user and ad, only for an ad of the app's gold list whose
 * package that user's last gold-list request reported as installed.
 */
public class AdServer {

    private static AdServer current;

    private final LoopbackServer server = new LoopbackServer();
    private final JSONObject data;
    /** Every event report received: event_type, ad_info (array), app_user_id (absent when none). */
    public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Every install report received (its form fields). */
    public final List<Map<String, String>> installs = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final Map<String, Set<String>> installedByUser = new HashMap<String, Set<String>>();
    private final Map<String, Set<Integer>> claimedByUser = new HashMap<String, Set<Integer>>();

    private AdServer(JSONObject data) {
        this.data = data;
        server.on("/app/get", this::init)
                .on("/ad/get", this::adLists)
                .on("/ad/commend/get", this::commend)
                .on("/ad/get/hybrid", r -> signed(r, app -> Response.json(items(r, app.getJSONArray("hybrid"), "row_limit"))))
                .on("/ad/get/special", r -> signed(r, app -> Response.json(new JSONObject().put("ad_type", 7)
                        .put("items", items(r, app.getJSONArray("special"), "limit")))))
                .on("/ad/get/inspired", this::inspired)
                .on("/ad/event/receive", this::event)
                .on("/ad/inspired/receive", this::claim)
                .on("/ad/device/install", r -> signed(r, app -> {
                    installs.add(new HashMap<String, String>(r.form));
                    return Response.json(new JSONObject().put("status", 1));
                }))
                .on("/img/", r -> resource("img/" + r.path.substring(5), "image/png"))
                .on("/apk/", r -> Response.bytes("application/vnd.android.package-archive", apk(r.path)))
                .on("/h5/template.html", r -> resource("ad_template.html", "text/html;charset=utf-8"));
    }

    /** Starts the server on loopback with standin/ads.json and points the library's server settings at it. */
    public static synchronized AdServer start() {
        try {
            current = new AdServer(new JSONObject(new String(read("ads.json"), StandardCharsets.UTF_8)));
        } catch (JSONException | IOException e) {
            throw new IllegalStateException(e);
        }
        current.server.start();
        RequestConfig.SERVER_BASE = current.server.baseUrl();
        Config.SERVER_SWITCH = current.server.baseUrl();
        return current;
    }

    public static synchronized void stop() {
        if (current != null) {
            current.server.stop();
            current = null;
        }
    }

    private interface AppAnswer {
        Response answer(JSONObject app) throws Exception;
    }

    /** Answers only a request whose app_key is known and whose sn matches; else an error object. */
    private Response signed(Request r, AppAnswer answer) throws Exception {
        JSONObject app = data.getJSONObject("apps").optJSONObject(String.valueOf(r.param("app_key")));
        if (app == null) {
            return error(404, "app", "unknown app_key");
        }
        Map<String, String> fields = new TreeMap<String, String>(r.method.equals("POST") ? r.form : r.query);
        String sn = fields.remove("sn");
        StringBuilder raw = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            raw.append(raw.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        String expected = md5(URLEncoder.encode(raw.toString(), "UTF-8") + "," + app.getString("secret"));
        return expected.equals(sn) ? answer.answer(app) : error(403, "sn", "signature mismatch");
    }

    private Response init(Request r) throws Exception {
        return signed(r, app -> {
            String base = base(r);
            JSONObject icons = new JSONObject();
            JSONObject given = app.getJSONObject("float_icon");
            for (String k : new String[] {"float-default", "float-touch", "side-left", "side-right"}) {
                icons.put(k, given.getString(k).isEmpty() ? "" : base + given.getString(k));
            }
            JSONObject reply = new JSONObject();
            for (String k : new String[] {"app_id", "package_name", "status", "ad_status", "report_mode",
                    "server_name", "image_cache_time", "entrance_ad_type", "ad_types"}) {
                reply.put(k, app.get(k));
            }
            return Response.json(reply.put("server_path", base)
                    .put("report_domain", base.substring(0, base.length() - 1))
                    .put("server_timestamp", System.currentTimeMillis() / 1000)
                    .put("float_icon", icons)
                    .put("category_template_url", base + "h5/template.html"));
        });
    }

    /** ad/get: one block per asked type; installed apps are left out of the lists. */
    private Response adLists(Request r) throws Exception {
        if (!r.path.equals("/ad/get")) {
            return Response.status(404);
        }
        return signed(r, app -> {
            JSONArray types = new JSONArray(r.param("ad_type"));
            JSONArray reply = new JSONArray();
            for (int i = 0; i < types.length(); i++) {
                String type = types.getString(i);
                String list = type.equals("1") ? "wall" : type.equals("2") ? "interstitial" : type.equals("5") ? "banner" : null;
                if (list == null) {
                    continue;
                }
                JSONArray items = notInstalled(items(r, app.getJSONArray(list), "limit"), r.param("package"));
                if (type.equals("2")) {
                    if (items.length() > 0) {
                        reply.put(items.getJSONObject(0).put("ad_type", 2));
                    }
                } else {
                    reply.put(new JSONObject().put("ad_type", Integer.parseInt(type)).put("items", items));
                }
            }
            return Response.json(reply);
        });
    }

    private Response commend(Request r) throws Exception {
        return signed(r, app -> {
            JSONArray categories = app.getJSONArray("commend");
            JSONArray reply = new JSONArray();
            for (int i = 0; i < categories.length(); i++) {
                JSONObject c = new JSONObject(categories.getJSONObject(i).toString());
                JSONArray ids = (JSONArray) c.remove("items");
                reply.put(new JSONObject().put("category", c).put("items", items(r, ids, "row_limit")));
            }
            return Response.json(reply);
        });
    }

    /** ad/get/inspired: the gold tasks; remembers which packages this user reports installed. */
    private Response inspired(Request r) throws Exception {
        return signed(r, app -> {
            String user = r.param("app_user_id");
            Set<String> installed = new HashSet<String>();
            JSONArray packages = new JSONArray(r.param("package"));
            for (int i = 0; i < packages.length(); i++) {
                installed.add(packages.getString(i));
            }
            JSONArray items = items(r, app.getJSONObject("inspired").getJSONArray("items"), null);
            int open = 0;
            synchronized (this) {
                installedByUser.put(user, installed);
                for (int i = 0; i < items.length(); i++) {
                    boolean received = claimed(user).contains(items.getJSONObject(i).getInt("adgroup_id"));
                    items.getJSONObject(i).put("received", received ? 1 : 0);
                    open += received ? 0 : 1;
                }
            }
            return Response.json(new JSONObject().put("ad_type", 6)
                    .put("task_state", app.getJSONObject("inspired").getInt("task_state"))
                    .put("items_count", open).put("items", items));
        });
    }

    /** Reward claim: status 1 granted, 0 refused, 9 a request the server cannot read. */
    private Response claim(Request r) throws Exception {
        return signed(r, app -> {
            String user = r.param("app_user_id");
            int group;
            try {
                group = Integer.parseInt(r.param("ad_group_id"));
            } catch (NumberFormatException e) {
                return Response.json(new JSONObject().put("status", 9));
            }
            JSONObject ad = data.getJSONObject("ads").optJSONObject(String.valueOf(group));
            boolean inList = ad != null && contains(app.getJSONObject("inspired").getJSONArray("items"), group);
            synchronized (this) {
                Set<String> installed = installedByUser.get(user);
                boolean ok = inList && "install".equals(r.param("type")) && user != null && !user.isEmpty()
                        && installed != null && installed.contains(ad.getString("package_name"))
                        && claimed(user).add(group);
                return Response.json(new JSONObject().put("status", ok ? 1 : 0));
            }
        });
    }

    /** Event reports: POST from the app; GET is a browser click, recorded then sent on to the ad's link. */
    private Response event(Request r) throws Exception {
        return signed(r, app -> {
            JSONArray info = new JSONArray(r.param("ad_info"));
            JSONObject event = new JSONObject().put("event_type", r.param("event_type")).put("ad_info", info)
                    .putOpt("app_user_id", r.param("app_user_id"));
            events.add(event);
            if (r.method.equals("GET") && info.length() > 0) {
                Response redirect = Response.status(302);
                redirect.headers.put("Location", base(r) + "apk/" + info.getJSONObject(0).get("adgroup_id") + ".apk");
                return redirect;
            }
            return Response.json(new JSONObject().put("status", 1));
        });
    }

    /** The ads of the given ids as the library's item objects, paged by the request's limit. */
    private JSONArray items(Request r, JSONArray ids, String limitParam) throws JSONException {
        int limit = limitParam == null || r.param(limitParam) == null ? Integer.MAX_VALUE : Integer.parseInt(r.param(limitParam));
        int page = r.param("page") == null ? 1 : Integer.parseInt(r.param("page"));
        String base = base(r);
        String mode = data.getJSONObject("apps").getJSONObject(r.param("app_key")).getString("report_mode");
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * limit; i < ids.length() && out.length() < limit; i++) {
            JSONObject ad = data.getJSONObject("ads").getJSONObject(ids.getString(i));
            String img = base + "img/" + ad.getString("image");
            out.put(new JSONObject().put("adgroup_id", ids.getInt(i)).put("name", ad.getString("name"))
                    .put("adcampaign_id", ad.getString("adcampaign_id")).put("adset_id", ad.getString("adset_id"))
                    .put("title", ad.getString("title")).put("description", ad.getString("description"))
                    .put("package_name", ad.getString("package_name"))
                    .put("link_url", base + "apk/" + ids.getInt(i) + ".apk")
                    .put("report_mode", ad.optString("report_mode", mode))
                    .put("image", new JSONObject().put("ldpi", img + "?d=ldpi").put("mdpi", img + "?d=mdpi").put("hdpi", img)));
        }
        return out;
    }

    private static JSONArray notInstalled(JSONArray items, String packages) throws JSONException {
        JSONArray installed = new JSONArray(packages == null ? "[]" : packages);
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            if (!contains(installed, items.getJSONObject(i).getString("package_name"))) {
                out.put(items.getJSONObject(i));
            }
        }
        return out;
    }

    private static boolean contains(JSONArray array, Object value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (String.valueOf(array.get(i)).equals(String.valueOf(value))) {
                return true;
            }
        }
        return false;
    }

    private Set<Integer> claimed(String user) {
        Set<Integer> set = claimedByUser.get(user);
        if (set == null) {
            set = new HashSet<Integer>();
            claimedByUser.put(user, set);
        }
        return set;
    }

    private static String base(Request r) {
        return "http://" + r.headers.get("host") + "/";
    }

    private static Response error(int code, String type, String message) throws JSONException {
        return Response.json(new JSONObject().put("error",
                new JSONObject().put("code", code).put("type", type).put("message", message)));
    }

    private static Response resource(String name, String type) {
        try {
            return Response.bytes(type, read(name));
        } catch (IOException e) {
            return Response.status(404);
        }
    }

    /** A stand-in package file: a zip holding one text entry that names the ad. */
    private static byte[] apk(String path) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("STAND-IN.txt"));
            zip.write(("stand-in package for " + path).getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = AdServer.class.getResourceAsStream("/standin/" + name)) {
            if (in == null) {
                throw new IOException("no resource " + name);
            }
            return in.readAllBytes();
        }
    }

    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
