/*
 * Renders a swipeable list of JMessage IM conversations, with avatar, title or target id, last
 * message time, preview text and unread badge. getView reads each Conversation and its latest
 * message; avatars arrive asynchronously through a callback that sets the row's image view.
 * setToTop and addAndSort both change the shared valueList. setToTop defers the redraw by 200 ms
 * through a static Handler that holds the adapter weakly, while addAndSort sorts with SortConvList
 * and redraws at once.
 */
package com.norrenor.cc.module.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.norrenor.cc.R;
import com.norrenor.cc.component.CircleImageView;
import com.norrenor.cc.utils.SortConvList;
import com.norrenor.cc.utils.TimeUtil;
import com.norrenor.cc.utils.ViewHolderUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageAdapter extends BaseSwipListAdapter {

    private Context context;
    /**
     * The message code the UIHandler reacts to by calling notifyDataSetChanged.
     */
    private static final int REFRESH_CONVERSATION_LIST = 12291;
    /**
     * Handler's no-argument constructor binds to the creating thread's Looper, so the adapter must
     * be built on a thread that has one, normally the main thread.
     */
    private UIHandler mUIHandler = new UIHandler(this);
    private List<Conversation> valueList = new ArrayList<>();   //集合对象

    public MessageAdapter(Context context, List<Conversation> _valueList) {
        this.context = context;
        this.valueList = _valueList;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<Conversation> getValueList() {
        return valueList;
    }

    public void setValueList(List<Conversation> valueList) {
        this.valueList = valueList;
    }

    public void addValueList(List<Conversation> valueList) {
        this.valueList.addAll(valueList);
    }

    @Override
    public int getCount() {
        return valueList == null ? 0 : valueList.size();
    }

    @Override
    public Conversation getItem(int i) {
        return valueList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.message_item, null);
        }
        Conversation conversation = valueList.get(i);
        final CircleImageView avatar = ViewHolderUtil.get(view, R.id.avatar);
        TextView name = ViewHolderUtil.get(view, R.id.row_name);
        TextView time = ViewHolderUtil.get(view, R.id.row_time);
        TextView content = ViewHolderUtil.get(view, R.id.row_content);
        TextView remindqty = ViewHolderUtil.get(view, R.id.remindqty);
        if (conversation != null) {

            // The cast expects the conversation's target to be a UserInfo, as in a single-user
            // chat.
            UserInfo info = (UserInfo) conversation.getTargetInfo();
            if (info != null) {
               // Result code 0 with a bitmap sets the avatar; any other result shows the app logo
               // instead.
               info.getAvatarBitmap(new GetAvatarBitmapCallback() {
                    @Override
                    public void gotResult(int i, String s, Bitmap bitmap) {
                        if (i == 0 && bitmap != null) {
                            avatar.setImageBitmap(bitmap);
                        } else {
                            avatar.setImageDrawable(getContext().getDrawable(R.mipmap.icon_logo_login));
                        }
                    }
                });
            }

            // An empty conversation title falls back to the target id.
            name.setText(!TextUtils.isEmpty(conversation.getTitle()) ? conversation.getTitle() : conversation.getTargetId());
        } else {
            avatar.setImageDrawable(getContext().getDrawable(R.mipmap.icon_logo_login));
            name.setText("");
        }

        // The time is shown only when the conversation has latest text; it is formatted from the
        // last message date.
        if (conversation != null && conversation.getLatestText() != null) {
            time.setVisibility(View.VISIBLE);
            time.setText(TimeUtil.getTimeStamptoString(conversation.getLastMsgDate()));
        } else {
            time.setVisibility(View.GONE);
            time.setText("");
        }

        final Message lastMsg = conversation != null ? conversation.getLatestMessage() : null;
        if (lastMsg != null) {
            String text;
            // The preview text depends on the last message type. A custom message flagged
            // "blackList" shows the blocked hint, text content shows its text, and every other
            // type the conversation's latest-text summary.
            switch (lastMsg.getContentType()) {
                // Image and voice messages show fixed type labels instead of content.
                case image:
                    text = context.getString(R.string.type_picture);
                    break;
                case voice:
                    text = context.getString(R.string.type_voice);
                    break;
                case custom:
                    Boolean isBlackListHint = ((CustomContent) lastMsg.getContent()).getBooleanValue("blackList");
                    if (isBlackListHint != null && isBlackListHint) {
                        text = context.getString(R.string.jmui_server_803008);
                    } else {
                        text = context.getString(R.string.type_custom);
                    }
                    break;
                default:
                    text = lastMsg.getContent() instanceof TextContent ? ((TextContent) lastMsg.getContent()).getText() : conversation.getLatestText();
            }
            // A null or empty preview clears the row's text, so a recycled view does not keep the
            // old preview.
            if (!TextUtils.isEmpty(text)) {
                content.setText(text);
            } else {
                content.setText("");
            }
        } else {
            content.setText("");
        }


        // The badge shows the unread count as plain text, so 3 becomes "3"; at zero the badge is
        // hidden.
        if (conversation != null && conversation.getUnReadMsgCnt() > 0) {
            remindqty.setText("" + conversation.getUnReadMsgCnt());
            remindqty.setVisibility(View.VISIBLE);
        } else {
            remindqty.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public boolean getSwipEnableByPosition(int position) {
        return super.getSwipEnableByPosition(position);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Static, and holds the adapter only weakly, so a pending delayed message does not keep the
     * adapter alive. If the adapter has been collected, the message is ignored.
     */
    private static class UIHandler extends Handler {

        private final WeakReference<MessageAdapter> mAdapter;

        public UIHandler(MessageAdapter adapter) {
            mAdapter = new WeakReference<MessageAdapter>(adapter);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            MessageAdapter adapter = mAdapter.get();
            if (adapter != null) {
                switch (msg.what) {
                    case REFRESH_CONVERSATION_LIST:
                        adapter.notifyDataSetChanged();
                        break;

                }
            }
        }

    }

    /**
     * Matches by conversation id. A match with a non-empty extra stays in place; any other match
     * is removed and the passed object inserted first. A conversation that is not found is
     * inserted first. Each branch returns right after changing the list, because continuing the
     * for-each loop after a remove would throw ConcurrentModificationException.
     */
    public void setToTop(Conversation conv) {
        for (Conversation c : valueList) {
            if (conv.getId().equals(c.getId())) {
                if (!TextUtils.isEmpty(conv.getExtra())) {
                    // 带有extra的会话保持原位置，只刷新
                    mUIHandler.sendEmptyMessageDelayed(REFRESH_CONVERSATION_LIST, 200);
                    return;
                }
                valueList.remove(c);
                valueList.add(0, conv);
                mUIHandler.sendEmptyMessageDelayed(REFRESH_CONVERSATION_LIST, 200);
                return;
            }
        }

        if (valueList.size() == 0) {
            valueList.add(conv);
        } else {
            valueList.add(0, conv);
        }
        // Each call queues its own delayed refresh, so rapid calls redraw several times.
        mUIHandler.sendEmptyMessageDelayed(REFRESH_CONVERSATION_LIST, 200);
    }

    /**
     * Appends without checking for an existing entry, so adding a conversation already in the list
     * leaves two copies; the whole list is then re-sorted with SortConvList.
     */
    public void addAndSort(Conversation con) {
        valueList.add(con);
        SortConvList comparator = new SortConvList();
        Collections.sort(valueList, comparator);
        notifyDataSetChanged();
    }
}
