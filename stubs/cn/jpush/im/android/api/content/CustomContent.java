// Stand-in for the JMessage IM SDK (cn.jpush.im): a custom message body of named values.
package cn.jpush.im.android.api.content;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.enums.ContentType;

public class CustomContent extends MessageContent {
    private final Map<String, Boolean> booleans = new HashMap<>();

    public void setBooleanValue(String key, Boolean value) {
        booleans.put(key, value);
    }

    public Boolean getBooleanValue(String key) {
        return booleans.get(key);
    }

    @Override
    public ContentType getContentType() {
        return ContentType.custom;
    }
}
