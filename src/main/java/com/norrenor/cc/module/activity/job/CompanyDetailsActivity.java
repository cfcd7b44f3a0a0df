/*
 * Shows one company's profile. The company id comes from the launching intent, and a detail
 * request fills the name, logo and certified badge. A two-page ViewPager holds the profile and
 * job-list fragments. The pager and the RadioGroup tabs drive each other through their listeners,
 * so a swipe moves the highlighted tab and a tab tap moves the page. The title bar's consult
 * button logs into instant messaging for this company and opens a chat, and tapping the logo opens
 * it in an image preview; mResult is shared between the detail callback and that logo handler.
 */
package com.norrenor.cc.module.activity.job;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.CompanyDatailData;
import com.norrenor.cc.bean.IMDataModel;
import com.norrenor.cc.component.CircleImageView;
import com.norrenor.cc.helper.ImageHelper;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.PageAdapter;
import com.norrenor.cc.module.fragment.base.CommonFragment;
import com.norrenor.cc.module.fragment.company.CompanyDetailFragment;
import com.norrenor.cc.module.fragment.company.JobListFragment;
import com.norrenor.cc.utils.CalcUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业详情
 */
public class CompanyDetailsActivity extends CommonActivity {

    /**
     * Company id from the intent extra "crop_id"; it stays null or empty when the extra is
     * missing, and then no detail request is sent.
     */
    private String mCropId;
    private String uid;
    /**
     * Latest company detail. initView first sets it to an empty object, so the logo click handler
     * never reads null before the response arrives.
     */
    private CompanyDatailData mResult;

    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.img_company_head)
    CircleImageView imgCompanyHead;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.vp)
    ViewPager vp;
    //当前所在页卡的index
    private int currIndex = 0;

    @BindView(R.id.company_status)
    TextView companyStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_details);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("");
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTitleDelegate().enableMoreBtn("咨询", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses whatever mCropId holds at tap time; it is set in initView, which onCreate
                // runs right after wiring this button.
                loginIM(mCropId);
            }
        });
        // Pager setup does not depend on the detail response, so it runs before initView starts
        // the request.
        initViewPager();
        initView();
    }

    /**
     * 登录即时通讯
     *
     * @param corpId 企业id
     */
    @SuppressLint("CheckResult")
    private void loginIM(String corpId) {
        ReqUtil.api_login_im(corpId, "corp", new HttpCallBack<IMDataModel>() {

            @Override
            public void success(IMDataModel result) {

                String toChatId = result.getIm_user();
                // The chat title is read from the on-screen name, so if the detail response has
                // not filled it yet, the layout's initial text is used.
                String title = tvCompanyName.getText().toString();
                NavigationHelper.getInstance().goOnLineChat(toChatId, title);
            }
        });
    }

    @Override
    public void initView() {
        mCropId = getIntent().getStringExtra("crop_id");
        mResult = new CompanyDatailData();
        if (TextUtils.isEmpty(mCropId)) {
            return;
        }
        ReqUtil.api_get_company_detail(mCropId, new HttpCallBack<CompanyDatailData>() {

            @Override
            public void success(CompanyDatailData result) {
                // A null body leaves mResult as the empty placeholder and leaves the header
                // untouched.
                if (result == null)
                    return;
                mResult = result;
                // Name and logo are replaced only when non-empty, so blanks keep the layout's
                // defaults; the certified badge below shows only for the exact string "1" and is
                // hidden for empty, null or any other value.
                if (!TextUtils.isEmpty(result.getCorp_name()))
                    tvCompanyName.setText(result.getCorp_name());
                if (!TextUtils.isEmpty(result.getLogo()))
                    ImageHelper.getInstance().displayAvatar(imgCompanyHead, result.getLogo());

                //是否认证
                if (!TextUtils.isEmpty(result.getIs_authentication()) && result.getIs_authentication().equals("1")) {
                    companyStatus.setVisibility(View.VISIBLE);
                } else {
                    companyStatus.setVisibility(View.GONE);
                }
            }
        });
    }

    private List<CommonFragment> list;
    private PageAdapter vpAdapter;

    /**
     * Builds the fragments in page order, profile at 0 and job list at 1. This order must match
     * the order of the RadioButtons inside rg, because both listeners map between child index and
     * page index.
     */
    private void initViewPager() {
        list = new ArrayList<>();
        CompanyDetailFragment fragment1 = new CompanyDetailFragment();
        JobListFragment fragment2 = new JobListFragment();
        list.add(fragment1);
        list.add(fragment2);
        vpAdapter = new PageAdapter(getSupportFragmentManager(), list);
        vp.setAdapter(vpAdapter);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Restyles the tabs for page i. All tab texts go back to the light color, then the
            // matching tab turns green, and only child i of rg gets the checked state and the 64dp
            // by 2dp underline drawable. Checking it fires the group's change listener, which maps
            // back to the same index, so tab and page stay in step.
            @Override
            public void onPageSelected(int i) {
                //重置所有按钮的文字颜色
                for (int index = 0; index < rg.getChildCount(); index++) {
                    ((RadioButton) rg.getChildAt(index)).setTextColor(getResources().getColor(R.color.color_light_text));
                }
                //并设置选中项的绿色
                switch (i) {
                    case 0:
                        rbDetail.setTextColor(getResources().getColor(R.color.color_light_green));
                        break;

                    case 1:
                        rbJob.setTextColor(getResources().getColor(R.color.color_light_green));
                        break;
                }
                currIndex = i;

                //下划线
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_under_line);
                drawable.setBounds(0, 0, CalcUtils.dp2px(CompanyDetailsActivity.this, 64), CalcUtils.dp2px(CompanyDetailsActivity.this, 2));
                for (int index = 0; index < rg.getChildCount(); index++) {
                    if (index == i) {
                        ((RadioButton) rg.getChildAt(index)).setChecked(true);
                        ((RadioButton) rg.getChildAt(index)).setCompoundDrawables(null, null, null, drawable);
                    } else {
                        ((RadioButton) rg.getChildAt(index)).setChecked(false);
                        ((RadioButton) rg.getChildAt(index)).setCompoundDrawables(null, null, null, null);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked tab to a page index. Any other id leaves position at its
                // previous value, so the pager is sent to the last known page.
                switch (checkedId) {
                    case R.id.rb_detail://企业概况
                        position = 0;
                        break;
                    case R.id.rb_job://在招职位
                        position = 1;
                        break;

                }
                vp.setCurrentItem(position);
            }
        });
    }

    @BindView(R.id.rb_detail)
    RadioButton rbDetail;
    @BindView(R.id.rb_job)
    RadioButton rbJob;
    /**
     * Last page index chosen through the tabs; it starts at 0, the profile page.
     */
    private int position = 0;

    /**
     * Returns the id read from the intent, or null before initView runs.
     */
    public String getCropId() {
        return mCropId;
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.img_company_head})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_company_head:
                // Nothing is previewed while the logo is empty, including before the detail
                // response arrives; otherwise a one-item list opens at index 0.
                if (TextUtils.isEmpty(mResult.getLogo()))
                    return;
                ArrayList<String> images = new ArrayList<>();
                images.add(mResult.getLogo());
                NavigationHelper.getInstance().goImagePreview(images, 0);
                break;
        }
    }
}
