/*
 * Builds a tip dialog of actions for one voice item and forwards a tapped action to a
 * DownloadListener callback. showDialog reads the item's download status, picks one of the static
 * Operation arrays, can drop SHARE, then turns each operation into a label and colour. The dialog
 * is created once and kept in a field, so every call reuses it. A call made while it is showing
 * does nothing. dismissDialog2 closes the same dialog.
 */
package com.baidu.navisdk.ui.navivoice.control;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.navisdk.R;
import com.baidu.navisdk.ui.navivoice.listener.DownloadListener;
import com.baidu.navisdk.ui.navivoice.model.VoiceItem;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VoiceDownloadHelper {

    /**
     * These action sets are shared and never modified, because the no-share path copies one into a
     * new list before removing SHARE.
     */
    public static final Operation[] deleteShareActions =
            {Operation.DELETE, Operation.SHARE};
    public static final Operation[] useDeleteShareActions =
            {Operation.USE, Operation.DELETE, Operation.SHARE};
    public static final Operation[] downloadShareActions =
            {Operation.DOWNLOAD, Operation.SHARE};
    public static final Operation[] useOnlyActions =
            {Operation.USE};

    private com.baidu.navisdk.ui.navivoice.widget.VoiceTipDialog dialog;

    public enum Operation {

        USE("使用"),
        DELETE(R.color.nsdk_voice_popup_window_del_text_color, "删除"),
        DOWNLOAD("下载"),
        SHARE("分享");


        int color;
        String label;

        /**
         * Every operation except DELETE uses the normal text colour resource.
         */
        Operation(String label) {
            this(R.color.nsdk_voice_popup_window_normal_text_color, label);
        }

        Operation(int color, String label) {
            // Each colour resource is resolved once, when the enum initialises, so JarUtils
            // resources must be ready by the first use of Operation.
            this.color = JarUtils.getResources().getColor(color);
            this.label = label;
        }
    }

    public void showDialog(Activity activity, final VoiceItem mVoiceInfo, boolean needShare,
                           final DownloadListener listener) {
        String title = mVoiceInfo.getName();
        int scale = mVoiceInfo.getSize();
        int status = mVoiceInfo.getDownload().getStatus();
        final String taskId = mVoiceInfo.getId();
        LogUtil.e("voice_page" + "VoiceTipDialogHelper",
                "showDialog : dataBean - id  = " + taskId + "status =" + status + " isNeedShare = " + needShare);

        if (dialog == null) {
            dialog = new com.baidu.navisdk.ui.navivoice.widget.VoiceTipDialog(activity);
        }

        // A repeat call while the dialog is visible is ignored, so the first labels and click
        // listener stay in place.
        if (dialog.isShowing()) {
            return;
        }

        dialog.setTitle(title);

        Operation[] actions;

        // Status 0 offers download and share, 4 offers use, delete and share, and 6 offers delete
        // and share. Any other status shows no dialog. The id putonghua99 gets only use at status
        // 4 and no dialog at status 6.
        switch (status) {
            case 0:
                actions = downloadShareActions;
                break;
            case 4:
                if (TextUtils.equals(mVoiceInfo.getId(), "putonghua99")) {
                    actions = useOnlyActions;
                } else {
                    actions = useDeleteShareActions;
                }
                break;
            case 6:
                if (TextUtils.equals(mVoiceInfo.getId(), "putonghua99")) {
                    return;
                } else {
                    actions = deleteShareActions;
                }
                break;
            default:
                return;
        }

        if (!needShare) {
            // The list is copied into an ArrayList because removeAll on the fixed-size
            // Arrays.asList view would throw. For example, useDeleteShareActions becomes {USE,
            // DELETE}.
            List<Operation> operationList = new ArrayList<Operation>(Arrays.asList(actions));
            operationList.removeAll(Arrays.asList(Operation.SHARE));
            actions = operationList.toArray(new Operation[0]);
        }

        String[] labels = new String[actions.length];
        int[] colors = new int[actions.length];

        // Only DOWNLOAD and DELETE get the size-formatted text. USE and SHARE keep their enum
        // label.
        String downText = JarUtils.getResources().getString(R.string.nsdk_voice_popup_window_text_download, VoiceControl.getInstance().formatSize(scale));
        String delText = JarUtils.getResources().getString(R.string.nsdk_voice_popup_window_text_delete, VoiceControl.getInstance().formatSize(scale));
        for (int i = 0; i < actions.length; i++) {
            String label = actions[i].label;
            if (actions[i] == Operation.DELETE) {
                label = delText;
            } else if (actions[i] == Operation.DOWNLOAD) {
                label = downText;
            }

            labels[i] = label;
            colors[i] = actions[i].color;
        }
        dialog.setColors(colors);
        dialog.setLabels(labels);
        final Operation[] finalActions = actions;
        dialog.setItemClickListener(
                new com.baidu.navisdk.ui.navivoice.widget.VoiceTipDialog.VoiceTipDialogListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The position indexes the filtered array. With SHARE removed from a
                        // three-item set, index 2 is out of range and is ignored.
                        if (position >= finalActions.length) {
                            return;
                        }

                        if (listener == null) {
                            return;
                        }

                        // SHARE calls onResume, DOWNLOAD calls onStart, DELETE calls onPause and
                        // USE calls onCancel. The receiving listener therefore sees, for example,
                        // a delete tap as onPause.
                        switch (finalActions[position]) {
                            case SHARE:
                                listener.onResume(taskId);
                                break;
                            case DOWNLOAD:
                                listener.onStart(taskId);
                                break;
                            case DELETE:
                                listener.onPause(taskId);
                                break;
                            case USE:
                                listener.onCancel(taskId);
                                break;
                            default:
                                break;
                        }
                    }
                });

        dialog.build();
        // Showing is skipped for a null or finishing activity, though the dialog has already been
        // updated and built.
        if (!dialog.isShowing() && activity != null &&
                !activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismissDialog2() {
        LogUtil.e("voice_page" + "VoiceTipDialogHelper", "dismissDialog() ");
        // This can be called before any showDialog, when dialog is still null, and then has no
        // effect.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
