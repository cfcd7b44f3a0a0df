package com.norrenor.cc.helper;

import android.content.Context;
import android.os.Handler;

import com.norrenor.cc.bean.CityData;
import com.norrenor.cc.bean.CityDatas;
import com.norrenor.cc.bean.Citys;
import com.norrenor.cc.component.sortview.IContactView;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.utils.OneCitysToTwoCitys;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Drives the city list beside the letter SlideBar: loads all cities grouped by initial, and shows
 * the touched letter for a moment.
 */
public class SlideBarPresenter {

    private static final long LETTER_SHOW_MS = 800;

    private final IContactView mView;
    private final Handler mHandler;
    private final Runnable mHideLetter = new Runnable() {
        @Override
        public void run() {
            mView.hideLetter();
        }
    };

    public SlideBarPresenter(Context context, IContactView view) {
        mView = view;
        mHandler = new Handler(context.getMainLooper());
    }

    /**
     * Loads the city list and hands it back in groups, one per initial, in letter order.
     */
    public void loadListContact() {
        ReqUtil.api_getCitys(new HttpCallBack<Citys>() {
            @Override
            public void success(Citys result) {
                if (result == null || result.getAllcity() == null) {
                    return;
                }
                List<CityData> all = result.getAllcity();
                TreeSet<String> initials = new TreeSet<>();
                for (CityData city : all) {
                    initials.add(city.getInitial());
                }
                List<CityDatas> groups = new ArrayList<>();
                for (String initial : initials) {
                    CityDatas group = new CityDatas();
                    group.setTitle(initial);
                    group.setCityData(new ArrayList<>());
                    groups.add(group);
                }
                mView.getListContact(new OneCitysToTwoCitys(all, groups).getCityDatas());
            }
        });
    }

    /**
     * Shows the letter, and hides it once no letter has been touched for a moment.
     */
    public void showLetter(String letter) {
        mView.showLetter(letter);
        mHandler.removeCallbacks(mHideLetter);
        mHandler.postDelayed(mHideLetter, LETTER_SHOW_MS);
    }
}
