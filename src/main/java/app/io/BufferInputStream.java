package app.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Adapts a BufferedSource to InputStream. Every read first refills the shared buffer from the
 * source when it is empty.
 */
final class BufferInputStream extends InputStream {
    BufferInputStream(BufferedSource bufferedsource) {
        buffer = bufferedsource;
    }

    public final int available()
        throws IOException {
        if(buffer.closed)
            throw new IOException("closed");
        else
            return (int)Math.min(buffer.buffer.size, 0x7fffffffL);
    }

    public final void close() {
        buffer.close();
    }

    public final int read()
        throws IOException {
        if(buffer.closed)
            throw new IOException("closed");
        // An empty buffer pulls up to 2048 bytes from the source. A source result of -1 means end
        // of stream.
        if(buffer.buffer.size == 0L && buffer.source.read(buffer.buffer, 2048L) == -1L)
            return -1;
        else
            return buffer.buffer.readByte() & 0xff;
    }

    public final int read(byte bytes[], int offset, int byteCount)
        throws IOException {
        if(buffer.closed)
            throw new IOException("closed");
        Util.checkOffsetAndCount(bytes.length, offset, byteCount);
        if(buffer.buffer.size == 0L && buffer.source.read(buffer.buffer, 2048L) == -1L)
            return -1;
        else
            return buffer.buffer.read(bytes, offset, byteCount);
    }

    public final String toString() {
        return (new StringBuilder()).append(buffer).append(".inputStream()").toString();
    }

    final BufferedSource buffer;
}
