/*
 * Lets the user pick a current city from a list fetched from the server. The list has a hot-city
 * grid header above all cities grouped by first letter, and a side letter bar jumps to a group.
 * Picking a hot city, or tapping the located-city button, stores the city name and id in
 * preferences (hot cities also store coordinates), broadcasts refresh_location and refresh_data,
 * and closes the screen. onCreate must build the views before loading data, because the load
 * callbacks fill mAdapter and rv_hot, which initView creates. The search box only echoes the typed
 * keyword as a toast.
 */
package com.norrenor.cc.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.CityData;
import com.norrenor.cc.bean.CityDatas;
import com.norrenor.cc.bean.Citys;
import com.norrenor.cc.component.sortview.IContactView;
import com.norrenor.cc.component.sortview.SlideBar;
import com.norrenor.cc.helper.SlideBarPresenter;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.listener.OnItemClickListener;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.AllCityAdapter;
import com.norrenor.cc.module.adapter.CityAdapter;
import com.norrenor.cc.utils.OneCitysToTwoCitys;
import com.norrenor.cc.utils.PreferencesHelper;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocationActivity extends CommonActivity {
    @BindView(R.id.rv)
    XRecyclerView rv;
    @BindView(R.id.no_data)
    TextView noData;
    @BindView(R.id.slideBar)
    SlideBar slideBar;
    @BindView(R.id.tvLetter)
    TextView tvLetter;
    @BindView(R.id.btn_local)
    Button btnLocation;
    private AllCityAdapter mAdapter;
    /**
     * Guards the header insertion in initView so that a repeated call does not add the hot-city
     * header a second time.
     */
    private boolean firstShow = true;
    private XRecyclerView rv_hot;
    private EditText et;
    /**
     * 按首字母分组的城市集合
     */
    List<CityDatas> cityDatas = new ArrayList<>();
    /**
     * The default is overwritten in initView by the stored key_location value, which may be empty.
     */
    private String city = "广州";

    /**
     * Holds the initials of every city seen so far. It is never cleared, so initials from earlier
     * loads still get a group on later loads.
     */
    private Set<String> set = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate()
                .enableCancelBtn("取消", 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        et = getTitleDelegate().getmTvLocation();
        et.setVisibility(View.VISIBLE);

        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = v.getText().toString().trim();
                    showToast(keyword);
                    return true;
                }
                return false;
            }
        });
        // Starts a location request whose listener saves the located city into key_location, which
        // the locate button reads later.
        initLocation();
        initView();
        loadData();
    }


    private void loadData() {
        ReqUtil.api_getCitys(new HttpCallBack<Citys>() {

            @Override
            public void success(Citys result) {
                // Each list is rendered only when it is present and non-empty, so an empty
                // hot-city list leaves the header grid without an adapter.
                if (result.getCityhot() != null && result.getCityhot().size() > 0) {
                    showHotCity(result.getCityhot());
                }
                if (result.getAllcity() != null && result.getAllcity().size() > 0) {
                    showAllCity(result.getAllcity());
                }
            }
        });
    }

    private void showAllCity(final List<CityData> allcity) {
        //先把城市的首字母记录下来
        for (int i = 0; i < allcity.size(); i++) {
            set.add(allcity.get(i).getInitial());
        }
        if (!rv.isLoadingMore()) {
            //为每个首字母建立一个空分组，再把城市归入对应分组
            List<CityDatas> data = new ArrayList<>();
            for (String categoryName : set) {
                CityDatas group = new CityDatas();
                group.setTitle(categoryName);
                group.setCityData(new ArrayList<>());
                data.add(group);
            }


            // The converter receives the empty groups and the flat city list; its getCityDatas
            // result then replaces the contents of cityDatas wholesale.
            OneCitysToTwoCitys converter = new OneCitysToTwoCitys(allcity, data);
            cityDatas.clear();
            cityDatas.addAll(converter.getCityDatas());
            // HashSet iteration gives the groups in no set order, so sorting by title is what puts
            // them in letter order, e.g. group A before group B.
            Collections.sort(cityDatas, new PinyinComparator());
            mAdapter.setListData(new ArrayList<CityDatas>());
            mAdapter.setListData(cityDatas);
            mAdapter.notifyDataSetChanged();
        } else {
            //上拉加载时把新城市归入已有分组
            if (allcity.size() == 0)
                rv.setNoMore(true);
            new OneCitysToTwoCitys(allcity, cityDatas);
            mAdapter.notifyDataSetChanged();
        }

        // Ends whichever XRecyclerView indicator is active, refresh or load-more, once the new
        // data has been applied.
        if (rv.isRefresh())
            rv.refreshComplete();
        else
            rv.loadMoreComplete();
    }

    /**
     * 展示热门城市
     *
     * @param cityhot
     */
    private void showHotCity(final List<CityData> cityhot) {
        CityAdapter adapter = new CityAdapter(this, cityhot);
        rv_hot.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Stores the picked city's name, numeric id and coordinates. Integer.parseInt
                // throws NumberFormatException unless the server id is a plain integer, e.g. "12"
                // gives 12.
                PreferencesHelper.save("key_location", cityhot.get(position).getCity_name());
                PreferencesHelper.save("key_location_id", Integer.parseInt(cityhot.get(position).getCity_id()));
                PreferencesHelper.save("key_location_longitude", "" + cityhot.get(position).getLongitude());
                PreferencesHelper.save("key_location_latitude", "" + cityhot.get(position).getLatitude());
                sendBroadcast(new Intent("refresh_location"));
                sendBroadcast(new Intent("refresh_data"));
                finish();
            }
        });
    }

    /**
     * 按分组标题（首字母）排序
     */
    public class PinyinComparator implements Comparator<CityDatas> {

        @Override
        public int compare(CityDatas o1, CityDatas o2) {
            // Groups compare by plain String order of their titles, so "A" sorts before "B". When
            // either title is null or empty, the first argument is always reported as the smaller
            // one.
            String key1 = o1.getTitle();
            String key2 = o2.getTitle();
            if (TextUtils.isEmpty(key1) || TextUtils.isEmpty(key2))
                return -1;
            return key1.compareTo(key2);
        }
    }


    @Override
    public void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        // Paging and pull-to-refresh are off, so no scroll gesture starts another load and the
        // list holds what loadData delivered.
        rv.setLoadingMoreEnabled(false);
        rv.setPullRefreshEnabled(false);
        mAdapter = new AllCityAdapter(this, cityDatas);
        rv.setAdapter(mAdapter);
        // Reads whatever key_location holds at this moment; an empty value keeps the button's text
        // from the layout.
        city = PreferencesHelper.find("key_location", "");
        if (!TextUtils.isEmpty(city)) {
            btnLocation.setText(city);
        }

        btnLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts location; the located city (saved by the listener when the screen opened)
                // becomes the current city, with its id when the city list holds it, else no id.
                initLocation();
                // Scans every group, and the last city whose name equals the stored name supplies
                // the id. For example, a match with id "37" saves 37, and no match saves 0.
                int cityId = 0;
                String located = PreferencesHelper.find("key_location", "");
                for (CityDatas group : cityDatas) {
                    for (CityData c : group.getCityData()) {
                        if (c.getCity_name().equals(located)) cityId = Integer.parseInt(c.getCity_id());
                    }
                }
                PreferencesHelper.save("key_location_id", cityId);
                sendBroadcast(new Intent("refresh_location"));
                sendBroadcast(new Intent("refresh_data"));
                finish();
            }
        });
        if (firstShow) {
            firstShow = false;
            // The header is a three-column grid of hot cities, added once as an XRecyclerView
            // header above the grouped list.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View headerView2 = LayoutInflater.from(LocationActivity.this).inflate(R.layout.item_hot_city, null);
            headerView2.setLayoutParams(params);
            rv_hot = (XRecyclerView) headerView2.findViewById(R.id.rv_hot_city);
            rv_hot.setLayoutParams(params);
            GridLayoutManager layoutManager2 = new GridLayoutManager(this, 3);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rv_hot.setLayoutManager(layoutManager2);
            rv_hot.setLoadingMoreEnabled(false);
            rv_hot.setPullRefreshEnabled(false);
            rv.addHeaderView(headerView2);
        }
        // getListContact replaces the adapter's data with the presenter's list; showLetter and
        // hideLetter show and clear the tvLetter overlay with the touched letter.
        final SlideBarPresenter presenter = new SlideBarPresenter(this, new IContactView() {
            @Override
            public void getListContact(List<CityDatas> list) {
                System.out.println(String.format("#########pos:%s", list));
                mAdapter.setListData(list);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void showLetter(String letter) {
                System.out.println(String.format("#########pos:%s", letter));

                tvLetter.setText(letter);
                if (tvLetter.getVisibility() != View.VISIBLE) {
                    tvLetter.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void hideLetter() {
                System.out.println(String.format("#########pos:%s", "hiiiii"));
                tvLetter.setVisibility(View.GONE);
                tvLetter.setText("");
            }
        });
        presenter.loadListContact();

        slideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
            @Override
            public void onTouchLetterChange(boolean isTouch, String letter) {
                // The fixed +2 offset maps the adapter's group position to a list row, e.g.
                // position 3 scrolls to row 5.
                int pos = mAdapter.getPositionByLetter(letter);
                System.out.println(String.format("#########pos:%s", pos));
                rv.scrollToPosition(pos + 2);
                presenter.showLetter(letter);
            }
        });
    }


}
