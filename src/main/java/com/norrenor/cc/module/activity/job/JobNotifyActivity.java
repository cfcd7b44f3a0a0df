/*
 * Lists the signed-in user's chat conversations from JMessageClient in a pull-to-refresh
 * XRecyclerView, leaving out any conversation whose target id is "im_service". onCreate binds the
 * views and sets a white title with a back button that finishes the activity. It then calls
 * initView, which fetches the filtered list and hands it to ConversationListAdapter. A pull gets a
 * fresh filtered list, copies it into that same list in place, and notifies the adapter.
 */
package com.norrenor.cc.module.activity.job;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;

import com.norrenor.cc.R;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.ConversationListAdapter;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class JobNotifyActivity extends CommonActivity {


    @BindView(R.id.rv_job)
    XRecyclerView rvJob;
    private ConversationListAdapter adapter;
    /**
     * Replaced by initView before the adapter is built. After that the refresh listener only
     * clears and refills it, so this stays the list the adapter was given.
     */
    private List<Conversation> datas = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_notify);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().getmTitle().setTextColor(getResources().getColor(R.color.white));
        getTitleDelegate().setTitle("工作通知");
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        loadData();
    }

    /**
     * Builds a new list on every call and keeps the SDK's order. A null or empty SDK result gives
     * an empty list; for example, targets [a, im_service, b] give [a, b].
     */
    private List<Conversation> loadData() {
        List<Conversation> convs = new ArrayList<>();
        List<Conversation> conversations = JMessageClient.getConversationList();
        if (null != conversations && conversations.size() > 0) {
            for (int i=0;i<conversations.size();i++){
                if(!conversations.get(i).getTargetId().equals("im_service")){
                    convs.add(conversations.get(i));
                }
            }
        }

        return convs;
    }

    @Override
    public void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setAutoMeasureEnabled(true);
        rvJob.setLayoutManager(manager);
        datas = loadData();
        adapter = new ConversationListAdapter(this, datas);
        rvJob.setAdapter(adapter);
        // A pull reloads the conversations; they all come at once, so there is no more to load.
        rvJob.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and refilled rather than reassigned, so the list passed to
                // the adapter in initView is the one that changes. refreshComplete then ends the
                // pull indicator.
                datas.clear();
                datas.addAll(loadData());
                adapter.notifyDataSetChanged();
                rvJob.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                rvJob.setNoMore(true);
            }
        });
    }
}
