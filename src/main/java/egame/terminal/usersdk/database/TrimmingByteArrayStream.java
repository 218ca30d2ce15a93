/*
 * Collects the bytes of one line for LineReader and decodes them with the reader's charset. Only
 * one trailing carriage return (byte 13) is dropped, so "ab\r" gives "ab", while a line without it
 * is decoded unchanged.
 */
package egame.terminal.usersdk.database;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

class TrimmingByteArrayStream extends ByteArrayOutputStream {
    final LineReader reader;

    TrimmingByteArrayStream(LineReader lineReader, int i) {
        super(i);
        this.reader = lineReader;
    }

    @Override
    public String toString() {
        // drop a trailing carriage return
        int length = this.count;
        if (length > 0 && this.buf[this.count - 1] == 13) {
            length = this.count - 1;
        }
        try {
            return new String(this.buf, 0, length, this.reader.charset.name());
        } catch (UnsupportedEncodingException e) {
            // The name comes from the reader's own Charset object, so the String constructor can
            // decode with it, and an encoding error is treated as impossible.
            throw new AssertionError(e);
        }
    }
}
