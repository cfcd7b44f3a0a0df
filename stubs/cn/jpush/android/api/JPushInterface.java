// Stand-in for the JPush SDK (cn.jpush.android): no push server here; alias and tags are checked and acknowledged.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.regex.Pattern;

public class JPushInterface {
    public static final int ERR_NOT_INIT = 6001;
    public static final int ERR_INVALID_ALIAS = 6003;
    public static final int ERR_INVALID_TAG = 6005;
    private static final Pattern VALID = Pattern.compile("[\\w@!#$&*+=.|\\u4e00-\\u9fa5-]*");
    private static volatile boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    /** Answers on the main thread: 0, or an error code for a call before init or a name with bad characters or over 40 bytes. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        int code = 0;
        if (!initialized) {
            code = ERR_NOT_INIT;
        } else if (alias != null && !valid(alias)) {
            code = ERR_INVALID_ALIAS;
        } else if (tags != null) {
            for (String tag : tags) {
                if (tag == null || tag.isEmpty() || !valid(tag)) {
                    code = ERR_INVALID_TAG;
                }
            }
        }
        final int result = code;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(result, alias, tags));
        }
    }

    private static boolean valid(String name) {
        return name.getBytes(StandardCharsets.UTF_8).length <= 40 && VALID.matcher(name).matches();
    }
}
