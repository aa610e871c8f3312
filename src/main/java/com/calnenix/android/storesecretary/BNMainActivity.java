package com.calnenix.android.storesecretary;

import android.text.TextUtils;
import android.widget.TextView;

import com.calnenix.android.storesecretary.base.BaseActivity;

/**
 * 导航. Stands in for the navigation view: the real screen hosts the navigation SDK's route
 * guidance, which is not rebuilt here. This one shows the destination its callers pass (the
 * "name" and "address" extras, when given, and the "longitude" / "latitude" doubles) under a title
 * bar with a back button.
 */
public class BNMainActivity extends BaseActivity {

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_bn_main;
    }

    @Override
    public void initView() {
        initTitle(getString(R.string.app_name_plateform));
    }

    @Override
    public void initData() {
        String name = getIntent().getStringExtra("name");
        String address = getIntent().getStringExtra("address");
        // A missing longitude or latitude reads as 0, so the location line then shows 0 rather
        // than being hidden.
        double longitude = getIntent().getDoubleExtra("longitude", 0);
        double latitude = getIntent().getDoubleExtra("latitude", 0);

        TextView txvName = (TextView) findViewById(R.id.txv_bn_name);
        TextView txvAddress = (TextView) findViewById(R.id.txv_bn_address);
        TextView txvLocation = (TextView) findViewById(R.id.txv_bn_location);
        // A missing or empty name falls back to a generic destination label, and the address to a
        // no-address label.
        txvName.setText(TextUtils.isEmpty(name) ? getString(R.string.qiye_bn_destination) : name);
        txvAddress.setText(TextUtils.isEmpty(address) ? getString(R.string.qiye_bn_no_address) : address);
        txvLocation.setText(getString(R.string.qiye_bn_location, longitude, latitude));
    }
}
