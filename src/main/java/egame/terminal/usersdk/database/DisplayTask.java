package egame.terminal.usersdk.database;

import android.graphics.Bitmap;

/**
 * Puts a loaded bitmap into its holder.
 */
public class DisplayTask implements Runnable {
    private final Bitmap bitmap;
    private final ImageLoadInfo info;
    private final ImageHolder holder;
    private final LoadedFrom from;

    public DisplayTask(Bitmap bitmap, ImageLoadInfo info, ImageHolder holder, LoadedFrom from) {
        this.bitmap = bitmap;
        this.info = info;
        this.holder = holder;
        this.from = from;
    }

    @Override
    public void run() {
        LogManager.getInstance().debug("Display image from " + from + " " + info.uri);
        holder.setImageBitmap(bitmap);
    }
}
