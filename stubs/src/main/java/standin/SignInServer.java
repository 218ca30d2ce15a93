/*
 * STAND-IN for the user SDK's sign-in service (egame.terminal.usersdk), served over HTTPS: accounts
 * and their login tokens, SMS and phone registration, user info, pushed messages and gift codes.
 * Accounts live in memory (none at start; registration makes them). The pushed messages and the
 * gift catalogue are read from standin/signin.json.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import egame.terminal.usersdk.database.PageTracker;
import egame.terminal.usersdk.database.SdkConfig;

public class SignInServer {

    static class Account {
        int id;
        String name;
        String password;
        /** gift id to the code the user holds. */
        final Map<String, String> gifts = new LinkedHashMap<String, String>();
    }

    private static SignInServer running;
    private final LoopbackServer http = new LoopbackServer().overHttps();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, Account> sessions = new HashMap<String, Account>();
    private final Map<String, String> sentCodes = new HashMap<String, String>();
    private final JSONArray messages;
    private final JSONArray gifts;

    private SignInServer() throws Exception {
        try (InputStream in = SignInServer.class.getResourceAsStream("/standin/signin.json")) {
            JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            messages = data.getJSONArray("messages");
            gifts = data.getJSONArray("gifts");
        }
        http.on("/api/v1/user/login.json", r -> login(r, false))
                .on("/api/v1/oauth/", r -> login(r, true))
                .on("/api/v1/user/sms_register.json", this::smsRegister)
                .on("/api/v1/user/phone_register.json", this::phoneRegister)
                .on("/api/v1/user/info.json", this::userInfo)
                .on("/api/v2/egame/online_sdk/show_message.json", this::showMessages)
                .on("/api/v2/mobile/gift/gift_list.json", r -> giftList(r, false))
                .on("/api/v2/mobile/gift/my_gift.json", r -> giftList(r, true))
                .on("/api/v2/mobile/gift/get_gift.json", this::getGift);
    }

    /** Starts on loopback and points the SDK's hosts at it. */
    public static SignInServer start() {
        try {
            SignInServer server = new SignInServer();
            server.http.start();
            String host = server.http.baseUrl().substring("https://".length()).replace("/", "");
            SdkConfig.host = PageTracker.userHost = PageTracker.giftHost = host;
            return running = server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop();
    }

    /** The last verification code the running server texted to the phone. */
    public static String sentCode(String phone) {
        synchronized (running) {
            return running.sentCodes.get(phone);
        }
    }

    private static LoopbackServer.Response reply(int code, String text, Object ext) throws JSONException {
        return LoopbackServer.Response.json(new JSONObject().put("code", code).put("text", text).put("ext", ext));
    }

    /** Login (token=false) checks the password; token and authorize also open a session. */
    private synchronized LoopbackServer.Response login(LoopbackServer.Request r, boolean token) throws JSONException {
        String name = r.param("user_name");
        if (name == null || name.isEmpty() || r.param("password") == null) {
            return reply(-10014, "参数错误", null);
        }
        Account account = accounts.get(name);
        if (account == null) {
            return reply(-10013, "用户不存在", null);
        }
        if (!account.password.equals(r.param("password"))) {
            return reply(-10012, "密码错误", null);
        }
        JSONObject ext = new JSONObject().put("user_id", account.id).put("user_name", name);
        if (token) {
            String accessToken = newToken(16);
            sessions.put(accessToken, account);
            ext.put("access_token", accessToken).put("account", name).put("nickname", name).put("gender", 1);
        }
        return reply(0, "success", ext);
    }

    private synchronized LoopbackServer.Response smsRegister(LoopbackServer.Request r) throws JSONException {
        String phone = r.param("phone");
        if (phone == null || phone.isEmpty()) {
            return reply(-10005, "手机号未知", null);
        }
        if (accounts.containsKey(phone)) {
            return reply(-10004, "手机号已注册", null);
        }
        return created(phone);
    }

    /** Type 102 texts a code to a new number; type 103 with that code makes the account. */
    private synchronized LoopbackServer.Response phoneRegister(LoopbackServer.Request r) throws JSONException {
        String phone = r.param("phone");
        if (accounts.containsKey(phone)) {
            return reply(-10006, "手机号已注册", null);
        }
        if ("102".equals(r.param("type"))) {
            sentCodes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
            return reply(0, "success", new JSONObject());
        }
        if (sentCodes.get(phone) == null || !sentCodes.get(phone).equals(r.param("code"))) {
            return reply(-10003, "验证码错误", null);
        }
        sentCodes.remove(phone);
        return created(phone);
    }

    private LoopbackServer.Response created(String phone) throws JSONException {
        Account account = new Account();
        account.id = 10000 + accounts.size() + 1;
        account.name = phone;
        account.password = newToken(4);
        accounts.put(phone, account);
        return reply(0, "success", new JSONObject().put("user_id", account.id).put("user_name", phone)
                .put("password", account.password));
    }

    /** The session named by access_token, or inside the "param" query the user centre sends. */
    private Account user(LoopbackServer.Request r) {
        String token = r.param("access_token");
        String nested = r.param("param");
        if (token == null && nested != null) {
            for (String pair : nested.split("&")) {
                if (pair.startsWith("access_token=")) {
                    token = pair.substring("access_token=".length());
                }
            }
        }
        return token == null ? null : sessions.get(token);
    }

    private synchronized LoopbackServer.Response userInfo(LoopbackServer.Request r) throws JSONException {
        Account account = user(r);
        if (account == null) {
            return reply(-10003, "未登录", null);
        }
        return reply(0, "success", new JSONArray().put(new JSONObject().put("avatar_url", "")
                .put("account", account.name).put("nickname", account.name).put("gender", 1)));
    }

    /** The messages in force now; request_time is the server's time of this answer. */
    private LoopbackServer.Response showMessages(LoopbackServer.Request r) throws Exception {
        long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONArray list = new JSONArray();
        for (int i = 0; i < messages.length(); i++) {
            JSONObject m = messages.getJSONObject(i);
            if (format.parse(m.getString("start_time")).getTime() <= now && now <= m.getLong("end_time")) {
                list.put(m);
            }
        }
        return LoopbackServer.Response.json(new JSONObject().put("text", "success").put("ext",
                new JSONObject().put("request_time", format.format(new Date(now))).put("message_list", list)));
    }

    /** A page of the gift catalogue, or of the user's own gifts with their codes. */
    private synchronized LoopbackServer.Response giftList(LoopbackServer.Request r, boolean mine) throws JSONException {
        Account account = user(r);
        if (mine && account == null) {
            return reply(-10003, "未登录", null);
        }
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (int i = 0; i < gifts.length(); i++) {
            JSONObject g = gifts.getJSONObject(i);
            String code = account == null ? null : account.gifts.get(g.getString("id"));
            if (mine && code == null) {
                continue;
            }
            int count = g.getJSONArray("codes").length();
            int left = count - g.getInt("taken");
            all.add(new JSONObject().put("gift_id", g.getString("id")).put("gift_name", g.getString("name"))
                    .put("gift_icon", "").put("gift_content", g.getString("content"))
                    .put("state", code != null ? 2 : left == 0 ? 1 : 0).put("remain_ratio", (double) left / count)
                    .put("get_times", g.optInt("searched"))
                    .put("detail", g.getString("content") + (code == null ? "" : "\n礼包码：" + code)));
        }
        int page = Integer.parseInt(r.param("current_page"));
        int rows = Integer.parseInt(r.param("rows_of_page"));
        JSONArray list = new JSONArray();
        for (int i = page * rows; i < Math.min(all.size(), (page + 1) * rows); i++) {
            list.put(all.get(i));
        }
        return reply(0, "success", new JSONObject().put("main", new JSONObject().put("total", String.valueOf(all.size()))
                .put("content", new JSONObject().put("gift_list", list))));
    }

    /**
     * Type 0 gives the next unused code (error_no 1 when none is left); type 1 searches a code
     * already given out (-14 when there is none).
     */
    private synchronized LoopbackServer.Response getGift(LoopbackServer.Request r) throws JSONException {
        Account account = user(r);
        if (account == null) {
            return reply(-10003, "未登录", null);
        }
        JSONObject gift = null;
        for (int i = 0; i < gifts.length(); i++) {
            if (gifts.getJSONObject(i).getString("id").equals(r.param("gift_id"))) {
                gift = gifts.getJSONObject(i);
            }
        }
        if (gift == null) {
            return reply(-10014, "礼包不存在", null);
        }
        JSONArray codes = gift.getJSONArray("codes");
        int taken = gift.getInt("taken");
        String code;
        if ("1".equals(r.param("type"))) {
            if (taken == 0) {
                return reply(-14, "无号可淘", null);
            }
            code = codes.getString(random.nextInt(taken));
            gift.put("searched", gift.optInt("searched") + 1);
        } else if (taken == codes.length()) {
            return reply(0, "success", new JSONObject().put("error_no", 1));
        } else {
            code = codes.getString(taken);
            gift.put("taken", taken + 1);
        }
        account.gifts.put(gift.getString("id"), code);
        return reply(0, "success", new JSONObject().put("error_no", 0).put("gift_code", code)
                .put("get_times", gift.optInt("searched")));
    }

    private String newToken(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }
}
