/*
 * Hands a caller-supplied list of CommonFragment pages to a ViewPager through
 * FragmentPagerAdapter. FragmentPagerAdapter calls getItem only for pages it has not yet created,
 * and calls getCount for the page total.
 */
package com.norrenor.cc.module.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norrenor.cc.module.fragment.base.CommonFragment;

import java.util.List;

/**
 * Pager over a fixed list of fragments; page i is list item i.
 */
public class PageAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference from the constructor, not copied, so getItem and getCount read the
     * caller's current list.
     */
    private List<CommonFragment> mList;

    public PageAdapter(FragmentManager fm, List<CommonFragment> list) {
        super(fm);
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
