// Stand-in for the app's HTTP backend: wallet and withdrawals, tuandou and exchange, daily sign-in and gift, task centre and old-style bean tasks, partner goods, orders (left unpaid), income and invites.
package backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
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
import static backend.Store.pick;
import static backend.Store.where;

final class WalletApi {
    private WalletApi() { }

    private static KeyPair alipayKey;

    static void routes(BackendServer s, Store st) {
        s.on("GET", "mymoney/mymoney_top", r -> {
            String uid = S(r.me(), "uid");
            List<JsonObject> income = where(st.money, m -> S(m, "uid").equals(uid) && S(m, "types").equals("4"));
            BigDecimal all = sum(income), day = sum(where(income, m -> Store.isToday(S(m, "create_time"))));
            BigDecimal out = sum(where(st.money, m -> S(m, "uid").equals(uid) && S(m, "types").equals("5")));
            return obj("allmoney", fmt(all), "newtotal", fmt(day), "money_minus", fmt(out.negate()), "summoney", S(r.me(), "balance"));
        });
        s.on("GET", "mymoney/mymoney_yue_list", r -> {
            String uid = S(r.me(), "uid");
            return page(where(st.money, m -> S(m, "uid").equals(uid) && !S(m, "types").equals("5")), r.pages());
        });
        s.on("GET", "mymoney/mymoney_tx_list", r -> {
            String uid = S(r.me(), "uid");
            return page(where(st.money, m -> S(m, "uid").equals(uid) && S(m, "types").equals("5")), r.pages());
        });
        s.on("GET", "mymoney/tx", r -> {
            JsonObject u = r.me(), real = u.getAsJsonObject("real");
            JsonObject sf = pick(real, "realname", "card", "band", "bandf", "alipay_account");
            return obj("userinfo", obj("balance", S(u, "balance"), "isreal", S(u, "isreal"), "phone", S(u, "phone")), "usersf", sf);
        });
        s.on("POST", "mymoney/tx", r -> {
            JsonObject u = r.me(), real = u.getAsJsonObject("real");
            BigDecimal m = dec(r.p("money"));
            if (m.compareTo(BigDecimal.valueOf(st.setting("withdraw_min"))) < 0) throw fail("提现金额不能少于" + st.setting("withdraw_min") + "元");
            if (!S(u, "isreal").equals("2")) throw fail("请先完成实名认证");
            if (S(real, "card").isEmpty() && S(real, "alipay_account").isEmpty()) throw fail("请先绑定银行卡");
            String id = st.nextId(), no = r.p("bank_no").isEmpty() ? S(real, "card") : r.p("bank_no");
            st.ledger(u, m.negate(), "5", "提现", "提现到" + r.p("bank_name") + "（尾号" + no.substring(Math.max(0, no.length() - 4)) + "）", id);
            st.withdrawals.add(0, obj("id", id, "uid", S(u, "uid"), "money", fmt(m), "realname", r.p("realname"), "phone", r.p("phone"),
                    "bank_name", r.p("bank_name"), "bank_no", no, "status", "0", "create_time", "" + now()));
            st.msg(S(u, "uid"), "提现申请已提交", "提现" + fmt(m) + "元，1-3个工作日内审核到账");
            return "提现申请已提交，请等待审核";
        });

        s.on("GET", "jifen/jifenlist", r -> {
            JsonObject u = r.me();
            return obj("tatol", "" + I(u, "mass"), "resunt", arr(page(where(st.beans, b -> S(b, "uid").equals(S(u, "uid"))), r.pages())));
        });
        s.on("GET", "exchange/exchangelist", r -> obj("mass", "" + I(r.me(), "mass"), "massexchange", S(st.settings, "massexchange")));
        s.on("POST", "exchange/exchangemass", r -> {
            JsonObject u = r.me();
            int mass = r.n("mass", -1), min = st.setting("exchange_min");
            if (mass < min) throw fail("最少兑换" + min + "团豆");
            if (mass > I(u, "mass")) throw fail("团豆不足");
            BigDecimal got = dec(S(st.settings, "massexchange")).multiply(BigDecimal.valueOf(mass));
            st.beans(u, -mass, "兑换余额", "兑换" + fmt(got) + "元", "", "");
            st.ledger(u, got, "4", "团豆兑换", mass + "团豆兑换", "");
            return "兑换成功";
        });

        s.on("GET", "spreepacks/signinselect", r -> {
            JsonObject u = r.me();
            int streak = streak(u);
            return obj("continuousnums", "" + streak, "uid", S(u, "uid"), "is_time", S(u.getAsJsonObject("sign"), "last").equals(Store.today()) ? "1" : "0",
                    "if_draw", draw(u, streak));
        });
        s.on("POST", "spreepacks/signin", r -> {
            JsonObject u = r.me(), sg = u.getAsJsonObject("sign");
            if (S(sg, "last").equals(Store.today())) throw fail("今日已签到");
            int streak = streak(u);
            if (streak == 0) sg.addProperty("drawn", 0);
            sg.addProperty("streak", streak + 1);
            sg.addProperty("last", Store.today());
            st.beans(u, st.setting("signin_mass"), "签到", "连续签到第" + (streak + 1) + "天", "", "");
            return "签到成功";
        });
        s.on("POST", "spreepacks/drawspreepacks", r -> {
            JsonObject u = r.me(), sg = u.getAsJsonObject("sign");
            String d = draw(u, streak(u));
            if (!d.equals("1")) throw fail(d.equals("2") ? "礼包已领取" : "连续签到未满7天");
            sg.addProperty("drawn", I(sg, "drawn") + 1);
            st.beans(u, st.setting("gift_mass"), "签到礼包", "连续签到7天礼包", "", "");
            return "领取成功";
        });

        s.on("GET", "jifen/taskslist", r -> {
            JsonObject u = r.me(), d = st.day(u);
            st.resumeCount(u);
            return obj("isreal", S(u, "isreal"), "isreal_mass", "" + st.setting("isreal_mass"),
                    "finish_resume", S(u, "finish_resume"), "finish_resume_mass", "" + st.setting("finish_resume_mass"),
                    "if_share", S(d, "if_share"), "if_collect", S(d, "if_collect"), "if_apply", S(d, "if_apply"),
                    "taskslist", issues(st, u, "newbie"), "daytaskslist", issues(st, u, "daily"), "day", arr(st.dayTasks));
        });
        s.on("POST", "jifen/drawtd", r -> {
            JsonObject u = r.me(), d = st.day(u), t = must(Store.find(st.dayTasks, "types", r.p("types")), "任务不存在");
            String flag = r.p("types").equals("3") ? "if_share" : r.p("types").equals("4") ? "if_collect" : "if_apply";
            if (!S(d, flag).equals("1")) throw fail(S(d, flag).equals("0") ? "任务未完成" : "奖励已领取");
            d.addProperty(flag, "2");
            st.beans(u, I(t, "taskmass"), "每日任务", "每日" + S(t, "title") + "奖励", "", "");
            return "领取成功";
        });
        s.on("GET", "jifen/dayresult", r -> page(st.dayTasks, r.pages()));
        s.on("GET", "jifen/tasks", r -> {
            JsonObject u = r.me();
            return page(st.issues, r.pages()).stream().map(i -> issueOut(st, i, u)).collect(Collectors.toList());
        });
        s.on("GET", "jifen/taskst", r -> {
            JsonObject u = r.me();
            return page(where(st.issues, i -> S(state(st, u, i), "status").equals(r.p("status"))), r.pages())
                    .stream().map(i -> issueOut(st, i, u)).collect(Collectors.toList());
        });
        s.on("GET", "tasks/tasktdetian", r -> issueOut(st, must(st.issue(r.p("id")), "任务不存在"), r.user()));
        s.on("POST", "tasks/editdetian", r -> {
            JsonObject u = r.me(), i = must(st.issue(r.p("issue_id")), "任务不存在"), old = state(st, u, i);
            if (S(old, "status").equals("1")) throw fail("任务审核中，请耐心等待");
            if (S(old, "status").equals("2")) throw fail("该任务已完成");
            String shots = List.of(r.p("printscreen").split(",")).stream().filter(x -> !x.isEmpty()).collect(Collectors.joining(","));
            int n = shots.isEmpty() ? 0 : shots.split(",").length;
            if (n < Math.max(1, I(i, "shots"))) throw fail("请上传至少" + Math.max(1, I(i, "shots")) + "张截图");
            st.issueState.put(S(u, "uid") + "/" + S(i, "issue_id"), obj("issue_id", S(i, "issue_id"), "status", "1", "printscreen", shots,
                    "explain", r.p("explain"), "rejectcontent", "", "submit_time", "" + now(), "sub_id", st.nextId()));
            return "提交成功，请等待审核";
        });

        s.on("GET", "Partner/goods_partner", r -> st.goods);
        s.on("POST", "Partner/create_order", r -> {
            JsonObject u = r.me(), g = must(Store.find(st.goods, "id", r.p("id")), "商品不存在");
            if (I(u, "commander") >= I(g, "level")) throw fail("您已是" + S(g, "title") + "或更高等级");
            return order(st, u, "partner", S(g, "id"), dec(S(g, "price")), "升级" + S(g, "title"), r.p("payment_code"));
        });
        s.on("GET", "My/getPartnerIncome", r -> {
            JsonObject u = r.me();
            List<JsonObject> in = income(st, u, "");
            List<JsonObject> invited = where(List.copyOf(st.users.values()), x -> S(x, "parent_id").equals(S(u, "uid")));
            return obj("total", "" + total(in), "task_total", "" + total(where(in, b -> S(b, "share_type").equals("3"))),
                    "invite_total", "" + total(where(in, b -> S(b, "share_type").equals("2"))),
                    "apply_job_total", "" + total(where(in, b -> S(b, "share_type").equals("1"))),
                    "list", arr(page(invited, r.pages()).stream().map(x -> inviteUser(st, x, u)).collect(Collectors.toList())));
        });
        s.on("GET", "My/getPartnerIncomeByType", r -> {
            List<JsonObject> in = income(st, r.me(), r.p("type"));
            return obj("total", "" + total(in), "list", arr(page(in, r.pages())));
        });
        s.on("GET", "My/getPartnerIncomeFromUser", r ->
                obj("list", arr(page(where(income(st, r.me(), ""), b -> S(b, "pro_id").equals(r.p("next_uid"))), r.pages()))));
        s.on("GET", "My/invitelist", r -> {
            JsonObject u = r.me();
            List<JsonObject> invited = where(List.copyOf(st.users.values()), x -> S(x, "parent_id").equals(S(u, "uid")));
            return obj("num", "" + invited.size(), "parentinfo", arr(invited.stream().map(x -> inviteUser(st, x, u)).collect(Collectors.toList())));
        });
    }

    static BigDecimal sum(List<JsonObject> rows) {
        return rows.stream().map(m -> dec(S(m, "change_nums"))).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    /** Consecutive sign-in days, 0 once a day has been missed. */
    private static int streak(JsonObject u) {
        JsonObject sg = u.getAsJsonObject("sign");
        String last = S(sg, "last");
        return last.equals(Store.today()) || last.equals(LocalDate.now(Store.ZONE).minusDays(1).toString()) ? I(sg, "streak") : 0;
    }

    /** Gift pack: one per full 7 days of a streak. "1" claimable, "2" claimed, "0" not yet. */
    private static String draw(JsonObject u, int streak) {
        int weeks = streak / 7;
        return weeks == 0 ? "0" : I(u.getAsJsonObject("sign"), "drawn") >= weeks ? "2" : "1";
    }

    private static JsonObject state(Store st, JsonObject u, JsonObject i) {
        JsonObject s = u == null ? null : st.issueState.get(S(u, "uid") + "/" + S(i, "issue_id"));
        return s == null ? obj("status", "0", "printscreen", "", "rejectcontent", "", "explain", "") : s;
    }

    private static com.google.gson.JsonArray issues(Store st, JsonObject u, String kind) {
        return arr(where(st.issues, i -> S(i, "kind").equals(kind)).stream().map(i -> issueOut(st, i, u)).collect(Collectors.toList()));
    }

    /** An old-style bean task with the caller's status, screenshots and reject reason. */
    static JsonObject issueOut(Store st, JsonObject i, JsonObject u) {
        JsonObject o = pick(i, "issue_id", "title", "intro", "requires", "taskmass", "thumb", "jc_links"), s = state(st, u, i);
        for (String k : new String[]{"status", "printscreen", "rejectcontent", "explain"}) o.addProperty(k, S(s, k));
        return o;
    }

    private static List<JsonObject> income(Store st, JsonObject u, String type) {
        return where(st.beans, b -> S(b, "uid").equals(S(u, "uid")) && !S(b, "share_type").isEmpty() && (type.isEmpty() || S(b, "share_type").equals(type)));
    }

    private static int total(List<JsonObject> rows) { return rows.stream().mapToInt(b -> I(b, "change_nums")).sum(); }

    private static JsonObject inviteUser(Store st, JsonObject x, JsonObject inviter) {
        String ph = S(x, "phone");
        return obj("uid", S(x, "uid"), "name", S(x, "name"), "username", S(x, "name").isEmpty() ? ph : S(x, "name"),
                "phone", ph.length() == 11 ? ph.substring(0, 3) + "****" + ph.substring(7) : ph, "regtime", S(x, "regtime"),
                "avatar", S(x, "avatar"), "commander", I(x, "commander"),
                "offer_mass", "" + total(where(income(st, inviter, ""), b -> S(b, "pro_id").equals(S(x, "uid")))));
    }

    /**
     * An unpaid order and what the pay SDK call needs: for WeChat a JSON string {appid, noncestr, package,
     * partnerid, prepayid, timestamp, sign}, for Alipay a signed order-info string for PayTask.payV2. No pay
     * service answers here, so the order stays unpaid.
     */
    static JsonObject order(Store st, JsonObject u, String kind, String ref, BigDecimal amount, String subject, String channel) throws GeneralSecurityException {
        boolean wx = channel.equalsIgnoreCase("Wechat") || channel.equals("1"), ali = channel.equalsIgnoreCase("Alipay") || channel.equals("2");
        if (!wx && !ali) throw fail("不支持的支付方式");
        String no = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(LocalDateTime.now(Store.ZONE)) + st.nextId();
        st.orders.add(0, obj("order_no", no, "uid", S(u, "uid"), "kind", kind, "ref_id", ref, "amount", fmt(amount), "subject", subject,
                "payment_code", wx ? "Wechat" : "Alipay", "status", "0", "create_time", "" + now()));
        JsonObject cfg = st.settings.getAsJsonObject(wx ? "wechat" : "alipay");
        Map<String, String> p = new TreeMap<>();
        if (wx) {
            p.put("appid", S(cfg, "appid"));
            p.put("partnerid", S(cfg, "partnerid"));
            // The prepay id is built from the order number here, while a real WeChat Pay prepay id
            // is issued by WeChat's unified-order call, so WeChat would not recognise this one.
            p.put("prepayid", "wx" + no);
            p.put("package", "Sign=WXPay");
            p.put("noncestr", BackendServer.md5(no + now()).substring(0, 16));
            p.put("timestamp", "" + now());
            String signed = p.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
            JsonObject w = new JsonObject();
            p.forEach((k, v) -> w.addProperty(k, v));
            w.addProperty("timestamp", now());
            w.addProperty("sign", BackendServer.md5(signed + "&key=" + S(cfg, "key")).toUpperCase(Locale.ROOT));
            return obj("order_no", no, "wechat", w.toString());
        }
        p.put("app_id", S(cfg, "app_id"));
        p.put("method", "alipay.trade.app.pay");
        p.put("format", "JSON");
        p.put("charset", "utf-8");
        p.put("sign_type", "RSA2");
        p.put("version", "1.0");
        p.put("notify_url", st.abs(S(cfg, "notify_url")));
        p.put("timestamp", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(LocalDateTime.now(Store.ZONE)));
        p.put("biz_content", obj("out_trade_no", no, "total_amount", fmt(amount), "subject", subject, "product_code", "QUICK_MSECURITY_PAY").toString());
        synchronized (WalletApi.class) {
            // The RSA key pair is generated once per process and held only in memory, whereas
            // Alipay checks the order string against the public key the merchant registered with
            // it, so this signature cannot pass Alipay's check.
            if (alipayKey == null) {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(2048);
                alipayKey = g.generateKeyPair();
            }
        }
        Signature sig = Signature.getInstance("SHA256withRSA");
        sig.initSign(alipayKey.getPrivate());
        sig.update(p.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&")).getBytes(StandardCharsets.UTF_8));
        p.put("sign", Base64.getEncoder().encodeToString(sig.sign()));
        return obj("order_no", no, "alipay", p.entrySet().stream()
                .map(e -> e.getKey() + "=" + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8)).collect(Collectors.joining("&")));
    }
}
