/*
 * Shows the current user's profile page and routes taps on it to other screens. The login check
 * reads the stored user id into uid, then either shows the signed-out layout or shows the
 * signed-in layout and fetches the user's info. That check runs in onViewCreated, in each
 * onHiddenChanged call and on each "refresh_mydata" broadcast. The fetched UserInfoData is kept in
 * mResult and drawn by showUi. Taps come from three places: listeners set in initView, a grid of
 * icons chosen by position, and the view-id switch in onClick. Most of them check uid and send a
 * signed-out user to login instead.
 */
package com.norrenor.cc.module.fragment;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.IconItemData;
import com.norrenor.cc.bean.UserInfoData;
import com.norrenor.cc.component.ExpandableGridView;
import com.norrenor.cc.helper.ImageHelper;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.http.UrlApi;
import com.norrenor.cc.module.adapter.FunctionAdapter;
import com.norrenor.cc.module.fragment.base.CommonFragment;
import com.norrenor.cc.utils.GFLog;
import com.norrenor.cc.utils.PreferencesHelper;
import com.norrenor.cc.utils.ShareUtils;
import com.norrenor.cc.utils.TextManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Bound fields are valid only between ButterKnife.bind in onCreateView and unbind in onDestroy, so
 * every UI method here must run inside that window.
 */
public class MeFragment extends CommonFragment {
    @BindView(R.id.tv_setting)
    TextView tvSetting;
    @BindView(R.id.user_head)
    ImageView userHead;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_status)
    TextView userStatus;
    @BindView(R.id.tv_realname)
    TextView tvRealname;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_tuandou)
    TextView tvTuandou;
    @BindView(R.id.tv_invite_code)
    TextView tvInviteCode;
    @BindView(R.id.img_copy_code)
    TextView imgCopyCode;
    @BindView(R.id.tv_percent)
    TextView tvPercent;
    @BindView(R.id.tv_employ_count)
    TextView tvEmployCount;
    @BindView(R.id.tv_employ)
    TextView tvEmploy;
    @BindView(R.id.tv_duty_count)
    TextView tvDutyCount;
    @BindView(R.id.tv_duty)
    TextView tvDuty;
    @BindView(R.id.tv_complete_count)
    TextView tvCompleteCount;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.tv_sign_up_count)
    TextView tvSignUpCount;
    @BindView(R.id.tv_sign_up)
    TextView tvSignUp;
    @BindView(R.id.tv_perfect)
    TextView tvPerfect;
    @BindView(R.id.gv)
    ExpandableGridView gv;
    /**
     * Rebuilt by initView each time the view is created, over the shared orderIconList.
     */
    private FunctionAdapter orderIconAdapter;
    @BindView(R.id.ll_user_login_no)
    LinearLayout llUserLoginNo;
    /**
     * Cached so the layout is inflated only once per fragment instance; a later onCreateView
     * returns the same tree and only binds it again.
     */
    private View rootView;
    /**
     * An empty string means signed out. Each login check re-reads it from the "key_userid"
     * preference, and all click handlers use the value from the most recent check.
     */
    String uid = "";
    @BindView(R.id.ll_user_login)
    LinearLayout llUserLogin;
    @BindView(R.id.ll_suggest)
    LinearLayout llSuggest;
    @BindView(R.id.ll_become_boss)
    LinearLayout llBecomeBoss;
    /**
     * Starts as a fresh instance and is replaced only by non-null server results, so handlers can
     * call getters on it before any response arrives.
     */
    private UserInfoData mResult = new UserInfoData();
    /**
     * Runs the same login check as onViewCreated and onHiddenChanged, letting other screens force
     * a refresh by sending the "refresh_mydata" action.
     */
    private BroadcastReceiver mBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            uid = PreferencesHelper.find("key_userid", "");
            if (TextUtils.isEmpty(uid)) {
                showUiNo();
            } else {
                GFLog.getInstance().i("MeFragment" + uid);
                showUiLogin();
                loadData();
            }
        }
    };
    /**
     * Kept so onDestroy can release the bindings made in onCreateView.
     */
    private Unbinder unbinder;
    @BindView(R.id.ll_my_collect)
    LinearLayout llMyCollect;
    @BindView(R.id.ll_task_center)
    LinearLayout llTaskCenter;
    @BindView(R.id.ll_new_guide)
    LinearLayout llNewGuide;
    @BindView(R.id.ll_contact_service)
    LinearLayout llContactService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeat call the old tree is reused, which can keep the state it had before instead
        // of starting from a fresh layout.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_me, container, false);
        }
        // Binding again on each call is needed because onDestroy unbinds, even when rootView was
        // cached.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Filled by initView, one entry per label; grid position i in the item click switch refers to
     * entry i.
     */
    private List<IconItemData> orderIconList = new ArrayList<>();

    /**
     * Order must match the labels array and the item click switch. Label i takes orderIcon[i], so
     * the labels array may not have more than nine entries, or the loop in initView goes out of
     * bounds.
     */
    private int[] orderIcon = {R.mipmap.icon_task_center, R.mipmap.icon_partner, R.mipmap.icon_partner_profit, R.mipmap.icon_extend, R.mipmap.icon_invite, R.mipmap.icon_collect, R.mipmap.icon_kefu, R.mipmap.icon_fankui, R.mipmap.icon_new_guide};

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title bar is enabled before its title and settings button are set; the button opens
        // the same settings screen as tv_setting.
        enableTitleDelegate();
        getTitleDelegate().setTitle("我的");
        getTitleDelegate().enableMoreBtn("", R.mipmap.icon_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.getInstance().goSettings();
            }
        });
        GFLog.getInstance().i("StatusBarUtilMeFragment");
        // This check needs the bound views, so it comes after onCreateView. loadData returns
        // before its response arrives, so showUi runs later on the callback.
        uid = PreferencesHelper.find("key_userid", "");
        if (TextUtils.isEmpty(uid)) {
            showUiNo();
        } else {
            GFLog.getInstance().i("MeFragment" + uid);
            showUiLogin();
            loadData();
        }
        // Listeners and the grid are set up after the login check; the refresh receiver is then
        // registered on the host activity and removed again in onDestroy.
        initView();
        //注册广播
        getActivity().registerReceiver(mBroadcast, new IntentFilter("refresh_mydata"));
    }

    private void initView() {
        // Signed in: previews the avatar if one is known. Signed out: opens login and finishes the
        // host activity.
        userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //头像
                if (!TextUtils.isEmpty(uid)) {
                    // The preview gets a one-item list, so start index 0 is the only valid index.
                    if (!TextUtils.isEmpty(mResult.getAvatar())) {
                        ArrayList<String> urls = new ArrayList<>();
                        urls.add(mResult.getAvatar());
                        NavigationHelper.getInstance().goImagePreview(urls, 0);
                    }
                } else {
                    NavigationHelper.getInstance().goLogin();
                    getActivity().finish();
                }
            }
        });
        // The name takes the same action as the avatar: it previews the avatar image, not anything
        // about the name.
        userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //名字
                if (!TextUtils.isEmpty(uid)) {
                    if (!TextUtils.isEmpty(mResult.getAvatar())) {
                        ArrayList<String> urls = new ArrayList<>();
                        urls.add(mResult.getAvatar());
                        NavigationHelper.getInstance().goImagePreview(urls, 0);
                    }
                } else {
                    NavigationHelper.getInstance().goLogin();
                    getActivity().finish();
                }
            }
        });

        // Copies the invite code as shown on screen, so nothing is copied and no toast shows until
        // showUi has set a non-empty value.
        imgCopyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复制
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // tvInviteCode is filled from result.getUid(), so the copied code is the user id
                // text.
                String content = tvInviteCode.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    cm.setText(content);
                    showToast("复制成功");
                }
            }
        });
        // Each label becomes one grid cell, and its position decides the action below.
        String[] orderIconLabels = getResources().getStringArray(R.array.common_app_labels);
        orderIconList.clear(); // initView runs again each time the view is made again
        for (int i = 0; i < orderIconLabels.length; i++) {
            IconItemData item = new IconItemData();
            item.setTitle(orderIconLabels[i]);
            item.setRes(orderIcon[i]);
            orderIconList.add(item);
        }
        // The adapter receives the list itself, so a later clear in initView also empties what
        // this adapter sees.
        orderIconAdapter = new FunctionAdapter(getActivity(), orderIconList, R.layout.order_mgr_item);
        gv.setAdapter(orderIconAdapter);
        gv.setExpanded(true);
        orderIconAdapter.setOnItemClickListener(new FunctionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Positions 0, 5, 6, 7 and 8 need a signed-in user. Positions 1 to 4 run whatever
                // the login state.
                switch (i) {
                    case 0:
                        //任务中心
                        if (!TextUtils.isEmpty(uid)) {
                            NavigationHelper.getInstance().goTaskCenter();
                        } else {
                            goLogin();
                        }
                        break;
                    case 1:
                        //合伙人
                        joinPartner();
                        break;
                    case 2:
                        //合伙人收益
                        NavigationHelper.getInstance().goPartnerProfit();
                        break;
                    case 3:
                        //分享推广
                        ShareUtils.shareShow(getActivity(), "【兼职团】", "兼职随时随地，任务奖励丰厚，跟我一起来兼职团分享自由工作的乐趣！", UrlApi.DOWNLOAD_APP + "?from_uid=" + uid, "", UrlApi.DOWNLOAD_SCODE + uid + "&types=1", "http://wx3.sinaimg.cn/square/00759G0pgy1g7bjwpvi86j3028028mx3.jpg");
                        break;
                    case 4:
                        //邀请好友
                        NavigationHelper.getInstance().goInvitation();
                        break;
                    case 5:
                        //我的收藏
                        if (!TextUtils.isEmpty(uid)) {
                            NavigationHelper.getInstance().goMyCollect();
                        } else {
                            goLogin();
                        }
                        break;
                    case 6:
                        //在线客服
                        if (!TextUtils.isEmpty(uid)) {
                            NavigationHelper.getInstance().goOnLineChat("im_service", "在线客服");
                        } else {
                            goLogin();
                        }
                        break;
                    case 7:
                        //意见反馈
                        if (!TextUtils.isEmpty(uid)) {
                            NavigationHelper.getInstance().goService();
                        } else {
                            goLogin();
                        }
                        break;
                    case 8:
                        //新手指引
                        if (!TextUtils.isEmpty(uid)) {
                            NavigationHelper.getInstance().goNewGuide();
                        } else {
                            goLogin();
                        }
                        break;
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is handled here beyond the base call; the request code passed by goIdentityCard
        // is not checked.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Only changes visibility. Old texts stay until the next loadData response replaces them.
     */
    private void showUiLogin() {
        llUserLogin.setVisibility(View.VISIBLE);
        llUserLoginNo.setVisibility(View.GONE);
        tvSetting.setVisibility(View.VISIBLE);
        userStatus.setVisibility(View.VISIBLE);
        tvRealname.setVisibility(View.VISIBLE);
    }

    /**
     * Clears only balance and mass to "--". Name, avatar, invite code, percentage and counters
     * keep whatever they showed last.
     */
    private void showUiNo() {
        llUserLogin.setVisibility(View.GONE);
        llUserLoginNo.setVisibility(View.VISIBLE);
        tvSetting.setVisibility(View.INVISIBLE);
        userStatus.setVisibility(View.GONE);
        tvBalance.setText("--");
        tvTuandou.setText("--");
        tvRealname.setVisibility(View.INVISIBLE);
    }

    /**
     * 请求数据
     */

    private void loadData() {
        // Asynchronous request keyed by the current uid. Each login check starts a new one, so
        // several can be in flight and the last to arrive wins.
        ReqUtil.api_getInfo(uid, new HttpCallBack<UserInfoData>() {
            @Override
            public void success(UserInfoData result) {
                // A null result leaves both mResult and the screen unchanged.
                if (result == null) {
                    return;
                }
                // Stored before drawing so that avatar and name clicks preview the newest avatar.
                mResult = result;
                showUi(result);
            }

            @Override
            public boolean failure(int state, String msg) {
                // Shows a generic toast, then leaves the return value and any other handling to
                // the base callback.
                showToast("失败");
                return super.failure(state, msg);
            }

        });


    }

    /**
     * 展示数据
     */

    private void showUi(UserInfoData result) {
        // An empty balance keeps the previous text, so after showUiNo the "--" stays when the
        // server sends nothing.
        if (!TextUtils.isEmpty(result.getBalance())) {
            tvBalance.setText(result.getBalance());
        }
        if (!TextUtils.isEmpty(result.getMass())) {
            tvTuandou.setText(result.getMass());
        }
        // Name, real-name state, invite code, partner status and counters are set through
        // TextManager whatever their values, unlike balance, mass, avatar and percentage, which
        // are skipped when empty.
        TextManager.setText(userName, result.getName());
        TextManager.setIsReal(tvRealname, result.getIsreal());
        //头像
        if (!TextUtils.isEmpty(result.getAvatar())) {
            ImageHelper.getInstance().displayAvatar(userHead, result.getAvatar());
        }
        //邀请码
        TextManager.setText(tvInviteCode, result.getUid());
        // getCount() must be a decimal string such as "0.256"; anything unparseable throws here.
        // Worked example: 0.256 * 100 = 25.6, Math.round gives 26, shown as "26%". An empty or
        // missing count leaves the percentage as it is, like balance and mass above.
        if (!TextUtils.isEmpty(result.getCount())) {
            float count = Float.valueOf(result.getCount()) * 100;
            tvPercent.setText(Math.round(count) + "%");
        }
        //是否是合伙人
        TextManager.setUserStatus(userStatus, result.getCommander());
        //设置任务
        TextManager.setCountShow(tvSignUpCount, result.getJob_apply_count());
        // Each counter sits next to the label whose tap opens goMySignUp with the matching number:
        // apply 1, employ 2, report 3, done 4.
        TextManager.setCountShow(tvEmployCount, result.getJob_employ_count());
        TextManager.setCountShow(tvDutyCount, result.getJob_report_count());
        TextManager.setCountShow(tvCompleteCount, result.getJob_done_count());
    }

    /**
     * The hidden flag is not checked, so hiding the fragment also re-reads uid and, when signed
     * in, starts another request.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        GFLog.getInstance().i("StatusBarUtilMeFragment");
        uid = PreferencesHelper.find("key_userid", "");
        if (TextUtils.isEmpty(uid)) {
            showUiNo();
        } else {
            GFLog.getInstance().i("MeFragment" + uid);
            showUiLogin();
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is always set when the fragment is built, so this test always passes. The
        // unregister call relies on the registration made in onViewCreated.
        if (mBroadcast != null) {
            getActivity().unregisterReceiver(mBroadcast);
        }
        if (unbinder != null) {
            // Null only if onCreateView never ran; after this, the bound fields must not be used.
            unbinder.unbind();
        }
    }

    /**
     * Every id listed here must exist in the inflated layout for binding to succeed; each id is
     * then handled by the switch below.
     */
    @OnClick({R.id.add_group, R.id.tv_realname, R.id.tv_setting, R.id.ll_tuandou, R.id.ll_contact_service, R.id.tv_sign_up,
            R.id.tv_employ, R.id.tv_duty, R.id.tv_complete, R.id.tv_perfect, R.id.ll_partner_profit, R.id.ll_become_boss,
            R.id.ll_user_login_no, R.id.ll_balance, R.id.tv_balance, R.id.ll_my_collect, R.id.ll_task_center,
            R.id.ll_new_guide, R.id.ll_suggest, R.id.ll_partner, R.id.tv_tuandou, R.id.user_status})
    public void onClick(View view) {
        // Ids with no login check (add group, partner, partner profit, invite, settings, real
        // name) open their screen even when signed out.
        switch (view.getId()) {
            case R.id.add_group:
                NavigationHelper.getInstance().goAddGroup();
                break;
            case R.id.ll_my_collect:
                //我的收藏
                if (!TextUtils.isEmpty(uid)) {
                    NavigationHelper.getInstance().goMyCollect();
                } else {
                    goLogin();
                }
                break;
            case R.id.ll_task_center:
                //任务中心
                if (!TextUtils.isEmpty(uid)) {
                    NavigationHelper.getInstance().goTaskCenter();
                } else {
                    goLogin();
                }
                break;
            case R.id.ll_partner:
                //合伙人
                joinPartner();
                break;
            case R.id.ll_partner_profit:
                //合伙人收益
                NavigationHelper.getInstance().goPartnerProfit();
                break;
            case R.id.ll_become_boss:
                //商家版下载页
                if (!TextUtils.isEmpty(uid)) {
                    // Adds the uid as a query value on the download page, as the share link in the
                    // grid does.
                    NavigationHelper.getInstance().goHtml(UrlApi.DOWNLOAD_SJAPP + "?from_uid=" + uid);
                } else {
                    goLogin();
                }
                break;
            case R.id.ll_suggest:
                //意见反馈
                if (!TextUtils.isEmpty(uid)) {
                    NavigationHelper.getInstance().goService();
                } else {
                    goLogin();
                }
                break;
            case R.id.ll_new_guide:
                //新手指引
                if (!TextUtils.isEmpty(uid)) {
                    NavigationHelper.getInstance().goNewGuide();
                } else {
                    goLogin();
                }
                break;
            case R.id.ll_balance:
            // The balance row and its text share one action, as the tuandou row and text do below.
            case R.id.tv_balance:
                //余额
                if (!TextUtils.isEmpty(uid)) {
                    NavigationHelper.getInstance().goBalance();
                } else {
                    goLogin();
                }
                break;
            case R.id.ll_tuandou:
            case R.id.tv_tuandou:
                //团豆
                if (!TextUtils.isEmpty(uid)) {
                    NavigationHelper.getInstance().goTuandou();
                } else {
                    goLogin();
                }
                break;
            case R.id.user_status:
                //邀请好友
                NavigationHelper.getInstance().goInvitation();
                break;
            case R.id.ll_user_login_no:
                //未登录状态
                goLogin();
                break;
            case R.id.tv_setting:
                //设置
                NavigationHelper.getInstance().goSettings();
                break;
            case R.id.tv_realname:
                //实名认证
                NavigationHelper.getInstance().goIdentityCard(1010);
                break;
            case R.id.ll_contact_service:
                //在线客服
                if (!TextUtils.isEmpty(uid)) {
                    NavigationHelper.getInstance().goOnLineChat("im_service", "在线客服");
                } else {
                    goLogin();
                }
                break;
            case R.id.tv_employ:
                //已录用的
                if (!TextUtils.isEmpty(uid)) {
                    // The number picks the list page: sign up 1, employ 2, duty 3, complete 4,
                    // each next to its counter in showUi.
                    NavigationHelper.getInstance().goMySignUp(2);
                } else {
                    goLogin();
                }
                break;
            case R.id.tv_duty:
                //待完成
                if (!TextUtils.isEmpty(uid)) {
                    NavigationHelper.getInstance().goMySignUp(3);
                } else {
                    goLogin();
                }
                break;
            case R.id.tv_complete:
                //已完成的
                if (!TextUtils.isEmpty(uid)) {
                    NavigationHelper.getInstance().goMySignUp(4);
                } else {
                    goLogin();
                }
                break;
            case R.id.tv_sign_up:
                //已报名的
                if (!TextUtils.isEmpty(uid)) {
                    NavigationHelper.getInstance().goMySignUp(1);
                } else {
                    goLogin();
                }
                break;
            case R.id.tv_perfect:
                //完善资料
                if (!TextUtils.isEmpty(uid)) {
                    NavigationHelper.getInstance().goWriteInfo();
                } else {
                    goLogin();
                }
                break;
        }
    }

    /**
     * Used by both the partner row and grid position 1, so both reach the same screen without a
     * login check.
     */
    private void joinPartner() {
        NavigationHelper.getInstance().goPartner();
    }
}
