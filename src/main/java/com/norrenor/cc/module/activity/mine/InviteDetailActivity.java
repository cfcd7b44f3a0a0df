/*
 * Shows one invited user and a paged list of records tied to them. initView takes the InviteUser
 * passed in the "data" extra, fills the header from it and keeps its uid as next_uid. It then
 * wires pull-to-refresh and load-more to loadData. Every request sends the signed-in uid, the
 * current page and next_uid. Refresh resets to page 1 and load-more advances the page first; the
 * callbacks stop both indicators and then replace or append rows in mList.
 */
package com.norrenor.cc.module.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.InviteData;
import com.norrenor.cc.bean.InviteUser;
import com.norrenor.cc.bean.InviteUserDetail;
import com.norrenor.cc.component.CircleImageView;
import com.norrenor.cc.helper.ImageHelper;
import com.norrenor.cc.http.BaseApi;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.InviteDetailAdapter;
import com.norrenor.cc.utils.PreferencesHelper;
import com.norrenor.cc.utils.TextManager;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：邀请详情界面
 */

public class InviteDetailActivity extends CommonActivity {
    @BindView(R.id.user_head)
    CircleImageView userHead;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.rv)
    XRecyclerView rv;

    private String uid;
    private InviteUser data;
    /**
     * The invited user's uid from the extra; it stays null when no extra is passed and is sent as
     * it is.
     */
    private String next_uid;
    /**
     * Page number shared by the callbacks. For example, at page 2 a load-more asks for 3; if that
     * fails it drops back to 2, so the next load-more asks for 3 again. It never goes below 1.
     */
    private int pages = 1;
    private List<InviteData> mList;
    private InviteDetailAdapter adpater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_detail);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        loadData();
    }

    private void loadData() {
        ReqUtil.api_get_invite_detail(uid, pages, next_uid, new HttpCallBack<InviteUserDetail>() {
            @Override
            public void success(InviteUserDetail result) {
                // Both indicators are stopped whatever started the request, since one callback
                // serves the first load, refresh and load-more.
                rv.refreshComplete();
                rv.loadMoreComplete();
                if (result == null)
                    return;
                showUI(result);
            }

            @Override
            public boolean failure(int code, String msg) {
                showToast(msg);
                // The indicators stop here too, and a failed later page is asked for again.
                rv.refreshComplete();
                rv.loadMoreComplete();
                if (pages > 1)
                    pages--;
                return super.failure(code, msg);
            }
        });
    }

    private void showUI(InviteUserDetail result) {
        List<InviteData> list = result.getList();
        // A null or empty page changes nothing, so the rows already shown stay.
        if (list != null && list.size() > 0) {
            // Only page 1 replaces the rows; later pages append, so 10 rows plus a second page of
            // 10 gives 20.
            if (pages == 1)
                mList.clear();
            mList.addAll(list);
            adpater.notifyDataSetChanged();
        }
    }

    @Override
    public void initView() {
        uid = PreferencesHelper.find("key_userid", "");
        // A missing or null extra leaves the header views as laid out and next_uid null.
        data = (InviteUser) getIntent().getSerializableExtra("data");
        if (data != null) {
            next_uid = data.getUid();
            TextManager.setText(userName, data.getName());
            TextManager.setText(tvPhone, data.getPhone());
            // The total is passed as separate pieces: a plus sign, the amount and the unit.
            TextManager.setText(tvTotal, "+", data.getOffer_mass(), "团豆");
            TextManager.setUserStatus(tvStatus, data.getCommander());
            ImageHelper.getInstance().displayAvatar(userHead, BaseApi.getImageService(data.getAvatar()));
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv.setLayoutManager(manager);
        mList = new ArrayList<>();
        adpater = new InviteDetailAdapter(this, mList);
        rv.setAdapter(adpater);
        rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes showUI clear the old rows when the reply arrives.
                pages = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request is made, and taken back if it fails.
                pages++;
                loadData();

            }
        });
    }

    @OnClick(R.id.tv_phone)
    public void onClick() {
    }
}
