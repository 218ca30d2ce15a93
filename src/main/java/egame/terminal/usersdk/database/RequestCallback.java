package egame.terminal.usersdk.database;

/**
 * HttpManager's callback: the untyped form of ResponseCallback.
 */
public interface RequestCallback {
    Object parseResponse(Object json);

    void onFailure(RequestError error);

    void onSuccess(Object data);
}
