package egame.terminal.usersdk.database;

import java.util.Map;

public class RequestConfigBuilder {
    private final RequestConfig config = new RequestConfig();

    public RequestConfigBuilder setMethod(int method) {
        config.method = method;
        return this;
    }

    public RequestConfigBuilder setTimeout(int timeout) {
        config.timeout = timeout;
        return this;
    }

    public RequestConfigBuilder setAppId(String appId) {
        config.appId = appId;
        return this;
    }

    public RequestConfigBuilder setParams(Map params) {
        config.params = params;
        return this;
    }

    public RequestConfigBuilder setRetryCount(int retryCount) {
        config.retryCount = retryCount;
        return this;
    }

    public RequestConfig build() {
        return config;
    }
}
