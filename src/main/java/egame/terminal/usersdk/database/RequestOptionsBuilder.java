package egame.terminal.usersdk.database;

public class RequestOptionsBuilder {
    private final RequestOptions options = new RequestOptions();

    public RequestOptionsBuilder setRetryCount(int retryCount) {
        options.retryCount = retryCount;
        return this;
    }

    public RequestOptionsBuilder setTimeout(int timeout) {
        options.timeout = timeout;
        return this;
    }

    public RequestOptionsBuilder setCacheTime(int cacheTime) {
        options.cacheTime = cacheTime;
        return this;
    }

    public RequestOptions build() {
        return options;
    }
}
