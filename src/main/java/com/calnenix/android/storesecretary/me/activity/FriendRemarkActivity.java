/*
 * Lets the user set a remark for a friend. The "保存" title action requires non-empty text, then
 * sends the stored token, the "imid" extra and the trimmed remark as a ChangeReMarkRequest. On
 * status 200 the screen returns the remark as a "name" extra with RESULT_OK and closes; other
 * statuses and network failures show toasts.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.jiaoliu.request.ChangeReMarkRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

public class FriendRemarkActivity extends BaseActivity implements IProcessCallback {
    private EditText et_nick;

    @Override
    public void initView() {
        initTitle("好有备注");
        TextView right_tv = findViewById(R.id.right_txt);
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("保存");
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check uses the untrimmed text, so a remark of only spaces passes it
                // and is sent trimmed.
                if (ObjectUtils.isEmpty(et_nick.getText().toString())) {
                    Helper.showToast("请输入好友备注");
                    return;

                }
                requestData();

            }
        });
        et_nick = findViewById(R.id.et_nick);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_friend_remark;
    }

    @Override
    public void initData() {

    }

    private void requestData() {
        // The token comes from the "token" preference, or an empty string when none is stored.
        sendRequest(this, ChangeReMarkRequest.class, new String[]{"user_token", "imid", "remark"},
                new String[]{spf.getString("token", ""), getIntent().getStringExtra("imid"),
                        et_nick.getText().toString().trim()});
    }


    @Override
    public void processSuccess(Uri uri, Object instance) {
        mLoadingDialog.dismiss();
        if (isMatch(uri, ChangeReMarkRequest.class)) {
            ChangeReMarkRequest demoRequest = (ChangeReMarkRequest) instance;
            if (200 == demoRequest.getStatus()) {
                Intent intent = new Intent();
                // The caller gets the field's text as it is when the response arrives, untrimmed.
                intent.putExtra("name", et_nick.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Helper.showToast(demoRequest.getMessage());
            }
        }

    }

    @Override
    public void processFail(Uri uri, Exception e) {
        mLoadingDialog.dismiss();
        // Only a failed remark request shows the network toast; the dialog is closed for every
        // failure.
        if (isMatch(uri, ChangeReMarkRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }
    }
}
