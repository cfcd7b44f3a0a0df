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
import com.norrenor.cc.bean.IncomeData;
import com.norrenor.cc.utils.TimeUtil;

import java.util.List;

/**
 * Lists balance changes (item_balance, the row TuandouAdapter shows 团豆 in): a remark, the signed
 * amount with its unit and a time. BalancePayAdapter, IncomeAdapter and InviteDetailAdapter are
 * the same rows over their own record beans.
 */
public class BalanceAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<?> datas;
    private String unit;

    public BalanceAdapter(Context context, List<IncomeData> datas) {
        this(context, datas, "元");
    }

    protected BalanceAdapter(Context context, List<?> datas, String unit) {
        this.context = context;
        this.datas = datas;
        this.unit = unit;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_balance, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bind((ItemViewHolder) holder, datas.get(position));
    }

    /**
     * Fills a row from one record; a subclass over another bean reads its own getters.
     */
    protected void bind(ItemViewHolder holder, Object item) {
        IncomeData data = (IncomeData) item;
        show(holder, data.getRemarks(), data.getChange_nums_minus(), data.getCreate_time());
    }

    /**
     * change is signed ("-100.00" for money out); a gain gets a "+".
     */
    protected void show(ItemViewHolder holder, String remarks, String change, String createTime) {
        holder.tvTitle.setText(TextUtils.isEmpty(remarks) ? "" : remarks);
        if (TextUtils.isEmpty(change)) {
            holder.tvPrice.setText("");
        } else {
            holder.tvPrice.setText((change.startsWith("-") ? "" : "+") + change + unit);
        }
        holder.tvTime.setText(TextUtils.isEmpty(createTime) ? "" : TimeUtil.getTimeStamptoStringH(createTime));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    protected static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvPrice;
        TextView tvTime;

        ItemViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvPrice = view.findViewById(R.id.tv_price);
            tvTime = view.findViewById(R.id.tv_time);
        }
    }
}
