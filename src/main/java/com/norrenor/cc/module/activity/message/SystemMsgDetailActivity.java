/*
 * Lists the user's system notices with the same layout and request as SystemMsgActivity, but its
 * rows have no click handling. onCreate binds the views and sets a white title and a back button
 * that finishes the screen. It then runs initView before load_data, because the request needs the
 * user id and its callback needs the adapter.
 */
package com.norrenor.cc.module.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.SystemMsgData;
import com.norrenor.cc.bean.SystemMsgDatas;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.SystemMsgAdapter;
import com.norrenor.cc.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgDetailActivity extends CommonActivity {

    @BindView(R.id.uploadmore)
    SwipeRefreshLayout uploadmore;
    @BindView(R.id.lv_chat)
    ListView lv_chat;

    /**
     * Empty starting list; each successful load swaps in the reply's own list through setmData.
     */
    private List<SystemMsgData> chatlists=new ArrayList<>();
    private SystemMsgAdapter myChattingAdapter;
    private int pages=1;
    /**
     * User id from preferences; empty string when none is saved.
     */
    private String uid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_msg);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().getmTitle().setTextColor(getResources().getColor(R.color.white));
        getTitleDelegate().setTitle("系统通知");
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemMsgDetailActivity.this.finish();
            }
        });
        initView();
        load_data();
    }

    private void load_data(){
        ReqUtil.api_get_sys_msg(uid, pages, new HttpCallBack<SystemMsgDatas>() {
            @Override
            public void success(SystemMsgDatas result) {
                // Broadcasts 'refresh_notify' on each successful load, before the rows are
                // updated.
                sendBroadcast(new Intent("refresh_notify"));
                uploadmore.setRefreshing(false);
                // Rows are aboutlist plus the appended resulte entries, so a reply with neither
                // list shows no rows.
                if (result.getAboutlist() == null) result.setAboutlist(new ArrayList<SystemMsgData>());
                if (result.getResulte() != null) result.getAboutlist().addAll(result.getResulte());
                myChattingAdapter.setmData(result.getAboutlist());
                myChattingAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean failure(int state, String msg) {
                // Shows the error and stops the spinner, then returns whatever the default failure
                // handling returns.
                showToast(msg);
                uploadmore.setRefreshing(false);
                return super.failure(state, msg);
            }
        });
    }

    @Override
    public void initView() {
        uid= PreferencesHelper.find("key_userid","");
        myChattingAdapter=new SystemMsgAdapter(this,"1",chatlists);
        lv_chat.setAdapter(myChattingAdapter);
        myChattingAdapter.notifyDataSetChanged();
        // A pull resends the same page request.
        uploadmore.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load_data();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
