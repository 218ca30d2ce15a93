package egame.terminal.usersdk.database;

import android.os.Handler;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One request on a worker thread: it is sent up to 1 + retryCount times, the reply parsed as JSON
 * by the callback, and the result posted back to the main thread.
 */
class RequestTask implements Runnable {
    final ResponseCallback request;
    final Response entry = new Response();
    final ResponseCache cache;
    final RequestConfig requestInfo;
    final HttpRequester deliverer;
    private final Handler handler;

    RequestTask(HttpRequester deliverer, String url, RequestConfig config, ResponseCallback callback, Handler handler) {
        this.deliverer = deliverer;
        this.requestInfo = config;
        this.request = callback;
        this.handler = handler;
        config.cacheKey = url;
        this.cache = new ResponseCache(config.cacheTime);
    }

    @Override
    public void run() {
        Throwable error = null;
        for (int i = 0; i <= requestInfo.retryCount; i++) {
            try {
                Object data = cache.isEnabled() ? cache.get(requestInfo.cacheKey) : null;
                if (data == null) {
                    data = request.parseJson(new JSONObject(fetch()));
                    if (cache.isEnabled()) {
                        cache.put(requestInfo.cacheKey, data);
                    }
                }
                entry.setData(data);
                error = null;
                break;
            } catch (Exception e) {
                error = e;
            }
        }
        handler.post(new DeliverResultRunnable(this, entry, error));
    }

    private String fetch() throws IOException {
        String query = requestInfo.params == null ? "" : HttpRequester.encode(requestInfo.params);
        String url = requestInfo.cacheKey;
        if (requestInfo.method == 0 && query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(requestInfo.timeout);
            conn.setReadTimeout(requestInfo.timeout);
            if (requestInfo.appId != null) {
                conn.setRequestProperty("appId", requestInfo.appId);
            }
            if (requestInfo.method == 1) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(query.getBytes("UTF-8"));
                }
            }
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
