/*
 * Shows the daily sign-in panel (streak progress bar, three-digit streak counter, sign button and
 * gift icon) as a header above a paginated task list. initView reads the user id, builds the
 * header once and sets up the adapter and list listeners. loadData fetches the sign-in status into
 * mResult and redraws the header, while loadTaskData fetches a task page into datas. The sign and
 * gift clicks act on the last fetched mResult and call loadData again after a successful request.
 * Refresh, load-more, the "refresh_data" broadcast and hide/show changes each trigger new fetches.
 */
package com.norrenor.cc.module.fragment.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.SigninData;
import com.norrenor.cc.bean.TaskDetailData;
import com.norrenor.cc.component.CommonDialog;
import com.norrenor.cc.component.SignSeekbar;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.http.UrlApi;
import com.norrenor.cc.module.adapter.TaskAdapter;
import com.norrenor.cc.module.fragment.base.CommonFragment;
import com.norrenor.cc.utils.PreferencesHelper;
import com.norrenor.cc.utils.ShareUtils;
import com.umeng.socialize.UMShareAPI;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务
 */
public class TaskFragment extends CommonFragment {

    @BindView(R.id.rv)
    XRecyclerView rv;

    private TaskAdapter mAdapter;
    private SignSeekbar seekbar;
    private TextView tv_hundred, tv_ten, tv_unit;
    private ImageView tv_present;
    private TextView btn_sign;
    private ArrayList<SigninData> signinBen = new ArrayList<>();
    private boolean flag = true;
    private boolean firstShow = true;//第一次显示
    /**
     * User id read in initView and sent with every request. When it is empty, signin calls exit()
     * and receiveGift does nothing.
     */
    private String uid;
    /**
     * Task page. Reset to 1 on refresh and incremented on load-more. showUI replaces the list on
     * page 1 and appends later pages.
     */
    private int pages = 1;
    /**
     * Starts empty so the click handlers can run before the first status response. Null status
     * strings then count as "not signed" and "no gift".
     */
    private SigninData mResult = new SigninData();


    private List<TaskDetailData> datas = new ArrayList<>();
    private String shareText="";
    private View rootView;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Return the fragment view/layout
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_task, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        loadData();
        loadTaskData();
        getActivity().registerReceiver(mBroadcast, new IntentFilter("refresh_data"));
    }


    private void loadTaskData() {
        ReqUtil.api_get_task_qu(uid,pages, new HttpCallBack<List<TaskDetailData>>() {
            @Override
            public void success(List<TaskDetailData> result) {
                // Indicators are stopped before the null check so a null response still ends the
                // spinner.
                if (rv.isRefreshing()) {
                    rv.refreshComplete();
                }
                if(rv.isLoadingMore()) {
                    rv.loadMoreComplete();
                }
                if(result == null) {
                    return;
                }

                showUI(result);

            }

            @Override
            public boolean failure(int state, String msg) {
                return super.failure(state, msg);
            }
        });
    }

    private void showUI(List<TaskDetailData> result) {
        // An empty page leaves the list unchanged, but pages has already been incremented by
        // load-more, so the next load-more asks for the page after it.
        if(result != null && result.size() > 0) {
            if (pages == 1) datas.clear();
            datas.addAll(result);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadData() {
        ReqUtil.api_get_signin(uid, new HttpCallBack<SigninData>() {
            @Override
            public void success(SigninData result) {
                if(result == null) {
                    return;
                }

                mResult = result;

                //本周基数
                if (!TextUtils.isEmpty(mResult.getContinuousnums())) {
                    int num = Integer.parseInt(mResult.getContinuousnums());
                    //判断几天
                    if (num <= 1) {
                        // Maps the streak onto the 0–100 bar. Values up to 1 give num*7 (0→0,
                        // 1→7), 2–6 give (2n−1)*7 (3→35, 6→77), and 7 or more fill the bar.
                        seekbar.setProgress(num * 7);
                    } else if(num > 1 && num < 7)  {
                        seekbar.setProgress((num * 2 - 1) * 7);
                    } else {
                        seekbar.setProgress(100);
                    }
                    // Splits the streak into hundreds, tens and units, e.g. 127 → "1", "2", "7".
                    // Streaks above 999 show only their last three digits (1234 → 2, 3, 4).
                    tv_hundred.setText(num / 100 % 10 + "");
                    tv_ten.setText(num / 10 % 10 + "");
                    tv_unit.setText(num / 1 % 10 + "");
                }
                if(!TextUtils.isEmpty(mResult.getIs_time())) {
                    // Only "0" means not yet signed today and keeps the button green. Any other
                    // value shows the grey signed state.
                    if (mResult.getIs_time().equals("0")) {
                        btn_sign.setText("立即签到");
                        btn_sign.setBackground(getResources().getDrawable(R.drawable.btn_green_bg));
                    } else {
                        btn_sign.setText("已签到");
                        btn_sign.setBackground(getResources().getDrawable(R.drawable.btn_gray_bg));
                    }
                }

                if(!TextUtils.isEmpty(mResult.getIf_draw())) {
                    // "1" shows the claimable gift, "2" the claimed one, and any other non-empty
                    // value the grey icon. An empty value leaves the icon as it was.
                    if (mResult.getIf_draw().equals("1")) {//可领取
                        tv_present.setImageResource(R.mipmap.icon_gift);
                    } else if (mResult.getIf_draw().equals("2")) {//已领取
                        tv_present.setImageResource(R.mipmap.icon_gift_already);
                    } else {//不能领取
                        tv_present.setImageResource(R.mipmap.icon_gift_gray);
                    }
                }

            }

            @Override
            public boolean failure(int state, String msg) {
                return super.failure(state, msg);
            }
        });
    }

    //初始化
    private void initView() {
        uid = PreferencesHelper.find("key_userid", "");
         // Built once here and passed to the share dialog after signing in.
         shareText = UrlApi.DOWNLOAD_TASK + "?from_uid=" + uid;

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);

        // The header is added only once because the reused root view keeps the list and its
        // headers when the view is recreated.
        if (firstShow) {
            firstShow = false;
            //头部布局
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.sign_layout, null);
            headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            seekbar = headerView.findViewById(R.id.seekbar);
            tv_hundred = headerView.findViewById(R.id.tv_hundred);
            tv_ten = headerView.findViewById(R.id.tv_ten);
            tv_unit = headerView.findViewById(R.id.tv_unit);
            btn_sign = headerView.findViewById(R.id.btn_sign);
            btn_sign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String time = mResult.getIs_time();
                    // Signs in when the status is missing or "0", which includes before the first
                    // status load.
                    if (!TextUtils.isEmpty(time) && !time.equals("0")) {
                        showToast("今日已签到");
                    } else {
                        signin();
                    }

                }
            });
            tv_present = headerView.findViewById(R.id.tv_present);
            tv_present.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String status = mResult.getIf_draw();
                    if (!TextUtils.isEmpty(status)) {
                        // "0" means the streak is under seven days and "1" means claimable. Any
                        // other non-empty value is treated as already claimed.
                        if (status.equals("0")) {
                            showToast("连续签到未满7天");
                        } else if (status.equals("1")) {
                            receiveGift();
                        } else {
                            showToast("已经领取");
                        }
                    }
                }
            });
            rv.addHeaderView(headerView);

        }


        mAdapter = new TaskAdapter(getActivity(), datas);

        rv.setAdapter(mAdapter);

        rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 so showUI replaces the list instead of appending to it.
                pages = 1;
                loadData();
                loadTaskData();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request, and also refreshes the sign-in header.
                pages++;
                loadData();
                loadTaskData();
            }
        });
    }

    /**
     * 领取礼物
     */
    private void receiveGift() {
        if (!TextUtils.isEmpty(uid)) {
            ReqUtil.api_receive_gift(uid, new HttpCallBack<String>() {
                @Override
                public void success(String result) {
                    showToast("领取成功");
                    // Refetches the status so the gift icon shows its new state.
                    loadData();
                }

                @Override
                public boolean failure(int state, String msg) {
                    return super.failure(state, msg);
                }
            });

        }
    }

    /*签到*/
    private void signin() {
        if (TextUtils.isEmpty(uid)) {
            exit();
        } else {
            ReqUtil.api_signin(uid, new HttpCallBack<String>() {
                @Override
                public void success(String result) {

                    showToast("成功");

                    // Refetches the status so the counter and button update, then offers sharing
                    // in a dialog.
                    loadData();
                    CommonDialog dialog = new CommonDialog(getActivity());
                    dialog.setTitle("签到成功");
                    dialog.setTvContent("分享可获取更多奖励！");
                    // The "cancel" slot carries the share action and the "sure" slot closes the
                    // dialog.
                    dialog.setCancel("点我分享", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            ShareUtils.shareShow(getActivity(), "【兼职团】","兼职随时随地，任务奖励丰厚，跟我一起来兼职团分享自由工作的乐趣！"
                                    ,UrlApi.DOWNLOAD_TASK + "?from_uid=" + uid,shareText
                                    ,UrlApi.DOWNLOAD_SCODE + uid + "&types=1","http://wx3.sinaimg.cn/square/00759G0pgy1g7bjwpvi86j3028028mx3.jpg");



                            dialog.dismiss();
                        }
                    });
                    dialog.setSure("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

                @Override
                public boolean failure(int state, String msg) {
                    return super.failure(state, msg);
                }
            });
        }
    }

    private BroadcastReceiver mBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Does not reset pages, so when pages is above 1 the fetched page is appended to the
            // list rather than replacing it.
            loadData();
            loadTaskData();
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hiding and showing, refetching the sign-in status each time.
        loadData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcast != null) {
            getActivity().unregisterReceiver(mBroadcast);
        }

        if (unbinder != null) {
            unbinder.unbind();
        }
        // Releases the share SDK resources held for this activity.
        UMShareAPI.get(getActivity()).release();
    }

}
