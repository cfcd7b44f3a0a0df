/*
 * Lists the tasks the user has claimed across five tabs, each a TaskGetFragment told which status
 * to show through a "status" argument from 1 to 5. initView builds the pager adapter, binds the
 * tab strip to the pager and opens the tab named by the "index" extra.
 */
package com.norrenor.cc.module.activity.task;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrenor.cc.R;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.fragment.task.TaskGetFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class GetTaskActivity extends CommonActivity {

    @BindView(R.id.smartTabLayout)
    SmartTabLayout smartTabLayout;
    @BindView(R.id.vp)
    ViewPager vp;

    /**
     * Position of the tab shown first; it counts in the order the tabs are added below, and 0
     * selects the first.
     */
    int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_task);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setBackground(R.color.colorWhite);
        getTitleDelegate().setTitle("领取的任务");
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetTaskActivity.this.finish();
            }
        });
        initView();
    }

    @Override
    public void initView() {
        index = getIntent().getIntExtra("index", 0);
        // The status numbers follow tab order: 1 to submit, 2 under review, 3 rejected, 4
        // completed, 5 failed.
        Bundle bundle1 = new Bundle();
        bundle1.putInt("status", 1);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("status", 2);
        Bundle bundle3 = new Bundle();
        bundle3.putInt("status", 3);
        Bundle bundle4 = new Bundle();
        bundle4.putInt("status", 4);
        Bundle bundle5 = new Bundle();
        bundle5.putInt("status", 5);
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
                FragmentPagerItems.with(this).
                        add("待提交", TaskGetFragment.class, bundle1).
                        add("待审核", TaskGetFragment.class, bundle2).
                        add("被驳回", TaskGetFragment.class, bundle3).
                        add("已完成", TaskGetFragment.class, bundle4).
                        add("失败", TaskGetFragment.class, bundle5)
                        .create());
        vp.setAdapter(adapter);
        // The strip is bound after the adapter is set so it can read the tab titles; an index of
        // 2, for example, opens the rejected tab.
        smartTabLayout.setViewPager(vp);
        vp.setCurrentItem(index);
    }

}
