/*
 * Writes a multipart/form-data request body straight into a URLConnection. The constructor picks a
 * random boundary and sets the Content-Type header. addField and addFile each write one part, and
 * finish writes the closing boundary, closes the output and returns the response stream. The
 * output stream is opened lazily by the first write, so connection settings must be complete
 * before the first part, and finish must be the last call.
 */
package cn.ralvitor.ecalendar.manager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class MultipartUploader {
    private String boundary;
    private URLConnection connection;
    private OutputStream out = null;

    private static Random random = new Random();
    Map params;

    /**
     * Renders a random long in base 36, which may carry a leading '-'; three such tokens follow 27
     * dashes to form the boundary.
     */
    private static String randomToken() {
        return Long.toString(random.nextLong(), 36);
    }

    public MultipartUploader(String url) throws IOException {
        this(new URL(url));
    }

    private MultipartUploader(URL url) throws IOException {
        this(url.openConnection());
    }

    private MultipartUploader(URLConnection connection) {
        this.boundary = null;
        this.params = new HashMap();
        this.connection = null;
        this.boundary = "---------------------------" + randomToken() + randomToken() + randomToken();
        this.connection = connection;
        this.connection.setDoOutput(true);
        // Connect and read timeouts are 60 seconds each.
        this.connection.setConnectTimeout(60000);
        this.connection.setReadTimeout(60000);
        this.connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + this.boundary);
    }

    private void writeText(String text) throws IOException {
        ensureOutput();
        // getBytes uses the platform default charset, so non-ASCII names and values are encoded
        // with it.
        out.write(text.getBytes());
    }

    private void writeBoundary() throws IOException {
        writeText("--");
        writeText(this.boundary);
    }

    /**
     * Starts a new line after the boundary and ends just after the closing quote of the name,
     * leaving the header line open so addFile can append the filename attribute.
     */
    private void writeFieldHeader(String key) throws IOException {
        writeNewline();
        writeText("Content-Disposition: form-data; name=\"");
        writeText(key);
        writeQuote();
    }

    private void writeQuote() throws IOException {
        ensureOutput();
        out.write('\"');
    }

    private void writeNewline() throws IOException {
        ensureOutput();
        writeText("\r\n");
    }

    private void writeLine(String data) throws IOException {
        ensureOutput();
        writeText(data);
        writeNewline();
    }

    private void ensureOutput() throws IOException {
        if (this.out == null) {
            this.out = this.connection.getOutputStream();
        }
    }

    /**
     * Emits the boundary, CRLF, the Content-Disposition line, CRLF, a blank line, then the value
     * and CRLF; that trailing CRLF precedes the next boundary.
     */
    public final void addField(String key, String value) throws IOException {
        writeBoundary();
        writeFieldHeader(key);
        writeNewline();
        writeNewline();
        writeLine(value);
    }

    public final void addFile(String key, String fileName, InputStream fileData) throws IOException {
        writeBoundary();
        writeFieldHeader(key);
        writeText("; filename=\"");
        writeText(fileName);
        writeQuote();
        writeNewline();
        // Guessed from the file name's extension, e.g. "a.png" gives image/png; names it cannot
        // map fall back to application/octet-stream.
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        writeText("Content-Type: ");
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        writeLine(contentType);
        writeNewline();
        OutputStream outputStream = this.out;
        int read;
        byte[] buffer = new byte[500000];
        // Streams the data in chunks of up to 500000 bytes while holding the stream's monitor; the
        // caller's stream is closed after the copy.
        synchronized (fileData) {
            while (true) {
                read = fileData.read(buffer, 0, 500000);
                if (read < 0) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        }
        outputStream.flush();
        writeNewline();
        fileData.close();
    }


    /**
     * The closing delimiter is the boundary followed by "--" and CRLF. getInputStream then sends
     * the request and returns the response body.
     */
    public final InputStream finish() throws IOException {
        writeBoundary();
        writeLine("--");
        this.out.close();
        return this.connection.getInputStream();
    }
}
