/*
 * Builds two confirm/cancel message dialogs for the voice pages. They differ only in their message
 * string: both share one title, put cancel on the first button and confirm on the second. The
 * dialogs are returned without being shown, so callers show and dismiss them and react through the
 * two listeners they pass in.
 */
package com.baidu.navisdk.ui.navivoice.utils;

import android.app.Activity;

import com.baidu.navisdk.R;
import com.baidu.navisdk.ui.widget.BNBaseDialog;
import com.baidu.navisdk.ui.widget.BNMessageDialog;
import com.baidu.navisdk.util.jar.JarUtils;

public class VoiceDialogFactory {

    /**
     * 非wifi网络下载提示弹窗
     */
    public static BNMessageDialog createMaidouDialog(Activity activity,
                                                     BNBaseDialog.OnNaviClickListener confirmListener,
                                                     BNBaseDialog.OnNaviClickListener cancelListener) {
        // The activity only hosts the dialog; all text is loaded from JarUtils.getResources.
        BNMessageDialog dialog = new BNMessageDialog(activity);
        // The confirm listener goes on the second button and the cancel listener on the first,
        // matching the button texts. Swapping either pair would make the buttons do the opposite
        // of their labels.
        dialog.setTitleText(JarUtils.getResources().getString(R.string.nsdk_string_voice_down_maidou_alert_title))
                .setMessage(JarUtils.getResources().getString(R.string.nsdk_string_voice_not_wifi_notification))
                .setFirstBtnText(JarUtils.getResources().getString(R.string.nsdk_string_common_alert_cancel))
                .setSecondBtnText(JarUtils.getResources().getString(R.string.nsdk_string_common_alert_confirm))
                .setOnSecondBtnClickListener(confirmListener)
                .setOnFirstBtnClickListener(cancelListener);
        return dialog;
    }

    /**
     * 视频播放弹窗
     */
    public static BNMessageDialog createVideoWifiDialog(Activity activity,
                                                        BNBaseDialog.OnNaviClickListener confirmListener,
                                                        BNBaseDialog.OnNaviClickListener cancelListener) {
        // Built the same way as createMaidouDialog, so changes to title or buttons usually belong
        // in both methods.
        BNMessageDialog dialog = new BNMessageDialog(activity);
        // Uses the same title as the download prompt; only the message resource differs.
        dialog.setTitleText(JarUtils.getResources().getString(R.string.nsdk_string_voice_down_maidou_alert_title))
                .setMessage(JarUtils.getResources().getString(R.string.nsdk_string_voice_not_wifi_video_notify))
                .setFirstBtnText(JarUtils.getResources().getString(R.string.nsdk_string_common_alert_cancel))
                .setSecondBtnText(JarUtils.getResources().getString(R.string.nsdk_string_common_alert_confirm))
                .setOnSecondBtnClickListener(confirmListener)
                .setOnFirstBtnClickListener(cancelListener);
        return dialog;
    }
}
