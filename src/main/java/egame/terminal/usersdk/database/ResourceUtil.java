package egame.terminal.usersdk.database;

import android.content.Context;

/**
 * Looks resources up by name in the app's package.
 */
public class ResourceUtil {

    static int get(String name, String type, Context context) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(String name, Context context) {
        return get(name, "id", context);
    }

    public static int getLayout(String name, Context context) {
        return get(name, "layout", context);
    }

    public static int getStringId(String name, Context context) {
        return get(name, "string", context);
    }

    public static int getString(String name, Context context) {
        return get(name, "string", context);
    }

    /** The colour's value, not its id. */
    public static int getColor(String name, Context context) {
        return context.getResources().getColor(get(name, "color", context));
    }
}
