package app.io;

import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSource;

/**
 * Adapts an okio BufferedSource to InputStream (what BufferedSource.inputStream() gives). Every
 * read first refills the source's buffer when it is empty.
 */
final class BufferInputStream extends InputStream {
    BufferInputStream(BufferedSource bufferedsource) {
        buffer = bufferedsource;
    }

    public final int available()
        throws IOException {
        if(closed)
            throw new IOException("closed");
        else
            return (int)Math.min(buffer.buffer().size(), 0x7fffffffL);
    }

    public final void close() throws IOException {
        closed = true;
        buffer.close();
    }

    public final int read()
        throws IOException {
        if(closed)
            throw new IOException("closed");
        // An empty buffer pulls more bytes from the source; none left means end of stream.
        if(buffer.buffer().size() == 0L && !buffer.request(1L))
            return -1;
        else
            return buffer.buffer().readByte() & 0xff;
    }

    public final int read(byte bytes[], int offset, int byteCount)
        throws IOException {
        if(closed)
            throw new IOException("closed");
        if(buffer.buffer().size() == 0L && !buffer.request(1L))
            return -1;
        else
            return buffer.buffer().read(bytes, offset, byteCount);
    }

    public final String toString() {
        return (new StringBuilder()).append(buffer).append(".inputStream()").toString();
    }

    final BufferedSource buffer;
    private boolean closed;
}
