// Stand-in for the app's HTTP backend: account endpoints (SMS, register, login, QQ/WeChat binding, passwords, phone), uploads, profile, resume, identity and bank card.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static backend.Store.I;
import static backend.Store.S;
import static backend.Store.fail;
import static backend.Store.must;
import static backend.Store.now;
import static backend.Store.obj;
import static backend.Store.pick;

/**
 * Registers the account handlers on the server in routes; each handler reads request fields
 * through r.p, resolves the signed caller through r.me, and edits that user's JsonObject in the
 * shared Store in place. A rejected request is thrown as fail(...) with a message, and in reg,
 * forgetPassword, changephone and QQ/WeChat binding this happens before anything is stored. info
 * builds the user reply shared by login, register, openid login, binding and My/index. set copies
 * only request fields that are not empty, so a blank field keeps the stored value. Binding an
 * openid first clears it from every other user, so each openid ends up on one account.
 */
final class AccountApi {
    private AccountApi() { }

    static void routes(BackendServer s, Store st) {
        s.on("POST", "User/send_msm", r -> s.sendSms(r.p("phone").isEmpty() ? r.p("mobile") : r.p("phone")));
        s.on("POST", "User/reg", r -> {
            mustBeNew(st, r.p("phone"), r.p("password"));
            s.checkSms(r.p("phone"), r.p("smscode"));
            return info(st, st.newUser(r.p("phone"), r.p("password"), r.p("parent_id")));
        });
        s.on("POST", "User/login", r -> {
            JsonObject u = st.byPhone(r.p("phone"));
            if (u == null || r.p("password").isEmpty() || !S(u, "password").equals(r.p("password"))) throw fail("手机号或密码错误");
            return info(st, u);
        });
        s.on("POST", "User/forgetPassword", r -> {
            JsonObject u = must(st.byPhone(r.p("phone")), "该手机号未注册");
            if (r.p("password").length() < 6) throw fail("密码不能少于6位");
            s.checkSms(r.p("phone"), r.p("smscode"));
            u.addProperty("password", r.p("password"));
            return obj("uid", S(u, "uid"));
        });
        s.on("GET", "User/qqlogin", r -> openidLogin(st, r, "qq_openid"));
        s.on("POST", "User/qqlogin", r -> bind(s, st, r, "qq_openid"));
        s.on("GET", "User/wxlogin", r -> openidLogin(st, r, "wx_openid"));
        s.on("POST", "User/wxlogin", r -> bind(s, st, r, "wx_openid"));
        s.on("POST", "My/changepassword", r -> {
            JsonObject u = r.me();
            if (!S(u, "password").equals(r.p("password"))) throw fail("原密码错误");
            if (r.p("password1").length() < 6) throw fail("新密码不能少于6位");
            if (!r.p("password1").equals(r.p("password2"))) throw fail("两次输入的密码不一致");
            u.addProperty("password", r.p("password1"));
            return "密码修改成功";
        });
        s.on("POST", "My/changephone", r -> {
            JsonObject u = r.me();
            if (!S(u, "phone").equals(r.p("phone"))) throw fail("原手机号不正确");
            if (!r.p("phone1").matches("1\\d{10}")) throw fail("新手机号格式不正确");
            if (st.byPhone(r.p("phone1")) != null) throw fail("新手机号已被注册");
            s.checkSms(r.p("phone"), r.p("smscode"));
            u.addProperty("phone", r.p("phone1"));
            return "手机号修改成功";
        });
        s.on("GET", "user/im_user", r -> {
            boolean corp = r.p("type").equals("corp");
            must(corp ? st.corp(r.p("id")) : st.users.get(r.p("id")), corp ? "企业不存在" : "用户不存在");
            return obj("im_user", (corp ? "c" : "u") + r.p("id"));
        });
        s.on("GET", "user/user/Cet", r -> S(r.me(), "isreal"));
        s.on("POST", "User/uploads", s::saveUploads);

        s.on("GET", "My/index", r -> {
            JsonObject u = r.me(), o = info(st, u);
            String uid = S(u, "uid");
            o.addProperty("count", st.resumeCount(u));
            String[] keys = {"job_apply_count", "job_employ_count", "job_report_count", "job_done_count"}, codes = {"1", "2", "3", "5"};
            for (int i = 0; i < 4; i++) {
                String c = codes[i];
                o.addProperty(keys[i], "" + st.applies.stream().filter(a -> S(a, "uid").equals(uid) && S(a, "status").equals(c)).count());
            }
            return o;
        });
        s.on("POST", "Resume/perfectPersonal", r -> {
            // Sent right after registering, before login, so usually unsigned: the plain uid names the account.
            JsonObject u = must(r.signed != null ? r.me() : st.users.get(r.p("uid")), "用户不存在");
            set(u, r, "name", "name", "age", "age", "career", "career", "start_year", "start_year", "school", "school", "avatar", "avatar");
            u.addProperty("sex", sex(r.p("sex"), S(u, "sex")));
            st.resumeCount(u);
            return "资料已保存";
        });
        s.on("GET", "Resume/selResume", r -> {
            JsonObject u = r.me();
            String rid = S(u, "uid");
            JsonArray edu = new JsonArray(), wish = new JsonArray();
            edu.add(pick(u, "school", "major", "grade", "start_year"));
            wish.add(u.getAsJsonObject("wish").deepCopy());
            return obj("avatar", S(u, "avatar"), "phone", S(u, "phone"), "mobile", S(u, "mobile"), "content", S(u, "content"),
                    "resumelist", obj("rid", rid, "real_name", S(u, "name"), "sex", S(u, "sex"), "age", S(u, "age"), "career", S(u, "career")),
                    "resumeEdulist", edu, "resumeWorklist", u.get("works").deepCopy(), "resumeCertlist", u.get("certs").deepCopy(),
                    "resumewishlist", wish);
        });
        s.on("POST", "Resume/selfDescription", r -> {
            JsonObject u = r.me();
            u.addProperty("content", r.p("content"));
            st.resumeCount(u);
            return "自我评价已保存";
        });
        s.on("POST", "resume/addcert", r -> {
            JsonObject u = r.me();
            if (r.p("work_content").isEmpty()) throw fail("请填写证书或获奖经历");
            u.getAsJsonArray("certs").add(obj("cid", st.nextId(), "rid", S(u, "uid"), "work_content", r.p("work_content"), "create_time", "" + now()));
            return "添加成功";
        });
        s.on("GET", "resume/delcert", r -> remove(r.me().getAsJsonArray("certs"), "cid", r.p("cid")));
        s.on("POST", "Resume/selfwork", r -> {
            JsonObject u = r.me(), w;
            if (r.p("company").isEmpty()) throw fail("请填写公司名称");
            if (r.p("wid").isEmpty()) {
                w = obj("wid", st.nextId(), "rid", S(u, "uid"), "create_time", "" + now());
                u.getAsJsonArray("works").add(w);
            } else {
                w = must(Store.find(Store.list(u, "works"), "wid", r.p("wid")), "工作经历不存在");
            }
            set(w, r, "company", "company", "position", "position", "dates_start", "dates_start", "dates_end", "dates_end", "work_content", "work_content");
            st.resumeCount(u);
            return "工作经历已保存";
        });
        s.on("GET", "Resume/delselfwork", r -> remove(r.me().getAsJsonArray("works"), "wid", r.p("wid")));
        s.on("POST", "Resume/perfectResume", r -> {
            JsonObject u = r.me();
            set(u, r, "name", "real_name", "avatar", "avatar", "sex", "sex", "age", "age", "career", "career", "mobile", "mobile",
                    "start_year", "start_year", "school", "school", "major", "major", "grade", "grade");
            u.add("wish", obj("type", r.p("wish_type"), "area", r.p("area"), "wish", r.p("wish")));
            st.resumeCount(u);
            return "简历已保存";
        });

        s.on("POST", "user/real_name", r -> {
            JsonObject u = r.me();
            if (S(u, "isreal").equals("2")) throw fail("您已完成实名认证");
            if (r.p("realname").isEmpty()) throw fail("请填写真实姓名");
            if (!r.p("passport").matches("\\d{17}[\\dXx]")) throw fail("身份证号格式不正确");
            if (!r.p("card").isEmpty() && !r.p("card").matches("\\d{12,19}")) throw fail("银行卡号格式不正确");
            JsonObject real = u.getAsJsonObject("real");
            set(real, r, "realname", "realname", "passport", "passport", "card", "card", "band", "band", "bandf", "bandf", "phone", "phone");
            u.addProperty("isreal", "2");
            st.beans(u, st.setting("isreal_mass"), "实名认证", "实名认证奖励", S(u, "uid"), "");
            st.msg(S(u, "uid"), "实名认证通过", "您的实名认证已通过审核");
            return "实名认证已通过";
        });
        s.on("GET", "user/real_nameget", r -> {
            JsonObject u = r.me();
            return obj("if_real", S(u, "isreal"), "real", pick(u.getAsJsonObject("real"), "realname", "card", "passport", "band", "bandf"));
        });
        s.on("POST", "user/real_nameget", r -> bindCard(r));
        s.on("POST", "user/real_name_card", r -> bindCard(r));
        s.on("POST", "user/real_name_alipay", r -> {
            if (r.p("alipay_account").isEmpty() || r.p("alipay_name").isEmpty()) throw fail("请填写支付宝账号和姓名");
            set(r.me().getAsJsonObject("real"), r, "alipay_account", "alipay_account", "alipay_name", "alipay_name");
            return "支付宝账号绑定成功";
        });
    }

    /** UserInfoData as login, register and My/index answer it. */
    static JsonObject info(Store st, JsonObject u) {
        JsonObject o = pick(u, "uid", "phone", "avatar", "name", "balance", "isreal", "parent_id");
        o.addProperty("mass", "" + I(u, "mass"));
        o.addProperty("commander", I(u, "commander"));
        o.addProperty("register", "1");
        o.addProperty("im_user", "u" + S(u, "uid"));
        return o;
    }

    private static void mustBeNew(Store st, String phone, String password) {
        if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
        if (st.byPhone(phone) != null) throw fail("该手机号已注册");
        if (password.length() < 6) throw fail("密码不能少于6位");
    }

    private static Object openidLogin(Store st, BackendServer.Req r, String key) {
        if (r.p(key).isEmpty()) throw fail("缺少openid");
        for (JsonObject u : st.users.values()) if (S(u, key).equals(r.p(key))) return info(st, u);
        return obj("register", "0");
    }

    /** Register or bind a phone account to a QQ/WeChat openid, verified by the SMS code. */
    private static Object bind(BackendServer s, Store st, BackendServer.Req r, String key) {
        if (r.p(key).isEmpty()) throw fail("缺少openid");
        JsonObject u = st.byPhone(r.p("phone"));
        if (u == null) mustBeNew(st, r.p("phone"), r.p("password"));
        s.checkSms(r.p("phone"), r.p("smscode"));
        if (u == null) {
            u = st.newUser(r.p("phone"), r.p("password"), r.p("parent_id"));
            if (!r.p("name").isEmpty()) u.addProperty("name", r.p("name"));
            set(u, r, "avatar", "avatar", "province", "province", "city", "city", "country", "country");
            u.addProperty("sex", sex(r.p("sex"), ""));
        }
        for (JsonObject o : st.users.values()) if (S(o, key).equals(r.p(key))) o.addProperty(key, "");
        u.addProperty(key, r.p(key));
        return info(st, u);
    }

    private static String bindCard(BackendServer.Req r) {
        JsonObject u = r.me();
        if (r.p("realname").isEmpty()) throw fail("请填写持卡人姓名");
        if (!r.p("card").matches("\\d{12,19}")) throw fail("银行卡号格式不正确");
        JsonObject real = u.getAsJsonObject("real");
        set(real, r, "card", "card", "band", "band", "bandf", "bandf");
        if (S(real, "realname").isEmpty()) real.addProperty("realname", r.p("realname"));
        return "银行卡绑定成功";
    }

    /** Copies fields present in the request: pairs of (stored key, request field); empty values keep what is stored. */
    private static void set(JsonObject o, BackendServer.Req r, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) if (!r.p(pairs[i + 1]).isEmpty()) o.addProperty(pairs[i], r.p(pairs[i + 1]));
    }

    /** "1"/男 → "1", "2"/"0"/女 → "2"; the read side shows only "1" as 男. */
    private static String sex(String v, String old) {
        return v.equals("1") || v.equals("男") ? "1" : v.equals("2") || v.equals("0") || v.equals("女") ? "2" : old;
    }

    private static String remove(JsonArray a, String key, String id) {
        for (int i = 0; i < a.size(); i++) if (S(a.get(i).getAsJsonObject(), key).equals(id)) { a.remove(i); return "删除成功"; }
        throw new BackendServer.Fail(404, "记录不存在");
    }
}
