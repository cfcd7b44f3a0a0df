/*
 * Shows one job's details and lets the user collect it, complain, chat with the company, sign up,
 * share it or open map navigation. onCreate gets a Job from the intent or from a JMLink parameter.
 * initView then reads the stored user id and the job's jid, loadData fetches the full job, and
 * showUI fills the views from it. The jobdetil field is shared by every handler and is replaced by
 * each successful fetch. Collecting and signing up call loadData again after success, so the
 * collect icon and the sign-up button follow the server's state. Actions that need a signed-in
 * user check uid and go to login when it is empty.
 */
package com.norrenor.cc.module.activity.job;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.jmlinksdk.api.JMLinkAPI;
import cn.jiguang.jmlinksdk.api.annotation.JMLinkRouter;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.IMDataModel;
import com.norrenor.cc.bean.Job;
import com.norrenor.cc.component.CircleImageView;
import com.norrenor.cc.component.CommonDialog;
import com.norrenor.cc.component.TitlePopupCenter;
import com.norrenor.cc.component.dialog.ActionItem;
import com.norrenor.cc.component.dialog.TitlePopup;
import com.norrenor.cc.helper.ImageHelper;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.http.UrlApi;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.utils.CalcUtils;
import com.norrenor.cc.utils.GFLog;
import com.norrenor.cc.utils.GotoMapSoftUtils;
import com.norrenor.cc.utils.PreferencesHelper;
import com.norrenor.cc.utils.ShareUtils;
import com.norrenor.cc.utils.TextManager;
import com.norrenor.cc.utils.TimeUtil;
import com.umeng.socialize.UMShareAPI;

/**
 * Registers this activity under the key "JobDetailsActivity", so a JMLink route with that key can
 * open it.
 */
@JMLinkRouter(keys = {"JobDetailsActivity"})
public class JobDetailsActivity extends CommonActivity {

    @BindView(R.id.img_company_head)
    CircleImageView imgCompanyHead;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_sign_sum)
    TextView tvSignSum;
    @BindView(R.id.tv_company_contact)
    TextView tvCompanyContact;

    @BindView(R.id.tv_job_title)
    TextView tvJobTitle;
    @BindView(R.id.img_job_status)
    ImageView imgJobStatus;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.price_type)
    TextView priceType;
    @BindView(R.id.jiesuan)
    TextView jiesuan;

    @BindView(R.id.tv_require)
    TextView tvRequire;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.rv_job_require)
    TextView rvJobRequire;
    @BindView(R.id.rv_job_content)
    TextView rvJobContent;
    @BindView(R.id.tv_sign_up)
    TextView tvSignUp;
    @BindView(R.id.ll_sign_up)
    LinearLayout llSignUp;

    // Built only by initPopupView. Nothing in this class shows it.
    private TitlePopup titlePopup;

    // Both are set in initView. An empty uid means no user is signed in, and the handlers check
    // for this before collecting, complaining, chatting or signing up.
    private String jid;
    private String uid;

    // Starts as the intent's Job or as a Job holding only a jid. Each non-null fetch result
    // replaces it, so handlers always read the latest details.
    private Job jobdetil;
    // Stays empty until showUI builds it from the fetched details.
    private String shareText = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_details);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("职位详情");
        // The "datas" extra holds the Job, because initView reads its jid straight away. A JMLink
        // route brings none: the link's "id" parameter is then the job's jid.
        jobdetil = (Job) getSerializableExtra("datas");
        if (jobdetil == null) {
            jobdetil = new Job();
            jobdetil.setJid(JMLinkAPI.getInstance().getParams().get("id"));
        }
        // The back button broadcasts the current job with action "refresh_job_sign" before
        // finishing, so receivers can update their copy of its sign-up state.
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(); // 意图对象：动作 + 数据
                intent.putExtra("data", jobdetil); // 传递数据
                intent.setAction("refresh_job_sign"); //设置动作
                JobDetailsActivity.this.sendBroadcast(intent); //发送广播
                finish();
            }
        });
        // The icon starts in the not-collected state. showCollectIcon replaces it once the details
        // arrive.
        getTitleDelegate().setImgMore(R.mipmap.jz_icon_collect_no);
        getTitleDelegate().enableImgMore(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(uid)) {
                    collectJob();
                } else {
                    goLogin();
                }
            }
        });
        getTitleDelegate().enableMore(R.mipmap.jz_icon_tousu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(uid)) {
                    NavigationHelper.getInstance().goComplain(jobdetil);
                } else {
                    goLogin();
                }
            }
        });

        // initView must run before loadData, because loadData uses the jid and uid that initView
        // reads.
        initView();
        loadData();
    }

    // Does nothing when there is no jid. A null result is ignored, so the views keep their earlier
    // content. A failure shows a toast and then returns whatever the base callback decides.
    private void loadData() {
        if (!TextUtils.isEmpty(jid)) {
            ReqUtil.api_get_job_detail(jid, uid, new HttpCallBack<Job>() {
                @Override
                public void success(Job result) {
                    if (result == null) {
                        return;
                    }
                    jobdetil = result;
                    showUI(jobdetil);
                }

                @Override
                public boolean failure(int state, String msg) {
                    showToast("失败");
                    return super.failure(state, msg);
                }
            });
        }

    }

    private void collectJob() {
        // Needs both a signed-in user and a job id. Otherwise nothing is sent and no toast
        // appears.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(jobdetil.getJid())) {
            ReqUtil.api_collect(uid, jobdetil.getJid(), new HttpCallBack<String>() {
                @Override
                public void success(String result) {
                    // The toast reads the flag from before the request. Any flag but "1" (also none,
                    // before the details arrive) means the job was not collected, as the icon shows,
                    // so this call collected it. loadData then fetches the new flag and icon.
                    if (!"1".equals(jobdetil.getIf_collectjobs())) {
                        showToast("收藏成功");
                    } else {
                        showToast("取消收藏");
                    }
                    loadData();

                }

                @Override
                public boolean failure(int state, String msg) {
                    showToast("失败");
                    return super.failure(state, msg);
                }
            });
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Falls back to "" when no user id is stored, which every login check treats as signed
        // out.
        uid = PreferencesHelper.find("key_userid", "");
        jid = jobdetil.getJid();
    }

    // Leaves the icon unchanged when the flag is empty. "1" shows the collected icon, and any
    // other value shows the not-collected icon.
    private void showCollectIcon(Job jobdetil) {
        if (!TextUtils.isEmpty(jobdetil.getIf_collectjobs())) {
            if (jobdetil.getIf_collectjobs().equals("1")) {
                getTitleDelegate().setImgMore(R.mipmap.jz_icon_collect);
            } else {
                getTitleDelegate().setImgMore(R.mipmap.jz_icon_collect_no);
            }

        }
    }

    private void showUI(Job jobdetil) {
        showCollectIcon(jobdetil);

        // Builds the share text from the title, a newline and the job download link with query
        // parameters. For example, uid "7" and jid "42" end the link with "?from_uid=7&id=42".
        shareText = jobdetil.getTitle() + "\n" + UrlApi.DOWNLOAD_JOB + "?from_uid=" + uid + "&id=" + jid;

        tvJobTitle.setText(jobdetil.getTitle());
        tvPrice.setText(jobdetil.getAmount());
        TextManager.setPriceType(priceType, jobdetil.getAmount_type());
        TextManager.setJieSuan(jiesuan, jobdetil.getJiesuan());
        // An empty sex requirement counts as "0". 1 is male, 2 is female, and any other number
        // means no restriction. A value that is not a number throws NumberFormatException here.
        int sex = Integer.valueOf(TextUtils.isEmpty(jobdetil.getSex_req()) ? "0" : jobdetil.getSex_req());
        // For example, sex_req "2" gives "女", while "" becomes 0 and gives "男女不限".
        String req = sex == 1 ? "男" : sex == 2 ? "女" : "男女不限";
        // Reads jiesuan's text after TextManager.setJieSuan has set it above, so these two steps
        // must stay in this order. For example, it gives "<settlement> | 男 | 招 5 人".
        tvRequire.setText(jiesuan.getText().toString() + " | " + req + " | 招 " + jobdetil.getRecruiting_numbers() + " 人");
        tvAddress.setText(jobdetil.getJobs_address());
        if (!TextUtils.isEmpty(jobdetil.getJobs_address())) {
            tvAddress.setText(jobdetil.getJobs_address());
        }
        // The contact line is hidden only when telephone, WeChat and QQ are all empty. Otherwise
        // it shows the first non-empty one, in that order.
        if (TextUtils.isEmpty(jobdetil.getLink_tel()) && TextUtils.isEmpty(jobdetil.getLink_wx()) && TextUtils.isEmpty(jobdetil.getLink_qq())) {
            tvPhone.setVisibility(View.GONE);
        } else {
            tvPhone.setVisibility(View.VISIBLE);
            String contacts = "";
            if (!TextUtils.isEmpty(jobdetil.getLink_tel())) {
                contacts = "联系方式：" + jobdetil.getLink_tel();
            } else if (!TextUtils.isEmpty(jobdetil.getLink_wx())) {
                contacts = "联系微信：" + jobdetil.getLink_wx();
            } else {
                contacts = "联系QQ:" + jobdetil.getLink_qq();
            }
            tvPhone.setText(contacts);
        }

        // Both ends are formatted first, as dates for tvDate and as times of day for tvTime, and
        // then passed to TextManager with their label.
        TextManager.setDateTime(tvDate, TimeUtil.getTimeStamptoStringNT(jobdetil.getDates_start()), TimeUtil.getTimeStamptoStringNT(jobdetil.getDates_end()), "工作日期：");
        TextManager.setDateTime(tvTime, TimeUtil.getTimeStamptoStringTime(jobdetil.getTimes_start()), TimeUtil.getTimeStamptoStringTime(jobdetil.getTimes_end()), "工作时间：");
        if (!TextUtils.isEmpty(jobdetil.getContent())) {
            rvJobContent.setText(jobdetil.getContent());
        }
        if (!TextUtils.isEmpty(jobdetil.getContent())) {
            rvJobContent.setText(jobdetil.getContent());
        }

        if (!TextUtils.isEmpty(jobdetil.getLogo())) {
            GFLog.getInstance().e(jobdetil.getLogo());
            ImageHelper.getInstance().displayAvatar(imgCompanyHead, jobdetil.getLogo());
        }
        if (!TextUtils.isEmpty(jobdetil.getCorp_name())) {
            tvCompanyName.setText(jobdetil.getCorp_name());
        }
        if (!TextUtils.isEmpty(jobdetil.getCorp_intro())) {
            tvCompanyContact.setText(jobdetil.getCorp_intro());
        }
        // The applicant count line is set only when the recruiting number is non-empty, and it
        // shows getFinishAppli.
        if (!TextUtils.isEmpty(jobdetil.getRecruiting_numbers())) {
            tvSignSum.setText("（已有" + jobdetil.getFinishAppli() + "人报名)");
        }
        // An if_apply of "0" means not signed up: the button turns orange with "立即报名" and the
        // contact line is hidden. Any other value turns the button grey with "已报名" and shows the
        // contact line. An empty flag leaves the views as they were.
        if (!TextUtils.isEmpty(jobdetil.getIf_apply())) {
            if (jobdetil.getIf_apply().equals("0")) {
                llSignUp.setBackgroundResource(R.color.color_F49602);
                tvSignUp.setText("立即报名");
                tvPhone.setVisibility(View.GONE);
            } else {
                tvPhone.setVisibility(View.VISIBLE);
                llSignUp.setBackgroundResource(R.color.color_a1a1a1);
                tvSignUp.setText("已报名");
            }

        }
    }

    // One handler for five views, chosen by view id. Only chat and sign-up check for login here.
    @OnClick({R.id.tv_address, R.id.ll_company, R.id.ll_chat, R.id.ll_sign_up, R.id.ll_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_company:
                NavigationHelper.getInstance().goCompanyDetails(jobdetil.getCorp_id());
                break;
            case R.id.tv_address:
                GotoMapSoftUtils.gotoMapNavi(this, "", "", jobdetil.getJobs_address());
                break;
            case R.id.ll_chat:
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(jobdetil.getCorp_id())) {
                    loginIM(jobdetil.getCorp_id());
                } else {
                    goLogin();
                }
                break;
            case R.id.ll_sign_up:
                // Before the details load, the flag is empty and a tap is ignored. Once the job is
                // signed up ("0" no longer holds), a tap also does nothing.
                if (TextUtils.isEmpty(jobdetil.getIf_apply())) {
                    return;
                }
                if (jobdetil.getIf_apply().equals("0")) {
                    if (!TextUtils.isEmpty(uid)) {
                        signup();
                    } else {
                        goLogin();
                    }
                }
                break;
            case R.id.ll_share:
                // Passes a title, a message that uses the price and price type as currently shown
                // on screen, the download link, shareText, a second link that carries uid, jid and
                // types=2, and an image address.
                ShareUtils.shareShow(this, "【兼职团】" + jobdetil.getTitle(), "我在兼职团报名了" + jobdetil.getTitle() + "（" + tvPrice.getText().toString() + priceType.getText().toString() + "），你也快来一起做兼职吧！", UrlApi.DOWNLOAD_JOB + "?from_uid=" + uid + "&id=" + jid, shareText, UrlApi.DOWNLOAD_SCODE + uid + "&id=" + jid + "&types=2", "http://wx3.sinaimg.cn/square/00759G0pgy1g7bjwpvi86j3028028mx3.jpg");
                break;
        }
    }

    // Builds a popup of map apps anchored at v. The entry position selects Baidu (0) or Gaode (1).
    // Both get empty origin arguments and the job address as the destination.
    private void goMap(View v) {
        TitlePopupCenter pup = new TitlePopupCenter(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        // 给Item项设置监听器
        pup.setItemOnClickListener(new TitlePopupCenter.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                switch (position) {
                    case 0:
                        GotoMapSoftUtils.gotoBaiduMapNavi(JobDetailsActivity.this, "", "", jobdetil.getJobs_address());
                        break;

                    case 1:
                        GotoMapSoftUtils.gotoGaodeMapNavi(JobDetailsActivity.this, "", "", jobdetil.getJobs_address());
                        break;
                }
            }
        });
        // The order of the addAction calls fixes the positions that onItemClick switches on.
        pup.addAction(new ActionItem(this, "百度地图", R.mipmap.baidu, true));
        pup.addAction(new ActionItem(this, "高德地图", R.mipmap.gaode, true));
        pup.show(v);
    }

    // Runs only with a user id, a job id and a company id. It first shows a confirmation with the
    // work dates, hours and address. The button set through setSure is labelled "取消" and only
    // dismisses the dialog. The one set through setCancel is labelled "立即报名" and sends the
    // sign-up.
    private void signup() {
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(jobdetil.getJid()) && !TextUtils.isEmpty(jobdetil.getCorp_id())) {
            final CommonDialog dialog = new CommonDialog(this);
            dialog.setTitle("温馨提示", getResources().getColor(R.color.color_light_red));
            // Each range is formatted as "start-end", with times of day for the hours and dates
            // for the days.
            String time = TimeUtil.getTimeStamptoStringTime(jobdetil.getTimes_start()) + "-" + TimeUtil.getTimeStamptoStringTime(jobdetil.getTimes_end());
            String date = TimeUtil.getTimeStamptoStringNT(jobdetil.getDates_start()) + "-" + TimeUtil.getTimeStamptoStringNT(jobdetil.getDates_end());
            // The first non-empty contact among telephone, WeChat and QQ, with its label. It is
            // only shown in the success dialog.
            String contact = "";
            if (!TextUtils.isEmpty(jobdetil.getLink_tel())) {
                contact = "联系方式：" + jobdetil.getLink_tel();
            } else if (!TextUtils.isEmpty(jobdetil.getLink_wx())) {
                contact = "联系微信：" + jobdetil.getLink_wx();
            } else {
                contact = "联系QQ:" + jobdetil.getLink_qq();
            }
            dialog.setTvContent("\n工作日期：" + date + "\n工作时间：" + time + "\n工作地点：" + jobdetil.getJobs_address());
            dialog.setSure("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // A final copy, so that the anonymous callback can read it.
            final String finalContact = contact;
            dialog.setCancel("立即报名", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On success, shows a second dialog with the contact and a copy button, then
                    // calls loadData so that if_apply and the button update.
                    ReqUtil.api_signup(uid, jobdetil.getJid(), jobdetil.getCorp_id(), new HttpCallBack<String>() {
                        @Override
                        public void success(String result) {
                            final CommonDialog dialog = new CommonDialog(JobDetailsActivity.this);
                            dialog.setTitle("报名成功");
                            dialog.setTvContent(finalContact + ",请尽快联系企业咨询工作内容，完成录取!");
                            dialog.setTvCancel(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setSure("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            // Copies the same contact picked in the same order (telephone, WeChat,
                            // then QQ), but without its label.
                            dialog.setCancel("复制", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //获取剪贴板管理器：
                                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    String clipboardText = "";

                                    if (!TextUtils.isEmpty(jobdetil.getLink_tel())) {
                                        clipboardText = jobdetil.getLink_tel();
                                    } else if (!TextUtils.isEmpty(jobdetil.getLink_wx())) {
                                        clipboardText = jobdetil.getLink_wx();
                                    } else {
                                        clipboardText = jobdetil.getLink_qq();
                                    }
                                    cm.setText(clipboardText);
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                            loadData();
                        }

                        @Override
                        public boolean failure(int state, String msg) {
                            showToast("失败" + msg);
                            return super.failure(state, msg);
                        }
                    });
                    // The confirmation closes as soon as the request is sent, before any reply, so
                    // the success dialog appears on its own.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    // Builds a three-entry popup: position 0 collects, 1 starts a chat if the company id is set,
    // and 2 opens a complaint. The title given is the label of the first entry.
    private void initPopupView(String title) {
        titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, CalcUtils.dp2px(this, 120.0F));
        titlePopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorTrans)));
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {

            @Override
            public void onItemClick(ActionItem item, int position) {
                if (position == 0) {
                    collectJob();
                } else if (position == 1) {
                    if (!TextUtils.isEmpty(jobdetil.getCorp_id())) {
                        loginIM(jobdetil.getCorp_id());
                    }
                } else if (position == 2) {
                    NavigationHelper.getInstance().goComplain(jobdetil);
                }

            }
        });
        titlePopup.addAction(new ActionItem(this, title, 0, true));
        titlePopup.addAction(new ActionItem(this, "咨询", 0, true));
        titlePopup.addAction(new ActionItem(this, "投诉", 0, true));
    }

    // Asks the server for the company's IM account under type "corp", then opens a chat with its
    // im_user, titled with the company name. Only success is handled here, so failures go to the
    // callback's default handling.
    private void loginIM(String corpId) {
        ReqUtil.api_login_im(corpId, "corp", new HttpCallBack<IMDataModel>() {
            @Override
            public void success(IMDataModel result) {
                String toChatId = result.getIm_user();
                String title = jobdetil.getCorp_name();//toChatId这个是对方的id，title这个是要显示的title
                NavigationHelper.getInstance().goOnLineChat(toChatId, title);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the resources that the Umeng share API holds for this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Umeng share API, so it receives the results of apps it
        // launched while sharing.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
