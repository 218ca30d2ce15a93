/*
 * Downloader decorator that fetches the stream from the wrapped downloader. For HTTP and HTTPS
 * URIs it wraps the stream in FullSkipInputStream; other schemes get the delegate's stream
 * unchanged.
 */
package egame.terminal.usersdk.database;

import java.io.InputStream;

class ResourceStreamWrapper implements Downloader {
	private final Downloader delegate;

	public ResourceStreamWrapper(Downloader delegate) {
		this.delegate = delegate;
	}

	@Override
	public InputStream getStream(String imageUri, Object extra) {
		InputStream imageStream = delegate.getStream(imageUri, extra);
		switch (UriScheme.ofUri(imageUri)) {
			case HTTP:
			case HTTPS:
				imageStream = new FullSkipInputStream(imageStream);
				break;
			default:

				break;
		}
		return imageStream;
	}
}
