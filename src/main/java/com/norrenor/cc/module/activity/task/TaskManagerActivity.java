/*
 * Shows the task management menu. initView builds one row per entry of the task_manager_title
 * array, pairing it with the same-index content string and icon, and a tap opens a different
 * screen by position. The title bar adds a back button and a publish button that opens the deposit
 * page.
 */
package com.norrenor.cc.module.activity.task;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.IconItemData;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.TaskManagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TaskManagerActivity extends CommonActivity {

    @BindView(R.id.lv)
    ListView lv;

    private TaskManagerAdapter appAdapter;
    private List<IconItemData> mList;
    /**
     * The order must match the two string arrays, since initView indexes appIcon by each title's
     * position; more than four titles would throw ArrayIndexOutOfBoundsException.
     */
    private int[] appIcon = new int[]{R.mipmap.icon_task_get, R.mipmap.icon_task_send, R.mipmap.icon_task_apply, R.mipmap.icon_task_pay};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_manager);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setBackground(R.color.colorWhite);
        getTitleDelegate().setTitle("任务管理");
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Publishing starts at the deposit page, whose paid result opens SendTaskActivity.
        getTitleDelegate().enableMoreBtn("发布任务", 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationHelper.getInstance().goPayFill();
            }
        });
        initView();
    }

    @Override
    public void initView() {
        String[] mAppTitle = getResources().getStringArray(R.array.task_manager_title);
        String[] mAppContent = getResources().getStringArray(R.array.task_manager_content);
        mList = new ArrayList<>();
        for (int i = 0; i < mAppTitle.length; i++) {
            IconItemData itemData = new IconItemData();
            itemData.setTitle(mAppTitle[i]);
            itemData.setRes(appIcon[i]);
            itemData.setContent(mAppContent[i]);
            mList.add(itemData);
        }
        appAdapter = new TaskManagerAdapter(this, mList);
        lv.setAdapter(appAdapter);
        appAdapter.setOnItemClickListener(new TaskManagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions follow the array order: 0 opens claimed tasks, 1 the sent-task list, 2
                // the application list and 3 the payment manager; any other position does nothing.
                switch (position) {
                    case 0:
                        NavigationHelper.getInstance().goGetTask(0);
                        break;
                    case 1:
                        NavigationHelper.getInstance().goSendTaskList(0);
                        break;
                    case 2:
                        NavigationHelper.getInstance().goTaskApply(0);
                        break;
                    case 3:
                        NavigationHelper.getInstance().goPayManager();
                        break;
                }

            }
        });
    }
}
