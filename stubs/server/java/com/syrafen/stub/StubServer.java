/*
 * Stand-in for the church's server, which can't be had here: a small working replacement on this
 * machine (localhost:8765) that answers the app's calls from a store. The store starts from
 * stub/seed.json (what the church publishes, two members and what one of them did before) and keeps what users do while the
 * server runs. It also stands in for the two outside services the payment screens call: the
 * zip-code lookup (/zip/us/<zip>) and the payment processor's hosted form (/propay/hosted), which
 * charges and checks nothing.
 *
 * Start it alone with: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.syrafen.stub.StubServer
 */
package com.syrafen.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Serves every request on one JDK HttpServer. handle reads the method, path, query, Authorization
 * header and a form or JSON body into a Request, then runs route under the server's lock, so calls
 * never interleave with each other or with reset, setDown and devices. route sends /api/ calls to
 * api, which answers the open calls first, then finds the caller by the token after the first
 * space of the Authorization header, and answers 401 to the rest when no member has that token.
 * The lists that reset fills hold the seed's own objects, which calls change in place, so reset
 * has to parse the seed again rather than keep it. Replies go through json, ok and error, and a
 * RuntimeException while routing becomes a 500 carrying its text.
 */
public class StubServer {

    public static final int PORT = 8765;
    public static final String BASE = "http://localhost:" + PORT + "/";

    private static StubServer sRunning;

    private final HttpServer mServer;
    private JsonObject mSeed;
    private List<JsonObject> mMembers;
    private Map<Integer, List<Integer>> mLikes;
    private Map<String, String> mAttendance;
    private List<JsonObject> mDonations;
    private List<JsonObject> mRecurrences;
    private List<JsonObject> mPaymentMethods;
    private Map<String, Integer> mDonationTokens;
    private Map<Integer, List<String>> mDevices;
    private boolean mDown;
    private int mNextId;

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Stub server listening on " + BASE);
    }

    /** Starts the server once per JVM and returns it. */
    public static synchronized StubServer start() throws IOException {
        if (sRunning == null) {
            sRunning = new StubServer();
        }
        return sRunning;
    }

    private StubServer() throws IOException {
        reset();
        mServer = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Forgets what users did: the store is the seed again. */
    public synchronized void reset() {
        mSeed = JsonParser.parseReader(new InputStreamReader(resource("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        mMembers = list("members");
        mLikes = new HashMap<>();
        mAttendance = new HashMap<>();
        mDonations = list("donations");
        mRecurrences = list("recurrences");
        mPaymentMethods = list("payment_methods");
        mDonationTokens = new HashMap<>();
        mDevices = new HashMap<>();
        mDown = false;
        mNextId = 100;
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement item : mSeed.getAsJsonArray(name)) {
            items.add(item.getAsJsonObject());
        }
        return items;
    }

    /** While down, every call of the app's API is answered 503. */
    public synchronized void setDown(boolean down) {
        mDown = down;
    }

    /** The push registration ids the member's devices sent. */
    public synchronized List<String> devices(int memberId) {
        return mDevices.getOrDefault(memberId, new ArrayList<>());
    }

    private static InputStream resource(String name) {
        return StubServer.class.getClassLoader().getResourceAsStream("stub/" + name);
    }

    /* ------------------------------------------------------------------ HTTP */

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static final class Request {
        String method;
        String path;
        Map<String, String> query;
        Map<String, String> form;
        JsonObject json;
        String authorization;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            request.path = exchange.getRequestURI().getPath();
            request.query = decode(exchange.getRequestURI().getRawQuery());
            request.authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            request.form = contentType.startsWith("application/x-www-form-urlencoded") ? decode(body) : new HashMap<>();
            request.json = contentType.startsWith("application/json") && !body.isEmpty()
                    ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
            synchronized (this) {
                reply = route(request);
            }
        } catch (RuntimeException e) {
            reply = error(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Map<String, String> decode(String encoded) {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    private Reply route(Request r) {
        String path = r.path.endsWith("/") && r.path.length() > 1 ? r.path.substring(0, r.path.length() - 1) : r.path;
        String[] parts = path.substring(1).split("/");
        if (parts[0].equals("api") && parts.length > 1) {
            return mDown ? error(503, "service unavailable") : api(r, path.substring("/api/".length()), parts);
        }
        switch (parts[0]) {
            case "images":
                return image(parts[parts.length - 1]);
            case "zip":
                return zip(parts[parts.length - 1]);
            case "propay":
                return processor(r);
            case "donate":
                return html("Donation page for " + name(member(mDonationTokens.get(parts[parts.length - 1]))));
            default:
                return html(mSeed.getAsJsonArray("churches").get(0).getAsJsonObject().get("name").getAsString());
        }
    }

    private Reply api(Request r, String call, String[] parts) {
        JsonObject me = r.authorization == null ? null : memberByToken(r.authorization.substring(r.authorization.indexOf(' ') + 1));
        switch (call) {
            case "login":
                return login(r.query.get("email"), r.query.get("password"));
            case "register_member":
                return register(r.query);
            case "church_info":
                return church(integer(r.query.get("church_id")));
            case "church_list":
                return ok(churches());
            case "password_reset":
                return memberByEmail(r.query.get("email")) == null ? error(404, "unknown e-mail") : ok(new JsonPrimitive("sent"));
            case "set_gcm_device":
                return setDevice(member(integer(r.query.get("user_id"))), r.query.get("gcm_reg_id"));
            case "update_member":
                return updateMember(member(integer(r.query.get("user_id"))), r.query);
            case "get_volunteer_type_list":
                return ok(volunteerTypes(integer(r.query.get("church_id"))));
            case "set_volunteer_type":
                return setVolunteerTypes(member(integer(r.query.get("user_id"))), r.query.get("vtypes_ids"));
            case "get_timeline":
                return timeline(r.query.containsKey("user_id") ? member(integer(r.query.get("user_id"))) : me, r.query);
            case "get_image":
                return image(mSeed.getAsJsonObject("images").get(r.query.get("image_id")).getAsString());
            case "get_donation_type_list":
                return ok(mSeed.getAsJsonObject("donation_types").get(r.query.get("church_id")));
        }
        if (call.startsWith("user/change-password")) {
            return changePassword(me, r.json);
        }
        if (me == null) {
            return error(401, "authentication required");
        }
        switch (call) {
            case "favorites/add-or-remove":
                return like(me, r.json.get("post_id").getAsInt());
            case "events":
                return events(me);
            case "events/attendance":
                mAttendance.put(me.get("id") + "/" + r.json.get("event").getAsInt(), r.json.get("current_status").getAsString());
                return new Reply(204, "text/plain", new byte[0]);
            case "channel-video":
                return json(200, mSeed.getAsJsonObject("videos").get(me.get("church_id").getAsString()));
            case "get_temp_token_donation":
                return donationToken(me);
            case "donations":
                return r.method.equals("POST") ? donate(me, r.json, null) : donations(me);
            case "recurrent-donations":
                return r.method.equals("POST") ? donateRecurrent(me, r.json) : recurrences(me);
            case "payment_methods":
                return json(200, owned(mPaymentMethods, me));
            case "payment_methods/temp_token":
                return tempToken(r.query.get("payment_process_type"));
            case "payment_methods/return":
                return addPaymentMethod(me, r.form);
        }
        if (parts.length == 4 && parts[1].equals("recurrent-donations") && parts[3].equals("cancel")) {
            return cancelRecurrence(me, integer(parts[2]));
        }
        if (parts.length == 3 && parts[1].equals("payment_methods") && r.method.equals("DELETE")) {
            return deletePaymentMethod(me, integer(parts[2]));
        }
        return error(404, "no such call: " + call);
    }

    /* ------------------------------------------------------------------ replies */

    private static Reply json(int code, JsonElement body) {
        return new Reply(code, "application/json; charset=utf-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject status(int code, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("message", message);
        status.addProperty("code", code);
        JsonObject envelope = new JsonObject();
        envelope.add("status", status);
        return envelope;
    }

    /** The envelope both of the app's clients read: {"status":{"message","code":200},"data":...}. */
    private static Reply ok(JsonElement data) {
        JsonObject envelope = status(200, "OK");
        envelope.add("data", data == null ? JsonNull.INSTANCE : data);
        return json(200, envelope);
    }

    private static Reply error(int code, String message) {
        return json(code, status(code, message));
    }

    private static Reply html(String body) {
        return new Reply(200, "text/html; charset=utf-8",
                ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static Reply image(String name) {
        InputStream in = resource("images/" + name);
        if (in == null) {
            return error(404, "no such image");
        }
        try (InputStream image = in) {
            return new Reply(200, "image/png", image.readAllBytes());
        } catch (IOException e) {
            return error(500, e.getMessage());
        }
    }

    private static int integer(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }

    private static String now(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /* ------------------------------------------------------------------ members */

    private JsonObject member(Integer id) {
        for (JsonObject member : mMembers) {
            if (id != null && member.get("id").getAsInt() == id) {
                return member;
            }
        }
        return null;
    }

    private JsonObject memberByEmail(String email) {
        for (JsonObject member : mMembers) {
            if (member.get("email").getAsString().equalsIgnoreCase(String.valueOf(email))) {
                return member;
            }
        }
        return null;
    }

    private JsonObject memberByToken(String token) {
        for (JsonObject member : mMembers) {
            if (member.has("token") && member.get("token").getAsString().equals(token)) {
                return member;
            }
        }
        return null;
    }

    private static String name(JsonObject member) {
        return member == null ? "" : member.get("first_name").getAsString() + " " + member.get("last_name").getAsString();
    }

    /** The member as the app reads it: no password, and the volunteer types with their names. */
    private JsonObject user(JsonObject member) {
        JsonObject user = member.deepCopy();
        user.remove("password");
        user.addProperty("church_member_id", 1000 + member.get("id").getAsInt());
        JsonArray chosen = new JsonArray();
        JsonArray ids = member.has("volunteer_type_ids") ? member.getAsJsonArray("volunteer_type_ids") : new JsonArray();
        for (JsonElement type : volunteerTypes(member.get("church_id").getAsInt())) {
            if (ids.contains(type.getAsJsonObject().get("id"))) {
                chosen.add(type);
            }
        }
        user.remove("volunteer_type_ids");
        user.add("volunteer_type", chosen);
        JsonObject data = new JsonObject();
        data.add("user", user);
        return data;
    }

    private Reply login(String email, String password) {
        JsonObject member = memberByEmail(email);
        if (member == null || !member.get("password").getAsString().equals(password)) {
            return error(401, "invalid credentials");
        }
        if (!member.has("token")) {
            member.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        }
        return ok(user(member));
    }

    private Reply register(Map<String, String> query) {
        if (memberByEmail(query.get("email")) != null) {
            return error(403, "e-mail already registered");
        }
        JsonObject member = new JsonObject();
        member.addProperty("id", mNextId++);
        for (String field : new String[]{"first_name", "last_name", "email", "password", "phone", "birthdate"}) {
            member.addProperty(field, query.get(field));
        }
        member.addProperty("church_id", integer(query.get("church_id")));
        member.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        mMembers.add(member);
        return ok(user(member));
    }

    private Reply updateMember(JsonObject member, Map<String, String> query) {
        if (member == null) {
            return error(404, "unknown member");
        }
        JsonObject owner = memberByEmail(query.get("email"));
        if (owner != null && owner != member) {
            return error(400, "duplicate e-mail");
        }
        for (String field : new String[]{"first_name", "last_name", "email", "phone", "birthdate"}) {
            if (query.containsKey(field)) {
                member.addProperty(field, query.get(field));
            }
        }
        if (query.containsKey("church_id")) {
            member.addProperty("church_id", integer(query.get("church_id")));
        }
        return ok(user(member));
    }

    private Reply setDevice(JsonObject member, String registrationId) {
        if (member == null || registrationId == null) {
            return error(400, "member and registration id needed");
        }
        mDevices.computeIfAbsent(member.get("id").getAsInt(), id -> new ArrayList<>()).add(registrationId);
        return ok(new JsonPrimitive("registered"));
    }

    private Reply changePassword(JsonObject member, JsonObject body) {
        if (member == null) {
            return error(401, "authentication required");
        }
        String field = null;
        String code = null;
        if (!member.get("password").getAsString().equals(body.get("password").getAsString())) {
            field = "password";
            code = "invalid";
        } else if (!body.get("new_password").getAsString().equals(body.get("repeat_password").getAsString())) {
            field = "new_password";
            code = "not_match";
        }
        if (field == null) {
            member.addProperty("password", body.get("new_password").getAsString());
            JsonObject done = status(200, "password changed");
            done.addProperty("status_code", "200");
            return json(200, done);
        }
        JsonObject failed = status(400, "password not changed");
        failed.addProperty("status_code", "400");
        JsonObject error = new JsonObject();
        error.addProperty("field", field);
        error.addProperty("error_code", code);
        JsonArray errors = new JsonArray();
        errors.add(error);
        failed.add("errors", errors);
        return json(400, failed);
    }

    /* ------------------------------------------------------------------ church */

    private JsonArray churches() {
        return mSeed.getAsJsonArray("churches");
    }

    private Reply church(int id) {
        for (JsonElement church : churches()) {
            if (church.getAsJsonObject().get("id").getAsInt() == id) {
                return ok(church);
            }
        }
        return error(404, "unknown church");
    }

    private JsonArray volunteerTypes(int churchId) {
        JsonElement types = mSeed.getAsJsonObject("volunteer_types").get(String.valueOf(churchId));
        return types == null ? new JsonArray() : types.getAsJsonArray();
    }

    private Reply setVolunteerTypes(JsonObject member, String ids) {
        if (member == null) {
            return error(404, "unknown member");
        }
        JsonArray chosen = new JsonArray();
        for (String id : ids == null || ids.isEmpty() ? new String[0] : ids.split(",")) {
            chosen.add(Integer.parseInt(id));
        }
        member.add("volunteer_type_ids", chosen);
        return ok(user(member));
    }

    /* ------------------------------------------------------------------ timeline and events */

    private JsonObject post(JsonObject seedPost, JsonObject member) {
        JsonObject post = seedPost.deepCopy();
        List<Integer> likes = mLikes.getOrDefault(post.get("id").getAsInt(), new ArrayList<>());
        post.addProperty("fav_count", likes.size());
        post.addProperty("is_favorite", member != null && likes.contains(member.get("id").getAsInt()));
        return post;
    }

    private Reply timeline(JsonObject member, Map<String, String> query) {
        JsonArray all = new JsonArray();
        for (JsonElement post : mSeed.getAsJsonArray("posts")) {
            if (member != null && post.getAsJsonObject().get("church_id").equals(member.get("church_id"))) {
                all.add(post);
            }
        }
        int perPage = query.containsKey("items_per_page") ? integer(query.get("items_per_page")) : 10;
        int page = query.containsKey("page") ? integer(query.get("page")) : 1;
        JsonArray posts = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
            posts.add(post(all.get(i).getAsJsonObject(), member));
        }
        JsonObject data = new JsonObject();
        data.add("posts", posts);
        data.addProperty("total_pages", (all.size() + perPage - 1) / perPage);
        return ok(data);
    }

    private Reply like(JsonObject member, int postId) {
        List<Integer> likes = mLikes.computeIfAbsent(postId, id -> new ArrayList<>());
        Integer id = member.get("id").getAsInt();
        boolean added = !likes.remove(id);
        if (added) {
            likes.add(id);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", added ? "added" : "removed");
        reply.addProperty("post_id", postId);
        reply.addProperty("fav_count", likes.size());
        return json(200, reply);
    }

    private Reply events(JsonObject member) {
        JsonArray events = new JsonArray();
        for (JsonElement seedEvent : mSeed.getAsJsonArray("events")) {
            if (!seedEvent.getAsJsonObject().get("church_id").equals(member.get("church_id"))) {
                continue;
            }
            JsonObject event = seedEvent.getAsJsonObject().deepCopy();
            String status = mAttendance.get(member.get("id") + "/" + event.get("id").getAsInt());
            event.addProperty("current_status", status == null ? "not going" : status);
            events.add(event);
        }
        return json(200, events);
    }

    /* ------------------------------------------------------------------ donations */

    private Reply donationToken(JsonObject member) {
        String token = UUID.randomUUID().toString();
        mDonationTokens.put(token, member.get("id").getAsInt());
        JsonObject reply = new JsonObject();
        reply.addProperty("token", token);
        return json(200, reply);
    }

    private String typeName(int typeId) {
        for (Map.Entry<String, JsonElement> types : mSeed.getAsJsonObject("donation_types").entrySet()) {
            for (JsonElement type : types.getValue().getAsJsonArray()) {
                if (type.getAsJsonObject().get("id").getAsInt() == typeId) {
                    return type.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        return null;
    }

    /** Records a charge of the member's payment method; a recurrent donation's first charge names its recurrence. */
    private Reply donate(JsonObject member, JsonObject body, JsonObject recurrence) {
        if (!owns(mPaymentMethods, member, body.get("payment_method").getAsInt()) || body.get("amount").getAsDouble() <= 0
                || typeName(body.get("type").getAsInt()) == null) {
            return error(400, "invalid donation");
        }
        JsonObject donation = new JsonObject();
        donation.addProperty("id", mNextId++);
        donation.addProperty("member", member.get("id").getAsInt());
        donation.addProperty("status", 1);
        donation.addProperty("date", now("yyyy-MM-dd'T'HH:mm:ss'Z'"));
        donation.addProperty("type", body.get("type").getAsInt());
        donation.addProperty("type_name", typeName(body.get("type").getAsInt()));
        donation.addProperty("amount", String.format(Locale.US, "%.2f", body.get("amount").getAsDouble()));
        donation.addProperty("payment_method", body.get("payment_method").getAsInt());
        if (recurrence != null) {
            donation.addProperty("recurrence_id", recurrence.get("id").getAsInt());
        }
        mDonations.add(0, donation);
        return json(201, donation);
    }

    private Reply donateRecurrent(JsonObject member, JsonObject body) {
        JsonObject recurrence = body.deepCopy();
        recurrence.addProperty("id", mNextId++);
        recurrence.addProperty("member", member.get("id").getAsInt());
        recurrence.addProperty("status", 1);
        recurrence.addProperty("type_name", typeName(body.get("type").getAsInt()));
        recurrence.addProperty("amount", String.format(Locale.US, "%.2f", body.get("amount").getAsDouble()));
        Reply charged = donate(member, body, recurrence);
        if (charged.code == 201) {
            mRecurrences.add(recurrence);
            return json(201, recurrence);
        }
        return charged;
    }

    private JsonObject recurrence(int id) {
        for (JsonObject recurrence : mRecurrences) {
            if (recurrence.get("id").getAsInt() == id) {
                return recurrence;
            }
        }
        return null;
    }

    private Reply donations(JsonObject member) {
        JsonArray donations = new JsonArray();
        for (JsonObject stored : mDonations) {
            if (stored.get("member").getAsInt() == member.get("id").getAsInt()) {
                JsonObject donation = stored.deepCopy();
                donation.add("recurrence", donation.has("recurrence_id")
                        ? recurrence(donation.remove("recurrence_id").getAsInt()) : JsonNull.INSTANCE);
                donations.add(donation);
            }
        }
        return json(200, donations);
    }

    private Reply recurrences(JsonObject member) {
        return json(200, owned(mRecurrences, member));
    }

    private Reply cancelRecurrence(JsonObject member, int id) {
        JsonObject recurrence = recurrence(id);
        if (recurrence == null || recurrence.get("member").getAsInt() != member.get("id").getAsInt()) {
            return error(404, "no such recurrent donation");
        }
        recurrence.addProperty("status", 0);
        return json(200, recurrence);
    }

    /* ------------------------------------------------------------------ payment methods */

    private static JsonArray owned(List<JsonObject> items, JsonObject member) {
        JsonArray owned = new JsonArray();
        for (JsonObject item : items) {
            if (item.get("member").getAsInt() == member.get("id").getAsInt()) {
                owned.add(item);
            }
        }
        return owned;
    }

    private static boolean owns(List<JsonObject> items, JsonObject member, int id) {
        for (JsonElement item : owned(items, member)) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    private Reply tempToken(String processType) {
        JsonObject token = new JsonObject();
        token.addProperty("SettingsCipher", processType + ":" + UUID.randomUUID());
        token.addProperty("CID", "stub-cid");
        token.addProperty("action_url", BASE + "propay/hosted");
        token.addProperty("return_url", BASE + "api/payment_methods/return");
        return json(200, token);
    }

    /**
     * The processor's hosted form: it takes the card or bank form and answers a page whose
     * ResponseCipher carries what return_url needs (type, masked number, name, expiry), URL-encoded.
     */
    private Reply processor(Request r) {
        Map<String, String> form = r.form;
        String settings = form.getOrDefault("SettingsCipher", "");
        boolean card = form.containsKey("CardNumber");
        String number = card ? form.get("CardNumber") : form.get("BankAccountNumber");
        if (!settings.startsWith(card ? "cc:" : "ach:") || number == null || number.length() < 4) {
            return html("<p>The payment method was refused.</p>");
        }
        Map<String, String> cipher = new LinkedHashMap<>();
        cipher.put("type", card ? "cc" : "ach");
        cipher.put("number", "XXXX" + number.substring(number.length() - 4));
        cipher.put("name", card ? form.get("CardHolderName") : form.get("NameOnBankAccount"));
        cipher.put("expire", card ? form.get("ExpMonth") + form.get("ExpYear") : "");
        StringBuilder value = new StringBuilder();
        for (Map.Entry<String, String> entry : cipher.entrySet()) {
            value.append(value.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
        }
        return html("<form><input type=\"hidden\" id=\"ResponseCipher\" value=\"" + value + "\"/></form>");
    }

    private Reply addPaymentMethod(JsonObject member, Map<String, String> form) {
        Map<String, String> cipher = decode(form.get("ResponseCipher"));
        if (!cipher.containsKey("type")) {
            return error(400, "invalid ResponseCipher");
        }
        JsonObject method = new JsonObject();
        method.addProperty("id", mNextId++);
        method.addProperty("member", member.get("id").getAsInt());
        method.addProperty("type", cipher.get("type"));
        method.addProperty("alias", form.get("alias"));
        method.addProperty(cipher.get("type").equals("cc") ? "cardholder_name" : "name_on_bank_account",
                form.getOrDefault("name_on_bank_account", cipher.get("name")));
        method.addProperty("expire_date", cipher.get("expire"));
        method.addProperty("obfuscated_account_number", cipher.get("number"));
        mPaymentMethods.add(method);
        return json(201, method);
    }

    private Reply deletePaymentMethod(JsonObject member, int id) {
        if (!owns(mPaymentMethods, member, id)) {
            return error(404, "no such payment method");
        }
        mPaymentMethods.removeIf(method -> method.get("id").getAsInt() == id);
        return new Reply(204, "text/plain", new byte[0]);
    }

    /** The zip-code lookup: the state of the zip's first three digits, or 404 for a zip it can't place. */
    private Reply zip(String zip) {
        // Places a zip only by its first three digits in the seed's zip_prefixes, so any
        // five-digit code with a seeded prefix is found, including one no place has; a real zip
        // lookup answers per full code. Each place in the reply carries only its state
        // abbreviation.
        JsonElement state = zip.length() == 5 ? mSeed.getAsJsonObject("zip_prefixes").get(zip.substring(0, 3)) : null;
        if (state == null) {
            return json(404, new JsonObject());
        }
        JsonObject place = new JsonObject();
        place.add("state abbreviation", state);
        JsonArray places = new JsonArray();
        places.add(place);
        JsonObject reply = new JsonObject();
        reply.addProperty("post code", zip);
        reply.add("places", places);
        return json(200, reply);
    }
}
