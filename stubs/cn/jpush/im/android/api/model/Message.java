// Stand-in for the JMessage IM SDK (cn.jpush.im): one message of an in-process conversation.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;

public class Message {
    private static int lastId;
    private final int id;
    final Conversation conversation;
    private final MessageContent content;
    private final UserInfo fromUser;
    private final MessageDirect direct;
    private final long createTime = System.currentTimeMillis();
    MessageStatus status;
    String fromName;

    Message(Conversation conversation, MessageContent content, UserInfo fromUser, MessageDirect direct) {
        synchronized (Message.class) {
            id = ++lastId;
        }
        this.conversation = conversation;
        this.content = content;
        this.fromUser = fromUser;
        this.direct = direct;
        status = direct == MessageDirect.send ? MessageStatus.created : MessageStatus.receive_success;
    }

    public int getId() {
        return id;
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    public ConversationType getTargetType() {
        return conversation.getType();
    }

    /** The other side of the conversation, for sent and received messages alike. */
    public Object getTargetInfo() {
        return conversation.getTargetInfo();
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    /** The sender's display name: the custom name it was sent under, else the sender's nickname, else user name. */
    public String getFromName() {
        if (fromName != null && !fromName.isEmpty()) {
            return fromName;
        }
        String nick = fromUser.getNickname();
        return nick != null && !nick.isEmpty() ? nick : fromUser.getUserName();
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }
}
