package egame.terminal.usersdk.database;

import java.util.HashMap;
import java.util.Map;

/**
 * Parsed replies kept by URL for a request's cache time; a cache time of 0 turns it off.
 */
class ResponseCache {
    private static final Map<String, Object[]> STORE = new HashMap<String, Object[]>();
    private final int cacheTime;

    ResponseCache(int cacheTime) {
        this.cacheTime = cacheTime;
    }

    boolean isEnabled() {
        return cacheTime > 0;
    }

    Object get(String key) {
        synchronized (STORE) {
            Object[] e = STORE.get(key);
            return e == null || System.currentTimeMillis() - (Long) e[0] > cacheTime ? null : e[1];
        }
    }

    void put(String key, Object data) {
        synchronized (STORE) {
            STORE.put(key, new Object[] {System.currentTimeMillis(), data});
        }
    }
}
