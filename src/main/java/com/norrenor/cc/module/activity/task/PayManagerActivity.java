/*
 * Shows task payment records in three tabs. Each tab is a TaskPayFragment given a "status"
 * argument of 0, 1 or 2 under the titles all, in progress and ended. The tabs are paged by a
 * ViewPager and labelled by a SmartTabLayout, inside the activity_get_task layout.
 */
package com.norrenor.cc.module.activity.task;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrenor.cc.R;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.fragment.task.TaskPayFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class PayManagerActivity extends CommonActivity {
    @BindView(R.id.smartTabLayout)
    SmartTabLayout smartTabLayout;
    @BindView(R.id.vp)
    ViewPager vp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_task);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setBackground(R.color.colorWhite);
        getTitleDelegate().setTitle("任务支付管理", R.color.color_000000);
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
        // Each tab gets its own Bundle, so every fragment reads a different "status" value. The
        // bundle order matches the add order below.
        Bundle bundle0 = new Bundle();
        bundle0.putInt("status", 0);
        Bundle bundle1 = new Bundle();
        bundle1.putInt("status", 1);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("status", 2);

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("全部", TaskPayFragment.class, bundle0)
                .add("进行中", TaskPayFragment.class, bundle1)
                .add("已结束", TaskPayFragment.class, bundle2)
                .create());

        vp.setAdapter(adapter);
        // Called after setAdapter, since the tab layout builds its tabs from the pager's adapter.
        smartTabLayout.setViewPager(vp);

        vp.setCurrentItem(0);
    }
}
