package egame.terminal.usersdk.database;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query parameters in the order they are put; toString gives k=v&k=v with the values encoded.
 */
public class RequestParams {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, int value) {
        params.put(key, String.valueOf(value));
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    @Override
    public String toString() {
        return HttpRequester.encode(params);
    }
}
