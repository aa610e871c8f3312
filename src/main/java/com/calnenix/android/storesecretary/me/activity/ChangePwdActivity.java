/*
 * Changes the account password. The save button's listener checks the three fields in order and
 * stops at the first problem with a toast. Only when all fields are filled and the two new entries
 * match does it send a ChangePwdRequest with the stored token. processSuccess closes the screen on
 * status 200 and otherwise shows the server's message; processFail reports a network problem for
 * that request.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.me.request.ChangePwdRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

/**
 * 修改密码页面
 */
public class ChangePwdActivity extends BaseActivity implements IProcessCallback {

    private TextView tv_phone;
    private EditText tv_old_pwd;
    private EditText tv_new_pwd;
    private EditText tv_confirn_new_pwd;
    private TextView right_txt;

    @Override
    public void initView() {
        //设置标题
        initTitle("修改密码");
        right_txt = (TextView) findViewById(R.id.right_txt);
        right_txt.setVisibility(View.VISIBLE);
        right_txt.setText("保存");
        //绑定编辑框
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_old_pwd = (EditText) findViewById(R.id.tv_old_pwd);
        tv_new_pwd = (EditText) findViewById(R.id.tv_new_pwd);
        tv_confirn_new_pwd = (EditText) findViewById(R.id.tv_confirn_new_pwd);
        // Shows the stored mobile number as the account; spf comes from BaseActivity, since this
        // class declares no such field.
        tv_phone.setText("账号：" + spf.getString("mobile", ""));
        right_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String old_pwd = tv_old_pwd.getText().toString().trim();
                String new_pwd = tv_new_pwd.getText().toString().trim();
                String confirn_new_pwd = tv_confirn_new_pwd.getText().toString().trim();
                // The checks run top to bottom, so when both the old and new fields are empty only
                // the old-password prompt appears.
                if (TextUtils.isEmpty(old_pwd)) {
                    Helper.showToast("请输入旧密码");
                } else if (TextUtils.isEmpty(new_pwd)) {
                    Helper.showToast("请输入新密码");
                } else if (TextUtils.isEmpty(confirn_new_pwd)) {
                    Helper.showToast("请输入确认新密码");
                } else if (!new_pwd.equals(confirn_new_pwd)) {
                    Helper.showToast("两次密码不一致");
                } else {
                    String[] keys = {"user_token", "old_password", "new_password"};
                    // The confirmation value is sent as the new password; the check above
                    // guarantees it equals new_pwd.
                    String[] values = {spf.getString("token", ""), old_pwd, confirn_new_pwd};
                    sendRequest(ChangePwdActivity.this, ChangePwdRequest.class, keys, values, true);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    public void processSuccess(Uri uri, Object o) {
        mLoadingDialog.dismiss();
        if (isMatch(uri, ChangePwdRequest.class)) {
            ChangePwdRequest request = (ChangePwdRequest) o;
            if (200 == request.getStatus()) {
                Helper.showToast("保存成功");
                ChangePwdActivity.this.finish();
            } else {
                // A non-200 response shows the message supplied by the server instead of a fixed
                // text.
                Helper.showToast(request.getMessage());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception exception) {
        // Checks for null before dismissing, so failure handling does not throw when no loading
        // dialog exists.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        if (isMatch(uri, ChangePwdRequest.class)) {
            Helper.showToast("请检查网络");
        }
    }
}
