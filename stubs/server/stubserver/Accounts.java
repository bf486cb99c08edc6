/*
 * Registers each handler with the server in the constructor; a handler turns a request into a
 * JSON-ready result or throws Refused with a message, and all state lives in the shared Db. Login
 * takes three calls in order: getSysTimestamp stores a timestamp for the account, getMsgCode
 * removes that timestamp whether or not the MD5 secret matches and keeps a six-digit code, and
 * login checks the code and replaces the account's token in Db.tokens. A failed getMsgCode
 * therefore needs a fresh timestamp first. Fetching the message list adds every notice id to the
 * user's read set, so userJson then reports isRead "0" until a notice is added.
 */
package stubserver;

// Stands in for the app's backend: login by SMS code, system codes, app update, file upload,
// the user's own data and messages, staff, store info and notices.

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import stubserver.StubServer.Refused;
import stubserver.StubServer.Req;

import static stubserver.Db.pick;
import static stubserver.Db.s;

class Accounts {
    private final StubServer server;
    private final Db db;
    private final SecureRandom random = new SecureRandom();

    Accounts(StubServer server) {
        this.server = server;
        db = server.db;
        server.route("user/getSysTimestamp.app", this::timestamp);
        server.route("user/getMsgCode.app", this::msgCode);
        server.route("user/login.app", this::login);
        server.route("code/findCodeByKey.app", this::codes);
        server.route("getUpdateInfo.app", this::update);
        server.route("file/uploadFile.do", this::upload);
        server.route("user/auth/getLoginInfo.app", r -> db.userJson(r.user));
        server.route("user/auth/saveEntity.app", this::saveSelf);
        server.route("user/auth/findListByApp.app", this::staff);
        server.route("user/auth/findAllBySerch.app", this::sales);
        server.route("user/auth/addStoreUser.app", this::saveStaff);
        server.route("user/auth/deleteStoreUser.app", this::deleteStaff);
        server.route("auth/store/updateInfor.app", this::saveStore);
        server.route("auth/notice/findAll.app", r -> Db.page(db.notices, r));
        server.route("auth/notice/saveEntity.app", this::addNotice);
        server.route("auth/notice/deleteEntity.app", this::deleteNotice);
        server.route("auth/notice/findByLogin.app", this::messages);
        server.route("auth/notice/deleteMessage.app", this::deleteMessage);
    }

    // ---- login ----
    private Object timestamp(Req r) {
        String ts = String.valueOf(System.currentTimeMillis());
        db.stamps.put(r.need("account"), ts);
        return ts;
    }

    /** Sends (that is, keeps) a new code, valid until the next one, when secret = MD5(account + last timestamp + "wcb"). */
    private Object msgCode(Req r) {
        String account = r.need("account"), ts = db.stamps.remove(account);
        if (ts == null || !md5(account + ts + "wcb").equals(r.p("secret"))) throw new Refused("校验失败，请重新获取验证码");
        db.smsCodes.put(account, String.format("%06d", random.nextInt(1000000)));
        return new JsonObject();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void checkCode(String account, String code) {
        if (code.isEmpty() || !code.equals(db.smsCodes.get(account))) throw new Refused("验证码错误");
    }

    /** Logs in with the SMS code; the new token replaces the account's old one. */
    private Object login(Req r) {
        JsonObject u = db.userByAccount(r.p("account"));
        if (u == null) throw new Refused("该账号不存在");
        checkCode(r.p("account"), r.p("msgCode"));
        db.tokens.remove(s(u, "token"));
        String token = UUID.randomUUID().toString().replace("-", "");
        u.addProperty("token", token);
        db.tokens.put(token, s(u, "id"));
        return db.userJson(u);
    }

    private Object codes(Req r) {
        JsonArray values = db.codes.has(r.p("key")) ? db.codes.getAsJsonArray(r.p("key")) : new JsonArray();
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(values.size(), r.i("num", values.size())); i++) {
            JsonObject c = new JsonObject();
            c.addProperty("codeKey", r.p("key"));
            c.add("codeValue", values.get(i));
            out.add(c);
        }
        return out;
    }

    /** update-app's JSON: "Yes" with the package when the server holds a newer version than `version`. */
    private Object update(Req r) {
        JsonObject o = new JsonObject();
        String latest = server.latestVersion;
        boolean newer = latest != null && compare(latest, r.p("version")) > 0;
        o.addProperty("update", newer ? "Yes" : "No");
        if (newer) {
            byte[] apk = db.files.get(StubServer.apk(latest));
            o.addProperty("new_version", latest);
            o.addProperty("apk_file_url", server.base() + StubServer.apk(latest));
            o.addProperty("update_log", server.updateLog);
            o.addProperty("target_size", apk.length + "B");
            o.addProperty("constraint", false);
            o.addProperty("new_md5", md5(new String(apk, StandardCharsets.UTF_8)));
        }
        return o;
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = number(x, i) - number(y, i);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Stores the uploaded files; data is their paths under /wcb/, comma-separated. */
    private Object upload(Req r) {
        if (r.files.isEmpty()) throw new Refused("没有上传文件");
        List<String> paths = new ArrayList<>();
        for (StubServer.Part f : r.files) paths.add(db.saveFile(f));
        return String.join(",", paths);
    }

    // ---- the user, staff, store ----
    private Object saveSelf(Req r) {
        JsonObject u = r.user;
        for (String k : new String[]{"headImg", "nickname", "sex", "birthday"}) if (!r.p(k).isEmpty()) u.addProperty(k, r.p(k));
        return db.userJson(u);
    }

    private Object staff(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : db.users) rows.add(pick(u, "id", "headImg", "nickname", "account", "indentity", "job", "sex", "birthday"));
        return Db.page(rows, r);
    }

    private Object sales(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject u : db.sales()) a.add(pick(u, "id", "nickname", "headImg"));
        return a;
    }

    /** Adds a member (id "", with the SMS code sent to the new account) or edits one; empty headImg keeps it. */
    private Object saveStaff(Req r) {
        r.admin();
        JsonObject u;
        if (r.p("id").isEmpty()) {
            String account = r.need("account");
            if (db.userByAccount(account) != null) throw new Refused("该账号已存在");
            checkCode(account, r.p("msgCode"));
            u = new JsonObject();
            u.addProperty("id", db.id());
            u.addProperty("account", account);
            db.users.add(u);
        } else if ((u = Db.byId(db.users, r.p("id"))) == null) {
            throw new Refused("员工不存在");
        }
        for (String k : new String[]{"nickname", "headImg", "indentity", "job", "sex", "birthday"})
            if (!r.p(k).isEmpty() || !u.has(k)) u.addProperty(k, r.p(k));
        u.addProperty("isAdmin", "经理".equals(s(u, "indentity")));
        return s(u, "id");
    }

    private Object deleteStaff(Req r) {
        r.admin();
        JsonObject u = Db.byId(db.users, r.p("userId"));
        if (u == null) throw new Refused("员工不存在");
        db.users.remove(u);
        db.tokens.remove(s(u, "token"));
        return s(u, "id");
    }

    private Object saveStore(Req r) {
        r.admin();
        for (String k : new String[]{"linkman", "linknum", "photo"}) if (!r.p(k).isEmpty()) db.store.addProperty(k, r.p(k));
        return s(db.store, "storeId");
    }

    // ---- notices and the user's messages (the notices the user has not deleted) ----
    private Object addNotice(Req r) {
        r.admin();
        JsonObject n = new JsonObject();
        n.addProperty("id", db.id());
        n.addProperty("title", r.need("title"));
        n.addProperty("content", r.need("content"));
        n.addProperty("createTime", Db.now());
        db.notices.add(0, n);
        return s(n, "id");
    }

    private Object deleteNotice(Req r) {
        r.admin();
        if (!db.notices.remove(Db.byId(db.notices, r.p("id")))) throw new Refused("公告不存在");
        return r.p("id");
    }

    /** The user's messages; reading them marks them read. */
    private Object messages(Req r) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject n : db.notices) {
            if (!Db.set(db.deleted, r.user).contains(s(n, "id"))) mine.add(n);
            Db.set(db.read, r.user).add(s(n, "id"));
        }
        return Db.page(mine, r);
    }

    private Object deleteMessage(Req r) {
        if (Db.byId(db.notices, r.p("id")) == null) throw new Refused("消息不存在");
        Db.set(db.deleted, r.user).add(r.p("id"));
        return r.p("id");
    }
}
