// Stand-in for the JMLink SDK (cn.jiguang.jmlinksdk): a route registered in code for one parameter key.
package cn.jiguang.jmlinksdk.api;

import android.net.Uri;

import java.util.Map;

public interface JMLinkCallback {
    void execute(Map<String, String> params, Uri uri);
}
