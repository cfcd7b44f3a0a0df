package com.norrenor.cc.module.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrenor.cc.R;
import com.norrenor.cc.module.activity.base.CommonActivity;

/**
 * In-app browser opened by NavigationHelper.goWeb: the "title" extra on the title bar; with tag
 * "NORMAL" it loads the "links" address, otherwise it shows the "content" extra as HTML.
 */
public class WebViewActivity extends CommonActivity {

    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle(getStringExtra("title"));
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if ("NORMAL".equals(getStringExtra("tag"))) {
            webView.loadUrl(getStringExtra("links"));
        } else {
            webView.loadDataWithBaseURL(null, getStringExtra("content"), "text/html", "utf-8", null);
        }
    }
}
