package cn.ralvitor.eloader.toolbox;

import cn.ralvitor.eloader.NetworkResponse;
import cn.ralvitor.eloader.Request;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sends a request over HttpURLConnection (subclasses may open the connection another way) and
 * reads the whole reply; a local path or file:// URL is read from the disk. Where the system
 * property "ecalendar.server" is set (e.g. "http://127.0.0.1:8080"), it replaces the scheme and
 * host of the app's server URLs (hosts under ".example").
 */
public class HttpUrlStack {
    public static final String SERVER_PROPERTY = "ecalendar.server";

    public NetworkResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException {
        String path = request.getUrl();
        // A local path is read in full with status 200, empty headers and notModified false; a
        // missing file throws FileNotFoundException.
        if (path.startsWith("/") || path.startsWith("file://")) {
            File file = new File(path.startsWith("file://") ? Uri.parse(path).getPath() : path);
            return new NetworkResponse(200, readFully(new FileInputStream(file)), new TreeMap<String, String>(), false);
        }
        URL url = new URL(rewriteServerUrl(request.getUrl()));
        HttpURLConnection connection = openConnection(url);
        try {
            connection.setConnectTimeout(request.getTimeoutMs());
            connection.setReadTimeout(request.getTimeoutMs());
            // Turns off HttpURLConnection's own response cache for this connection.
            connection.setUseCaches(false);
            connection.setDoInput(true);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.addRequestProperty(header.getKey(), header.getValue());
            }
            // additionalHeaders are added after the request's own; addRequestProperty keeps both
            // values where a name repeats.
            for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
                connection.addRequestProperty(header.getKey(), header.getValue());
            }
            switch (request.getMethod()) {
                case Request.Method.POST:
                    connection.setRequestMethod("POST");
                    writeBody(connection, request);
                    break;
                case Request.Method.PUT:
                    connection.setRequestMethod("PUT");
                    writeBody(connection, request);
                    break;
                case Request.Method.DELETE:
                    connection.setRequestMethod("DELETE");
                    break;
                // Any other method value, GET included, is sent as GET.
                default:
                    connection.setRequestMethod("GET");
                    break;
            }
            int status = connection.getResponseCode();
            // getResponseCode returns -1 when the reply is not valid HTTP.
            if (status == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            // Case-insensitive, so lookups such as "Cache-Control" in HeaderParser match whatever
            // casing the server used.
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The status line arrives under a null key and is skipped; of repeated headers,
                // only the first value is kept.
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            // Status 400 and above reads the error stream, which may be null when there is no
            // body; that gives an empty array.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            // A 304 reply is flagged as not modified.
            return new NetworkResponse(status, in == null ? new byte[0] : readFully(in), headers, status == HttpURLConnection.HTTP_NOT_MODIFIED);
        } finally {
            connection.disconnect();
        }
    }

    /** Opens the connection for a URL. */
    protected HttpURLConnection openConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    /** The URL with the app server's scheme and host replaced by the configured server, if any. */
    public static String rewriteServerUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return url;
        }
        hostStart += 3;
        int hostEnd = hostStart;
        while (hostEnd < url.length() && "/?#".indexOf(url.charAt(hostEnd)) < 0) {
            hostEnd++;
        }
        String host = url.substring(hostStart, hostEnd);
        int port = host.indexOf(':');
        if (port >= 0) {
            host = host.substring(0, port);
        }
        // Only hosts ending in ".example" are rewritten; a host that is exactly "example" is not.
        if (!host.endsWith(".example")) {
            return url;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(hostEnd);
    }

    private static void writeBody(HttpURLConnection connection, Request<?> request) throws IOException {
        byte[] body = request.getBody();
        // A null body sends neither a body nor a Content-Type.
        if (body != null) {
            // setDoOutput must come before getOutputStream, which otherwise throws a
            // ProtocolException.
            connection.setDoOutput(true);
            connection.addRequestProperty("Content-Type", request.getBodyContentType());
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
        }
    }

    /**
     * Reads in 4 KB chunks until end of stream, and closes the stream even when a read fails.
     */
    private static byte[] readFully(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }
}
