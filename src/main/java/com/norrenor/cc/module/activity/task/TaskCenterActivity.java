/*
 * Task center screen. It uses one XRecyclerView whose two header views hold the identity and
 * resume tasks and the daily tasks, each with nested lists, while its own rows are the task hall
 * list. onCreate builds the headers in initView and then fires two independent requests. loadData
 * fetches the user's task status and daily lists; loadTaskHallData fetches the first hall page.
 * mResult holds the latest status response, and the claim buttons read it to decide whether to
 * send a reward request. After a successful claim, loadData runs again so mResult and the labels
 * follow the server.
 */
package com.norrenor.cc.module.activity.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.TaskCenterData;
import com.norrenor.cc.bean.TaskDetail;
import com.norrenor.cc.bean.TaskDetailData;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.DayTaskAdapter;
import com.norrenor.cc.module.adapter.TaskAdapter;
import com.norrenor.cc.module.adapter.TaskHallAdapter;
import com.norrenor.cc.utils.PreferencesHelper;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TaskCenterActivity extends CommonActivity implements View.OnClickListener {

    @BindView(R.id.rv_task)
    XRecyclerView rvTask;
    private TaskHallAdapter adapter;
    /**
     * Page number sent by both requests; nothing in this class changes it, so it stays 1 and every
     * hall load replaces the list.
     */
    private int pages = 1;
    private List<TaskDetailData> hallTasks = new ArrayList<>();
    /**
     * Created up front so that taps handled in onClick can read it before the first status
     * response arrives, without hitting a null reference.
     */
    private TaskCenterData mResult = new TaskCenterData();

    /**
     * These views live in the inflated header layouts rather than the activity layout, so they are
     * looked up by hand in initView instead of through ButterKnife.
     */
    LinearLayout llRealName;
    LinearLayout llCompleteInfo;
    TextView btnComplete;
    TextView btnCollect;
    TextView btnSign;
    TextView dayCompleteTd,dayCollectTd,daySignTd;
    private XRecyclerView rv_day,rv_day1;
    private TextView tv_real, tv_jianli, tv_day_task,tv_more_task;
    /**
     * Backing list for dayAdapter; it is cleared and refilled in place so the adapter keeps the
     * same reference.
     */
    private List<TaskCenterData.Day> dayTaskList = new ArrayList<>();
    private List<TaskDetailData> dayTaskList1 = new ArrayList<>();

    private DayTaskAdapter dayAdapter;
    private TaskAdapter dayAdapter1;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_center);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("任务中心");
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        // The two requests are independent, so their responses can arrive in either order.
        loadData();
        loadTaskHallData();
    }

    private void loadTaskHallData() {
        ReqUtil.api_get_selected(pages, 0, 0, new HttpCallBack<TaskDetail>() {
            @Override
            public void success(TaskDetail result) {
                // The refresh and load-more indicators are stopped before the null check, so they
                // end even when the result is null.
                rvTask.refreshComplete();
                rvTask.loadMoreComplete();
                if (result == null) {
                    return;
                }

                // On page 1 the old rows are dropped before the new page is appended, so reloads
                // do not duplicate hall tasks.
                if (pages == 1) {
                    hallTasks.clear();
                }
                hallTasks.addAll(result.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean failure(int errno, String errmsg) {
                showToast("失败");
                return super.failure(errno, errmsg);
            }
        });
    }

    private void loadData() {
        ReqUtil.api_get_task(uid,pages, new HttpCallBack<TaskCenterData>() {
            @Override
            public void success(TaskCenterData result) {
                if (result == null) {
                    return;
                }

                mResult = result;
                showUI(result);
            }

            @Override
            public boolean failure(int errno, String errmsg) {
                showToast("失败");
                return super.failure(errno, errmsg);
            }
        });
    }

    private void showUI(TaskCenterData result) {
        // Each label changes only when its field is non-empty; otherwise it keeps its previous
        // text.
        if (!TextUtils.isEmpty(result.getIsreal())) {
            tv_real.setText(getRealStatus(result.getIsreal(),result.getIsreal_mass()));
        }
        if (!TextUtils.isEmpty(result.getFinish_resume())) {
            tv_jianli.setText(getJianliStatus(result.getFinish_resume(),result.getFinish_resume_mass()));
        }
        if (!TextUtils.isEmpty(result.getIf_share())) {
            btnComplete.setText(getStatus(result.getIf_share()));
        }
        if (!TextUtils.isEmpty(result.getIf_collect())) {
            btnCollect.setText(getStatus(result.getIf_collect()));
        }
        if (!TextUtils.isEmpty(result.getIf_apply())) {
            btnSign.setText(getStatus(result.getIf_apply()));
        }

        // A null or empty day list leaves the earlier rows in place rather than clearing them.
        if (result.getDay() != null && result.getDay().size() > 0) {
            dayTaskList.clear();
            dayTaskList.addAll(result.getDay());
            dayAdapter.notifyDataSetChanged();
        }

        if (result.getDaytaskslist() != null && result.getDaytaskslist().size() > 0) {
            dayTaskList1.clear();
            dayTaskList1.addAll(result.getDaytaskslist());
            dayAdapter1.notifyDataSetChanged();
        }
    }

    /**
     * Status "2" shows as verified and "3" as pending review; anything else shows the reward, for
     * example mass "10" gives "+10团豆". Status must be non-null, which the caller's isEmpty check
     * ensures.
     */
    private String getRealStatus(String status,String mass){
        String desc;
        if (status.equals("2")) {
            desc = "已实名";
        }else if (status.equals("3")) {
            desc = "待审核";
        }else {
            desc = "+"+mass+"团豆";
        }

        return desc;
    }
    /**
     * Status "1" shows as completed; any other value shows the reward text built from mass.
     */
    private String getJianliStatus(String status,String mass){
        String desc;
        if (status.equals("1")) {
            desc = "已完善";
        }else {
            desc = "+"+mass+"团豆";
        }

        return desc;
    }

    /**
     * "0" means not done and "1" means ready to claim; every other value shows as done. onClick
     * only sends a claim when the matching field is "1".
     */
    private String getStatus(String status) {
        String desc;
        if (status.equals("0")) {
            desc = "未完成";
        }else if (status.equals("1")) {
            desc = "未领取";
        }else {
            desc = "已完成";
        }
        return desc;
    }

    @Override
    public void initView() {
        uid = PreferencesHelper.find("key_userid","");
        LinearLayoutManager layoutManager = new LinearLayoutManager(TaskCenterActivity.this);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvTask.setLayoutManager(layoutManager);

        rvTask.setPullRefreshEnabled(false);
        rvTask.setLoadingMoreEnabled(false);
        // The view is inflated with a null parent, so its layout params are set explicitly below
        // to make it span the full width.
        View view1 = LayoutInflater.from(this).inflate(R.layout.layout_realname_task, null);
        llRealName = (LinearLayout) view1.findViewById(R.id.ll_real_name);
        llRealName.setOnClickListener(this);
        llCompleteInfo = (LinearLayout) view1.findViewById(R.id.ll_complete_info);
        llCompleteInfo.setOnClickListener(this);
        tv_real = (TextView) view1.findViewById(R.id.tv_real);
        tv_jianli = (TextView) view1.findViewById(R.id.tv_jianli);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view1.setLayoutParams(layoutParams1);
        // First header: the identity and resume tasks, placed above the hall rows.
        rvTask.addHeaderView(view1);

        View view2 = LayoutInflater.from(this).inflate(R.layout.layout_task_list, null);
        dayCompleteTd = (TextView) view2.findViewById(R.id.day_complete_td);
        dayCollectTd = (TextView) view2.findViewById(R.id.day_collect_td);
        daySignTd = (TextView) view2.findViewById(R.id.day_sign_td);
        btnComplete = (TextView) view2.findViewById(R.id.btn_complete);
        btnComplete.setOnClickListener(this);
        btnCollect = (TextView) view2.findViewById(R.id.btn_collect);
        btnCollect.setOnClickListener(this);
        btnSign = (TextView) view2.findViewById(R.id.btn_sign);
        btnSign.setOnClickListener(this);

        rv_day = (XRecyclerView) view2.findViewById(R.id.rv_day);
        // Each nested list gets its own layout manager, because a layout manager cannot be shared
        // between RecyclerViews.
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(TaskCenterActivity.this);
        layoutManager2.setAutoMeasureEnabled(true);
        layoutManager2.setOrientation(RecyclerView.VERTICAL);
        rv_day.setLayoutManager(layoutManager2);

        rv_day.setPullRefreshEnabled(false);
        rv_day.setLoadingMoreEnabled(false);
        dayAdapter = new DayTaskAdapter(this, dayTaskList);
        rv_day.setAdapter(dayAdapter);

        rv_day1 = (XRecyclerView) view2.findViewById(R.id.rv_day1);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(TaskCenterActivity.this);
        layoutManager1.setAutoMeasureEnabled(true);
        layoutManager1.setOrientation(RecyclerView.VERTICAL);
        rv_day1.setLayoutManager(layoutManager1);

        rv_day1.setPullRefreshEnabled(false);
        rv_day1.setLoadingMoreEnabled(false);
        dayAdapter1 = new TaskAdapter(this, dayTaskList1);
        rv_day1.setAdapter(dayAdapter1);
        tv_day_task = (TextView) view2.findViewById(R.id.tv_day_task);
        tv_day_task.setOnClickListener(this);
        tv_more_task = (TextView) view2.findViewById(R.id.tv_more_task);
        tv_more_task.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view2.setLayoutParams(layoutParams2);
        // Second header: the daily-task lists and claim buttons, placed below the first header.
        rvTask.addHeaderView(view2);

        adapter = new TaskHallAdapter(this, hallTasks);
        rvTask.setAdapter(adapter);

        // The tapped position is used as an index into hallTasks, and that task is passed on to
        // the hall detail screen.
        adapter.setOnItemClickListener(new TaskHallAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NavigationHelper.getInstance().goTaskHallDetail(hallTasks.get(position));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_real_name:
                NavigationHelper.getInstance().goIdentityCard(1010);
                break;
            case R.id.ll_complete_info:
                NavigationHelper.getInstance().goWriteInfo();
                break;
            case R.id.btn_complete:
                // A claim is sent only when the share task is "1" (ready to claim), with type "3";
                // in any other state the tap does nothing.
                if (!TextUtils.isEmpty(mResult.getIf_share())) {
                    if (mResult.getIf_share().equals("1")) {
                        receiveTuandou("3");
                    }
                }
                break;
            case R.id.btn_collect:
                // Collect claims use type "4" and need if_collect to be "1".
                if (!TextUtils.isEmpty(mResult.getIf_collect()) && mResult.getIf_collect().equals("1")) {
                    receiveTuandou("4");
                }
                break;
            case R.id.btn_sign:

                // Sign-up claims use type "5" and need if_apply to be "1".
                if (!TextUtils.isEmpty(mResult.getIf_apply()) && mResult.getIf_apply().equals("1")) {
                    receiveTuandou("5");
                }
                break;
            case R.id.tv_day_task:
                NavigationHelper.getInstance().goDayTask();
                break;
            case R.id.tv_more_task:
                NavigationHelper.getInstance().goTaskHall();
                break;
        }
    }

    /**
     * types is "3", "4" or "5", matching the share, collect and sign-up buttons. On success the
     * matching button reads completed at once, before the reload returns.
     */
    private void receiveTuandou(String types) {
        ReqUtil.api_receive_tuandou(uid,types, new HttpCallBack<String>() {
            @Override
            public void success(String result) {
                if (types.equals("3")) {
                    btnComplete.setText("已完成");
                }
                if (types.equals("4")) {
                    btnCollect.setText("已完成");
                }
                if (types.equals("5")) {
                    btnSign.setText("已完成");
                }
                // Re-fetching replaces mResult, so the next tap on a button is checked against the
                // server's updated status.
                loadData();
            }

            @Override
            public boolean failure(int errno, String errmsg) {
                return super.failure(errno, errmsg);
            }
        });
    }
}
