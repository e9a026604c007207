/*
 * An Apache SSLSocketFactory whose sockets come from its own TLS SSLContext, so certificate trust
 * is decided by CertTrustManager rather than by the truststore given to the superclass.
 * HttpExecutor registers it for https.
 */
package cn.ralvitor.ecalendar.manager;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 使用平台默认的TLS实现创建Socket的 SSLSocketFactory
 *
 */
public final class TlsSocketFactory extends SSLSocketFactory {
    SSLContext sslContext = SSLContext.getInstance("TLS");
    final HttpExecutor owner;

    public TlsSocketFactory(HttpExecutor owner,KeyStore truststore)
            throws KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException {
        super(truststore);
        this.owner = owner;

        TrustManager tm = new CertTrustManager(this,owner);
        // Null key managers mean no client certificate is offered; a null SecureRandom selects the
        // platform default source.
        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port,
                                     boolean autoClose) throws IOException {
        // Wraps an already connected socket, such as a proxy tunnel, in TLS for the given host and
        // port.
        return sslContext.getSocketFactory().createSocket(socket, host, port,
                autoClose);
    }

    @Override
    public final Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
