/*
 * Stand-in for the app's servers, which can't be had here: the REST back ends behind the app's Retrofit
 * interfaces (RelevateApi, AppStatusApi, PapirflyApi, PartnerApi, ArticlesApi, StoresPublicApi, CardsApi,
 * IdpApi, CommerceApi, RefreshTokenApi, AeraApi, DatemaApi, PaymentApi, NaevoApi, GeolocationApi), a plain
 * OAuth sign-in (authorize with PKCE, token, refresh; no identity check), placeholder product images and two
 * payment providers (the card-registration page and the Vipps sign-in, in StubData).
 * One HTTP server on loopback, state in memory, seeded from stub-server-seed.json. This file holds the HTTP
 * plumbing, the settings, sign-in and images; StubData and StubTrips hold the endpoints.
 */
package no.prinelor.bella.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StubServer {

    public static final int DEFAULT_PORT = 8484;
    static final Gson GSON = new Gson();

    private final HttpServer http;
    private final HttpsServer https;
    private final List<Route> routes = new ArrayList<>();
    final JsonObject settings;
    final StubData data;
    final StubTrips trips;

    // Sign-in state: authorization codes waiting for their token call, and the tokens issued.
    private final Map<String, JsonObject> codes = new HashMap<>();
    private final Map<String, Long> accessTokens = new HashMap<>();
    private final Set<String> refreshTokens = new HashSet<>();

    /**
     * Starts the server in-process on loopback; port 0 takes a free port (read it back with port()).
     */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        server.https.start();
        return server;
    }

    /**
     * Starts the server for the README's start command; it runs until the process ends. Settings come
     * as arguments name=value or as system properties stub.name=value: port, and those of set().
     */
    public static void main(String[] args) throws IOException {
        Map<String, String> options = new LinkedHashMap<>();
        System.getProperties().stringPropertyNames().stream().filter(key -> key.startsWith("stub."))
            .forEach(key -> options.put(key.substring(5), System.getProperty(key)));
        for (String arg : args) {
            String[] pair = arg.split("=", 2);
            if (pair.length == 2) options.put(pair[0], pair[1]);
        }
        StubServer server = start(Integer.parseInt(options.getOrDefault("port", String.valueOf(DEFAULT_PORT))));
        options.remove("port");
        options.forEach(server::set);
        System.out.println("Stand-in servers listening on " + server.baseUrl() + " and " + server.tlsBaseUrl()
            + " with settings " + server.settings);
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Executor executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        // The same endpoints over TLS on the next port, for the sign-in's token call, which the app makes
        // over https only (IdpDefaultConnectionBuilder).
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port == 0 ? 0 : port + 1), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        https.setExecutor(executor);
        https.createContext("/", this::serve);
        JsonObject seed = loadSeed(baseUrl());
        settings = seed.getAsJsonObject("settings");
        data = new StubData(this, seed);
        trips = new StubTrips(this);
        routeSignIn();
        data.routes();
        trips.routes();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address that the app's base_url_* strings name, with a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The same endpoints over TLS (port()+1 by default), with the certificate that trustTls() trusts. */
    public String tlsBaseUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /**
     * Makes this JVM's HttpsURLConnection trust the stand-in's self-signed loopback certificate, as a device
     * trusts a CA that is installed on it.
     */
    public static void trustTls() throws IOException {
        HttpsURLConnection.setDefaultSSLSocketFactory(tlsContext().getSocketFactory());
    }

    private static SSLContext tlsContext() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-server-tls.p12")) {
            char[] password = "stand-in".toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(store);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * Changes a setting: maintenance (true/false), maintenanceText, minVersion, minVersionPriceCuts,
     * refuseLogin, refuseRefresh, accessTokenSeconds, activateMazeButton, control, aeraIdentityUrl.
     */
    public synchronized StubServer set(String name, Object value) {
        String text = String.valueOf(value);
        settings.add(name, text.matches("true|false|-?[0-9]+(\\.[0-9]+)?") ? JsonParser.parseString(text) : new JsonPrimitive(text));
        return this;
    }

    /** Issues an access and a refresh token for the seeded user, as a finished sign-in does. */
    public synchronized String[] issueTokens() {
        JsonObject tokens = newTokens();
        return new String[] {tokens.get("access_token").getAsString(), tokens.get("refresh_token").getAsString()};
    }

    /** The register takes over an ended Scan & Pay trip by its cart id (as scanned from the app's QR code). */
    public synchronized boolean takeCartAtRegister(String cartId) {
        return trips.takeCartAtRegister(cartId);
    }

    /** Lets every access token issued so far expire, so the next user call answers 401. */
    public synchronized void expireAccessTokens() {
        accessTokens.replaceAll((token, expiry) -> 0L);
    }

    private static JsonObject loadSeed(String baseUrl) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-server-seed.json")) {
            if (in == null) throw new IOException("stub-server-seed.json is not on the class path");
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", baseUrl);
            return JsonParser.parseString(text).getAsJsonObject();
        }
    }

    // ---- Sign-in: OAuth authorize and token (code with PKCE, refresh), images, plain pages ----

    private void routeSignIn() {
        open("GET", "/oauth2/authorize", this::authorize);
        open("POST", "/oauth2/token", this::token);
        open("GET", "/images/.*", this::image);
        open("GET", "/pages/.*", call -> html(call.path()));
    }

    private Reply authorize(Call call) {
        String redirect = call.query("redirect_uri");
        if (!"code".equals(call.query("response_type")) || redirect == null
            || !redirect.equals(settings.get("redirectUri").getAsString())) {
            return json(400, error("invalid_request"));
        }
        String state = call.query("state") == null ? "" : "&state=" + encode(call.query("state"));
        if (bool(settings, "refuseLogin")) {
            return redirect(redirect + "?error=access_denied&error_description=" + encode("Innloggingen ble avvist") + state);
        }
        String code = UUID.randomUUID().toString();
        JsonObject pending = new JsonObject();
        pending.addProperty("redirect_uri", redirect);
        pending.addProperty("challenge", call.query("code_challenge"));
        codes.put(code, pending);
        data.signedUp();
        return redirect(redirect + "?code=" + code + state);
    }

    private Reply token(Call call) throws Exception {
        Map<String, String> form = call.form();
        String grant = form.get("grant_type");
        if ("authorization_code".equals(grant)) {
            JsonObject pending = codes.remove(String.valueOf(form.get("code")));
            if (pending == null || !pending.get("redirect_uri").getAsString().equals(form.get("redirect_uri"))) {
                return json(400, error("invalid_grant"));
            }
            JsonElement challenge = pending.get("challenge");
            if (challenge != null && !challenge.isJsonNull()) {
                String verifier = String.valueOf(form.get("code_verifier"));
                byte[] hash = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
                if (!Base64.getUrlEncoder().withoutPadding().encodeToString(hash).equals(challenge.getAsString())) {
                    return json(400, error("invalid_grant"));
                }
            }
            return json(200, newTokens());
        }
        if ("refresh_token".equals(grant)) {
            // A refused refresh answers 401, which makes the app log out.
            if (bool(settings, "refuseRefresh") || !refreshTokens.remove(form.get("refresh_token"))) {
                return json(401, error("invalid_grant"));
            }
            return json(200, newTokens());
        }
        return json(400, error("unsupported_grant_type"));
    }

    private JsonObject newTokens() {
        String access = "at-" + UUID.randomUUID();
        String refresh = "rt-" + UUID.randomUUID();
        long seconds = settings.get("accessTokenSeconds").getAsLong();
        accessTokens.put(access, System.currentTimeMillis() + seconds * 1000);
        refreshTokens.add(refresh);
        JsonObject tokens = new JsonObject();
        tokens.addProperty("access_token", access);
        tokens.addProperty("refresh_token", refresh);
        tokens.addProperty("token_type", "Bearer");
        tokens.addProperty("expires_in", seconds);
        return tokens;
    }

    private boolean signedIn(HttpExchange exchange) {
        List<String> values = exchange.getRequestHeaders().get("Authorization");
        if (values == null) return false;
        for (String value : values) {
            Long expiry = accessTokens.get(value.replaceFirst("(?i)^bearer\\s+", "").trim());
            if (expiry != null && expiry > System.currentTimeMillis()) return true;
        }
        return false;
    }

    // A small solid square, its colour taken from what it shows (the GTIN, or else the path).
    private Reply image(Call call) throws IOException {
        String key = call.path() + "?" + call.query("GTIN");
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((key.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Reply(200, "image/png", png.toByteArray());
    }

    private Reply html(String path) {
        String title = path.substring(path.lastIndexOf('/') + 1);
        return new Reply(200, "text/html; charset=utf-8",
            ("<html><body><h1>" + title + "</h1><p>Stand-in page</p><button id=\"ok-button\">OK</button></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    // ---- HTTP plumbing ----

    interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final boolean user;
        final Handler handler;

        Route(String method, String path, boolean user, Handler handler) {
            this.method = method;
            String regex = path.replaceAll("\\{[^}]+}", "([^/]+)");
            this.path = Pattern.compile(regex.endsWith("/") ? regex + "?" : regex + "/?");
            this.user = user;
            this.handler = handler;
        }
    }

    /** An endpoint that answers for the signed-in user only (a valid bearer token, else 401). */
    void on(String method, String path, Handler handler) {
        routes.add(new Route(method, path, true, handler));
    }

    /** An endpoint that answers without sign-in. */
    void open(String method, String path, Handler handler) {
        routes.add(new Route(method, path, false, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (Exception e) {
            reply = json(500, error(String.valueOf(e)));
        }
        exchange.getResponseHeaders().putAll(reply.headers);
        if (reply.type != null) exchange.getResponseHeaders().set("Content-Type", reply.type);
        boolean noBody = reply.body.length == 0 || "HEAD".equals(exchange.getRequestMethod()) || reply.status == 204;
        exchange.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private synchronized Reply dispatch(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getRawPath();
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(path);
            if (!matcher.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(exchange.getRequestMethod())) continue;
            if (route.user && !signedIn(exchange)) return json(401, error("unauthorized"));
            return route.handler.handle(new Call(exchange, matcher));
        }
        return json(pathKnown ? 405 : 404, error("no such endpoint: " + exchange.getRequestMethod() + " " + path));
    }

    /** One request: its path parameters, query, headers and body. */
    static final class Call {
        private final HttpExchange exchange;
        private final Matcher matcher;
        private final Map<String, String> query;
        private final byte[] body;

        Call(HttpExchange exchange, Matcher matcher) throws IOException {
            this.exchange = exchange;
            this.matcher = matcher;
            this.query = parseForm(exchange.getRequestURI().getRawQuery());
            this.body = exchange.getRequestBody().readAllBytes();
        }

        String path() {
            return exchange.getRequestURI().getPath();
        }

        /** The n-th path parameter (1-based), URL-decoded. */
        String param(int n) {
            return URLDecoder.decode(matcher.group(n).replace("+", "%2B"), StandardCharsets.UTF_8);
        }

        String query(String name) {
            return query.get(name);
        }

        Map<String, String> queries() {
            return query;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        JsonElement json() {
            return body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        }

        JsonObject object() {
            JsonElement json = json();
            return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        Map<String, String> form() {
            return parseForm(new String(body, StandardCharsets.UTF_8));
        }

        private static Map<String, String> parseForm(String text) {
            Map<String, String> values = new LinkedHashMap<>();
            if (text == null || text.isEmpty()) return values;
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            return values;
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, List<String>> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Reply header(String name, String value) {
            headers.put(name, List.of(value));
            return this;
        }
    }

    static Reply json(int status, Object body) {
        String text = body instanceof JsonElement ? GSON.toJson((JsonElement) body) : GSON.toJson(body);
        return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Reply ok(Object body) {
        return json(200, body);
    }

    /** 200 with an empty JSON object, which every Response<Any>, Void and Unit call of the app accepts. */
    static Reply done() {
        return json(200, new JsonObject());
    }

    static Reply redirect(String location) {
        return new Reply(302, null, new byte[0]).header("Location", location);
    }

    static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        error.addProperty("message", message);
        return error;
    }

    static boolean bool(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && value.isJsonPrimitive() && value.getAsBoolean();
    }

    static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static double num(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }

    static JsonPrimitive money(double value) {
        return new JsonPrimitive(Math.round(value * 100) / 100.0);
    }

    static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
