/*
 * Shows the content text of a GuideData passed in the starting intent under the "data" extra.
 */
package com.norrenor.cc.module.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.GuideData;
import com.norrenor.cc.module.activity.base.CommonActivity;

public class GuideDetailActivity extends CommonActivity {
    @BindView(R.id.tv_content)
    TextView tvContent;
    GuideData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_detail);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("详情");
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extra is read before initView, because initView uses data.
        data = (GuideData) getSerializableExtra("data");
        initView();
    }

    @Override
    public void initView() {
        // Empty content leaves the layout's own text in place.
        if (!TextUtils.isEmpty(data.getContent())) {
            tvContent.setText(data.getContent());
        }
    }
}
