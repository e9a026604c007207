/*
 * Performs blocking form POST and GET requests with Apache HttpClient for NetworkUtils when its
 * OkHttp client could not be created. Each call builds a fresh client through createClient, reads
 * the whole response body as text and shuts the client's connection manager down in finally, so
 * connections are never reused between calls. Both request methods return the body only for status
 * 200 and gunzip it when the server says gzip. They return an empty string on any other status or
 * on an error. The user agent is read from the owning NetworkUtils and, if empty, stored back into
 * it.
 */
package cn.ralvitor.ecalendar.manager;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.ApplicationManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * Apache HttpClient请求执行体
 * <p>
 * 作为okhttp执行体的兜底方案
 *
 */
final class HttpExecutor {
    final NetworkUtils owner;

    HttpExecutor(NetworkUtils owner) {
        this.owner = owner;
    }

    /**
     * 发送一个表单类的Post请求
     */
    @SuppressWarnings("deprecation")
	public final String postForm(String serverUrl, Hashtable<String, String> form) {
        InputStream inReader = null;
        BufferedReader reader = null;
        // Lines are appended without their line breaks, so a body "a\nb" comes back as "ab".
        StringBuffer ret = new StringBuffer();
        HttpClient httpClient = createClient();
        HttpPost post = new HttpPost(serverUrl);

        HttpResponse resp = null;
        List<org.apache.http.NameValuePair> params = new ArrayList<org.apache.http.NameValuePair>();
        // Hashtable enumeration does not follow insertion order, so the field order in the body is
        // unspecified; a null form sends an empty body.
        if (form != null) {
            Enumeration<String> keys = form.keys();
            while (keys.hasMoreElements()) {
                String key = keys.nextElement();
                String value = form.get(key);
                org.apache.http.NameValuePair basicNameValuePair = new BasicNameValuePair(
                        key, value);
                params.add(basicNameValuePair);
            }
        }
        try {
            // UrlEncodedFormEntity percent-encodes names and values as UTF-8, e.g. key "q" with
            // value "a b" becomes "q=a+b".
            post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            resp = httpClient.execute(post);
            String contentEncoding = null;
            // If several Content-Encoding headers exist, the last non-empty one wins; the
            // comparison below is case-sensitive, so only exactly "gzip" triggers decompression.
            Header[] hs = resp.getHeaders("Content-Encoding");
            if (hs != null) {
                for (Header h : hs) {
                    if (h.getValue() != null && !h.getValue().equals("")) {
                        contentEncoding = h.getValue();
                    }
                }
            }
            // Any status other than 200 leaves ret empty and the body unread.
            if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                inReader = resp.getEntity().getContent();
                // If the gzip header cannot be read, the IOException is passed on to the outer
                // catch, so the result is "".
                try {
                    if (contentEncoding != null
                            && contentEncoding.equals("gzip")) {
                        GZIPInputStream gzipin = new GZIPInputStream(inReader);
                        inReader = gzipin;
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
                if (inReader != null) {
                    // InputStreamReader decodes with the platform default charset, not a charset
                    // declared by the response.
                    reader = new BufferedReader(new InputStreamReader(inReader));

                    String line;
                    while ((line = reader.readLine()) != null) {
                        ret.append(line);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Closing the reader also closes the stream beneath it; closing inReader separately
            // covers the case where no reader was built. Close errors are ignored so that shutdown
            // always runs.
            try {
                if (reader != null)
                    reader.close();
                if (inReader != null)
                    inReader.close();
            } catch (Exception e) {
            }
            // The client exists only for this call, so shutting its manager releases its sockets;
            // without this, every request would leave a connection pool behind.
            httpClient.getConnectionManager().shutdown();
        }
        return ret.toString();
    }

    /**
     * 发送一个GET请求
     */
    @SuppressWarnings("deprecation")
	final String get(String serverUrl) {

        InputStream inReader = null;
        BufferedReader reader = null;
        StringBuffer ret = new StringBuffer();
        HttpClient httpClient = createClient();

        HttpResponse resp = null;
        try {
            // A null or malformed URL makes the HttpGet constructor throw inside the try, so the
            // call returns "".
            HttpGet get = new HttpGet(serverUrl);
            resp = httpClient.execute(get);
            String contentEncoding = null;
            Header[] hs = resp.getHeaders("Content-Encoding");
            if (hs != null) {
                for (Header h : hs) {
                    if (h.getValue() != null && !h.getValue().equals("")) {
                        contentEncoding = h.getValue();
                    }
                }
            }
            if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                inReader = resp.getEntity().getContent();
                // As in postForm, a bad gzip header here reaches the outer catch, so the result
                // is "".
                if (contentEncoding != null
                        && contentEncoding.equals("gzip")) {
                    GZIPInputStream gzipin = new GZIPInputStream(inReader);
                    inReader = gzipin;
                }
                if (inReader != null) {
                    reader = new BufferedReader(new InputStreamReader(inReader));

                    String line;
                    while ((line = reader.readLine()) != null) {
                        ret.append(line);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                if (reader != null)
                    reader.close();
                if (inReader != null)
                    inReader.close();

            } catch (Exception e) {
            }
            httpClient.getConnectionManager().shutdown();
        }
        return ret.toString();
    }

    /**
     * 创建一个HttpClient对象
     * <p/>
     * 创建的Client使用定制的SSL安全套接字
     */
    private synchronized HttpClient createClient() {
        DefaultHttpClient client;
        // Any failure while building the custom setup falls back to a plain DefaultHttpClient,
        // which has none of the timeouts, user agent or TLS factory configured below.
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore
                    .getDefaultType());
            // Loading with null creates an empty keystore, which only satisfies the
            // SSLSocketFactory constructor; TlsSocketFactory does its own trust checks.
            trustStore.load(null, null);

            SSLSocketFactory sf = new TlsSocketFactory(this,trustStore);
            // The browser-compatible verifier lets a wildcard name match any number of subdomain
            // levels.
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            HttpParams params = new BasicHttpParams();

            // The client waits at most 2 s for a pooled connection, 10 s to connect and 20 s
            // between packets while reading.
            ConnManagerParams.setTimeout(params, 2000);
            HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
            HttpConnectionParams.setSoTimeout(params, 20 * 1000);

            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            // Fills the shared user agent if it is still empty, so later NetworkUtils requests
            // reuse it.
            if (TextUtils.isEmpty(owner.userAgent)) {
                owner.userAgent = NetworkUtils.buildUserAgent(ApplicationManager.appContext);
            }
            HttpProtocolParams.setUserAgent(params, owner.userAgent);

            HttpClientParams.setRedirecting(params, true);
            HttpConnectionParams.setTcpNoDelay(params, true);
            SchemeRegistry registry = new SchemeRegistry();
            // Plain http defaults to port 80, and https to port 443 through the TLS factory.
            registry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(
                    params, registry);
            client = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            client = new DefaultHttpClient();
        }

        return client;
    }
}
