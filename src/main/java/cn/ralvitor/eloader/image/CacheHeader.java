package cn.ralvitor.eloader.image;

import cn.ralvitor.eloader.CacheEntry;
import cn.ralvitor.eloader.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Handles holding onto the cache headers for an entry.
 */
final class CacheHeader {
	/** The size of the data identified by this CacheHeader. (This is not
	 * serialized to disk.) */
	public long size;

	/** The key that identifies the cache entry. */
	public String key;

	/** ETag for cache coherence. */
	public String etag;

	/** Date of this response as reported by the server. */
	public long serverDate;

	/** The last modified date for the requested object. */
	public long lastModified;

	/** TTL for this record. */
	public long ttl;

	/** All headers. */
	public Map<String, String> responseHeaders;

	/**
	 * Used only by readFromStream, which fills the fields itself.
	 */
	private CacheHeader() {}

	/**
	 * Instantiates a new CacheHeader object
	 * 
	 * @param key
	 *            The key that identifies the cache entry
	 * @param entry
	 *            The cache entry.
	 */
	public CacheHeader(String key, CacheEntry entry) {
		this.key = key;
		// Not written to the stream, so a header read back has size 0.
		this.size = entry.data.length;
		this.etag = entry.etag;
		this.serverDate = entry.serverDate;
		this.lastModified = entry.lastModified;
		this.ttl = entry.ttl;
		this.responseHeaders = entry.responseHeaders;
	}

	/**
	 * Reads the header off of an InputStream and returns a CacheHeader object.
	 * 
	 * @param is
	 *            The InputStream to read from.
	 * @throws java.io.IOException
	 */
	public static CacheHeader readFromStream(InputStream is) throws IOException {
		CacheHeader entry = new CacheHeader();
		// Fields are read in the same order writeToStream writes them. A different leading marker
		// means the data is not a header, and an IOException is thrown.
		int magic = DiskBasedCache.readInt(is);

		if (magic != 538051844) {
			throw new IOException();
		}

		entry.key = DiskBasedCache.readString(is);
		entry.etag = DiskBasedCache.readString(is);

		// An empty string stands for a null etag, matching how writeToStream stores it.
		if (entry.etag.equals("")) {
			entry.etag = null;
		}

		entry.serverDate = DiskBasedCache.readLong(is);
		entry.lastModified = DiskBasedCache.readLong(is);
		entry.ttl = DiskBasedCache.readLong(is);
		entry.responseHeaders = DiskBasedCache.readStringMap(is);

		return entry;
	}

	/**
	 * Writes the contents of this CacheHeader to the specified OutputStream.
	 * 
	 * @param os
	 *            The OutputStream to write to.
	 */
	public final boolean writeToStream(OutputStream os) {
		// Layout: marker, key, etag, serverDate, lastModified, ttl, then a header count followed
		// by key/value pairs. Null headers are written as a count of 0. Returns false instead of
		// throwing on I/O failure.
		try {
			DiskBasedCache.writeInt(os, 538051844);
			DiskBasedCache.writeString(os, key);
			DiskBasedCache.writeString(os, etag == null ? "" : etag);
			DiskBasedCache.writeLong(os, serverDate);
			DiskBasedCache.writeLong(os, lastModified);
			DiskBasedCache.writeLong(os, ttl);

			Map<String, String> responseHeaders = this.responseHeaders;

			if (responseHeaders != null) {
				DiskBasedCache.writeInt(os, responseHeaders.size());

				for (Map.Entry<String, String> header : responseHeaders
						.entrySet()) {
					DiskBasedCache.writeString(os, header.getKey());
					DiskBasedCache.writeString(os, header.getValue());
				}
			} else {
				DiskBasedCache.writeInt(os, 0);
			}

			os.flush();

			return true;
		} catch (IOException e) {
			FileUtils.log("%s", e.toString());

			return false;
		}
	}

}
