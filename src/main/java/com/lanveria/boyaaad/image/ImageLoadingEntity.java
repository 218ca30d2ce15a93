/*
 * Carries everything a single bitmap load needs from ImageLoader.realLoad to ImageLoadTask: the
 * URI, its MD5 cache key, an optional view wrapper, the listener, the per-URI lock and an image
 * type. All fields are final and package-visible, so the task reads them directly.
 */
package com.lanveria.boyaaad.image;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 加载对象，网络请求后返回加载的实体，
 * flag标识不同时候的请求，如
 * 预览，图标等等
 * 
 */
public class ImageLoadingEntity {

    public static final int IMAGE_TYPE_ICON = 1;
    public static final int IMAGE_TYPE_THUMBNAIL = 2;
    public static final int IMAGE_TYPE_ORIGINAL = 3;
    /**
     * This is the type ImageLoader uses when a caller gives none.
     */
    public static final int IMAGE_TYPE_DEFAULT = 4;
    
    final int mImageType;
    final String uri;
    final String cacheKey;
    /**
     * Null when the request has no ImageView.
     */
    final ImageViewWrapper imageWrapper;
    final ImageLoader.ImageLoadListener listener;
    final ReentrantLock mLock;
    
    /**
     * 明确做定义说明这是什么图？ 防止loader错乱
     * @param uri uri
     * @param imageWrapper imageview对象
     * @param listener 事件处理的实现类
     * @param cacheKey 缓存的key
     * @param lock 锁
     */
    public ImageLoadingEntity(String uri, ImageViewWrapper imageWrapper,
            ImageLoader.ImageLoadListener listener, String cacheKey, ReentrantLock lock, int mImageType) {
        this.uri = uri;
        this.imageWrapper = imageWrapper;
        this.listener = listener;
        this.cacheKey = cacheKey;
        this.mLock = lock;
        this.mImageType = mImageType;
    }
}
