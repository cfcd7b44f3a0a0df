/*
 * Lists the users the signed-in user has invited. initView reads the stored user id and sets up a
 * vertical list with pull-to-refresh and load-more both turned off. loadData, called once from
 * onCreate, then fills the whole list in one request. The reply's count goes to the header, and
 * its entries replace the list contents.
 */
package com.norrenor.cc.module.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.InviteUser;
import com.norrenor.cc.bean.InviteUserList;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.UserAdapter;
import com.norrenor.cc.utils.PreferencesHelper;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：我的邀请界面
 */

public class InvitationActivity extends CommonActivity {
    @BindView(R.id.tv_invite_total)
    TextView tvInviteTotal;
    @BindView(R.id.rv)
    XRecyclerView rv;
    /**
     * The same list object handed to UserAdapter; it is refilled in place and never reassigned.
     */
    private List<InviteUser> datas = new ArrayList<>();
    private UserAdapter adapter;
    String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("我的邀请");
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView runs before loadData because the callback uses both the uid and the adapter it
        // creates.
        initView();
        loadData();
    }

    private void loadData() {
        ReqUtil.api_get_invite_list(uid, new HttpCallBack<InviteUserList>() {
            @Override
            public void success(InviteUserList result) {
                if (result == null)
                    return;
                // The count gets a people suffix, so "12" becomes "12人"; an empty count leaves the
                // header text as it was.
                if (!TextUtils.isEmpty(result.getNum()))
                    tvInviteTotal.setText(result.getNum() + "人");
                // Clearing before adding means a repeated load replaces the rows rather than
                // appending to them.
                datas.clear();
                datas.addAll(result.getParentinfo());
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean failure(int code, String msg) {
                // A fixed toast is shown whatever the server's message, then the base callback
                // handles the failure.
                showToast("失败");
                return super.failure(code, msg);
            }
        });
    }

    @Override
    public void initView() {
        uid = PreferencesHelper.find("key_userid", "");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        rv.setPullRefreshEnabled(false);
        rv.setLoadingMoreEnabled(false);
        adapter = new UserAdapter(this, datas);
        rv.setAdapter(adapter);
    }
}
