/*
 * Shows chat conversations as rows with an avatar, nickname, last-message time, a preview of the
 * latest message and an unread badge. Tapping a row sends the "refresh_conversation" broadcast and
 * opens the chat for the conversation's target id. The delete button removes the conversation
 * through JMessageClient and from the list. setToTop and addAndSort reorder the shared valueList.
 * setToTop schedules a full refresh through a weakly held Handler 200 ms later, while addAndSort
 * and delete refresh at once.
 */
package com.norrenor.cc.module.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.norrenor.cc.R;
import com.norrenor.cc.component.CircleImageView;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.utils.SortConvList;
import com.norrenor.cc.utils.TimeUtil;
import com.norrenor.cc.utils.ViewHolderUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationListAdapter extends RecyclerView.Adapter{

    /**
     * new Handler() binds to the creating thread's Looper, so the adapter has to be built on a
     * thread that has one, such as the main thread.
     */
    private UIHandler mUIHandler = new UIHandler(this);
    /**
     * The only message UIHandler acts on; its sole effect is a full notifyDataSetChanged.
     */
    private static final int REFRESH_CONVERSATION_LIST = 12291;
    private Context context;
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    public List<Conversation> getValueList() {
        return valueList;
    }

    /**
     * Neither this nor addValueList notifies the view, so the caller must call
     * notifyDataSetChanged.
     */
    public void setValueList(List<Conversation> valueList) {
        this.valueList = valueList;
    }

    /**
     * Appends into the current list, which must be non-null and modifiable.
     */
    public void addValueList(List<Conversation> valueList) {
        this.valueList.addAll(valueList);
    }

    private List<Conversation> valueList = new ArrayList<>();

    /**
     * The list is kept by reference, so outside changes show up in later binds. Null is tolerated
     * by getItemCount only.
     */
    public ConversationListAdapter(Context context, List<Conversation> list) {
        this.context = context;
        valueList = list;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root the row layout's own root layout_ attributes are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.frihome_item_content, null);
        return new ItemViewHolder(view);
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {

        View view;
        CircleImageView avatar;
        TextView row_name;
        TextView row_time;
        TextView row_content;
        TextView remindqty;
        TextView btDelete;

        public ItemViewHolder(View view) {
            super(view);
            this.view = view;
            avatar = (CircleImageView) ViewHolderUtil.get(view, R.id.avatar);
            row_name = (TextView) ViewHolderUtil.get(view, R.id.row_name);
            row_time = (TextView) ViewHolderUtil.get(view, R.id.row_time);
            row_content = (TextView) ViewHolderUtil.get(view, R.id.row_content);
            remindqty = (TextView) ViewHolderUtil.get(view, R.id.remindqty);
            btDelete = (TextView) ViewHolderUtil.get(view, R.id.btDelete);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Conversation item = valueList.get(position);
        if (item != null) {
            // The target is cast to UserInfo, so each conversation bound here must target a single
            // user.
            final UserInfo userinfo = (UserInfo) item.getTargetInfo();
            if (userinfo != null) {
                //头像
                userinfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
                    @Override
                    public void gotResult(int i, String s, Bitmap bitmap) {
                        // The avatar is used only when the status code is 0 and a bitmap came
                        // back. Any other outcome shows the launcher icon.
                        if (i == 0 && bitmap != null) {
                            ((ItemViewHolder) holder).avatar.setImageBitmap(bitmap);
                        } else {
                            ((ItemViewHolder) holder).avatar.setImageDrawable(getContext().getDrawable(R.mipmap.ic_launcher));
                        }
                    }
                });
                ((ItemViewHolder) holder).row_name.setText(!TextUtils.isEmpty(userinfo.getNickname()) ?userinfo.getNickname() : "--");
            }

            // The time row appears only when the conversation has latest text. Its value is the
            // last message date passed to TimeUtil as a string.
            if (item.getLatestText() != null) {
                ((ItemViewHolder) holder).row_time.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).row_time.setText(TimeUtil.getTimeStringAutoShort2(String.valueOf(item.getLastMsgDate()), true));
            } else {
                ((ItemViewHolder) holder).row_time.setVisibility(View.GONE);
                ((ItemViewHolder) holder).row_time.setText("");
            }
            Message msg = item.getLatestMessage();
            if (msg != null) {
                String content = "";
                // Image, voice and custom messages get a fixed label. Text content shows its text,
                // and every other content type the conversation's latest-text summary.
                switch (msg.getContentType()) {
                    case image:
                        content = context.getString(R.string.type_picture);
                        break;
                    case voice:
                        content = context.getString(R.string.type_voice);
                        break;
                    case custom: {
                        // A custom message carrying a true "blackList" flag shows the blacklist
                        // hint string. A missing flag (null) counts as false.
                        Boolean isBlackListHint = ((CustomContent) msg.getContent()).getBooleanValue("blackList");
                        if (isBlackListHint != null && isBlackListHint) {
                            content = context.getString(R.string.jmui_server_803008);
                        } else {
                            content = context.getString(R.string.type_custom);
                        }
                        break;
                    }
                    default:
                        content = msg.getContent() instanceof TextContent ? ((TextContent) msg.getContent()).getText() : item.getLatestText();
                        break;
                }
                // An empty or null preview clears the text, so a recycled row does not keep the
                // previous conversation's content.
                if (!TextUtils.isEmpty(content)) {
                    ((ItemViewHolder) holder).row_content.setText(content);
                } else {
                    ((ItemViewHolder) holder).row_content.setText("");
                }
            } else {
                ((ItemViewHolder) holder).row_content.setText("");
            }
            // The count is turned into text by concatenation; zero or less hides the badge.
            if (item.getUnReadMsgCnt() > 0) {
                ((ItemViewHolder) holder).remindqty.setText(item.getUnReadMsgCnt() + "");
                ((ItemViewHolder) holder).remindqty.setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder) holder).remindqty.setVisibility(View.GONE);
            }

        } else {
            //错误处理
            ((ItemViewHolder) holder).avatar.setImageDrawable(getContext().getDrawable(R.mipmap.ic_launcher));
            ((ItemViewHolder) holder).row_name.setText("");
        }

        ((ItemViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target id is looked up at tap time by the position bound here. The name
                // comes from the displayed text, so it is "--" when the user had no nickname.
                String targetId = valueList.get(position).getTargetId();
                String name = ((ItemViewHolder) holder).row_name.getText().toString();;
                context.sendBroadcast(new Intent("refresh_conversation"));
                NavigationHelper.getInstance().goOnLineChat(targetId,name);
            }
        });


        ((ItemViewHolder) holder).btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               //删除会话
                JMessageClient.deleteSingleConversation(valueList.get(position).getTargetId());
                // notifyDataSetChanged rebinds every row, so the listeners of the remaining rows
                // capture their shifted positions.
                valueList.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public int getItemCount() {
        // A null or empty list both count as zero rows.
        if (valueList != null && valueList.size() > 0) {
            return valueList.size();
        } else {
            return 0;
        }
    }

    /**
     * Holds the adapter weakly so queued delayed messages do not keep it alive. A message arriving
     * after the adapter is collected is ignored.
     */
    private static class UIHandler extends Handler {

        private final WeakReference<ConversationListAdapter> mAdapter;

        public UIHandler(ConversationListAdapter adapter) {
            mAdapter = new WeakReference<ConversationListAdapter>(adapter);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            final ConversationListAdapter adapter = mAdapter.get();
            if (adapter != null) {
                switch (msg.what) {
                    case REFRESH_CONVERSATION_LIST:
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    //移动到最上面
    public void setToTop(Conversation conv) {
        // Example: with list [A, B, C] and conv B with empty extra, the list becomes [B, A, C]. If
        // B has non-empty extra the order stays and only a refresh is scheduled. An unknown conv
        // is put in front.
        boolean found = false;
        int top = 0;
        for (Conversation conversation : valueList) {
            // conv.getId() must be non-null, or equals throws NullPointerException.
            if (conv.getId().equals(conversation.getId())) {
                found = true;
                top = valueList.indexOf(conversation);
                if (!TextUtils.isEmpty(conv.getExtra())) {
                    mUIHandler.sendEmptyMessageDelayed(REFRESH_CONVERSATION_LIST, 200);
                    return;
                }
                break;
            }
        }
        if (found) {
            valueList.remove(top);
            valueList.add(0, conv);
            mUIHandler.sendEmptyMessageDelayed(REFRESH_CONVERSATION_LIST, 200);
        } else {
            // Both branches leave conv at index 0; add on an empty list and add(0, ...) give the
            // same result.
            if (valueList.size() == 0) {
                valueList.add(conv);
            } else {
                valueList.add(0, conv);
            }
            mUIHandler.sendEmptyMessageDelayed(REFRESH_CONVERSATION_LIST, 200);
        }
    }

    /**
     * No duplicate check is made, so adding a conversation already in the list shows it twice. The
     * order comes entirely from SortConvList.
     */
    public void addAndSort(Conversation conv) {
        valueList.add(conv);
        SortConvList sortConvList = new SortConvList();
        Collections.sort(valueList, sortConvList);
        notifyDataSetChanged();
    }
}
