package standin;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAND-IN for the game's pay server (an outside service): pay config, create order, scene report
 * and pay-success report, as com.lanveria.http.*HttpRequest send them: one form field "api" that
 * holds the client's JSON, whose "param" object carries the amount, pmode and order. Answers use
 * the names of res/raw/http.properties (status, msg, data, id, limit, tips, order). The pay
 * channels and their daily limits come from standin/pay-channels.json. The server makes orders
 * and records reports; it grants nothing by itself: an order counts as paid only when the client
 * reports it, and that report follows only a payment the billing answered as paid.
 */
public class PayServer {

    /** One pay channel: its pay id, daily limit in amount (-1 none) and second-confirmation flag. */
    public static class Channel {
        public final String id;
        public final int dailyLimit;
        public final String tips;

        Channel(String id, int dailyLimit, String tips) {
            this.id = id;
            this.dailyLimit = dailyLimit;
            this.tips = tips;
        }
    }

    /** The server start() started last: the one whose URLs Lua's pay requests name. */
    public static PayServer current;

    private final LoopbackServer http = new LoopbackServer();
    private final Map<String, Channel> channels = new LinkedHashMap<String, Channel>();
    /** Order id to the create-order request, in creation order. */
    public final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
    public final List<JSONObject> sceneReports = new ArrayList<JSONObject>();
    /** Ids of the orders the client reported paid. */
    public final List<String> paidOrders = new ArrayList<String>();
    private int nextOrder = 1000001;

    /** Starts on loopback; the client takes the URLs from the JSON Lua sends, made with url(). */
    public static PayServer start() {
        PayServer server = current = new PayServer();
        try (InputStream in = PayServer.class.getResourceAsStream("/standin/pay-channels.json")) {
            JSONArray list = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < list.length(); i++) {
                JSONObject c = list.getJSONObject(i);
                server.channel(c.getString("id"), c.getInt("dailyLimit"), c.getString("tips"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.http.on("/pay/config", server::config).on("/pay/order", server::order)
                .on("/pay/scene", server::scene).on("/pay/success", server::success).start();
        return server;
    }

    public void stop() {
        http.stop();
    }

    /** The address of one service: config, order, scene or success. */
    public String url(String service) {
        return http.baseUrl() + "pay/" + service;
    }

    /** Adds or replaces a channel; config answers list channels in the order they were added. */
    public synchronized PayServer channel(String id, int dailyLimit, String tips) {
        channels.put(id, new Channel(id, dailyLimit, tips));
        return this;
    }

    /** What is left of a channel's daily limit after the orders reported paid (-1: no limit). */
    private int limitLeft(Channel c) throws Exception {
        if (c.dailyLimit < 0) {
            return -1;
        }
        int left = c.dailyLimit;
        for (String order : paidOrders) {
            JSONObject request = orders.get(order);
            if (c.id.equals(request.optString("payType"))) {
                left -= param(request).getInt("pamount");
            }
        }
        return Math.max(left, 0);
    }

    private static JSONObject api(LoopbackServer.Request request) throws Exception {
        return new JSONObject(request.param("api"));
    }

    private static JSONObject param(JSONObject api) throws Exception {
        Object p = api.get("param");
        return p instanceof JSONObject ? (JSONObject) p : new JSONObject(p.toString());
    }

    private static LoopbackServer.Response answer(int status, String msg, Object data) throws Exception {
        JSONObject json = new JSONObject().put("status", status).put("msg", msg);
        if (data != null) {
            json.put("data", data);
        }
        return LoopbackServer.Response.json(json);
    }

    private synchronized LoopbackServer.Response config(LoopbackServer.Request request) throws Exception {
        api(request);
        JSONArray data = new JSONArray();
        for (Channel c : channels.values()) {
            data.put(new JSONObject().put("id", c.id).put("limit", String.valueOf(limitLeft(c))).put("tips", c.tips));
        }
        return answer(1, "", data);
    }

    private synchronized LoopbackServer.Response order(LoopbackServer.Request request) throws Exception {
        JSONObject api = api(request);
        Channel c = channels.get(api.optString("payType"));
        int amount = param(api).optInt("pamount", 0);
        if (c == null || amount <= 0) {
            return answer(0, "不支持的支付方式或金额", null);
        }
        int left = limitLeft(c);
        if (left != -1 && amount > left) {
            return answer(0, "已达到今日支付上限", null);
        }
        String order = String.valueOf(nextOrder++);
        orders.put(order, api);
        // smsContent is the text the reading-base SMS channel sends for this order.
        return answer(1, "", new JSONObject().put("order", order).put("smsContent", order));
    }

    private synchronized LoopbackServer.Response scene(LoopbackServer.Request request) throws Exception {
        JSONObject param = param(api(request));
        if (!orders.containsKey(param.optString("order"))) {
            return answer(0, "订单不存在", null);
        }
        sceneReports.add(param);
        return answer(1, "", null);
    }

    private synchronized LoopbackServer.Response success(LoopbackServer.Request request) throws Exception {
        String order = param(api(request)).optString("order");
        if (!orders.containsKey(order)) {
            return answer(0, "订单不存在", null);
        }
        if (!paidOrders.contains(order)) {
            paidOrders.add(order);
        }
        return answer(1, "", null);
    }
}
