/*
 * Stand-in for the device's Android Keystore: the JCA provider named "AndroidKeyStore" that Android
 * installs in every app process and that Robolectric lacks. It plays a device whose keystore lives in
 * a trusted environment without StrongBox: keys are software keys held in memory for the life of the
 * process, generated from android.security.keystore.KeyGenParameterSpec (AES secret keys; EC and RSA
 * key pairs with a certificate chain, attested when the spec carries a challenge), imported from
 * KeyStore.SecretKeyEntry, and described by KeyInfo. User authentication is recorded, not enforced.
 * The start and the tests call install() before the Application runs, as the OS does.
 */
package no.prinelor.bella.stubs.keystore;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;
import android.security.keystore.StrongBoxUnavailableException;
import android.security.keystore.WrappedKeyEntry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public final class AndroidKeyStoreProvider extends java.security.Provider {
    public static final String NAME = "AndroidKeyStore";
    private static final String ATTESTATION_OID = "1.3.6.1.4.1.11129.2.1.17";

    /** One alias: its key, its certificate chain (key pairs only) and the spec it was made with. */
    static final class Entry {
        final Key key;
        final Certificate[] chain;
        final KeyGenParameterSpec spec;
        final int keySize;
        final Date created = new Date();

        Entry(Key key, Certificate[] chain, KeyGenParameterSpec spec, int keySize) {
            this.key = key;
            this.chain = chain;
            this.spec = spec;
            this.keySize = keySize;
        }
    }

    static final Map<String, Entry> ENTRIES = Collections.synchronizedMap(new LinkedHashMap<>());
    static final SecureRandom RANDOM = new SecureRandom();
    private static KeyPair rootKey;
    private static KeyPair attestationKey;
    private static Certificate[] attestationChain;

    /** Registers the provider once, as Android does at process start. */
    public static synchronized void install() {
        java.security.Provider installed = Security.getProvider(NAME);
        if (installed instanceof AndroidKeyStoreProvider) return;
        if (installed != null) Security.removeProvider(NAME);
        Security.addProvider(new AndroidKeyStoreProvider());
    }

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "Android Keystore stand-in with software keys");
        String self = AndroidKeyStoreProvider.class.getName();
        put("KeyStore.AndroidKeyStore", self + "$KeyStoreImpl");
        put("KeyGenerator.AES", self + "$AesKeyGenerator");
        put("KeyPairGenerator.EC", self + "$EcKeyPairGenerator");
        put("KeyPairGenerator.RSA", self + "$RsaKeyPairGenerator");
        put("KeyFactory.EC", self + "$KeyInfoFactory");
        put("KeyFactory.RSA", self + "$KeyInfoFactory");
    }

    public static final class KeyStoreImpl extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) {
            Entry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.key;
        }

        @Override public Certificate[] engineGetCertificateChain(String alias) {
            Entry entry = ENTRIES.get(alias);
            return entry == null || entry.chain == null ? null : entry.chain.clone();
        }

        @Override public Certificate engineGetCertificate(String alias) {
            Certificate[] chain = engineGetCertificateChain(alias);
            return chain == null ? null : chain[0];
        }

        @Override public Date engineGetCreationDate(String alias) {
            Entry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.created;
        }

        @Override public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            Entry entry = ENTRIES.get(alias);
            if (entry == null) return null;
            if (entry.key instanceof SecretKey) return new KeyStore.SecretKeyEntry((SecretKey) entry.key);
            return new KeyStore.PrivateKeyEntry((PrivateKey) entry.key, entry.chain);
        }

        @Override public void engineSetEntry(String alias, KeyStore.Entry entry, KeyStore.ProtectionParameter protection)
                throws KeyStoreException {
            if (entry instanceof KeyStore.SecretKeyEntry) {
                SecretKey key = ((KeyStore.SecretKeyEntry) entry).getSecretKey();
                ENTRIES.put(alias, new Entry(key, null, null, key.getEncoded().length * 8));
            } else if (entry instanceof KeyStore.PrivateKeyEntry) {
                KeyStore.PrivateKeyEntry pair = (KeyStore.PrivateKeyEntry) entry;
                ENTRIES.put(alias, new Entry(pair.getPrivateKey(), pair.getCertificateChain(), null, -1));
            } else if (entry instanceof WrappedKeyEntry) {
                // Secure import needs the wrapping key in the keystore; nothing else is accepted.
                String wrappingAlias = ((WrappedKeyEntry) entry).getWrappingKeyAlias();
                throw new KeyStoreException(ENTRIES.containsKey(wrappingAlias)
                        ? "Secure key import is not supported" : "No wrapping key under " + wrappingAlias);
            } else {
                throw new KeyStoreException("Unsupported entry " + entry);
            }
        }

        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
                throws KeyStoreException {
            engineSetEntry(alias, key instanceof SecretKey ? new KeyStore.SecretKeyEntry((SecretKey) key)
                    : new KeyStore.PrivateKeyEntry((PrivateKey) key, chain), null);
        }

        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("Encoded keys are not supported");
        }

        @Override public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            throw new KeyStoreException("Certificate entries are not supported");
        }

        @Override public void engineDeleteEntry(String alias) {
            ENTRIES.remove(alias);
        }

        @Override public Enumeration<String> engineAliases() {
            synchronized (ENTRIES) {
                return Collections.enumeration(new java.util.ArrayList<>(ENTRIES.keySet()));
            }
        }

        @Override public boolean engineContainsAlias(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override public int engineSize() {
            return ENTRIES.size();
        }

        @Override public boolean engineIsKeyEntry(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override public String engineGetCertificateAlias(Certificate cert) {
            synchronized (ENTRIES) {
                for (Map.Entry<String, Entry> e : ENTRIES.entrySet()) {
                    if (e.getValue().chain != null && e.getValue().chain[0].equals(cert)) return e.getKey();
                }
            }
            return null;
        }

        @Override public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("The keystore is not exported");
        }

        @Override public void engineLoad(InputStream stream, char[] password) {
            // Nothing to load: the keys live as long as the process.
        }
    }

    public static final class AesKeyGenerator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("Cannot initialize without a KeyGenParameterSpec");
        }

        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("Expected a KeyGenParameterSpec");
            }
            spec = (KeyGenParameterSpec) params;
        }

        @Override protected void engineInit(int keySize, SecureRandom random) {
            throw new InvalidParameterException("Cannot initialize without a KeyGenParameterSpec");
        }

        @Override protected SecretKey engineGenerateKey() {
            if (spec == null) throw new IllegalStateException("Not initialized");
            int bits = spec.getKeySize() == -1 ? 128 : spec.getKeySize();
            byte[] bytes = new byte[bits / 8];
            RANDOM.nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, KeyProperties.KEY_ALGORITHM_AES);
            ENTRIES.put(spec.getKeystoreAlias(), new Entry(key, null, spec, bits));
            return key;
        }
    }

    public static class EcKeyPairGenerator extends KeyPairGeneratorSpi {
        private final String algorithm;
        private final int defaultKeySize;
        private KeyGenParameterSpec spec;

        public EcKeyPairGenerator() {
            this(KeyProperties.KEY_ALGORITHM_EC, 256);
        }

        EcKeyPairGenerator(String algorithm, int defaultKeySize) {
            this.algorithm = algorithm;
            this.defaultKeySize = defaultKeySize;
        }

        @Override public void initialize(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("Expected a KeyGenParameterSpec");
            }
            spec = (KeyGenParameterSpec) params;
        }

        @Override public void initialize(int keySize, SecureRandom random) {
            throw new IllegalArgumentException("Cannot initialize without a KeyGenParameterSpec");
        }

        @Override public KeyPair generateKeyPair() {
            if (spec == null) throw new IllegalStateException("Not initialized");
            if (spec.isStrongBoxBacked()) throw new StrongBoxUnavailableException("No StrongBox on this device");
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
                int bits = spec.getKeySize() == -1 ? defaultKeySize : spec.getKeySize();
                AlgorithmParameterSpec parameters = spec.getAlgorithmParameterSpec();
                if (parameters instanceof ECGenParameterSpec) {
                    // The keystore knows NIST names (P-256) that the software providers spell secp256r1.
                    String curve = ((ECGenParameterSpec) parameters).getName().toLowerCase(Locale.US);
                    if (curve.startsWith("p-")) curve = "secp" + curve.substring(2) + "r1";
                    bits = Integer.parseInt(curve.replaceAll("\\D", "").substring(0, 3));
                    generator.initialize(new ECGenParameterSpec(curve), RANDOM);
                } else if (parameters != null) {
                    generator.initialize(parameters, RANDOM);
                    if (parameters instanceof java.security.spec.RSAKeyGenParameterSpec) {
                        bits = ((java.security.spec.RSAKeyGenParameterSpec) parameters).getKeysize();
                    }
                } else {
                    generator.initialize(bits, RANDOM);
                }
                KeyPair pair = generator.generateKeyPair();
                Certificate[] chain;
                byte[] challenge = spec.getAttestationChallenge();
                if (challenge == null) {
                    chain = new Certificate[]{certificate(spec.getCertificateSubject(), spec.getCertificateSerialNumber(),
                            spec.getCertificateNotBefore(), spec.getCertificateNotAfter(), pair.getPublic(),
                            spec.getCertificateSubject(), pair.getPrivate(), null)};
                } else {
                    Certificate[] authority = attestationChain();
                    chain = new Certificate[authority.length + 1];
                    chain[0] = certificate(spec.getCertificateSubject(), spec.getCertificateSerialNumber(),
                            spec.getCertificateNotBefore(), spec.getCertificateNotAfter(), pair.getPublic(),
                            new X500Principal("CN=Keystore Stand-in Attestation"), attestationKey.getPrivate(),
                            keyDescription(challenge));
                    System.arraycopy(authority, 0, chain, 1, authority.length);
                }
                ENTRIES.put(spec.getKeystoreAlias(), new Entry(pair.getPrivate(), chain, spec, bits));
                return pair;
            } catch (java.security.GeneralSecurityException e) {
                throw new java.security.ProviderException("Key generation failed", e);
            }
        }
    }

    public static final class RsaKeyPairGenerator extends EcKeyPairGenerator {
        public RsaKeyPairGenerator() {
            super(KeyProperties.KEY_ALGORITHM_RSA, 2048);
        }
    }

    public static final class KeyInfoFactory extends KeyFactorySpi {
        @Override protected PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
            throw new InvalidKeySpecException("Keys are generated in the keystore");
        }

        @Override protected PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
            throw new InvalidKeySpecException("Keys are generated in the keystore");
        }

        @Override protected <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> keySpecClass)
                throws InvalidKeySpecException {
            if (!KeyInfo.class.equals(keySpecClass)) throw new InvalidKeySpecException("Only KeyInfo is given out");
            synchronized (ENTRIES) {
                for (Map.Entry<String, Entry> e : ENTRIES.entrySet()) {
                    Entry entry = e.getValue();
                    if (entry.key != key || entry.spec == null) continue;
                    KeyGenParameterSpec s = entry.spec;
                    return keySpecClass.cast(new KeyInfo(e.getKey(), true, KeyProperties.ORIGIN_GENERATED,
                            entry.keySize, s.getKeyValidityStart(), s.getKeyValidityForOriginationEnd(),
                            s.getKeyValidityForConsumptionEnd(), s.getPurposes(), s.getEncryptionPaddings(),
                            s.getSignaturePaddings(), s.getDigests(), s.getBlockModes(),
                            s.isUserAuthenticationRequired(), s.getUserAuthenticationValidityDurationSeconds(),
                            s.getUserAuthenticationType(), s.isUserAuthenticationRequired(),
                            s.isUserAuthenticationValidWhileOnBody(), s.isUnlockedDeviceRequired(),
                            s.isUserPresenceRequired(), s.isInvalidatedByBiometricEnrollment(),
                            s.isUserConfirmationRequired(), KeyProperties.SECURITY_LEVEL_TRUSTED_ENVIRONMENT,
                            KeyProperties.UNRESTRICTED_USAGE_COUNT));
                }
            }
            throw new InvalidKeySpecException("Not a key of this keystore");
        }

        @Override protected Key engineTranslateKey(Key key) {
            return key;
        }
    }

    // The device's attestation authority: a root and an attestation key, made once per process.
    private static synchronized Certificate[] attestationChain() throws java.security.GeneralSecurityException {
        if (attestationChain == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC);
            generator.initialize(new ECGenParameterSpec("secp256r1"), RANDOM);
            rootKey = generator.generateKeyPair();
            attestationKey = generator.generateKeyPair();
            X500Principal root = new X500Principal("CN=Keystore Stand-in Root");
            Date from = new Date(0);
            Date to = new Date(2461449600000L);
            attestationChain = new Certificate[]{
                    certificate(new X500Principal("CN=Keystore Stand-in Attestation"), BigInteger.valueOf(2), from, to,
                            attestationKey.getPublic(), root, rootKey.getPrivate(), null),
                    certificate(root, BigInteger.ONE, from, to, rootKey.getPublic(), root, rootKey.getPrivate(), null)};
        }
        return attestationChain;
    }

    // The attestation extension's KeyDescription: versions, security levels, the challenge, no unique id
    // and empty authorization lists.
    private static byte[] keyDescription(byte[] challenge) {
        return der(0x30, der(0x02, BigInteger.valueOf(300).toByteArray()), der(0x0A, new byte[]{1}),
                der(0x02, BigInteger.valueOf(300).toByteArray()), der(0x0A, new byte[]{1}),
                der(0x04, challenge), der(0x04), der(0x30), der(0x30));
    }

    /** A DER X.509 v3 certificate for the public key, signed by the issuer's key. */
    static Certificate certificate(X500Principal subject, BigInteger serial, Date notBefore, Date notAfter,
                                   PublicKey publicKey, X500Principal issuer, PrivateKey issuerKey,
                                   byte[] attestation) throws java.security.GeneralSecurityException {
        boolean rsa = KeyProperties.KEY_ALGORITHM_RSA.equals(issuerKey.getAlgorithm());
        byte[] algorithm = rsa ? der(0x30, oid("1.2.840.113549.1.1.11"), der(0x05))
                : der(0x30, oid("1.2.840.10045.4.3.2"));
        byte[] extensions = attestation == null ? new byte[0]
                : der(0xA3, der(0x30, der(0x30, oid(ATTESTATION_OID), der(0x04, attestation))));
        byte[] tbs = der(0x30, der(0xA0, der(0x02, new byte[]{2})), der(0x02, serial.toByteArray()), algorithm,
                issuer.getEncoded(), der(0x30, time(notBefore), time(notAfter)), subject.getEncoded(),
                publicKey.getEncoded(), extensions);
        Signature signature = Signature.getInstance(rsa ? "SHA256withRSA" : "SHA256withECDSA");
        signature.initSign(issuerKey);
        signature.update(tbs);
        byte[] signed = signature.sign();
        byte[] bits = new byte[signed.length + 1];
        System.arraycopy(signed, 0, bits, 1, signed.length);
        return CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(der(0x30, tbs, algorithm, der(0x03, bits))));
    }

    private static byte[] time(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return der(0x17, format.format(date).getBytes(java.nio.charset.StandardCharsets.US_ASCII));
    }

    private static byte[] oid(String dotted) {
        String[] parts = dotted.split("\\.");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(Integer.parseInt(parts[0]) * 40 + Integer.parseInt(parts[1]));
        for (int i = 2; i < parts.length; i++) {
            long value = Long.parseLong(parts[i]);
            for (int shift = (63 - Long.numberOfLeadingZeros(Math.max(value, 1))) / 7 * 7; shift > 0; shift -= 7) {
                out.write((int) ((value >> shift) & 0x7F) | 0x80);
            }
            out.write((int) (value & 0x7F));
        }
        return der(0x06, out.toByteArray());
    }

    /** A DER element: the tag, the definite length and the concatenated contents. */
    static byte[] der(int tag, byte[]... contents) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] part : contents) body.write(part, 0, part.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int length = body.size();
        if (length < 0x80) {
            out.write(length);
        } else {
            int bytes = (32 - Integer.numberOfLeadingZeros(length) + 7) / 8;
            out.write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--) out.write(length >> (8 * i));
        }
        out.write(body.toByteArray(), 0, length);
        return out.toByteArray();
    }
}
