package com.calnenix.android.storesecretary;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnenix.android.storesecretary.base.BaseActivity;

/**
 * 网页：shows the page at the "url" extra under the "title" extra. Links open in the same view,
 * and back goes back through the pages before it closes the screen.
 */
public class WebCommonActivity extends BaseActivity {

    private WebView webView;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_web_common;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        initTitle(getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load inside this view instead of passing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("url");
        // Without a url the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
