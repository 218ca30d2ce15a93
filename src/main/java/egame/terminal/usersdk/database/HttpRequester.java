package egame.terminal.usersdk.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's HTTP client: requests run on a pool, results come back on the main thread.
 */
public class HttpRequester {
    private static HttpRequester instance;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static synchronized HttpRequester getInstance() {
        if (instance == null) {
            instance = new HttpRequester();
        }
        return instance;
    }

    public void request(String url, RequestConfig config, ResponseCallback callback) {
        pool.execute(new RequestTask(this, url, config, callback, new Handler(Looper.getMainLooper())));
    }

    /** POSTs a form to the sign-in service at SdkConfig.host. */
    void post(String path, Map params, ResponseCallback callback) {
        request("https://" + SdkConfig.host + path,
                new RequestConfigBuilder().setMethod(1).setTimeout(5000).setParams(params).build(), callback);
    }

    void deliver(ResponseCallback callback, Object data, Result result) {
        if (result.error != null) {
            callback.onError(new ResponseError(result.error));
        } else {
            callback.onSuccess(data);
        }
    }

    static String encode(Map params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Iterator it = params.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry e = (Map.Entry) it.next();
                sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        return sb.toString();
    }

    /**
     * A sign-in service reply {"code", "text", "ext"}; no answer counts as code -10011, "network".
     */
    public abstract static class Reply implements ResponseCallback<JSONObject, JSONObject> {

        @Override
        public JSONObject parseJson(JSONObject json) {
            return json;
        }

        @Override
        public void onError(ResponseError error) {
            onReply(-10011, "network", null);
        }

        @Override
        public void onSuccess(JSONObject json) {
            onReply(json.optInt("code", -1), json.optString("text"), json.optJSONObject("ext"));
        }

        protected abstract void onReply(int code, String text, JSONObject ext);
    }
}
