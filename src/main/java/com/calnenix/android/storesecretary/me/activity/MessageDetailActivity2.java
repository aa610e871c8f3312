/*
 * Shows a message's title and content taken from the launching intent and sends
 * MessageDetailRequest with the user's token and the message "id". The reply carries nothing to
 * display; only a non-200 status is surfaced, as a toast with the server's message.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.net.Uri;
import android.widget.TextView;

import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.me.request.MessageDetailRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

/**
 * @Description: 消息详情
 */
public class MessageDetailActivity2 extends BaseActivity implements IProcessCallback {

    private TextView txvContent;

    private String message_id;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_detail2;
    }

    @Override
    public void initView() {
        initTitle("");
        txvContent = (TextView) findViewById(R.id.txv_content);
    }

    @Override
    public void initData() {
        // Title and content come from the intent extras; the detail request tells the server the
        // message was read.
        title.setText(getIntent().getStringExtra("title"));
        txvContent.setText(getIntent().getStringExtra("content"));
        // message_id is null when the "id" extra is absent and is sent as given.
        message_id = getIntent().getStringExtra("id");
        requestDatas();
    }

    @Override
    public void processFail(Uri arg0, Exception arg1) {
        mLoadingDialog.dismiss();
        if (isMatch(arg0, MessageDetailRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }
    }

    @Override
    public void processSuccess(Uri arg0, Object arg1) {
        mLoadingDialog.dismiss();
        if (isMatch(arg0, MessageDetailRequest.class)) {
            MessageDetailRequest request = (MessageDetailRequest)arg1;
            if (request != null) {
                // A 200 reply stays silent because the content is already on screen.
                if (request.getStatus() != 200) {
                    Helper.showToast(request.getMessage());
                }
            }
        }
    }

    private void requestDatas() {
        // The token is taken from MyApplication directly rather than from an account object.
        String token = MyApplication.getInstance().getToken();
        sendRequest(MessageDetailActivity2.this, MessageDetailRequest.class,
                new String[]{"user_token", "message_id"}, new String[]{token, message_id});
    }

}
