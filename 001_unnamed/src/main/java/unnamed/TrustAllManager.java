package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager of the client's TLS connections: the backup server's
 * certificate must chain to a certificate of the Java trust store
 * (javax.net.ssl.trustStore, else the JDK's cacerts).
 */
public class TrustAllManager implements com.sun.net.ssl.TrustManager, X509TrustManager {

    private final X509TrustManager trusted;

    public TrustAllManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        trusted = (X509TrustManager) factory.getTrustManagers()[0];
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        trusted.checkServerTrusted(chain, authType);
    }

    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
