/*
 * commit runs from the submit button. It requires a variety and a phone, maps the radio choice to
 * a type code, and sends every field in one CallBuyerRequest. processSuccess closes the dialog,
 * finishes on status 200 and otherwise shows the server message.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.me.request.CallBuyerRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

/**
 * 我要同城求购：a logged-in user posts what they want to buy (type 1 荒料 or 2 大板, variety,
 * quantity, thickness, phone, description; no picture) with CallBuyerRequest; on success the
 * screen closes.
 */
public class CallBuyerActivity extends BaseActivity implements IProcessCallback {

    private RadioGroup rg_type;
    private EditText et_varieties, et_quantity, et_thickness, et_phone, et_contents;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_call_buyer;
    }

    @Override
    public void initView() {
        initTitle("我要求购");
        // Generic findViewById needs no cast here.
        rg_type = findViewById(R.id.rg_type);
        et_varieties = findViewById(R.id.et_varieties);
        et_quantity = findViewById(R.id.et_quantity);
        et_thickness = findViewById(R.id.et_thickness);
        et_phone = findViewById(R.id.et_phone);
        et_contents = findViewById(R.id.et_contents);
        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    @Override
    public void initData() {
        // The phone field starts with the stored mobile, or is empty when none is saved; the user
        // can change it.
        et_phone.setText(spf.getString("mobile", ""));
    }

    private void commit() {
        String varieties = et_varieties.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        // Only variety and phone are required; quantity, thickness and description may be sent as
        // empty strings.
        if (TextUtils.isEmpty(varieties)) {
            Helper.showToast("请输入求购品种");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            Helper.showToast("请输入联系电话");
            return;
        }
        // Only the daban button gives "2"; the other button, or no choice at all, gives "1".
        String type = rg_type.getCheckedRadioButtonId() == R.id.rb_daban ? "2" : "1";
        // Eight keys and eight values pair by position. The image value is always empty.
        sendRequest(this, CallBuyerRequest.class,
                new String[]{CallBuyerRequest.USER_TOKEN, CallBuyerRequest.TYPE, CallBuyerRequest.VARIETIES,
                        CallBuyerRequest.QUANTITY, CallBuyerRequest.THICKNESS, CallBuyerRequest.PHONE,
                        CallBuyerRequest.CONTENTS, CallBuyerRequest.IMAGE},
                new String[]{getToken(), type, varieties, et_quantity.getText().toString().trim(),
                        et_thickness.getText().toString().trim(), phone,
                        et_contents.getText().toString().trim(), ""}, true);
    }

    @Override
    public void processSuccess(Uri uri, Object response) {
        dissDialog();
        if (isMatch(uri, CallBuyerRequest.class)) {
            CallBuyerRequest request = (CallBuyerRequest) response;
            if (200 == request.getStatus()) {
                Helper.showToast("发布成功");
                // Finishes without setting a result, so a caller that waits for one gets
                // RESULT_CANCELED.
                finish();
            } else {
                Helper.showToast(request.getMessage());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception error) {
        dissDialog();
        // Every failure gets the same toast, whatever the uri, and the form stays filled.
        Helper.showToast("请求失败，请检查网络");
    }
}
