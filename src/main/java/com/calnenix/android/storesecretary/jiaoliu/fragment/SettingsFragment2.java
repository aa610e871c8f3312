/*
 * Shows three message-setting switches: whether messages are received, which is read from and
 * written to the server, and sound and vibration hints, which are kept in the model from
 * DemoHelper. Tapping a row flips its CheckBox. The CheckBox listeners installed in initData do
 * the work: the receive switch sends an edit request, and the other two write to the model. Server
 * replies arrive in processSuccess and processFail, which dismiss the loading dialog and then
 * update the switch or show a toast. initView must run before initData, and refreshDatas acts only
 * once initData has finished.
 */
package com.calnenix.android.storesecretary.jiaoliu.fragment;

import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.account.Account;
import com.calnenix.android.storesecretary.base.BaseFragment;
import com.calnenix.android.storesecretary.im.DemoHelper;
import com.calnenix.android.storesecretary.im.DemoModel;
import com.calnenix.android.storesecretary.jiaoliu.request.EditMessageSettingReuqest;
import com.calnenix.android.storesecretary.jiaoliu.request.GetMessageSettingRequest;
import com.calnenix.android.storesecretary.jiaoliu.request.MsgSettingResponse;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

public class SettingsFragment2 extends BaseFragment implements View.OnClickListener, IProcessCallback {

    /**
     * Row containers; a click on one toggles the matching CheckBox below it.
     */
    private View view_receive_message, view_hint_voice, view_hint_shake;
    private CheckBox switch_receive_message, switch_hint_voice, switch_hint_shake;

    private DemoModel settingsModel;
    /**
     * Set to true at the end of initData; it keeps refreshDatas from running before the switches
     * are wired and settingsModel is assigned.
     */
    private boolean flag = false;


    @Override
    public void onClick(View v) {
        // Each row click inverts its CheckBox, which fires that CheckBox's change listener, so
        // tapping a row has the same effect as tapping the box itself.
        switch (v.getId()) {
            case R.id.view_receive_message:
                switch_receive_message.setChecked(switch_receive_message.isChecked() ? false : true);
                break;
            case R.id.view_hint_voice:
                switch_hint_voice.setChecked(switch_hint_voice.isChecked() ? false : true);
                break;
            case R.id.view_hint_shake:
                switch_hint_shake.setChecked(switch_hint_shake.isChecked() ? false : true);
                break;
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_setting_layout2;
    }

    @Override
    protected void initView() {

        view_receive_message = rootView.findViewById(R.id.view_receive_message);
        view_receive_message.setOnClickListener(this);

        view_hint_voice = rootView.findViewById(R.id.view_hint_voice);
        view_hint_voice.setOnClickListener(this);

        view_hint_shake = rootView.findViewById(R.id.view_hint_shake);
        view_hint_shake.setOnClickListener(this);

        switch_receive_message = (CheckBox) rootView.findViewById(R.id.switch_receive_message);
        switch_hint_voice = (CheckBox) rootView.findViewById(R.id.switch_hint_voice);
        switch_hint_shake = (CheckBox) rootView.findViewById(R.id.switch_hint_shake);

        // Checked here, before initData attaches any listener, so this default sends no request;
        // the server value later replaces it.
        switch_receive_message.setChecked(true);
    }

    @Override
    protected void initData() {

        // Sent before the listeners are attached; the reply is applied in processSuccess.
        getSettingStatus();

        switch_receive_message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                // Runs on every state change of the receive switch, whether from the user or from
                // a setChecked call in this class that actually changes the state, and sends the
                // new value to the server.
                requestSetting();
            }
        });

        switch_hint_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // settingsModel is assigned further down, so this listener needs no change of this
                // switch to happen before that assignment.
                settingsModel.setSettingMsgSound(b);
            }
        });
        switch_hint_shake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                settingsModel.setSettingMsgVibrate(b);
            }
        });

        // Assigned after the listeners are attached but before the two setChecked calls below,
        // which may fire those listeners and need a non-null model.
        settingsModel = DemoHelper.getInstance().getModel();
        switch_hint_voice.setChecked(settingsModel.getSettingMsgSound());
        switch_hint_shake.setChecked(settingsModel.getSettingMsgVibrate());

        this.flag = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refreshDatas() {
        // Re-fetches the server state and re-reads sound and vibration from the model; it is
        // skipped until initData has run, because the views and model are not ready before then.
        if (flag) {
            getSettingStatus();
            switch_hint_voice.setChecked(settingsModel.getSettingMsgSound());
            switch_hint_shake.setChecked(settingsModel.getSettingMsgVibrate());
        }
    }

    private void getSettingStatus() {
        Account mAccount = MyApplication.getInstance().getmAccount();
        // With no account or no account data, nothing is sent and the receive switch keeps its
        // current state.
        if (mAccount != null && mAccount.getData() != null) {
            sendRequest(this, GetMessageSettingRequest.class, new String[]{"user_token","imid" }, new String[]{
                    MyApplication.getInstance().getToken(), mAccount.getData().getRl_id()}, true);
        }
    }

    private void requestSetting() {
        String mtype;
        if (switch_receive_message.isChecked()) {
            // A checked switch maps to "1" and an unchecked one to "0", sent as the type
            // parameter.
            mtype = "1";
        } else {
            mtype = "0";
        }
        sendRequest(this, EditMessageSettingReuqest.class, new String[]{"user_token", "type"},
                new String[]{MyApplication.getInstance().getToken(), mtype}, true);
    }

    @Override
    public void processFail(Uri requestUri, Exception e) {
        // The loading dialog is dismissed for either request type before the toast is chosen.
        mLoadingDialog.dismiss();
        if (isMatch(requestUri, GetMessageSettingRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }
        if (isMatch(requestUri, EditMessageSettingReuqest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }
    }

    @Override
    public void processSuccess(Uri requestUri, Object result) {
        mLoadingDialog.dismiss();
        if (isMatch(requestUri, GetMessageSettingRequest.class)) {
            GetMessageSettingRequest mRequest = (GetMessageSettingRequest) result;
            if (200 == mRequest.getStatus()) {
                MsgSettingResponse mSetting = mRequest.getData();
                // A data status of 1 checks the receive switch; any other value, for example 0,
                // unchecks it.
                if (mSetting.getStatus() == 1) {
                    switch_receive_message.setChecked(true);
                } else {
                    switch_receive_message.setChecked(false);
                }
            } else {
                // A non-200 reply shows the server's message and leaves the switch unchanged.
                Helper.showToast(mRequest.getMessage());
            }
        }
        if (isMatch(requestUri, EditMessageSettingReuqest.class)) {
            EditMessageSettingReuqest mRequest = (EditMessageSettingReuqest) result;
            // Only a 200 status is reported as success; in both cases the switch keeps the value
            // the user set.
            if (200 == mRequest.getStatus()) {
                Helper.showToast("设置成功");
            } else {
                Helper.showToast(mRequest.getMessage());
            }
        }
    }

}
