/*
 * Filter stream that forwards writes, flush and close to the wrapped stream but never throws. Any
 * IOException only sets the owner's hasErrors flag, so callers must check that flag to know
 * whether the output is complete.
 */
package egame.terminal.usersdk.database;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class TrackingOutputStream extends FilterOutputStream {
	final OutputTracker owner;

	TrackingOutputStream(OutputTracker tracker, OutputStream out) {
		super(out);
		this.owner = tracker;
	}

	@Override
	public void write(int oneByte) {
		try {
			this.out.write(oneByte);
		} catch (IOException e) {
			this.owner.hasErrors = true;
		}
	}

	@Override
	public void write(byte[] buffer, int offset, int count) {
		try {
			this.out.write(buffer, offset, count);
		} catch (IOException e) {
			this.owner.hasErrors = true;
		}
	}

	@Override
	public void close() {
		try {
			this.out.close();
		} catch (IOException e) {
			this.owner.hasErrors = true;
		}
	}

	@Override
	public void flush() {
		try {
			this.out.flush();
		} catch (IOException e) {
			this.owner.hasErrors = true;
		}
	}
}
