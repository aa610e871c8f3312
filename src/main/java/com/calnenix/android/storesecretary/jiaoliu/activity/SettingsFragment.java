/*
 * A fragment version of the message-notification settings that reuses the same layout and hides
 * its title bar. The receive-message switch is loaded from the server with
 * GetMessageSettingRequest, and each change of it is sent back with EditMessageSettingReuqest.
 * Sound and vibrate are kept in the DemoModel from DemoHelper. Tapping a row toggles its CheckBox
 * so that one change listener handles both kinds of tap. A successful edit shows no toast; only
 * errors are reported.
 */
package com.calnenix.android.storesecretary.jiaoliu.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseFragment;
import com.calnenix.android.storesecretary.im.DemoHelper;
import com.calnenix.android.storesecretary.im.DemoModel;
import com.calnenix.android.storesecretary.jiaoliu.request.EditMessageSettingReuqest;
import com.calnenix.android.storesecretary.jiaoliu.request.GetMessageSettingRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

public class SettingsFragment extends BaseFragment implements View.OnClickListener,IProcessCallback{
    private View view_receive_message,view_hint_voice,view_hint_shake;
    private SharedPreferences spf;
    private CheckBox switch_receive_message,switch_hint_voice,switch_hint_shake;
    /**
     * Set in initData before the setChecked calls that load the saved sound and vibrate values, so
     * the listeners those calls fire find it assigned.
     */
    private DemoModel settingsModel;


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_setting_layout2;
    }

    @Override
    public void initView(){
        // Views come from rootView; the title bar that the shared layout includes is hidden here.
        rootView.findViewById(R.id.title_bar_layout).setVisibility(View.GONE);
        // Uses the host activity's "userData" preferences, so the fragment must be attached when
        // initView runs.
        spf=getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        view_receive_message= rootView.findViewById(R.id.view_receive_message);
        view_receive_message.setOnClickListener(this);
        view_hint_voice= rootView.findViewById(R.id.view_hint_voice);
        view_hint_voice.setOnClickListener(this);
        view_hint_shake= rootView.findViewById(R.id.view_hint_shake);
        view_hint_shake.setOnClickListener(this);
        switch_receive_message= (CheckBox) rootView.findViewById(R.id.switch_receive_message);
        switch_hint_voice= (CheckBox) rootView.findViewById(R.id.switch_hint_voice);
        switch_hint_shake= (CheckBox) rootView.findViewById(R.id.switch_hint_shake);
        // Checked before its listener exists, so this default sends nothing to the server.
        switch_receive_message.setChecked(true);//默认打开
    }

    @Override
    public void initData(){
        // The fetch is sent before the listeners are attached. If the answer then flips the
        // switch, the listener echoes that value back with an edit request.
        getSettingStatus();//初始化状态
        switch_receive_message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                requestSetting();
            }
        });
        switch_hint_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                settingsModel.setSettingMsgSound(isChecked);
            }
        });
        switch_hint_shake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                settingsModel.setSettingMsgVibrate(isChecked);
            }
        });
        settingsModel= DemoHelper.getInstance().getModel();
        // A value that differs from the layout's default fires the listener, which stores the same
        // value back in the model.
        switch_hint_voice.setChecked(settingsModel.getSettingMsgSound());
        switch_hint_shake.setChecked(settingsModel.getSettingMsgVibrate());
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.view_receive_message:
                // setChecked runs the change listener, so a row tap behaves like a direct tap on
                // the CheckBox.
                switch_receive_message.setChecked(!switch_receive_message.isChecked());
                break;
            case R.id.view_hint_voice:
                switch_hint_voice.setChecked(!switch_hint_voice.isChecked());
                break;
            case R.id.view_hint_shake:
                switch_hint_shake.setChecked(!switch_hint_shake.isChecked());
                break;
            default:break;
        }
    }

    private void getSettingStatus() {
        // Keys and values pair by position, with the own rlId from preferences sent as imid.
        sendRequest(this, GetMessageSettingRequest.class, new String[]{"user_token","imid"},
                new String[]{spf.getString("token", ""),spf.getString("rlId","")}, true);
    }

    private void requestSetting(){
        sendRequest(this, EditMessageSettingReuqest.class, new String[]{"user_token","type"},
                new String[]{spf.getString("token", ""),switch_receive_message.isChecked() ? "1" : "0"}, true);

    }

    @Override
    public void processFail(Uri uri, Exception error) {
        mLoadingDialog.dismiss();
        // Both request types show the same network-failure toast.
        if (isMatch(uri, GetMessageSettingRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }
        if (isMatch(uri, EditMessageSettingReuqest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }
    }

    @Override
    public void processSuccess(Uri uri, Object result) {
        mLoadingDialog.dismiss();
        if (isMatch(uri, GetMessageSettingRequest.class)) {
            GetMessageSettingRequest resultEntity = (GetMessageSettingRequest) result;
            if (200 == resultEntity.getStatus()) {
                // Only a data status of 1 means on; anything else unchecks the switch.
                if(resultEntity.getData().getStatus()==1){
                    switch_receive_message.setChecked(true);
                }else{
                    switch_receive_message.setChecked(false);
                }
            } else {
                Helper.showToast(resultEntity.getMessage());
            }
        }
        if (isMatch(uri, EditMessageSettingReuqest.class)) {
            EditMessageSettingReuqest resultEntity = (EditMessageSettingReuqest) result;
            // A successful edit is silent; only a non-200 status shows the server's message.
            if (200 != resultEntity.getStatus()) {
                Helper.showToast(resultEntity.getMessage());
            }
        }
    }
}
