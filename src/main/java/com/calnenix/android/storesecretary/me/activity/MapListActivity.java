package com.calnenix.android.storesecretary.me.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.util.Helper;

/**
 * Picks the place a post is made from. It starts at the app's current location (address, city,
 * coordinates kept by MyApplication); the address can be edited. Confirm returns RESULT_OK with
 * the extras "addr", "city", "longitude" and "latitude".
 */
public class MapListActivity extends BaseActivity implements View.OnClickListener {

    private EditText edit_addr;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_map_list;
    }

    @Override
    public void initView() {
        initTitle(getString(R.string.map_list_title));
        MyApplication app = MyApplication.getInstance();
        ((TextView) findViewById(R.id.txv_city)).setText(app.getCityName());
        edit_addr = (EditText) findViewById(R.id.edit_addr);
        edit_addr.setText(app.getAddress());
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        // A blank address after trimming blocks the return. Only the address is editable, and the
        // city and coordinates always come from MyApplication.
        String addr = edit_addr.getText().toString().trim();
        if (TextUtils.isEmpty(addr)) {
            Helper.showToast(getString(R.string.map_list_empty));
            return;
        }
        MyApplication app = MyApplication.getInstance();
        Intent data = new Intent();
        data.putExtra("addr", addr);
        // The city is the app's current one, even if the typed address names another place.
        data.putExtra("city", app.getCityName());
        // The coordinates go out as strings, so the caller must read them with getStringExtra.
        data.putExtra("longitude", String.valueOf(app.getLongitude()));
        data.putExtra("latitude", String.valueOf(app.getLatitude()));
        setResult(RESULT_OK, data);
        finish();
    }
}
