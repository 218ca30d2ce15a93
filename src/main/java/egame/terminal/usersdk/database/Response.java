package egame.terminal.usersdk.database;

/**
 * The data parsed from a request's reply.
 */
public class Response {
    private Object data;

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
