/*
 * Holds the fixed inputs of one GIF load: the source uri, the target view, the result listener,
 * the lock that serializes downloads, and an image type from the IMAGE_TYPE constants.
 */
package com.lanveria.boyaaad.image;

import android.widget.ImageView;

import java.util.concurrent.locks.ReentrantLock;

public class GifLoadingEntity {
    public static final int IMAGE_TYPE_ICON = 1;
    public static final int IMAGE_TYPE_THUMBNAIL = 2;
    public static final int IMAGE_TYPE_ORIGINAL = 3;
    public static final int IMAGE_TYPE_DEFAULT = 4;
    final String uri;
    final ImageView imageWrapper;
    final ImageLoader.GifLoadListener listener;
    /**
     * Sharing one lock between entities makes their GifLoadTask downloads run one at a time.
     */
    final ReentrantLock mLock;
    final int mImageType;
    public GifLoadingEntity(String uri,ImageView imageWrapper, ImageLoader.GifLoadListener listener,ReentrantLock lock,int type){
        this.uri = uri;
        this.imageWrapper = imageWrapper;
        this.listener = listener;
        this.mLock = lock;
        mImageType = type;
    }
}
