package egame.terminal.usersdk.database;

import java.util.Locale;

/**
 * The scheme of an image URI.
 */
public enum UriScheme {
    HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"), DRAWABLE("drawable"), UNKNOWN("");

    private final String prefix;

    UriScheme(String scheme) {
        prefix = scheme + "://";
    }

    public static UriScheme ofUri(String uri) {
        if (uri != null) {
            for (UriScheme s : values()) {
                if (s != UNKNOWN && uri.toLowerCase(Locale.US).startsWith(s.prefix)) {
                    return s;
                }
            }
        }
        return UNKNOWN;
    }
}
