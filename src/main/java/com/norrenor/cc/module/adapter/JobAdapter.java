/*
 * Shows a RecyclerView list of Job items; each row displays the job's title and opens the job's
 * details on tap. onCreateViewHolder inflates job2_item into an ItemViewHolder that finds its
 * child views once. onBindViewHolder then fills the title and sets the click on the row's root
 * view. The list is held by reference, so caller changes appear after a notify call.
 */
package com.norrenor.cc.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.Job;
import com.norrenor.cc.helper.NavigationHelper;

import java.util.ArrayList;
import java.util.List;

public class JobAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<Job> list = new ArrayList<>();

    public JobAdapter(Context context, List<Job> datas) {
        this.mContext = context;
        // The caller's list is kept rather than copied; the initial ArrayList above is replaced
        // here.
        this.list = datas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.job2_item, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ((ItemViewHolder) holder).tvCompanyName.setText(list.get(position).getTitle());
        ((ItemViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time, so a tap opens whatever Job sits at that
                // index in the list when tapped.
                NavigationHelper.getInstance().goJobDetails(list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list; a null list passed to the constructor would fail here.
        return list.size();
    }

    /**
     * Caches the row's views once per inflated row. Binding uses only tvCompanyName, filled with
     * the job title, and the root view for clicks.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvCompanyName, tvJobTitle, tvPrice, tvRequire;
        LinearLayout linearLayout;
        private View view;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvCompanyName = itemView.findViewById(R.id.tv_company_name);
            tvJobTitle = itemView.findViewById(R.id.tv_job_title);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvRequire = itemView.findViewById(R.id.tv_require);
            linearLayout = itemView.findViewById(R.id.ll);
            view = itemView;
        }
    }
}
