/*
 * Binds saved job postings into rows of title, pay and a second line, and opens a job's details
 * when a row is tapped. For amount type "2" the second line joins settlement method, sex
 * requirement and head count. Any other type shows the address, or "全国" when it is empty. Numeric
 * codes from the Job bean become fixed Chinese labels.
 */
package com.norrenor.cc.module.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.Job;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.utils.StringTransUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this empty list with the one passed in, so that argument must not
     * be null or getItemCount throws.
     */
    private List<Job> jobLists = new ArrayList<>();
    private Context mContext;

    public CollectAdapter(Context context, List<Job> list) {
        mContext = context;
        jobLists = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.collect_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String title = jobLists.get(position).getTitle();//工作名称
        String adress = jobLists.get(position).getJobs_address();//地址
        String require;//男女要求
        // Integer.valueOf throws NumberFormatException when sex_req is null or not a number.
        int sax = Integer.valueOf(jobLists.get(position).getSex_req());//1：男，2：女，其他：不限
        if (sax == 1) {
            require = "男";
        } else if (sax == 2) {
            require = "女";
        } else {
            require = "男女不限";
        }
        String price = jobLists.get(position).getAmount();//薪资
        String type = jobLists.get(position).getAmount_type();
        String reqNum = jobLists.get(position).getRecruiting_numbers();//招聘人数
        String js;//结算方式
        int jiesuan = jobLists.get(position).getJiesuan();
        // The codes of StringTransUtils.showJieSuan; any unknown code falls through to "--".
        switch (jiesuan) {
            case 1:
                js = "完工结";
                break;
            case 2:
                js = "日结";
                break;
            case 3:
                js = "周结";
                break;
            case 4:
                js = "月结";
                break;
            default:
                js = "--";
        }

        // Example: jiesuan 2, sex_req "1", recruiting_numbers "5" and type "2" give "日结|男|招5人".
        if (!TextUtils.isEmpty(type) && type.equals("2")) {
            ((ItemViewHolder) holder).tvCompanyName.setText(js + "|" + require + "|招" + reqNum + "人");
        } else {
            ((ItemViewHolder) holder).tvCompanyName.setText(!TextUtils.isEmpty(adress) ? adress : "全国");
        }
        // Title and price are only set when non-empty, so a recycled row keeps its earlier text
        // for empty fields.
        if (!TextUtils.isEmpty(title)) {
            ((ItemViewHolder) holder).tvJobTitle.setText(title);
        }
        if (!TextUtils.isEmpty(price)) {
            ((ItemViewHolder) holder).tvPrice.setText(price + StringTransUtils.showType(mContext, type));
        }
    }

    @Override
    public int getItemCount() {
        return jobLists.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvCompanyName;
        TextView tvPrice;//职位薪资
        TextView tvJobTitle;//工作名称

        public ItemViewHolder(View view) {
            super(view);
            tvCompanyName = (TextView) view.findViewById(R.id.tv_second_title);
            tvJobTitle = (TextView) view.findViewById(R.id.tv_title);
            tvPrice = (TextView) view.findViewById(R.id.tv_child);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationHelper.getInstance().goJobDetails(jobLists.get(getAdapterPosition() - 1));
                }
            });
        }
    }
}
