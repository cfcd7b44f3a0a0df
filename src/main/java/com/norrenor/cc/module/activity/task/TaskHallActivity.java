/*
 * Builds a task hall screen with four tabs that all show TaskHallFragment, each given a different
 * "status" argument, plus a task type picker. onCreate binds views, sets up the title bar, builds
 * the pager in initView and then requests task types. Choosing a type in the dialog relabels the
 * picker text and broadcasts the chosen type so listening pages can reload their lists.
 */
package com.norrenor.cc.module.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.TaskType;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.fragment.task.TaskHallFragment;
import com.norrenor.cc.utils.DialogUtils;
import com.norrenor.cc.utils.GFLog;
import com.norrenor.cc.utils.TextManager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

public class TaskHallActivity extends CommonActivity {

    @BindView(R.id.smartTabLayout)
    SmartTabLayout smartTabLayout;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tv_all)
    TextView tvAll;

    /**
     * Task types offered in the type dialog; created in initView and refilled by each successful
     * loadTaskType call.
     */
    private List<TaskType> mTypeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_hall);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setBackground(R.color.colorWhite);
        getTitleDelegate().setTitle("任务大厅");
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTitleDelegate().enableMoreBtn("任务管理", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.getInstance().goTaskManager();
            }
        });
        // initView must run before loadTaskType, because the request callback calls clear and
        // addAll on mTypeList, which initView creates.
        initView();
        loadTaskType();
    }

    /**
     * A null result leaves the current list as it is. Otherwise the list is replaced as a whole
     * rather than appended to, so repeated loads, such as those triggered from onClick, never
     * duplicate entries.
     */
    private void loadTaskType(){
        ReqUtil.api_get_task_type(new HttpCallBack<List<TaskType>>() {
            @Override
            public void success(List<TaskType> result) {
                if(result == null){
                    return;
                }
                mTypeList.clear();
                mTypeList.addAll(result);
            }
        });
    }

    @Override
    public void initView() {
        // The "status" int (0 to 3, in the same order as the tab titles) is the only thing that
        // tells the four TaskHallFragment pages apart.
        Bundle all = new Bundle();
        all.putInt("status", 0);
        Bundle latest = new Bundle();
        latest.putInt("status", 1);
        Bundle popular = new Bundle();
        popular.putInt("status", 2);
        Bundle charges = new Bundle();
        charges.putInt("status", 3);

        FragmentPagerItemAdapter mAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("全部", TaskHallFragment.class, all)
                .add("最新", TaskHallFragment.class, latest)
                .add("人气", TaskHallFragment.class, popular)
                .add("佣金", TaskHallFragment.class, charges).create());

        vp.setAdapter(mAdapter);
        // The tab strip is attached after the adapter is set, since it reads its titles and page
        // count from the pager.
        smartTabLayout.setViewPager(vp);
        vp.setCurrentItem(0);

        mTypeList = new ArrayList<>();
    }

    @OnClick({R.id.tv_all})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_all) {
            // Types not loaded yet: fetch them instead of showing an empty dialog
            if(mTypeList == null || mTypeList.size() <= 0){
                loadTaskType();
            }else {
                DialogUtils.getInstance().showTypeDialog(this, mTypeList, new DialogUtils.OnTypeClickListener() {
                    @Override
                    public void onTypeClick(TaskType taskType) {
                        // A type with an empty name is ignored: the label keeps its old text and
                        // no broadcast is sent.
                        if (!TextUtils.isEmpty(taskType.getType_name())) {
                            TextManager.setText(tvAll, taskType.getType_name());
                            GFLog.getInstance().i("" + taskType.getType_name());
                            // Receivers must register for this exact action string and read the
                            // type under the "taskType" extra key.
                            Intent intent = new Intent("refresh_task_list");
                            intent.putExtra("taskType", taskType);
                            sendBroadcast(intent);
                        }
                    }
                });
            }
        }
    }
}
