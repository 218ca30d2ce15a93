package egame.terminal.usersdk.database;

/**
 * Why a request failed: no answer, a bad status or an unreadable reply.
 */
public class ResponseError {
    public final Throwable cause;

    public ResponseError(Throwable cause) {
        this.cause = cause;
    }
}
