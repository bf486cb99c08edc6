/*
 * Loads seed.json once in the constructor and rewrites each "@N" or "@N time" string in the list
 * arrays to the date N days from today, so "@-1 09:00" becomes yesterday's date followed by "
 * 09:00". Every customer and record then gets each CUSTOMER or RECORD key, empty when absent; a
 * customer whose state is not "1" and has no yxTime takes its createTime. The handlers change
 * these lists and maps in place, and s() reads a missing object, key or null value as "".
 * Customers point to users by userId, to versions by sourceCar and optionCar, and records point to
 * customers by customerId; row(), tasks() and rate() join them on each call. In tasks(), a memo
 * planned for the day marks a customer done before its own planTime (state 2 or 5) can add it as
 * open. Users, notices, records and uploads all draw ids from one counter whose first id is
 * "5000".
 */
package stubserver;

// Stands in for the app's backend: the stand-in server's data, kept in memory and seeded from
// seed.json, with the queries its handlers share.

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Db {
    static final String[] CUSTOMER = {"userId", "name", "phone", "source", "upSource", "childSource", "state",
            "level", "sex", "wechat", "birthday", "remark", "sourceCar", "optionCar", "optionCarName", "intention",
            "contrastCarName", "buyWay", "pickPlace", "buyTime", "event", "planTime", "lastPlan", "taskPlan",
            "startPlan", "createTime", "overTime", "yxTime", "type"};
    static final String[] RECORD = {"id", "customerId", "userId", "type", "state", "tags", "content", "level",
            "audiRemark", "voice", "voiceLen", "isCall", "planFor", "createTime"};

    final JsonObject store, tags, codes;
    final String parms;
    final JsonArray brands, series, sources, hotWords;
    final List<JsonObject> users, cars, versions, customers, records, notices, deals = new ArrayList<>();
    /** account -> last timestamp given / last SMS code made; token -> user id */
    final Map<String, String> stamps = new HashMap<>(), smsCodes = new HashMap<>(), tokens = new HashMap<>();
    /** user id -> notice ids read / deleted from the user's messages */
    final Map<String, Set<String>> read = new HashMap<>(), deleted = new HashMap<>();
    /** uploaded files by their path under /wcb/ */
    final Map<String, byte[]> files = new HashMap<>();
    private int nextId = 5000;

    Db() throws IOException {
        JsonObject seed;
        try (Reader in = new InputStreamReader(Db.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(in, JsonObject.class);
        }
        store = seed.getAsJsonObject("store");
        tags = seed.getAsJsonObject("tags");
        codes = seed.getAsJsonObject("codes");
        parms = seed.get("parms").getAsString();
        brands = seed.getAsJsonArray("brands");
        series = seed.getAsJsonArray("series");
        sources = seed.getAsJsonArray("sources");
        hotWords = seed.getAsJsonArray("hotWords");
        users = list(seed, "users");
        cars = list(seed, "cars");
        versions = list(seed, "versions");
        customers = list(seed, "customers");
        records = list(seed, "records");
        notices = list(seed, "notices");
        for (JsonObject c : customers) {
            defaults(c, CUSTOMER);
            if (!"1".equals(s(c, "state")) && s(c, "yxTime").isEmpty()) c.addProperty("yxTime", s(c, "createTime"));
            fill(c);
        }
        for (JsonObject r : records) defaults(r, RECORD);
    }

    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> f : o.entrySet()) { // "@N [time]": N days from today
                String v = f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : "";
                if (v.startsWith("@")) {
                    int sp = v.indexOf(' ') < 0 ? v.length() : v.indexOf(' ');
                    String day = LocalDate.now().plusDays(Integer.parseInt(v.substring(1, sp))).toString();
                    f.setValue(new JsonPrimitive(day + v.substring(sp)));
                }
            }
            l.add(o);
        }
        return l;
    }

    // ---- small helpers ----
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject p = new JsonObject();
        for (String k : keys) p.addProperty(k, s(o, k));
        return p;
    }

    static void defaults(JsonObject o, String... keys) {
        for (String k : keys) if (!o.has(k)) o.addProperty(k, "");
    }

    static boolean in(String csv, String v) {
        return Arrays.asList(csv.split(",")).contains(v);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    String id() {
        return String.valueOf(nextId++);
    }

    static JsonObject byId(Iterable<? extends JsonElement> list, String id) {
        for (JsonElement e : list) if (id.equals(s(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    static JsonArray where(Iterable<? extends JsonElement> list, String key, String value) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list) if (value.equals(s(e.getAsJsonObject(), key))) a.add(e);
        return a;
    }

    /** One page ("draw" from 1, "length" rows) of rows: {data:[...], otherData:{pages, total}}. */
    static JsonObject page(List<JsonObject> rows, StubServer.Req r) {
        int length = Math.max(1, r.i("length", 10)), from = Math.max(0, (r.i("draw", 1) - 1) * length);
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + length); i++) data.add(rows.get(i));
        JsonObject other = new JsonObject();
        other.addProperty("pages", (rows.size() + length - 1) / length);
        other.addProperty("total", rows.size());
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.add("otherData", other);
        return o;
    }

    String saveFile(StubServer.Part f) {
        int dot = f.fileName.lastIndexOf('.');
        String path = "upload/" + id() + (dot < 0 ? "" : f.fileName.substring(dot));
        files.put(path, f.bytes);
        return path;
    }

    // ---- users ----
    JsonObject userByAccount(String account) {
        for (JsonObject u : users) if (account.equals(s(u, "account"))) return u;
        return null;
    }

    JsonObject userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : byId(users, id);
    }

    static boolean admin(JsonObject u) {
        return u != null && u.get("isAdmin") != null && u.get("isAdmin").getAsBoolean();
    }

    List<JsonObject> sales() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject u : users) if (!admin(u)) l.add(u);
        return l;
    }

    JsonObject userJson(JsonObject u) {
        JsonObject o = pick(u, "id", "account", "nickname", "headImg", "sex", "birthday", "job", "indentity", "token");
        o.addProperty("isAdmin", admin(u));
        o.addProperty("storeName", s(store, "storeName"));
        String unread = "0";
        for (JsonObject n : notices) if (!set(read, u).contains(s(n, "id")) && !set(deleted, u).contains(s(n, "id"))) unread = "1";
        o.addProperty("isRead", unread);
        return o;
    }

    static Set<String> set(Map<String, Set<String>> m, JsonObject u) {
        return m.computeIfAbsent(s(u, "id"), k -> new HashSet<>());
    }

    // ---- cars ----
    /** A version's full name, e.g. "华驰A3 三厢 2019款 1.5L 手动风尚版" (the car a customer wants or buys). */
    String carName(JsonObject version) {
        return s(byId(cars, s(version, "carId")), "carName") + " " + s(version, "year") + "款 " + s(version, "name");
    }

    // ---- customers ----
    /** Sets the names the customer's source and car ids stand for. */
    void fill(JsonObject c) {
        for (JsonElement up : sources)
            for (JsonElement child : up.getAsJsonObject().getAsJsonArray("children"))
                if (s(c, "source").equals(s(child.getAsJsonObject(), "id"))) {
                    c.addProperty("upSource", s(up.getAsJsonObject(), "name"));
                    c.addProperty("childSource", s(child.getAsJsonObject(), "name"));
                }
        JsonObject v = byId(versions, s(c, "optionCar"));
        c.addProperty("optionCarName", v == null ? "" : carName(v));
        v = byId(versions, s(c, "sourceCar")); // the intention car (意向车型), optionCar the alternative
        c.addProperty("intention", v == null ? "" : carName(v));
    }

    /** A customer as the lists and details show it, with its salesperson and "source,calls,level". */
    JsonObject row(JsonObject c) {
        JsonObject o = c.deepCopy();
        int calls = 0;
        for (JsonObject r : records) if (s(c, "id").equals(s(r, "customerId")) && "1".equals(s(r, "isCall"))) calls++;
        o.addProperty("typeNum", s(c, "level").isEmpty() ? "" : s(c, "upSource") + "," + calls + "," + s(c, "level"));
        JsonObject u = byId(users, s(c, "userId"));
        o.addProperty("nickname", s(u, "nickname"));
        o.addProperty("headImg", s(u, "headImg"));
        return o;
    }

    JsonObject addRecord(JsonObject c, String type, JsonObject user) {
        JsonObject r = new JsonObject();
        r.addProperty("id", id());
        r.addProperty("customerId", s(c, "id"));
        r.addProperty("userId", s(user, "id"));
        r.addProperty("type", type);
        r.addProperty("createTime", now());
        defaults(r, RECORD);
        records.add(0, r);
        return r;
    }

    static boolean of(JsonObject o, String userId) {
        return userId == null || userId.equals(s(o, "userId"));
    }

    /** A day's follow-up tasks: customers planned for it (open) and those a memo was made for (done). */
    List<JsonObject> tasks(String day, String userId) {
        Map<String, JsonObject> tasks = new LinkedHashMap<>();
        for (JsonObject r : records) {
            JsonObject c = byId(customers, s(r, "customerId"));
            if ("memo".equals(s(r, "type")) && day.equals(s(r, "planFor")) && c != null && of(c, userId)) {
                JsonObject t = row(c);
                t.addProperty("isOver", "1");
                tasks.put(s(c, "id"), t);
            }
        }
        for (JsonObject c : customers)
            if (day.equals(s(c, "planTime")) && in("2,5", s(c, "state")) && of(c, userId) && !tasks.containsKey(s(c, "id"))) {
                JsonObject t = row(c);
                t.addProperty("isOver", "0");
                tasks.put(s(c, "id"), t);
            }
        return new ArrayList<>(tasks.values());
    }

    /** The share of the tasks from day `from` to day `to` that were done (0 when none). */
    float rate(LocalDate from, LocalDate to, String userId) {
        int plan = 0, done = 0;
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1))
            for (JsonObject t : tasks(d.toString(), userId)) {
                plan++;
                if ("1".equals(s(t, "isOver"))) done++;
            }
        return plan == 0 ? 0 : (float) done / plan;
    }

    /**
     * What the statistics count, of one salesperson (null: the whole store), dated from `prefix` on:
     * "xs" leads (every customer, by createTime), "yx" intentions (customers that became intentional,
     * by yxTime), "st" talks (memos, by createTime).
     */
    List<JsonObject> items(String type, String userId, String prefix) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : "st".equals(type) ? records : customers) {
            String date = s(o, "yx".equals(type) ? "yxTime" : "createTime");
            boolean kind = "st".equals(type) ? "memo".equals(s(o, "type")) : !date.isEmpty();
            if (kind && of(o, userId) && date.startsWith(prefix)) l.add(o);
        }
        return l;
    }
}
