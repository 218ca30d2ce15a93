/*
 * Downloads a GIF, stores it in the image cache directory under the MD5 of its uri, and hands the
 * stored path to the engine, which runs DispalyTask to notify the listener. run holds the entity's
 * lock for the whole download, so tasks that share one lock download one at a time. Any failure
 * leaves the path empty, which DispalyTask reports as an error.
 */
package com.lanveria.boyaaad.image;

import com.lanveria.boyaaad.network.HttpWorker;
import com.lanveria.boyaaad.util.CacheSdcard;
import com.lanveria.boyaaad.util.EncryptionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class GifLoadTask implements Runnable {
    ImageLoaderEngine mEngine;
    GifLoadingEntity mGifLoadingEntity;
    ImageLoader.GifLoadListener mGifLoadListener;
    ReentrantLock mLock;
    String mUrl;
    final HttpWorker mHttpWorker;

    public GifLoadTask(GifLoadingEntity gifLoadingEntity,
            ImageLoader.GifLoadListener gifLoadListener, ImageLoaderEngine engine, HttpWorker httpworker) {
        this.mEngine = engine;
        this.mGifLoadingEntity = gifLoadingEntity;
        this.mHttpWorker = httpworker;
        this.mGifLoadListener = gifLoadListener;
    }

    @Override
    public void run() {
        // The lock is taken from the entity, not from the mLock field, so passing the same lock to
        // several entities decides which downloads are serialized.
        ReentrantLock lock = mGifLoadingEntity.mLock;
        String path = "";
        try {
            lock.lock();
            // Exceptions are swallowed, but path stays "", so the failure still reaches the
            // listener as an error.
            path = downGif();
        } catch (final Exception e) {
        } finally {
            lock.unlock();
        }
        // Posted after unlock, so delivery never holds the download lock.
        mEngine.post(new DispalyTask(this, path));
    }

    public String downGif() throws Exception {
        BitmapRequest request = new BitmapRequest(mGifLoadingEntity.uri);
        HttpResponse httpResponse = null;
        HttpEntity entity = null;
        String path = "";
        // A non-200 status returns "" before the entity is read.
        httpResponse = mHttpWorker.doHttpRquest(request);
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            entity = httpResponse.getEntity();
        } else {
            return path;
        }
        try {
            InputStream is = entity.getContent();
            if (is == null) {
                throw new IOException("gif inputstream is null");
            }
            String filePath = CacheSdcard.IMAGE_PATH;

            // The same uri always maps to the same file name, so a repeated download overwrites
            // the earlier file.
            String fileName = EncryptionUtil.md5(mGifLoadingEntity.uri);
            File file = write2SDFromInput(filePath, fileName, is);
            path = (file == null) ? "" : CacheSdcard.IMAGE_PATH + fileName;
        } finally {
            try {
                // Consuming the entity releases the connection even when writing threw.
                entity.consumeContent();
            } catch (Exception e) {

            }
        }

        return path;
    }

    /**
     * Returns null if copying failed partway, so a truncated file is not reported as a success.
     */
    public File write2SDFromInput(String path, String fileName, InputStream inputStream) {
        OutputStream output = null;
        File file = null;
        try {
            // path is joined by plain concatenation, so it must end with a separator.
            file = new File(path + fileName);
            // An existing file is kept by createNewFile, and FileOutputStream then truncates it.
            file.createNewFile();
            output = new FileOutputStream(file);
            byte buffer[] = new byte[4096];
            int temp;
            while ((temp = inputStream.read(buffer, 0, buffer.length)) != -1) {
                output.write(buffer, 0, temp);
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        } finally {
            try {
                output.close();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
