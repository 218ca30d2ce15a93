/*
 * Runnable that applies the engine's bitmap processor to a loaded bitmap. It then wraps the result
 * in a DisplayTask tagged as coming from the memory cache. That task goes to
 * ImageLoadEngine.displayBitmap together with the engine's executor and the given handler. All
 * inputs are fixed at construction and read only in run.
 */
package egame.terminal.usersdk.database;

import android.graphics.Bitmap;
import android.os.Handler;

/**
 * 显示前对图片做后处理的任务
 */
public final class PostProcessTask implements Runnable {
    private final ImageHolder loadingInfo;
    private final Bitmap bitmap;
    private final ImageLoadInfo displayOptions;
    private final Handler handler;

    public PostProcessTask(
            ImageHolder loadingInfo,
            Bitmap bitmap,
            ImageLoadInfo displayOptions,
            Handler handler) {
        this.loadingInfo = loadingInfo;
        this.bitmap = bitmap;
        this.displayOptions = displayOptions;
        this.handler = handler;
    }

    @Override
    public void run() {
        LogManager.getInstance().debug("PostProcess image before displaying [%s]" + displayOptions.uri);
        Bitmap processedBitmap = displayOptions.engine.getBitmapProcessor().process(bitmap);
        //内存存储后，展示
        DisplayTask displayBitmapTask =
                new DisplayTask(processedBitmap, displayOptions, loadingInfo, LoadedFrom.MEMORY_CACHE);
        ImageLoadEngine.displayBitmap(displayBitmapTask, displayOptions.engine.getExecutor(), handler, loadingInfo);
    }
}
