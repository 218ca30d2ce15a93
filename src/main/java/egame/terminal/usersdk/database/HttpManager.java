package egame.terminal.usersdk.database;

/**
 * The message code's name for HttpRequester: GETs with a RequestCallback.
 */
public class HttpManager {
    private static final HttpManager instance = new HttpManager();

    public static HttpManager getInstance() {
        return instance;
    }

    public void get(String url, RequestOptions options, final RequestCallback callback) {
        HttpRequester.getInstance().request(url, options, new ResponseCallback<Object, Object>() {
            @Override
            public Object parseJson(Object json) {
                return callback.parseResponse(json);
            }

            @Override
            public void onError(ResponseError error) {
                callback.onFailure(new RequestError(error.cause));
            }

            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }
        });
    }
}
