/*
 * Shows the guide entries in a pull-to-refresh, load-more list. onCreate binds the views, sets up
 * the title bar, builds the list in initView and fetches page 1 through loadData. The loading
 * listener changes pages before each loadData call. The success callback reads pages again to
 * decide whether to clear mList first, so the page number is state shared between the request and
 * its response. mList is the same list object the adapter holds, so the callback edits it in place
 * and then notifies the adapter.
 */
package com.norrenor.cc.module.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.GuideData;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手指引: the guide entries, paged; a tap opens GuideDetailActivity with the entry.
 */
public class NewGuideActivity extends CommonActivity {

    @BindView(R.id.rv)
    XRecyclerView rv;
    /**
     * Page to request next; a value of 1 means a fresh list, so the success callback clears what
     * was shown before adding the new entries.
     */
    private int pages = 1;
    private List<GuideData> mList = new ArrayList<>();
    private GuideAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_guide);
        // Binding has to happen before initView and loadData, which both use rv.
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("新手指引");
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        loadData();
    }

    @Override
    public void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        // The adapter keeps this very list object, so entries added to or cleared from mList show
        // up once notifyDataSetChanged is called.
        mAdapter = new GuideAdapter(this, mList);
        rv.setAdapter(mAdapter);
        rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over from page 1, which makes the success callback clear the
                // old entries.
                pages = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Load more asks for the following page; for example, after pages 1 and 2 have
                // loaded it requests page 3, and its results are appended.
                pages++;
                loadData();
            }
        });
    }

    private void loadData() {
        ReqUtil.api_get_guide(pages, new HttpCallBack<List<GuideData>>() {
            @Override
            public void success(List<GuideData> result) {
                // Stops the pull-to-refresh indicator whether this response came from a refresh or
                // from a load-more.
                rv.refreshComplete();
                // pages is read when the response arrives, so it holds the last value the listener
                // set.
                if (pages == 1) {
                    mList.clear();
                }
                if (null != result && result.size() > 0) {
                    mList.addAll(result);
                    rv.loadMoreComplete();
                } else {
                    // An empty page is the last one: stop asking for more.
                    rv.setNoMore(true);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean failure(int state, String msg) {
                // Both indicators are stopped, since the failed request may have come from either
                // a refresh or a load-more.
                rv.refreshComplete();
                rv.loadMoreComplete();
                showToast(msg);
                return super.failure(state, msg);
            }
        });
    }

    /**
     * One row per guide entry, showing its content; a tap opens the entry's detail.
     */
    static class GuideAdapter extends RecyclerView.Adapter {

        private Context context;
        private List<GuideData> datas;

        GuideAdapter(Context context, List<GuideData> datas) {
            this.context = context;
            this.datas = datas;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_guide, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // The entry and its position are captured for the click listener and handed to
            // goGuideDetail.
            final GuideData data = datas.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_content)).setText(data.getContent());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationHelper.getInstance().goGuideDetail(data, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }
}
