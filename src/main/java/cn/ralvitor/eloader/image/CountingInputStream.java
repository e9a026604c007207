/*
 * Wraps a stream and adds to bytesRead the count each read call returns, skipping the -1
 * end-of-stream result, so callers can tell how many bytes were consumed.
 */
package cn.ralvitor.eloader.image;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link InputStream} that counts the number of bytes read.
 */
final class CountingInputStream extends FilterInputStream {
	int bytesRead = 0;

	CountingInputStream(InputStream in) {
		super(in);
	}

	@Override
	public final int read() throws IOException {
		int result = super.read();

		if (result != -1) {
			bytesRead++;
		}

		return result;
	}

	@Override
	public final int read(byte[] buffer, int offset, int count) throws IOException {
		int result = super.read(buffer, offset, count);

		if (result != -1) {
			bytesRead += result;
		}

		return result;
	}
}
