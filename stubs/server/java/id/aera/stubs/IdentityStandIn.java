/*
 * Stand-in for the identity server (a sign-in service) that the Aera SDK registers with and reports
 * to. It listens with HTTPS on 127.0.0.1 at the port of the setting aera_identity_url, under the
 * stand-ins' loopback certificate (stub-server-tls.p12, which StubServer.trustTls() makes the device
 * trust). No identity is checked:
 * - GET /start: the identity page. It opens a session and hands its digest, authentication token and
 *   session id to the SDK's JavaScript bridge (handler.handleAuthenticationResponse).
 * - POST /identitymodule/authentications/aid: the registration of an open session (Session-Key). The
 *   answer is a new registration id (-96) and signing key (-95), sealed to the device's message key;
 *   an unknown session is refused with 406, and so is every session while refuseSessions is set (as by a
 *   service that has lost them).
 * - POST /identitymodule/signatures/sdk/report: reports are accepted with {"code":0}.
 * The SDK seals its requests to the real service's public key, which no stand-in can open. So the
 * device's message key (sdkcore_msg) is read from the key store of this process, and the keys handed
 * out are kept in registrations, as the service keeps them to read the signatures.
 */
package id.aera.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import id.aera.sdk.common.TlvMap;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class IdentityStandIn {

    /** What a registration handed out: the id the device stores as AR and its signing key. */
    public static final class Registration {
        public final byte[] registrationId;
        public final byte[] signingKey;

        Registration(byte[] registrationId, byte[] signingKey) {
            this.registrationId = registrationId;
            this.signingKey = signingKey;
        }
    }

    public final List<Registration> registrations = new CopyOnWriteArrayList<>();
    /** Set, every registration is refused as of an unknown session. */
    public volatile boolean refuseSessions;
    /** Open sessions: the URL-safe session key the SDK sends, and the token it was given. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpsServer server;

    public IdentityStandIn(String baseUrl) throws Exception {
        // The loopback certificate of the stand-ins, which StubServer.trustTls() makes the device trust.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        char[] password = "stand-in".toCharArray();
        try (InputStream in = IdentityStandIn.class.getResourceAsStream("/stub-server-tls.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(managers.getKeyManagers(), null, random);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", URI.create(baseUrl).getPort()), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/start", this::page);
        server.createContext("/identitymodule/authentications/aid", this::register);
        server.createContext("/identitymodule/signatures/sdk/report", this::report);
    }

    public IdentityStandIn start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private String randomBase64(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        return Base64.getEncoder().encodeToString(value);
    }

    private void page(HttpExchange exchange) throws IOException {
        String token = randomBase64(32);
        String session = randomBase64(24);
        String digest;
        try {
            digest = Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-256").digest(token.getBytes(StandardCharsets.US_ASCII)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        sessions.put(session.replace('+', '-').replace('/', '_'), token);
        answer(exchange, 200, "text/html", "<!DOCTYPE html><html><body><p>Du er logget inn.</p><script>"
                + "handler.handleAuthenticationResponse(\"" + digest + "\",\"" + token + "\",\"" + session + "\");"
                + "</script></body></html>");
    }

    private void register(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String sessionKey = exchange.getRequestHeaders().getFirst("Session-Key");
        if (sessionKey == null || sessions.remove(sessionKey) == null || refuseSessions) {
            answer(exchange, 406, "application/json", "{\"error\":\"unknown session\"}");
            return;
        }
        if (!body.contains("\"b64payload\"")) {
            answer(exchange, 400, "application/json", "{\"error\":\"no payload\"}");
            return;
        }
        byte[] registrationId = new byte[16];
        byte[] signingKey = new byte[32];
        random.nextBytes(registrationId);
        random.nextBytes(signingKey);
        TlvMap reply = new TlvMap().addEntry(registrationId, -96).addEntry(signingKey, -95);
        String sealed;
        try {
            sealed = Base64.getEncoder().encodeToString(sealToDevice(reply.pack()));
        } catch (Exception e) {
            answer(exchange, 500, "application/json", "{\"error\":\"" + e + "\"}");
            return;
        }
        registrations.add(new Registration(registrationId, signingKey));
        answer(exchange, 200, "application/json", sealed);
    }

    private void report(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        answer(exchange, 200, "application/json", "{\"code\":0}");
    }

    /** TLV {1 AES-GCM ciphertext, 2 IV, 3 the AES key wrapped with RSA-OAEP (SHA-1) to sdkcore_msg}. */
    private byte[] sealToDevice(byte[] payload) throws Exception {
        KeyStore device = KeyStore.getInstance("AndroidKeyStore");
        device.load(null);
        PublicKey messageKey = device.getCertificate("sdkcore_msg").getPublicKey();
        byte[] key = new byte[32];
        byte[] iv = new byte[12];
        random.nextBytes(key);
        random.nextBytes(iv);
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, messageKey,
                new OAEPParameterSpec("SHA-1", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT));
        return new TlvMap().addEntry(aes.doFinal(payload), 1).addEntry(iv, 2).addEntry(rsa.doFinal(key), 3).pack();
    }

    private static void answer(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
