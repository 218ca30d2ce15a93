package egame.terminal.usersdk.database;

/**
 * HttpManager's name for ResponseError.
 */
public class RequestError extends ResponseError {

    public RequestError(Throwable cause) {
        super(cause);
    }
}
