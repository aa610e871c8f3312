/*
 * Manages navigation voice packs. A native frame-registry observer and a network listener feed
 * download progress and connectivity changes into VoiceControl. A host-supplied
 * VoiceSwitchListener changes the active voice. isDownloaded picks a switch type from the task id,
 * fills the shared switchParams and calls the listener; the host later reports the outcome through
 * handleVoiceDataSwitchResult, which reads the same switchParams to persist the choice, notify
 * status listeners and replay queued switches. Requests made while the host refuses switching wait
 * in waitingSwitchIds. pendingVoiceId ties getVoiceInfo to the next new-task result in
 * finishDownloadTask, so a voice not yet known is shared once that task succeeds.
 */
package com.baidu.navisdk.ui.navivoice;

import android.os.Message;
import android.text.TextUtils;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.base.BaseObserver;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.comapi.tts.TTSPlayerControl;
import com.baidu.navisdk.framework.AccountManager2;
import com.baidu.navisdk.framework.FrameworkContext;
import com.baidu.navisdk.framework.interfaces.voice.VoiceListener;
import com.baidu.navisdk.framework.interfaces.voice.VoiceShareItem;
import com.baidu.navisdk.framework.interfaces.voice.VoiceShareListener;
import com.baidu.navisdk.framework.interfaces.voice.VoiceStatusListener;
import com.baidu.navisdk.framework.interfaces.voice.VoiceSwitchListener;
import com.baidu.navisdk.framework.message.MessageCenter;
import com.baidu.navisdk.framework.message.bean.CustomVoiceMessage;
import com.baidu.navisdk.framework.message.bean.NetworkChangeEvent;
import com.baidu.navisdk.jni.nativeif.JNIVoicePersonalityControl;
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager;
import com.baidu.navisdk.module.voice.VoiceSwitchParams;
import com.baidu.navisdk.ui.navivoice.control.VoiceControl;
import com.baidu.navisdk.ui.navivoice.control.VoiceDataCenter;
import com.baidu.navisdk.ui.navivoice.control.VoiceFeatureChecker;
import com.baidu.navisdk.ui.navivoice.model.DownloadBean;
import com.baidu.navisdk.ui.navivoice.model.VoiceEvent;
import com.baidu.navisdk.ui.navivoice.model.VoiceItem;
import com.baidu.navisdk.ui.navivoice.model.VoiceStatusMessage;
import com.baidu.navisdk.ui.routeguide.control.RouteGuideNotifier;
import com.baidu.navisdk.ui.routeguide.control.RouteGuideTipBuilder;
import com.baidu.navisdk.ui.util.DrawableUtil;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.ui.voice.model.VoiceDataInfo;
import com.baidu.navisdk.ui.voice.model.VoiceDataStatus;
import com.baidu.navisdk.ui.voice.model.VoiceZipUtils;
import com.baidu.navisdk.util.common.FileUtils;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.NetworkUtils;
import com.baidu.navisdk.util.common.StorageUtils;
import com.baidu.navisdk.util.common.StringUtils;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.statistic.core.StatisticCore;
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic;
import com.baidu.navisdk.util.worker.CallbackTask;
import com.baidu.navisdk.util.worker.NamedTask;
import com.baidu.navisdk.util.worker.TaskConfig;
import com.baidu.navisdk.util.worker.TaskScheduler;
import com.baidu.navisdk.util.worker.loop.ObserverLoop;
import com.baidu.navisdk.vi.FrameRegistry;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * 导航语音管理类
 */
public final class VoiceManager implements com.baidu.navisdk.ui.navivoice.abstraction.VoiceManager {
    /**
     * One parameter object shared by isDownloaded, switchYueChineseVoice, applyCustomVoice and
     * handleVoiceDataSwitchResult. The result handler reads taskId and type from it, so a new
     * switch started before the previous result arrives overwrites what that handler will read.
     * Fields a branch does not set keep their earlier values.
     */
    private VoiceSwitchParams switchParams = new VoiceSwitchParams();
    /**
     * While null, isDownloaded returns false without queuing the request, and hasGlobalVoice
     * returns false.
     */
    private VoiceSwitchListener switchListener = null;
    /**
     * Read only by shareVoice; while null, share items are still built but not delivered.
     */
    private VoiceShareListener cloudCallback = null;
    /**
     * Kept free of duplicates by addSwitchListener and notified in insertion order.
     */
    private List<VoiceStatusListener> voiceStatusListeners = new ArrayList<>();
    private String pageName = "navi";
    /**
     * Set by getVoiceInfo when the voice is not yet known. While it is set, the next new-task
     * result is consumed as a share request instead of going to VoiceControl. Cleared by
     * finishDownloadTask, release, or a successful getVoiceInfo.
     */
    private String pendingVoiceId;

    // 等待切换语音的队列
    private Queue<String> waitingSwitchIds = new LinkedList<>();
    private VoiceControl voiceControl;
    /**
     * Written by putValue and removeValue; a second put with the same key replaces the earlier
     * value.
     */
    private final Map<String, String> values = new HashMap<>();

    /**
     * Field initializers run before this body, so voiceHandler and networkListener already exist
     * when they are registered here. Every new instance starts receiving download and network
     * events at once.
     */
    public VoiceManager() {
        voiceControl = new VoiceControl(this);
        FrameRegistry.register(voiceHandler);
        MessageCenter.getInstance().register(networkListener, NetworkChangeEvent.class, new Class[0]);
    }
    
    @Override
    public void release() {
        // Only the pending share request is dropped; registrations, listeners and the waiting
        // queue stay as they are.
        pendingVoiceId = null;
    }

    @Override
    public void putValue(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void removeValue(String key) {
        values.remove(key);
    }

    /** The host hands in the voice switcher of its TTS engine. */
    public void setVoiceSwitchListener(VoiceSwitchListener listener) {
        switchListener = listener;
    }

    /** The host hands in the listener that shares voice packs. */
    public void setVoiceShareListener(VoiceShareListener listener) {
        cloudCallback = listener;
    }

    /**
     * Driven by message 4183, where succ is true when arg1 is 0. With no pending id, the result
     * goes to VoiceControl. With a pending id, success also needs the downloaded voice to be
     * found, otherwise it becomes failure. Example: pending "x", arg1 0, lookup returns null, so
     * VoiceEvent(false) is posted. The pending id is cleared in both cases, so only one result is
     * consumed.
     */
    private void finishDownloadTask(boolean succ) {
        if (StringUtils.isEmpty(pendingVoiceId)) {
            voiceControl.onNewTaskResult(succ);
        } else {
            if (succ) {
                VoiceDataInfo data = VoiceDataCenter.getInstance().getDownloadedVoice(pendingVoiceId);
                if (data != null) {
                    shareVoice(data);
                } else {
                    succ = false;
                }
            }

            MessageCenter.getInstance().post(new VoiceEvent(succ));
            pendingVoiceId = null;
        }
    }

    /**
     * A negative size is refused before storage is asked. Only status 0 from
     * StorageUtils.checkSpace counts as enough space. Example: arg2 of -1 returns false, and the
     * observer then reports error 259 instead of starting.
     */
    private boolean checkFreeSpace(int totalSize) {
        if (totalSize < 0) {
            return false;
        }
        int status = StorageUtils.checkSpace(totalSize, true);
        if (status == 0) {
            return true;
        }
        return false;
    }

    /**
     * Switches the active voice to taskId and returns the host listener's immediate answer. The
     * final outcome arrives later through handleVoiceDataSwitchResult. A null id or "putonghua99"
     * selects the default voice with type 0.
     */
    @Override
    public boolean isDownloaded(String taskId) {
        LogUtil.e("voice_page-BNVoiceManager", "switchVoice taskId = " + taskId);

        // Empty ids and "putonghua99" are left out of the usage statistic.
        if (!TextUtils.isEmpty(taskId) && !TextUtils.equals(taskId, "putonghua99")) {
            UserOpStatistic.getInstance().add("5.2", taskId, null, null);
        }

        // Records a "voice_usage" event for page "navi"; no switching happens in switchVoice
        // itself.
        this.switchVoice("voice_usage");

        //切换
        VoiceSwitchListener switchListener = this.switchListener;
        if (null == switchListener) {
            LogUtil.e("voice_page-BNVoiceManager", "switchVoice fail listener is null");
            return false;
        }

        // 当前的页面或者对话框是否可以切换语音，不可以切换的话，加入队列，返回false
        if (!switchListener.isCanSwitchVoice()) {
            LogUtil.e("voice_page-BNVoiceManager", "switchVoice fail can not switch, add to waitingList, return ");
            // Queued ids are retried from handleVoiceDataSwitchResult after a later switch
            // completes. The null-listener check above runs first, so without a listener the
            // request is dropped rather than queued.
            waitingSwitchIds.add(taskId);
            return false;
        }

        // 当当前的页面或者对话框可以切换语音的时候，判断队列waitingSwitchIds 中是否有排队，有的话从里面取最早进入队列的，否则还是当前的taskId
        if (!waitingSwitchIds.isEmpty()) {
            // 跟当前taskId 不同的加入队列末尾，并且temptaskId 为队列的头部，否则temptaskId 为当前的taskId，但是也从队列里移除了
            String tempTaskId = waitingSwitchIds.poll();
            LogUtil.e("voice_page-BNVoiceManager", "switchVoice mWaitingSwitchIdList is not empty,add to List and poll the first to switch,"
                    + " first taskId is " + tempTaskId);
            // The oldest queued id wins, and the caller's id moves to the tail unless it is that
            // same id. Example: queue ["a"], call with "b" switches to "a" and leaves ["b"]. Queue
            // ["b"], call with "b" switches to "b" and leaves the queue empty.
            if (!TextUtils.equals(tempTaskId, taskId)) {
                waitingSwitchIds.add(taskId);

            }
            taskId = tempTaskId;

        }

        // Listeners learn the chosen id before the switch is attempted, so onVoiceChanged fires
        // even when the switch later fails; null means the default voice.
        notifyVoiceChanged(taskId);

        if (taskId != null && !TextUtils.equals(taskId, "putonghua99")) {
            // switchParams.taskId is stored before the path check, so the id stays recorded even
            // when the method returns false below.
            String dataPath = VoiceDataCenter.getInstance().getDataPath(taskId, true);
            switchParams.dataPath = dataPath;
            switchParams.taskId = taskId;
            // An empty data path counts as not installed: status listeners get (null, false) and
            // the host is not called.
            if (StringUtils.isEmpty(dataPath)) {
                notifyVoiceStatusChanged(null, false);
                return false;
            }

            // Switch types: "9999" gives 1, other "2-" ids give 3 or 4, "2-204082" gives 5, any
            // other id gives 2, and the default voice gives 0. handleVoiceDataSwitchResult
            // persists these same numbers as the voice personality.
            if ("9999".equals(taskId)) {
                LogUtil.e("voice_page-BNVoiceManager", "switchVoice maidou ");
                switchParams.type = 1;
                return switchListener.onVoiceDataSwitch(switchParams);
            } else if ("2-".equals(taskId.substring(0, 2)) && !"2-204082".equals(taskId)) {
                switchParams.customDataPath = VoiceDataCenter.getInstance().getDataPath(taskId, false);
                // A missing custom path forces type 3, except for "2-159740", which continues to
                // the mix-id test.
                if (TextUtils.isEmpty(switchParams.customDataPath) &&
                        !"2-159740".equals(switchParams.taskId)) {
                    switchParams.type = 3;
                } else {
                    // 云端配置的 mixIds 包含该语音时使用类型 4
                    String mixIds = CloudConfigManager.getInstance().voiceConfig.mixVoiceIds;
                    // contains is a plain substring test on the cloud string. Example: mixIds
                    // "2-159740,2-300" with id "2-300" gives type 4; any id appearing inside that
                    // string also matches.
                    if (mixIds != null && mixIds.contains(taskId)) {
                        switchParams.type = 4;
                    } else {
                        LogUtil.e("voice_page-BNVoiceManager", "clound closed mixIds:" + mixIds);
                        switchParams.type = 3;
                    }

                    // Only "2-159740" gets this fixed fallback custom path when none was found.
                    if ("2-159740".equals(switchParams.taskId) && switchParams.customDataPath == null) {
                        switchParams.customDataPath = "/MapApp/mapvoicedata/1-00001.dat.tmp";
                    }
                }
                return switchListener.onVoiceDataSwitch(switchParams);
            } else if ("2-204082".equals(taskId)) {
                return switchYueChineseVoice(taskId, switchListener);
            } else {
                // 普通包
                switchParams.type = 2;
                return switchListener.onVoiceDataSwitch(switchParams);
            }
        } else {
            // 默认普通话
            LogUtil.e("voice_page-BNVoiceManager", "switchVoice normal");
            // All four fields are reset so that no path from an earlier custom or Cantonese switch
            // reaches the host with type 0.
            switchParams.taskId = null;
            switchParams.type = 0;
            switchParams.dataPath = null;
            switchParams.customDataPath = null;
            return switchListener.onVoiceDataSwitch(switchParams);
        }
    }

    // 通知监听者当前语音已变更
    private void notifyVoiceChanged(String data) {
        // Each registered listener is called in insertion order; an empty list calls nothing.
        if (!voiceStatusListeners.isEmpty()) {
            for (int i = 0; i < voiceStatusListeners.size(); i++) {
                voiceStatusListeners.get(i).onVoiceChanged(data);
            }
        }
    }

    /**
     * The same loop as notifyVoiceChanged, but reporting the switch outcome; taskId is null for
     * default-voice or not-installed results.
     */
    private void notifyVoiceStatusChanged(String taskId, boolean success) {
        if (!voiceStatusListeners.isEmpty()) {
            for (int i = 0; i < voiceStatusListeners.size(); i++) {
                voiceStatusListeners.get(i).onVoiceSwitchResult(taskId, success);
            }
        }
    }

    /**
     * 切换粤语语音
     */
    private boolean switchYueChineseVoice(String taskId, VoiceSwitchListener switchListener) {
        // Derives the voice folder from the data path, then scans its "tts_cant" subfolder for the
        // text and speech files needed by type 5. Example: "/a/b/v.dat" gives folder "/a/b" and
        // scans "/a/b/tts_cant". A path with no '/' makes lastIndexOf return -1, and the substring
        // call throws. A missing folder or subfolder returns false without calling the host.
        LogUtil.e("voice_page-BNVoiceManager", "switchYueChineseVoice taskId = " + taskId);

        // Counts the usage statistic again for this id; isDownloaded has already counted it once.
        UserOpStatistic.getInstance().add("5.2", taskId, null, null);

        if (null == taskId) {
            LogUtil.e("voice_page-BNVoiceManager", "switchYueChineseVoice normal");
            switchParams.taskId = null;
            switchParams.type = 0;
            switchParams.dataPath = null;
            switchParams.customDataPath = null;
            return switchListener.onVoiceDataSwitch(switchParams);
        }

        String dataPath = VoiceDataCenter.getInstance().getDataPath(taskId, true);
        if (StringUtils.isEmpty(dataPath)) {
            return false;
        }

        String ttsPath = dataPath.substring(0, dataPath.lastIndexOf("/"));
        File file = new File(ttsPath);
        if (file == null || !file.exists()) {
            return false;
        }

        File textFile = new File(file, "tts_cant");
        if (textFile == null || !textFile.exists()) {
            return false;
        }

        // A role with no matching file stays an empty string, and the switch is still sent with
        // type 5.
        String textPath = "";
        String speechPath = "";
        File[] files = textFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            File xmlFile = files[i];
            if (xmlFile != null && xmlFile.exists()) {
                String fileName = xmlFile.getName();
                // "text" is tested first, so a name containing both words fills textPath. When
                // several files match, the last one listed wins.
                if (fileName.contains("text")) {
                    textPath = xmlFile.getAbsolutePath();
                } else if (fileName.contains("speech")) {
                    speechPath = xmlFile.getAbsolutePath();
                }
            }
        }

        switchParams.dataPath = dataPath;
        switchParams.textPath = textPath;
        switchParams.speechPath = speechPath;
        switchParams.taskId = taskId;
        switchParams.type = 5;
        return switchListener.onVoiceDataSwitch(switchParams);
    }

    @Override
    public boolean isSelected(String taskId) {
        // Forwards to isVoiceInstalled with page "navi", which starts a download rather than
        // checking selection.
        return isVoiceInstalled(taskId, "navi");
    }

    @Override
    public boolean isVoiceInstalled(String taskId, String pageName) {
        // Records a "voice_download" statistic for the given page and returns whether VoiceControl
        // accepted the download.
        updateVoiceName("voice_download", pageName);
        return voiceControl.startDownload(taskId);

    }

    @Override
    public boolean isInUse(String taskId) {
        return voiceControl.isInUse(taskId);
    }

    @Override
    public void deleteVoice(String taskId) {
        voiceControl.deleteVoice(taskId);
    }

    /**
     * 处理语音包下载事件
     */
    public void handleVoiceDownEvent(String taskId, int curEvent, int arg1) {
        LogUtil.e("voice_page-BNVoiceManager", "handleVoiceDownEvent-> taskId: "
                + taskId + ", status: " + curEvent + ", progress: " + arg1);
        // && binds tighter than ||, so the VoiceConstants.active prefix applies only when active
        // is non-empty. Ids starting with "3-" or "20-" are ignored entirely.
        if (taskId != null && (taskId.startsWith("3-") || taskId.startsWith("20-")
                || !TextUtils.isEmpty(VoiceConstants.active) && taskId.startsWith(VoiceConstants.active))) {
            return;
        }

        if (taskId != null) {
            if (curEvent == 4) {
                // 下载完成
                if (taskId.equals(VoiceConstants.cloudDefaultTaskId)) {
                    // Resetting the marker to "INVALID" stops handleVoiceDataSwitchResult from
                    // treating later switches as the silent cloud-default case.
                    VoiceConstants.cloudDefaultTaskId = "INVALID";
                    MessageCenter.getInstance().post(new VoiceStatusMessage(taskId, 4, arg1));
                } else if ("2-204082".equals(taskId)) {
                    // 下载完成后开始解压，解压完成再替换语音包
                    handleYueChineseVoice(taskId, curEvent, arg1);
                    MessageCenter.getInstance().post(new VoiceStatusMessage(taskId, 4, arg1));
                    MessageCenter.getInstance().post(new VoiceStatusMessage(taskId, 16, arg1));
                } else {
                    MessageCenter.getInstance().post(new VoiceStatusMessage(taskId, 4, arg1));
                    isDownloaded(taskId);
                    MessageCenter.getInstance().post(new VoiceStatusMessage(taskId, 16, arg1));
                }
            } else {
                // A code-2 event for the cloud default task also clears the marker, and the event
                // is still posted unchanged.
                if (curEvent == 2 && taskId.equals(VoiceConstants.cloudDefaultTaskId)) {
                    VoiceConstants.cloudDefaultTaskId = "INVALID";
                }
                MessageCenter.getInstance().post(new VoiceStatusMessage(taskId, curEvent, arg1));
            }
        }

    }

    //粤语语音包下载完成
    private void handleYueChineseVoice(String taskId, int curEvent, int arg1) {
        LogUtil.e("voice_page-BNVoiceManager", "handleYueChineseVoice taskId = " + taskId + ", curEvent = " + curEvent + ", arg1 = " + arg1);
        // Runs in two stages: unzipVoice runs on a worker thread, then its result is handed to
        // callback. Callback queues a main-thread task that shows a toast on failure or starts the
        // switch on success. Both tasks use TaskConfig(100, 0).
        TaskScheduler.getInstance().submitCallbackTask(new CallbackTask("handleYueChineseVoice", null) {
            @Override
            protected Object execute() {
                return unzipVoice();
            }

            @Override
            public void callback(Object o) {
                // unzipVoice always returns a non-null Boolean, so this cast and the later
                // unboxing cannot hit null.
                handleUnzipResult((Boolean) o);
            }

            /**
             * 解压缩，失败时删除语音包目录
             */
            protected Boolean unzipVoice() {
                boolean success = false;
                // 拿到粤语语音
                if ("2-204082".equals(taskId)) {
                    String dataPath = VoiceDataCenter.getInstance().getDataPath(taskId, true);
                    success = VoiceZipUtils.unzip(dataPath);
                    LogUtil.e("BNWorkerCenter", "YueChineseTTs.unzip -> " + success + ", path = " + dataPath);
                    // On failure, the archive's whole parent folder is deleted. This happens only
                    // when both the archive and its folder exist. An IOException is only logged,
                    // and the result stays false.
                    if (!success && !StringUtils.isEmpty(dataPath)) {
                        File zipFile = new File(dataPath);
                        File zipDir = zipFile.getParentFile();
                        if (zipFile.exists() && zipDir.exists()) {
                            try {
                                FileUtils.deleteDir(zipDir.getAbsolutePath());
                            } catch (IOException e) {
                                LogUtil.e("BNWorkerCenter", "FileUtils.delp -> " + e.toString());
                            }
                        }
                    }
                }
                return success;
            }

            public void handleUnzipResult(Boolean success) {
                TaskScheduler.getInstance().submitMainThreadTask(new NamedTask("handleYueChineseVoice-callback", success) {
                    @Override
                    protected Object execute() {
                        return showResultToast();
                    }

                    protected String showResultToast() {
                        // Success calls isDownloaded, which reaches switchYueChineseVoice and
                        // relies on the tts_cant folder produced by the unzip. A toast is shown
                        // only when a context is available.
                        if (!success) {
                            if (FrameworkContext.getInstance().getContext() != null) {
                                TipTool.onCreateToastDialog(FrameworkContext.getInstance().getContext(), "粤语包解压失败");
                            }
                        } else {
                            isDownloaded(taskId);
                        }
                        return null;
                    }
                }, new TaskConfig(100, 0));
            }
        }, new TaskConfig(100, 0));
    }


    /**
     * Receives the host's verdict for the switch described by switchParams. Status listeners are
     * told first. On success, the personality and task id are persisted and route guidance is
     * updated. Then, unless the switch was the silent cloud-default one, a main-thread task posts
     * state 6 or 7, shows a toast, plays the message, and replays the queue.
     */
    public void handleVoiceDataSwitchResult(boolean result) {
        final String taskId = switchParams.taskId;
        notifyVoiceStatusChanged(taskId, result);
        if (result) {
            LogUtil.e("voice_page-BNVoiceManager", "handleVoiceDataSwitchResult type:" + switchParams.type + " taskId = " + taskId);
            // Type 0 leaves the stored task id untouched; getCurrentVoiceTaskId ignores it for
            // type 0 anyway. Type 1 stores the fixed "9999". Types 2 to 5 store
            // switchParams.taskId.
            switch (switchParams.type) {
                case 0:
                    BNSettingManager.setVoicePersonality(0);
                    break;
                case 1:
                    BNSettingManager.setVoicePersonality(1);
                    BNSettingManager.setVoiceTaskId("9999");
                    break;
                case 2:
                    BNSettingManager.setVoicePersonality(2);
                    BNSettingManager.setVoiceTaskId(taskId);
                    break;
                case 3:
                    BNSettingManager.setVoicePersonality(3);
                    BNSettingManager.setVoiceTaskId(taskId);
                    break;
                case 4:
                    BNSettingManager.setVoicePersonality(4);
                    BNSettingManager.setVoiceTaskId(taskId);
                    break;
                case 5:
                    BNSettingManager.setVoicePersonality(5);
                    BNSettingManager.setVoiceTaskId(taskId);
                    break;
                default:
                    break;
            }
            // Only type 4 uses the two-argument overload with true; a null id is passed as "0".
            if (switchParams.type == 4) {
                BNRouteGuider.getInstance().setSpecVoiceTaskId(taskId == null ? "0" : taskId, true);
            } else {
                BNRouteGuider.getInstance().setSpecVoiceTaskId(taskId == null ? "0" : taskId);
            }
        }

        // Skips the toast, status message and queue replay when the switch was for the cloud
        // default task. Both ids being null also counts. Example: cloudDefaultTaskId "2-5" and
        // taskId "2-5" reset the marker and return silently. Listeners were already notified
        // above.
        if ((taskId == null && VoiceConstants.cloudDefaultTaskId == null)
                || (!StringUtils.isEmpty(taskId) && taskId.equals(VoiceConstants.cloudDefaultTaskId))) {
            LogUtil.e("voice_page-BNVoiceManager", "handleVoiceDataSwitchResult-> 云端控制替换默认语音包，切换之后不需要有提示！");
            VoiceConstants.cloudDefaultTaskId = "INVALID";
            return;
        }

        TaskScheduler.getInstance().submitMainThreadTask(new NamedTask("handleVoiceDataSwitchResult-" + getClass().getSimpleName(), null) {
            @Override
            protected Object execute() {
                return showResultToast();
            }

            protected String showResultToast() {
                // 6 reports success and 7 failure; -1 fills the progress slot.
                int state = 6;
                if (!result) {
                    state = 7;
                }

                MessageCenter.getInstance().post(new VoiceStatusMessage(taskId, state, -1));

                // msg can be null when the downloaded voice has no recorded name.
                String msg = buildSwitchResultMessage(result, taskId);
                if (result) {
                    // A successful manual switch turns off the automatic TTS switch setting,
                    // announces the message by voice, and posts CustomVoiceMessage(0) so other
                    // pages refresh the voice name.
                    BNSettingManager.setAutoSwitchJinShaTTS(false);
                    TipTool.onCreateToastDialog(FrameworkContext.getInstance().getContext(), msg);

                    AccountManager2.onVoiceChanged();
                    TTSPlayerControl.stopVoiceTTSOutput();
                    TTSPlayerControl.playXDTTSText(msg, 1);
                    //刷新更多语音包
                    LogUtil.e("voice_page-BNVoiceManager", "通知更多设置页刷新语音名称: BNEventCenter - post handleSwitchVoiceData() , CustomVoiceMessageBean");
                    MessageCenter.getInstance().post(new CustomVoiceMessage(0));
                } else {
                    TipTool.onCreateToastDialog(FrameworkContext.getInstance().getContext(), msg);
                }
                LogUtil.e("BNWorkerCenter", "execute()");
                // peek rather than poll: isDownloaded removes the head itself. Each result
                // therefore drains at most one queued id. Example: queue ["b"] → isDownloaded("b")
                // polls "b", does not re-add it, and switches.
                if (!waitingSwitchIds.isEmpty()) {
                    String tempTaskId = waitingSwitchIds.peek();
                    isDownloaded(tempTaskId);
                }
                return null;
            }
        }, new TaskConfig(100, 0));
    }

    /**
     * Rebuilds the current id from stored settings. Personality 0 gives null, 1 gives "9999", and
     * any other value gives the stored task id.
     */
    public String getCurrentVoiceTaskId() {
        int type = BNSettingManager.getVoicePersonality();
        String taskId = null;
        switch (type) {
            case 0:
                taskId = null;
                break;
            case 1:
                taskId = "9999";
                break;
            default:
                taskId = BNSettingManager.getVoiceTaskId();
                break;
        }
        return taskId;
    }

    /**
     * Example: a voice named "X" with a failed result gives "X，设置失败"; a null id gives the
     * default-pack text. Returns null if the voice is not found or has no name.
     */
    private String buildSwitchResultMessage(boolean result, String taskId) {
        String msg = null;
        String tailMsg = "，设置失败";
        if (result) {
            tailMsg = "，设置成功";
        }

        if (taskId == null) {
            msg = "默认语音包" + tailMsg;
        } else {
            VoiceDataInfo info = VoiceDataCenter.getInstance().getDownloadedVoice(taskId);
            if (info != null && !StringUtils.isEmpty(info.name)) {
                msg = info.name + tailMsg;
            }
        }
        return msg;
    }

    @Override
    public DownloadBean getTaskState(String taskId) {
        // Status and progress stay at the bean's defaults unless a branch below sets them.
        DownloadBean downloadBean = new DownloadBean();
        if (TextUtils.equals(taskId, "putonghua99")) {
            // 默认普通话语音直接返回已下载
            downloadBean.setProgress(100);
            downloadBean.setStatus(4);
            return downloadBean;
        }
        VoiceDataStatus downloadstatus = voiceControl.getDownloadStatus(taskId);
        int voiceState = voiceControl.getTaskQueueState(taskId);
        if (downloadstatus.status == VoiceDataStatus.VOICE_DATA_DOWN_DOWNING) {
            // progress holds the total size and size the downloaded size, both narrowed to int.
            // Example: total 2000, downloaded 500 gives (int)(0.25 * 100) = 25. A zero total skips
            // the division and leaves progress unset.
            int progress = (int) downloadstatus.unTotalSize;
            int size = (int) downloadstatus.unDwonloadSize;
            if (progress != 0) {
                downloadBean.setProgress((int) ((double) size / progress * 100));
            }

            // Queue state 1 reports status 1; any other queue state of an active download reports
            // 2.
            if (voiceState == 1) {
                downloadBean.setStatus(1);
            } else {
                downloadBean.setStatus(2);
            }
        } else if (downloadstatus.status == VoiceDataStatus.VOICE_DATA_DOWN_END) {
            downloadBean.setStatus(4);
            downloadBean.setProgress(100);
        }
        return downloadBean;
    }

    @Override
    public List<String> getInstalledIds() {
        return voiceControl.getInstalledIds();

    }

    @Override
    public List<VoiceItem> getVoiceList() {
        return voiceControl.getVoiceList();
    }

    @Override
    public boolean isDownloading(String taskId) {
        VoiceDataStatus status = new VoiceDataStatus();
        // True only when the native lookup succeeds and reports VOICE_DATA_DOWN_END, a finished
        // download. applyCloudDefaultVoice uses this to choose between downloading and switching.
        return JNIVoicePersonalityControl.sInstance.isTaskDowned(taskId, status)
                && status.status == VoiceDataStatus.VOICE_DATA_DOWN_END;
    }

    @Override
    public VoiceItem getCurrentVoice() {
        // Always describes the built-in default voice with id "putonghua99", marked finished at
        // 100, whatever voice is actually selected.
        VoiceItem item = new VoiceItem();
        item.setName(JarUtils.getResources().getString(R.string.nsdk_string_voice_normal));
        item.setId("putonghua99");
        item.getAudition().setMp3("http://cdn.example/base/online/20181212145303/F7.mp3");
        item.setTag("地图助手持续为您导航");
        item.setSize(22544384);
        item.getDownload().setStatus(4);
        item.getDownload().setProgress(100);
        return item;
    }

    @Override
    public void setEnabled(boolean enable) {
        // Persists the auto-update flag and passes the same flag to the native layer.
        BNSettingManager.setIsVoiceAutoUpdate(enable);
        JNIVoicePersonalityControl.sInstance.triggerUpdateVoiceData(enable);
    }

    public ArrayList<VoiceDataInfo> getLocalVoiceList() {
        return voiceControl.getLocalVoiceList();
    }

    @Override
    public VoiceDataInfo getVoiceInfo(String taskId) {
        // A known voice is shared at once and cancels any pending request. Otherwise taskId
        // becomes pending, and finishDownloadTask shares it after a successful 4183. null is
        // returned in that case.
        VoiceDataInfo data = VoiceDataCenter.getInstance().queryVoice(taskId);
        if (data != null) {
            shareVoice(data);
            pendingVoiceId = null;
        } else {
            pendingVoiceId = taskId;
        }
        return data;
    }

    private void shareVoice(VoiceDataInfo data) {
        // Records a "voice_share" statistic before building the share items.
        switchVoice("voice_share");
        ArrayList<VoiceShareItem> shareInfo = VoiceDataCenter.getInstance().getShareItems(data);
        if (shareInfo != null && cloudCallback != null) {
            cloudCallback.onShareVoices(shareInfo);
        }
    }

    @Override
    public void addStateListener(VoiceListener voiceListener) {
        voiceControl.addStateListener(voiceListener);

    }

    @Override
    public void removeStateListener(VoiceListener voiceListener) {
        voiceControl.removeStateListener(voiceListener);

    }

    @Override
    public void addSwitchListener(VoiceStatusListener listener) {

        // null and already-registered listeners are ignored, so each listener is notified once per
        // event.
        if (listener != null) {
            if (!voiceStatusListeners.contains(listener)) {
                voiceStatusListeners.add(listener);
            }
        }
    }

    @Override
    public void removeSwitchListener(VoiceStatusListener listener) {
        voiceStatusListeners.remove(listener);
    }

    /**
     * 导航时通知外界刷新语音
     */
    public void updateRouteGuideVoice() {
        RouteGuideNotifier.getInstance().updateVoice();
    }

    /**
     * 应用云端默认语音
     */
    public void applyCloudDefaultVoice(String cloudDefautTTSTaskId) {
        // null is normalized to "" so the comparison and the stored setting always see a string.
        cloudDefautTTSTaskId = cloudDefautTTSTaskId == null ? "" : cloudDefautTTSTaskId;
        String curVoiceTaskId = getCurrentVoiceTaskId();
        // Acts only while the default voice is active; any user-chosen voice blocks the cloud
        // default.
        if (!StringUtils.isEmpty(curVoiceTaskId)) {
            return;
        }

        // A new cloud id resets both the switched flag and the notification flag, so the new
        // default is applied and announced once.
        if (!cloudDefautTTSTaskId.equals(BNSettingManager.getCloudDefaultTTSTaskId())) {
            BNSettingManager.setCloudDefaultTTSSwitched(false);
            BNSettingManager.setCloudDefaultTTSSwitchNotificationShow(false);
            BNSettingManager.setCloudDefaultTTSTaskId(cloudDefautTTSTaskId);
        }

        if (BNSettingManager.isCloudDefaultTTSSwitched()) {
            return;
        }

        // The marker lets handleVoiceDownEvent and handleVoiceDataSwitchResult recognise this task
        // and skip the usual prompt.
        VoiceConstants.cloudDefaultTaskId = cloudDefautTTSTaskId;

        // Not yet finished: a download starts only if the host has a global voice and the network
        // is available. Its completion later arrives through handleVoiceDownEvent. Otherwise
        // (empty id or already finished), the switch is attempted, and an immediate true marks the
        // cloud default as switched.
        if (!StringUtils.isEmpty(cloudDefautTTSTaskId)
                && !isDownloading(cloudDefautTTSTaskId)) {
            if (!hasGlobalVoice()) {
                return;
            }
            if (NetworkUtils.isNetworkAvailable(FrameworkContext.getInstance().getContext())) {
                voiceControl.startDownload(cloudDefautTTSTaskId);
            }
        } else if (isDownloaded(cloudDefautTTSTaskId)) {
            UserOpStatistic.getInstance().add("3.12.1.8");
            BNSettingManager.setCloudDefaultTTSSwitched(true);
        }
    }

    /**
     * Returns false when no switch listener is set.
     */
    private boolean hasGlobalVoice() {
        boolean result = false;
        if (switchListener != null) {
            result = switchListener.isGlobalVoiceExist();
        }
        return result;
    }

    /**
     * 在导航过程中展示云端默认语音切换提示
     */
    public void showCloudVoiceGuide() {
        // After 5000 ms on the main thread, shows route-guide tip 113 with priority 100 and text
        // "<name>设置成功". The notification flag is stored only if show() reports true. Nothing is
        // scheduled for the default voice or a voice without a name.
        String curVoiceId = getCurrentVoiceTaskId();
        if (curVoiceId != null) {
            VoiceDataInfo data = VoiceDataCenter.getInstance().getDownloadedVoice(curVoiceId);
            if (data != null && !StringUtils.isEmpty(data.name)) {
                final String msg = data.name + "设置成功";
                TaskScheduler.getInstance().submitMainThreadTaskDelay(new NamedTask(getClass().getSimpleName(), null) {
                    @Override
                    protected Object execute() {
                        return showResultToast();
                    }

                    protected String showResultToast() {
                        LogUtil.e("voice_page", "showSwitchCloudVoiceGuide()->");
                        boolean result = RouteGuideTipBuilder.getInstance().setTipId(113).setPriority(100).setIcon(
                                DrawableUtil.getDrawable(R.drawable.nsdk_asr_normal)).setText(msg).show();
                        if (result) {
                            BNSettingManager.setCloudDefaultTTSSwitchNotificationShow(true);
                        } else {
                            LogUtil.e("voice_page", "showSwitchCloudVoiceGuide()->result = false!");
                        }
                        return null;
                    }
                }, new TaskConfig(100, 0), 5000L);
            }
        }
    }

    /**
     * 切换到自定义语音
     */
    public void applyCustomVoice() {
        // Reloads the custom part of the current "2-" voice without a full switch. If the id is in
        // the cloud mix ids, onLoadCustom and personality 4 apply, plus the route-guider flag.
        // Otherwise onFreeCustom and personality 3 apply. Ids shorter than two characters throw at
        // substring.
        String taskId = getCurrentVoiceTaskId();
        if (TextUtils.isEmpty(taskId)) {
            return;
        }

        if (!"2-".equals(taskId.substring(0, 2))) {
            return;
        }
        String mixIds = CloudConfigManager.getInstance().voiceConfig.mixVoiceIds;
        VoiceSwitchListener switchListener = this.switchListener;
        if (mixIds != null && mixIds.contains(taskId)) {
            switchParams.taskId = taskId;
            switchParams.customDataPath = VoiceDataCenter.getInstance().getDataPath(taskId, false);
            // The same "2-159740" fallback path used in isDownloaded; the host is called only when
            // a custom path exists.
            if (switchParams.customDataPath == null &&
                    "2-159740".equals(switchParams.taskId)) {
                switchParams.customDataPath = "/MapApp/mapvoicedata/1-00001.dat.tmp";
            }
            if (switchParams.customDataPath != null && switchListener != null && switchListener.onLoadCustom(switchParams)) {
                BNSettingManager.setVoicePersonality(4);
                BNRouteGuider.getInstance().setSpecVoiceTaskId(taskId == null ? "0" : taskId, true);
            }
        } else {
            // switchParams.taskId is not updated in this branch, so it keeps whatever the last
            // switch stored.
            switchParams.customDataPath = VoiceDataCenter.getInstance().getDataPath(taskId, false);
            if (switchListener != null && switchListener.onFreeCustom(switchParams)) {
                BNSettingManager.setVoicePersonality(3);
            }
        }
    }

    @Override
    public void switchVoice(final String name) {
        updateVoiceName(name, "navi");
    }

    @Override
    public void updateVoiceName(final String voiceName, final String pageName) {
        StatisticCore.getInstance().onEvent(voiceName, pageName);
    }

    /**
     * Observes the native codes listed in careAbout and forwards them to VoiceControl. taskId is
     * read once, before dispatch, and is used for the status notifications. 4176 and 4178 are
     * observed, but no case handles them, so they are ignored.
     */
    private BaseObserver voiceHandler = new ObserverLoop("VoiceDownloadManager") {
        @Override
        public void onMessage(Message msg) {
            String taskId = voiceControl.getCurrentTaskId();
            switch (msg.what) {
                case 4183:
                    LogUtil.e("voice_page-BNVoiceManager", "Voice NewTaskInfo arg1 = " + msg.arg1);
                    finishDownloadTask(msg.arg1 == 0 ? true : false);
                    break;
                case 4166:
                    // arg2 carries the total size; if the space check fails, error 259 is reported
                    // and onDownloadStart is skipped.
                    int totalSize = msg.arg2;
                    LogUtil.e("voice_page-BNVoiceManager", "down handleMessage start totalSize = " + totalSize);
                    boolean checkSpace = checkFreeSpace(totalSize);
                    if (!checkSpace) {
                        voiceControl.onDownloadError(259);
                        return;
                    }
                    voiceControl.onDownloadStart(totalSize);
                    break;
                case 4163:
                    // arg2 carries the downloaded size so far.
                    int downloadSize = msg.arg2;
                    LogUtil.e("voice_page-BNVoiceManager", "down handleMessage update downloadsize = " + downloadSize);
                    voiceControl.onDownloadProgress(downloadSize);
                    break;
                case 4165:
                    LogUtil.e("voice_page-BNVoiceManager", "down handleMessage finish ");
                    // The finish is recorded before status 4 is sent, and the failure cases below
                    // likewise report their error before status 3.
                    voiceControl.onDownloadFinish();
                    voiceControl.notifyStatus(4, -1, -1, taskId);
                    break;
                case 4164:
                    LogUtil.e("voice_page-BNVoiceManager", "down handleMessage failed ");
                    voiceControl.onDownloadError(263);
                    voiceControl.notifyStatus(3, -1, -1, taskId);

                    break;
                case 4177:
                    // Only logged; no state changes.
                    LogUtil.e("voice_page-BNVoiceManager", "Voice BuildTTS arg1 = " + msg.arg1);

                    break;
                case 4167:
                    LogUtil.e("voice_page-BNVoiceManager", "down handleMessage md5error ");
                    voiceControl.onDownloadCheckError(18);
                    voiceControl.notifyStatus(3, -1, -1, taskId);

                    break;

            }
        }

        @Override
        public void careAbout() {
            observe(4164);
            observe(4165);
            observe(4167);
            observe(4166);
            observe(4163);
            observe(4176);
            observe(4177);
            observe(4178);
            observe(4183);
        }
    };

    /**
     * 显示新功能小红点
     */
    public boolean showNewVoiceTag() {
        // When a new feature is found, the statistic is counted and both red-dot flags are set;
        // nothing is cleared when none is found.
        boolean isShow = VoiceFeatureChecker.hasNewFeature(VoiceFeatureChecker.getFeatureConfig());
        if (isShow) {
            UserOpStatistic.getInstance().add("3.12.1.7", "1", null, null);
            BNSettingManager.setVoiceBtnNeedNewTag(true);
            BNSettingManager.setMoreBtnNeedNewTag(true);
        }

        return isShow;
    }

    /**
     * Network type 0 sends event 261. Type 1 sends 262 and also calls onWifiConnected. Other types
     * and other event classes are ignored.
     */
    private MessageCenter.MessageListener networkListener = new MessageCenter.MessageListener() {
        @Override
        public void onEvent(Object obj) {
            if (obj instanceof NetworkChangeEvent) {
                int networkType = ((NetworkChangeEvent) obj).networkType;
                LogUtil.e("voice_page", "NetworkChangeEvent-> " + networkType);
                if (networkType == 0) {
                    voiceControl.onNetworkEvent(261);
                } else if (networkType == 1) {
                    voiceControl.onNetworkEvent(262);
                    voiceControl.onWifiConnected(262);
                }
            }
        }
    };
}
