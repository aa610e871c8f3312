/*
 * Publishes a purchase request or a consult entry from one text box and closes with RESULT_OK once
 * the server accepts it. initView reads the "type" extra, which decides the title, whether the
 * phone field shows and which request onClick sends through BaseActivity.sendRequest. The server's
 * answer comes back to processSuccess or processFail, because this activity is passed as the
 * callback. The confirm button is disabled from sending until either callback runs, so taps in
 * between are not delivered.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.gongqiu.request.GongqiuPublishRequest;
import com.calnenix.android.storesecretary.me.request.ConsultPostRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

/**
 * Publishes a text entry and returns RESULT_OK when the server accepts it. The "type" extra says
 * what: 1 a purchase request (求购, supply type 1 / kind 23, as GongqiuFabuActivity sends it),
 * 3 a VIP consult article (ConsultPostRequest's summary).
 */
public class IssueBuyActivity extends BaseActivity implements View.OnClickListener, IProcessCallback {

    private int type;
    private EditText edit_desc;
    private EditText edit_phone;
    private TextView tv_confirm;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_issue_buy;
    }

    @Override
    public void initView() {
        // Any value other than 3, including a missing extra (which defaults to 1), takes the
        // purchase-request path here and in onClick.
        type = getIntent().getIntExtra("type", 1);
        initTitle(getString(type == 3 ? R.string.issue_buy_title_consult : R.string.issue_buy_title_buy));
        edit_desc = (EditText) findViewById(R.id.edit_desc);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        // Consult entries send no phone number, so the field is hidden for type 3.
        edit_phone.setVisibility(type == 3 ? View.GONE : View.VISIBLE);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        String desc = edit_desc.getText().toString().trim();
        // The text is trimmed first, so a description of only spaces counts as empty and nothing
        // is sent.
        if (TextUtils.isEmpty(desc)) {
            Helper.showToast(getString(R.string.issue_buy_empty));
            return;
        }
        // Both processSuccess and processFail enable the button again.
        tv_confirm.setEnabled(false);
        if (type == 3) {
            sendRequest(this, ConsultPostRequest.class,
                    new String[]{ConsultPostRequest.USER_TOKEN, ConsultPostRequest.SUMMARY},
                    new String[]{getToken(), desc}, true);
        } else {
            String phone = edit_phone.getText().toString().trim();
            // The title is the first 20 UTF-16 units of the description: a 25-character
            // description gives a 20-character title, while the full text still goes as the
            // description.
            String title = desc.length() > 20 ? desc.substring(0, 20) : desc;
            // Keys and values pair by position; type "1" and kind "23" are fixed, and the city
            // comes from the application's current city id.
            sendRequest(this, GongqiuPublishRequest.class,
                    new String[]{"user_token", "type", "title", "description", "phone", "city_id", "kind_id"},
                    new String[]{getToken(), "1", title, desc, phone, MyApplication.getInstance().getCityId(), "23"}, true);
        }
    }

    @Override
    public void processSuccess(Uri uri, Object response) {
        mLoadingDialog.dismiss();
        tv_confirm.setEnabled(true);
        // An answer for any other request is ignored, though the dialog is still dismissed and the
        // button enabled.
        if (isMatch(uri, GongqiuPublishRequest.class) || isMatch(uri, ConsultPostRequest.class)) {
            BaseRequest request = (BaseRequest) response;
            // Only status 200 counts as accepted; any other status shows the server's message and
            // leaves the screen open for another try.
            if (200 == request.getStatus()) {
                Helper.showToast(getString(R.string.issue_buy_done));
                setResult(RESULT_OK);
                finish();
            } else {
                Helper.showToast(request.getMessage());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception error) {
        mLoadingDialog.dismiss();
        tv_confirm.setEnabled(true);
        Helper.showToast(getString(R.string.issue_buy_fail));
    }
}
