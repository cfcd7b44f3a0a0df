// Stand-in for the JMLink SDK (cn.jiguang.jmlinksdk): answer to JMLinkAPI.checkYYB.
package cn.jiguang.jmlinksdk.api;

public interface YYBCallback {
    void onSuccess();

    void onFailed();
}
