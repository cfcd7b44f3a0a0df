/*
 * Builds the home tab: a title bar with city and search, four entry rows, a pager of four child
 * fragments with tabs, an advert banner, a scrolling text line and sign-up counts. onViewCreated
 * sets up the views in initView and then fires independent requests, and each callback fills only
 * its own view. initView must run before loadAdvlertData, because it sets the uid field that the
 * advert request sends. The banner click handler reads advertList by position, so it relies on
 * loadAdvlertData keeping that list in the same order as the banner images. Each
 * "refresh_location" broadcast runs initView again.
 */
package com.norrenor.cc.module.fragment.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.norrenor.cc.R;
import com.norrenor.cc.app.version_manager.UpdateManager;
import com.norrenor.cc.bean.AdvertData;
import com.norrenor.cc.bean.IndexSignData;
import com.norrenor.cc.bean.IndexTextData;
import com.norrenor.cc.bean.Job;
import com.norrenor.cc.bean.TaskDetailData;
import com.norrenor.cc.component.TextSwitchView;
import com.norrenor.cc.component.dialog.DialogTipView;
import com.norrenor.cc.helper.ImageHelper;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.http.UrlApi;
import com.norrenor.cc.module.adapter.PageAdapter;
import com.norrenor.cc.module.fragment.base.CommonFragment;
import com.norrenor.cc.utils.GFLog;
import com.norrenor.cc.utils.PreferencesHelper;
import com.norrenor.cc.utils.ShareUtils;
import com.norrenor.cc.utils.StringTransUtils;
import com.norrenor.cc.utils.actionbar_utils.StatusBarUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends CommonFragment {

    /**
     * Kept across view re-creation, so a second onCreateView returns the same inflated tree
     * instead of inflating again.
     */
    private View rootView;
    /**
     * Returned by each ButterKnife.bind call and released in onDestroy.
     */
    private Unbinder unbinder;

    /**
     * The four entry rows. Their clicks all go through onClick, which tells them apart by view id.
     */
    @BindView(R.id.ll_high_job)
    LinearLayout llHighJob;
    @BindView(R.id.ll_day_job)
    LinearLayout llDayJob;
    @BindView(R.id.ll_day_task)
    LinearLayout llDayTask;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.smartTabLayout)
    SmartTabLayout smartTabLayout;
    @BindView(R.id.vp)
    ViewPager vp;
    private PageAdapter vpAdapter;
    private FragmentStatePagerItemAdapter fragmentPagerAdapter;
    private List<CommonFragment> list;

    /**
     * Filled by loadTextData once its request succeeds.
     */
    @BindView(R.id.tv_marquee)
    TextSwitchView tvMarquee;
    /**
     * Shows the thumbnails that loadAdvlertData supplies. A click resolves to advertList at the
     * same position.
     */
    @BindView(R.id.vp_advert)
    BGABanner vpAdvert;
    /**
     * The four count labels. loadSignData sets each one only when its value is non-empty;
     * otherwise the layout's own text stays.
     */
    @BindView(R.id.tv_high_sign)
    TextView tvHighSign;
    @BindView(R.id.tv_day_sign)
    TextView tvDaySign;
    @BindView(R.id.tv_day_job_sign)
    TextView tvDayJobSign;
    @BindView(R.id.tv_share)
    TextView tvShare;

    private int offset = 0;
    private int bmpW;
    private int currIndex = 0;
    private int position = 0;
    private TranslateAnimation animation;
    /**
     * Read from preferences in initView. An empty uid sends the day-task row to goLogin, and the
     * uid is also put into the share links.
     */
    private String uid;
    private String city;
    /**
     * Mirrors the banner's images one-to-one and in the same order.
     */
    private List<AdvertData> advertList = new ArrayList<>();
    /**
     * Page number sent with the banner advert request.
     */
    private int pages = 1;
    /**
     * App name plus download link with the user's id. It is rebuilt on every initView call.
     */
    private String shareText = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_index, container, false);
        }
        // Binding runs on every call, not only on the first inflate, so that the fields point into
        // rootView and a fresh unbinder replaces the old one.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GFLog.getInstance().i("StatusBarUtilIndexFragment");
        StatusBarUtil.setRootViewFitsSystemWindows(getActivity(), false);
        // The title delegate is enabled before initView, which sets its location and search
        // controls.
        enableTitleDelegate();
        // Must come before loadAdvlertData, which sends the uid field that initView sets.
        initView();
        loadDialogData();
        UpdateManager.getUpdateManager().checkAppUpdate(getActivity(), false);
        loadAdvlertData();
        loadTextData();
        loadSignData();
        // Registered with the activity, not the fragment, and unregistered in onDestroy.
        getActivity().registerReceiver(mBroadcast, new IntentFilter("refresh_location"));
    }

    /**
     * Asks for the same endpoint as loadAdvlertData with page 1 and flag "1". It reads the uid
     * straight from preferences and shows at most one popup.
     */
    private void loadDialogData() {
        String uid = PreferencesHelper.find("key_userid", "");
        ReqUtil.api_get_dialog(1, uid, "1", new HttpCallBack<List<AdvertData>>() {
            @Override
            public void success(List<AdvertData> result) {
                // A null or empty result shows nothing. Otherwise only the first item becomes a
                // dialog and the rest are ignored.
                if (result == null || result.size() <= 0) {
                    return;
                } else {
                    DialogTipView bhDialogTipView = new DialogTipView();
                    bhDialogTipView.show(false, result.get(0));
                }
            }
        });
    }

    private void loadSignData() {
        ReqUtil.api_getsign(new HttpCallBack<IndexSignData>() {
            @Override
            public void success(IndexSignData result) {
                if (result == null) {
                    return;
                }
                // Each label is "(count + 人 + coloured label)" built as HTML. For example, a high
                // value that showNum turns into N gives "(N人" followed by the coloured label and
                // ")".
                if (!TextUtils.isEmpty(result.getHigh())) {
                    String text = String.format("(" + StringTransUtils.showNum(result.getHigh()) + "人<font color=\"#FC5D2E\">%s</font>)", "已报名");
                    tvHighSign.setText(Html.fromHtml(text));
                }
                if (!TextUtils.isEmpty(result.getDayaccount())) {
                    String text = String.format("(" + StringTransUtils.showNum(result.getDayaccount()) + "人<font color=\"#FC5D2E\">%s</font>)", "已报名");
                    tvDayJobSign.setText(Html.fromHtml(text));
                }
                if (!TextUtils.isEmpty(result.getDaytask())) {
                    String text = String.format("(" + StringTransUtils.showNum(result.getDaytask()) + "人<font color=\"#FC5D2E\">%s</font>)", "已完成");
                    tvDaySign.setText(Html.fromHtml(text));
                }
                if (!TextUtils.isEmpty(result.getPopularize())) {
                    // Unlike the other three labels, the share label puts the coloured word before
                    // the count.
                    String text = String.format("(<font color=\"#FC5D2E\">%s</font>" + StringTransUtils.showNum(result.getPopularize()) + "团豆)", "已发出");
                    tvShare.setText(Html.fromHtml(text));
                }
            }

            // A failure falls back to the base handling and leaves the labels unchanged.
            @Override
            public boolean failure(int state, String msg) {
                return super.failure(state, msg);
            }
        });
    }

    private void loadTextData() {
        ReqUtil.api_get_text_scroll(new HttpCallBack<List<IndexTextData>>() {
            @Override
            public void success(List<IndexTextData> result) {
                if (result == null) {
                    return;
                }
                // Each item is changed in place with its display title and then collected. The
                // click listener captures this same list, so the clicked position indexes into it.
                List<IndexTextData> text = new ArrayList<>();
                for (int i = 0; i < result.size(); i++) {
                    IndexTextData data = result.get(i);
                    // Type "1" gives name + label + title. Any other type also shows taskmass as
                    // big, bold, white HTML between the title and the unit.
                    if (data.getTypes().equals("1")) {
                        data.setShowTitle(String.format("%s已报名%s", data.getName(), data.getTitle()));
                    } else {
                        data.setShowTitle(String.format("%s通过%s获得<big><big><font color=\"#FFFFFF\"><b>%s</b></font></big></big>团豆", data.getName(), data.getTitle(), data.getTaskmass()));
                    }
                    text.add(data);
                }
                // Each item is given a still time of 4000 before the next one switches in.
                tvMarquee.setTextStillTime(4000);
                tvMarquee.setRes(text);
                tvMarquee.setOnItemClickListener(new TextSwitchView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // A click only logs the item.
                        GFLog.getInstance().e(text.get(position).toString());
                    }
                });
            }

            @Override
            public boolean failure(int state, String msg) {
                return super.failure(state, msg);
            }
        });
    }

    /**
     * Also called from mBroadcast. Each call re-reads the preferences and sets up the title, a new
     * pager adapter and new banner listeners again.
     */
    public void initView() {
        city = PreferencesHelper.find("key_location", "");
        uid = PreferencesHelper.find("key_userid", "");
        // With an empty uid the link ends in "?from_uid=" followed by nothing.
        shareText = "兼职团\n" + UrlApi.DOWNLOAD_APP + "?from_uid=" + uid;
        GFLog.getInstance().i("Key.KEY_LOCATION," + city);
        // With no stored city, initLocation is called and the preference is read again, so any
        // value it stored in the meantime appears in the title.
        if (TextUtils.isEmpty(city)) {
            initLocation();
            city = PreferencesHelper.find("key_location", "");
        }
        getTitleDelegate().enableLocation(city, R.mipmap.icon_down_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.getInstance().goLocation();
            }
        });
        // Making the search field non-focusable stops it from taking text input. Searching goes
        // through the search button instead.
        getTitleDelegate().getmSearch().setFocusable(false);
        getTitleDelegate().getmSearch().setFocusableInTouchMode(false);
        getTitleDelegate().enableSearchBtn("", R.mipmap.icon_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry rows in onClick call goSearch the same way and differ only in these
                // three arguments.
                NavigationHelper.getInstance().goSearch("0", "0", "0");
            }
        });
        // The pager's pages are this fragment's children.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), FragmentPagerItems.with(getActivity())
                .add("推荐", RecommendFragment.class)
                .add("在本地", LocalFragment.class)
                .add("在家做", HomeFragment.class)
                .add("趣任务", TaskFragment.class)
                .create());
        // SmartTabLayout builds its tabs from the pager adapter's titles, so the adapter is set
        // before setViewPager.
        vp.setAdapter(adapter);
        smartTabLayout.setViewPager(vp);

        // Auto-play is on. Each page's model is one thumb path string, which ImageHelper loads
        // into the item's ImageView.
        vpAdvert.setAutoPlayAble(true);
        vpAdvert.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                ImageHelper.getInstance().displayAdvert(itemView, model);
            }
        });
        // 设置广告图片点击相关监听
        vpAdvert.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position) {
                // position matches an index in advertList because loadAdvlertData builds the
                // banner paths from that list in order. An advert with empty types does nothing on
                // click.
                AdvertData advert = advertList.get(position);
                if (!TextUtils.isEmpty(advert.getTypes())) {
                    // "1" opens job details with jump_id as the job id. "2" opens task detail with
                    // jump_id as the issue id and status "0". "3" searches with jump_id as the
                    // first argument. "4" to "7" open fixed screens without an id. Any other code
                    // opens links as a web page when it is non-empty.
                    switch (advert.getTypes()) {
                        case "1":
                            if (!TextUtils.isEmpty(advert.getJump_id())) {
                                Job job = new Job();
                                job.setJid(advert.getJump_id());
                                NavigationHelper.getInstance().goJobDetails(job);
                            }
                            break;
                        case "2":
                            if (!TextUtils.isEmpty(advert.getJump_id())) {
                                TaskDetailData taskDetailData = new TaskDetailData();
                                taskDetailData.setIssue_id(advert.getJump_id());
                                taskDetailData.setStatus("0");
                                NavigationHelper.getInstance().goTaskdetail(taskDetailData);
                            }
                            break;
                        case "3":
                            if (!TextUtils.isEmpty(advert.getJump_id())) {
                                NavigationHelper.getInstance().goSearch(advert.getJump_id(), "0", "0");
                            }
                            break;
                        case "4":
                            NavigationHelper.getInstance().goMoreTask();
                            break;
                        case "5":
                            NavigationHelper.getInstance().goPartner();
                            break;
                        case "6":
                            NavigationHelper.getInstance().goNewGuide();
                            break;
                        case "7":
                            NavigationHelper.getInstance().goAddGroup();
                            break;
                        default:
                            if (!TextUtils.isEmpty(advert.getLinks())) {
                                NavigationHelper.getInstance().goHtml(advert.getLinks());
                            }
                            break;

                    }

                }
            }
        });
    }

    /**
     * Sends the uid field with flag "0". A null or empty result keeps the current banner and
     * advertList. Otherwise both are replaced.
     */
    private void loadAdvlertData() {
        ReqUtil.api_get_dialog(pages, uid, "0", new HttpCallBack<List<AdvertData>>() {
            @Override
            public void success(List<AdvertData> result) {
                if (result == null || result.size() <= 0) {
                    return;
                } else {
                    // Clearing and refilling advertList in the same pass as paths keeps both lists
                    // the same length and order, which banner clicks rely on.
                    advertList.clear();
                    advertList.addAll(result);
                    List<String> paths = new ArrayList<>();
                    for (int i = 0; i < result.size(); i++) {
                        paths.add(result.get(i).getThumb());
                    }
                    // The empty list given as tips means the banner shows no captions.
                    vpAdvert.setData(R.layout.img_advert, paths, new ArrayList<String>());
                }
            }
        });
    }

    /**
     * Reapplies the status-bar setting on every hide and show, since other tabs may change it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        GFLog.getInstance().i("StatusBarUtilIndexFragment");
        StatusBarUtil.setRootViewFitsSystemWindows(getActivity(), false);
    }

    /**
     * Undoes the registration made in onViewCreated and releases the ButterKnife bindings.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcast != null) {
            getActivity().unregisterReceiver(mBroadcast);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * On "refresh_location" it reruns initView, which refreshes the city and title. Adverts,
     * counts and text are not reloaded.
     */
    private BroadcastReceiver mBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initView();
        }
    };

    /**
     * High and day jobs open search with different arguments. The day task needs a non-empty uid
     * and otherwise calls goLogin. Share sends a title, a text, the download link with from_uid,
     * shareText, the code link with uid and types=1, and an image.
     */
    @OnClick({R.id.ll_high_job, R.id.ll_share, R.id.ll_day_task, R.id.ll_day_job})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_high_job:
                NavigationHelper.getInstance().goSearch("0", "3", "0");
                break;
            case R.id.ll_day_job:
                NavigationHelper.getInstance().goSearch("0", "0", "2");
                break;
            case R.id.ll_day_task:
                if (!TextUtils.isEmpty(uid)) {
                    NavigationHelper.getInstance().goDayTask();
                } else {
                    goLogin();
                }
                break;
            case R.id.ll_share:
                ShareUtils.shareShow(getActivity(), "【兼职团】", "兼职随时随地，任务奖励丰厚，跟我一起来兼职团分享自由工作的乐趣！", UrlApi.DOWNLOAD_APP + "?from_uid=" + uid, shareText, UrlApi.DOWNLOAD_SCODE + uid + "&types=1", "http://wx3.sinaimg.cn/square/00759G0pgy1g7bjwpvi86j3028028mx3.jpg");
                break;
        }
    }

}
