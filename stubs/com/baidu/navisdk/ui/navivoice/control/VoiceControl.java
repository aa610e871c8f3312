// The navigation SDK's voice-pack control (missing from the first commit; written from its callers;
// VoiceController, VoiceHelper, VoiceInfoManager and VoiceTaskController are this class under the
// names some callers used): the installed packs from the voice-pack engine, the pack in use, the
// pack downloading, deleting, and the download's states to the listeners and the message centre.
package com.baidu.navisdk.ui.navivoice.control;

import android.text.TextUtils;

import com.baidu.navisdk.framework.interfaces.voice.VoiceListener;
import com.baidu.navisdk.framework.message.MessageCenter;
import com.baidu.navisdk.jni.nativeif.JNIVoicePersonalityControl;
import com.baidu.navisdk.ui.navivoice.VoiceManager;
import com.baidu.navisdk.ui.navivoice.model.VoiceEvent;
import com.baidu.navisdk.ui.navivoice.model.VoiceItem;
import com.baidu.navisdk.ui.voice.model.VoiceDataInfo;
import com.baidu.navisdk.ui.voice.model.VoiceDataStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class VoiceControl {
    private static VoiceControl instance;

    private final VoiceManager manager;
    private final List<VoiceListener> stateListeners = new CopyOnWriteArrayList<>();
    private final JNIVoicePersonalityControl engine = JNIVoicePersonalityControl.sInstance;
    private String downloadingId;
    private int totalSize;

    public VoiceControl(VoiceManager manager) {
        this.manager = manager;
        instance = this;
    }

    /** The control of the voice manager made last. */
    public static VoiceControl getInstance() {
        return instance;
    }

    public String getCurrentVoiceId() {
        return manager.getCurrentVoiceTaskId();
    }

    public String formatSize(int bytes) {
        return String.format(Locale.US, "%.1fM", bytes / 1048576.0);
    }

    public List<VoiceItem> getVoiceList() {
        return VoiceItem.fromBundleList(engine.getInstalledTasks());
    }

    public ArrayList<VoiceDataInfo> getLocalVoiceList() {
        return VoiceDataCenter.getInstance().getLocalVoices();
    }

    public List<String> getInstalledIds() {
        List<String> ids = new ArrayList<>();
        for (VoiceDataInfo info : getLocalVoiceList()) {
            ids.add(info.taskId);
        }
        return ids;
    }

    public VoiceDataStatus getDownloadStatus(String taskId) {
        VoiceDataStatus status = new VoiceDataStatus();
        engine.isTaskDowned(taskId, status);
        return status;
    }

    /** 1 while the pack downloads. */
    public int getTaskQueueState(String taskId) {
        return TextUtils.equals(taskId, downloadingId) ? 1 : 0;
    }

    public String getCurrentTaskId() {
        return downloadingId;
    }

    public boolean isInUse(String taskId) {
        return TextUtils.equals(taskId, getCurrentVoiceId());
    }

    public void deleteVoice(String taskId) {
        if (engine.removeTask(taskId)) {
            onNewTaskResult(true);
        }
    }

    public boolean startDownload(String taskId) {
        if (!engine.startDownload(taskId)) {
            notifyStatus(3, 0, 0, taskId);
            return false;
        }
        downloadingId = taskId;
        return true;
    }

    public void addStateListener(VoiceListener listener) {
        if (listener != null) {
            stateListeners.add(listener);
        }
    }

    public void removeStateListener(VoiceListener listener) {
        stateListeners.remove(listener);
    }

    /** A pack's state to the voice pages (through the manager) and to the state listeners. */
    public void notifyStatus(int status, int value, int errorCode, String taskId) {
        manager.handleVoiceDownEvent(taskId, status, value);
        for (VoiceListener listener : stateListeners) {
            listener.onDownloadStateChanged(taskId, status, errorCode);
        }
    }

    public void onNewTaskResult(boolean success) {
        MessageCenter.getInstance().post(new VoiceEvent(success));
    }

    public void onDownloadStart(int total) {
        totalSize = total;
        notifyStatus(5, 0, 0, downloadingId);
    }

    public void onDownloadProgress(int downloaded) {
        notifyStatus(1, totalSize > 0 ? (int) (downloaded * 100L / totalSize) : 0, 0, downloadingId);
    }

    public void onDownloadFinish() {
        downloadingId = null;
    }

    /** The download pauses for the cause given. */
    public void onDownloadError(int cause) {
        notifyStatus(2, cause, cause, downloadingId);
    }

    public void onDownloadCheckError(int cause) {
        onDownloadError(cause);
    }

    public void onNetworkEvent(int cause) {
        if (downloadingId != null) {
            onDownloadError(cause);
        }
    }

    public void onWifiConnected(int cause) {
        if (downloadingId != null) {
            startDownload(downloadingId);
        }
    }
}
