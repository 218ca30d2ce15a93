package egame.terminal.usersdk.database;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A bitmap memory cache limited in bytes; the least recently used bitmaps go first.
 */
public class LruMemoryCache implements LimitedCache {
    private final LinkedHashMap<Object, Bitmap> map = new LinkedHashMap<Object, Bitmap>(0, 0.75f, true);
    private int limit;
    private int size;

    public LruMemoryCache(int limit) {
        this.limit = limit;
    }

    @Override
    public synchronized Object get(Object key) {
        return map.get(key);
    }

    @Override
    public synchronized boolean put(Object key, Object value) {
        Bitmap old = map.put(key, (Bitmap) value);
        size += ((Bitmap) value).getByteCount() - (old == null ? 0 : old.getByteCount());
        trim();
        return true;
    }

    @Override
    public synchronized Object remove(Object key) {
        Bitmap old = map.remove(key);
        if (old != null) {
            size -= old.getByteCount();
        }
        return old;
    }

    @Override
    public synchronized Collection keys() {
        return new ArrayList<Object>(map.keySet());
    }

    @Override
    public synchronized void setLimit(int limit) {
        this.limit = limit;
        trim();
    }

    @Override
    public synchronized int size() {
        return size;
    }

    private void trim() {
        Iterator<Map.Entry<Object, Bitmap>> it = map.entrySet().iterator();
        while (size > limit && it.hasNext()) {
            size -= it.next().getValue().getByteCount();
            it.remove();
        }
    }
}
