/*
 * Edits one text field of the user's profile, chosen by the "type" intent extra: 1 for real name,
 * 2 for introduction, anything else for nickname. initView fills the field from the "userData"
 * preferences. The save button runs checkChange and then changeNickName, which sends an
 * EditUserInfoRequest. processSuccess writes the same key back to preferences only when the
 * response status is 200, then closes the screen. type is read once in initView and must not
 * change, since both the request field and the preference key are chosen from it again later.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.me.request.EditUserInfoRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

/**
 * 修改昵称
 * 1可修改真实姓名
 */
public class ChangeNicNameActivity extends BaseActivity implements View.OnClickListener, IProcessCallback {

    /**
     * Opened in initView from "userData"; holds the stored profile values plus the "token" and
     * "userId" sent with every request.
     */
    private SharedPreferences spf;

    private EditText mEditText;
    private TextView right_txt;
    private int type;//1真实姓名，0为昵称，2简介

    @Override
    public void initView() {

        spf = getSharedPreferences("userData", MODE_PRIVATE);
        mEditText = (EditText) findViewById(R.id.et_content);
        right_txt = (TextView) findViewById(R.id.right_txt);
        right_txt.setVisibility(View.VISIBLE);
        right_txt.setOnClickListener(this);
        right_txt.setText("保存");

        // A missing extra defaults to 0, which falls into the nickname branch below, as does any
        // value other than 1 or 2.
        type = getIntent().getIntExtra("type", 0);

        if (type == 1) {
            initTitle("修改真实姓名");
            if (!TextUtils.isEmpty(spf.getString("realName", ""))) {
                mEditText.setText(spf.getString("realName", ""));
            }
        } else if (type == 2) {
            initTitle("请输入简介");
            mEditText.setHint("请输入简介");
            if (!TextUtils.isEmpty(spf.getString("introduction", ""))) {
                mEditText.setText(spf.getString("introduction", ""));
            }
        } else {
            initTitle("修改昵称");
            if (!TextUtils.isEmpty(spf.getString("nickName", ""))) {
                mEditText.setText(spf.getString("nickName", ""));
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_change_nickname_layout;
    }

    @Override
    public void processFail(Uri uri, Exception exception) {
        mLoadingDialog.dismiss();
        Helper.showToast("修改失败");
    }

    @Override
    public void processSuccess(Uri uri, Object o) {
        mLoadingDialog.dismiss();
        if (isMatch(uri, EditUserInfoRequest.class)) {
            EditUserInfoRequest request = (EditUserInfoRequest) o;
            // Only status 200 counts as success; any other status leaves preferences unchanged and
            // keeps the screen open so the user can try again.
            if (200 == request.getStatus()) {
                mLoadingDialog.dismiss();
                Helper.showToast("修改成功");
                // Saves what the field holds at response time, trimmed, which is the value just
                // sent unless the user edited it while the request was pending.
                if (type == 1) {
                    spf.edit().putString("realName", mEditText.getText().toString().trim()).apply();
                } else if (type == 2) {
                    spf.edit().putString("introduction", mEditText.getText().toString().trim()).apply();
                } else {
                    spf.edit().putString("nickName", mEditText.getText().toString().trim()).apply();
                }
                this.finish();
            } else {
                Helper.showToast("修改失败");
            }
        } else {
            Helper.showToast("修改失败");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_txt:
                // The text is trimmed first, so input made only of spaces counts as empty.
                checkChange(mEditText.getText().toString().trim());
                break;
        }
    }

    private void checkChange(String s) {
        if (TextUtils.isEmpty(s)) {
            // Empty input shows an inline error and sends nothing.
            mEditText.setError("请输入");
        } else {
            changeNickName();
        }
    }

    /**
     * Picks the request field from type. For example, type 2 sends the keys user_token, user_id
     * and introduction, with the trimmed text as the third value. A missing token or userId is
     * sent as an empty string.
     */
    private void changeNickName() {
        if (type == 1) {
            sendRequest(this, EditUserInfoRequest.class, new String[]{"user_token", "user_id", "real_name"},
                    new String[]{spf.getString("token", ""), spf.getString("userId", ""), mEditText.getText().toString().trim()}, true);
        } else if (type == 2) {
            sendRequest(this, EditUserInfoRequest.class, new String[]{"user_token", "user_id", "introduction"},
                    new String[]{spf.getString("token", ""), spf.getString("userId", ""), mEditText.getText().toString().trim()}, true);
        } else {
            sendRequest(this, EditUserInfoRequest.class, new String[]{"user_token", "user_id", "nickname"},
                    new String[]{spf.getString("token", ""), spf.getString("userId", ""), mEditText.getText().toString().trim()}, true);
        }
    }
}
