/*
 * Builds a TLS SSLSocketFactory for Glide's OkHttp client from optional trusted X.509 certificates
 * and an optional BKS client keystore. getSslSocketFactory prepares both manager arrays and hands
 * them to SSLContext.init with a fresh SecureRandom. It turns any security or IO failure into an
 * IllegalStateException. A null result for either part makes SSLContext use its defaults for that
 * part.
 */
package com.solvefen.sealsignbao.http.gildeok;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * 给 Glide 的 OkHttp 用的 SSLSocketFactory：信任给定的 X.509 证书（可选 bks 客户端证书）
 */
public class GlideHttpsUtils {

    public static SSLSocketFactory getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(prepareKeyManager(bksFile, password), prepareTrustManager(certificates), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // 没有证书时返回 null，SSLContext 使用系统默认信任
    private static TrustManager[] prepareTrustManager(InputStream... certificates) throws GeneralSecurityException, IOException {
        if (certificates == null || certificates.length == 0) {
            return null;
        }
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null) creates an empty keystore, which must happen before setCertificateEntry can
        // be called.
        keyStore.load(null);
        int index = 0;
        for (InputStream certificate : certificates) {
            // Null streams are skipped without using an alias, so aliases stay consecutive:
            // streams {a, null, b} store entries 0 and 1. If every stream is null, the keystore
            // stays empty and the trust managers accept no server certificate.
            if (certificate == null) {
                continue;
            }
            keyStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(certificate));
            // Each stream is closed right after parsing, so callers must not reuse it.
            certificate.close();
        }
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        return trustManagerFactory.getTrustManagers();
    }

    private static KeyManager[] prepareKeyManager(InputStream bksFile, String password) throws GeneralSecurityException, IOException {
        // Unless both a keystore stream and a password are given, no client certificate is
        // offered, because null makes SSLContext use its default key managers.
        if (bksFile == null || password == null) {
            return null;
        }
        KeyStore clientKeyStore = KeyStore.getInstance("BKS");
        // The same password both unlocks the keystore and recovers the private keys inside it.
        clientKeyStore.load(bksFile, password.toCharArray());
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(clientKeyStore, password.toCharArray());
        return keyManagerFactory.getKeyManagers();
    }
}
