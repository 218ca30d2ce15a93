package com.lanveria.boyaaad.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.lanveria.boyaaad.cache.Cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs image tasks: the caches, a lock per uri, the worker threads, the main-thread handler and the
 * cache key each view is waiting for.
 */
class ImageLoaderEngine {
    final Cache<Bitmap> memoryCache;
    final Cache<Bitmap> diskCache;
    private final Map<String, ReentrantLock> uriLocks = new WeakHashMap<String, ReentrantLock>();
    private final Map<ImageViewWrapper, String> viewKeys = Collections.synchronizedMap(new HashMap<ImageViewWrapper, String>());
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());

    ImageLoaderEngine(Cache<Bitmap> memoryCache, Cache<Bitmap> diskCache) {
        this.memoryCache = memoryCache;
        this.diskCache = diskCache;
    }

    synchronized ReentrantLock getLockForUri(String uri) {
        ReentrantLock lock = uriLocks.get(uri);
        if (lock == null) {
            lock = new ReentrantLock();
            uriLocks.put(uri, lock);
        }
        return lock;
    }

    void submit(Runnable task) {
        executor.execute(task);
    }

    void post(Runnable task) {
        handler.post(task);
    }

    void prepareDisplayTaskFor(ImageViewWrapper wrapper, String cacheKey) {
        viewKeys.put(wrapper, cacheKey);
    }

    void cancelDisplayTaskFor(ImageViewWrapper wrapper) {
        if (wrapper != null) {
            viewKeys.remove(wrapper);
        }
    }

    /** The cache key the view waits for, or null. */
    String getKeyForView(ImageViewWrapper wrapper) {
        return viewKeys.get(wrapper);
    }

    Bitmap getFromMemoryCache(String key) {
        return memoryCache.get(key);
    }
}
