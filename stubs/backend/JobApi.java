// Stand-in for the app's HTTP backend: jobs, categories, cities, companies, applications, collections, complaints, adverts, home widgets, messages and other content.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static backend.Store.I;
import static backend.Store.S;
import static backend.Store.arr;
import static backend.Store.dec;
import static backend.Store.fail;
import static backend.Store.must;
import static backend.Store.now;
import static backend.Store.obj;
import static backend.Store.page;
import static backend.Store.pick;
import static backend.Store.where;

final class JobApi {
    private JobApi() { }

    private static final String[] SEX = {"不限", "男", "女"};

    static void routes(BackendServer s, Store st) {
        s.on("GET", "Jobs/jobschoiceness", r -> jobs(st, r, where(st.jobs, j -> S(j, "if_choiceness").equals("1"))));
        s.on("GET", "Jobs/jobsrecommend", r -> {
            List<JsonObject> l = where(st.jobs, j -> S(j, "status").equals("1")
                    && (!r.p("is_recommend").equals("1") || S(j, "is_recommend").equals("1"))
                    && (any(r.p("types")) || S(j, "types").equals(r.p("types"))));
            return jobs(st, r, nearFirst(st, r, l));
        });
        s.on("GET", "Jobs/jobsdetail", r -> jobOut(st, must(st.job(r.p("jid")), "职位不存在"), r.user()));
        s.on("GET", "Jobs/jobscategorylist", r -> categories(st, "jc_children"));
        s.on("GET", "CorpsJobs/category_tree_simple", r -> categories(st, "children"));
        s.on("POST", "Jobs/searching", r -> {
            String kw = r.p("keyword");
            List<JsonObject> l = where(st.jobs, j -> S(j, "status").equals("1")
                    && (any(r.p("jc_parent_id")) || st.parentCat(S(j, "jc_id")).equals(r.p("jc_parent_id")))
                    && (any(r.p("jc_id")) || S(j, "jc_id").equals(r.p("jc_id")))
                    && (any(r.p("jiesuan")) || S(j, "jiesuan").equals(r.p("jiesuan")))
                    && (any(r.p("sex_req")) || S(j, "sex_req").equals(r.p("sex_req")) || S(j, "sex_req").equals("0"))
                    && (any(r.p("types")) || S(j, "types").equals(r.p("types")))
                    && (any(r.p("city_id")) || S(j, "city_id").equals(r.p("city_id")) || S(j, "types").equals("2"))
                    && (kw.isEmpty() || (S(j, "title") + S(j, "content") + S(j, "jobs_address") + S(st.corp(S(j, "corp_id")), "corp_name")).contains(kw)));
            switch (r.p("orderbyo")) {
                case "2": l.sort(Comparator.comparing((JsonObject j) -> Long.parseLong(S(j, "create_time"))).reversed()); break;
                case "3": l.sort(Comparator.comparing((JsonObject j) -> dec(S(j, "amount"))).reversed()); break;
                case "4": l.sort(Comparator.comparingLong((JsonObject j) -> applicants(st, S(j, "jid"))).reversed()); break;
                default: l = nearFirst(st, r, l);
            }
            return jobs(st, r, l);
        });
        s.on("GET", "JobApply/citys_list", r -> {
            List<JsonObject> all = new ArrayList<>(st.cities);
            all.sort(Comparator.comparing(c -> S(c, "initial")));
            List<JsonObject> out = all.stream().map(JobApi::city).collect(Collectors.toList());
            return obj("allcity", arr(out), "cityhot", arr(where(st.cities, c -> S(c, "hot").equals("true")).stream().map(JobApi::city).collect(Collectors.toList())));
        });
        s.on("GET", "JobApply/corps_detail", r -> {
            JsonObject c = must(st.corp(r.p("corp_id")), "企业不存在").deepCopy();
            c.addProperty("jobs_num", "" + where(st.jobs, j -> S(j, "corp_id").equals(r.p("corp_id"))).size());
            return c;
        });
        s.on("GET", "JobApply/corps_jobslist", r -> jobs(st, r, where(st.jobs, j -> S(j, "corp_id").equals(r.p("corp_id")))));
        s.on("POST", "JobApply/jobsapply", r -> {
            JsonObject u = r.me(), j = must(st.job(r.p("jid")), "职位不存在");
            if (!S(j, "status").equals("1")) throw fail("该职位已停止招聘");
            if (activeApply(st, S(u, "uid"), S(j, "jid")) != null) throw fail("您已报名该职位");
            st.applies.add(0, obj("apply_id", st.nextId(), "uid", S(u, "uid"), "jid", S(j, "jid"), "corp_id", S(j, "corp_id"), "status", "1",
                    "create_time", "" + now(), "offer_time", "", "come_time", "", "finish_time", ""));
            st.done(u, "if_apply");
            st.event("1", u, S(j, "title"), "");
            st.partner(u, "1", "好友报名", "apply_mass");
            st.msg(S(u, "uid"), "报名成功", "您已报名“" + S(j, "title") + "”，请等待企业录用");
            return "报名成功";
        });
        s.on("GET", "myapply/myapply_list", r -> {
            JsonObject u = r.me();
            String status = r.p("status");
            return page(where(st.applies, a -> S(a, "uid").equals(S(u, "uid")) && (any(status) || S(a, "status").equals(status))), r.pages())
                    .stream().map(a -> applyOut(st, a, u)).collect(Collectors.toList());
        });
        s.on("GET", "myapply/myapply_detail", r -> {
            JsonObject u = r.me(), o = applyOut(st, myApply(st, r, u), u);
            o.addProperty("jiesuan", S(o, "jiesuan"));
            return o;
        });
        s.on("POST", "myapply/cancel_apply", r -> {
            JsonObject a = myApply(st, r, r.me());
            if (!S(a, "status").equals("1")) throw fail("当前状态不能取消报名");
            a.addProperty("status", "6");
            return "已取消报名";
        });
        s.on("POST", "collectjobs/collect_action", r -> {
            JsonObject u = r.me(), j = must(st.job(r.p("jid")), "职位不存在");
            String key = S(u, "uid") + "/" + S(j, "jid");
            if (st.collects.remove(key)) return "已取消收藏";
            st.collects.add(0, key);
            st.done(u, "if_collect");
            return "收藏成功";
        });
        s.on("GET", "collectjobs/collect_list", r -> {
            JsonObject u = r.me();
            List<JsonObject> l = st.collects.stream().filter(k -> k.startsWith(S(u, "uid") + "/"))
                    .map(k -> st.job(k.substring(k.indexOf('/') + 1))).collect(Collectors.toList());
            return page(l, r.pages()).stream().map(j -> jobOut(st, j, u)).collect(Collectors.toList());
        });
        s.on("GET", "My/complainttypes", r -> st.complaintTypes);
        s.on("POST", "My/complaint_present", r -> {
            JsonObject u = r.me();
            if (r.p("types").isEmpty()) throw fail("请选择投诉类型");
            JsonObject c = new JsonObject();
            for (String k : new String[]{"jid", "corp_id", "types", "types_name", "corp_name"}) c.addProperty(k, r.p(k));
            c.addProperty("uid", S(u, "uid"));
            c.addProperty("create_time", "" + now());
            st.complaints.add(0, c);
            return "投诉已提交，我们会尽快处理";
        });

        s.on("GET", "user/caradv", r -> {
            String pop = r.p("if_pupup"), pos = pop.isEmpty() ? "list" : pop.equals("1") ? "popup" : "top";
            return page(where(st.adverts, a -> S(a, "pos").equals(pos)), r.pages()).stream().map(a -> {
                JsonObject o = pick(a, "thumb", "types", "jump_id", "links");
                if (!pos.equals("list")) o.addProperty("thumb", st.abs(S(a, "thumb")));
                return o;
            }).collect(Collectors.toList());
        });
        s.on("GET", "task/Usertask/getBanners", r -> where(st.adverts, a -> S(a, "pos").equals("top")).stream()
                .map(a -> obj("thumb", st.abs(S(a, "thumb")), "types", S(a, "types"), "jump_id", S(a, "jump_id"), "links", S(a, "links")))
                .collect(Collectors.toList()));
        s.on("GET", "JobApply/newestask", r -> {
            List<JsonObject> l = new ArrayList<>(st.events);
            l.addAll(st.marquee);
            return l.subList(0, Math.min(10, l.size()));
        });
        s.on("GET", "JobApply/newestasks", r -> obj(
                "high", "" + st.applies.size(),
                "dayaccount", "" + where(st.applies, a -> Store.isToday(S(a, "create_time"))).size(),
                "daytask", "" + (where(st.pays, p -> Store.isToday(S(p, "create_time"))).size()
                        + where(st.beans, b -> S(b, "operation").equals("完成任务") && Store.isToday(S(b, "create_time"))).size()),
                "popularize", "" + st.beans.stream().filter(b -> S(b, "types").equals("1")).mapToInt(b -> I(b, "change_nums")).sum()));
        s.on("GET", "My/aboutlist", r -> st.about);
        s.on("GET", "My/noobguide", r -> page(st.guides, r.pages()));
        s.on("POST", "collectjobs/feedback_action", r -> {
            JsonObject u = r.me();
            if (r.p("describet").isEmpty()) throw fail("请填写反馈内容");
            st.feedback.add(0, obj("uid", S(u, "uid"), "describet", r.p("describet"), "arr", r.p("arr"), "create_time", "" + now()));
            return "感谢您的反馈";
        });
        s.on("GET", "message/syslist", r -> {
            String uid = S(r.me(), "uid");
            List<JsonObject> shown = where(st.msgs, m -> S(m, "uid").equals(uid));
            shown.forEach(m -> m.addProperty("read", "1"));
            return obj("aboutlist", arr(shown), "resulte", arr(page(st.notices, r.pages())));
        });
        s.on("GET", "message/clickmess", r -> {
            JsonObject u = r.me();
            List<JsonObject> mine = where(st.applies, a -> S(a, "uid").equals(S(u, "uid")));
            JsonObject res = mine.isEmpty() ? new JsonObject() : applyOut(st, mine.get(0), u);
            res.addProperty("is_real", S(u, "isreal"));
            List<JsonObject> top = where(st.adverts, a -> S(a, "pos").equals("top"));
            return obj("worksum", "" + where(mine, a -> !S(a, "status").equals("1") && !S(a, "status").equals("6")).size(),
                    "syssum", "" + where(st.msgs, m -> S(m, "uid").equals(S(u, "uid")) && !S(m, "read").equals("1")).size(),
                    "advlist", top.isEmpty() ? new JsonObject() : obj("thumb", st.abs(S(top.get(0), "thumb")), "types", S(top.get(0), "types"),
                            "jump_id", S(top.get(0), "jump_id"), "links", S(top.get(0), "links")), "res", res);
        });
        s.on("GET", "My/adv_weixin", r -> st.group);
        s.on("POST", "Collectjobs/sharefinish", r -> {
            st.done(r.me(), "if_share");
            return "分享成功";
        });
    }

    /** "", "0" mean "any" in list filters. */
    static boolean any(String v) { return v.isEmpty() || v.equals("0"); }

    private static List<JsonObject> jobs(Store st, BackendServer.Req r, List<JsonObject> l) {
        JsonObject u = r.user();
        return page(l, r.pages()).stream().map(j -> jobOut(st, j, u)).collect(Collectors.toList());
    }

    /** Jobs in the caller's city first, then by distance from the caller's coordinates; otherwise newest first. */
    private static List<JsonObject> nearFirst(Store st, BackendServer.Req r, List<JsonObject> l) {
        String city = r.p("city_id");
        double lon = dec(r.p("longitude")).doubleValue(), lat = dec(r.p("latitude")).doubleValue();
        boolean here = Math.abs(lon) > Double.MIN_VALUE || Math.abs(lat) > Double.MIN_VALUE; // 0 or Baidu's no-fix 4.9E-324: no position
        List<JsonObject> out = new ArrayList<>(l);
        out.sort(Comparator.comparingInt((JsonObject j) -> any(city) || S(j, "city_id").equals(city) ? 0 : 1)
                .thenComparingDouble(j -> {
                    JsonObject c = Store.find(st.cities, "city_id", S(j, "city_id"));
                    return !here || c == null ? 0 : Math.hypot(dec(S(c, "longitude")).doubleValue() - lon, dec(S(c, "latitude")).doubleValue() - lat);
                }));
        return out;
    }

    static long applicants(Store st, String jid) {
        return st.applies.stream().filter(a -> S(a, "jid").equals(jid) && !S(a, "status").equals("6")).count();
    }

    private static JsonObject activeApply(Store st, String uid, String jid) {
        for (JsonObject a : st.applies)
            if (S(a, "uid").equals(uid) && S(a, "jid").equals(jid) && !S(a, "status").equals("6") && !S(a, "status").equals("8")) return a;
        return null;
    }

    /** A Job as the beans read it, with company, category and the caller's apply/collect flags. */
    static JsonObject jobOut(Store st, JsonObject j, JsonObject u) {
        JsonObject o = j.deepCopy(), c = st.corp(S(j, "corp_id")), cat = st.cat(S(j, "jc_id"));
        String uid = u == null ? "" : S(u, "uid");
        o.addProperty("corp_name", S(c, "corp_name"));
        o.addProperty("corp_intro", S(c, "corp_intro"));
        o.addProperty("logo", S(c, "logo"));
        o.addProperty("jc_parent_id", st.parentCat(S(j, "jc_id")));
        o.addProperty("categoryname", cat == null ? "其他" : S(cat, "name"));
        o.addProperty("finishAppli", "" + applicants(st, S(j, "jid")));
        o.addProperty("if_apply", activeApply(st, uid, S(j, "jid")) == null ? "0" : "1");
        o.addProperty("if_collectjobs", st.collects.contains(uid + "/" + S(j, "jid")) ? "1" : "0");
        int sex = I(j, "sex_req");
        o.add("datax", arr(List.of(S(j, "jobs_address"), SEX[sex >= 0 && sex < 3 ? sex : 0], "招" + S(j, "recruiting_numbers") + "人")));
        return o;
    }

    private static JsonObject applyOut(Store st, JsonObject a, JsonObject u) {
        JsonObject o = jobOut(st, must(st.job(S(a, "jid")), "职位不存在"), u);
        for (String k : new String[]{"apply_id", "status", "create_time", "offer_time", "come_time", "finish_time"}) o.add(k, a.get(k));
        return o;
    }

    private static JsonObject myApply(Store st, BackendServer.Req r, JsonObject u) {
        JsonObject a = Store.find(st.applies, "apply_id", r.p("apply_id"));
        if (a == null || !S(a, "uid").equals(S(u, "uid"))) throw new BackendServer.Fail(404, "报名记录不存在");
        return a;
    }

    private static JsonArray categories(Store st, String childKey) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < st.cats.size(); i++) {
            JsonObject c = st.cats.get(i), node = cat(c, "0", i);
            JsonArray ch = new JsonArray();
            List<JsonObject> kids = Store.list(c, "children");
            for (int k = 0; k < kids.size(); k++) ch.add(cat(kids.get(k), S(c, "jc_id"), k));
            node.add(childKey, ch);
            out.add(node);
        }
        return out;
    }

    private static JsonObject cat(JsonObject c, String parent, int order) {
        return obj("jc_id", S(c, "jc_id"), "name", S(c, "name"), "is_show", "1", "displayorder", "" + order, "thumb", "",
                "jc_parent_id", parent, "jobs_type", "", "children", new JsonArray());
    }

    private static JsonObject city(JsonObject c) {
        return obj("city_id", c.get("city_id"), "city_name", S(c, "city_name"), "initial", S(c, "initial"),
                "longitude", c.get("longitude"), "latitude", c.get("latitude"));
    }
}
