package egame.terminal.usersdk.database;

/**
 * A failed sign-in request; the message is the server's text, or "network" when none answered.
 */
public class RequestException extends Exception {

    public RequestException(String message) {
        super(message);
    }
}
