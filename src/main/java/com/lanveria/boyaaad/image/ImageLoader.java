/*
 * Loads images from a URI into views asynchronously, backed by a memory cache and an sdcard cache.
 * There is one shared instance. It must be set up with init or initDefault before realLoad accepts
 * calls. Bitmap requests check the memory cache under the MD5 of the URI, then the sdcard cache,
 * and only on a miss submit an ImageLoadTask to the engine. GIF requests check the sdcard GIF
 * cache and otherwise submit a GifLoadTask. The static listener factories turn results into view
 * updates using default and error resource ids.
 */
package com.lanveria.boyaaad.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lanveria.boyaaad.Config;
import com.lanveria.boyaaad.cache.Cache;
import com.lanveria.boyaaad.cache.ImageDiskCache;
import com.lanveria.boyaaad.cache.ImageLruCache;
import com.lanveria.boyaaad.network.Error;
import com.lanveria.boyaaad.network.HttpWorker;
import com.lanveria.boyaaad.network.HttpWorkerFactory;
import com.lanveria.boyaaad.util.CacheSdcard;
import com.lanveria.boyaaad.util.EncryptionUtil;
import com.lanveria.boyaaad.widget.LanveriaGifImageView;

import java.io.File;

/**
 * 
 * 图片，异步加载，加载网络图片
 * 或更新或取出sdcard缓存
 * 
 */
public class ImageLoader {

    
    /**
     * RGB_565 stores two bytes per pixel instead of four, which halves decoded bitmap memory.
     * These are the decode options used by the default config.
     */
    public static BitmapFactory.Options getDefaultOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return options;
    }
    
    /** 保证loader只有一个实例*/
    private static class ImageLoaderHolder {
        /**
         * The holder class is initialized on the first call to getInstance, so the instance is
         * created lazily, and class initialization guarantees it is created only once.
         */
        static final ImageLoader INSTANCE = new ImageLoader();
    }
    
    public static ImageLoader getInstance() {
        return ImageLoaderHolder.INSTANCE;
    }
    
    public interface ImageLoadListener {
        void onError(Error E);
        void onSuccess(String uri, ImageView imageView, Bitmap bitmap);
    }
    
    public interface GifLoadListener {
        void onError(Error E);
        void onSuccess(String uri, LanveriaGifImageView imageView, String cachePath,
                int imageType);
    }
    
    /**
     * init accepts this only when all three fields are set: a non-empty directory, non-null
     * options and a non-negative size. memoryCacheSize starts at -1 so that an unset size is
     * rejected.
     */
    static class ImageLoaderConfig {
        public BitmapFactory.Options decodeOptions;
        public String diskCacheDir;
        public int memoryCacheSize = -1;
    }

    // 默认的缓存大小
    private static final int DEFAULT_MEMORY_CACHE_SIZE = (int) (Runtime.getRuntime()
            .maxMemory() / 8 / 1024);

    private Cache<Bitmap> memoryCache;
    private Cache<Bitmap> diskCache;
    private HttpWorker mHttpWorker;
    private ImageLoaderConfig mLoadConfig = null;
    /**
     * Set only at the end of init, after every collaborator exists. realLoad refuses to run while
     * this is false.
     */
    private boolean inited = false;
    private ImageLoaderEngine mImageLoaderEngine;
    
    ImageLoader() {
        
    };

    /**
     * The whole config is validated before it is stored. Each collaborator is then created only if
     * it is still null, so a second call replaces mLoadConfig but keeps the caches, engine and
     * worker built from the first config.
     */
    public void init(ImageLoaderConfig loadConfig) {
        if (TextUtils.isEmpty(loadConfig.diskCacheDir)
                || loadConfig.decodeOptions == null
                || loadConfig.memoryCacheSize < 0) {
            throw new IllegalArgumentException(
                    "config must be set all attributes");
        } else {
            this.mLoadConfig = loadConfig;
        }
        if (memoryCache == null) {
            memoryCache = new ImageLruCache(mLoadConfig.memoryCacheSize);
        }
        if (diskCache == null) {
            // createDiskCacheDir returns null when the directory cannot be made, and that value is
            // passed on as it is.
            diskCache = new ImageDiskCache(createDiskCacheDir(mLoadConfig.diskCacheDir));
        }
        if (mImageLoaderEngine == null) {
            mImageLoaderEngine = new ImageLoaderEngine(memoryCache, diskCache);
        }
        if (mHttpWorker == null) {
            mHttpWorker = HttpWorkerFactory.createHttpWorker();
        }
        inited = true;
    }
    
    /** 默认初始化配置*/
    public void initDefault() {
        init(getDefaultConfig());
    }

    private static String getDefaultDiskCacheDir() {
        return Config.TEMP_PIC_PATH;
    }

    private ImageLoaderConfig getDefaultConfig() {
        ImageLoaderConfig config = new ImageLoaderConfig();
        config.diskCacheDir = getDefaultDiskCacheDir();
        config.memoryCacheSize = DEFAULT_MEMORY_CACHE_SIZE;
        config.decodeOptions = getDefaultOptions();
        return config;
    }

    /**
     * Returns the directory when it already exists as a directory or when mkdirs succeeds. Returns
     * null for an empty path, or when creation fails, for example because a plain file already
     * sits at that path.
     */
    private static File createDiskCacheDir(String diskCacheDir) {
        File cacheDir = null;
        if (!TextUtils.isEmpty(diskCacheDir)) {
            cacheDir = new File(diskCacheDir);
            boolean isCreated = false;
            if (cacheDir.exists() && cacheDir.isDirectory()) {
                isCreated = true;
            } else if (cacheDir.mkdirs()) {
                isCreated = true;
            }
            if (!isCreated) {
                cacheDir = null;
            }
        }

        return cacheDir;
    }

    /**
     * Ends up in realLoad with a null view, a null listener and IMAGE_TYPE_DEFAULT.
     */
    public void load(String uri) {
        load(uri, null, null);
    }

    public void load(String uri, ImageLoadListener listener) {
        load(uri, null, listener);
    }
    
    public void load(String uri, ImageView imageView) {
        // Passing 0 for both resource ids means the listener leaves the view untouched when no
        // bitmap arrives or when an error occurs.
        load(uri, imageView, getImageLoadListener(uri, imageView, 0, 0), ImageLoadingEntity.IMAGE_TYPE_DEFAULT);
    }

    public void load(String uri, ImageView imageView, int defaultImageResId) {
        load(uri, imageView, getImageLoadListener(uri, imageView, defaultImageResId, 0), ImageLoadingEntity.IMAGE_TYPE_DEFAULT);
    }
    
    public void load(String uri, ImageView imageView, int defaultImageResId, int errorImageResId, int imageType) {
        load(uri, imageView, getImageLoadListener(uri, imageView, defaultImageResId, errorImageResId), imageType);
    }

    public void load(String uri, ImageView imageView, ImageLoadListener listener) {
        load(uri,imageView, listener, ImageLoadingEntity.IMAGE_TYPE_DEFAULT);
    }
    
    public void load(String uri, ImageView imageView, ImageLoadListener listener, int imageType) {
            realLoad(uri, imageView, listener, imageType);
    }
    
    /**
     * Despite the load name this always goes the GIF route; imageView must be a LanveriaGifImageView
     * or the listener cast fails.
     */
    public void load(String uri, ImageView imageView, int defaultImageResId,  int imageType) {
        loadGif(uri, imageView, getGifLoadListener(uri, imageView, defaultImageResId, 0), imageType);
    }
    
    public void loadGif(String uri, ImageView imageView, GifLoadListener listener, int imageType) {
        // A non-empty result is treated as a cached file path and handed to the listener
        // synchronously on the calling thread. An empty result leads to a network task.
        String cacheGif = CacheSdcard.getGifExit(uri);
        if (!cacheGif.equals("")) {
            listener.onSuccess(uri, (LanveriaGifImageView)imageView, cacheGif, imageType);
        } else {
            // The engine supplies the lock for this URI, and the entity carries it into the task.
            GifLoadingEntity entity = new GifLoadingEntity(uri, imageView, listener, mImageLoaderEngine.getLockForUri(uri), imageType);
            GifLoadTask loadtask = new GifLoadTask(entity, listener, mImageLoaderEngine, mHttpWorker);
            mImageLoaderEngine.submit(loadtask);
     }
        
   }
    
    /**
     * The checks run in order: initialization, then the main thread, then an empty URI, which only
     * cancels the view's pending display task. A bitmap found in memory or on sdcard is delivered
     * at once and the view's pending task is cancelled. Otherwise the placeholder is shown, the
     * view is registered with the engine under the cache key, and a load task is submitted.
     */
    private void realLoad(String uri, ImageView imageView, ImageLoadListener listener, int imageType) {
        if (!inited) {
            throw new IllegalStateException(
            "ImageLoader must be init with ImageLoaderConfig before use");
        }
        throwIfNotInMainThread();
        ImageViewWrapper wrapper;
        if (imageView != null) {
            wrapper = new ImageViewWrapper(imageView);
        } else {
            wrapper = null;
        }
        
        if (TextUtils.isEmpty(uri)) {
            if (wrapper != null) {
                mImageLoaderEngine.cancelDisplayTaskFor(wrapper);
            }
            return;
        }
        
        String cacheKey = EncryptionUtil.md5(uri);
        Bitmap bmp = mImageLoaderEngine.getFromMemoryCache(cacheKey);
        if (bmp == null) {
            //直接获取缓存
            bmp = CacheSdcard.getBitmap(uri);
        } 
        // A recycled bitmap counts as a miss and is reloaded, because Android cannot draw a
        // recycled bitmap.
        if (bmp != null && !bmp.isRecycled()) {
            if (listener != null) {
                listener.onSuccess(uri, wrapper != null ? wrapper.getImageView() : null, bmp);
            }
            mImageLoaderEngine.cancelDisplayTaskFor(wrapper);
         } else {
             
             //内存里没有缓存，首先显示默认
             if (wrapper != null) {
                 // Sending a null bitmap makes the default listener show defaultImageResId while
                 // the network load runs.
                 listener.onSuccess(uri, wrapper.imageViewRef.get(), null);
                 // The view is tied to this cache key in the engine before the task is queued.
                 mImageLoaderEngine.prepareDisplayTaskFor(wrapper, cacheKey);
             }

            /** 加载对象*/
            ImageLoadingEntity entity = new ImageLoadingEntity(uri, wrapper, listener, cacheKey, mImageLoaderEngine.getLockForUri(uri), imageType);
            ImageLoadTask loadTask = new ImageLoadTask(entity, mImageLoaderEngine, mHttpWorker);
            mImageLoaderEngine.submit(loadTask);
        }
    }
    
    private void throwIfNotInMainThread() {
        // A worker thread without a Looper gets null here, which also fails the comparison.
        if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("ImageLoader must be call from the main thread.");
        }
    }

    /**
     * onSuccess acts on the view passed in at callback time, while onError acts on the view
     * captured when the listener is created.
     */
    public static ImageLoadListener getImageLoadListener(String uri, final ImageView imageView, 
            final int defaultImageResId, final int errorImageResId) {
               return new ImageLoadListener() {
            
            @Override
            public void onSuccess(String uri, ImageView imageView, Bitmap bitmap) {
                // A null bitmap, which realLoad sends before a network load, falls back to the
                // default resource. A resource id of 0 leaves the view unchanged.
                if (bitmap != null && imageView != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    if (defaultImageResId != 0 && imageView != null) {
                        imageView.setImageResource(defaultImageResId);
                    }
                }
            }
            
            @Override
            public void onError(Error E) {
                if (errorImageResId != 0 && imageView !=null) {
                    imageView.setImageResource(errorImageResId);
                }
            }
        };
    }
    
    public static GifLoadListener getGifLoadListener(String uri, final ImageView imageView, 
            final int defaultImageResId, final int errorImageResId) {
        // Whatever imageType is, a non-empty cache path starts playback through setMoveData.
        // Otherwise the movie is stopped and the default resource is shown.
        return new GifLoadListener() {
            @Override
            public void onSuccess(String uri, LanveriaGifImageView imageView,
                    String cachePath, int imageType) {
                if (imageType == 0) {
                    if (cachePath != null && !cachePath.equals("")) {
                        imageView.setMoveData(cachePath, defaultImageResId);
                    } else {
                        imageView.stopMovie();
                        imageView.setImageResource(defaultImageResId);
                    }
                } else {
                    if (cachePath != null && !cachePath.equals("")) {
                        imageView.setMoveData(cachePath, defaultImageResId);
                    } else {
                        imageView.stopMovie();
                        imageView.setImageResource(defaultImageResId);
                    }
                }
            }

            @Override
            public void onError(Error E) {
                imageView.setImageResource(defaultImageResId);
            }
        };
    }
    
    /**
     * Both clear methods do nothing before init, because init is where the caches are created.
     */
    public void clearMemoryCache() {
        if (memoryCache != null) {
            memoryCache.clear();
        }
    }

    public void clearDiskCache() {
        if (diskCache != null) {
            diskCache.clear();
        }
    }
}
