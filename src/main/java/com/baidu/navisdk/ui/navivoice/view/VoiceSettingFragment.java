/*
 * Shows the voice settings list through a VoiceSettingAdapter and switches the ASR module off
 * while the page is in use. ASR is turned off in onCreate, follows the hidden state in
 * onHiddenChanged, and is turned back on in onDestroy. bindView also records a statistic, clears
 * the "voice_access" entry and loads user info.
 */
package com.baidu.navisdk.ui.navivoice.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.navisdk.R;
import com.baidu.navisdk.framework.AccountManager2;
import com.baidu.navisdk.module.asr.AsrModuleManager;
import com.baidu.navisdk.ui.navivoice.abstraction.VoiceBaseFragment;
import com.baidu.navisdk.ui.navivoice.adapter.VoiceSettingAdapter;
import com.baidu.navisdk.util.common.LifecycleUtil;
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic;

public class VoiceSettingFragment extends VoiceBaseFragment {

    private VoiceSettingAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected View createView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.nsdk_layout_voice_setting_fragment, null);
    }

    @Override
    protected void bindView(View view) {
        //  统计
        UserOpStatistic.getInstance().addOp("3.12.1.1", "4", "1", null);
        // Removes the entry source that VoiceSquareFragment stores under the same key.
        getVoiceManager().removeValue("voice_access");
        recyclerView = (RecyclerView) view.findViewById(R.id.voice_setting_recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new VoiceSettingAdapter(getContext());
        recyclerView.setAdapter(adapter);
        AccountManager2.loadUserInfo();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with setAsrEnabled(true) in onDestroy, so ASR stays off for the fragment's
        // lifetime unless its hidden state changes.
        AsrModuleManager.getInstance().setAsrEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LifecycleUtil.release(this);
        AsrModuleManager.getInstance().setAsrEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Rebinds every row on each resume, so the rows re-read their values whenever the page
            // returns.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Passes the hidden flag directly: hiding the page turns ASR on, and showing it again
        // turns ASR off.
        AsrModuleManager.getInstance().setAsrEnabled(hidden);
    }
}
