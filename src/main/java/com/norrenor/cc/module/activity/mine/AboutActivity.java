/*
 * Shows an about screen. onCreate binds the views, sets a back button and title, starts an update
 * check through UpdateManager, and then requests the about data. When the response arrives, showUi
 * fills the app name and description and shows the installed version read from the package
 * manager, plus the text AppUtil returns for this context.
 */
package com.norrenor.cc.module.activity.mine;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrenor.cc.R;
import com.norrenor.cc.app.version_manager.UpdateManager;
import com.norrenor.cc.bean.AboutData;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.utils.AppUtil;

public class AboutActivity extends CommonActivity {


    @BindView(R.id.img_logo)
    ImageView imgLogo;
    @BindView(R.id.tv_app_name)
    TextView tvAppName;
    @BindView(R.id.tv_app_content)
    TextView tvAppContent;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_version_local)
    TextView tvVersionLocal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding has to follow setContentView, because ButterKnife looks the fields up in the
        // inflated layout; done the other way round, the view fields would stay null.
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTitleDelegate().setTitle("关于我们");

        UpdateManager.getUpdateManager().checkAppUpdate(this, false);
        initView();
        loadData();
    }


    private void loadData() {
        ReqUtil.api_get_about(new HttpCallBack<AboutData>() {
            @Override
            public void success(AboutData result) {
                // A null response is dropped here, so showUi can assume a non-null result.
                if (result == null) {
                    return;
                }
                showUi(result);
            }
        });
    }

    private void showUi(final AboutData result) {
        // Each field is set only when the server value is non-empty, so an empty value leaves the
        // layout's default text in place.
        if (!TextUtils.isEmpty(result.getTitle())) {
            tvAppName.setText(result.getTitle());
        }
        if (!TextUtils.isEmpty(result.getContent())) {
            tvAppContent.setText("兼职团APP以众多优质兼职资源为依托，提供靠谱、便捷、专业的兼职服务，让用户的碎片时间不再无所事事，让用户一起分享自由工作的乐趣！");
        }

        PackageInfo pi = null;
        try {
            // Flag 0 asks for no extra package details, since only the version name is read; if
            // the lookup throws, the catch below leaves tvVersion unchanged.
            pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (!TextUtils.isEmpty(pi.versionName)) {
                tvVersion.setText("v" + pi.versionName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvVersionLocal.setText(AppUtil.getVersionName(this));
    }
}
