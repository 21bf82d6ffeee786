/*
 * Stand-in for the Scan & Pay servers (part of StubServer): the endpoints of DatemaApi (shopping trips and
 * their carts), PaymentApi, NaevoApi (receipts), GeolocationApi (closest store) and AeraApi (wallet calls),
 * working on the stand-in's stores, articles, cards and receipts.
 */
package no.prinelor.bella.stubs.server;

import static no.prinelor.bella.stubs.server.StubServer.bool;
import static no.prinelor.bella.stubs.server.StubServer.done;
import static no.prinelor.bella.stubs.server.StubServer.json;
import static no.prinelor.bella.stubs.server.StubServer.money;
import static no.prinelor.bella.stubs.server.StubServer.num;
import static no.prinelor.bella.stubs.server.StubServer.ok;
import static no.prinelor.bella.stubs.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class StubTrips {

    // Trip states as the app reads them: ordinals of its ShoppingTripStatus and PaymentAllowedStatus enums.
    static final int ACTIVE = 0, CHECKED_IN = 1, ABANDONED = 2, COMPLETED = 3, CANCELLED = 4;
    static final int NOT_ALLOWED = 0, WAITING_FOR_AGE_VERIFICATION = 1, ALLOWED = 2, BLOCKED = 3;
    // Ordinals of its PaymentBlockedReason: age verification off (go to the register), and a failed control.
    static final int AGE_VERIFICATION_DISABLED = 0, CONTROL_FAILED = 1;
    private static final long ABANDON_AFTER = 60 * 60 * 1000;
    // Ordinals of the cart product's unit of measure.
    static final int PIECE = 0, KG = 1;

    private final StubServer server;
    private final StubData data;
    private final List<Trip> trips = new ArrayList<>();
    private final Map<String, JsonObject> receipts = new HashMap<>();
    // Receipts that the register has not numbered yet: it numbers one once it has been read unnumbered.
    private final Set<String> unnumbered = new HashSet<>();
    private final Set<String> walletNonces = new HashSet<>();
    private final List<JsonObject> sessions = new ArrayList<>();
    private int nextItem = 1;
    private int nextReceipt = 4711;

    private static final class Trip {
        final String id = "trip-" + UUID.randomUUID();
        final String cartId = "cart-" + UUID.randomUUID();
        final String store;
        final List<JsonObject> items = new ArrayList<>();
        int status = ACTIVE;
        int paymentAllowed = NOT_ALLOWED;
        Integer blockedReason;
        int controlReads;
        int statusReads;
        long changedAt = System.currentTimeMillis();
        String paymentReference;
        String receiptId;
        JsonObject paidWith;

        Trip(String store) {
            this.store = store;
        }
    }

    StubTrips(StubServer server) {
        this.server = server;
        this.data = server.data;
    }

    void routes() {
        String sites = "/v1/bellashoppingtrip/Sites/{store}/ShoppingTrips";
        server.on("POST", sites, call -> createTrip(call.param(1)));
        server.on("GET", sites + "/{trip}/End", call -> withTrip(call, trip -> ok(endState(trip, call.query("fields")))));
        server.on("PUT", sites + "/{trip}/End", call -> withTrip(call, trip -> endTrip(trip, call.object())));
        server.on("DELETE", sites + "/{trip}", call -> withTrip(call, trip -> {
            // An ended trip that is not paid yet (waiting for payment or a control) may still be cancelled.
            if (trip.status != ACTIVE && trip.status != CHECKED_IN) return datemaError(409, "TripNotActive", "Handleturen er avsluttet");
            trip.status = CANCELLED;
            return done();
        }));
        server.on("POST", sites + "/{trip}/Items", call -> withTrip(call, trip -> addItem(trip,
            call.header("X-GTIN-ID"), call.object())));
        server.on("PUT", sites + "/{trip}/Items/{item}", call -> withTrip(call, trip -> changeItem(trip, call.param(3),
            call.header("X-ITEM-QUANTITY") != null ? Double.parseDouble(call.header("X-ITEM-QUANTITY")) : num(call.object(), "quantity"))));
        server.on("DELETE", sites + "/{trip}/Items/{item}", call -> withTrip(call, trip -> changeItem(trip, call.param(3), 0)));

        server.on("POST", "/bellapayment/initiate/{cart}", call -> pay(call.param(1), call.object()));
        server.on("GET", "/bellapayment/status/{cart}", call -> paymentStatus(call.param(1)));
        server.on("GET", "/v1/bellanaveo/receipt/{receipt}/{customer}", call -> {
            JsonObject receipt = receipts.get(call.param(1));
            if (receipt == null || !data.userId().equals(call.param(2))) return json(404, StubServer.error("unknown receipt"));
            if (!unnumbered.remove(call.param(1))) return ok(receipt);
            JsonObject first = receipt.deepCopy();
            first.getAsJsonObject("transaction").addProperty("receiptNumber", 0);
            return ok(first);
        });
        server.on("GET", "/v1/bella/api/Geolocation", call -> closestStore(call.query("Latitude"), call.query("Longitude")));

        String aera = "/aerawalletid/";
        server.on("GET", aera + "DataToBeSignedWalletSession", call -> walletSignData());
        server.on("POST", aera + "identitymodule/create-authentication-session", call -> session("identity", call.object()));
        server.on("POST", aera + "identitymodule/create-wallet-session", call -> {
            JsonObject body = call.object();
            String nonce = decode(str(body, "nonce"));
            String cryptogram = str(body, "cryptogram");
            if (!walletNonces.remove(nonce) || cryptogram == null || cryptogram.isBlank()) {
                return json(400, StubServer.error("signature missing or not for this session"));
            }
            return session("wallet", body);
        });
        server.on("GET", aera + "verify/{token}", call -> call.param(1).isBlank() ? json(400, StubServer.error("no token")) : done());
        server.on("POST", aera + "identities/find-payment-instruments", call -> paymentInstruments());
    }

    private interface TripHandler {
        StubServer.Reply handle(Trip trip) throws Exception;
    }

    /** Finds the trip of the path; trip "0" is the latest trip at the store. */
    private StubServer.Reply withTrip(StubServer.Call call, TripHandler handler) throws Exception {
        String store = call.param(1);
        String id = call.param(2);
        for (int i = trips.size() - 1; i >= 0; i--) {
            Trip trip = trips.get(i);
            if (trip.store.equals(store) && (id.equals("0") || id.equals(trip.id))) return handler.handle(trip);
        }
        return datemaError(404, "TripNotFound", "Fant ikke handleturen");
    }

    private static StubServer.Reply datemaError(int status, String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("internalMessage", code);
        error.addProperty("message", message);
        return json(status, error);
    }

    private StubServer.Reply createTrip(String store) {
        JsonObject site = data.storeSeed(store);
        if (site == null) return datemaError(404, "SiteNotFound", "Butikken har ikke Skann & betal");
        // A store whose Scan & Pay is paused (seed flag "scanAndPayPaused") starts no trips for now.
        if (bool(site, "scanAndPayPaused")) return datemaError(503, "SiteUnavailable", "Skann & betal er ikke tilgjengelig nå");
        for (Trip trip : trips) {
            if (trip.store.equals(store) && (trip.status == ACTIVE || trip.status == CHECKED_IN)) {
                return datemaError(409, "TripAlreadyActive", "Du har allerede en handletur i denne butikken");
            }
        }
        Trip trip = new Trip(store);
        trips.add(trip);
        return ok(tripJson(trip));
    }

    private JsonObject tripJson(Trip trip) {
        JsonObject shopper = new JsonObject();
        shopper.addProperty("identifier", data.userId());
        JsonObject json = new JsonObject();
        json.addProperty("id", trip.id);
        json.add("shopper", shopper);
        json.add("cart", cartJson(trip));
        json.addProperty("endShoppingTripBarcode", "TRIP" + trip.id.hashCode());
        return json;
    }

    /**
     * The trip's state; an active trip left unchanged for an hour is abandoned, and a trip held for a control
     * (setting "control": pass or fail) is read once as under control, then with its outcome.
     */
    private JsonObject endState(Trip trip, String fields) {
        if (trip.status == ACTIVE && System.currentTimeMillis() - trip.changedAt > ABANDON_AFTER) trip.status = ABANDONED;
        if (trip.status == CHECKED_IN && trip.paymentAllowed == NOT_ALLOWED && trip.controlReads++ > 0) {
            String control = String.valueOf(str(server.settings, "control"));
            trip.paymentAllowed = control.equals("pass") ? ALLOWED : BLOCKED;
            trip.blockedReason = control.equals("pass") ? null : CONTROL_FAILED;
        }
        JsonObject state = new JsonObject();
        state.addProperty("id", trip.id);
        if (fields != null && fields.contains("cart")) state.add("cart", cartJson(trip));
        state.addProperty("shoppingTripStatus", trip.status);
        state.addProperty("paymentAllowedStatus", trip.paymentAllowed);
        state.addProperty("paymentBlockedReason", trip.blockedReason);
        return state;
    }

    private JsonObject cartJson(Trip trip) {
        JsonObject cart = new JsonObject();
        cart.addProperty("id", trip.cartId);
        JsonArray items = new JsonArray();
        trip.items.forEach(items::add);
        cart.add("items", items);
        cart.add("total", money(total(trip)));
        cart.addProperty("paymentReference", trip.paymentReference);
        return cart;
    }

    private static double total(Trip trip) {
        double total = 0;
        for (JsonObject item : trip.items) {
            total += num(item, "total");
            for (JsonElement child : item.getAsJsonArray("childItems")) total += num(child.getAsJsonObject(), "total");
        }
        return total;
    }

    /**
     * Adds one piece of the scanned article, or a weighed line for a weight code (prefix 2: the PLU code with
     * its weight in grams in digits 9-12).
     */
    private StubServer.Reply addItem(Trip trip, String gtinHeader, JsonObject body) {
        if (trip.status != ACTIVE) return datemaError(409, "TripNotActive", "Handleturen er avsluttet");
        String gtin = gtinHeader != null ? gtinHeader : str(body.getAsJsonObject("barcode"), "data");
        JsonObject article = data.articles.getAsJsonObject(gtin);
        double quantity = body.has("quantity") ? num(body, "quantity") : 1;
        if (article == null && gtin.length() == 13 && gtin.startsWith("2")) {
            String base = checkDigit(gtin.substring(0, 8) + "0000");
            article = data.articles.getAsJsonObject(base);
            if (article == null || !StubServer.bool(article, "perKg")) return datemaError(404, "ItemNotFound", "Fant ikke varen");
            quantity = Integer.parseInt(gtin.substring(8, 12)) / 1000.0;
            gtin = base;
        } else if (article == null) {
            return datemaError(404, "ItemNotFound", "Fant ikke varen");
        }
        boolean weighed = StubServer.bool(article, "perKg");
        for (JsonObject item : trip.items) {
            if (!weighed && gtin.equals(str(item.getAsJsonObject("product").getAsJsonObject("barcode"), "data"))) {
                return changeItem(trip, str(item, "id"), num(item, "quantity") + quantity);
            }
        }
        JsonObject barcode = new JsonObject();
        barcode.addProperty("data", gtin);
        barcode.addProperty("symbology", 0);
        JsonObject product = new JsonObject();
        product.add("barcode", barcode);
        product.add("description", article.get("name"));
        product.add("price", article.get("price"));
        product.addProperty("fixedQuantity", weighed);
        product.addProperty("unitOfMeasure", weighed ? KG : PIECE);
        product.addProperty("ageRequirement", (int) num(article, "age"));
        product.add("vat", article.get("vat"));
        JsonObject item = new JsonObject();
        item.addProperty("id", "item-" + nextItem++);
        item.add("product", product);
        item.add("discounts", new JsonArray());
        trip.items.add(item);
        return changeItem(trip, str(item, "id"), quantity);
    }

    /** Sets a line's quantity and totals (its deposit as a child line); 0 removes the line. */
    private StubServer.Reply changeItem(Trip trip, String itemId, double quantity) {
        if (trip.status != ACTIVE) return datemaError(409, "TripNotActive", "Handleturen er avsluttet");
        for (JsonObject item : trip.items) {
            if (!itemId.equals(str(item, "id"))) continue;
            if (quantity <= 0) {
                trip.items.remove(item);
                trip.changedAt = System.currentTimeMillis();
                return ok(cartJson(trip));
            }
            trip.changedAt = System.currentTimeMillis();
            JsonObject product = item.getAsJsonObject("product");
            JsonObject article = data.articles.getAsJsonObject(str(product.getAsJsonObject("barcode"), "data"));
            item.addProperty("quantity", quantity);
            item.add("total", money(num(product, "price") * quantity));
            JsonArray children = new JsonArray();
            if (num(article, "deposit") > 0) {
                JsonObject deposit = new JsonObject();
                deposit.addProperty("id", str(item, "id") + "-pant");
                deposit.addProperty("quantity", quantity);
                deposit.add("total", money(num(article, "deposit") * quantity));
                children.add(deposit);
            }
            item.add("childItems", children);
            return ok(cartJson(trip));
        }
        return datemaError(404, "ItemNotFound", "Fant ikke varen i handlekurven");
    }

    /**
     * Ends the trip at the exit with the customer's barcode ("0$" + user id); it then waits for payment, for a
     * control, or (setting "control": register) for the register, where the age is checked and the customer pays.
     */
    private StubServer.Reply endTrip(Trip trip, JsonObject body) {
        String barcode = body.has("barcode") ? str(body.getAsJsonObject("barcode"), "data") : null;
        if (!("0$" + data.userId()).equals(barcode)) return datemaError(400, "InvalidCustomer", "Ukjent kunde");
        if (trip.status == ACTIVE) {
            String control = str(server.settings, "control");
            trip.status = CHECKED_IN;
            trip.paymentAllowed = control == null || control.isEmpty() ? ALLOWED : control.equals("register") ? BLOCKED : NOT_ALLOWED;
            if (trip.paymentAllowed == BLOCKED) trip.blockedReason = AGE_VERIFICATION_DISABLED;
            trip.paymentReference = String.valueOf(System.currentTimeMillis());
        } else if (trip.status != CHECKED_IN) {
            return datemaError(409, "TripNotActive", "Handleturen er avsluttet");
        }
        return ok(tripJson(trip));
    }

    private Trip tripOfCart(String cartId) {
        for (Trip trip : trips) if (trip.cartId.equals(cartId)) return trip;
        return null;
    }

    /**
     * Pays an ended trip once the signature (cryptogram) for its nonce (the cart id and payment reference)
     * arrives; the payment is pending at first, then the trip completes and a numbered receipt appears, in
     * Scan & Pay and in the receipts.
     */
    private StubServer.Reply pay(String cartId, JsonObject body) {
        Trip trip = tripOfCart(cartId);
        if (trip == null) return json(404, StubServer.error("Ukjent handlekurv"));
        if (trip.status != CHECKED_IN || trip.paymentAllowed != ALLOWED) return json(409, StubServer.error("Betaling er ikke tillatt"));
        JsonObject verification = body.getAsJsonObject("customerVerificationData");
        // The app sends its Base64 without padding; the nonce is compared as the text it encodes.
        if (verification == null || str(verification, "cryptogram") == null || str(verification, "cryptogram").isBlank()
            || !(trip.cartId + trip.paymentReference).equals(decode(str(verification, "nonce")))) {
            return json(400, StubServer.error("Signaturen mangler"));
        }
        JsonObject card = card(str(body, "paymentInstrumentIdentifierId"));
        if (card == null) return json(400, StubServer.error("Ukjent betalingsmiddel"));
        if (Math.abs(num(body, "grossAmount") - total(trip)) > 0.005) return json(400, StubServer.error("Feil beløp"));
        JsonObject store = data.storeSeed(trip.store);
        if (!String.valueOf(str(store, "gln")).equals(str(body, "globalLocationNumber"))) {
            return json(400, StubServer.error("Feil butikk"));
        }
        // The payment settles on its own time: the trip completes when its status is next read.
        trip.paidWith = card;
        return done();
    }

    private StubServer.Reply paymentStatus(String cartId) {
        Trip trip = tripOfCart(cartId);
        if (trip == null) return json(404, StubServer.error("Ukjent handlekurv"));
        // The setting "payment": failed plays a payment that the card's bank turns down; it never completes.
        boolean failed = "failed".equals(str(server.settings, "payment"));
        if (!failed && trip.receiptId == null && trip.paidWith != null && trip.statusReads++ > 0) {
            trip.status = COMPLETED;
            trip.receiptId = String.valueOf(950000 + nextReceipt);
            receipts.put(trip.receiptId, receipt(trip, data.storeSeed(trip.store), trip.paidWith));
            unnumbered.add(trip.receiptId);
        }
        JsonObject status = new JsonObject();
        status.addProperty("status", trip.receiptId != null ? "success" : failed ? "failed" : "pending");
        status.addProperty("receiptTransactionId", trip.receiptId);
        return ok(status);
    }

    private JsonObject receipt(Trip trip, JsonObject store, JsonObject card) {
        int number = nextReceipt++;
        JsonArray items = new JsonArray();
        JsonArray lines = new JsonArray();
        double gross = 0;
        double net = 0;
        double count = 0;
        for (JsonObject cartItem : trip.items) {
            JsonObject product = cartItem.getAsJsonObject("product");
            double vat = num(product, "vat");
            double total = num(cartItem, "total");
            double deposit = 0;
            for (JsonElement child : cartItem.getAsJsonArray("childItems")) deposit += num(child.getAsJsonObject(), "total");
            double quantity = num(cartItem, "quantity");
            JsonObject item = new JsonObject();
            item.add("gtin", product.getAsJsonObject("barcode").get("data"));
            item.add("originalPrice", product.get("price"));
            item.add("totalOriginalGross", money(total));
            item.add("totalGross", money(total));
            item.add("totalNet", money(total / (1 + vat / 100)));
            item.add("unitGross", product.get("price"));
            item.add("pricePerKg", num(product, "unitOfMeasure") == KG ? product.get("price") : null);
            item.add("unitVat", money(num(product, "price") - num(product, "price") / (1 + vat / 100)));
            item.add("totalVat", money(total - total / (1 + vat / 100)));
            item.addProperty("vatPercentage", vat);
            item.addProperty("quantity", quantity);
            item.add("itemDescription", product.get("description"));
            item.addProperty("hasDeposit", deposit > 0);
            item.add("depositTotalGross", money(deposit));
            item.add("depositUnitPrice", money(quantity > 0 ? deposit / quantity : 0));
            items.add(item);
            gross += total + deposit;
            net += total / (1 + vat / 100) + deposit;
            count += quantity;
            JsonObject line = new JsonObject();
            line.add("gtin", item.get("gtin"));
            line.addProperty("pieces", quantity);
            lines.add(line);
        }
        JsonObject receiptStore = new JsonObject();
        receiptStore.add("storeId", store.get("number"));
        receiptStore.add("storeName", store.get("name"));
        receiptStore.add("GLN", store.get("gln"));
        receiptStore.addProperty("ownerName", "Example Market Drift AS");
        receiptStore.add("addressLine1", store.get("street"));
        receiptStore.add("city", store.get("city"));
        receiptStore.add("postalCode", store.get("zipCode"));
        receiptStore.addProperty("ownerOrgNumber", "999999999");
        JsonObject itemList = new JsonObject();
        itemList.add("item", items);
        JsonObject transaction = new JsonObject();
        transaction.addProperty("naveoOrderId", number);
        transaction.addProperty("posTransactionId", trip.receiptId);
        transaction.addProperty("exitCode", "EXIT" + number);
        transaction.addProperty("transactionDate", DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").format(LocalDateTime.now()));
        transaction.addProperty("receiptNumber", number);
        transaction.add("totalGross", money(gross));
        transaction.add("totalNet", money(net));
        transaction.add("totalVat", money(gross - net));
        transaction.add("items", itemList);
        transaction.addProperty("noOfItems", count);
        transaction.addProperty("paymentId", "pay-" + number);
        transaction.add("paymentMethod", card.get("cardName"));
        transaction.addProperty("maskedVpan", String.valueOf(str(card, "cardNumber")));
        transaction.addProperty("registerId", "SP1");
        transaction.addProperty("totalDiscount", 0);
        JsonObject receipt = new JsonObject();
        receipt.add("store", receiptStore);
        receipt.add("transaction", transaction);

        // The same purchase in the member's receipts.
        JsonObject head = new JsonObject();
        head.addProperty("id", Long.parseLong(trip.receiptId));
        head.addProperty("at", System.currentTimeMillis());
        head.addProperty("store", trip.store);
        head.addProperty("payment", "creditdebit");
        head.addProperty("scanAndPay", true);
        head.add("lines", lines);
        data.addReceipt(head);
        return receipt;
    }

    // ---- Closest store, Aera wallet calls ----

    private StubServer.Reply closestStore(String latitude, String longitude) {
        if (latitude == null || longitude == null) return json(400, StubServer.error("Latitude and Longitude are required"));
        double lat = Double.parseDouble(latitude);
        double lon = Double.parseDouble(longitude);
        JsonObject closest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement element : data.stores) {
            JsonObject store = element.getAsJsonObject();
            double dLat = num(store, "latitude") - lat;
            double dLon = (num(store, "longitude") - lon) * Math.cos(Math.toRadians(lat));
            double distance = dLat * dLat + dLon * dLon;
            if (distance < best) {
                best = distance;
                closest = store;
            }
        }
        if (closest == null) return json(404, StubServer.error("no stores"));
        JsonObject position = new JsonObject();
        position.add("latitude", closest.get("latitude"));
        position.add("longitude", closest.get("longitude"));
        JsonObject store = new JsonObject();
        store.add("storeId", closest.get("number"));
        store.add("storeName", closest.get("name"));
        store.add("geoLocation", position);
        store.addProperty("address", str(closest, "street") + ", " + str(closest, "zipCode") + " " + str(closest, "city"));
        return ok(store);
    }

    private StubServer.Reply walletSignData() {
        String nonce = UUID.randomUUID().toString();
        walletNonces.add(nonce);
        JsonObject info = new JsonObject();
        info.addProperty("nonce", nonce);
        info.addProperty("timeStamp", DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(OffsetDateTime.now().withNano(0)));
        JsonObject signData = new JsonObject();
        signData.add("responseInfo", info);
        return ok(signData);
    }

    /**
     * Records an identity or wallet session and answers with the address of its page: an identity session's is
     * the identity stand-in's page (setting aeraIdentityUrl), which the SDK registers through; a wallet's is a
     * plain page.
     */
    private StubServer.Reply session(String kind, JsonObject request) {
        sessions.add(request);
        JsonObject session = new JsonObject();
        session.addProperty("identityModuleUrl", kind.equals("identity")
            ? str(server.settings, "aeraIdentityUrl") + "start?sid=" + UUID.randomUUID()
            : server.baseUrl() + "pages/aera-" + kind + "-" + sessions.size());
        return ok(session);
    }

    /**
     * The register scans the cart's QR code and takes over an ended trip (transfer to the register, or a control
     * there); the customer pays at the register, so the trip completes without a Scan & Pay receipt.
     */
    boolean takeCartAtRegister(String cartId) {
        Trip trip = tripOfCart(cartId);
        if (trip == null || trip.status != CHECKED_IN) return false;
        trip.status = COMPLETED;
        return true;
    }

    /** The member's usable cards (not blacklisted or expired), as Aera payment instruments. */
    private StubServer.Reply paymentInstruments() {
        JsonArray instruments = new JsonArray();
        for (JsonElement element : data.cards) {
            JsonObject card = element.getAsJsonObject();
            int month = (int) num(card, "expiryMonth");
            boolean expired = month > 0 && YearMonth.of(2000 + (int) num(card, "expiryYear"), month).isBefore(YearMonth.now());
            if (StubServer.bool(card, "blacklisted") || expired) continue;
            JsonObject instrument = new JsonObject();
            instrument.add("identifierId", card.get("id"));
            instrument.addProperty("identifierType", "PAYMENT_CARD");
            // Masked as the app shows it (it strips the asterisks): "****1234".
            String number = str(card, "cardNumber") != null ? str(card, "cardNumber") : str(card, "accountNo");
            instrument.addProperty("identifierValue", "****" + number.substring(number.length() - 4));
            instrument.addProperty("priority", instruments.size() + 1);
            instrument.addProperty("defaultPaymentInstrument", instruments.size() == 0);
            instrument.addProperty("provider", "Aera");
            int type = (int) num(card, "cardTypeId");
            instrument.addProperty("cardScheme", type == 3 ? "VISA" : type == 4 ? "MASTERCARD" : "BANKAXEPT");
            instrument.add("description", card.get("cardName"));
            instruments.add(instrument);
        }
        JsonObject dto = new JsonObject();
        dto.add("paymentInstruments", instruments);
        return ok(dto);
    }

    private JsonObject card(String id) {
        for (JsonElement card : data.cards) if (card.getAsJsonObject().get("id").getAsString().equals(id)) return card.getAsJsonObject();
        return null;
    }

    /** The text of a Base64 value, padded or not; null when it is missing or no Base64. */
    private static String decode(String base64) {
        try {
            return base64 == null ? null : new String(Base64.getDecoder().decode(base64.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Appends the GTIN check digit (weights 3 and 1 from the right). */
    static String checkDigit(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            sum += (digits.charAt(digits.length() - 1 - i) - '0') * (i % 2 == 0 ? 3 : 1);
        }
        return digits + (10 - sum % 10) % 10;
    }
}
