package com.calnenix.android.storesecretary;

/**
 * 网页（资讯文章）：the article at the "url" extra under the "title" extra, opened from the
 * consulting and search lists. It shows the page the same way as WebCommonActivity.
 */
public class WebCommonTwoActivity extends WebCommonActivity {
}
