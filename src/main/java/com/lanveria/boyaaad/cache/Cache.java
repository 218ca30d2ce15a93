package com.lanveria.boyaaad.cache;

public interface Cache<T> {
	T get(String key);

	void put(String key, T value);

	void clear();
}
