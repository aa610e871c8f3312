package com.calnenix.android.storesecretary.me.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.home.request.TimeRequest;
import com.calnenix.android.storesecretary.im.ui.EaseChatFragment;
import com.calnenix.android.storesecretary.jiaoliu.fragment.ChatHallFragment;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

public class EaseChatQunActivity extends BaseActivity implements IProcessCallback {
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_common_fragment;
    }

    @Override
    public void initView() {
        initTitle("石材秘书官方群");
    }

    @Override
    public void initData() {
        // Opens the group chat as a ChatHallFragment; chatType 2 and the fixed userId pick the
        // hall conversation that the fragment loads.
        EaseChatFragment mChatFragment = new ChatHallFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("from","imHall");
        bundle.putInt("chatType",2);
        bundle.putString("userId","164820109750174176");
        mChatFragment.setArguments(bundle);
        // add the fragment
        fragmentTransaction.add(R.id.fragment, mChatFragment);
        fragmentTransaction.show(mChatFragment);
        // commitAllowingStateLoss keeps this from throwing if initData runs after the state has
        // been saved, at the cost of possibly losing the transaction. A fragment the fragment
        // manager restored into the container is kept instead of adding a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment) == null) {
            fragmentTransaction.commitAllowingStateLoss();
        }
        // The time request is sent without a loading dialog, and both callbacks ignore its result.
        requestChatTime();
    }
    private void requestChatTime() {
        sendRequest(this, TimeRequest.class, new String[]{
                        "user_token"},
                new String[]{
                        spf.getString("token", "")}, false);
    }

    @Override
    public void processFail(Uri requestUri, Exception error) {

    }

    @Override
    public void processSuccess(Uri requestUri, Object httpResponserObject) {

    }
}
