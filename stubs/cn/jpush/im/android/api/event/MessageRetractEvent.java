// Stand-in for the JMessage IM SDK (cn.jpush.im): event of a message the other side took back.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class MessageRetractEvent {
    private final Message retracted;

    public MessageRetractEvent(Message retracted) {
        this.retracted = retracted;
    }

    public Message getRetractedMessage() {
        return retracted;
    }
}
