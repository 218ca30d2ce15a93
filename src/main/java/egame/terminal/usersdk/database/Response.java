package egame.terminal.usersdk.database;

/**
 * A request's HTTP status and the data parsed from its reply.
 */
public class Response {
    int status;
    private Object data;

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
