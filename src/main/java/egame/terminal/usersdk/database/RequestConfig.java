package egame.terminal.usersdk.database;

import java.util.Map;

/**
 * How one request is sent: method 0 is GET and 1 is POST, the timeout in ms, the tries after the
 * first, how long (ms) a reply may be reused, the app id and the parameters.
 */
public class RequestConfig {
    int method;
    int timeout = 10000;
    int retryCount;
    int cacheTime;
    String appId;
    Map params;
    /** The URL the reply is cached under. */
    String cacheKey;
}
