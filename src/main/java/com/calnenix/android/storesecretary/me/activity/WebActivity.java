/*
 * Shows a web page in a WebView. initView sets the title from the "title" extra and sets up the
 * page client, and initData then reads the "url" extra and loads it into the webView that initView
 * created. When no title extra is given, each finished page's own title fills the bar. Back first
 * walks the WebView history. Once that history runs out, a page opened with extra "startPage"
 * starts HomeActivity before closing.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;

/**
 * 网页：在 WebView 中打开 extra "url"，标题栏显示 extra "title"（没有时显示网页标题）。
 * 从启动页广告打开（extra "extra" 为 "startPage"）时启动页已关闭，所以返回时进入首页。
 */
public class WebActivity extends BaseActivity {

    /**
     * Created in initView and used by initData, onBackPressed and onDestroy.
     */
    private WebView webView;
    /**
     * Set in initData and read only by onBackPressed.
     */
    private boolean fromStartPage;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        final String titleText = getIntent().getStringExtra("title");
        initTitle(titleText == null ? "" : titleText);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 页面内的链接留在本页打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true stops the WebView from handling the URL itself, since the loadUrl
                // call above has already loaded it here.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // titleText is the extra captured in initView. When it is null or empty, every
                // finished page, including pages reached through links, replaces the bar title
                // with its document title.
                if (TextUtils.isEmpty(titleText) && !TextUtils.isEmpty(view.getTitle())) {
                    title.setText(view.getTitle());
                }
            }
        });
    }

    @Override
    public void initData() {
        // Only the exact value "startPage" sets the flag, and a missing extra leaves it false.
        fromStartPage = "startPage".equals(getIntent().getStringExtra("extra"));
        String url = getIntent().getStringExtra("url");
        // With no URL the WebView stays blank and the activity stays open.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first, so the activity only closes when no earlier
        // page remains.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        // HomeActivity is started before super.onBackPressed finishes this activity.
        if (fromStartPage) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
