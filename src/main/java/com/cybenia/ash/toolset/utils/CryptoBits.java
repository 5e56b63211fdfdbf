/*
 * Loads Java KeyStores from input streams and pairs each with the password chars that go with it.
 * loadKeystore reads a store of a named type using a password, while loadCertificate parses one
 * certificate and places it in a new, empty store of the platform default type. Both close the
 * stream in their finally block whether loading succeeds or fails. On failure they log the
 * exception and return null instead of throwing, so callers must check for null.
 */
package com.cybenia.ash.toolset.utils;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import lombok.Getter;
import lombok.NonNull;

/**
 * @exclude
 */
@SuppressWarnings("unused")
public final class CryptoBits {
    public static Keystore loadKeystore(
            @NonNull InputStream stream,
            @NonNull String storeType,
            @NonNull String password) {
        try {
            KeyStore keystore = KeyStore.getInstance(storeType);
            char[] passwordChars = password.toCharArray();
            keystore.load(stream, passwordChars);

            // The same char array that unlocked the store is handed back with it in the holder.
            return new Keystore(keystore, passwordChars);
        } catch (Exception ex) {
            // Every exception type lands here, including runtime ones; after logging, control
            // falls through to return null.
            Log.e("CryptoBits", "loadKeystore:", ex);
        } finally {
            IOBits.close(stream);
        }

        return null;
    }

    private static Keystore loadCertificate(@NonNull InputStream stream, @NonNull String certificateType) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance(certificateType);
            Certificate certificate = certificateFactory.generateCertificate(stream);

            KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null initialises an empty store, which a KeyStore needs before entries
            // can be set.
            keystore.load(null);
            // The certificate becomes a trusted certificate entry under the alias "cert".
            keystore.setCertificateEntry("cert", certificate);

            // The store was created without a password, so an empty char array goes with it.
            return new Keystore(keystore, new char[]{});
        } catch (CertificateException | KeyStoreException | NoSuchAlgorithmException | IOException ex) {
            Log.e("CryptoBits", "loadCertificate:", ex);
        } finally {
            IOBits.close(stream);
        }

        return null;
    }

    /**
     * Holder pairing a KeyStore with its password chars; Lombok generates the getters and null
     * checks.
     */
    public static final class Keystore {
        @Getter
        @NonNull
        private final KeyStore keystore;

        @Getter
        @NonNull
        private final char[] password;

        public Keystore(@NonNull KeyStore keystore, @NonNull char[] password) {
            this.keystore = keystore;
            this.password = password;
        }
    }
}
