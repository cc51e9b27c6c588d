/*
 * Registers a security provider named "AndroidKeyStore" that supplies AES key generation and a key
 * store, both backed by one static map from alias to key. A KeyGenerator must be initialised with
 * a KeyGenParameterSpec; generating a key files it under the spec's alias, so a later KeyStore
 * lookup of that alias returns the same object. install must run before either service is
 * requested by that provider name. Load and store do nothing, so keys last only for the life of
 * the process.
 */
package start;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Stand-in for a device's key store (the "AndroidKeyStore" security provider, which Robolectric
 * does not have): keys live in memory for the run of the host. KeyGenerator "AES" makes a key
 * with the JDK under the alias of its KeyGenParameterSpec, and KeyStore "AndroidKeyStore" hands
 * it back; the ciphers that use the keys are the JDK's. The app's encrypted preferences
 * (androidx.security.crypto MasterKeys / EncryptedSharedPreferences) need both.
 */
public final class HostKeyStore extends Provider {
    /**
     * Shared by AesGenerator and Store; generating again under an existing alias replaces the
     * earlier key.
     */
    private static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

    private HostKeyStore() {
        super("AndroidKeyStore", "1.0", "in-memory stand-in for the device key store");
        // The JCA creates these classes by name through reflection, so they stay public static
        // with no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
    }

    /** Adds the provider once per process (before the Application's onCreate). */
    public static synchronized void install() {
        // Adds the provider only when none of that name is registered, so repeated calls add
        // nothing more.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new HostKeyStore());
        }
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        private String alias;
        /**
         * Used when the spec gives no positive key size.
         */
        private int size = 256;
        private SecureRandom random;

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            // The alias comes only from this spec, so any other parameter type is refused.
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("AndroidKeyStore keys need a KeyGenParameterSpec");
            }
            KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
            alias = spec.getKeystoreAlias();
            // A size of zero or less falls back to 256.
            size = spec.getKeySize() > 0 ? spec.getKeySize() : 256;
            this.random = random;
        }

        @Override
        protected void engineInit(SecureRandom random) {
            // These overloads cannot declare the checked parameter exception, so they throw an
            // unchecked one; the result is the same refusal when no spec is given.
            throw new IllegalStateException("AndroidKeyStore keys need a KeyGenParameterSpec");
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            throw new IllegalStateException("AndroidKeyStore keys need a KeyGenParameterSpec");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            if (alias == null) throw new IllegalStateException("not initialised");
            try {
                // Names the JDK's provider so that the key bytes come from the JDK's generator and
                // not from this class again.
                KeyGenerator generator = KeyGenerator.getInstance("AES", "SunJCE");
                // Without a caller's random source, the JDK generator picks its own.
                if (random != null) generator.init(size, random); else generator.init(size);
                SecretKey key = generator.generateKey();
                KEYS.put(alias, key);
                return key;
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Store extends KeyStoreSpi {
        /**
         * The password is ignored; an unknown alias gives null.
         */
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        /**
         * The date is the time of the call, not when the key was made.
         */
        @Override public Date engineGetCreationDate(String alias) { return KEYS.containsKey(alias) ? new Date() : null; }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Only secret keys fit the map; key pairs and raw encoded keys are refused.
            if (!(key instanceof SecretKey)) throw new UnsupportedOperationException("only secret keys are kept");
            KEYS.put(alias, (SecretKey) key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("only secret keys are kept");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException("only secret keys are kept");
        }

        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        /**
         * Empty so that the usual load(null) call before use succeeds without a stream.
         */
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }
}
