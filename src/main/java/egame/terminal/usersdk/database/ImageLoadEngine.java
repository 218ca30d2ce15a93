package egame.terminal.usersdk.database;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Runs image tasks: the processor applied before display and the executor the tasks run on.
 */
public class ImageLoadEngine {
    private final BitmapProcessor processor;
    private final Executor executor;

    public ImageLoadEngine(BitmapProcessor processor, Executor executor) {
        this.processor = processor;
        this.executor = executor;
    }

    public BitmapProcessor getBitmapProcessor() {
        return processor;
    }

    public Executor getExecutor() {
        return executor;
    }

    /** Shows the bitmap on the handler's thread, or on the executor when there is no handler. */
    public static void displayBitmap(DisplayTask task, Executor executor, Handler handler, ImageHolder holder) {
        if (handler == null) {
            executor.execute(task);
        } else {
            handler.post(task);
        }
    }
}
