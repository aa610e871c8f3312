/*
 * onClick checks the name and the shape of the ID number, then sends UserAuthRequest.
 * processSuccess stores the pending state and the name in shared preferences and finishes. Any
 * other status, or a failure, keeps the screen open with a toast.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.me.request.UserAuthRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

/**
 * 身份认证：提交真实姓名和身份证号。提交成功后认证状态记为 1（待审核），个人信息页据此显示。
 */
public class IdentityAuthenticationActivity extends BaseActivity implements View.OnClickListener, IProcessCallback {

    private EditText et_real_name;
    private EditText et_id_card;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_identity_authentication;
    }

    @Override
    public void initView() {
        initTitle("身份认证");
        et_real_name = (EditText) findViewById(R.id.et_real_name);
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        TextView commit_btn = (TextView) findViewById(R.id.commit_btn);
        commit_btn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Fills in the name saved by an earlier submit. The ID number is not saved here, so its
        // field starts empty.
        et_real_name.setText(spf.getString("realName", ""));
    }

    @Override
    public void onClick(View v) {
        String realName = et_real_name.getText().toString().trim();
        String idCard = et_id_card.getText().toString().trim();
        // The name is checked first, so an empty name is reported even when the ID number is also
        // wrong.
        if (TextUtils.isEmpty(realName)) {
            Helper.showToast("请输入真实姓名");
            return;
        }
        // The whole value must be 18 characters: 17 digits followed by a digit, X or x. A 15-digit
        // number, 17 digits alone, or a letter anywhere but the last place all fail.
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            Helper.showToast("请输入正确的身份证号");
            return;
        }
        sendRequest(this, UserAuthRequest.class, new String[]{"user_token", "real_name", "id_card"},
                new String[]{getToken(), realName, idCard}, true);
    }

    @Override
    public void processSuccess(Uri uri, Object data) {
        mLoadingDialog.dismiss();
        if (isMatch(uri, UserAuthRequest.class)) {
            UserAuthRequest request = (UserAuthRequest) data;
            if (200 == request.getStatus()) {
                // Stores 1 under identity_auth and the trimmed name from the field. apply writes
                // in the background, so finish does not wait for the disk.
                spf.edit().putInt("identity_auth", 1)
                        .putString("realName", et_real_name.getText().toString().trim()).apply();
                Helper.showToast("提交成功，请等待审核");
                finish();
            } else {
                Helper.showToast(request.getMessage());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        // A failure keeps both inputs, so the user can retry.
        mLoadingDialog.dismiss();
        Helper.showToast("网络不给力，请检查网络");
    }
}
