package com.norrenor.cc.module.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrenor.cc.R;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.activity.login.LoginActivity;

/**
 * The privacy page of the first launch (NavigationHelper.goPrivate from the splash, which closes
 * behind it): the "links" page (or, when tag is not "NORMAL", the "content" HTML) with agree and
 * disagree. Agreeing carries on to login as the splash does for a user who is not logged in;
 * disagreeing closes the app.
 */
public class PrivateActivity extends CommonActivity {

    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("用户协议与隐私政策");
        webView.setWebViewClient(new WebViewClient());
        if ("NORMAL".equals(getStringExtra("tag"))) {
            webView.loadUrl(getStringExtra("links"));
        } else {
            webView.loadDataWithBaseURL(null, getStringExtra("content"), "text/html", "utf-8", null);
        }
    }

    @OnClick({R.id.tv_agree, R.id.tv_disagree})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_agree:
                Intent i = new Intent(this, LoginActivity.class);
                i.putExtra("show", "login");
                startActivity(i);
                finishAffinity();
                break;
            case R.id.tv_disagree:
                finishAffinity();
                break;
        }
    }
}
