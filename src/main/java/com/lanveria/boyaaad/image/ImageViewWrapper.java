package com.lanveria.boyaaad.image;

import android.widget.ImageView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Weak handle on an ImageView; two wrappers of the same view are equal, so it keys the engine's
 * view → pending-image map.
 */
public class ImageViewWrapper {
    final Reference<ImageView> imageViewRef;
    private final int viewHash;

    public ImageViewWrapper(ImageView imageView) {
        imageViewRef = new WeakReference<ImageView>(imageView);
        viewHash = System.identityHashCode(imageView);
    }

    public ImageView getImageView() {
        return imageViewRef.get();
    }

    @Override
    public int hashCode() {
        return viewHash;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageViewWrapper && ((ImageViewWrapper) o).getImageView() == getImageView();
    }
}
