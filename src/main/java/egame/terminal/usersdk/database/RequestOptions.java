package egame.terminal.usersdk.database;

/**
 * HttpManager's name for RequestConfig; its requests are GETs.
 */
public class RequestOptions extends RequestConfig {
}
