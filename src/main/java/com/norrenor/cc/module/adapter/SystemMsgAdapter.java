/*
 * Feeds a ListView with system messages, each row showing an optional title, HTML-rendered content
 * and a formatted send time. getView builds or reuses a row, caches its child views in a
 * ViewHolderText stored as the row's tag, then hands the row to disPlayRightTextView to fill it.
 * Row clicks go to the OnItemClickListener set by the host, with the row's position. The list
 * reference passed in or set later is held as is and read on every call, so the host must notify
 * the adapter after changing it.
 */
package com.norrenor.cc.module.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.SystemMsgData;
import com.norrenor.cc.utils.TimeUtil;

import java.util.List;

public class SystemMsgAdapter extends BaseAdapter {
    private Activity mActivity;
    private LayoutInflater mInflater;
    private String myuserid;
    /**
     * Backing list; it may be null, in which case getCount reports zero rows.
     */
    private List<SystemMsgData> mData;

    // 定义一个接口
    public interface OnItemClickListener {
        void onItemClick(View item, int position);
    }

    private OnItemClickListener mListener;
    /**
     * Callback type for removing a row by message id; the host installs it through
     * setRowEventListener.
     */
    public interface rowEventListener{

        void delRow(int msgid);

    }
    public rowEventListener rowEventListener;

    public rowEventListener getRowEventListener() {
        return rowEventListener;
    }

    public void setRowEventListener(rowEventListener rowEventListener) {
        this.rowEventListener = rowEventListener;
    }

    public List<SystemMsgData> getmData() {
        return mData;
    }

    /**
     * Swaps the list reference only; the ListView shows the new data after the host calls
     * notifyDataSetChanged.
     */
    public void setmData(List<SystemMsgData> mData) {
        this.mData = mData;
    }
    private final int VIEW_TYPE_COUNT = 8;
    final private int VIEW_TYPE_LEFT_TEXT = 0;// 左边文字
    final private int VIEW_TYPE_LEFT_IMAGE = 1;// 左边图片
    final private int VIEW_TYPE_RIGTH_TEXT = 2;// 右边文字
    final private int VIEW_TYPE_RIGTH_IMAGE = 3;// 右边图片
    public int isMesend;
    public int istext;

    public void setsendtype(int sendtype) {
        this.isMesend = sendtype;
    }

    /**
     * The inflater is built from the activity once here and reused for every new row.
     */
    public SystemMsgAdapter(Activity mActivity, String myuserid, List<SystemMsgData> mData) {
        super();
        this.mActivity = mActivity;
        this.myuserid = myuserid;
        this.mData = mData;
        this.mInflater = LayoutInflater.from(this.mActivity);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the ListView never calls getView in that case.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public SystemMsgData getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when items are inserted or removed ahead of a
        // row.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 for a null entry and 0 for any other entry.
        SystemMsgData bean = mData.get(position);
        if (bean == null) {
            return -1;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SystemMsgData bean = mData.get(position);
        getItemViewType(position);
        /**
         * 界面根据实际需求显示，此处不做数据的完整展示
         */
        ViewHolderText rightholder;
        // A null convertView means no recycled row is available. A new row is inflated and its
        // views are looked up once, then the holder is kept as the tag so that later reuse skips
        // findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sys_msg, null);
            rightholder = new ViewHolderText();
            rightholder.tv_content = (TextView) convertView.findViewById(
                    R.id.tv_content);
            rightholder.tv_title = (TextView) convertView.findViewById(
                    R.id.tv_title);
            rightholder.tv_chat_time = (TextView) convertView.findViewById(
                    R.id.chat_time_tv);
            rightholder.ll_system_msg_detail = (LinearLayout) convertView.findViewById(
                    R.id.ll_system_msg_detail);
            convertView.setTag(rightholder);
        } else {
            rightholder = (SystemMsgAdapter.ViewHolderText) convertView.getTag();
        }
        disPlayRightTextView(position, convertView, rightholder, bean);

        // A new listener is attached on every bind so that the click reports this bind's position
        // and not the position the row had when it was recycled.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemClick(v, position);
            }
        });
        return convertView;
    }

    /**
     * 定义一个公开方法，用于传入Listener
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Every call sets the detail area visible and rewrites the time and content, and it shows or
     * hides the title, so nothing from a recycled row's earlier item stays visible.
     */
    public void disPlayRightTextView(final int position, View convertView,
                                     final ViewHolderText rightholder, final SystemMsgData entity) {
        rightholder.ll_system_msg_detail.setVisibility(View.VISIBLE);
        String chattime;
        // Prefers create_time and falls back to created_at when create_time is empty; whichever is
        // chosen goes to TimeUtil with the pattern yyyy-MM-dd HH:mm:ss.
        if (!TextUtils.isEmpty(entity.getCreate_time())) {
            chattime = entity.getCreate_time();
        }else {
            chattime = entity.getCreated_at();
        }
        rightholder.tv_chat_time.setText(TimeUtil.getTimeStamptoString(chattime,"yyyy-MM-dd HH:mm:ss"));

        // Content is parsed as HTML, so markup in the message is rendered as styled text rather
        // than shown raw.
        rightholder.tv_content.setText(Html.fromHtml(entity.getContent()));
        // An empty title collapses the title view with GONE so it takes no space. A present title
        // is made visible again, which is needed because the row may have been hidden for an
        // earlier item.
        if (TextUtils.isEmpty(entity.getTitle())) {
            rightholder.tv_title.setVisibility(View.GONE);
        } else {
            rightholder.tv_title.setVisibility(View.VISIBLE);
            rightholder.tv_title.setText( Html.fromHtml(entity.getTitle()));
        }
    }


    /**
     * Caches the four child views of one row so that binding avoids repeated lookups.
     */
    public final class ViewHolderText {
        public  TextView tv_title;
        public  TextView tv_content;
        public  TextView tv_chat_time;
        public  LinearLayout ll_system_msg_detail;
    }


}
