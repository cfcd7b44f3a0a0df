// Stand-in for the app's HTTP backend: the plain HTML pages the app opens (privacy page api/My/ysxy, task rules, user/sharedown/... share and download pages, page/<name> links).
package backend;

import com.google.gson.JsonObject;

import static backend.Store.S;

final class Pages {
    private Pages() { }

    static String html(Store st, String lp, BackendServer.Req r) {
        if (lp.equals("api/my/ysxy")) return page(st, "ysxy", "");
        if (lp.equals("task/usertask/gettaskrules")) return page(st, "task_rules", "");
        if (lp.startsWith("page/")) return page(st, lp.substring(5), "");
        String kind = lp.replaceFirst("^user/sharedown/?", "").replace("/", "");
        JsonObject from = st.users.get(r.p("from_uid").isEmpty() ? r.p("from") : r.p("from_uid"));
        String extra = from == null ? "" : "<p>邀请人：" + esc(S(from, "name")) + "（邀请码 " + esc(S(from, "uid")) + "），注册时填写邀请码即成为好友。</p>";
        switch (kind) {
            case "1": {
                JsonObject j = st.job(r.p("id"));
                return page(st, "download", extra + "<p>分享的职位：" + esc(j == null ? "未知职位" : S(j, "title") + "，" + S(j, "amount") + "元") + "</p>");
            }
            case "2": {
                JsonObject i = st.issue(r.p("id"));
                return page(st, "download", extra + "<p>分享的任务：" + esc(i == null ? "兼职团任务" : S(i, "title") + "，奖励" + S(i, "taskmass") + "团豆") + "</p>");
            }
            case "3": return page(st, "business", extra);
            case "4": return page(st, "download", extra + "<p>这是扫码下载分享页（类型 " + esc(r.p("types")) + "）。</p>");
            default: return page(st, "download", extra);
        }
    }

    private static String page(Store st, String key, String extra) {
        JsonObject p = st.pages.getAsJsonObject(key);
        String title = p == null ? "页面不存在" : S(p, "title"), body = p == null ? "没有名为 " + key + " 的页面。" : S(p, "body");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1><p>" + esc(body) + "</p>" + extra + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
