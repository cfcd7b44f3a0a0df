/*
 * Holds the messages of one JMessage conversation in mData and renders them in a ListView with two
 * view types: sent messages use item_chat_send and all others use item_chat_receive. The
 * constructor copies the conversation's history and clears its unread count. The user's own
 * messages are appended through addMsgFromReceiptToList. Incoming ones go through addMsgToList or
 * addMsgListToList, which clear the unread count again. setSendMsgs sends a stored message before
 * appending it. Rows show a time line after a long gap, text or an image that opens
 * BrowserViewPagerActivity, and report long presses to the row listener.
 */
package com.norrenor.cc.module.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.norrenor.cc.R;
import com.norrenor.cc.helper.ImageHelper;
import com.norrenor.cc.module.activity.message.BrowserViewPagerActivity;
import com.norrenor.cc.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter of one chat: the conversation's messages, the other side's on the left and the
 * user's own on the right, as text or picture. It loads the conversation's history itself, marks
 * what it shows as read, and sends the picture messages the screen hands it by id.
 */
public class OnlineChatListAdapter extends BaseAdapter {
    /**
     * These values serve as view types, so they must stay between 0 and getViewTypeCount() minus
     * 1, that is 0 and 1.
     */
    private static final int VIEW_TYPE_LEFT = 0;// 对方
    private static final int VIEW_TYPE_RIGHT = 1;// 自己
    /**
     * A time line is shown above a message sent this long after the one before it.
     */
    private static final long TIME_GAP = 5 * 60 * 1000;
    private Activity mActivity;
    private LayoutInflater mInflater;
    /**
     * Used only as an extra for the image browser screen.
     */
    private String targetId;
    private Conversation mConv;
    /**
     * Starts as an empty list, so getCount works even when no conversation is given.
     */
    private List<Message> mData = new ArrayList<>();

    public interface rowEventListener {

        /**
         * Receives the row position on a long press; the listener decides what deleting means.
         */
        void delRow(int position);

    }

    /**
     * May be null, in which case long presses are consumed without effect.
     */
    private rowEventListener rowEventListener;

    public OnlineChatListAdapter(Activity mActivity, String targetId, Conversation conv) {
        this.mActivity = mActivity;
        this.targetId = targetId;
        this.mConv = conv;
        this.mInflater = LayoutInflater.from(mActivity);
        // With a null conversation the list starts empty and the unread count is never reset;
        // setSendMsgs requires a non-null conversation.
        if (conv != null) {
            mData.addAll(conv.getAllMessage());
            conv.resetUnreadCount();
        }
    }

    public void setRowEventListener(rowEventListener rowEventListener) {
        this.rowEventListener = rowEventListener;
    }

    public void setmData(List<Message> mData) {
        // Replaces the list reference without notifying, so the caller must call
        // notifyDataSetChanged, and later appends go into the list passed here.
        this.mData = mData;
    }

    /**
     * A message the user has just sent.
     */
    public void addMsgFromReceiptToList(Message msg) {
        // The user's own messages leave the unread count untouched.
        mData.add(msg);
        notifyDataSetChanged();
    }

    /**
     * A message that arrived while the chat is open; it counts as read.
     */
    public void addMsgToList(Message msg) {
        mData.add(msg);
        // Clearing the unread count on each arrival keeps messages seen in an open chat from
        // counting as unread.
        if (mConv != null) {
            mConv.resetUnreadCount();
        }
        notifyDataSetChanged();
    }

    public void addMsgListToList(List<Message> msgs) {
        mData.addAll(msgs);
        if (mConv != null) {
            mConv.resetUnreadCount();
        }
        notifyDataSetChanged();
    }

    /**
     * Sends the picture message the screen created in the conversation under msgId and shows it.
     */
    public void setSendMsgs(int msgId) {
        // Looks the message up by id in the conversation; an unknown id sends nothing.
        Message msg = mConv.getMessage(msgId);
        if (msg != null) {
            JMessageClient.sendMessage(msg);
            addMsgFromReceiptToList(msg);
        }
    }

    /**
     * Matches by id rather than by reference, so a different Message object with the same id is
     * still found. Only the first match is removed, and the view is not refreshed here.
     */
    public void removeMessage(Message msg) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getId() == msg.getId()) {
                mData.remove(i);
                break;
            }
        }
    }

    public void delMsgRetract(Message msg) {
        // Performs the same removal, then redraws the list.
        removeMessage(msg);
        notifyDataSetChanged();
    }

    public Message getLastMsg() {
        // Returns null for an empty chat.
        return mData.isEmpty() ? null : mData.get(mData.size() - 1);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Message getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Messages with direction send are the user's own and go on the right; every other
        // direction uses the left layout.
        return mData.get(position).getDirect() == MessageDirect.send ? VIEW_TYPE_RIGHT : VIEW_TYPE_LEFT;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Message msg = mData.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // The layout follows the view type. ListView only hands back a convertView of the same
            // type, so a recycled view always has the matching layout.
            convertView = mInflater.inflate(getItemViewType(position) == VIEW_TYPE_RIGHT
                    ? R.layout.item_chat_send : R.layout.item_chat_receive, null);
            holder = new ViewHolder();
            holder.tv_chat_time = convertView.findViewById(R.id.chat_time_tv);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_content = convertView.findViewById(R.id.tv_content);
            holder.iv_content = convertView.findViewById(R.id.iv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A time line shows on the first row, and whenever more than TIME_GAP (five minutes in
        // milliseconds) has passed since the previous message. For example, messages at 10:00 and
        // 10:04 share one line, and a third at 10:10 gets its own.
        if (position == 0 || msg.getCreateTime() - mData.get(position - 1).getCreateTime() > TIME_GAP) {
            holder.tv_chat_time.setVisibility(View.VISIBLE);
            holder.tv_chat_time.setText(TimeUtil.getTimeStringAutoShort2(String.valueOf(msg.getCreateTime()), true));
        } else {
            holder.tv_chat_time.setVisibility(View.GONE);
        }
        holder.tv_name.setText(msg.getFromName());
        if (msg.getContentType() == ContentType.image) {
            final String path = ((ImageContent) msg.getContent()).getLocalPath();
            holder.tv_content.setVisibility(View.GONE);
            holder.iv_content.setVisibility(View.VISIBLE);
            ImageHelper.getInstance().displayLocalImage(holder.iv_content, "file://" + path);
            // The viewer receives the conversation's target id and the message id to open the
            // picture.
            holder.iv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, BrowserViewPagerActivity.class);
                    intent.putExtra("targetId", targetId);
                    intent.putExtra("msgId", msg.getId());
                    mActivity.startActivity(intent);
                }
            });
        } else {
            holder.iv_content.setVisibility(View.GONE);
            holder.tv_content.setVisibility(View.VISIBLE);
            if (msg.getContentType() == ContentType.text) {
                holder.tv_content.setText(((TextContent) msg.getContent()).getText());
            } else {
                // Voice and any other non-text content show a placeholder string instead of their
                // content.
                holder.tv_content.setText(msg.getContentType() == ContentType.voice
                        ? R.string.type_voice : R.string.type_custom);
            }
        }
        // The listener is reset on each bind so a recycled view reports its current position;
        // returning true consumes the long press.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (rowEventListener != null) {
                    rowEventListener.delRow(position);
                }
                return true;
            }
        });
        return convertView;
    }

    /**
     * Cached on the row view through setTag, so recycled rows skip the findViewById lookups.
     */
    private static final class ViewHolder {
        TextView tv_chat_time;
        TextView tv_name;
        TextView tv_content;
        ImageView iv_content;
    }
}
