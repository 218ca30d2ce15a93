package egame.terminal.usersdk.database;

import java.nio.charset.Charset;

/**
 * The charset the cache journal's lines are read in.
 */
public class LineReader {
    final Charset charset;

    public LineReader(Charset charset) {
        this.charset = charset;
    }
}
