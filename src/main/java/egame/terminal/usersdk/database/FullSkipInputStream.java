/*
 * Filter stream whose skip keeps going until the full count is skipped or the stream ends, instead
 * of accepting a short skip.
 */
package egame.terminal.usersdk.database;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FullSkipInputStream extends FilterInputStream {

    public FullSkipInputStream(InputStream in) {
        super(in);
    }

    @Override
    public long skip(long bytesToSkip) throws IOException {
        long totalSkipped = 0;
        long skipped;
        while (totalSkipped < bytesToSkip) {
            skipped = in.skip(bytesToSkip - totalSkipped);
            // A skip of zero is ambiguous, so one byte is read: -1 means end of stream and ends
            // the loop, anything else counts as one skipped byte.
            if (skipped == 0) {
                int skippedByte = read();
                if (skippedByte < 0)
                    break;
                else
                    skipped = 1;
            }
            totalSkipped += skipped;
        }
        // Less than requested only when the stream ended; a zero or negative request returns 0
        // without touching the stream.
        return totalSkipped;
    }
}
