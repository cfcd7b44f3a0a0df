// Stand-in for the app's HTTP backend: paid user tasks (task/Usertask, task/Taskenroll): publish, platform review, take, submit proof, review, re-submit, re-release, stop/finish, pay records and the publishing deposit.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static backend.Store.I;
import static backend.Store.S;
import static backend.Store.arr;
import static backend.Store.dec;
import static backend.Store.fail;
import static backend.Store.fmt;
import static backend.Store.must;
import static backend.Store.now;
import static backend.Store.obj;
import static backend.Store.page;
import static backend.Store.where;

final class TaskApi {
    private TaskApi() { }

    /** The deposit user u has paid: the sum of u's own deposit payments. */
    private static BigDecimal assure(Store st, JsonObject u) {
        return WalletApi.sum(where(st.money, m -> S(m, "uid").equals(S(u, "uid")) && S(m, "operation").equals("任务保证金")));
    }

    static void routes(BackendServer s, Store st) {
        s.on("GET", "task/Usertask/getTaskTypes", r -> st.taskTypes);
        s.on("GET", "task/Usertask/getTaskSetting", r -> {
            JsonObject o = st.settings.deepCopy(), u = r.user();
            for (String k : new String[]{"wechat", "alipay", "banned_words", "review_seconds", "massexchange", "exchange_min", "withdraw_min",
                    "signin_mass", "gift_mass", "isreal_mass", "finish_resume_mass", "invite_mass", "apply_mass", "task_mass"}) o.remove(k);
            o.addProperty("balance", u == null ? "0.00" : S(u, "balance"));
            return o;
        });
        s.on("POST", "task/Usertask/create_assure_order", r -> {
            JsonObject u = r.me();
            BigDecimal due = dec(S(st.settings, "assure_amount")).subtract(assure(st, u));
            if (due.signum() <= 0) return new JsonObject();
            if (!r.p("payment_code").equals("Balance")) return WalletApi.order(st, u, "assure", "", due, "任务保证金", r.p("payment_code"));
            st.ledger(u, due.negate(), "2", "任务保证金", "缴纳任务保证金", "");
            return new JsonObject();
        });
        s.on("GET", "task/Usertask/getUserAssure", r -> fmt(assure(st, r.me())));
        s.on("GET", "task/Usertask/getTaskList", r -> {
            List<JsonObject> l = where(st.tasks, t -> S(t, "status").equals("1") && (JobApi.any(r.p("task_type")) || S(t, "task_type").equals(r.p("task_type"))));
            switch (r.p("order_by")) {
                case "2": l.sort(Comparator.comparingLong((JsonObject t) -> count(st, t, "1", "2", "3", "4")).reversed()); break;
                case "3": l.sort(Comparator.comparing((JsonObject t) -> dec(S(t, "single_price"))).reversed()); break;
                default: l.sort(Comparator.comparingLong((JsonObject t) -> Long.parseLong(S(t, "create_time"))).reversed());
            }
            return list(st, r, l, r.user());
        });
        s.on("POST", "task/Usertask/releaseTask", r -> {
            JsonObject u = r.me(), t = obj("task_id", st.nextId(), "uid", S(u, "uid"), "status", "0", "refuse_reason", "", "refunded", "0",
                    "create_time", "" + now());
            fill(st, t, r);
            String pay = r.p("pay_type").isEmpty() ? "1" : r.p("pay_type");
            BigDecimal total = dec(S(t, "total_amount"));
            if (pay.equals("0")) {
                st.ledger(u, total.negate(), "2", "发布任务", S(t, "title"), S(t, "task_id"));
                t.addProperty("paid", fmt(total));
                review(st, t);
                st.tasks.add(0, t);
                return new JsonObject();
            }
            JsonObject o = WalletApi.order(st, u, "task", S(t, "task_id"), total, "发布任务：" + S(t, "title"), pay);
            t.addProperty("paid", "0.00");
            st.tasks.add(0, t);
            return o;
        });
        s.on("POST", "task/Usertask/re_release_usertask", r -> {
            JsonObject u = r.me(), t = mine(st, r.p("task_id"), u);
            if (!S(t, "status").equals("3")) throw fail("只有被驳回的任务可以重新发布");
            JsonObject n = t.deepCopy();
            fill(st, n, r);
            BigDecimal diff = dec(S(n, "total_amount")).subtract(dec(S(t, "paid")));
            if (diff.signum() != 0) st.ledger(u, diff.negate(), diff.signum() > 0 ? "2" : "3", diff.signum() > 0 ? "补交任务款" : "任务款退回", S(n, "title"), S(t, "task_id"));
            n.entrySet().forEach(e -> t.add(e.getKey(), e.getValue()));
            t.addProperty("paid", S(t, "total_amount"));
            review(st, t);
            return "已重新提交审核";
        });
        s.on("GET", "task/Usertask/getUserTaskList", r -> {
            String uid = S(r.me(), "uid"), f = r.p("status");
            return list(st, r, where(st.tasks, t -> S(t, "uid").equals(uid) && !S(t, "status").equals("0")
                    && (JobApi.any(f) || S(t, "status").equals(f) || (f.equals("1") && S(t, "status").equals("4")))), r.me());
        });
        s.on("GET", "task/Usertask/getUserTaskListWtihPay", r -> {
            String uid = S(r.me(), "uid"), f = r.p("status");
            return list(st, r, where(st.tasks, t -> S(t, "uid").equals(uid)
                    && (JobApi.any(f) || (f.equals("2") == S(t, "status").equals("5")))), r.me());
        });
        s.on("GET", "task/Usertask/getUsertaskDetail", r -> taskOut(st, must(st.task(r.p("id")), "任务不存在"), r.user()));
        s.on("GET", "task/Usertask/getUsertaskDetailWithPay", r -> taskOut(st, mine(st, r.p("task_id"), r.me()), null));
        s.on("GET", "task/Usertask/getUsertaskDetailWithPayLog", r -> {
            JsonObject t = mine(st, r.p("task_id"), r.me());
            return obj("list", arr(page(where(st.pays, p -> S(p, "task_id").equals(S(t, "task_id"))), r.pages())));
        });
        s.on("POST", "task/Usertask/stop_usertask", r -> move(st, r, "1", "4", "任务已暂停"));
        s.on("POST", "task/Usertask/restart_usertask", r -> move(st, r, "4", "1", "任务已恢复"));
        s.on("POST", "task/Usertask/finish_usertask", r -> {
            JsonObject u = r.me(), t = mine(st, r.p("task_id"), u);
            if (!S(t, "status").equals("1") && !S(t, "status").equals("4")) throw fail("当前状态不能结束任务");
            if (count(st, t, "2") > 0) throw fail("还有待审核的提交，请先审核");
            for (JsonObject e : enrollsOf(st, t))
                if (S(e, "status").equals("1") || S(e, "status").equals("3")) { e.addProperty("status", "5"); e.addProperty("refuse_reason", "任务已结束"); }
            end(st, t);
            return "任务已结束，剩余金额已退回余额";
        });

        s.on("POST", "task/Taskenroll/enrollUsertask", r -> {
            JsonObject u = r.me(), t = must(st.task(r.p("task_id")), "任务不存在");
            if (!S(t, "status").equals("1")) throw fail("该任务当前不可领取");
            if (S(t, "uid").equals(S(u, "uid"))) throw fail("不能领取自己发布的任务");
            JsonObject e = enrollOf(st, t, u);
            if (e != null && !S(e, "status").equals("5")) throw fail(S(e, "status").equals("4") ? "您已完成过该任务" : "您已领取该任务");
            if (leftNum(st, t) <= 0) throw fail("任务名额已满");
            int max = st.setting("enroll_max_num");
            if (where(st.enrolls, x -> S(x, "uid").equals(S(u, "uid")) && S(x, "status").equals("1")).size() >= max) throw fail("最多同时进行" + max + "个任务");
            st.enrolls.add(0, obj("enroll_id", st.nextId(), "task_id", S(t, "task_id"), "uid", S(u, "uid"), "status", "1", "require_data", "",
                    "proofs", new JsonArray(), "refuse_reason", "", "expires_time", now() + hours(S(t, "task_time")) * 3600L,
                    "update_time", 0L, "create_time", "" + now()));
            return "领取成功";
        });
        s.on("POST", "task/Taskenroll/RemoveTaskEnroll", r -> {
            JsonObject e = taker(st, r);
            if (!S(e, "status").equals("1")) throw fail("当前状态不能放弃");
            e.addProperty("status", "5");
            e.addProperty("refuse_reason", "已放弃");
            return "已放弃该任务";
        });
        s.on("POST", "task/Taskenroll/submitTaskEnroll", r -> submit(st, r, "1"));
        s.on("POST", "task/Taskenroll/re_submitTaskEnroll", r -> submit(st, r, "3"));
        s.on("GET", "task/Taskenroll/getTaskEnrollList", r -> {
            JsonObject u = r.me();
            String f = r.p("status");
            return obj("list", arr(page(where(st.enrolls, e -> S(e, "uid").equals(S(u, "uid")) && (JobApi.any(f) || S(e, "status").equals(f))), r.pages())
                    .stream().map(e -> enrollOut(st, e, false)).collect(Collectors.toList())));
        });
        s.on("GET", "task/Taskenroll/getMyTaskEnrollList", r -> {
            String uid = S(r.me(), "uid"), f = r.p("status");
            return obj("list", arr(page(where(st.enrolls, e -> S(st.task(S(e, "task_id")), "uid").equals(uid) && (JobApi.any(f) || S(e, "status").equals(f))), r.pages())
                    .stream().map(e -> enrollOut(st, e, true)).collect(Collectors.toList())));
        });
        s.on("GET", "task/Taskenroll/getTaskEnrollDetail", r -> {
            JsonObject u = r.me(), e = must(st.enroll(r.p("enroll_id")), "报名记录不存在");
            if (!S(e, "uid").equals(S(u, "uid")) && !S(st.task(S(e, "task_id")), "uid").equals(S(u, "uid"))) throw new BackendServer.Fail(404, "报名记录不存在");
            return enrollOut(st, e, true);
        });
        s.on("POST", "task/Taskenroll/finishTaskEnroll", r -> {
            JsonObject e = reviewed(st, r);
            approve(st, e);
            return "支付成功";
        });
        s.on("POST", "task/Taskenroll/RefuseTaskEnroll", r -> {
            if (r.p("refuse_reason").isEmpty()) throw fail("请填写驳回理由");
            JsonObject e = reviewed(st, r), t = st.task(S(e, "task_id"));
            e.addProperty("status", "3");
            e.addProperty("refuse_reason", r.p("refuse_reason"));
            st.msg("30", S(e, "uid"), "任务被驳回", "“" + S(t, "title") + "”被驳回：" + r.p("refuse_reason"));
            return "已驳回";
        });
    }

    // ---- task state ----
    static long hours(String taskTime) {
        String d = taskTime.replaceAll("\\D.*", "");
        return d.isEmpty() ? 24 : Long.parseLong(d);
    }

    private static List<JsonObject> enrollsOf(Store st, JsonObject t) { return where(st.enrolls, e -> S(e, "task_id").equals(S(t, "task_id"))); }

    private static long count(Store st, JsonObject t, String... statuses) {
        List<String> l = List.of(statuses);
        return enrollsOf(st, t).stream().filter(e -> l.contains(S(e, "status"))).count();
    }

    private static long leftNum(Store st, JsonObject t) { return Math.max(0, I(t, "max_num") - count(st, t, "1", "2", "3", "4")); }

    private static BigDecimal income(Store st, JsonObject t) {
        return dec(S(t, "single_price")).multiply(BigDecimal.ONE.subtract(dec(S(st.settings, "service_fee"))));
    }

    /** Validates and copies the publish form (title, cid, steps, remark_tips, max_num, single_price, task_time, task_require). */
    private static void fill(Store st, JsonObject t, BackendServer.Req r) {
        JsonObject type = Store.find(st.taskTypes, "cid", r.p("cid"));
        if (r.p("title").isEmpty()) throw fail("请填写任务标题");
        if (type == null) throw fail("请选择任务类型");
        JsonArray steps;
        try {
            JsonElement e = JsonParser.parseString(r.p("steps"));
            steps = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            throw fail("任务步骤格式错误");
        }
        if (steps.size() == 0) throw fail("请添加任务步骤");
        JsonArray clean = new JsonArray();
        for (JsonElement e : steps) {
            JsonObject x = e.getAsJsonObject();
            clean.add(obj("type", S(x, "type").equals("1") ? "1" : "0", "title", S(x, "title"), "hint", S(x, "hint"),
                    "description", S(x, "description"), "thumb", S(x, "thumb")));
        }
        int num = r.n("max_num", 0);
        BigDecimal price = dec(r.p("single_price"));
        if (num < st.setting("task_min_num")) throw fail("任务数量不能少于" + st.setting("task_min_num"));
        if (price.compareTo(dec(S(st.settings, "task_min_price"))) < 0) throw fail("任务单价不能低于" + S(st.settings, "task_min_price") + "元");
        List<String> times = Store.GSON.fromJson(st.settings.get("out_times"), new com.google.gson.reflect.TypeToken<List<String>>() { }.getType());
        int at = r.n("task_time", 0);   // the app sends the picked out_times index (DialogUtils.showChooseDialog)
        String time = r.p("task_time").matches("\\d+") && at < times.size() ? times.get(at) : r.p("task_time").isEmpty() ? times.get(0) : r.p("task_time");
        if (!times.contains(time)) throw fail("请选择提交时限");
        t.addProperty("title", r.p("title"));
        t.addProperty("task_type", type.get("cid").getAsInt());
        t.add("steps", clean);
        t.addProperty("remark_tips", r.p("remark_tips"));
        t.addProperty("task_require", r.p("task_require"));
        t.addProperty("max_num", "" + num);
        t.addProperty("single_price", fmt(price));
        t.addProperty("task_time", time);
        t.addProperty("total_amount", fmt(price.multiply(BigDecimal.valueOf(num))));
        t.addProperty("update_time", "" + now());
    }

    /** Platform review: banned words reject at once (status 3); otherwise under review (2) until review_seconds pass. */
    private static void review(Store st, JsonObject t) {
        StringBuilder text = new StringBuilder(S(t, "title") + S(t, "remark_tips") + S(t, "task_require"));
        for (JsonElement e : t.getAsJsonArray("steps")) text.append(S(e.getAsJsonObject(), "title")).append(S(e.getAsJsonObject(), "description"));
        for (JsonElement w : st.settings.getAsJsonArray("banned_words")) {
            if (text.indexOf(w.getAsString()) >= 0) {
                t.addProperty("status", "3");
                t.addProperty("refuse_reason", "包含违规内容：" + w.getAsString());
                st.msg("22", S(t, "uid"), "任务审核未通过", "“" + S(t, "title") + "”包含违规内容，请修改后重新发布");
                return;
            }
        }
        t.addProperty("status", "2");
        t.addProperty("refuse_reason", "");
        t.addProperty("review_at", "" + (now() + st.setting("review_seconds")));
    }

    private static JsonObject mine(Store st, String taskId, JsonObject u) {
        JsonObject t = must(st.task(taskId), "任务不存在");
        if (!S(t, "uid").equals(S(u, "uid"))) throw new BackendServer.Fail(404, "任务不存在");
        return t;
    }

    private static String move(Store st, BackendServer.Req r, String from, String to, String ok) {
        JsonObject t = mine(st, r.p("task_id"), r.me());
        if (!S(t, "status").equals(from)) throw fail("当前状态不能执行该操作");
        t.addProperty("status", to);
        return ok;
    }

    /** Ends a task and refunds what was prepaid and not paid out. */
    private static void end(Store st, JsonObject t) {
        t.addProperty("status", "5");
        BigDecimal left = dec(S(t, "paid")).subtract(payed(st, t));
        if (left.signum() > 0 && S(t, "refunded").equals("0"))
            st.ledger(st.users.get(S(t, "uid")), left, "3", "任务退款", "“" + S(t, "title") + "”结束退款", S(t, "task_id"));
        t.addProperty("refunded", "1");
    }

    private static BigDecimal payed(Store st, JsonObject t) {
        return dec(S(t, "single_price")).multiply(BigDecimal.valueOf(count(st, t, "4")));
    }

    /** Publisher approves a submission (or check_time passed): the taker is paid user_income. */
    static void approve(Store st, JsonObject e) {
        JsonObject t = st.task(S(e, "task_id")), taker = st.users.get(S(e, "uid"));
        BigDecimal pay = income(st, t);
        e.addProperty("status", "4");
        st.ledger(taker, pay, "4", "任务收入", "完成任务“" + S(t, "title") + "”", S(e, "enroll_id"));
        st.pays.add(0, obj("id", st.nextId(), "task_id", S(t, "task_id"), "enroll_id", S(e, "enroll_id"), "uid", S(taker, "uid"),
                "username", S(taker, "name"), "avatar", S(taker, "avatar"), "single_price", S(t, "single_price"), "user_income", fmt(pay),
                "remarks", "任务报酬", "create_time", "" + now()));
        st.partner(taker, "3", "好友完成任务", "task_mass");
        st.msg("31", S(taker, "uid"), "任务审核通过", "“" + S(t, "title") + "”已通过，收入" + fmt(pay) + "元");
        if (count(st, t, "4") >= I(t, "max_num")) end(st, t);
    }

    private static JsonObject taker(Store st, BackendServer.Req r) {
        JsonObject u = r.me(), e = must(st.enroll(r.p("enroll_id")), "报名记录不存在");
        if (!S(e, "uid").equals(S(u, "uid"))) throw new BackendServer.Fail(404, "报名记录不存在");
        return e;
    }

    private static JsonObject reviewed(Store st, BackendServer.Req r) {
        JsonObject u = r.me(), e = must(st.enroll(r.p("enroll_id")), "报名记录不存在");
        if (!S(st.task(S(e, "task_id")), "uid").equals(S(u, "uid"))) throw new BackendServer.Fail(404, "报名记录不存在");
        if (!S(e, "status").equals("2")) throw fail("该提交不在待审核状态");
        return e;
    }

    /** Taker submits (from status 1) or re-submits (from 3) proof: one content URL per type-1 step, in order. */
    private static String submit(Store st, BackendServer.Req r, String from) {
        JsonObject e = taker(st, r), t = st.task(S(e, "task_id"));
        if (!S(e, "status").equals(from)) throw fail(from.equals("1") ? "当前状态不能提交" : "只有被驳回的任务可以重新提交");
        if (from.equals("1") && e.get("expires_time").getAsLong() <= now()) throw fail("已超过提交时限");
        JsonArray sent;
        try {
            JsonElement x = JsonParser.parseString(r.p("steps"));
            sent = x.isJsonArray() ? x.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException ex) {
            throw fail("凭证格式错误");
        }
        long need = where(Store.list(t, "steps"), s -> S(s, "type").equals("1")).size();
        JsonArray proofs = new JsonArray();
        for (JsonElement x : sent) if (!S(x.getAsJsonObject(), "content").isEmpty()) proofs.add(S(x.getAsJsonObject(), "content"));
        if (proofs.size() < need) throw fail("请上传完成凭证");
        e.add("proofs", proofs);
        e.addProperty("require_data", r.p("require_data"));
        e.addProperty("status", "2");
        e.addProperty("refuse_reason", "");
        e.addProperty("update_time", now());
        st.msg("20", S(t, "uid"), "有新的任务提交", "“" + S(t, "title") + "”收到新的提交，请及时审核");
        return "提交成功，请等待审核";
    }

    private static JsonObject enrollOf(Store st, JsonObject t, JsonObject u) {
        if (u == null) return null;
        for (JsonObject e : st.enrolls) if (S(e, "task_id").equals(S(t, "task_id")) && S(e, "uid").equals(S(u, "uid"))) return e;
        return null;
    }

    // ---- output ----
    private static JsonObject list(Store st, BackendServer.Req r, List<JsonObject> l, JsonObject viewer) {
        return obj("list", arr(page(l, r.pages()).stream().map(t -> taskOut(st, t, viewer)).collect(Collectors.toList())));
    }

    /** A task as TaskDetailData reads it; with a viewer who took it, also enroll_info and their proof in steps. */
    static JsonObject taskOut(Store st, JsonObject t, JsonObject viewer) {
        JsonObject pub = st.users.get(S(t, "uid")), type = Store.find(st.taskTypes, "cid", S(t, "task_type"));
        BigDecimal payed = payed(st, t);
        JsonObject o = obj("task_id", S(t, "task_id"), "uid", S(t, "uid"), "username", S(pub, "name"), "avatar", S(pub, "avatar"),
                "title", S(t, "title"), "task_type", I(t, "task_type"), "type_name", S(type, "type_name"), "steps", t.get("steps").deepCopy(),
                "remark_tips", S(t, "remark_tips"), "task_require", S(t, "task_require"),
                "requires", S(t, "task_require").isEmpty() ? S(t, "remark_tips") : S(t, "task_require"),
                "max_num", S(t, "max_num"), "single_price", S(t, "single_price"), "task_time", S(t, "task_time"),
                "task_time_name", S(t, "task_time"), "check_time_text", st.setting("check_time") + "小时内审核",
                "status", S(t, "status"), "refuse_reason", S(t, "refuse_reason"),
                "enroll_num", "" + count(st, t, "1"), "check_num", "" + count(st, t, "2"), "finish_num", "" + count(st, t, "4"),
                "fail_num", "" + count(st, t, "5"), "refuse_num", "" + count(st, t, "3"), "left_num", "" + leftNum(st, t),
                "user_income", fmt(income(st, t)), "total_amount", S(t, "total_amount"), "payed_amount", fmt(payed),
                "left_amount", fmt(dec(S(t, "paid")).subtract(payed).max(BigDecimal.ZERO)), "create_time", S(t, "create_time"),
                "update_time", S(t, "update_time"), "require_data", "");
        JsonObject e = enrollOf(st, t, viewer);
        if (e != null) withEnroll(o, e);
        return o;
    }

    private static void withEnroll(JsonObject o, JsonObject e) {
        o.add("enroll_info", obj("enroll_id", S(e, "enroll_id"), "status", S(e, "status"), "expires_time", e.get("expires_time"),
                "require_data", S(e, "require_data"), "refuse_reason", S(e, "refuse_reason"), "update_time", e.get("update_time")));
        o.addProperty("require_data", S(e, "require_data"));
        JsonArray proofs = e.getAsJsonArray("proofs");
        int k = 0;
        for (JsonElement s : o.getAsJsonArray("steps")) {
            JsonObject step = s.getAsJsonObject();
            step.addProperty("content", S(step, "type").equals("1") && k < proofs.size() ? proofs.get(k++).getAsString() : "");
        }
    }

    /** One enrollment: the task's fields with the enrollment's status and proof on top; for the publisher's review, the taker's uid, name and avatar too. */
    private static JsonObject enrollOut(Store st, JsonObject e, boolean forPublisher) {
        JsonObject t = st.task(S(e, "task_id")), taker = st.users.get(S(e, "uid")), o = taskOut(st, t, null);
        withEnroll(o, e);
        for (String k : new String[]{"enroll_id", "status", "refuse_reason", "update_time", "create_time"}) o.addProperty(k, S(e, k));
        if (forPublisher) {
            o.addProperty("uid", S(taker, "uid"));
            o.addProperty("username", S(taker, "name"));
            o.addProperty("avatar", S(taker, "avatar"));
        }
        return o;
    }
}
