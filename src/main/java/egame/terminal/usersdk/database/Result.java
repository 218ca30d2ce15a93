package egame.terminal.usersdk.database;

/**
 * The outcome handed to HttpRequester.deliver: the response, or the error that ended the request.
 */
public class Result {
    final Response response;
    final Throwable error;

    Result(Response response, Throwable error) {
        this.response = response;
        this.error = error;
    }
}
