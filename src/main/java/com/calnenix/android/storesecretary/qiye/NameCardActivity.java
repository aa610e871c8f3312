/*
 * Shows a company's business card built from Intent extras alone, with no network call. initView
 * sets the title and click listeners; initData reads the extras into the views and keeps name,
 * phone and web address in fields; onClick uses those fields to open the dialer or
 * WebCommonActivity. Missing text extras show as empty strings and a missing logo shows the
 * default picture.
 */
package com.calnenix.android.storesecretary.qiye;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.WebCommonActivity;
import com.calnenix.android.storesecretary.base.BaseActivity;

/**
 * 企业名片：the company's card from the detail screen's extras (companyName, logoUrl,
 * description, tellPhone, address, url_web). The phone opens the dialer; the web address opens in
 * WebCommonActivity.
 */
public class NameCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept from initData so onClick can use them; they stay null until initData has run.
     */
    private String companyName;
    private String tellPhone;
    private String urlWeb;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_name_card;
    }

    @Override
    public void initView() {
        initTitle(getString(R.string.qiye_name_card));
        findViewById(R.id.tv_tellPhone).setOnClickListener(this);
        findViewById(R.id.txv_card_web).setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent it = getIntent();
        companyName = it.getStringExtra("companyName");
        tellPhone = it.getStringExtra("tellPhone");
        urlWeb = it.getStringExtra("url_web");

        ((TextView) findViewById(R.id.tv_companyNameFirst)).setText(companyName);
        ((TextView) findViewById(R.id.tv_mainBusiness)).setText(it.getStringExtra("description"));
        ((TextView) findViewById(R.id.tv_tellPhone)).setText(getString(R.string.qiye_card_phone, text(tellPhone)));
        ((TextView) findViewById(R.id.tv_companyAddress)).setText(
                getString(R.string.qiye_card_address, text(it.getStringExtra("address"))));
        ((TextView) findViewById(R.id.txv_card_web)).setText(text(urlWeb));

        ImageView logo = (ImageView) findViewById(R.id.iv_companyLogo);
        String logoUrl = it.getStringExtra("logoUrl");
        // An empty or absent logoUrl skips Glide and sets the default picture; otherwise that
        // picture is only the placeholder while loading.
        if (TextUtils.isEmpty(logoUrl)) {
            logo.setImageResource(R.drawable.default_friend);
        } else {
            Glide.with(this).load(logoUrl).apply(new RequestOptions().placeholder(R.drawable.default_friend)).into(logo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tellPhone:
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed; an empty number makes the tap do nothing.
                if (!TextUtils.isEmpty(tellPhone)) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tellPhone)));
                }
                break;
            case R.id.txv_card_web:
                if (!TextUtils.isEmpty(urlWeb)) {
                    // The company name becomes the web screen's title and urlWeb its address.
                    Intent web = new Intent(this, WebCommonActivity.class);
                    web.putExtra("title", companyName);
                    web.putExtra("url", urlWeb);
                    startActivity(web);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns null into "" so setText and the format strings show nothing instead of the word null.
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }
}
