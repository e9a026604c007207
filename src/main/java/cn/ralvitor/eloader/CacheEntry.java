package cn.ralvitor.eloader;

import java.util.Collections;
import java.util.Map;

/** One cached reply: its body, validators and lifetimes (ttl: expiry, softTtl: refresh). */
public class CacheEntry {
    public byte[] data;
    public String etag;
    public long serverDate;
    public long lastModified;
    public long ttl;
    public long softTtl;
    public Map<String, String> responseHeaders = Collections.emptyMap();

    public boolean isExpired() {
        return ttl < System.currentTimeMillis();
    }

    public boolean refreshNeeded() {
        return softTtl < System.currentTimeMillis();
    }
}
