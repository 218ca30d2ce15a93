/*
 * Delivers a finished GIF download to the entity's listener. A non-empty path is reported as
 * success with the entity's uri, view and type; an empty path is reported as error code 4.
 */
package com.lanveria.boyaaad.image;

import com.lanveria.boyaaad.widget.LanveriaGifImageView;

class DispalyTask implements Runnable {
    final GifLoadTask task;
    private String path;

    public DispalyTask(GifLoadTask task, String path) {
        this.task = task;
        this.path = path;
    }

    @Override
    public void run() {
        if (!path.equals("")) {
            // imageWrapper must be a LanveriaGifImageView, or this cast throws.
            task.mGifLoadingEntity.listener.onSuccess(task.mGifLoadingEntity.uri,
                    (LanveriaGifImageView) task.mGifLoadingEntity.imageWrapper,path,task.mGifLoadingEntity.mImageType);
        } else {
            task.mGifLoadingEntity.listener.onError(new com.lanveria.boyaaad.network.Error(4));
        }
    }

}
