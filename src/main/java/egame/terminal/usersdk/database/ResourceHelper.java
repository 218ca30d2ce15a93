package egame.terminal.usersdk.database;

import android.content.Context;

/**
 * The pages' name for ResourceUtil, with the other resource types they look up.
 */
public class ResourceHelper extends ResourceUtil {

    public static int getViewId(String name, Context context) {
        return get(name, "id", context);
    }

    public static int getResId(String name, Context context) {
        return get(name, "id", context);
    }

    public static int getLayoutId(String name, Context context) {
        return get(name, "layout", context);
    }

    public static int getDrawableId(String name, Context context) {
        return get(name, "drawable", context);
    }

    public static int getAnimId(String name, Context context) {
        return get(name, "anim", context);
    }

    public static int getColorId(String name, Context context) {
        return get(name, "color", context);
    }
}
