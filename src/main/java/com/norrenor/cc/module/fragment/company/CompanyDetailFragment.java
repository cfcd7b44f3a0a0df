/*
 * Shows a company's introduction inside CompanyDetailsActivity. onAttach reads the company id from
 * the host, and onCreateView, which runs later, binds the view and requests the details once. The
 * reply fills the intro text.
 */
package com.norrenor.cc.module.fragment.company;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.CompanyDatailData;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.job.CompanyDetailsActivity;
import com.norrenor.cc.module.fragment.base.CommonFragment;

/**
 * 企业概况: the first page of CompanyDetailsActivity, the company's introduction.
 */
public class CompanyDetailFragment extends CommonFragment {

    @BindView(R.id.tv_company_intro)
    TextView tvCompanyIntro;
    private View rootView;
    private Unbinder unbinder;
    /**
     * Company id taken from the host activity; set in onAttach and read by loadData.
     */
    private String corp_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_company_detail, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        loadData();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Precondition: the host must be a CompanyDetailsActivity, or this cast throws
        // ClassCastException.
        corp_id = ((CompanyDetailsActivity) activity).getCropId();
    }

    private void loadData() {
        // A null or empty id sends no request, so the intro keeps whatever the layout shows.
        if (TextUtils.isEmpty(corp_id)) {
            return;
        }
        ReqUtil.api_get_company_detail(corp_id, new HttpCallBack<CompanyDatailData>() {
            @Override
            public void success(CompanyDatailData result) {
                // An empty intro also leaves the text untouched; failures go to HttpCallBack's own
                // failure handling, since none is overridden here.
                if (result != null && !TextUtils.isEmpty(result.getCorp_intro())) {
                    tvCompanyIntro.setText(result.getCorp_intro());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
