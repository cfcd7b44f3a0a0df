// Stand-in for WeChat's sign-in server (the sns API the app's wx_api_url setting names): oauth2/access_token and userinfo in WeChat's reply shapes, ids derived from the auth code, no profile data.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static backend.BackendServer.md5;
import static backend.Store.obj;

final class WxSns {
    private WxSns() { }

    /** The reply to GET /sns/{path}: a token for an auth code, or the user a token belongs to; {errcode, errmsg} otherwise. */
    static JsonObject answer(String path, BackendServer.Req r) {
        if (path.equals("oauth2/access_token")) {
            if (r.p("code").isEmpty()) return obj("errcode", 40029, "errmsg", "invalid code");
            String openid = "o" + md5("openid" + r.p("code"));
            return obj("access_token", token(openid), "expires_in", 7200, "refresh_token", md5("refresh" + openid),
                    "openid", openid, "scope", "snsapi_userinfo", "unionid", unionid(openid));
        }
        if (path.equals("userinfo")) {
            String openid = r.p("openid");
            if (openid.isEmpty() || !token(openid).equals(r.p("access_token"))) return obj("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest");
            return obj("openid", openid, "nickname", "", "sex", 0, "province", "", "city", "", "country", "", "headimgurl", "",
                    "privilege", new JsonArray(), "unionid", unionid(openid));
        }
        return obj("errcode", 40066, "errmsg", "invalid url");
    }

    private static String token(String openid) { return md5("access_token" + openid); }

    private static String unionid(String openid) { return "u" + md5("unionid" + openid); }
}
