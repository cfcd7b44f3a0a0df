/*
 * Hosts four task tabs: a task list plus submitted, rejected and completed views, each a separate
 * fragment class shown in a ViewPager bound to a SmartTabLayout. The title bar shows white text
 * and a white back icon.
 */
package com.norrenor.cc.module.activity.task;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrenor.cc.R;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.fragment.task.BohuiTaskFragment;
import com.norrenor.cc.module.fragment.task.CompleteTaskFragment;
import com.norrenor.cc.module.fragment.task.DoingTaskFragment;
import com.norrenor.cc.module.fragment.task.QuTaskFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class MoreTaskActivity extends CommonActivity {

    @BindView(R.id.smartTabLayout)
    SmartTabLayout smartTabLayout;
    @BindView(R.id.vp)
    ViewPager vp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_task);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().getmTitle().setTextColor(getResources().getColor(R.color.white));
        getTitleDelegate().setTitle("趣任务");
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreTaskActivity.this.finish();
            }
        });
        initView();
    }

    @Override
    public void initView() {
        // Unlike the claimed-task screen, each tab here has its own fragment class and gets no
        // arguments, and no starting index is read, so the pager opens on the first tab.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
                FragmentPagerItems.with(this).
                        add("趣任务", QuTaskFragment.class).
                        add("已提交", DoingTaskFragment.class).
                        add("被驳回", BohuiTaskFragment.class).
                        add("已完成", CompleteTaskFragment.class).
                        create());
        vp.setAdapter(adapter);
        // The strip is bound after the adapter is set so it can read page titles from it.
        smartTabLayout.setViewPager(vp);
    }
}
