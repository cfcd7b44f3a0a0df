// Stand-in for the JMessage IM SDK (cn.jpush.im): a one-to-one conversation kept in-process for its owner.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;

/**
 * Holds one owner's messages with one target user in a list in memory, filled through add by
 * createSendMessage and ImStore.receive; add also records the newest message time used for sorting
 * and counts only received messages as unread until resetUnreadCount, and createSendMessage stores
 * a message before it is sent.
 */
public class Conversation {
    final String owner;
    private final UserInfo target;
    private final List<Message> messages = new ArrayList<>();
    private int unread;
    private long lastMsgDate;
    private String extra = "";

    Conversation(String owner, UserInfo target) {
        this.owner = owner;
        this.target = target;
    }

    /** The logged-in user's conversation with username, made if new; null when nobody is logged in. */
    public static Conversation createSingleConversation(String username, String appKey) {
        return ImStore.conversation(username, true);
    }

    /** Stores a new outgoing message from the owner, shown under customFromName; JMessageClient.sendMessage sends it. */
    public Message createSendMessage(MessageContent content, String customFromName) {
        Message message = new Message(this, content, ImStore.user(owner), MessageDirect.send);
        message.fromName = customFromName;
        add(message);
        return message;
    }

    synchronized void add(Message message) {
        messages.add(message);
        lastMsgDate = message.getCreateTime();
        if (message.getDirect() == MessageDirect.receive) {
            unread++;
        }
    }

    public synchronized List<Message> getAllMessage() {
        return new ArrayList<>(messages);
    }

    public synchronized Message getMessage(int msgId) {
        for (Message m : messages) {
            if (m.getId() == msgId) {
                return m;
            }
        }
        return null;
    }

    public synchronized boolean deleteMessage(int msgId) {
        return messages.remove(getMessage(msgId));
    }

    public synchronized Message getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** Text of the latest message, a bracketed label for other contents, null when there is none. */
    public String getLatestText() {
        Message latest = getLatestMessage();
        if (latest == null) {
            return null;
        }
        switch (latest.getContentType()) {
            case text:
                return ((TextContent) latest.getContent()).getText();
            case image:
                return "[图片]";
            case voice:
                return "[语音]";
            case custom:
                return "[自定义消息]";
            default:
                return "[通知]";
        }
    }

    public synchronized long getLastMsgDate() {
        return lastMsgDate;
    }

    public synchronized int getUnReadMsgCnt() {
        return unread;
    }

    public synchronized boolean resetUnreadCount() {
        unread = 0;
        return true;
    }

    public ConversationType getType() {
        return ConversationType.single;
    }

    public Object getTargetInfo() {
        return target;
    }

    public String getTargetId() {
        return target.getUserName();
    }

    public String getId() {
        return owner + "-" + target.getUserName();
    }

    public String getTitle() {
        String nick = target.getNickname();
        return nick != null && !nick.isEmpty() ? nick : target.getUserName();
    }

    public String getExtra() {
        return extra;
    }

    public void updateConversationExtra(String extra) {
        this.extra = extra == null ? "" : extra;
    }
}
