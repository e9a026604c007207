/*
 * Builds a CacheEntry from a reply's headers. Dates are parsed to epoch milliseconds.
 * Cache-Control directives decide whether the reply is cached and for how long. Without
 * Cache-Control, the lifetime is the server's Expires minus Date, counted from the local clock.
 */
package cn.ralvitor.eloader.toolbox;

import cn.ralvitor.eloader.CacheEntry;
import cn.ralvitor.eloader.NetworkResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** Reads the HTTP caching headers of a reply into a cache entry. */
public final class HeaderParser {
    /**
     * The entry for a reply, or null where the server forbids caching (no-cache / no-store).
     * Lifetime comes from Cache-Control max-age, else from Expires - Date.
     */
    public static CacheEntry parseCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        long serverDate = parseDateAsEpoch(headers.get("Date"));
        long lastModified = parseDateAsEpoch(headers.get("Last-Modified"));
        long serverExpires = parseDateAsEpoch(headers.get("Expires"));
        long maxAge = 0;
        boolean hasCacheControl = false;

        String cacheControl = headers.get("Cache-Control");
        if (cacheControl != null) {
            hasCacheControl = true;
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                // Either directive anywhere in the list refuses caching, even after a max-age
                // token.
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    try {
                        // max-age is in seconds; a value that is not a number leaves maxAge
                        // unchanged.
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (NumberFormatException e) {
                        // treated as 0
                    }
                } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                    // Tokens apply in order, so a max-age later in the list sets the lifetime
                    // again after this zeroes it.
                    maxAge = 0;
                }
            }
        }

        long softExpire = 0;
        // Any Cache-Control header decides, even one without max-age, and that gives an entry
        // expiring now.
        if (hasCacheControl) {
            softExpire = now + maxAge * 1000;
        } else if (serverDate > 0 && serverExpires >= serverDate) {
            // The server's own Expires minus Date is added to the local time: Date 10:00:00 and
            // Expires 10:05:00 give now plus 300,000 ms.
            softExpire = now + (serverExpires - serverDate);
        }

        CacheEntry entry = new CacheEntry();
        entry.data = response.data;
        entry.etag = headers.get("ETag");
        entry.softTtl = softExpire;
        entry.ttl = softExpire;
        entry.serverDate = serverDate;
        entry.lastModified = lastModified;
        entry.responseHeaders = headers;
        return entry;
    }

    /** An RFC 1123 date in milliseconds, or 0 where absent or unreadable. */
    public static long parseDateAsEpoch(String date) {
        if (date == null) {
            return 0;
        }
        // A new SimpleDateFormat is made for each call, since instances are not thread-safe;
        // parsing uses GMT and English day and month names.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
