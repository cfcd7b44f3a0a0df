// Stand-in for the app's HTTP backend: the in-memory data it keeps while it runs (seeded from seed.json), with the ledgers, messages and timed reviews the endpoints share.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final int PAGE_SIZE = 10;

    final String base;
    final JsonObject settings, about, group, pages;
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final List<JsonObject> corps, jobs, cats, cities, adverts, marquee, notices, complaintTypes, guides, dayTasks,
            issues, goods, taskTypes, tasks;
    final List<JsonObject> msgs = new ArrayList<>(), applies = new ArrayList<>(), complaints = new ArrayList<>(),
            feedback = new ArrayList<>(), money = new ArrayList<>(), beans = new ArrayList<>(),
            withdrawals = new ArrayList<>(), orders = new ArrayList<>(), enrolls = new ArrayList<>(),
            pays = new ArrayList<>(), events = new ArrayList<>();
    final List<String> collects = new ArrayList<>();               // "uid/jid", newest first
    final Map<String, JsonObject> issueState = new HashMap<>();     // "uid/issue_id" -> {status, printscreen, ...}
    private long seq = 100000;

    Store(JsonObject seed, String base) {
        this.base = base;
        settings = seed.getAsJsonObject("settings");
        about = seed.getAsJsonObject("about");
        group = seed.getAsJsonObject("group");
        pages = seed.getAsJsonObject("pages");
        corps = list(seed, "corps");
        jobs = list(seed, "jobs");
        cats = list(seed, "categories");
        cities = list(seed, "cities");
        adverts = list(seed, "adverts");
        marquee = list(seed, "marquee");
        notices = list(seed, "notices");
        complaintTypes = list(seed, "complaint_types");
        guides = list(seed, "guides");
        dayTasks = list(seed, "day_tasks");
        issues = list(seed, "issues");
        goods = list(seed, "goods");
        taskTypes = list(seed, "task_types");
        tasks = list(seed, "tasks");
        long t = now();
        for (JsonObject u : list(seed, "users")) {
            JsonObject n = blankUser(S(u, "uid"), S(u, "phone"), S(u, "password"), S(u, "parent_id"));
            u.entrySet().forEach(e -> n.add(e.getKey(), e.getValue()));
            n.addProperty("avatar", abs(S(n, "avatar")));
            JsonObject sg = n.getAsJsonObject("sign");   // a seeded sign-in day may be given relative to today ("-1": yesterday)
            if (S(sg, "last").matches("-\\d+")) sg.addProperty("last", LocalDate.now(ZONE).plusDays(I(sg, "last")).toString());
            BigDecimal opening = dec(S(n, "balance"));
            n.addProperty("balance", "0.00");
            if (opening.signum() > 0) ledger(n, opening, "1", "账户充值", "初始余额", "");
            users.put(S(n, "uid"), n);
        }
        corps.forEach(c -> c.addProperty("logo", abs(S(c, "logo"))));
        for (int i = 0; i < jobs.size(); i++) {
            JsonObject j = jobs.get(i), c = corp(S(j, "corp_id"));
            for (String k : new String[]{"link_man", "link_tel", "link_wx", "link_qq"}) if (!j.has(k)) j.addProperty(k, S(c, k));
            for (String k : new String[]{"times_start", "times_end"}) j.addProperty(k, clock(S(j, k)));
            defaults(j, "status", "1", "jump_types", "1", "jump_id", S(j, "jid"), "links", "", "dates_start", "0", "dates_end", "0",
                    "is_recommend", "0", "if_choiceness", "0", "others", "", "fuli", "", "jobs_days", "", "jobs_type", S(j, "types"),
                    "uid", "", "ip", "", "create_time", "" + (t - 3600L * i), "update_time", "" + (t - 3600L * i));
        }
        notices.forEach(n -> defaults(n, "create_time", "" + (t - 86400L * notices.indexOf(n))));
        guides.forEach(g -> defaults(g, "create_time", "" + t));
        adverts.forEach(a -> a.addProperty("links", abs(S(a, "links"))));
        about.addProperty("andriod_url", abs(S(about, "andriod_url")));
        group.addProperty("thumb_1", abs(S(group, "thumb_1")));
        group.addProperty("thumb_2", abs(S(group, "thumb_2")));
        issues.forEach(i -> { i.addProperty("thumb", abs(S(i, "thumb"))); i.addProperty("jc_links", abs(S(i, "jc_links"))); });
        for (JsonObject k : tasks) {
            for (JsonElement s : k.getAsJsonArray("steps")) s.getAsJsonObject().addProperty("thumb", abs(S(s.getAsJsonObject(), "thumb")));
            BigDecimal total = dec(S(k, "single_price")).multiply(dec(S(k, "max_num")));
            defaults(k, "status", "1", "refuse_reason", "", "task_require", "", "total_amount", fmt(total), "paid", fmt(total), "refunded", "0",
                    "create_time", "" + (t - 7200L * tasks.indexOf(k)), "update_time", "" + t);
        }
    }

    // ---- JSON helpers ----
    static String S(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int I(JsonObject o, String k) {
        try { return Integer.parseInt(S(o, k).trim()); } catch (NumberFormatException e) { return 0; }
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static JsonElement tree(Object v) {
        if (v == null) return new JsonPrimitive("");
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof String) return new JsonPrimitive((String) v);
        return GSON.toJsonTree(v);
    }

    static void defaults(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) if (!o.has((String) kv[i])) o.add((String) kv[i], tree(kv[i + 1]));
    }

    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) r.add(k, o.has(k) ? o.get(k).deepCopy() : new JsonPrimitive(""));
        return r;
    }

    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        if (o.has(k)) o.getAsJsonArray(k).forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    static JsonArray arr(List<?> l) {
        JsonArray a = new JsonArray();
        l.forEach(x -> a.add(tree(x)));
        return a;
    }

    static <T> List<T> where(List<T> l, Predicate<T> p) {
        return l.stream().filter(p).collect(Collectors.toList());
    }

    static <T> List<T> page(List<T> l, int pages) {
        int from = Math.max(0, pages - 1) * PAGE_SIZE;
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + PAGE_SIZE)));
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    static String today() { return LocalDate.now(ZONE).toString(); }

    static boolean isToday(String epoch) {
        try { return LocalDate.ofEpochDay(Math.floorDiv(Long.parseLong(epoch) + 8 * 3600, 86400)).toString().equals(today()); }
        catch (NumberFormatException e) { return false; }
    }

    /** "HH:mm" in the seed becomes epoch seconds of that time today; other values stay. */
    static String clock(String hhmm) {
        if (!hhmm.contains(":")) return hhmm.isEmpty() ? "0" : hhmm;
        return "" + LocalDate.now(ZONE).atTime(LocalTime.parse(hhmm)).atZone(ZONE).toEpochSecond();
    }

    static BigDecimal dec(String s) {
        try { return new BigDecimal(s.trim()); } catch (RuntimeException e) { return BigDecimal.ZERO; }
    }

    static String fmt(BigDecimal d) { return d.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    /** Relative paths (seed images and pages) become absolute http:// URLs on this server. */
    String abs(String path) {
        if (path.isEmpty()) return path;
        List<String> out = new ArrayList<>();
        for (String p : path.split(",")) if (!p.isEmpty()) out.add(p.startsWith("http") ? p : base + p.replace("./", ""));
        return String.join(",", out);
    }

    String nextId() { return "" + (++seq); }

    static BackendServer.Fail fail(String msg) { return new BackendServer.Fail(400, msg); }

    // ---- lookups ----
    JsonObject corp(String id) { return find(corps, "corp_id", id); }
    JsonObject job(String id) { return find(jobs, "jid", id); }
    JsonObject task(String id) { return find(tasks, "task_id", id); }
    JsonObject issue(String id) { return find(issues, "issue_id", id); }
    JsonObject enroll(String id) { return find(enrolls, "enroll_id", id); }

    static JsonObject find(List<JsonObject> l, String k, String v) {
        for (JsonObject o : l) if (S(o, k).equals(v)) return o;
        return null;
    }

    static <T> T must(T o, String msg) {
        if (o == null) throw new BackendServer.Fail(404, msg);
        return o;
    }

    JsonObject byPhone(String phone) {
        for (JsonObject u : users.values()) if (S(u, "phone").equals(phone)) return u;
        return null;
    }

    JsonObject cat(String jcId) {
        for (JsonObject c : cats) {
            if (S(c, "jc_id").equals(jcId)) return c;
            for (JsonObject ch : list(c, "children")) if (S(ch, "jc_id").equals(jcId)) return ch;
        }
        return null;
    }

    String parentCat(String jcId) {
        for (JsonObject c : cats) for (JsonObject ch : list(c, "children")) if (S(ch, "jc_id").equals(jcId)) return S(c, "jc_id");
        return "0";
    }

    // ---- users ----
    JsonObject blankUser(String uid, String phone, String password, String parent) {
        return obj("uid", uid, "phone", phone, "password", password, "parent_id", parent, "name", "", "avatar", "", "sex", "",
                "age", "", "career", "", "school", "", "start_year", "", "major", "", "grade", "", "mobile", "", "content", "",
                "qq_openid", "", "wx_openid", "", "regtime", "" + now(), "balance", "0.00", "mass", 0, "isreal", "1",
                "commander", 0, "finish_resume", "0", "real", new JsonObject(), "works", new JsonArray(), "certs", new JsonArray(),
                "wish", obj("type", "", "area", "", "wish", ""), "day", new JsonObject(), "sign", obj("last", "", "streak", 0, "drawn", 0));
    }

    JsonObject newUser(String phone, String password, String parent) {
        JsonObject inviter = users.get(parent);
        JsonObject u = blankUser(nextId(), phone, password, inviter == null ? "" : parent);
        u.addProperty("name", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        users.put(S(u, "uid"), u);
        if (inviter != null) {
            partner(u, "2", "邀请好友注册", "invite_mass");
            msg(parent, "邀请成功", "您邀请的好友" + S(u, "name") + "已注册");
        }
        return u;
    }

    /** Today's task-centre flags (share / collect / apply): "0" not done, "1" done, "2" reward claimed. */
    JsonObject day(JsonObject u) {
        JsonObject d = u.getAsJsonObject("day");
        if (!S(d, "date").equals(today())) {
            for (String k : new String[]{"if_share", "if_collect", "if_apply"}) d.addProperty(k, "0");
            d.addProperty("date", today());
        }
        return d;
    }

    void done(JsonObject u, String flag) {
        JsonObject d = day(u);
        if (S(d, flag).equals("0")) d.addProperty(flag, "1");
    }

    /** Share of the money ledger: changes the balance and writes one row. types: 1 top-up, 2 payment, 3 refund, 4 income, 5 withdrawal. */
    void ledger(JsonObject u, BigDecimal change, String types, String operation, String remarks, String proId) {
        BigDecimal before = dec(S(u, "balance")), after = before.add(change);
        if (after.signum() < 0) throw fail("余额不足");
        u.addProperty("balance", fmt(after));
        money.add(0, obj("bid", nextId(), "uid", S(u, "uid"), "before_nums", fmt(before), "change_nums", fmt(change.abs()),
                "after_nums", fmt(after), "types", types, "change_nums_minus", fmt(change), "operation", operation,
                "remarks", remarks, "pro_id", proId, "draw_time", "", "create_time", "" + now()));
    }

    /** Bean (tuandou) ledger; shareType 1 apply / 2 invite / 3 task marks partner income from an invitee (proId). */
    void beans(JsonObject u, int change, String operation, String remarks, String proId, String shareType) {
        int before = I(u, "mass"), after = before + change;
        if (after < 0) throw fail("团豆不足");
        u.addProperty("mass", after);
        beans.add(0, obj("jfid", nextId(), "uid", S(u, "uid"), "before_nums", "" + before, "change_nums", "" + Math.abs(change),
                "after_nums", "" + after, "types", change < 0 ? "-1" : "1", "change_nums_minus", "" + change, "operation", operation,
                "remarks", remarks, "pro_id", proId, "draw_time", "" + now(), "create_time", "" + now(),
                "share_type", shareType, "platform_type", "app"));
    }

    int setting(String k) { return I(settings, k); }

    /** Income for the inviter (parent) of user u, written as beans with the partner income type. */
    void partner(JsonObject u, String type, String what, String settingKey) {
        JsonObject p = users.get(S(u, "parent_id"));
        if (p != null && setting(settingKey) > 0)
            beans(p, setting(settingKey), "合伙人收益", what + "：" + S(u, "name"), S(u, "uid"), type);
    }

    void msg(String uid, String title, String content) {
        msg("1", uid, title, content);
    }

    /** A message of the screen its cause opens: 20 a submission to review, 21/22 a published task online/refused, 30/31 a taken task refused/approved; 1 any other. */
    void msg(String types, String uid, String title, String content) {
        msgs.add(0, obj("id", nextId(), "types", types, "uid", uid, "title", title, "content", content, "create_time", "" + now(), "created_at", "" + now()));
    }

    void event(String types, JsonObject u, String title, String mass) {
        String n = S(u, "name");
        events.add(0, obj("types", types, "name", (n.isEmpty() ? "用" : n.substring(0, 1)) + "**", "title", title, "taskmass", mass));
    }

    /** Resume completeness as a fraction of ten parts; the first complete resume earns beans. */
    String resumeCount(JsonObject u) {
        JsonObject w = u.getAsJsonObject("wish");
        int n = 0;
        for (String k : new String[]{"name", "avatar", "sex", "age", "career", "school", "major", "content"}) if (!S(u, k).isEmpty()) n++;
        if (u.getAsJsonArray("works").size() > 0) n++;
        if (!S(w, "type").isEmpty() || !S(w, "wish").isEmpty()) n++;
        if (n == 10 && S(u, "finish_resume").equals("0")) {
            u.addProperty("finish_resume", "1");
            beans(u, setting("finish_resume_mass"), "完善简历", "完善个人简历奖励", S(u, "uid"), "");
        }
        return BigDecimal.valueOf(n).divide(BigDecimal.TEN, 1, RoundingMode.DOWN).toPlainString();
    }

    // ---- timed work: platform reviews, expiry and auto-approval; run before every request ----
    void tick() {
        long t = now();
        int review = setting("review_seconds");
        for (JsonObject k : tasks)
            if (S(k, "status").equals("2") && Long.parseLong(S(k, "review_at")) <= t) { k.addProperty("status", "1"); msg("21", S(k, "uid"), "任务审核通过", "您发布的任务“" + S(k, "title") + "”已上线"); }
        for (JsonObject e : enrolls) {
            if (S(e, "status").equals("1") && e.get("expires_time").getAsLong() <= t) {
                e.addProperty("status", "5");
                e.addProperty("refuse_reason", "超时未提交");
            } else if (S(e, "status").equals("2") && Long.parseLong(S(e, "update_time")) + setting("check_time") * 3600L <= t) {
                TaskApi.approve(this, e);
            }
        }
        for (Map.Entry<String, JsonObject> en : issueState.entrySet()) {
            JsonObject s = en.getValue();
            if (!S(s, "status").equals("1") || Long.parseLong(S(s, "submit_time")) + review > t) continue;
            String uid = en.getKey().split("/")[0];
            JsonObject i = issue(S(s, "issue_id")), u = users.get(uid);
            boolean dup = false;
            for (Map.Entry<String, JsonObject> o : issueState.entrySet()) {
                JsonObject other = o.getValue();
                if (!S(other, "issue_id").equals(S(s, "issue_id")) || o.getKey().startsWith(uid + "/") || I(other, "sub_id") >= I(s, "sub_id")) continue;
                for (String shot : S(s, "printscreen").split(",")) if (!shot.isEmpty() && S(other, "printscreen").contains(shot)) dup = true;
            }
            if (dup) {
                s.addProperty("status", "3");
                s.addProperty("rejectcontent", "截图与他人提交的重复，请重新上传");
                msg(uid, "任务被驳回", "“" + S(i, "title") + "”：截图与他人提交的重复");
            } else {
                s.addProperty("status", "2");
                beans(u, I(i, "taskmass"), "完成任务", S(i, "title"), S(i, "issue_id"), "");
                event("2", u, S(i, "title"), S(i, "taskmass"));
                msg(uid, "任务审核通过", "“" + S(i, "title") + "”已通过，获得" + S(i, "taskmass") + "团豆");
            }
        }
    }
}
