/*
 * Keeps response bodies on disk, one file per key, each holding a serialized CacheHeader and then
 * the body. An in-memory map of headers tracks the summed file sizes. Files left from earlier runs
 * are found only after initialize rebuilds that map from the folder. put trims least recently used
 * entries first when the new body would reach the limit. get rereads the header from the file to
 * step past it and returns the remaining bytes as the body. Every public method is synchronized,
 * so the map and totalSize are touched only under the cache's lock.
 */
package cn.ralvitor.eloader.image;

import cn.ralvitor.eloader.CacheEntry;
import cn.ralvitor.eloader.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The request queue's disk cache: one file per key (a CacheHeader followed by the body) in a
 * folder, trimmed oldest-used first when it grows past its size limit.
 */
public class DiskBasedCache {
    private static final int DEFAULT_DISK_USAGE_BYTES = 5 * 1024 * 1024;
    /**
     * Once pruning starts, entries are removed until the total plus the new body falls below 90%
     * of the limit, so the next few puts do not prune again.
     */
    private static final float HYSTERESIS_FACTOR = 0.9f;

    /**
     * Access-ordered LinkedHashMap: each get or put moves the key to the end, so iteration starts
     * at the least recently used entry, which pruneIfNeeded removes first.
     */
    private final Map<String, CacheHeader> entries = new LinkedHashMap<String, CacheHeader>(16, .75f, true);
    private final File rootDirectory;
    private final int maxCacheSizeInBytes;
    /**
     * Sum of header.size over all entries, kept by putEntry, remove and pruneIfNeeded; each size
     * is a whole file length, header bytes included.
     */
    private long totalSize = 0;

    public DiskBasedCache(File rootDirectory, int maxCacheSizeInBytes) {
        this.rootDirectory = rootDirectory;
        this.maxCacheSizeInBytes = maxCacheSizeInBytes;
    }

    public DiskBasedCache(File rootDirectory) {
        this(rootDirectory, DEFAULT_DISK_USAGE_BYTES);
    }

    /** Reads the headers of the files already in the folder; runs on the cache thread. */
    public synchronized void initialize() {
        // A missing folder is created and left empty, since there is nothing in it to read.
        if (!rootDirectory.exists()) {
            if (!rootDirectory.mkdirs()) {
                FileUtils.log("Unable to create cache dir %s", rootDirectory.getAbsolutePath());
            }
            return;
        }
        File[] files = rootDirectory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            InputStream in = null;
            try {
                in = new BufferedInputStream(new FileInputStream(file));
                CacheHeader header = CacheHeader.readFromStream(in);
                // The size is the file length, not just the body, so totalSize counts header bytes
                // too.
                header.size = file.length();
                putEntry(header.key, header);
            } catch (IOException e) {
                // A file whose header cannot be read is deleted rather than left on disk
                // untracked.
                file.delete();
            } finally {
                close(in);
            }
        }
    }

    public synchronized CacheEntry get(String key) {
        CacheHeader header = entries.get(key);
        if (header == null) {
            return null;
        }
        File file = getFileForKey(key);
        CountingInputStream in = null;
        try {
            in = new CountingInputStream(new BufferedInputStream(new FileInputStream(file)));
            // The header is read only to move past it; the fields come from the in-memory header.
            // The body is what remains: file length minus in.bytesRead.
            CacheHeader.readFromStream(in);
            byte[] data = streamToBytes(in, (int) (file.length() - in.bytesRead));
            CacheEntry entry = new CacheEntry();
            entry.data = data;
            entry.etag = header.etag;
            entry.serverDate = header.serverDate;
            entry.lastModified = header.lastModified;
            entry.ttl = header.ttl;
            entry.softTtl = header.ttl;
            if (header.responseHeaders != null) {
                entry.responseHeaders = header.responseHeaders;
            }
            return entry;
        } catch (IOException e) {
            FileUtils.log("%s: %s", file.getAbsolutePath(), e.toString());
            remove(key);
            return null;
        } finally {
            close(in);
        }
    }

    public synchronized void put(String key, CacheEntry entry) {
        // Prunes using only the body length; the header bytes are counted once header.size is set
        // from the finished file.
        pruneIfNeeded(entry.data.length);
        File file = getFileForKey(key);
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            CacheHeader header = new CacheHeader(key, entry);
            // writeToStream reports failure by returning false, which is turned into an
            // IOException so the partial file is deleted below.
            if (!header.writeToStream(out)) {
                throw new IOException("Failed to write header for " + file.getAbsolutePath());
            }
            out.write(entry.data);
            // Closed here, with out set to null, so the catch does not close it again and
            // file.length() sees every flushed byte.
            out.close();
            out = null;
            header.size = file.length();
            putEntry(key, header);
        } catch (IOException e) {
            // On any failure the partial file is removed and the map is not updated.
            close(out);
            if (!file.delete()) {
                FileUtils.log("Could not clean up file %s", file.getAbsolutePath());
            }
        }
    }

    public synchronized void remove(String key) {
        getFileForKey(key).delete();
        CacheHeader header = entries.remove(key);
        if (header != null) {
            totalSize -= header.size;
        }
    }

    /**
     * The name joins the decimal hashCode of each half of the key: "abcd" gives "ab" → 3105 and
     * "cd" → 3169, so the file is "31053169".
     */
    private File getFileForKey(String key) {
        int half = key.length() / 2;
        String name = String.valueOf(key.substring(0, half).hashCode()) + String.valueOf(key.substring(half).hashCode());
        return new File(rootDirectory, name);
    }

    private void pruneIfNeeded(int neededSpace) {
        // With the 5 MB default (5,242,880 bytes), nothing is removed while the total plus the new
        // body stays below that. Once pruning starts, it continues until the sum is below
        // 4,718,592 bytes.
        if (totalSize + neededSpace < maxCacheSizeInBytes) {
            return;
        }
        Iterator<Map.Entry<String, CacheHeader>> iterator = entries.entrySet().iterator();
        while (iterator.hasNext()) {
            CacheHeader header = iterator.next().getValue();
            // Deletes the file, then lowers totalSize by the whole recorded file size.
            getFileForKey(header.key).delete();
            totalSize -= header.size;
            // Removal goes through the iterator, because removing from the map during iteration
            // would throw ConcurrentModificationException.
            iterator.remove();
            if (totalSize + neededSpace < maxCacheSizeInBytes * HYSTERESIS_FACTOR) {
                break;
            }
        }
    }

    private void putEntry(String key, CacheHeader header) {
        CacheHeader old = entries.put(key, header);
        // Replacing a key adjusts the total by the size difference, so an overwritten file is not
        // counted twice.
        totalSize += header.size - (old != null ? old.size : 0);
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    private static byte[] streamToBytes(InputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        int pos = 0;
        int count;
        // Loops because read may return fewer bytes than asked for; it stops at length or at end
        // of stream.
        while (pos < length && (count = in.read(bytes, pos, length - pos)) != -1) {
            pos += count;
        }
        // A short stream is an error, which get treats as a corrupt file.
        if (pos != length) {
            throw new IOException("Expected " + length + " bytes, read " + pos + " bytes");
        }
        return bytes;
    }

    // Stream helpers for CacheHeader: little-endian ints and longs, length-prefixed UTF-8 strings.

    private static int read(InputStream is) throws IOException {
        // Turns end of stream into EOFException, so a truncated header fails instead of taking -1
        // as a byte.
        int b = is.read();
        if (b == -1) {
            throw new EOFException();
        }
        return b;
    }

    static void writeInt(OutputStream os, int n) throws IOException {
        // Least significant byte first: 0x12345678 is written as 78 56 34 12.
        os.write(n & 0xff);
        os.write((n >> 8) & 0xff);
        os.write((n >> 16) & 0xff);
        os.write((n >> 24) & 0xff);
    }

    static int readInt(InputStream is) throws IOException {
        int n = 0;
        n |= read(is);
        n |= read(is) << 8;
        n |= read(is) << 16;
        // The last byte shifted by 24 reaches the sign bit, so a negative int comes back exactly
        // as written.
        n |= read(is) << 24;
        return n;
    }

    static void writeLong(OutputStream os, long n) throws IOException {
        for (int shift = 0; shift < 64; shift += 8) {
            // Eight bytes, low byte first; the cast keeps the low eight bits of each shifted
            // value.
            os.write((byte) (n >>> shift));
        }
    }

    static long readLong(InputStream is) throws IOException {
        long n = 0;
        for (int shift = 0; shift < 64; shift += 8) {
            n |= ((long) read(is) & 0xFFL) << shift;
        }
        return n;
    }

    static void writeString(OutputStream os, String s) throws IOException {
        byte[] b = s.getBytes("UTF-8");
        // The length prefix is the UTF-8 byte count as a long, not the char count: "é" is one char
        // but writes 2 bytes.
        writeLong(os, b.length);
        os.write(b, 0, b.length);
    }

    static String readString(InputStream is) throws IOException {
        // The long prefix is narrowed to int before the buffer is allocated.
        int n = (int) readLong(is);
        return new String(streamToBytes(is, n), "UTF-8");
    }

    static Map<String, String> readStringMap(InputStream is) throws IOException {
        int size = readInt(is);
        Map<String, String> result = size == 0 ? new HashMap<String, String>() : new HashMap<String, String>(size);
        for (int i = 0; i < size; i++) {
            // Keys and values are interned, so equal header strings across entries share one
            // String instance.
            String key = readString(is).intern();
            String value = readString(is).intern();
            result.put(key, value);
        }
        return result;
    }
}
