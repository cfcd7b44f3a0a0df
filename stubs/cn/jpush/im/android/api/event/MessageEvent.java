// Stand-in for the JMessage IM SDK (cn.jpush.im): event of a message received online.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class MessageEvent {
    private final Message message;

    public MessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public String getResponseDesc() {
        return "Success";
    }
}
