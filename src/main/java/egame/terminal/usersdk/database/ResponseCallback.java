package egame.terminal.usersdk.database;

/**
 * Receives one request's result: parseJson runs on the worker with the reply's JSON, then
 * onSuccess or onError on the main thread.
 */
public interface ResponseCallback<T, R> {
    T parseJson(R json);

    void onError(ResponseError error);

    void onSuccess(T data);
}
