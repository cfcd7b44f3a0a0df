/*
 * Shows the signed-in user's sign-ups as a paged list of Job items in an XRecyclerView with pull
 * to refresh and load more. The user id comes from preferences under "key_userid". loadData sends
 * it with the current page and status 1 to api_get_signup, and its callback replaces or extends
 * resultList. Each onCreateView, each refresh and each "refresh_sign_list" broadcast request page
 * 1, while load more moves to the next page. Tapping a row opens the sign-up detail for that Job.
 */
package com.norrenor.cc.module.fragment.mysignup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.Job;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.adapter.SignupAdapter;
import com.norrenor.cc.module.fragment.base.CommonFragment;
import com.norrenor.cc.utils.PreferencesHelper;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SignupFragment extends CommonFragment {

    /**
     * Kept across view recreation, so the layout is inflated only once per fragment instance.
     */
    private View rootView;
    private Unbinder unbinder;
    private String uid = "";
    @BindView(R.id.el_data)
    XRecyclerView elData;
    /**
     * The page to request next. Page 1 means the reply replaces the list instead of extending it.
     */
    private int pages = 1;
    private int status = 1;
    private List<Job> resultList = new ArrayList<>();
    private SignupAdapter mAdapter;

    /**
     * Any broadcast it receives reloads from page 1. It is registered in onViewCreated and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver mBroadcast=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pages = 1;
            loadData();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recommend, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        uid = PreferencesHelper.find("key_userid", "");
        loadData();
        return rootView;
    }

    private void loadData() {
        // Without a stored user id no request is made, and the list keeps whatever it already
        // shows.
        if (TextUtils.isEmpty(uid)) return;
        ReqUtil.api_get_signup(uid, pages,status, new HttpCallBack<List<Job>>() {

            @Override
            public void success(List<Job> result) {
                elData.refreshComplete();
                // A non-empty reply clears the list first only on page 1, then appends. An empty
                // reply empties the list on page 1 but keeps earlier pages, so an empty page 3
                // leaves pages 1 and 2 on screen.
                if (result != null && result.size() > 0) {
                    if(pages==1){
                        resultList.clear();
                    }
                    resultList.addAll(result);
                    mAdapter.notifyDataSetChanged();
                    elData.loadMoreComplete();
                }else{
                    elData.loadMoreComplete();
                    if(pages==1){
                        resultList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        elData.setLayoutManager(layoutManager);
        // The adapter is handed resultList itself, so loadData changes that list and then calls
        // notifyDataSetChanged.
        mAdapter=new SignupAdapter(getActivity(),resultList);
        elData.setAdapter(mAdapter);

        elData.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pages=1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                pages++;
                loadData();
            }
        });

        mAdapter.setOnItemClickListener(new SignupAdapter.OnClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes resultList, the same list the adapter was built from.
                NavigationHelper.getInstance().goSignupDetail(resultList.get(position));
            }
        });

        getActivity().registerReceiver(mBroadcast,new IntentFilter("refresh_sign_list"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBroadcast!=null){
            getActivity().unregisterReceiver(mBroadcast);
        }

        if(unbinder!=null){
            unbinder.unbind();
        }
    }
}
