package egame.terminal.usersdk.database;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a list's load-more on the main thread once the current event is done.
 */
public class RequestManager {

    public void register(final LoadListener listener, int what) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadMore();
            }
        });
    }
}
