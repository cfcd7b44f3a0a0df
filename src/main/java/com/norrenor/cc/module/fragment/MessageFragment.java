/*
 * Fills the message tab from two sources: conversations read locally from JMessageClient, and
 * notice counts plus the latest job application fetched by ReqUtil.api_get_msg_top for the stored
 * user id. loadData runs when the tab becomes visible (onResume while not hidden, or
 * onHiddenChanged to shown) and when a refresh_conversation or refresh_notify broadcast arrives.
 * Each run reloads conversations first, then the counters and the application row. sysSum and
 * workSum keep the last parsed counts so showBadge can add the unread chat counts and push the
 * total to the bottom menu.
 */
package com.norrenor.cc.module.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.Job;
import com.norrenor.cc.bean.MessageTopData;
import com.norrenor.cc.component.BottomMenu;
import com.norrenor.cc.component.CircleImageView;
import com.norrenor.cc.helper.ImageHelper;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.adapter.MessageAdapter;
import com.norrenor.cc.module.fragment.base.CommonFragment;
import com.norrenor.cc.utils.GFLog;
import com.norrenor.cc.utils.PreferencesHelper;
import com.norrenor.cc.utils.SortConvList;
import com.norrenor.cc.utils.StringTransUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The message tab: the system-notice and job-notice entries with their unread counts, the latest
 * sign-up (it opens that job's chat page) and the IM conversations.
 */
public class MessageFragment extends CommonFragment {
    @BindView(R.id.tv_sys_sum)
    TextView tvSysSum;
    @BindView(R.id.tv_work_sum)
    TextView tvWorkSum;
    @BindView(R.id.ll_job_apply)
    LinearLayout llJobApply;
    @BindView(R.id.img_apply_logo)
    CircleImageView imgApplyLogo;
    @BindView(R.id.tv_apply_title)
    TextView tvApplyTitle;
    @BindView(R.id.tv_apply_status)
    TextView tvApplyStatus;
    @BindView(R.id.lv_conversation)
    ListView lvConversation;
    @BindView(R.id.tv_no_conversation)
    TextView tvNoConversation;
    /**
     * Kept across onCreateView calls so the inflated layout is reused when the view is recreated.
     */
    private View rootView;
    private Unbinder unbinder;
    /**
     * Refreshed from preferences by each loadData. onClick uses it to choose between login and
     * navigation, so it reflects the state at the last load.
     */
    private String uid = "";
    private MessageAdapter adapter;
    private List<Conversation> conversations = new ArrayList<>();
    /**
     * Filled by showApply from the latest response and handed to the chat page when ll_job_apply
     * is tapped; the row becomes visible only after this is set.
     */
    private Job applyJob;
    /**
     * Last counts shown on the two notice badges; both are 0 when there is no user id or the
     * response holds no count.
     */
    private int sysSum, workSum;
    /**
     * Either registered action triggers a full reload of conversations and counts.
     */
    private BroadcastReceiver mBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_message, container, false);
        }
        // Bound after the reuse check so the view fields point at the current rootView; onDestroy
        // releases the binding.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enableTitleDelegate();
        getTitleDelegate().setTitle("消息");
        GFLog.getInstance().i("StatusBarUtilMessageFragment");
        initView();
        // Registered after initView, so the adapter already exists when a broadcast leads to
        // loadData.
        IntentFilter filter = new IntentFilter("refresh_conversation");
        filter.addAction("refresh_notify");
        getActivity().registerReceiver(mBroadcast, filter);
    }

    private void initView() {
        adapter = new MessageAdapter(getActivity(), conversations);
        lvConversation.setAdapter(adapter);
        lvConversation.setEmptyView(tvNoConversation);
        lvConversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation conv = adapter.getItem(position);
                // The conversation's target id and title select the chat that opens.
                NavigationHelper.getInstance().goOnLineChat(conv.getTargetId(), conv.getTitle());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also fires for this fragment while another tab hides it, so data loads only
        // when the tab is shown; onHiddenChanged covers the switch back.
        if (!isHidden()) {
            loadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        GFLog.getInstance().i("StatusBarUtilMessageFragment");
        if (!hidden) {
            loadData();
        }
    }

    private void loadData() {
        uid = PreferencesHelper.find("key_userid", "");
        // Conversations load before the user id check, so chats stay listed and count toward the
        // badge even without a user id.
        loadConversations();
        if (TextUtils.isEmpty(uid)) {
            // Empty strings make showSum hide both badges and return 0, so only unread chat
            // messages reach the badge total.
            sysSum = showSum(tvSysSum, "");
            workSum = showSum(tvWorkSum, "");
            llJobApply.setVisibility(View.GONE);
            showBadge();
            return;
        }
        ReqUtil.api_get_msg_top(uid, 1, new HttpCallBack<MessageTopData>() {
            @Override
            public void success(MessageTopData result) {
                // ButterKnife nulls the bound fields on unbind, so a response arriving after
                // onDestroy is dropped here instead of touching released views.
                if (result == null || tvSysSum == null) {
                    return;
                }
                sysSum = showSum(tvSysSum, result.getSyssum());
                workSum = showSum(tvWorkSum, result.getWorksum());
                showApply(result.getRes());
                showBadge();
            }
        });
    }

    private void loadConversations() {
        conversations.clear();
        List<Conversation> list = JMessageClient.getConversationList();
        if (list != null) {
            conversations.addAll(list);
            // The list is sorted in place with SortConvList before the adapter is told to redraw.
            Collections.sort(conversations, new SortConvList());
        }
        // Also runs when the client returns null, so the cleared list is shown and the empty view
        // appears.
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows a non-zero count on its badge and returns it as a number.
     */
    private int showSum(TextView tv, String sum) {
        // "5" shows 5 and returns 5. An empty string, null or "-2" becomes 0, which hides the
        // badge.
        int n = !TextUtils.isEmpty(sum) && TextUtils.isDigitsOnly(sum) ? Integer.parseInt(sum) : 0;
        tv.setText(String.valueOf(n));
        tv.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
        return n;
    }

    /**
     * The message tab's badge in MainActivity's bar: the notices plus the unread chat messages.
     */
    private void showBadge() {
        // getActivity is null once the fragment is detached, for example when a response arrives
        // late; the badge update is skipped then.
        BottomMenu bar = getActivity() == null ? null : (BottomMenu) getActivity().findViewById(R.id.bottom_menu);
        if (bar == null) {
            return;
        }
        // For example, 2 system notices, 1 job notice and conversations with 3 and 0 unread give
        // 6. The total goes to menu item index 2, with count > 0 as the show flag.
        int count = sysSum + workSum;
        for (Conversation conv : conversations) {
            count += conv.getUnReadMsgCnt();
        }
        bar.setIndicateDisplay(getActivity(), 2, count > 0, count);
    }

    private void showApply(MessageTopData.Res res) {
        // A missing part of the response or an empty jid hides the latest application row.
        if (res == null || TextUtils.isEmpty(res.getJid())) {
            llJobApply.setVisibility(View.GONE);
            return;
        }
        applyJob = new Job();
        applyJob.setJid(res.getJid());
        applyJob.setApply_id(res.getApply_id());
        applyJob.setCorp_id(res.getCorp_id());
        applyJob.setCorp_name(res.getCorp_name());
        applyJob.setTitle(res.getTitle());
        applyJob.setStatus(res.getStatus());
        applyJob.setLogo(res.getLogo());
        llJobApply.setVisibility(View.VISIBLE);
        ImageHelper.getInstance().displayAvatar(imgApplyLogo, res.getLogo());
        tvApplyTitle.setText(res.getCorp_name() + "：" + res.getTitle());
        // showStatus runs only with a non-empty status; otherwise tvApplyStatus keeps whatever it
        // showed before.
        if (!TextUtils.isEmpty(res.getStatus())) {
            StringTransUtils.showStatus(getActivity(), llJobApply, tvApplyStatus, res.getStatus());
        }
    }

    @OnClick({R.id.ll_system_notify, R.id.ll_job_notify, R.id.ll_job_apply})
    public void onClick(View view) {
        // uid holds the value read by the last loadData, not a fresh read from preferences.
        if (TextUtils.isEmpty(uid)) {
            goLogin();
            return;
        }
        switch (view.getId()) {
            case R.id.ll_system_notify:
                NavigationHelper.getInstance().goSystemNotify();
                break;
            case R.id.ll_job_notify:
                NavigationHelper.getInstance().goJobNotify();
                break;
            case R.id.ll_job_apply:
                NavigationHelper.getInstance().goChatPages(applyJob);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcast != null) {
            getActivity().unregisterReceiver(mBroadcast);
        }
        // Unbinding nulls the view fields, which the null check in the request callback relies on.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
