// Stand-in for the JMessage IM SDK (cn.jpush.im): IM client over an in-process store; hosts and tests inject the other side's messages here.
package cn.jpush.im.android.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.MessageRetractEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {
    public static final int ERR_NOT_INIT = 871300;
    public static final int ERR_INVALID_USER = 871301;
    private static final List<Object> receivers = new CopyOnWriteArrayList<>();
    private static volatile boolean initialized;

    /** Takes the app key from the manifest meta-data JPUSH_APPKEY, as UserInfo.getAppKey reports it. */
    public static void init(Context context) {
        String appKey = null;
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appKey = ai.metaData != null ? ai.metaData.getString("JPUSH_APPKEY") : null;
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always found
        }
        ImStore.setAppKey(appKey);
        initialized = true;
    }

    /** Any non-empty user name and password signs in (the IM accounts are the backend's); answers on the main thread. */
    public static void login(String username, String password, BasicCallback callback) {
        ImStore.post(() -> {
            if (!initialized) {
                callback.gotResult(ERR_NOT_INIT, "JMessageClient.init has not been called");
            } else if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                callback.gotResult(ERR_INVALID_USER, "user name or password is empty");
            } else {
                Map<Conversation, List<Message>> missed = ImStore.login(username);
                callback.gotResult(0, "Success");
                for (Map.Entry<Conversation, List<Message>> e : missed.entrySet()) {
                    deliver(new OfflineMessageEvent(e.getKey(), e.getValue()));
                }
            }
        });
    }

    public static void logout() {
        ImStore.logout();
    }

    public static UserInfo getMyInfo() {
        return ImStore.me();
    }

    public static List<Conversation> getConversationList() {
        return ImStore.list();
    }

    public static Conversation getSingleConversation(String username, String appKey) {
        return ImStore.conversation(username, false);
    }

    public static boolean deleteSingleConversation(String username) {
        return ImStore.delete(username);
    }

    public static void sendMessage(Message message) {
        ImStore.send(message);
    }

    /** Events go to the receiver's public onEvent(X) methods on the posting thread, onEventMainThread(X) on the main thread. */
    public static void registerEventReceiver(Object receiver) {
        for (Object r : receivers) {
            if (r == receiver) {
                return;
            }
        }
        receivers.add(receiver);
    }

    public static void unregisterEventReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    /** Entry point for hosts/tests: a message from fromUser reaches the logged-in user. */
    public static Message simulateIncomingMessage(String fromUser, String fromNickname, MessageContent content) {
        UserInfo me = ImStore.me();
        if (me == null) {
            throw new IllegalStateException("no IM user is logged in");
        }
        return simulateIncomingMessage(me.getUserName(), fromUser, fromNickname, content);
    }

    /** Entry point for hosts/tests: a message from fromUser to toUser; if toUser is logged out it arrives as offline at login. */
    public static Message simulateIncomingMessage(String toUser, String fromUser, String fromNickname, MessageContent content) {
        Message message = ImStore.receive(toUser, fromUser, fromNickname, content);
        if (ImStore.isOnline(message)) {
            deliver(new MessageEvent(message));
        }
        return message;
    }

    /** Entry point for hosts/tests: the sender takes a message back. */
    public static void simulateRetract(Message message) {
        ImStore.conversationOf(message).deleteMessage(message.getId());
        if (ImStore.isOnline(message)) {
            deliver(new MessageRetractEvent(message));
        }
    }

    /** Entry point for tests: forgets users, conversations, the logged-in user and the registered receivers. */
    public static void reset() {
        ImStore.reset();
        receivers.clear();
    }

    private static void deliver(Object event) {
        for (Object receiver : receivers) {
            for (Method m : receiver.getClass().getMethods()) {
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1 || !params[0].isInstance(event)) {
                    continue;
                }
                if (m.getName().equals("onEvent")) {
                    invoke(m, receiver, event);
                } else if (m.getName().equals("onEventMainThread")) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        invoke(m, receiver, event);
                    } else {
                        ImStore.post(() -> invoke(m, receiver, event));
                    }
                }
            }
        }
    }

    private static void invoke(Method m, Object receiver, Object event) {
        try {
            m.setAccessible(true);
            m.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
