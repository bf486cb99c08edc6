package stubserver;

// Stands in for the app's backend: the console's store figures and the statistics, all computed
// from the stored customers and records (see Db.items and Db.tasks for what is counted).

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import stubserver.StubServer.Refused;
import stubserver.StubServer.Req;

import static stubserver.Db.pick;
import static stubserver.Db.s;

class Stats {
    private static final int[][] COLORS = {{255, 150, 31}, {64, 158, 255}, {103, 194, 58}, {245, 108, 108}, {144, 147, 153}};
    private final Db db;

    Stats(StubServer server) {
        db = server.db;
        server.route("auth/index/getManagerData.app", this::manager);
        server.route("auth/count/getSelfCount.app", this::self);
        server.route("auth/count/countSource.app", r -> share(r, "xs", "upSource", "typeNum"));
        server.route("auth/count/countLevel.app", r -> share(r, "yx", "level", "levelNum"));
        server.route("auth/count/countXSByMonth.app", this::month);
        server.route("auth/count/getCompletionMoth.app", this::weeks);
        server.route("auth/todayCount/getXSTodaty.app", this::today);
        server.route("auth/todayCount/getCompletionToday.app", this::todayTasks);
    }

    /** Whose figures: `userId`, else the caller's own, or the whole store's (null) for the manager. */
    private static String who(Req r) {
        if (!r.p("userId").isEmpty()) return r.p("userId");
        return Db.admin(r.user) ? null : s(r.user, "id");
    }

    private static String month() {
        return Db.today().substring(0, 7);
    }

    /** {average, maximum} of a figure over the store's salespeople. */
    private float[] avgMax(Function<String, Float> figure) {
        float sum = 0, max = 0;
        List<JsonObject> sales = db.sales();
        for (JsonObject u : sales) {
            float v = figure.apply(s(u, "id"));
            sum += v;
            max = Math.max(max, v);
        }
        return new float[]{sales.isEmpty() ? 0 : sum / sales.size(), max};
    }

    /** Store info with its number of salespeople and of deals (states 3 and 7), as text. */
    private Object manager(Req r) {
        JsonObject o = pick(db.store, "storeId", "storeName", "photo", "linkman", "linknum", "addresss");
        int deals = 0;
        for (JsonObject c : db.customers) if (Db.in("3,7", s(c, "state"))) deals++;
        o.addProperty("userNum", String.valueOf(db.sales().size()));
        o.addProperty("overNum", String.valueOf(deals));
        return o;
    }

    private Object self(Req r) {
        String u = Db.admin(r.user) ? null : s(r.user, "id");
        LocalDate today = LocalDate.now();
        JsonObject o = new JsonObject();
        o.addProperty("xsNum", db.items("xs", u, "").size());
        o.addProperty("yxNum", db.items("yx", u, "").size());
        for (String type : new String[]{"xs", "yx", "st"}) {
            o.addProperty(type + "NumM", db.items(type, u, month()).size());
            o.addProperty(type + "NumD", db.items(type, u, Db.today()).size());
        }
        o.addProperty("overComM", db.rate(today.withDayOfMonth(1), today, u));
        o.addProperty("overComD", db.rate(today, today, u));
        return o;
    }

    /** The leads by source (xs) or the intentions by level (yx): {allNum, list:[{key, number, proportion, r, g, b}]}. */
    private Object share(Req r, String type, String key, String number) {
        List<JsonObject> all = db.items(type, who(r), "");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject c : all) counts.merge(s(c, key).isEmpty() ? "其他" : s(c, key), 1, Integer::sum);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty(key, e.getKey());
            o.addProperty(number, e.getValue());
            o.addProperty("proportion", (float) e.getValue() / all.size());
            int[] rgb = COLORS[list.size() % COLORS.length];
            o.addProperty("r", rgb[0]);
            o.addProperty("g", rgb[1]);
            o.addProperty("b", rgb[2]);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("allNum", all.size());
        o.add("list", list);
        return o;
    }

    /** This month's leads, intentions or talks (type xs, yx, st): the person's, the store's average and best. */
    private Object month(Req r) {
        String type = r.p("type");
        float[] am = avgMax(u -> (float) db.items(type, u, month()).size());
        JsonObject o = new JsonObject();
        o.addProperty("userNum", db.items(type, who(r), month()).size());
        o.addProperty("avgNum", Math.round(am[0]));
        o.addProperty("maxNum", (int) am[1]);
        return o;
    }

    /** This month's task completion in percent by week (days 1-7, 8-14, 15-21, 22-end), up to today. */
    private Object weeks(Req r) {
        String who = who(r);
        LocalDate today = LocalDate.now(), first = today.withDayOfMonth(1);
        JsonObject user = new JsonObject(), avg = new JsonObject(), max = new JsonObject();
        for (int w = 1; w <= 4; w++) {
            LocalDate from = first.plusDays(7 * (w - 1)), end = w == 4 ? first.plusMonths(1).minusDays(1) : from.plusDays(6);
            LocalDate to = end.isAfter(today) ? today : end;
            float[] am = avgMax(u -> db.rate(from, to, u));
            user.addProperty("userCom" + w, 100 * db.rate(from, to, who));
            avg.addProperty("avgCom" + w, 100 * am[0]);
            max.addProperty("maxCom" + w, 100 * am[1]);
        }
        JsonObject o = new JsonObject();
        if (who != null) o.add("userCom", user);
        o.add("avgCom", avg);
        o.add("maxCom", max);
        return o;
    }

    /** Today's leads, intentions or talks (type xs, yx, st), a page of them, with today's count, average and best. */
    private Object today(Req r) {
        String type = r.p("type");
        if (!Db.in("xs,yx,st", type)) throw new Refused("统计类型错误");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : db.items(type, who(r), Db.today())) {
            JsonObject c = "st".equals(type) ? Db.byId(db.customers, s(item, "customerId")) : item;
            JsonObject row = pick(c, "name", "phone", "intention", "level");
            row.addProperty("source", s(c, "upSource") + (s(c, "childSource").isEmpty() ? "" : "-" + s(c, "childSource")));
            if ("st".equals(type)) for (String k : new String[]{"voiceLen", "voice", "tags", "content"}) row.addProperty(k, s(item, k));
            rows.add(row);
        }
        float[] am = avgMax(u -> (float) db.items(type, u, Db.today()).size());
        JsonObject o = Db.page(rows, r), other = o.getAsJsonObject("otherData");
        other.addProperty("addNum", rows.size());
        other.addProperty("avgNum", Math.round(am[0]));
        other.addProperty("maxNum", (int) am[1]);
        return o;
    }

    /** Today's tasks and the share done: the person's (or store's), the average and best salesperson's. */
    private Object todayTasks(Req r) {
        String who = who(r);
        LocalDate today = LocalDate.now();
        JsonArray list = new JsonArray();
        for (JsonObject t : db.tasks(today.toString(), who)) list.add(pick(t, "name", "level", "isOver"));
        float[] am = avgMax(u -> db.rate(today, today, u));
        JsonObject o = new JsonObject();
        o.add("listMap", list);
        o.addProperty("userCom", db.rate(today, today, who));
        o.addProperty("avgCom", am[0]);
        o.addProperty("maxCom", am[1]);
        return o;
    }
}
