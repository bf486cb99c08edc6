/*
 * Registers car, dictionary, customer, record and deal handlers in the StubServer route table;
 * each handler reads parameters through Req, reads or changes the in-memory lists of the shared
 * Db, and returns an object that the server wraps in its JSON envelope, while a thrown Refused
 * becomes a refusal answer. Handlers that act on one customer mostly go through mine, which
 * requires the manager or that customer's salesperson; audit uses r.admin instead. Records drive
 * customer state: an apply record sets 4, its audit sets 6 or 5, a deal sets 7, 8 or 3, and pickUp
 * moves 3 to 7 or 8.
 */
package stubserver;

// Stands in for the app's backend: cars (home feed, search, details), dictionaries, customers,
// follow-up records (memos, defeat applications and their audits) and deals.
// Customer states: 1 lead, 2 intention, 3 deal not yet picked up, 4 defeat under audit,
// 5 defeat refused, 6 defeated, 7 picked up, 8 not picked up.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import stubserver.StubServer.Refused;
import stubserver.StubServer.Req;

import static stubserver.Db.in;
import static stubserver.Db.pick;
import static stubserver.Db.s;

class Sales {
    private final Db db;

    Sales(StubServer server) {
        db = server.db;
        server.route("auth/index/indexPage.app", this::home);
        server.route("auth/index/getHotWords.app", r -> db.hotWords);
        server.route("auth/index/findCarInfo.app", this::carInfo);
        server.route("auth/dicData/getBrandData.app", r -> db.brands);
        server.route("auth/dicData/getSeriesData.app", r -> Db.where(db.series, "brandId", r.p("brandId")));
        server.route("auth/carVersion/findBySeriesId.app", this::versions);
        server.route("auth/dicData/getTagsData.app", r -> db.tags.has(r.p("type")) ? db.tags.get(r.p("type")) : "");
        server.route("auth/dicData/getSourceData.app", r -> db.sources);
        server.route("auth/customer/findListByInfoApp.app", this::myCustomers);
        server.route("auth/customer/findListByLimitApp.app", this::storeCustomers);
        server.route("auth/customer/findByIdApp.app", this::customer);
        server.route("auth/customer/saveEntity.app", this::saveCustomer);
        server.route("auth/customer/updateUserId.app", this::move);
        server.route("auth/record/saveEntity.app", this::saveRecord);
        server.route("auth/record/findListByLimitApp.app", this::audits);
        server.route("auth/dealInfo/saveEntity.app", this::deal);
        server.route("auth/dealInfo/updateState.app", this::pickUp);
    }

    // ---- cars ----
    /** Banner cars and one page of the cars whose name, class or brand holds `serch`. */
    private Object home(Req r) {
        JsonArray banner = new JsonArray();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : db.cars) {
            JsonObject car = pick(c, "id", "carName", "displacement", "level", "price");
            car.addProperty("firstImg", s(c, "imgs").split(",")[0]);
            if (c.has("banner")) banner.add(pick(car, "id", "firstImg"));
            JsonObject brand = Db.byId(db.brands, s(Db.byId(db.series, s(c, "seriesId")), "brandId"));
            if ((s(c, "carName") + s(c, "level") + s(brand, "name")).contains(r.p("serch"))) found.add(car);
        }
        JsonObject o = Db.page(found, r);
        o.add("newCar", o.remove("data"));
        o.add("banner", banner);
        return o;
    }

    /** The car, its model years and its versions (of `year` when given); parmenters is JSON text. */
    private Object carInfo(Req r) {
        JsonObject car = Db.byId(db.cars, r.p("carId"));
        if (car == null) throw new Refused("车辆不存在");
        TreeSet<String> years = new TreeSet<>();
        JsonArray versions = new JsonArray();
        for (JsonElement e : Db.where(db.versions, "carId", s(car, "id"))) {
            JsonObject v = e.getAsJsonObject();
            years.add(s(v, "year"));
            if (!r.p("year").isEmpty() && !r.p("year").equals(s(v, "year"))) continue;
            JsonObject out = pick(v, "id", "name", "price", "averagePrice", "year");
            JsonArray values = new JsonArray();
            for (JsonElement value : v.getAsJsonArray("values")) {
                JsonObject cell = new JsonObject();
                cell.add("dataValue", value);
                values.add(cell);
            }
            out.addProperty("parmenters", values.toString());
            versions.add(out);
        }
        JsonObject o = new JsonObject();
        o.addProperty("parms", db.parms);
        o.add("carInfo", pick(car, "id", "carName", "level", "displacement", "price", "firm", "linkphone", "content", "imgs"));
        JsonArray y = new JsonArray();
        for (String year : years) y.add(year);
        o.add("years", y);
        o.add("carVersions", versions);
        return o;
    }

    private Object versions(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement car : Db.where(db.cars, "seriesId", r.p("seriesId")))
            for (JsonElement e : Db.where(db.versions, "carId", s(car.getAsJsonObject(), "id"))) {
                JsonObject v = pick(e.getAsJsonObject(), "id", "price", "year");
                v.addProperty("name", db.carName(e.getAsJsonObject()));
                out.add(v);
            }
        return out;
    }

    // ---- customers ----
    /** The caller's customers: the tasks of day `time`, or those matching `info`, or of states `state` in `order`. */
    private Object myCustomers(Req r) {
        String me = s(r.user, "id");
        if (r.p.containsKey("time")) {
            List<JsonObject> tasks = db.tasks(r.p("time"), me);
            int over = 0;
            for (JsonObject t : tasks) if ("1".equals(s(t, "isOver"))) over++;
            JsonObject o = Db.page(tasks, r), other = o.getAsJsonObject("otherData");
            other.addProperty("planNum", tasks.size());
            other.addProperty("overNum", over);
            other.addProperty("completeness", String.valueOf(tasks.isEmpty() ? 0 : (float) over / tasks.size()));
            return o;
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : db.customers)
            if (me.equals(s(c, "userId")) && (s(c, "name") + s(c, "phone")).contains(r.p("info"))
                    && (r.p("state").isEmpty() || in(r.p("state"), s(c, "state")))) rows.add(db.row(c));
        String order = r.p("order");
        Comparator<JsonObject> by = "name".equals(order) ? Comparator.comparing(c -> s(c, "name"))
                : "level".equals(order) ? Comparator.comparing(c -> "HABCD".indexOf(s(c, "level")) & 0xff) // none last
                : "connect".equals(order) ? Comparator.comparing(c -> s(c, "planTime"))
                : "end".equals(order) ? Comparator.comparing((JsonObject c) -> s(c, "overTime")).reversed()
                : Comparator.comparing((JsonObject c) -> s(c, "createTime")).reversed();
        rows.sort(by);
        return Db.page(rows, r);
    }

    /** The store's customers, by salesperson `userId`, states `state` and month `startTime` (yyyy-MM). */
    private Object storeCustomers(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : db.customers)
            if ((r.p("userId").isEmpty() || r.p("userId").equals(s(c, "userId"))) && s(c, "createTime").startsWith(r.p("startTime"))
                    && (r.p("state").isEmpty() || in(r.p("state"), s(c, "state")))) rows.add(db.row(c));
        return Db.page(rows, r);
    }

    /** The customer with this id, if the caller is the store's manager or the customer's salesperson. */
    private JsonObject mine(Req r, String id) {
        JsonObject c = Db.byId(db.customers, id);
        if (c == null) throw new Refused("客户不存在");
        if (!Db.admin(r.user) && !s(r.user, "id").equals(s(c, "userId"))) throw new Refused("无权操作该客户");
        return c;
    }

    /** Details, records (newest first) and audiState: 0 none, 2 under audit, 1 passed, 3 refused. */
    private Object customer(Req r) {
        JsonObject c = mine(r, r.p("id"));
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject rec : db.records) if (s(c, "id").equals(s(rec, "customerId"))) records.add(rec);
        records.sort(Comparator.comparing((JsonObject rec) -> s(rec, "createTime")).reversed());
        String audiState = "0";
        for (JsonObject rec : records) {
            if ("apply".equals(s(rec, "type"))) {
                audiState = "0".equals(s(rec, "state")) ? "3" : s(rec, "state");
                break;
            }
        }
        JsonObject o = new JsonObject();
        o.add("info", db.row(c));
        JsonArray list = new JsonArray();
        for (JsonObject rec : records) list.add(rec);
        o.add("record", list);
        o.addProperty("audiState", audiState);
        return o;
    }

    /** Adds a customer (id ""), turns a lead into an intention, or edits; a new level is recorded. */
    private Object saveCustomer(Req r) {
        JsonObject c;
        if (r.p("id").isEmpty()) {
            c = new JsonObject();
            c.addProperty("id", db.id());
            Db.defaults(c, Db.CUSTOMER);
            c.addProperty("userId", s(r.user, "id"));
            c.addProperty("createTime", Db.now());
            db.customers.add(0, c);
        } else {
            c = mine(r, r.p("id"));
        }
        String oldLevel = s(c, "level");
        boolean levelKept = "0".equals(r.p("isLevelEdit")); // an edit that left the level and its planned date alone
        for (String k : new String[]{"name", "phone", "source", "level", "sourceCar", "sex", "wechat", "birthday", "remark",
                "optionCar", "buyWay", "pickPlace", "buyTime", "event", "planTime", "startPlan"})
            if (r.p.containsKey(k) && !(levelKept && in("level,planTime,startPlan", k))) c.addProperty(k, r.p(k));
        if (r.p.containsKey("contrastCar")) c.addProperty("contrastCarName", r.p("contrastCar"));
        if (s(c, "state").isEmpty() || "1".equals(s(c, "state"))) { // new, or a lead taken on once it has a level
            boolean lead = s(c, "level").isEmpty();
            c.addProperty("state", lead ? "1" : "2");
            if (!lead) c.addProperty("yxTime", Db.now());
        }
        if (!s(c, "level").equals(oldLevel)) level(r, c, r.p("levelRemark"));
        db.fill(c);
        return s(c, "id");
    }

    private void level(Req r, JsonObject c, String remark) {
        JsonObject rec = db.addRecord(c, "level", r.user);
        rec.addProperty("level", s(c, "level"));
        rec.addProperty("content", remark);
        c.addProperty("startPlan", Db.today());
    }

    private Object move(Req r) {
        r.admin();
        JsonObject to = Db.byId(db.users, r.p("userId"));
        if (to == null) throw new Refused("销售员不存在");
        for (String id : r.need("customerIds").split(",")) mine(r, id).addProperty("userId", s(to, "id"));
        return "";
    }

    // ---- records, audits, deals ----
    /** An audit (id + state), or a new record: a defeat application (type apply) or a memo (type memo, maybe with a recording). */
    private Object saveRecord(Req r) {
        if (!r.p("id").isEmpty()) return audit(r);
        JsonObject c = mine(r, r.need("customerId"));
        String type = r.p("type");
        if (!in("apply,memo", type)) throw new Refused("记录类型错误");
        JsonObject rec = db.addRecord(c, type, r.user);
        rec.addProperty("tags", r.p("tags"));
        rec.addProperty("content", r.p("content"));
        if ("apply".equals(type)) {
            rec.addProperty("state", "2");
            c.addProperty("state", "4");
            return s(rec, "id");
        }
        rec.addProperty("isCall", r.p("isCall"));
        rec.addProperty("voiceLen", r.p("voiceLen"));
        if (!r.files.isEmpty()) rec.addProperty("voice", db.saveFile(r.files.get(0)));
        rec.addProperty("planFor", s(c, "planTime"));
        String level = r.p("level");
        if (!level.isEmpty() && !level.equals(s(c, "level"))) {
            c.addProperty("level", level);
            level(r, c, r.p("leveRemark"));
        }
        rec.addProperty("level", s(c, "level"));
        if (!r.p("planTime").isEmpty() && !r.p("planTime").equals(s(c, "planTime"))) {
            c.addProperty("lastPlan", s(c, "planTime"));
            c.addProperty("taskPlan", s(c, "planTime"));
            c.addProperty("planTime", r.p("planTime"));
        }
        return s(rec, "id");
    }

    /** The manager passes (state 1: customer defeated) or refuses (state 0) a defeat application. */
    private Object audit(Req r) {
        r.admin();
        JsonObject rec = Db.byId(db.records, r.p("id"));
        if (rec == null || !"apply".equals(s(rec, "type"))) throw new Refused("审核记录不存在");
        if (!in("0,1", r.p("state"))) throw new Refused("审核状态错误");
        rec.addProperty("state", r.p("state"));
        rec.addProperty("audiRemark", r.p("audiRemark"));
        JsonObject c = Db.byId(db.customers, s(rec, "customerId"));
        c.addProperty("state", "1".equals(r.p("state")) ? "6" : "5");
        if ("1".equals(r.p("state"))) c.addProperty("overTime", Db.now());
        return s(rec, "id");
    }

    /** Defeat applications: state "0" those waiting, "1" those audited. */
    private Object audits(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject rec : db.records) {
            if (!"apply".equals(s(rec, "type")) || "2".equals(s(rec, "state")) != "0".equals(r.p("state"))) continue;
            JsonObject c = db.row(Db.byId(db.customers, s(rec, "customerId")));
            JsonObject row = pick(rec, "id", "customerId", "content", "state", "audiRemark", "tags");
            for (String k : new String[]{"name", "nickname", "headImg", "typeNum"}) row.add(k, c.get(k));
            row.add("cState", c.get("state"));
            rows.add(row);
        }
        return Db.page(rows, r);
    }

    /** A deal: isPick 1 picked up (7), 0 will not pick up (8), 2 not yet (3). */
    private Object deal(Req r) {
        JsonObject c = mine(r, r.need("customerId"));
        JsonObject d = new JsonObject();
        d.addProperty("id", db.id());
        d.addProperty("userId", s(r.user, "id"));
        for (String k : new String[]{"customerId", "buyCar", "color", "upPlace", "carNo", "frameNo", "buyWay", "money", "isPick"})
            d.addProperty(k, r.p(k));
        d.addProperty("createTime", Db.now());
        db.deals.add(d);
        String pick = r.p("isPick");
        c.addProperty("state", "1".equals(pick) ? "7" : "0".equals(pick) ? "8" : "3");
        c.addProperty("overTime", Db.now());
        if (!r.p("buyWay").isEmpty()) c.addProperty("buyWay", r.p("buyWay"));
        if (!r.p("buyCar").isEmpty()) c.addProperty("optionCar", r.p("buyCar"));
        db.fill(c);
        return s(d, "id");
    }

    /** A deal not yet picked up (3) is picked up (state 1: 7) or will not be (state 0: 8). */
    private Object pickUp(Req r) {
        JsonObject c = mine(r, r.p("cutomerId"));
        if (!"3".equals(s(c, "state"))) throw new Refused("该客户不是待提车状态");
        c.addProperty("state", "1".equals(r.p("state")) ? "7" : "8");
        c.addProperty("overTime", Db.now());
        return s(c, "id");
    }
}
