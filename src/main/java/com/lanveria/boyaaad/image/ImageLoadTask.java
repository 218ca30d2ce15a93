package com.lanveria.boyaaad.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanveria.boyaaad.httpUtil.HttpResult;
import com.lanveria.boyaaad.network.Error;
import com.lanveria.boyaaad.network.HttpWorker;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 * Loads one image from the disk cache or the network into both caches, then hands it to the
 * listener on the main thread if the view still waits for it.
 */
class ImageLoadTask implements Runnable {
    private final ImageLoadingEntity entity;
    private final ImageLoaderEngine engine;
    private final HttpWorker httpWorker;
    private int errorCode = HttpResult.ERROR;

    ImageLoadTask(ImageLoadingEntity entity, ImageLoaderEngine engine, HttpWorker httpWorker) {
        this.entity = entity;
        this.engine = engine;
        this.httpWorker = httpWorker;
    }

    @Override
    public void run() {
        Bitmap bmp = null;
        entity.mLock.lock();
        try {
            bmp = engine.diskCache.get(entity.cacheKey);
            if (bmp == null) {
                bmp = download();
                if (bmp != null) {
                    engine.diskCache.put(entity.cacheKey, bmp);
                }
            }
            if (bmp != null) {
                engine.memoryCache.put(entity.cacheKey, bmp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            entity.mLock.unlock();
        }
        final Bitmap result = bmp;
        engine.post(new Runnable() {
            @Override
            public void run() {
                ImageViewWrapper wrapper = entity.imageWrapper;
                if (wrapper != null && !entity.cacheKey.equals(engine.getKeyForView(wrapper))) {
                    return; // the view was bound to another image meanwhile
                }
                engine.cancelDisplayTaskFor(wrapper);
                if (entity.listener == null) {
                    return;
                }
                if (result == null) {
                    entity.listener.onError(new Error(errorCode));
                } else {
                    entity.listener.onSuccess(entity.uri, wrapper == null ? null : wrapper.getImageView(), result);
                }
            }
        });
    }

    private Bitmap download() throws Exception {
        HttpResponse response = httpWorker.doHttpRquest(new BitmapRequest(entity.uri));
        HttpEntity body = response.getEntity();
        try {
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                errorCode = response.getStatusLine().getStatusCode();
                return null;
            }
            return BitmapFactory.decodeStream(body.getContent(), null, ImageLoader.getDefaultOptions());
        } finally {
            if (body != null) {
                body.consumeContent();
            }
        }
    }
}
