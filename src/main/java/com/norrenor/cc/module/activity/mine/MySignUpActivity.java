/*
 * Builds a five-page ViewPager of sign-up lists, one fragment class per status, links it to the
 * SmartTabLayout for the tab titles, and opens the page given by the status extra.
 */
package com.norrenor.cc.module.activity.mine;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrenor.cc.R;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.fragment.mysignup.AllFragment;
import com.norrenor.cc.module.fragment.mysignup.CompleteFragment;
import com.norrenor.cc.module.fragment.mysignup.DutyFragment;
import com.norrenor.cc.module.fragment.mysignup.EmployFragment;
import com.norrenor.cc.module.fragment.mysignup.SignupFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * 我的报名: the user's sign-ups in five tabs; the int extra "status" is the tab to open
 * (0 全部, 1 已报名, 2 已录用, 3 待完成, 4 已完成).
 */
public class MySignUpActivity extends CommonActivity {

    @BindView(R.id.smartTabLayout)
    SmartTabLayout smartTabLayout;
    @BindView(R.id.vp)
    ViewPager vp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sign_up);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setBackground(R.color.colorWhite);
        getTitleDelegate().setTitle("我的报名");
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
        // The order of these entries is the status numbering: index 0 is AllFragment through index
        // 4 CompleteFragment, so moving an entry changes which page a status value opens.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
                FragmentPagerItems.with(this)
                        .add("全部", AllFragment.class)
                        .add("已报名", SignupFragment.class)
                        .add("已录用", EmployFragment.class)
                        .add("待完成", DutyFragment.class)
                        .add("已完成", CompleteFragment.class)
                        .create());
        vp.setAdapter(adapter);
        // The pager needs its adapter before this call, since the tab strip builds one tab from
        // each page title.
        smartTabLayout.setViewPager(vp);
        // Without the extra, page 0 opens, 全部; ViewPager clamps a value above 4 to the last page.
        vp.setCurrentItem(getIntent().getIntExtra("status", 0));
    }
}
