/*
 * Runs an address form whose mode is set by the "item" extra read in initView. initData copies
 * that item into the fields. The save button checks the three text fields, then sends
 * AddAddrPostRequest or EditAddrPostRequest with the form values plus the app's located address,
 * region ids and coordinates. Any status other than 200, or a network failure, keeps the screen
 * open and shows a toast.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.calnenix.android.storesecretary.ConfigData;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.me.model.AddrData;
import com.calnenix.android.storesecretary.me.request.AddAddrPostRequest;
import com.calnenix.android.storesecretary.me.request.EditAddrPostRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

/**
 * 新增收货地址；带 "item"（AddrData）打开时修改该地址。保存成功后以 RESULT_OK 返回。
 */
public class AddAddrActivity extends BaseActivity implements View.OnClickListener, IProcessCallback {

    private EditText et_name;
    private EditText et_mobile;
    private EditText et_address;
    private CheckBox cb_default;
    /**
     * Null in add mode. In edit mode it holds the address being edited, and its id is sent with
     * the edit request.
     */
    private AddrData item;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_addr;
    }

    @Override
    public void initView() {
        // Read before initTitle because the title depends on the mode; initData reads it as well.
        item = (AddrData) getIntent().getSerializableExtra("item");
        initTitle(item == null ? "新增地址" : "编辑地址");
        TextView right_txt = (TextView) findViewById(R.id.right_txt);
        right_txt.setText("保存");
        right_txt.setVisibility(View.VISIBLE);
        right_txt.setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.et_addr_name);
        et_mobile = (EditText) findViewById(R.id.et_addr_mobile);
        et_address = (EditText) findViewById(R.id.et_addr_address);
        cb_default = (CheckBox) findViewById(R.id.cb_addr_default);
    }

    @Override
    public void initData() {
        if (item != null) {
            et_name.setText(item.name);
            et_mobile.setText(item.mobile);
            et_address.setText(item.address);
            // is_default uses 1 for the default address; any other value leaves the box unchecked.
            cb_default.setChecked(item.is_default == 1);
        }
    }

    @Override
    public void onClick(View v) {
        // Values are trimmed, so input made only of spaces counts as empty.
        String name = et_name.getText().toString().trim();
        String mobile = et_mobile.getText().toString().trim();
        String address = et_address.getText().toString().trim();
        // Checks run in form order and stop at the first empty field, so only one toast shows.
        if (TextUtils.isEmpty(name)) {
            Helper.showToast("请输入收货人");
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            Helper.showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            Helper.showToast("请输入详细地址");
            return;
        }
        // Sent as "1" or "0", the same coding initData reads from is_default.
        String isDefault = cb_default.isChecked() ? "1" : "0";
        // 定位得到的地址和坐标，省市为当前地区
        MyApplication app = MyApplication.getInstance();
        // null2Length0 turns null into an empty string, so these three values are never sent as
        // null.
        String located = StringUtils.null2Length0(app.getAddress());
        String provinceId = StringUtils.null2Length0(ConfigData.mAddressBean.getPid());
        String cityId = StringUtils.null2Length0(ConfigData.mAddressBean.getCid());
        // Coordinates come from the app state at save time, not from the address the user typed.
        String latitude = String.valueOf(app.getLatitude());
        String longitude = String.valueOf(app.getLongitude());
        // Both branches send the same fields, and edit adds "id" as the second key. Keys and
        // values pair by position, so any added key needs its value at the same index.
        if (item == null) {
            sendRequest(this, AddAddrPostRequest.class,
                    new String[]{"user_token", "name", "mobile", "address", "is_default",
                            "positioning_address", "province_id", "city_id", "latitude", "longitude"},
                    new String[]{getToken(), name, mobile, address, isDefault,
                            located, provinceId, cityId, latitude, longitude}, true);
        } else {
            sendRequest(this, EditAddrPostRequest.class,
                    new String[]{"user_token", "id", "name", "mobile", "address", "is_default",
                            "positioning_address", "province_id", "city_id", "latitude", "longitude"},
                    new String[]{getToken(), item.id, name, mobile, address, isDefault,
                            located, provinceId, cityId, latitude, longitude}, true);
        }
    }

    @Override
    public void processSuccess(Uri uri, Object data) {
        // Dismissed for every reply, before the uri is checked.
        mLoadingDialog.dismiss();
        if (isMatch(uri, AddAddrPostRequest.class) || isMatch(uri, EditAddrPostRequest.class)) {
            BaseRequest request = (BaseRequest) data;
            if (200 == request.getStatus()) {
                Helper.showToast("保存成功");
                // RESULT_OK is set before finish, so the calling screen receives it.
                setResult(RESULT_OK);
                finish();
            } else {
                Helper.showToast(request.getMessage());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        mLoadingDialog.dismiss();
        // A failure keeps the form as typed, so the user can retry.
        Helper.showToast("网络不给力，请检查网络");
    }
}
