/*
 * Wraps another LimitedCache so that a put replaces any key the supplied Comparator treats as
 * equal. Reads, removal and limits go straight to the delegate; keys are cast to String and values
 * to Bitmap.
 */
package egame.terminal.usersdk.database;

import android.graphics.Bitmap;

import java.util.Collection;
import java.util.Comparator;

public class BitmapCacheWrapper implements LimitedCache {

	private final LimitedCache delegate;
	private final Comparator comparator;

	@Override
	public Object get(Object key) {
		return getBitmap((String) key);
	}

	@Override
	public boolean put(Object key, Object value) {
		return putBitmap((String) key, (Bitmap) value);
	}

	@Override
	public Object remove(Object key) {
		return removeBitmap((String) key);
	}

	public BitmapCacheWrapper(LimitedCache delegate, Comparator c) {
		this.delegate = delegate;
		this.comparator = c;
	}

	public boolean putBitmap(String key, Bitmap value) {

		// Only the first key the comparator matches is removed. The lookup and removal hold the
		// delegate's lock, and the new entry is then put through the delegate.
		synchronized (delegate) {
			String keyToRemove = null;
			for (Object key2 : delegate.keys()) {
				if (this.comparator.compare(key, key2) == 0) {
					keyToRemove = (String) key2;
					break;
				}
			}
			if (keyToRemove != null) {
				delegate.remove(keyToRemove);
			}

		}
		return delegate.put(key, value);
	}

	public Bitmap getBitmap(String key) {
		return (Bitmap) delegate.get(key);
	}

	public Bitmap removeBitmap(String key) {
		return (Bitmap) delegate.remove(key);
	}

	@Override
	public Collection keys() {
		return delegate.keys();
	}
	@Override
	public void setLimit(int limit) {
		delegate.setLimit(limit);
	}
	@Override
	public int size() {
		return delegate.size();
	}
}
