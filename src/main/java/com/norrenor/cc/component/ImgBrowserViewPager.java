package com.norrenor.cc.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the picture browser (BrowserViewPagerActivity); it pages like a plain ViewPager.
 */
public class ImgBrowserViewPager extends ViewPager {

    public ImgBrowserViewPager(Context context) {
        super(context);
    }

    public ImgBrowserViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
