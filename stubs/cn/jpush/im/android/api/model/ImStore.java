// Stand-in for the JMessage IM SDK (cn.jpush.im): the in-process store behind JMessageClient (users, conversations per owner, offline queue).
package cn.jpush.im.android.api.model;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;

public final class ImStore {
    private static final Map<String, UserInfo> users = new HashMap<>();
    private static final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
    private static final Map<String, Map<Conversation, List<Message>>> offline = new HashMap<>();
    private static String appKey;
    private static UserInfo me;

    private ImStore() {
    }

    /** Runs r on the main thread later, as the SDK answers its callbacks. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static synchronized void setAppKey(String key) {
        appKey = key;
    }

    public static synchronized UserInfo user(String name) {
        UserInfo u = users.get(name);
        if (u == null) {
            u = new UserInfo(name, appKey);
            users.put(name, u);
        }
        return u;
    }

    /** Makes name the current user and hands back what reached it while it was logged out. */
    public static synchronized Map<Conversation, List<Message>> login(String name) {
        me = user(name);
        Map<Conversation, List<Message>> missed = offline.remove(name);
        return missed != null ? missed : new LinkedHashMap<>();
    }

    public static synchronized void logout() {
        me = null;
    }

    public static synchronized UserInfo me() {
        return me;
    }

    private static Map<String, Conversation> of(String owner) {
        Map<String, Conversation> m = conversations.get(owner);
        if (m == null) {
            m = new LinkedHashMap<>();
            conversations.put(owner, m);
        }
        return m;
    }

    static synchronized Conversation conversation(String owner, String target, boolean create) {
        if (owner == null || target == null || target.isEmpty()) {
            return null;
        }
        Conversation c = of(owner).get(target);
        if (c == null && create) {
            c = new Conversation(owner, user(target));
            of(owner).put(target, c);
        }
        return c;
    }

    /** The current user's conversation with target; null when nobody is logged in. */
    public static synchronized Conversation conversation(String target, boolean create) {
        return me == null ? null : conversation(me.getUserName(), target, create);
    }

    /** The current user's conversations, latest message first; null when nobody is logged in. */
    public static synchronized List<Conversation> list() {
        if (me == null) {
            return null;
        }
        List<Conversation> list = new ArrayList<>(of(me.getUserName()).values());
        list.sort((a, b) -> Long.compare(b.getLastMsgDate(), a.getLastMsgDate()));
        return list;
    }

    public static synchronized boolean delete(String target) {
        if (me == null) {
            return false;
        }
        Conversation c = of(me.getUserName()).remove(target);
        Map<Conversation, List<Message>> missed = offline.get(me.getUserName());
        if (missed != null) {
            missed.remove(c);
        }
        return c != null;
    }

    /** Sends a created message: it succeeds while its owner is the logged-in user. */
    public static synchronized boolean send(Message message) {
        if (message.status == MessageStatus.send_success || message.status == MessageStatus.receive_success) {
            return false;
        }
        boolean ok = me != null && me.getUserName().equals(message.conversation.owner);
        message.status = ok ? MessageStatus.send_success : MessageStatus.send_fail;
        return ok;
    }

    /** Stores a message from fromUser to toUser; it waits in the offline queue unless toUser is logged in. */
    public static synchronized Message receive(String toUser, String fromUser, String fromNickname, MessageContent content) {
        UserInfo from = user(fromUser);
        if (fromNickname != null) {
            from.nickname = fromNickname;
        }
        Conversation c = conversation(toUser, fromUser, true);
        Message message = new Message(c, content, from, MessageDirect.receive);
        c.add(message);
        if (me == null || !me.getUserName().equals(toUser)) {
            Map<Conversation, List<Message>> missed = offline.get(toUser);
            if (missed == null) {
                missed = new LinkedHashMap<>();
                offline.put(toUser, missed);
            }
            List<Message> list = missed.get(c);
            if (list == null) {
                list = new ArrayList<>();
                missed.put(c, list);
            }
            list.add(message);
        }
        return message;
    }

    public static boolean isOnline(Message message) {
        UserInfo u = me();
        return u != null && u.getUserName().equals(message.conversation.owner);
    }

    public static Conversation conversationOf(Message message) {
        return message.conversation;
    }

    public static synchronized void reset() {
        users.clear();
        conversations.clear();
        offline.clear();
        me = null;
    }
}
