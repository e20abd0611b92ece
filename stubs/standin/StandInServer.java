// Stand-in for the servers BeeTV talks to, which cannot be reached here: the BeeTV API (/api/), the PhiRS log and
// token service (/phirs/), Instagram's web endpoints (/instagram/), the OpenWeatherMap current-weather service
// (/weather/), Foursquare's sign-in token exchange (/foursquare/) and the media files their data point at (/media/).
// One HttpServer on 127.0.0.1, data from a seed JSON file (format: stubs/standin/sample-seed.json); writes are kept in
// memory and printed. Usage: StandInServer SEED [PORT]
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

/**
 * Seed (JSON): "accounts" [{email, password, venues: [venue ids], passive?}], "venues" [Venue model fields (identifier,
 * name, lat, lng, design, storyPeriod, checkinDuration, postDuration, photoPrefix/photoSuffix, instaPage, instaUsername,
 * instaAccountId, ...) plus expired? / expiresAt? / blockedVisitors? and the venue's lists in the app's model shapes:
 * posts, hashtags, campaigns, astro, history, announcements, borsa, bottomGroups, breakingNews, cinema, stories,
 * activities, menus, instagramRequest], "shared" {the same lists, for venues that lack one}, "instagram" {appId?,
 * queryHashes?, users [{id, username, full_name, profile_pic_url}], media [{id, shortcode, owner (user id), caption,
 * display_url, is_video?, video_url?, taken_at_timestamp, likes?, location?, children?}]} (a tag's media are those whose
 * caption has #tag), "weather" {apiKey?, places [{lat, lng, temp (°C), icon, main?, description?, name?}]} (nearest
 * wins), "phirs" {clients [{clientId, clientSecret, scope?}], tokenSeconds?}, "mediaDir" (relative to the seed),
 * "maxFailedLogins"?. Strings "now", "now+15m", "now-2h", "now+1d" (s, m, h, d) become ISO-8601 instants;
 * "epoch:now-2h" becomes epoch seconds; "media:NAME" becomes URL/media/NAME and "instagram:PATH" URL/instagram/PATH.
 * "instagram" may also hold cookies: more "name=value" Set-Cookies for the ruling answer. A medium marked "removed" is
 * still listed but its detail answers null, as for a post deleted meanwhile; a place or tag no medium carries answers null.
 */
public class StandInServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter ISO_OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
    private static final DateTimeFormatter ISO_IN = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS][XXX][XX]");
    private static final Pattern REL = Pattern.compile("now(?:([+-])(\\d+)([smhd]))?");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    // lists a venue answers under /api/venues/{id}/{path}: path -> seed key
    private static final Map<String, String> LISTS = Map.ofEntries(Map.entry("activities", "activities"),
            Map.entry("menus", "menus"), Map.entry("announcements", "announcements"), Map.entry("astro", "astro"),
            Map.entry("borsa", "borsa"), Map.entry("bottom-groups", "bottomGroups"), Map.entry("breaking-news", "breakingNews"),
            Map.entry("campaigns", "campaigns"), Map.entry("cinema", "cinema"), Map.entry("hashtags", "hashtags"),
            Map.entry("history", "history"), Map.entry("posts", "posts"), Map.entry("stories", "stories"),
            Map.entry("instagram-request", "instagramRequest"));
    // seed keys of a venue that are not fields of the app's Venue model
    private static final Set<String> NOT_VENUE = new HashSet<>(List.of("expired", "expiresAt", "blockedVisitors"));
    // lists whose model (PostVO, ActivityVO, BorsaVO, CampaignVO, StoryVO) carries venueIdentifier
    private static final List<String> WITH_VENUE_ID = List.of("posts", "activities", "menus", "borsa", "campaigns", "stories");

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private JsonObject seed;
    private File mediaDir;
    private final Map<String, String> tokens = new HashMap<>();      // BeeTV bearer token -> account e-mail
    private final Map<String, Long> phirsTokens = new HashMap<>();   // PhiRS access token -> expiry (millis)
    private final Map<String, long[]> failedLogins = new HashMap<>(); // e-mail -> {failures in a row, time of the last}
    private final List<JsonObject> devices = new ArrayList<>();
    public final List<JsonObject> logs = new java.util.concurrent.CopyOnWriteArrayList<>(); // accepted logs (read by tests)
    public final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>(); // "METHOD /path" of each request
    private int nextId = 900000;

    /** A short-cut answer: status and JSON body (e.g. {"error_code": "..."}). */
    private static class Fail extends RuntimeException {
        final int status;
        final JsonElement body;

        Fail(int status, JsonElement body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    private static class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        boolean zip; // may be gzipped when the client accepts it
        final Map<String, List<String>> headers = new HashMap<>();

        static Reply json(int status, JsonElement body) {
            Reply r = new Reply();
            r.status = status;
            r.body = body == null ? null : GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            return r;
        }
    }

    private static class Req {
        String method, path;
        Map<String, String> query = new HashMap<>();
        Headers headers;
        String body;

        String header(String name) {
            return headers.getFirst(name);
        }

        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
            }
            throw apiError(400, "INVALID_INPUT");
        }
    }

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
    }

    public static StandInServer start(File seed, int port) throws IOException {
        StandInServer s = new StandInServer(port);
        s.load(seed);
        // started from a daemon thread, the server's dispatcher thread is a daemon too: it never keeps a JVM alive
        Thread t = new Thread(s.http::start);
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: StandInServer SEED.json [PORT]");
            System.exit(2);
        }
        StandInServer s = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("standin: serving " + args[0] + " at " + s.url() + " (api/, phirs/, instagram/, weather/, foursquare/, media/)");
        try {
            Thread.currentThread().join(); // serve until killed
        } catch (InterruptedException ignored) {
        }
    }

    // ---- seed ----

    private void load(File seedFile) throws IOException {
        seed = JsonParser.parseString(Files.readString(seedFile.toPath(), StandardCharsets.UTF_8)).getAsJsonObject();
        mediaDir = new File(str(seed, "mediaDir", "media"));
        if (!mediaDir.isAbsolute()) mediaDir = new File(seedFile.getAbsoluteFile().getParentFile(), mediaDir.getPath());
        seed = resolve(seed, System.currentTimeMillis()).getAsJsonObject();
        for (String key : new String[]{"accounts", "venues"}) if (!seed.has(key)) seed.add(key, new JsonArray());
        for (JsonElement v : seed.getAsJsonArray("venues")) {
            JsonObject venue = v.getAsJsonObject();
            for (String key : WITH_VENUE_ID) {
                if (!venue.has(key)) continue;
                for (JsonElement item : venue.getAsJsonArray(key)) {
                    JsonObject o = item.getAsJsonObject();
                    if (!o.has("venueIdentifier")) o.addProperty("venueIdentifier", str(venue, "identifier", null));
                    if (key.equals("posts") && !o.has("publish")) o.addProperty("publish", true); // PostVO.isPublish() reads a missing one as false
                }
            }
        }
    }

    /** Replaces "now±N[smhd]", "epoch:now±N[smhd]", "media:NAME" and "instagram:PATH" strings throughout the seed. */
    private JsonElement resolve(JsonElement e, long now) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) o.add(en.getKey(), resolve(en.getValue(), now));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(resolve(x, now));
            return a;
        }
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()) return e;
        String s = e.getAsString();
        if (s.startsWith("media:")) return new JsonPrimitive(url() + "media/" + s.substring(6));
        if (s.startsWith("instagram:")) return new JsonPrimitive(url() + "instagram/" + s.substring(10));
        boolean epoch = s.startsWith("epoch:");
        Matcher m = REL.matcher(epoch ? s.substring(6) : s);
        if (!m.matches()) return e;
        long t = now;
        if (m.group(1) != null) {
            long unit = Map.of("s", 1000L, "m", 60_000L, "h", 3_600_000L, "d", 86_400_000L).get(m.group(3));
            t += ("-".equals(m.group(1)) ? -1 : 1) * Long.parseLong(m.group(2)) * unit;
        }
        return epoch ? new JsonPrimitive(t / 1000) : new JsonPrimitive(iso(t));
    }

    private static String iso(long millis) {
        return ISO_OUT.format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()));
    }

    /** Epoch millis of an ISO-8601 date value (as the seed holds them after load), or null. */
    private static Long millis(JsonElement e) {
        if (e == null || !e.isJsonPrimitive()) return null;
        if (e.getAsJsonPrimitive().isNumber()) return e.getAsLong() * 1000;
        try {
            String s = e.getAsString().trim().replace(' ', '+');
            return OffsetDateTime.parse(s, ISO_IN).toInstant().toEpochMilli();
        } catch (RuntimeException x) {
            return null;
        }
    }

    private static String str(JsonObject o, String key, String def) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    private static boolean flag(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    private JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            if (e.isJsonObject() && value != null && value.equalsIgnoreCase(str(e.getAsJsonObject(), key, null))) return e.getAsJsonObject();
        }
        return null;
    }

    /** A JSON object from key, value pairs (values: JsonElement, String, Number, Boolean or null). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE : v instanceof Number
                    ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static Fail apiError(int status, String code) {
        return new Fail(status, obj("error_code", code));
    }

    private String newToken() {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Req q = new Req();
        q.method = ex.getRequestMethod();
        q.path = ex.getRequestURI().getRawPath();
        q.headers = ex.getRequestHeaders();
        requests.add(q.method + " " + q.path);
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (kv.isEmpty()) continue;
                q.query.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
            }
        }
        q.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Reply r;
        try {
            if (q.path.startsWith("/media/")) {
                r = media(q);
            } else {
                synchronized (this) {
                    r = route(q);
                }
            }
        } catch (Fail f) {
            r = Reply.json(f.status, f.body);
            r.zip = q.path.startsWith("/instagram/");
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            r = Reply.json(500, apiError(500, "INTERNAL_SERVER_ERROR").body);
        }
        byte[] body = r.body;
        String accept = q.header("Accept-Encoding");
        if (body != null && r.zip && accept != null && accept.toLowerCase(Locale.ROOT).contains("gzip")) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(bo)) {
                gz.write(body);
            }
            body = bo.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        if (body != null) ex.getResponseHeaders().set("Content-Type", r.type);
        ex.getResponseHeaders().putAll(r.headers);
        boolean noBody = body == null || "HEAD".equals(q.method);
        ex.sendResponseHeaders(r.status, noBody ? -1 : body.length);
        if (!noBody) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
        System.out.println("standin: " + q.method + " " + q.path + " -> " + r.status);
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private Reply route(Req q) {
        String[] p = q.path.substring(1).split("/");
        for (int i = 0; i < p.length; i++) p[i] = decode(p[i]);
        String rest = q.path.substring(q.path.indexOf('/', 1) + 1);
        switch (p[0]) {
            case "api":
                return api(q, p);
            case "phirs":
                return phirs(q, rest);
            case "foursquare":
                if (rest.equals("oauth2/access_token") && q.method.equals("GET")) return foursquareToken(q);
                break;
            case "instagram":
                return instagram(q, p, rest);
            case "weather":
                if (rest.equals("weather") && q.method.equals("GET")) return weather(q);
                break;
            default:
        }
        throw apiError(404, "NOT_FOUND");
    }

    // ---- BeeTV API ----

    private Reply api(Req q, String[] p) {
        String path = String.join("/", java.util.Arrays.copyOfRange(p, 1, p.length));
        boolean post = q.method.equals("POST");
        if (post && path.equals("oauth/token")) return login(q.json());
        if (post && path.equals("users")) return createUser(q.json());
        if (post && path.equals("venues/validate")) return Reply.json(200, venueJson(venueOf(auth(q), str(q.json(), "identifier", null))));
        if (post && path.equals("devices")) return createDevice(auth(q), q.json());
        if (post && path.equals("venues/blocked-visitors")) return blockVisitor(auth(q), q.json());
        if (post && path.equals("venues/instagram-posts")) return saveInstaPosts(auth(q), q.json());
        if (q.method.equals("GET") && p.length == 4 && p[1].equals("venues") && LISTS.containsKey(p[3])) {
            JsonObject venue = venueOf(auth(q), p[2]);
            return Reply.json(200, list(venue, LISTS.get(p[3]), q));
        }
        throw apiError(404, "NOT_FOUND");
    }

    private Reply login(JsonObject c) {
        String email = str(c, "email", ""), password = str(c, "password", "");
        if (email.isEmpty() || password.isEmpty()) throw apiError(400, "INVALID_INPUT");
        JsonObject account = find(arr(seed, "accounts"), "email", email);
        if (account == null) throw apiError(404, "USER_NOT_FOUND");
        String key = email.toLowerCase(Locale.ROOT);
        int maxFailed = seed.has("maxFailedLogins") ? seed.get("maxFailedLogins").getAsInt() : 5;
        long now = System.currentTimeMillis(), blockMillis = 15 * 60_000L; // a login is blocked for 15 minutes after maxFailed failures
        long[] failed = failedLogins.computeIfAbsent(key, k -> new long[2]);
        if (failed[0] >= maxFailed && now - failed[1] < blockMillis) throw apiError(403, "BLOCKED_LOGIN_REQUESTER");
        if (!password.equals(str(account, "password", null))) {
            failed[0] = failed[0] >= maxFailed ? 1 : failed[0] + 1;
            failed[1] = now;
            throw apiError(401, "INVALID_CREDENTIALS");
        }
        failedLogins.remove(key);
        if (flag(account, "passive")) throw apiError(403, "PASSIVE_ACCOUNT");
        return Reply.json(200, tokenFor(account));
    }

    private Reply createUser(JsonObject c) {
        String email = str(c, "email", "").trim(), password = str(c, "password", "");
        if (!EMAIL.matcher(email).matches() || password.length() < 6 || password.length() > 20) throw apiError(400, "INVALID_INPUT");
        if (find(arr(seed, "accounts"), "email", email) != null) throw apiError(409, "DUPLICATE_VENUE");
        JsonObject account = new JsonObject();
        account.addProperty("email", email);
        account.addProperty("password", password);
        account.add("venues", new JsonArray());
        seed.getAsJsonArray("accounts").add(account);
        System.out.println("standin: account created " + email);
        return Reply.json(201, tokenFor(account));
    }

    /** Token model: {"token": "...", "venues": [Venue, ...]} with a fresh random token. */
    private JsonObject tokenFor(JsonObject account) {
        String token = newToken();
        tokens.put(token, str(account, "email", null).toLowerCase(Locale.ROOT));
        JsonArray venues = new JsonArray();
        for (JsonElement id : arr(account, "venues")) {
            JsonObject v = find(arr(seed, "venues"), "identifier", id.getAsString());
            if (v != null) venues.add(venueJson(v));
        }
        return obj("token", token, "venues", venues);
    }

    /** The account of the request's "Authorization: Bearer TOKEN", or INVALID_TOKEN. */
    private JsonObject auth(Req q) {
        String h = q.header("Authorization");
        String token = h != null && h.regionMatches(true, 0, "Bearer ", 0, 7) ? h.substring(7).trim() : null;
        String email = token == null ? null : tokens.get(token);
        JsonObject account = email == null ? null : find(arr(seed, "accounts"), "email", email);
        if (account == null) throw apiError(401, "INVALID_TOKEN");
        if (flag(account, "passive")) throw apiError(403, "PASSIVE_ACCOUNT");
        return account;
    }

    /** The venue, if it is the account's and not expired. */
    private JsonObject venueOf(JsonObject account, String venueId) {
        if (venueId == null || venueId.isEmpty()) throw apiError(400, "INVALID_INPUT");
        boolean owned = false;
        for (JsonElement id : arr(account, "venues")) owned |= id.getAsString().equals(venueId);
        JsonObject venue = find(arr(seed, "venues"), "identifier", venueId);
        if (venue == null) throw apiError(404, "INVALID_INPUT");
        if (!owned) throw apiError(403, "INVALID_INPUT");
        Long expiresAt = millis(venue.get("expiresAt"));
        if (flag(venue, "expired") || (expiresAt != null && expiresAt <= System.currentTimeMillis())) throw apiError(403, "EXPIRED_VENUE");
        return venue;
    }

    /** The venue as the app's Venue model: the seed object less the server-side keys and lists. */
    private JsonObject venueJson(JsonObject venue) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : venue.entrySet()) {
            if (!NOT_VENUE.contains(e.getKey()) && !LISTS.containsValue(e.getKey())) o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    private JsonElement list(JsonObject venue, String key, Req q) {
        if (key.equals("instagramRequest")) return instagramRequest(venue);
        JsonArray src = venue.has(key) ? arr(venue, key) : arr(seed.getAsJsonObject("shared"), key);
        long now = System.currentTimeMillis();
        Long day = null;
        if (key.equals("activities")) {
            day = millis(new JsonPrimitive(q.query.getOrDefault("date", "")));
            if (day == null) throw apiError(400, "INVALID_INPUT");
        }
        Set<String> blocked = new HashSet<>();
        for (JsonElement b : arr(venue, "blockedVisitors")) blocked.add(b.getAsString());
        JsonArray out = new JsonArray();
        for (JsonElement e : src) {
            JsonObject o = e.getAsJsonObject();
            switch (key) {
                case "posts":
                    if (flag(o, "deleted") || (o.has("publish") && !o.get("publish").isJsonNull() && !o.get("publish").getAsBoolean())) continue;
                    break;
                case "activities": {
                    Long from = millis(o.get("startDate")), to = millis(o.get("endDate"));
                    if ((from != null && from >= day + 86_400_000L) || (to != null && to < day)) continue;
                }
                // fall through
                case "menus":
                    if (o.has("active") && !o.get("active").getAsBoolean()) continue;
                    break;
                case "campaigns": {
                    Long end = millis(o.get("endDate"));
                    if (end != null && end < now) continue;
                    o = o.deepCopy();
                    for (String who : new String[]{"leader", "winner"}) {
                        if (o.has(who) && o.get(who).isJsonObject() && blocked.contains(str(o.getAsJsonObject(who), "identifier", ""))) o.remove(who);
                    }
                    break;
                }
                case "borsa": {
                    Long start = millis(o.get("bourseDate"));
                    long minutes = o.has("bourseDuration") ? o.get("bourseDuration").getAsLong() : 0;
                    if (start != null && start + minutes * 60_000L <= now) continue;
                    break;
                }
                case "stories": {
                    Long expires = millis(o.get("expiritionDate"));
                    if (expires != null && expires > 0 && expires <= now) continue;
                    break;
                }
                default:
            }
            out.add(o);
        }
        return out;
    }

    /** InstagramRequestVO: the seed's settings (query hashes, headers, duration) plus the venue, its hashtags and post ids. */
    private JsonObject instagramRequest(JsonObject venue) {
        JsonObject cfg = venue.has("instagramRequest") ? venue.getAsJsonObject("instagramRequest") : null;
        JsonObject o = cfg == null ? new JsonObject() : cfg.deepCopy();
        if (cfg == null) return o; // no Instagram for this venue: no "venue", so the app does not search
        o.add("venue", venueJson(venue));
        o.add("hashtags", arr(venue, "hashtags"));
        Set<String> existing = new LinkedHashSet<>(), notPublished = new LinkedHashSet<>();
        for (JsonElement e : arr(cfg, "existingPostIdentifiers")) existing.add(e.getAsString());
        for (JsonElement e : arr(cfg, "notPublishedPostIdentifiers")) notPublished.add(e.getAsString());
        for (JsonElement e : arr(venue, "posts")) {
            String id = str(e.getAsJsonObject(), "identifier", null);
            if (id == null) continue;
            existing.add(id);
            JsonElement pub = e.getAsJsonObject().get("publish");
            if (pub != null && !pub.isJsonNull() && !pub.getAsBoolean()) notPublished.add(id);
        }
        o.add("existingPostIdentifiers", GSON.toJsonTree(existing));
        o.add("notPublishedPostIdentifiers", GSON.toJsonTree(notPublished));
        if (!o.has("blockedPostAccountIdentifiers")) o.add("blockedPostAccountIdentifiers", new JsonArray());
        o.add("posts", new JsonArray());
        o.add("stories", new JsonArray());
        return o;
    }

    private Reply createDevice(JsonObject account, JsonObject d) {
        JsonObject venue = venueOf(account, str(d, "venueIdentifier", null));
        String token = str(d, "pushToken", "");
        if (token.isEmpty()) throw apiError(400, "INVALID_INPUT");
        String old = str(d, "oldPushToken", null);
        devices.removeIf(x -> str(x, "pushToken", "").equals(token) || (old != null && str(x, "pushToken", "").equals(old)));
        JsonObject dev = d.deepCopy();
        dev.addProperty("account", str(account, "email", null));
        dev.addProperty("registerDate", iso(System.currentTimeMillis()));
        devices.add(dev);
        System.out.println("standin: device registered for " + str(venue, "name", "") + " (" + str(venue, "identifier", "") + "): " + token
                + (old != null ? " replacing " + old : "") + "; devices: " + devices.size());
        return Reply.json(201, null);
    }

    private Reply blockVisitor(JsonObject account, JsonObject v) {
        JsonObject venue = venueOf(account, str(v, "venueIdentifier", null));
        String id = str(v, "identifier", "");
        if (id.isEmpty()) throw apiError(400, "INVALID_INPUT");
        if (!venue.has("blockedVisitors")) venue.add("blockedVisitors", new JsonArray());
        JsonArray blocked = venue.getAsJsonArray("blockedVisitors");
        if (!blocked.contains(new JsonPrimitive(id))) blocked.add(id);
        System.out.println("standin: visitor " + id + (v.has("name") ? " (" + str(v, "name", "") + ")" : "") + " blocked at "
                + str(venue, "name", "") + "; blocked: " + blocked);
        return Reply.json(201, null);
    }

    /** Adds the posts and stories the app found on Instagram to the venue (PostVO / StoryVO shape, without the media bytes). */
    private Reply saveInstaPosts(JsonObject account, JsonObject r) {
        JsonObject venue = venueOf(account, r.has("venue") && r.get("venue").isJsonObject() ? str(r.getAsJsonObject("venue"), "identifier", null) : null);
        String venueId = str(venue, "identifier", null), now = iso(System.currentTimeMillis());
        int posts = 0, stories = 0;
        long bytes = 0;
        for (String key : new String[]{"posts", "stories"}) {
            if (!venue.has(key)) venue.add(key, new JsonArray());
            JsonArray target = venue.getAsJsonArray(key);
            for (JsonElement e : arr(r, key)) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                String id = str(item, "identifier", null);
                if (id == null || find(target, "identifier", id) != null) continue;
                JsonElement content = item.remove("mediaContent");
                if (content != null && content.isJsonArray()) bytes += content.getAsJsonArray().size();
                item.addProperty("venueIdentifier", venueId);
                item.addProperty("registerDate", now);
                if (key.equals("posts")) {
                    item.addProperty("idPost", nextId++);
                    item.addProperty("publishDate", now);
                    if (!item.has("publish")) item.addProperty("publish", true);
                    item.addProperty("deleted", false);
                    if (!item.has("postType")) item.addProperty("postType", "Instagram");
                    posts++;
                } else {
                    item.addProperty("idStory", nextId++);
                    stories++;
                }
                target.add(item);
                System.out.println("standin:   + " + key.substring(0, key.length() - 1) + " " + id + " by " + str(item, "accountName", "?")
                        + " [" + str(item, "mediaType", "text") + "] " + str(item, "postText", str(item, "storyText", "")));
            }
        }
        System.out.println("standin: saved " + posts + " Instagram posts and " + stories + " stories for " + str(venue, "name", "")
                + " (" + bytes + " media bytes); posts now: " + arr(venue, "posts").size());
        return Reply.json(201, null);
    }

    // ---- PhiRS: client-credentials token and logs ----

    private Reply phirs(Req q, String path) {
        if (q.method.equals("POST") && path.equals("oauth/token")) {
            String h = q.header("Authorization");
            JsonObject client = null;
            if (h != null && h.regionMatches(true, 0, "Basic ", 0, 6)) {
                String[] idSecret;
                try {
                    idSecret = new String(Base64.getDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
                } catch (IllegalArgumentException e) {
                    idSecret = new String[0];
                }
                JsonObject c = idSecret.length == 2 ? find(arr(seed.getAsJsonObject("phirs"), "clients"), "clientId", idSecret[0]) : null;
                if (c != null && idSecret[1].equals(str(c, "clientSecret", null))) client = c;
            }
            if (client == null) throw oauthError(401, "invalid_client", "Bad client credentials");
            String grant = q.query.get("grant_type");
            if (grant == null) throw oauthError(400, "invalid_request", "Missing grant type");
            if (!grant.equals("client_credentials")) throw oauthError(400, "unsupported_grant_type", "Unsupported grant type: " + grant);
            JsonObject phirs = seed.getAsJsonObject("phirs");
            long seconds = phirs.has("tokenSeconds") ? phirs.get("tokenSeconds").getAsLong() : 43199;
            String token = newToken();
            phirsTokens.put(token, System.currentTimeMillis() + seconds * 1000);
            return Reply.json(200, obj("access_token", token, "token_type", "bearer", "expires_in", seconds,
                    "scope", str(client, "scope", "read write"), "jti", UUID.randomUUID().toString()));
        }
        if (q.method.equals("POST") && path.equals("logs")) {
            String h = q.header("Authorization");
            String token = h != null && h.regionMatches(true, 0, "Bearer ", 0, 7) ? h.substring(7).trim() : null;
            Long expiry = token == null ? null : phirsTokens.get(token);
            if (expiry == null) throw oauthError(401, "unauthorized", "Full authentication is required to access this resource");
            if (expiry < System.currentTimeMillis()) throw oauthError(401, "invalid_token", "Access token expired: " + token);
            JsonObject log = q.json();
            log.addProperty("idPhiLog", (long) nextId++);
            logs.add(log);
            String msg = str(log, "message", "");
            int nl = msg.indexOf('\n');
            if (nl >= 0) msg = msg.substring(0, nl) + " ...";
            if (msg.length() > 300) msg = msg.substring(0, 300) + "...";
            System.out.println("standin: log " + str(log, "logLevel", "?") + " [" + str(log, "createdBy", "") + "] "
                    + str(log, "createdFor", "") + ": " + msg);
            return Reply.json(201, null);
        }
        throw oauthError(404, "not_found", "No such resource: " + path);
    }

    // ---- Foursquare: the sign-in code's exchange for an access token ----

    private Reply foursquareToken(Req q) {
        // Only grant_type and code are read, and any non-empty code gets a fresh random token.
        // Foursquare's token exchange also takes client_id, client_secret and redirect_uri, and
        // rejects a code it did not issue.
        String grant = q.query.get("grant_type"), code = q.query.get("code");
        if (!"authorization_code".equals(grant)) throw oauthError(400, "unsupported_grant_type", "Unsupported grant type: " + grant);
        if (code == null || code.isEmpty()) throw oauthError(400, "invalid_request", "Missing code");
        String token = newToken();
        System.out.println("standin: Foursquare code " + code + " exchanged for access token " + token);
        return Reply.json(200, obj("access_token", token));
    }

    private static Fail oauthError(int status, String error, String description) {
        return new Fail(status, obj("error", error, "error_description", description));
    }

    // ---- weather (OpenWeatherMap "weather" endpoint) ----

    private Reply weather(Req q) {
        JsonObject w = seed.getAsJsonObject("weather");
        String key = str(w, "apiKey", null);
        // The key is checked only when the seed sets apiKey, so any appid, or none, passes
        // otherwise; OpenWeatherMap itself answers 401 to a request without a valid appid.
        if (key != null && !key.equals(q.query.get("appid")))
            throw owmError(401, "Invalid API key. Please see https://openweathermap.org/faq#error401 for more info.");
        double lat, lon;
        try {
            lat = Double.parseDouble(q.query.get("lat"));
            lon = Double.parseDouble(q.query.get("lon"));
        } catch (RuntimeException e) {
            throw owmError(400, "Nothing to geocode");
        }
        JsonObject best = null;
        double bestD = Double.MAX_VALUE;
        for (JsonElement e : arr(w, "places")) {
            JsonObject p = e.getAsJsonObject();
            // Any coordinates are answered from the seeded place nearest by squared difference in
            // degrees, however far away it lies, whereas OpenWeatherMap reports the conditions at
            // the requested point itself; with no places seeded the answer is a 404.
            double d = Math.pow(p.get("lat").getAsDouble() - lat, 2) + Math.pow(p.get("lng").getAsDouble() - lon, 2);
            if (d < bestD) {
                bestD = d;
                best = p;
            }
        }
        if (best == null) throw owmError(404, "city not found");
        double c = best.get("temp").getAsDouble();
        String units = q.query.getOrDefault("units", "standard");
        double temp = units.equals("metric") ? c : units.equals("imperial") ? c * 9 / 5 + 32 : c + 273.15;
        JsonArray list = new JsonArray();
        list.add(obj("main", str(best, "main", ""), "description", str(best, "description", ""), "icon", str(best, "icon", "01d")));
        // The reply holds only coord, one weather entry, main.temp, main.humidity, name and cod.
        // OpenWeatherMap's answer also has fields such as wind, clouds, sys, visibility, dt and
        // timezone, and its main object has more readings.
        return Reply.json(200, obj("coord", obj("lon", lon, "lat", lat), "weather", list,
                "main", obj("temp", Math.round(temp * 100) / 100.0, "humidity", best.get("humidity")), "name", str(best, "name", ""), "cod", 200));
    }

    private static Fail owmError(int status, String message) {
        return new Fail(status, obj("cod", String.valueOf(status), "message", message));
    }

    // ---- Instagram web endpoints ----

    private Reply instagram(Req q, String[] p, String path) {
        if (!q.method.equals("GET")) throw igError(405, "Method not allowed");
        JsonObject ig = seed.has("instagram") ? seed.getAsJsonObject("instagram") : new JsonObject();
        String appId = str(ig, "appId", null);
        if (path.startsWith("api/v1/") && appId != null && !appId.equals(q.header("x-ig-app-id"))) throw igError(400, "useragent mismatch");
        Reply r;
        if (path.equals("api/v1/web/get_ruling_for_content/")) {
            if (igUser(q.query.get("target_id")) == null) throw igError(404, "Content not found");
            r = igOk(obj("ruling", null));
            String age = "; Domain=127.0.0.1; Path=/; Max-Age=31449600; Secure";
            List<String> cookies = new ArrayList<>(List.of("csrftoken=" + newToken() + age, "ig_did=" + UUID.randomUUID().toString().toUpperCase() + age + "; HttpOnly",
                    "mid=" + newToken().substring(0, 28) + age));
            for (JsonElement c : arr(ig, "cookies")) cookies.add(c.getAsString() + age);
            r.headers.put("Set-Cookie", cookies);
        } else if (path.equals("api/v1/users/web_profile_info/")) {
            JsonObject user = igUser(q.query.get("username"));
            if (user == null) throw igError(404, "User not found");
            r = igOk(data("user", userJson(user)));
        } else if (path.equals("api/v1/tags/logged_out_web_info/")) {
            String tag = q.query.get("tag_name");
            if (tag == null || tag.isEmpty()) throw igError(400, "Missing tag_name");
            r = igOk(data("hashtag", tagJson(tag)));
        } else if (path.equals("graphql/query/")) {
            r = igOk(graphql(ig, q.query.get("query_hash"), q.query.get("variables")));
        } else if (p.length == 3 && p[1].equals("p")) {
            JsonObject m = igMediaByCode(p[2]);
            if (m == null) throw igError(404, "Page not found");
            JsonObject page = graphqlPage("shortcode_media", shortcodeMedia(m));
            r = igPage("PostPage", page, "<script type=\"text/javascript\">window.__additionalDataLoaded('/p/" + p[2] + "/',"
                    + GSON.toJson(page) + ");</script>");
        } else if (p.length == 4 && p[1].equals("explore") && p[2].equals("tags")) {
            r = igPage("TagPage", graphqlPage("hashtag", tagJson(p[3])), "");
        } else if (p.length == 4 && p[1].equals("explore") && p[2].equals("locations")) {
            r = igPage("LocationsPage", graphqlPage("location", locationJson(p[3])), "");
        } else if (p.length == 2 && igUser(p[1]) != null) {
            r = igPage("ProfilePage", graphqlPage("user", userJson(igUser(p[1]))), "");
        } else {
            throw igError(404, "Page not found");
        }
        r.zip = true;
        return r;
    }

    private JsonObject graphql(JsonObject ig, String hash, String variables) {
        Set<String> known = new HashSet<>();
        for (JsonElement v : arr(seed, "venues")) {
            JsonObject cfg = v.getAsJsonObject().has("instagramRequest") ? v.getAsJsonObject().getAsJsonObject("instagramRequest") : null;
            if (cfg != null) for (Map.Entry<String, JsonElement> e : cfg.entrySet()) if (e.getKey().startsWith("queryHash")) known.add(e.getValue().getAsString());
        }
        for (JsonElement e : arr(ig, "queryHashes")) known.add(e.getAsString());
        if (hash == null || !known.contains(hash)) throw igError(400, "invalid query_hash");
        JsonObject vars;
        try {
            vars = JsonParser.parseString(variables).getAsJsonObject();
        } catch (RuntimeException e) {
            throw igError(400, "invalid variables");
        }
        if (vars.has("shortcode")) {
            JsonObject m = igMediaByCode(vars.get("shortcode").getAsString());
            return data("shortcode_media", m == null || m.has("removed") ? JsonNull.INSTANCE : shortcodeMedia(m));
        }
        if (vars.has("tag_name")) { // a tag that no post carries is unknown to Instagram: "hashtag": null
            JsonObject tag = tagJson(vars.get("tag_name").getAsString());
            return data("hashtag", tag.getAsJsonObject("edge_hashtag_to_media").get("count").getAsInt() == 0 ? JsonNull.INSTANCE : tag);
        }
        // Story reels always come back as an empty list here, whatever ids are asked for, where
        // Instagram returns the requested users' current stories.
        if (vars.has("reel_ids")) return data("reels_media", new JsonArray());
        if (vars.has("id")) {
            String id = vars.get("id").getAsString();
            JsonObject user = igUser(id);
            JsonObject place = locationJson(id);
            return user != null ? data("user", userJson(user)) : data("location", place.getAsJsonObject("edge_location_to_media").get("count").getAsInt() == 0 ? JsonNull.INSTANCE : place);
        }
        throw igError(400, "invalid variables");
    }

    private JsonObject igUser(String idOrName) {
        JsonArray users = arr(seed.getAsJsonObject("instagram"), "users");
        JsonObject u = find(users, "id", idOrName);
        return u != null ? u : find(users, "username", idOrName);
    }

    private JsonObject igMediaByCode(String code) {
        return find(arr(seed.getAsJsonObject("instagram"), "media"), "shortcode", code);
    }

    /** Media matching the filter, newest first, as {"count", "edges": [{"node": ...}], "page_info"}. */
    private JsonObject edges(Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : arr(seed.getAsJsonObject("instagram"), "media")) if (filter.test(e.getAsJsonObject())) found.add(e.getAsJsonObject());
        found.sort((a, b) -> Long.compare(b.has("taken_at_timestamp") ? b.get("taken_at_timestamp").getAsLong() : 0,
                a.has("taken_at_timestamp") ? a.get("taken_at_timestamp").getAsLong() : 0));
        JsonArray edges = new JsonArray();
        for (JsonObject m : found) {
            JsonObject node = obj("thumbnail_src", str(m, "display_url", null), "owner", obj("id", str(m, "owner", "")), "edge_media_to_caption", caption(m));
            for (String k : new String[]{"id", "shortcode", "display_url", "is_video", "video_url", "taken_at_timestamp"}) if (m.has(k)) node.add(k, m.get(k));
            edges.add(obj("node", node));
        }
        // All matches come in one page, with has_next_page always false and end_cursor null,
        // whereas Instagram splits long media lists into pages that are reached through
        // end_cursor.
        return obj("count", found.size(), "edges", edges, "page_info", obj("has_next_page", false, "end_cursor", null));
    }

    private static JsonObject caption(JsonObject m) {
        JsonArray edges = new JsonArray();
        if (m.has("caption")) edges.add(obj("node", obj("text", m.get("caption").getAsString())));
        return obj("edges", edges);
    }

    private JsonObject userJson(JsonObject user) {
        JsonObject u = user.deepCopy();
        String id = str(user, "id", "");
        u.add("edge_owner_to_timeline_media", edges(m -> id.equals(str(m, "owner", null))));
        return u;
    }

    private JsonObject tagJson(String tag) {
        Pattern p = Pattern.compile("#" + Pattern.quote(tag) + "(?![\\p{L}\\p{N}_])", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        return obj("name", tag, "edge_hashtag_to_media", edges(m -> p.matcher(str(m, "caption", "")).find()));
    }

    private JsonObject locationJson(String id) {
        return obj("id", id, "edge_location_to_media", edges(m -> id.equals(str(m, "location", null))));
    }

    /** The post detail (graphql shortcode_media): owner, likes, caption, media or sidecar children. */
    private JsonObject shortcodeMedia(JsonObject m) {
        JsonObject owner = obj("id", str(m, "owner", "")), user = igUser(str(m, "owner", ""));
        if (user != null) for (String k : new String[]{"username", "full_name", "profile_pic_url"}) if (user.has(k)) owner.add(k, user.get(k));
        // Comments are always an empty list here, unlike a real post's detail. The like count is
        // the seed's likes, or 0 when the seed gives none.
        JsonObject o = obj("is_video", false, "owner", owner, "edge_media_preview_like", obj("count", m.has("likes") ? m.get("likes").getAsInt() : 0),
                "edge_media_to_caption", caption(m), "edge_media_to_comment", obj("edges", new JsonArray()));
        for (String k : new String[]{"id", "shortcode", "display_url", "is_video", "video_url", "taken_at_timestamp"}) if (m.has(k)) o.add(k, m.get(k));
        if (m.has("children")) {
            JsonArray edges = new JsonArray();
            for (JsonElement c : m.getAsJsonArray("children")) {
                // Each child gets a made-up id, the parent's id, an underscore and its index,
                // unless the seed's child gives its own. Instagram's carousel children carry their
                // own media ids.
                JsonObject node = obj("id", str(m, "id", "") + "_" + edges.size(), "is_video", false);
                for (Map.Entry<String, JsonElement> e : c.getAsJsonObject().entrySet()) node.add(e.getKey(), e.getValue());
                edges.add(obj("node", node));
            }
            o.add("edge_sidecar_to_children", obj("edges", edges));
        }
        return o;
    }

    private static JsonObject data(String key, JsonElement value) {
        return obj("data", obj(key, value));
    }

    private static JsonObject graphqlPage(String key, JsonElement value) {
        return obj("graphql", obj(key, value));
    }

    private static Reply igOk(JsonObject o) {
        o.addProperty("status", "ok");
        return Reply.json(200, o);
    }

    private static Fail igError(int status, String message) {
        return new Fail(status, obj("message", message, "status", "fail"));
    }

    /** An HTML page carrying window._sharedData = {"entry_data": {KIND: [page]}} as Instagram's pages did. */
    private static Reply igPage(String kind, JsonObject page, String extraScript) {
        JsonArray pages = new JsonArray();
        pages.add(page);
        JsonObject shared = obj("entry_data", obj(kind, pages));
        Reply r = new Reply();
        r.type = "text/html; charset=utf-8";
        r.body = ("<!DOCTYPE html><html lang=\"tr\"><head><meta charset=\"utf-8\"><title>Instagram</title></head><body>"
                + "<script type=\"text/javascript\">window._sharedData = " + GSON.toJson(shared) + ";</script>" + extraScript
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
        return r;
    }

    // ---- media files ----

    private Reply media(Req q) throws IOException {
        if (!q.method.equals("GET") && !q.method.equals("HEAD")) throw apiError(405, "METHOD_NOT_ALLOWED");
        String rel = decode(q.path.substring("/media/".length()));
        File f = new File(mediaDir, rel);
        // Foursquare-style photo URLs are prefix + size + suffix: try again without a "300x300" / "original" segment
        if (!f.isFile()) f = new File(mediaDir, rel.replaceAll("\\d+x\\d+|original", "").replaceAll("/+", "/").replaceAll("^/", ""));
        String base = mediaDir.getCanonicalPath() + File.separator;
        if (!f.isFile() || !f.getCanonicalPath().startsWith(base)) throw apiError(404, "NOT_FOUND");
        Reply r = new Reply();
        String name = f.getName().toLowerCase(Locale.ROOT);
        String type = Files.probeContentType(f.toPath());
        if (type == null) {
            type = name.endsWith(".png") ? "image/png" : name.matches(".*\\.jpe?g") ? "image/jpeg" : name.endsWith(".mp4") ? "video/mp4"
                    : name.endsWith(".gif") ? "image/gif" : "application/octet-stream";
        }
        r.type = type;
        r.body = Files.readAllBytes(f.toPath());
        return r;
    }
}
