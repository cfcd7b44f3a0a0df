/*
 * Lets the user pick up to five wanted job types from a two-level category tree. loadData fetches
 * the tree, puts the top levels in the left list and the first one's children in the right grid.
 * Tapping a top level swaps the right grid to that category's children. Tapping a child toggles
 * its checked flag and adds it to or removes it from the chosen grid at the top. The confirm
 * button joins the chosen names with commas and returns them under "wish".
 */
package com.norrenor.cc.module.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.JobTypeData;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.JCChildAdapter;
import com.norrenor.cc.module.adapter.JCTitleAdapter;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：期望职位界面
 */

public class JobContentActivity extends CommonActivity {
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.gv_choose)
    RecyclerView gvChoose;
    @BindView(R.id.rv_title)
    XRecyclerView rvTitle;
    @BindView(R.id.rv_child)
    XRecyclerView rvChild;

    /**
     * Top-level categories shown in rvTitle.
     */
    private List<JobTypeData> mTitleList;
    private JCTitleAdapter titleAdapter;
    /**
     * Children of the last tapped category, or of the first one after loading; cleared and
     * refilled, never reassigned.
     */
    private List<JobTypeData> mChildList;
    private JCChildAdapter childAdapter;
    /**
     * Chosen items in the order they were picked, at most five. They are the same objects as in
     * mChildList, and removal goes through List.remove, which matches by equals.
     */
    private List<JobTypeData> mGridList;
    private JCChildAdapter chooseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_content);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setBackground(R.color.colorWhite);
        getTitleDelegate().setTitle("期望职位", R.color.color_000000);
        getTitleDelegate().enableLeftBtn("", 0, R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTitleDelegate().enableMoreBtn("确定", R.color.color_light_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing chosen no result is set, so the caller receives the platform
                // default RESULT_CANCELED.
                if (mGridList != null && mGridList.size() > 0) {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < mGridList.size(); i++) {
                        // A comma follows every name but the last, so A, B and C give "A,B,C".
                        if (i < (mGridList.size() - 1)) {
                            sb.append(mGridList.get(i).getName() + ",");
                        } else {
                            sb.append(mGridList.get(i).getName());
                        }
                    }

                    Intent intent = new Intent();
                    intent.putExtra("wish", sb.toString());
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        // initView creates the lists and adapters before loadData, because its callback writes to
        // them.
        initView();
        loadData();
    }

    private void loadData() {
        ReqUtil.api_get_category_tree_simple(new HttpCallBack<List<JobTypeData>>() {
            @Override
            public void success(List<JobTypeData> result) {
                if (result == null)
                    return;
                mTitleList.clear();
                mTitleList.addAll(result);
                titleAdapter.notifyDataSetChanged();
                mChildList.clear();
                // An empty tree leaves the child grid empty instead of reading item 0.
                if (!mTitleList.isEmpty())
                    mChildList.addAll(mTitleList.get(0).getChildren());
                childAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initView() {
        // Five columns fit the at most five choices in one row.
        GridLayoutManager chooseManager = new GridLayoutManager(this, 5);
        chooseManager.setAutoMeasureEnabled(true);
        gvChoose.setLayoutManager(chooseManager);
        mGridList = new ArrayList<>();
        chooseAdapter = new JCChildAdapter(this, mGridList);
        gvChoose.setAdapter(chooseAdapter);

        LinearLayoutManager titleManager = new LinearLayoutManager(this);
        rvTitle.setLayoutManager(titleManager);
        mTitleList = new ArrayList<>();
        titleAdapter = new JCTitleAdapter(this, mTitleList);
        rvTitle.setAdapter(titleAdapter);
        titleAdapter.setOnItemClickListener(new JCTitleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The right grid is emptied and refilled with the tapped category's children.
                mChildList.clear();
                mChildList.addAll(mTitleList.get(position).getChildren());
                childAdapter.notifyDataSetChanged();
            }
        });

        // Children are laid out in two columns.
        GridLayoutManager childManager = new GridLayoutManager(this, 2);
        rvChild.setLayoutManager(childManager);
        mChildList = new ArrayList<>();
        childAdapter = new JCChildAdapter(this, mChildList);
        rvChild.setAdapter(childAdapter);
        childAdapter.setOnItemClickListener(new JCChildAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // An unchecked item is added only while fewer than five are chosen. With five
                // chosen, a sixth tap shows the limit toast and the item stays unchecked.
                if (!mChildList.get(position).isChecked()) {
                    if (mGridList == null || mGridList.size() >= 5) {
                        showToast("最多选择5个");
                    } else {
                        mChildList.get(position).setChecked(true);
                        // Both adapters are refreshed: the flag is drawn in the child grid and the
                        // item appears in the chosen grid.
                        childAdapter.notifyDataSetChanged();
                        mGridList.add(mChildList.get(position));
                        chooseAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (mGridList != null && mGridList.size() > 0) {
                        // Tapping a checked item clears its flag and drops it from the chosen
                        // grid.
                        mChildList.get(position).setChecked(false);
                        childAdapter.notifyDataSetChanged();

                        mGridList.remove(mChildList.get(position));
                        chooseAdapter.notifyDataSetChanged();

                    }
                }
            }
        });
    }

}
