/*
 * Stand-in for the app's member servers (part of StubServer): the endpoints of RelevateApi, AppStatusApi,
 * PapirflyApi, PartnerApi, ArticlesApi, StoresPublicApi, CardsApi, IdpApi and CommerceApi, in the JSON shapes
 * that the app's models and deserializers read, over the seeded user, offers, receipts, cards, stores and
 * articles held in memory.
 */
package no.prinelor.bella.stubs.server;

import static java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME;
import static no.prinelor.bella.stubs.server.StubServer.bool;
import static no.prinelor.bella.stubs.server.StubServer.done;
import static no.prinelor.bella.stubs.server.StubServer.error;
import static no.prinelor.bella.stubs.server.StubServer.json;
import static no.prinelor.bella.stubs.server.StubServer.money;
import static no.prinelor.bella.stubs.server.StubServer.num;
import static no.prinelor.bella.stubs.server.StubServer.ok;
import static no.prinelor.bella.stubs.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.YearMonth;
import java.time.ZonedDateTime;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class StubData {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final StubServer server;
    final JsonObject user;
    private final JsonObject preferences;
    private final JsonObject consents;
    private final JsonArray headers;
    private final JsonArray offers;
    private final JsonObject offerGroups;
    private final JsonObject seed;
    final JsonArray stores;
    final JsonObject articles;
    final JsonArray receipts;
    final JsonArray cards;
    private boolean deleted;

    // What the app has sent: devices, subscriptions, data requests, reviews, surveys, tracking.
    final Map<String, JsonObject> devices = new HashMap<>();
    final Set<String> subscriptions = new HashSet<>();
    final Map<String, List<JsonObject>> accessRequests = new HashMap<>();
    final Map<String, JsonObject> reviews = new HashMap<>();
    final List<JsonObject> events = new ArrayList<>();
    private final Map<String, String> idpGrants = new HashMap<>();
    // Vipps sign-in codes issued and not yet exchanged for the member's accounts.
    private final Set<String> vippsCodes = new HashSet<>();

    StubData(StubServer server, JsonObject seed) {
        this.server = server;
        this.seed = seed;
        user = seed.getAsJsonObject("user");
        preferences = (JsonObject) user.remove("preferences");
        consents = seed.getAsJsonObject("consents");
        headers = seed.getAsJsonArray("headers");
        offers = seed.getAsJsonArray("offers");
        offerGroups = seed.getAsJsonObject("offerGroups");
        stores = seed.getAsJsonArray("stores");
        articles = seed.getAsJsonObject("articles");
        receipts = seed.getAsJsonArray("receipts");
        cards = seed.getAsJsonArray("cards");
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (JsonElement offer : offers) {
            JsonObject o = offer.getAsJsonObject();
            o.addProperty("start", today + (long) num(o, "startDays") * DAY);
            o.addProperty("stop", today + (long) num(o, "stopDays") * DAY + DAY - 1);
        }
        for (JsonElement receipt : receipts) {
            JsonObject r = receipt.getAsJsonObject();
            r.addProperty("at", today - (long) num(r, "daysAgo") * DAY + 15 * 60 * 60 * 1000);
        }
    }

    String userId() {
        return user.get("customer_id").getAsString();
    }

    /** A new sign-in (login or register) brings a deleted member back. */
    void signedUp() {
        deleted = false;
    }

    void routes() {
        String bella = "/v1/bella/";
        server.open("GET", bella + "version", call -> appStatus());
        server.open("GET", "/v1/maintenance/driftsmelding", call -> ok(seed.get("serviceMessages")));
        server.open("GET", "/v1/papirflycampaign/campaigns", call -> campaigns(call.query("offersAtDate")));
        server.open("GET", "/v1/partner/suppliers/epd/{epd}", call -> supplier(call.param(1)));
        server.open("GET", "/v1/articles/gtin/{gtin}", call -> article(call.param(1)));
        server.open("GET", "/v1/storespublic/{id}", call -> publicStore(call.param(1)));
        server.open("GET", bella + "workplace/search/{query}", call -> searchStores(call.param(1)));
        server.open("GET", bella + "workplace/{id}", call -> store(call.param(1)));
        server.open("GET", "/remacommerceapi/v2/rema/recipes/{code}/", call -> recipe(call.param(1),
            Integer.parseInt(call.query("adults")), Integer.parseInt(call.query("children"))));

        server.on("GET", bella + "heads", call -> ok(heads()));
        server.on("GET", bella + "rows/{tid}", call -> rows(call.param(1)));
        server.on("GET", bella + "offers/v2/available-offers/", call -> ok(offersDto()));
        server.on("POST", bella + "offers/activate", call -> activateOffers(call.json().getAsJsonArray()));
        server.on("GET", bella + "offers/offergroup/{code}", call -> offerGroup(call.param(1), false));
        server.on("POST", bella + "offers/offergroup/activate/{code}", call -> offerGroup(call.param(1), true));
        server.on("POST", bella + "offers/offer/{code}/inactivateOfferGroup/", call -> inactivateGroup(call.param(1)));
        server.on("GET", bella + "customers/lottery", call -> ok(seed.get("lottery")));
        server.on("POST", bella + "devices/save-or-update", call -> saveDevice(call.object()));
        server.on("POST", bella + "devices/last-used", call -> saveDevice(call.object()));
        server.on("DELETE", bella + "devices/{deviceId}/unsubscribe", call -> {
            devices.remove(call.param(1));
            return done();
        });
        server.on("GET", bella + "getMinimal", call -> ok(preferences));
        server.on("PUT", bella + "campaign", call -> record("campaign", StubServer.GSON.toJsonTree(call.queries())));
        server.on("PUT", bella + "{envBasedPath}/", call -> savePreferences(call.object()));
        server.on("DELETE", bella + "user", call -> {
            deleted = true;
            return done();
        });
        server.on("POST", bella + "communication/subscribe/{memberId}", call -> subscribe(call.param(1), call.object(), true));
        server.on("POST", bella + "communication/unsubscribe/{memberId}", call -> subscribe(call.param(1), call.object(), false));
        server.on("GET", bella + "communication/{memberId}/communicationChoices/{channel}/{type}", call ->
            member(call.param(1)) ? ok(subscriptions.contains(call.param(2) + "/" + call.param(3))) : json(404, error("unknown member")));
        for (String type : new String[] {"SubjectAccessRequest", "DataAccessRequest"}) {
            server.on("POST", "/v1/sardar/" + type, call -> requestData(type, str(call.object(), "replyEmail")));
            server.on("GET", "/v1/sardar/" + type, call -> ok(requestState(type)));
        }
        server.on("POST", "/v1/bellafeedback/eventsegments", call -> record("segment", call.object()));
        server.on("POST", "/v1/bellafeedback/pricecutfeedback", call -> {
            reviews.put(String.valueOf(str(call.object(), "aktivator")), call.object());
            return done();
        });
        server.on("GET", "/v1/bellafeedback/LastPriceCutFeedback", call -> reviews.containsKey(call.query("aktivator"))
            ? ok(reviews.get(call.query("aktivator"))) : json(404, error("no review")));
        server.on("POST", "/aeappsurvey/survey", call -> {
            events.add(call.object());
            JsonObject link = new JsonObject();
            link.addProperty("link", server.baseUrl() + "pages/survey-" + events.size());
            return ok(link);
        });
        server.on("POST", "/v1/bellapass/generatepassandroid", call -> walletPass(call.object()));

        server.on("GET", "/v1/bellacards/list", call -> ok(cards));
        server.on("GET", "/v1/bellacards/vipps/accounts", call -> vippsCodes.remove(String.valueOf(call.header("auth_grant")))
            ? ok(seed.get("vippsAccounts")) : json(401, error("no grant")));
        server.on("POST", "/v1/bellacards/account", call -> addAccount(str(call.object(), "account_number")));
        server.on("DELETE", "/v1/bellacards/{cardId}", call -> deleteCard(call.param(1), false));
        // Payment providers: the card-registration page and the Vipps sign-in.
        server.open("GET", "/storebox/cards/register", call -> registerCardPage(call.queries()));
        server.open("POST", "/storebox/cards/register", call -> registerCard(call.form()));
        server.open("GET", "/vipps/oauth2/auth", call -> vippsSignIn(call.query("redirect_uri"), call.query("state")));

        server.on("HEAD", "/synctoken", call -> {
            String cookie = UUID.randomUUID().toString();
            String token = UUID.randomUUID().toString();
            idpGrants.put(cookie, token);
            return done().header("Set-Cookie", "idp_sync=" + cookie + "; Path=/").header("x-sync-token", token);
        });
        server.on("GET", "/consent", call -> ok(consents));
        server.on("POST", "/consent", call -> granted(call) ? saveConsents(call.object()) : json(403, error("no grant")));
        server.on("GET", "/user", call -> deleted ? json(404, error("deleted")) : ok(user));
        server.on("DELETE", "/user", call -> {
            if (!granted(call)) return json(403, error("no grant"));
            deleted = true;
            return done();
        });
        server.on("DELETE", "/cards", call -> granted(call) ? deleteCard(call.query("id"), true) : json(403, error("no grant")));
    }

    // ---- App status, service messages, campaign ----

    private StubServer.Reply appStatus() {
        JsonObject settings = server.settings;
        JsonObject status = new JsonObject();
        JsonObject service = new JsonObject();
        service.addProperty("maintenance", bool(settings, "maintenance"));
        service.addProperty("description", str(settings, "maintenanceText"));
        status.add("service", service);
        status.add("versions", android(str(settings, "minVersion")));
        status.add("versionsPriceCut", android(str(settings, "minVersionPriceCuts")));
        return ok(status);
    }

    private static JsonObject android(String minVersion) {
        JsonObject android = new JsonObject();
        android.addProperty("minVersion", minVersion);
        JsonObject versions = new JsonObject();
        versions.add("android", android);
        return versions;
    }

    private StubServer.Reply campaigns(String atDate) {
        JsonObject campaign = seed.getAsJsonObject("campaign");
        ZonedDateTime from = LocalDate.now().plusDays((long) num(campaign, "validFromDays")).atStartOfDay(ZoneId.systemDefault());
        ZonedDateTime to = LocalDate.now().plusDays((long) num(campaign, "validToDays")).atTime(23, 59).atZone(ZoneId.systemDefault());
        JsonArray list = new JsonArray();
        LocalDate at = atDate == null ? LocalDate.now() : LocalDate.parse(atDate);
        if (at.isBefore(from.toLocalDate()) || at.isAfter(to.toLocalDate())) return ok(list);
        JsonArray dates = new JsonArray();
        JsonObject window = new JsonObject();
        window.addProperty("from", ISO_OFFSET_DATE_TIME.format(from));
        window.addProperty("to", ISO_OFFSET_DATE_TIME.format(to));
        dates.add(window);
        for (JsonElement offer : campaign.getAsJsonArray("offers")) offer.getAsJsonObject().add("validDates", dates);
        JsonObject region = new JsonObject();
        region.add("offers", campaign.get("offers"));
        region.addProperty("remaId", "6");
        region.add("regionName", campaign.get("regionName"));
        JsonObject disclaimer = new JsonObject();
        disclaimer.addProperty("remaId", "6");
        disclaimer.add("disclaimerText", campaign.get("disclaimer"));
        JsonObject dto = new JsonObject();
        dto.add("offers", region);
        dto.add("disclaimerText", one(disclaimer));
        dto.addProperty("validFrom", ISO_OFFSET_DATE_TIME.format(from));
        dto.addProperty("validTo", ISO_OFFSET_DATE_TIME.format(to));
        list.add(dto);
        return ok(list);
    }

    // ---- Offers, offer groups (coupons) ----

    private boolean isTenPc(JsonObject offer) {
        for (JsonElement header : headers) {
            JsonObject h = header.getAsJsonObject();
            if (num(h, "id") == num(offer, "header")) return "2704".equals(str(h, "code"));
        }
        return false;
    }

    /** Visible offers; 10% offers not yet activated are listed apart, as non-activated offers. */
    private JsonObject offersDto() {
        JsonArray visible = new JsonArray();
        JsonArray nonActivated = new JsonArray();
        for (JsonElement element : offers) {
            JsonObject offer = element.getAsJsonObject();
            if (bool(offer, "hidden")) continue;
            if (isTenPc(offer) && !bool(offer, "activated")) {
                JsonObject item = new JsonObject();
                for (String key : new String[] {"code", "desc", "value", "start", "stop"}) item.add(key, offer.get(key));
                nonActivated.add(item);
            } else {
                visible.add(offer);
            }
        }
        JsonObject dto = new JsonObject();
        dto.add("offers", visible);
        dto.add("nonactivatedoffers", nonActivated);
        dto.add("headers", headers);
        return dto;
    }

    private StubServer.Reply activateOffers(JsonArray codes) {
        for (JsonElement code : codes) {
            JsonObject offer = offer(code.getAsString());
            if (offer != null && !bool(offer, "hidden")) offer.addProperty("activated", true);
        }
        return ok(offersDto());
    }

    private JsonObject offer(String code) {
        for (JsonElement offer : offers) if (code.equals(str(offer.getAsJsonObject(), "code"))) return offer.getAsJsonObject();
        return null;
    }

    /** Looks up a coupon's offer group; activating it unlocks and activates its offers, once. */
    private StubServer.Reply offerGroup(String code, boolean activate) {
        String key = code.toUpperCase(Locale.ROOT);
        JsonObject group = offerGroups.getAsJsonObject(key);
        if (group == null) return json(480, error("unknown code"));
        switch (String.valueOf(str(group, "status"))) {
            case "used": return json(481, error("code already used"));
            case "expired": return json(482, error("code expired"));
            case "notyet": return json(483, error("code not active yet"));
            default: break;
        }
        if (activate) {
            group.addProperty("status", "used");
            for (JsonElement element : offers) {
                JsonObject offer = element.getAsJsonObject();
                if (key.equals(str(offer, "group"))) {
                    offer.addProperty("hidden", false);
                    offer.addProperty("activated", true);
                }
            }
        }
        JsonObject response = new JsonObject();
        response.add("offerGroup", group.get("coupons"));
        return ok(response);
    }

    /** Removes the group of the given offer (the offer alone when it has none) from the member's offers. */
    private StubServer.Reply inactivateGroup(String offerCode) {
        JsonObject offer = offer(offerCode);
        if (offer == null || bool(offer, "hidden")) return json(404, error("unknown offer"));
        String group = str(offer, "group");
        for (JsonElement element : offers) {
            JsonObject o = element.getAsJsonObject();
            if (o == offer || (group != null && group.equals(str(o, "group")))) o.addProperty("hidden", true);
        }
        return done();
    }

    // ---- Member: devices, preferences, subscriptions, data requests, consents, wallet pass ----

    private StubServer.Reply saveDevice(JsonObject body) {
        String id = str(body, "deviceUID");
        if (id == null) return json(400, error("deviceUID missing"));
        devices.computeIfAbsent(id, key -> new JsonObject());
        body.entrySet().forEach(entry -> devices.get(id).add(entry.getKey(), entry.getValue()));
        return done();
    }

    private StubServer.Reply savePreferences(JsonObject body) {
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            // The favourite store is sent as "homeworkplace".
            String key = entry.getKey().equals("homeworkplace") ? "favoriteStore" : entry.getKey();
            if (!preferences.has(key)) return json(400, error("unknown preference " + entry.getKey()));
            preferences.add(key, entry.getValue());
        }
        return done();
    }

    private boolean member(String memberId) {
        return userId().equals(memberId);
    }

    private StubServer.Reply subscribe(String memberId, JsonObject body, boolean on) {
        if (!member(memberId)) return json(404, error("unknown member"));
        String key = str(body, "communicationChannelCode") + "/" + str(body, "communicationTypeCode");
        if (on) subscriptions.add(key);
        else subscriptions.remove(key);
        return done();
    }

    /** Records a request for the member's data; one at a time, so a second while one is open is refused (403). */
    private StubServer.Reply requestData(String type, String email) {
        if (email == null || !email.contains("@")) return json(400, error("replyEmail missing"));
        List<JsonObject> requests = accessRequests.computeIfAbsent(type, key -> new ArrayList<>());
        if ("InProgress".equals(requestState(type).get("state").getAsString())) return json(403, error("request exceeded"));
        JsonObject request = new JsonObject();
        request.addProperty("replyEmail", email);
        request.addProperty("state", "InProgress");
        request.addProperty("at", System.currentTimeMillis());
        requests.add(request);
        return done();
    }

    private JsonObject requestState(String type) {
        List<JsonObject> requests = accessRequests.getOrDefault(type, List.of());
        JsonObject state = new JsonObject();
        state.addProperty("state", requests.isEmpty() ? "None" : str(requests.get(requests.size() - 1), "state"));
        return state;
    }

    private boolean granted(StubServer.Call call) {
        String cookie = call.header("cookie");
        String token = call.header("x-sync-token");
        if (cookie == null || token == null) return false;
        for (Map.Entry<String, String> grant : idpGrants.entrySet()) {
            if (cookie.contains("idp_sync=" + grant.getKey()) && token.equals(grant.getValue())) return true;
        }
        return false;
    }

    /** Sets the version and status of each consent named in the body, a top-level consent or a child. */
    private StubServer.Reply saveConsents(JsonObject body) {
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            JsonObject consent = consents.getAsJsonObject(entry.getKey());
            for (Map.Entry<String, JsonElement> parent : consents.entrySet()) {
                JsonObject children = parent.getValue().getAsJsonObject().getAsJsonObject("children");
                if (consent == null && children != null) consent = children.getAsJsonObject(entry.getKey());
            }
            if (consent == null) return json(404, error("unknown consent " + entry.getKey()));
            for (Map.Entry<String, JsonElement> change : entry.getValue().getAsJsonObject().entrySet()) {
                consent.add(change.getKey(), change.getValue());
            }
        }
        return done();
    }

    private StubServer.Reply walletPass(JsonObject body) {
        String id = str(body, "id");
        if (id == null) return json(400, error("id missing"));
        JsonObject barcode = new JsonObject();
        barcode.addProperty("type", "EAN_13");
        barcode.addProperty("value", id);
        JsonObject pass = new JsonObject();
        pass.addProperty("id", "loyalty." + userId());
        pass.addProperty("accountId", userId());
        pass.add("memberSince", body.get("year"));
        pass.add("barcode", barcode);
        JsonObject passes = new JsonObject();
        passes.add("loyaltyObjects", one(pass));
        return ok(passes);
    }

    private StubServer.Reply record(String kind, JsonElement what) {
        JsonObject event = new JsonObject();
        event.add(kind, what);
        events.add(event);
        return done();
    }

    // ---- Cards ----

    /** Connects a bank account (from the Vipps accounts) as a payment card. */
    private StubServer.Reply addAccount(String accountNumber) {
        if (accountNumber == null) return json(400, error("account_number missing"));
        JsonObject card = new JsonObject();
        card.addProperty("id", "c-" + UUID.randomUUID());
        card.addProperty("cardTypeId", 1);
        card.addProperty("expiryMonth", 0);
        card.addProperty("expiryYear", 0);
        card.addProperty("blacklisted", false);
        card.addProperty("accountNo", accountNumber);
        for (JsonElement account : seed.getAsJsonArray("vippsAccounts")) {
            if (accountNumber.equals(str(account.getAsJsonObject(), "account_number"))) {
                card.add("cardName", account.getAsJsonObject().get("account_name"));
            }
        }
        cards.add(card);
        return done();
    }

    /** Vipps sign-in: the member is signed in at once and sent back to the app with a one-time code. */
    private StubServer.Reply vippsSignIn(String redirect, String state) {
        if (redirect == null) return json(400, error("redirect_uri missing"));
        // Any redirect_uri is accepted, and the code stays valid until the accounts endpoint takes
        // it, however late. Vipps login differs: it redirects only to addresses registered for the
        // client, and the codes it issues are short-lived.
        String code = UUID.randomUUID().toString();
        vippsCodes.add(code);
        return StubServer.redirect(redirect + "?code=" + code + (state == null ? "" : "&state=" + StubServer.encode(state)));
    }

    /** The card-registration page: a form for the card, posted back to registerCard. */
    private StubServer.Reply registerCardPage(Map<String, String> query) {
        StringBuilder html = new StringBuilder("<html><body><h1>Legg til kort</h1>"
            + "<form method=\"post\" action=\"/storebox/cards/register\">");
        for (String name : List.of("member", "acceptUrl", "declineUrl")) {
            html.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"")
                .append(String.valueOf(query.get(name)).replace("\"", "&quot;")).append("\">");
        }
        html.append("<input name=\"cardNumber\" placeholder=\"Kortnummer\">")
            .append("<input name=\"expiryMonth\" placeholder=\"MM\"><input name=\"expiryYear\" placeholder=\"ÅÅ\">")
            .append("<button type=\"submit\">Legg til</button></form>")
            .append("<a href=\"").append(String.valueOf(query.get("callbackUrl"))).append("\">Avbryt</a></body></html>");
        return new StubServer.Reply(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Registers a Visa or Mastercard card (a valid number, not expired, not registered before) and sends the
     * browser to the accepted address; anything else goes to the declined address.
     */
    private StubServer.Reply registerCard(Map<String, String> form) {
        String number = String.valueOf(form.get("cardNumber")).replaceAll("\\s", "");
        int month = parse(form.get("expiryMonth"));
        int year = parse(form.get("expiryYear")) % 100;
        int type = number.startsWith("4") ? 3 : number.startsWith("5") || number.startsWith("2") ? 4 : 0;
        boolean valid = type != 0 && luhn(number) && month >= 1 && month <= 12
            && !YearMonth.of(2000 + year, month).isBefore(YearMonth.now());
        String masked = valid ? number.substring(0, 6) + "X".repeat(number.length() - 10) + number.substring(number.length() - 4) : null;
        for (JsonElement card : cards) if (masked != null && masked.equals(str(card.getAsJsonObject(), "cardNumber"))) valid = false;
        if (!valid || form.get("member") == null || form.get("member").isBlank()) return StubServer.redirect(form.get("declineUrl"));
        JsonObject card = new JsonObject();
        card.addProperty("id", "c-" + UUID.randomUUID());
        card.addProperty("cardNumber", masked);
        card.addProperty("cardTypeId", type);
        card.addProperty("expiryMonth", month);
        card.addProperty("expiryYear", year);
        card.addProperty("blacklisted", false);
        card.add("accountNo", null);
        card.addProperty("cardName", type == 3 ? "Visa" : "Mastercard");
        JsonObject metadata = new JsonObject();
        metadata.addProperty("PaymentTypeVerifiedCode", "OK");
        card.add("metadata", metadata);
        cards.add(card);
        return StubServer.redirect(form.get("acceptUrl"));
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(String.valueOf(number).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean luhn(String number) {
        if (!number.matches("\\d{13,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** Cards registered at the IdP ("idp") are refused here (400) and deleted through the IdP. */
    private StubServer.Reply deleteCard(String id, boolean throughIdp) {
        for (int i = 0; i < cards.size(); i++) {
            JsonObject card = cards.get(i).getAsJsonObject();
            if (!card.get("id").getAsString().equals(id)) continue;
            if (bool(card, "idp") != throughIdp) return json(400, error("card is registered elsewhere"));
            cards.remove(i);
            return done();
        }
        return json(404, error("unknown card"));
    }

    // ---- Stores, articles, suppliers, recipes ----

    JsonObject storeSeed(String idOrNumber) {
        for (JsonElement store : stores) {
            JsonObject s = store.getAsJsonObject();
            if (idOrNumber.equals(str(s, "id")) || idOrNumber.equals(str(s, "number"))) return s;
        }
        return null;
    }

    private StubServer.Reply store(String id) {
        JsonObject store = storeSeed(id);
        return store == null ? json(404, error("unknown store")) : ok(storeJson(store));
    }

    private StubServer.Reply searchStores(String query) {
        String q = query.toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement store : stores) {
            JsonObject s = store.getAsJsonObject();
            String text = (str(s, "name") + " " + str(s, "street") + " " + str(s, "zipCode") + " " + str(s, "city")).toLowerCase(Locale.ROOT);
            if (text.contains(q)) found.add(storeJson(s));
        }
        return ok(found);
    }

    /** A store as the app's StoreDeserializer reads it, with today's hours from the week or a deviation. */
    private JsonObject storeJson(JsonObject seedStore) {
        JsonObject store = new JsonObject();
        for (String key : new String[] {"id", "number", "name", "street", "zipCode", "city"}) store.add(key, seedStore.get(key));
        store.add("openingHoursWeekdays", seedStore.get("weekdays"));
        store.add("openingHoursSaturdays", seedStore.get("saturdays"));
        store.add("openingHoursSundays", seedStore.get("sundays"));
        DayOfWeek day = LocalDate.now().getDayOfWeek();
        String today = str(seedStore, day == DayOfWeek.SATURDAY ? "saturdays" : day == DayOfWeek.SUNDAY ? "sundays" : "weekdays");
        JsonArray deviations = new JsonArray();
        for (JsonElement element : seedStore.getAsJsonArray("deviations")) {
            JsonObject seedDeviation = element.getAsJsonObject();
            JsonObject deviation = new JsonObject();
            LocalDate date = LocalDate.now().plusDays((long) num(seedDeviation, "inDays"));
            deviation.addProperty("openingHoursDate", date.toString());
            deviation.add("openingTime", seedDeviation.get("openingTime"));
            deviation.add("closingTime", seedDeviation.get("closingTime"));
            deviation.add("status", seedDeviation.get("status"));
            deviations.add(deviation);
            if (date.equals(LocalDate.now())) {
                today = str(deviation, "openingTime") == null ? null : str(deviation, "openingTime") + "-" + str(deviation, "closingTime");
            }
        }
        store.addProperty("openingHoursToday", today == null || today.isBlank() ? null : today);
        store.add("openingHourDeviations", deviations);
        return store;
    }

    private StubServer.Reply publicStore(String id) {
        JsonObject store = storeSeed(id);
        if (store == null) return json(404, error("unknown store"));
        JsonObject publicStore = new JsonObject();
        publicStore.add("StoreId", store.get("number"));
        publicStore.add("StoreName", store.get("name"));
        publicStore.add("GLN", store.get("gln"));
        return ok(publicStore);
    }

    /** An article in the shape of the article service ("Item", read by the app's ArticleDeserializer). */
    private StubServer.Reply article(String gtin) {
        JsonObject a = articles.getAsJsonObject(gtin);
        if (a == null) return json(404, error("unknown gtin"));
        JsonObject item = new JsonObject();
        JsonObject itemId = new JsonObject();
        itemId.add("ROOT", a.get("epd"));
        itemId.add("EPD", a.get("epd"));
        item.add("ItemID", itemId);
        JsonObject name = new JsonObject();
        name.add("ROOTName", a.get("name"));
        item.add("Name", name);
        JsonObject basis = new JsonObject();
        basis.add("PackingSize", a.get("packingSize"));
        basis.add("ComparisonUnit", a.get("comparisonUnit"));
        basis.add("CompareConversionFactor", a.get("factor"));
        item.add("Basis", basis);
        JsonObject hierarchy = new JsonObject();
        hierarchy.add("StoreAreaArtGroup", a.get("group"));
        item.add("MerchandiseHierarchy", hierarchy);
        JsonObject unit = new JsonObject();
        unit.add("GTIN", one(new JsonPrimitive(gtin)));
        item.add("PackingUnits", one(unit));
        JsonObject descriptions = new JsonObject();
        descriptions.add("InformationText", a.get("info"));
        descriptions.add("Ingredients", a.get("ingredients"));
        descriptions.add("AllergenStatement", a.get("allergens"));
        item.add("Descriptions", descriptions);
        JsonObject dto = new JsonObject();
        dto.add("Item", item);
        return ok(dto);
    }

    private StubServer.Reply supplier(String epd) {
        for (Map.Entry<String, JsonElement> entry : articles.entrySet()) {
            JsonObject a = entry.getValue().getAsJsonObject();
            if (epd.equals(str(a, "epd")) && a.has("supplier")) {
                JsonObject s = a.getAsJsonObject("supplier");
                JsonObject supplier = new JsonObject();
                supplier.add("SupplierID", s.get("id"));
                supplier.add("GLN", s.get("gln"));
                supplier.add("Supplier", s.get("name"));
                return ok(supplier);
            }
        }
        return json(404, error("unknown supplier"));
    }

    /** A recipe with its amounts scaled to the servings asked for (a child counts as half). */
    private StubServer.Reply recipe(String code, int adults, int children) {
        JsonObject base = seed.getAsJsonObject("recipes").getAsJsonObject(code);
        if (base == null) return json(404, error("unknown recipe"));
        JsonObject recipe = base.deepCopy();
        double factor = (adults + children / 2.0) / (num(base, "adults") + num(base, "children") / 2.0);
        for (JsonElement ingredient : recipe.getAsJsonArray("ingredient")) {
            JsonObject i = ingredient.getAsJsonObject();
            i.add("amount", money(num(i, "amount") * factor));
        }
        recipe.addProperty("adultsScaled", adults);
        recipe.addProperty("childrenScaled", children);
        return ok(recipe);
    }

    // ---- Receipts: heads by transaction, rows per transaction ----

    /** Adds a receipt (from a paid Scan & Pay trip) in the shape of the seeded ones. */
    void addReceipt(JsonObject receipt) {
        receipts.add(receipt);
    }

    private JsonObject heads() {
        JsonArray transactions = new JsonArray();
        double purchaseTotal = 0;
        double discountTotal = 0;
        List<JsonObject> sorted = new ArrayList<>();
        receipts.forEach(receipt -> sorted.add(receipt.getAsJsonObject()));
        // Oldest first: the app groups runs of consecutive months and years in the order it gets them.
        sorted.sort((a, b) -> Double.compare(num(a, "at"), num(b, "at")));
        for (JsonObject receipt : sorted) {
            double amount = 0;
            double discount = 0;
            for (JsonElement row : rowsOf(receipt)) {
                amount += num(row.getAsJsonObject(), "amount");
                discount += num(row.getAsJsonObject(), "discount");
            }
            JsonObject store = storeSeed(str(receipt, "store"));
            JsonObject transaction = new JsonObject();
            transaction.add("id", receipt.get("id"));
            transaction.addProperty("receiptNbr", receipt.has("receiptNumber") ? str(receipt, "receiptNumber") : str(receipt, "id"));
            transaction.add("purchaseDate", receipt.get("at"));
            transaction.add("storeId", receipt.get("store"));
            transaction.add("storeName", store == null ? null : store.get("name"));
            transaction.add("amount", money(amount));
            transaction.addProperty("bonusPoints", 0);
            transaction.add("discount", money(discount));
            transaction.addProperty("verified", true);
            transaction.addProperty("scanAndPay", bool(receipt, "scanAndPay"));
            JsonObject payment = new JsonObject();
            payment.add("meansOfPaymentDesc", receipt.get("payment"));
            payment.add("amount", money(amount));
            transaction.add("transactionPayments", one(payment));
            transactions.add(transaction);
            purchaseTotal += amount;
            discountTotal += discount;
        }
        JsonObject heads = new JsonObject();
        heads.addProperty("bonusTotal", 0);
        heads.add("purchaseTotal", money(purchaseTotal));
        heads.add("discountTotal", money(discountTotal));
        heads.add("transactions", transactions);
        heads.addProperty("activateMazeButton", bool(server.settings, "activateMazeButton"));
        return heads;
    }

    private StubServer.Reply rows(String id) {
        for (JsonElement receipt : receipts) {
            if (id.equals(str(receipt.getAsJsonObject(), "id"))) return ok(rowsOf(receipt.getAsJsonObject()));
        }
        return json(404, error("unknown transaction"));
    }

    /** Receipt lines priced from the articles: amount = price x quantity + deposit - discount. */
    private JsonArray rowsOf(JsonObject receipt) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : receipt.getAsJsonArray("lines")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject a = articles.getAsJsonObject(str(line, "gtin"));
            boolean perKg = bool(a, "perKg");
            double quantity = num(line, "pieces");
            double discount = num(line, "discount");
            double deposit = num(a, "deposit") * (perKg ? 0 : quantity);
            double amount = num(a, "price") * quantity - discount;
            JsonObject row = new JsonObject();
            row.add("productCode", line.get("gtin"));
            row.add("prodtxt1", a.get("name"));
            row.add("productGroupCode", a.get("group"));
            row.add("deposit", money(deposit));
            row.addProperty("pieces", perKg ? 1 : (int) quantity);
            row.addProperty("volume", perKg ? quantity : 0);
            row.addProperty("unit", perKg ? "KG" : "ST");
            row.add("unitPrice", a.get("price"));
            row.add("amount", money(amount + deposit));
            row.add("amountWithoutDeposit", money(amount));
            row.add("discount", money(discount));
            JsonArray used = new JsonArray();
            if (line.has("offer")) {
                JsonObject offer = offer(str(line, "offer"));
                JsonObject usedOffer = new JsonObject();
                usedOffer.add("offerCode", line.get("offer"));
                usedOffer.add("offerDesc", offer == null ? null : offer.get("desc"));
                usedOffer.add("discount", money(discount));
                used.add(usedOffer);
            }
            row.add("usedOffers", used);
            rows.add(row);
        }
        return rows;
    }

    static JsonArray one(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }
}
