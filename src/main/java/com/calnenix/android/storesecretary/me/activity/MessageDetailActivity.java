package com.calnenix.android.storesecretary.me.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;

/**
 * 消息详情：在页面中打开消息列表传来的 "url"
 */
public class MessageDetailActivity extends BaseActivity {

    private WebView webView;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void initView() {
        initTitle("消息详情");
        webView = (WebView) findViewById(R.id.web_view);
        // 链接在本页打开，不交给浏览器
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
