package com.norrenor.cc.module.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrenor.cc.R;
import com.norrenor.cc.component.BottomMenu;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.fragment.MeFragment;
import com.norrenor.cc.module.fragment.MessageFragment;
import com.norrenor.cc.module.fragment.SelectedFragment;
import com.norrenor.cc.module.fragment.index.IndexFragment;

/**
 * The app's main screen: BottomMenu's four tabs (首页, 精选, 消息, 我的) over one container. All four
 * fragments are added at start (all but the first hidden) and then only shown or hidden, so the
 * fragments keep their state, receive their broadcasts from the start and react in onHiddenChanged.
 * The message fragment sets its own badge through the bar (R.id.bottom_menu, setIndicateDisplay at
 * position 2).
 */
public class MainActivity extends CommonActivity {

    @BindView(R.id.bottom_menu)
    BottomMenu bottomMenu;

    private int mIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        bottomMenu.setOnTabSelectedListener(new BottomMenu.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                showTab(index);
            }
        });
        showTab(0);
    }

    /**
     * Shows the fragment of tab index and hides the others; the tag "tab" + index finds a fragment
     * the FragmentManager already holds (also after the activity is recreated).
     */
    private void showTab(int index) {
        if (index == mIndex) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < 4; i++) {
            Fragment other = fm.findFragmentByTag("tab" + i);
            if (other == null) {
                ft.add(R.id.fl_content, other = newTab(i), "tab" + i);
            }
            if (i != index) {
                ft.hide(other);
            } else {
                ft.show(other);
            }
        }
        ft.commit();
        mIndex = index;
        bottomMenu.setTabsDisplay(this, index);
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 1:
                return new SelectedFragment();
            case 2:
                return new MessageFragment();
            case 3:
                return new MeFragment();
            default:
                return new IndexFragment();
        }
    }
}
