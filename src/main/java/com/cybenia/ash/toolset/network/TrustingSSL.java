/*
 * Offers factories for a hostname verifier, an SSL context and a socket factory, but each public
 * method fails as written. makeTrustingHostnameVerifier and makeTrustingSSLContext throw
 * RuntimeException. makeTrustingSSLSocketFactory throws through its call to makeTrustingSSLContext
 * before any socket factory is made. Callers get an unchecked exception, never a null.
 */
package com.cybenia.ash.toolset.network;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import lombok.NonNull;

@SuppressWarnings("UnusedReturnValue")
public final class TrustingSSL {
    public static HostnameVerifier makeTrustingHostnameVerifier() {
        throw new RuntimeException("Trusting SSL supposed to be used only in debug builds.");
    }

    @SuppressWarnings("unused")
    private static boolean verifyAnyHostname(String hostname, SSLSession session) {
        return true;
    }

    public static SSLSocketFactory makeTrustingSSLSocketFactory(@NonNull String protocol) {
        return makeTrustingSSLContext(protocol).getSocketFactory();
    }

    public static SSLContext makeTrustingSSLContext(@NonNull String protocol) {
        throw new RuntimeException("Trusting SSL supposed to be used only in debug builds.");
    }

    /**
     * Builds a single trust manager that rejects every client and server chain by throwing
     * CertificateException and reports no accepted issuers, so a context using it would fail every
     * handshake.
     */
    private static X509TrustManager[] makeTrustManagers() {
        return new X509TrustManager[]{
                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType)
                            throws CertificateException {
                        throw new CertificateException("Not supposed to be used in debug builds.");
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType)
                            throws CertificateException {
                        throw new CertificateException("Not supposed to be used in debug builds.");
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[]{};
                    }
                }
        };
    }
}
