/*
 * A two-level city picker list. Each row holds a letter group's title and a 3-column grid of that
 * group's cities, which a new CityAdapter fills on every bind. Tapping a city stores its name, id
 * and coordinates in PreferencesHelper, sends the "refresh_location" and "refresh_data" broadcasts
 * and finishes the hosting activity. A title-to-index map lets callers jump from a letter to its
 * row; the constructor and setListData rebuild it, and getPositionByLetter refreshes it before
 * each lookup.
 */
package com.norrenor.cc.module.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.CityData;
import com.norrenor.cc.bean.CityDatas;
import com.norrenor.cc.listener.OnItemClickListener;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.utils.PreferencesHelper;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城市列表Adapter
 */
public class AllCityAdapter extends RecyclerView.Adapter {

    /**
     * Shared by every instance and by the static ViewHolder, which builds its grid layout manager
     * from it. Each constructor call overwrites it, so all holders use the context passed last.
     */
    private static Context context;

    /**
     * 城市列表数据
     */
    private List<CityDatas> listData;
    /**
     * Holds only the most recently inflated row; each onCreateViewHolder call replaces it.
     */
    private View view;

    /**
     * 首字母集
     */
    private Map<String, Integer> mapLetter = new HashMap<>();

    /**
     * The letter map is built here so getPositionByLetter can answer before any row is bound.
     */
    public AllCityAdapter(Context context, List<CityDatas> listData) {
        this.context = context;
        this.listData = listData;
        updateLetters(this.listData);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = inflater(R.layout.item_city);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // 如果存在分组的字母则显示
        if (!TextUtils.isEmpty(listData.get(position).getTitle())) {
            ((ViewHolder) holder).tvName.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).tvName.setText(listData.get(position).getTitle());
        } else {
            ((ViewHolder) holder).tvName.setVisibility(View.GONE);
        }
        if (listData.get(position).getCityData() != null && listData.get(position).getCityData().size() > 0) {
            ((ViewHolder) holder).rv.setVisibility(View.VISIBLE);
            // The city click below reads listData at tap time through the captured row position,
            // not through this adapter's list.
            CityAdapter adapter = new CityAdapter(context, listData.get(position).getCityData());
            ((ViewHolder) holder).rv.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int p) {
                    PreferencesHelper.save("key_location", listData.get(position).getCityData().get(p).getCity_name());
                    // Integer.parseInt throws NumberFormatException for a non-numeric city id, and
                    // the name saved just before stays stored. Longitude and latitude are saved as
                    // text by concatenating with "".
                    PreferencesHelper.save("key_location_id", Integer.parseInt(listData.get(position).getCityData().get(p).getCity_id()));
                    PreferencesHelper.save("key_location_longitude", listData.get(position).getCityData().get(p).getLongitude()+"");
                    PreferencesHelper.save("key_location_latitude", listData.get(position).getCityData().get(p).getLatitude()+"");
                    // Both broadcasts go out before finish. The cast requires the context to be a
                    // CommonActivity, otherwise it throws ClassCastException.
                    AllCityAdapter.context.sendBroadcast(new Intent("refresh_location"));
                    AllCityAdapter.context.sendBroadcast(new Intent("refresh_data"));
                    ((CommonActivity) AllCityAdapter.context).finish();
                }
            });
        } else {
            ((ViewHolder) holder).rv.setVisibility(View.GONE);
        }
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public View inflater(@LayoutRes int id) {
        // With a null root the item layout's own root layout_ attributes are not applied.
        return LayoutInflater.from(context).inflate(id, null);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private XRecyclerView rv;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvHeader);
            rv = (XRecyclerView) itemView.findViewById(R.id.gv_city);
            // Uses the static context field, so a holder must be created after at least one
            // adapter was constructed.
            GridLayoutManager manager = new GridLayoutManager(context, 3);
            manager.setOrientation(GridLayoutManager.VERTICAL);
            rv.setLayoutManager(manager);
            rv.setLoadingMoreEnabled(false);
            rv.setPullRefreshEnabled(false);
        }
    }

    /**
     * Replaces the list and rebuilds the letter map but does not call notifyDataSetChanged; the
     * caller has to.
     */
    public void setListData(List<CityDatas> listData) {
        this.listData = listData;
        updateLetters(listData);
    }

    /**
     * 更新首字母集
     *
     * @param list
     */
    public void updateLetters(List<CityDatas> list) {

        mapLetter = new HashMap<>();

        if (list != null) {

            // Walking backwards lets a lower index overwrite a higher one, so for repeated titles
            // the first row wins: titles A, A, B give A→0, B→2.
            for (int i = list.size() - 1; i >= 0; i--) {
                //通过循环将集合汇总相同的key值替换掉，保证key的值不重复
                List<CityData> item = list.get(i).getCityData();
                mapLetter.put(list.get(i).getTitle(), i);
            }
        }
    }

    /**
     * Refills the map walking forwards, so for repeated titles the last row wins: titles A, A, B
     * give A→1. A letter with no row returns -1.
     */
    public int getPositionByLetter(String latter) {
        if (listData != null) {
            for (int i = 0; i < listData.size(); i++) {
                //通过循环将集合汇总相同的key值替换掉，保证key的值不重复
                mapLetter.put(listData.get(i).getTitle(), i);
            }
        }
        if (mapLetter.containsKey(latter)) {
            return mapLetter.get(latter);
        }
        return -1;
    }
}
