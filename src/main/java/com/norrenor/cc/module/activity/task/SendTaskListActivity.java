/*
 * Shows the tasks the user has published in five tabs, each a TaskSendFragment given its filter as
 * the "status" int in its arguments. initView builds the pager adapter, attaches the tab strip and
 * then opens the tab given by the "index" intent extra.
 */
package com.norrenor.cc.module.activity.task;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrenor.cc.R;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.fragment.task.TaskSendFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class SendTaskListActivity extends CommonActivity {
    @BindView(R.id.smartTabLayout)
    SmartTabLayout smartTabLayout;
    @BindView(R.id.vp)
    ViewPager vp;

    /**
     * Tab position to open first, taken from the intent; defaults to 0, the first tab.
     */
    int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_task);
        ButterKnife.bind(this);

        enableTitleDelegate();
        getTitleDelegate().setBackground(R.color.colorWhite);
        getTitleDelegate().setTitle("发布的任务");
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initView();
    }

    @Override
    public void initView() {
        // index is a tab position, not a status. For example, index 4 opens the last tab, whose
        // status is 5.
        index = getIntent().getIntExtra("index", 0);
        // Tabs carry the statuses 0, 1, 2, 3 and 5 in display order; no tab here uses status 4.
        Bundle bundle1 = new Bundle();
        bundle1.putInt("status", 0);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("status", 1);
        Bundle bundle3 = new Bundle();
        bundle3.putInt("status", 2);
        Bundle bundle4 = new Bundle();
        bundle4.putInt("status", 3);
        Bundle bundle5 = new Bundle();
        bundle5.putInt("status", 5);
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("全部", TaskSendFragment.class, bundle1)
                .add("进行中", TaskSendFragment.class, bundle2)
                .add("审核中", TaskSendFragment.class, bundle3)
                .add("被驳回", TaskSendFragment.class, bundle4)
                .add("已结束", TaskSendFragment.class, bundle5)
                .create());
        vp.setAdapter(adapter);
        // The strip is attached after the adapter is set, because it reads its tab titles from the
        // pager's adapter.
        smartTabLayout.setViewPager(vp);
        // The tab is selected after adapter and strip are set up, so the strip highlights the
        // chosen tab.
        vp.setCurrentItem(index);
    }
}
