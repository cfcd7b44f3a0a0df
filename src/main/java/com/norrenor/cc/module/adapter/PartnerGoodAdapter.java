/*
 * Lists partner packages as single-choice rows showing a level icon, title, price and checkbox.
 * Tapping a row compares the stored "key_commander" rank with the package level and either shows a
 * toast or marks only that package checked and redraws. The OnItemClickListener is called from
 * getView whenever a checked row is bound, not from the tap itself. It therefore runs after each
 * redraw that binds that row.
 */
package com.norrenor.cc.module.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.PartnerGood;
import com.norrenor.cc.utils.AppUtil;
import com.norrenor.cc.utils.PreferencesHelper;

import java.util.List;

/**
 * @des 合伙人Adapter
 */

public class PartnerGoodAdapter extends BaseAdapter {

    private Context mContext;
    private List<PartnerGood> mList;

    public PartnerGoodAdapter(Context context, List<PartnerGood> mList) {
        mContext = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // Requires a non-null list; the constructor stores it as given.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PartnerGood good = mList.get(position);
        ViewHolder holder;
        // New rows store their views in a ViewHolder tag, and recycled rows read it back instead
        // of calling findViewById again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.partner_good, null);
            holder.button = convertView.findViewById(R.id.cb_tuanz);
            holder.imageView = convertView.findViewById(R.id.img_status);
            holder.textView = convertView.findViewById(R.id.tv_status);
            holder.tvPrice = convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Level 1 shows the second-tier icon; every other level shows the champion icon.
        if (good.getLevel() == 1) {
            holder.imageView.setImageResource(R.mipmap.jz_icon_partner_second);
        } else {
            holder.imageView.setImageResource(R.mipmap.jz_icon_partner_champion);
        }
        // Title and price are set only when non-empty, so a recycled row keeps its earlier text
        // when either is empty.
        if (!TextUtils.isEmpty(good.getTitle()))
            holder.textView.setText(good.getTitle());
        if (!TextUtils.isEmpty(good.getPrice()))
            holder.tvPrice.setText(String.format("￥%s", good.getPrice()));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rank defaults to 0. Rank 1 blocks packages up to level 1 and rank 2 blocks
                // packages up to level 2, each with a toast. For example, rank 2 tapping level 1
                // gets a toast, while rank 1 tapping level 2 selects the package.
                int commander = PreferencesHelper.find("key_commander", 0);
                if (commander == 1 && commander >= good.getLevel()) {
                    AppUtil.showToast("已经是团长");
                } else if (commander == 2 && commander >= good.getLevel()) {
                    AppUtil.showToast("已经是经理");
                } else {
                    // Checks only the package whose id equals the tapped one and unchecks all
                    // others, so at most one id is checked; ids must be non-null.
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getId().equals(good.getId())) {
                            mList.get(i).setChecked(true);
                        } else {
                            mList.get(i).setChecked(false);
                        }
                    }
                    notifyDataSetChanged();
                }

            }
        });
        // Binding a checked row calls the listener, so each redraw reports the selected package
        // again.
        if (good.isChecked()) {
            if (mListener != null) {
                mListener.onItemClick(good);
            }
            holder.button.setChecked(true);
        } else {
            holder.button.setChecked(false);
        }

        return convertView;
    }

    class ViewHolder {
        TextView textView, tvPrice;
        CheckBox button;
        ImageView imageView;
    }

    /**
     * Stays null until set; without a listener, selecting only updates the checkboxes.
     */
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(PartnerGood good);
    }
}
