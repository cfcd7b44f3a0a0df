/*
 * Reads the picture list and start index from the intent and pages through the pictures with
 * PreViewPicAdapter.
 */
package com.norrenor.cc.module.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrenor.cc.R;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.PreViewPicAdapter;

import java.util.ArrayList;

/**
 * Full-screen preview of the pictures in the "imgUrls" extra, opened at the "position" extra.
 */
public class ImgPreviewActivity extends CommonActivity {

    @BindView(R.id.rv_preview_zf)
    ViewPager rvPreviewZf;
    private ArrayList<String> imgUrls = new ArrayList<>();
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_preview);
        ButterKnife.bind(this);
        ArrayList<String> urls = getIntent().getStringArrayListExtra("imgUrls");
        if (urls != null) {
            // Without the extra the list stays empty, so the pager shows no pages instead of
            // failing.
            imgUrls = urls;
        }
        position = getIntent().getIntExtra("position", 0);
        initView();
    }

    @Override
    public void initView() {
        rvPreviewZf.setAdapter(new PreViewPicAdapter(this, imgUrls));
        // An index out of range, such as 5 with three pictures, is ignored and the pager stays on
        // its first page.
        if (position >= 0 && position < imgUrls.size()) {
            rvPreviewZf.setCurrentItem(position);
        }
    }
}
