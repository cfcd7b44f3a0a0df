/*
 * Lists the user's task applications in six tabs, each a TaskApplyFragment filtered by the
 * "status" int in its arguments. initView builds the pager adapter, links the tab strip and then
 * opens the tab named by the "index" intent extra.
 */
package com.norrenor.cc.module.activity.task;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrenor.cc.R;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.fragment.task.TaskApplyFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class TaskApplyActivity extends CommonActivity{
    @BindView(R.id.smartTabLayout)
    SmartTabLayout smartTabLayout;
    @BindView(R.id.vp)
    ViewPager vp;

    /**
     * Tab position to open first, read from the intent in initView; 0 selects the first tab.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_task);
        ButterKnife.bind(this);

        enableTitleDelegate();
        getTitleDelegate().setBackground(R.color.colorWhite);
        getTitleDelegate().setTitle("任务审核");
        getTitleDelegate().enableLeftBtn("", 0, R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initView();
    }

    @Override
    public void initView() {
        // index counts tab positions, not statuses. For example, index 3 opens the fourth tab,
        // whose bundle carries status 4, and index 4 opens status 3.
        index = getIntent().getIntExtra("index",0);
        Bundle bundle1 = new Bundle();
        bundle1.putInt("status", 0);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("status", 2);
        Bundle bundle3 = new Bundle();
        bundle3.putInt("status", 4);
        Bundle bundle4 = new Bundle();
        bundle4.putInt("status", 3);
        Bundle bundle5 = new Bundle();
        bundle5.putInt("status", 1);
        Bundle bundle6 = new Bundle();
        bundle6.putInt("status", 5);
        // Tab order differs from the bundle numbering. Positions 0 to 5 map to the application
        // statuses 0 (all), 1 待提交, 2 待审核, 4 已通过, 3 已驳回 and 5 失败 (TextManager.setTaskApplyStatus).
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("全部", TaskApplyFragment.class, bundle1)
                .add("待提交", TaskApplyFragment.class, bundle5)
                .add("待审核", TaskApplyFragment.class, bundle2)
                .add("已通过", TaskApplyFragment.class, bundle3)
                .add("已驳回", TaskApplyFragment.class, bundle4)
                .add("失败", TaskApplyFragment.class, bundle6)
                .create());
        // Each tab's fragment receives its own bundle as arguments, so every page filters
        // separately.
        vp.setAdapter(adapter);
        // The strip must be linked after the adapter is set, since it takes its titles from it.
        smartTabLayout.setViewPager(vp);
        // Selecting the tab last lets the linked strip follow the pager to the requested position.
        vp.setCurrentItem(index);
    }
}
