/*
 * Base page for the voice screens. Subclasses build their view in createView and wire it in
 * bindView. The host injects the VoiceManager, the text callback and the event callback through
 * attach. The page forwards events to the event callback and treats hide and show as pause and
 * resume. Delete confirmations run through a single reusable BNMessageDialog that will not open a
 * second prompt while one is showing.
 */
package com.baidu.navisdk.ui.navivoice.abstraction;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.navisdk.R;
import com.baidu.navisdk.framework.interfaces.voice.VoiceEventCallback;
import com.baidu.navisdk.ui.navivoice.control.VoiceControl;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.ui.widget.BNBaseDialog;
import com.baidu.navisdk.ui.widget.BNMessageDialog;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic;

public abstract class VoiceBaseFragment extends Fragment {

    protected View rootView;

    private VoiceManager voiceManager;

    /**
     * Created lazily on the first showCommonDialog2 call with the activity of that moment, then
     * reused for every later dialog.
     */
    private BNMessageDialog messageDialog;

    private BaseVoicePresenter.TextCallback callback;

    private VoiceEventCallback voiceCallback;

    protected abstract View createView();

    protected abstract void bindView(View view);

    /**
     * Returns null until attach has been called.
     */
    protected BaseVoicePresenter.TextCallback getCallback() {
        return callback;
    }

    public VoiceManager getVoiceManager() {
        return voiceManager;
    }

    /**
     * The host hands the page the voice manager, its text callback and its event callback.
     */
    public void attach(VoiceManager voiceManager, BaseVoicePresenter.TextCallback callback,
                       VoiceEventCallback voiceCallback) {
        this.voiceManager = voiceManager;
        this.callback = callback;
        this.voiceCallback = voiceCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // createView runs first and its result goes to bindView, so bindView always receives the
        // same view that is kept in rootView and returned.
        rootView = createView();
        bindView(rootView);


        return rootView;
    }

    /**
     * Does nothing before attach supplies an event callback.
     */
    public void dispatchEvent(int eventType, Bundle bundle) {
        if (voiceCallback != null) {
            voiceCallback.onEvent(eventType, bundle);
        }
    }

    /**
     * Fragments shown or hidden through transactions get no onPause or onResume of their own, so
     * hiding maps to onPause and showing to onResume here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onPause();
        } else {
            onResume();
        }
    }

    /**
     * @param voiceId  语音Id
     * @param position 语音位置信息，埋点需要
     */
    public void confirmDelete(final String voiceId, final int position) {
        // The in-use check compares against VoiceControl's current voice id, not against the
        // attached VoiceManager.
        if (TextUtils.equals(voiceId, VoiceControl.getInstance().getCurrentVoiceId())) {
            TipTool.onCreateToastDialog(getContext(), "无法删除当前正在使用的语音包");
            return;
        }
        // Cancel is the first button and has no listener; confirm is the second button and
        // performs the delete.
        showCommonDialog2(null, JarUtils.getResources().getString(R.string.nsdk_voice_tip_del_voice),
                JarUtils.getResources().getString(R.string.nsdk_string_common_alert_cancel),
                JarUtils.getResources().getString(R.string.nsdk_string_common_alert_confirm), null, new BNBaseDialog.OnNaviClickListener() {
                    @Override
                    public void onClick() {
                        // Requires attach to have supplied a VoiceManager.
                        getVoiceManager().deleteVoice(voiceId);

                        // Records the list position as text with action value "3", and only after
                        // the user confirms.
                        UserOpStatistic.getInstance().add("3.12.1.3", position + "", "3", null);
                    }
                });
    }


    /**
     * Returns true only when the dialog is actually shown. It returns false if the dialog is
     * already showing, or if the activity is null or finishing. Texts and listeners are
     * overwritten on the reused dialog only when it is not already showing.
     */
    public boolean showCommonDialog2(String title, String message, String btn1Message, String btn2Message, BNBaseDialog.OnNaviClickListener listener1, BNBaseDialog.OnNaviClickListener listener2) {
        LogUtil.e("voice_page-VoiceBaseFragment", "showCommonDialog() : title = " + title);
        if (messageDialog == null) {
            messageDialog = new BNMessageDialog(getActivity());
        }
        if (messageDialog.isShowing()) {
            LogUtil.e("voice_page-VoiceBaseFragment", "showCommonDialog() dialog is showing");
            return false;
        }

        messageDialog
                .setTitleText(title)
                .setMessage(message)
                .setFirstBtnText(btn1Message)
                .setSecondBtnText(btn2Message)
                .setOnFirstBtnClickListener(listener1)
                .setOnSecondBtnClickListener(listener2);
        if (!messageDialog.isShowing() && (getActivity() != null && !getActivity().isFinishing())) {
            messageDialog.show();
            return true;
        }
        return false;
    }

    /**
     * Does nothing if no dialog has been created yet or if it is not showing.
     */
    public void dismissCommonDialog() {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
    }


}
