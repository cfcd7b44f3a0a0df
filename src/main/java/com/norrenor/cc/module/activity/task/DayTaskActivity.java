/*
 * Shows the signed-in user's daily tasks in a list. onCreate sets the title and back button,
 * initView reads the user id from preferences and attaches an adapter built over the dayTasks
 * list, and loadData requests the page given by pages. On success, the first page replaces the
 * list contents and later pages append. The list is changed in place and then the adapter is
 * notified, so the adapter and this class share one list.
 */
package com.norrenor.cc.module.activity.task;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.TaskCenterData;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.DayTaskAdapter;
import com.norrenor.cc.utils.PreferencesHelper;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DayTaskActivity extends CommonActivity {
    @BindView(R.id.rv)
    XRecyclerView rv;
    private DayTaskAdapter adapter;
    private List<TaskCenterData.Day> dayTasks = new ArrayList<>();
    private String uid;
    /**
     * Page number sent to the request; when it equals 1, a successful result clears the list
     * before adding to it.
     */
    private int pages = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_task);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("每日任务");
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initView();
        loadData();
    }

    @Override
    public void initView() {
        // Empty string when no user id has been stored.
        uid = PreferencesHelper.find("key_userid", "");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setAutoMeasureEnabled(true);
        rv.setLayoutManager(manager);
        // dayTasks is handed to the adapter and later mutated in place rather than reassigned, so
        // notifyDataSetChanged reflects the new items.
        adapter = new DayTaskAdapter(this, dayTasks);
        rv.setAdapter(adapter);
    }

    private void loadData() {
        ReqUtil.api_get_day_task(uid, pages, new HttpCallBack<List<TaskCenterData.Day>>() {
            @Override
            public void success(List<TaskCenterData.Day> result) {
                // A null result leaves the current list and adapter unchanged.
                if (result == null) {
                    return;
                }
                if (pages == 1) {
                    dayTasks.clear();
                }
                dayTasks.addAll(result);
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean failure(int state, String msg) {
                // Failures fall through to the base callback's handling and leave the list as it
                // is.
                return super.failure(state, msg);
            }
        });
    }
}
