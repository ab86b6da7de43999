/*
 * Builds a TLS socket factory whose trust comes from the certificate asset named by Config.CRT. If
 * the asset cannot be read or parsed, the trust managers are null, and SSLContext.init then falls
 * back to the platform's default trust.
 */
package com.solvefen.sealsignbao.utils;

import android.content.Context;

import com.solvefen.sealsignbao.http.Config;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * 单向 TLS：信任 assets 中的 Config.CRT 证书；证书读不到时用系统默认信任
 */
public class SSLConnection_danxiang {

    public static SSLSocketFactory getSSLSocketFactory(Context context) throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Passing null key managers means no client certificate is presented, which makes the TLS
        // one-way.
        sslContext.init(null, getTrustManagers(context), new SecureRandom());
        return sslContext.getSocketFactory();
    }

    private static TrustManager[] getTrustManagers(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(Config.CRT);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty keystore, so the single "ca" entry is the only
            // certificate the resulting trust managers accept.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", CertificateFactory.getInstance("X.509").generateCertificate(in));
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            return factory.getTrustManagers();
        } catch (IOException e) {
            // Both failure branches return null, which makes the SSLContext use the default trust
            // managers.
            return null;
        } catch (GeneralSecurityException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
