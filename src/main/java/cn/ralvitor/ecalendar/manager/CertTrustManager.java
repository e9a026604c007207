/*
 * Checks TLS peer certificates for the sockets that TlsSocketFactory builds. In both directions
 * the first certificate in the chain must be within its validity dates, and a server chain must
 * also pass the platform's default X509 trust manager. Any failure, including an empty chain,
 * comes back as the same generic CertificateException.
 */
package cn.ralvitor.ecalendar.manager;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 证书管理器
 * <p/>
 * 校验证书有效期，服务端证书链另交由系统默认的信任管理器校验
 */
final class CertTrustManager implements X509TrustManager {
    final TlsSocketFactory factory;
    final HttpExecutor owner;
    private final X509TrustManager systemTrustManager;

    CertTrustManager(TlsSocketFactory factory, HttpExecutor owner)
            throws NoSuchAlgorithmException, KeyStoreException {
        this.factory = factory;
        this.owner = owner;

        // Initialising with a null KeyStore makes the factory use the platform's default trusted
        // CA store; the first X509 manager it offers is kept.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        X509TrustManager found = null;
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                found = (X509TrustManager) tm;
                break;
            }
        }
        systemTrustManager = found;
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            chain[0].checkValidity();
        } catch (Exception e) {
            throw new CertificateException("Certificate not valid or trusted.");
        }
    }


    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        try {
            chain[0].checkValidity();
            // If no X509 manager was found, this call throws NullPointerException, and the catch
            // below turns that into a rejection.
            systemTrustManager.checkServerTrusted(chain, authType);
        } catch (Exception e) {
            throw new CertificateException("Certificate not valid or trusted.");
        }
    }

}
