package egame.terminal.usersdk.database;

import android.graphics.Bitmap;

/**
 * Leaves the bitmap as it is.
 */
public class DefaultBitmapProcessor implements BitmapProcessor {

    @Override
    public Bitmap process(Bitmap bitmap) {
        return bitmap;
    }
}
