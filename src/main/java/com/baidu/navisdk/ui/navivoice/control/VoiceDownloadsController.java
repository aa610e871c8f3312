/*
 * Backs a voice download and audition screen: it filters and annotates the voice list for a
 * VoiceDownloadView, plays audition clips, and turns download, switch and message-center events
 * into view refreshes, tips and toasts. An audition tap goes through listModel, which fetches the
 * clip with VoiceDownloader; urlLoadCallback plays it, and the player's completion listener resets
 * the tip. currentVoiceUrl and audioPlayer are the state these callbacks share. The constructor
 * registers messageListener, and release() must be called to unregister it and destroy the player.
 */
package com.baidu.navisdk.ui.navivoice.control;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.framework.message.MessageCenter;
import com.baidu.navisdk.framework.message.MessageCenterImpl;
import com.baidu.navisdk.ui.navivoice.VoiceConstants;
import com.baidu.navisdk.ui.navivoice.abstraction.VoiceContextHolder;
import com.baidu.navisdk.ui.navivoice.abstraction.VoiceDownloadView;
import com.baidu.navisdk.ui.navivoice.abstraction.VoiceManager;
import com.baidu.navisdk.ui.navivoice.listener.AuditionListener;
import com.baidu.navisdk.ui.navivoice.listener.DownloadListener;
import com.baidu.navisdk.ui.navivoice.model.VoiceEvent;
import com.baidu.navisdk.ui.navivoice.model.VoiceItem;
import com.baidu.navisdk.ui.navivoice.utils.VoiceDownloader;
import com.baidu.navisdk.ui.navivoice.utils.VoiceFileUtils;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.NetworkUtils;
import com.baidu.navisdk.util.common.StringUtils;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic;
import com.baidu.navisdk.widget.media.MediaPlayerView;

import java.util.Iterator;
import java.util.List;

public class VoiceDownloadsController extends VoiceContextHolder {

    private VoiceDownloadView voiceView;
    /**
     * Download-list callbacks: most only record statistics or show a tip, and onStart, onSuccess
     * and onFailure do nothing.
     */
    public DownloadListener downloadModel = new DownloadListener() {
        @Override
        public void onStart(String voiceId) {
        }

        @Override
        public void onResume(String voiceId) {
            UserOpStatistic.getInstance().add("3.12.1.3", "2", "4", null);
            showShareInfoTip(voiceId);
        }

        @Override
        public void onPause(String voiceId) {
            voiceView.confirmDelete(voiceId, 2);
        }

        @Override
        public void onCancel(String voiceId) {
            UserOpStatistic.getInstance().add("3.12.1.3", "2", "2", null);
            voiceView.showToast("切换中...");
            // The boolean result is ignored, so only the manager's side effects of this check
            // matter.
            getManager().isDownloaded(voiceId);
        }

        @Override
        public void onSuccess(String voiceId) {
        }

        @Override
        public void onFailure(String voiceId) {
        }

    };
    /**
     * Audition buttons: the primary action starts or resumes a clip, and the secondary action
     * pauses it.
     */
    public AuditionListener listModel = new AuditionListener() {
        @Override
        public void onPrimaryAction(VoiceItem voiceItem) {
            UserOpStatistic.getInstance().add("3.12.1.3", "2", "6", null);

            if (audioPlayer == null) {
                initPlayer();
            }
            // initPlayer creates nothing when getContext() is null, so the player can still be
            // missing here.
            if (audioPlayer == null) {
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                voiceView.onError(JarUtils.getResources().getString(R.string.nsdk_voice_not_network));
                return;
            }
            String audioUrl = voiceItem.getAudition().getPlayUrl();
            // A different clip was active, so it is stopped before the new one is handled.
            if (!StringUtils.isEmpty(currentVoiceUrl) && !TextUtils.equals(audioUrl, currentVoiceUrl)) {
                audioPlayer.stop();
            }
            // Tapping the same clip again resumes it without downloading it a second time.
            if (!StringUtils.isEmpty(currentVoiceUrl) && TextUtils.equals(audioUrl, currentVoiceUrl)) {
                voiceView.showTip(2, currentVoiceUrl);
                audioPlayer.resume();
            } else if (!StringUtils.isEmpty(audioUrl)) {
                // The URL is recorded before the download starts, because
                // urlLoadCallback.onSuccess compares against it.
                currentVoiceUrl = audioUrl;
                new VoiceDownloader().download(audioUrl, urlLoadCallback);
            }
        }

        @Override
        public void onSecondaryAction(VoiceItem voiceItem) {
            if (audioPlayer != null) {
                audioPlayer.pause();
            }
            voiceView.showTip(3, currentVoiceUrl);
        }
    };

    public VoiceDownloader.DownloadCallback urlLoadCallback = new VoiceDownloader.DownloadCallback() {

        @Override
        public void onStart(String url) {
            voiceView.showTip(1, url);
        }

        @Override
        public void onSuccess(String url, String filePath) {
            // This drops stale downloads. For example, tap A and then tap B before A arrives:
            // currentVoiceUrl is now B, so A's file is never played.
            if (audioPlayer != null && url.equals(currentVoiceUrl)) {
                voiceView.showTip(2, url);
                audioPlayer.play(filePath);
            }
        }

        @Override
        public void onFailure(String url, String errMsg) {
            voiceView.onError(JarUtils.getResources().getString(R.string.nsdk_string_rg_voice_load_url_fail));
            voiceView.showTip(0, url);
            // Clearing the URL means the next tap on this clip downloads it again instead of
            // resuming it.
            currentVoiceUrl = null;
        }
    };

    private MediaPlayerView audioPlayer;
    /**
     * URL of the clip being fetched, played or paused; it is null when no audition is active.
     */
    private String currentVoiceUrl;

    public VoiceDownloadsController(Context context, VoiceDownloadView downloadsView, VoiceManager manager) {
        super(context, manager);
        voiceView = downloadsView;
        // Field initializers run before the constructor body, so messageListener is already set
        // even though it is declared further down.
        MessageCenter.getInstance().registerListener(messageListener, VoiceEvent.class);
    }

    public void handleSwitchEvent(String id, int status) {
        LogUtil.e("voice_page-VoiceDownloadsPresenter", "handleSwitchEvent : taskId = " + id + ", status = " + status);
        // Status 6 is the same value getVoiceList writes for the current voice, and it stops any
        // audition.
        if (status == 6) {
            resetState();
        }
        if (voiceView != null) {
            voiceView.refresh();

            // 音色切换更新
            voiceView.onLoading();
        }
    }

    /**
     * Statuses 4 and 0 only log and refresh the list, 16 shows the switching toast, and other
     * statuses are ignored.
     */
    public void handleVoiceDownEvent(String taskId, int status, int progress) {
        if (status == 4) {
            LogUtil.e("voice_page-VoiceDownloadsPresenter", "handleVoiceDownEventFinish : taskId = " + taskId + " progress = " + progress);

            if (voiceView != null) {
                voiceView.refresh();
            }
        } else if (status == 0) {
            LogUtil.e("voice_page-VoiceDownloadsPresenter", "handleVoiceDownEventIdle :  taskid = " + taskId + "progress = " + progress);

            if (voiceView != null) {
                voiceView.refresh();
            }
        } else if (status == 16) {
            if (voiceView != null) {
                voiceView.showToast("切换中...");
            }
        }
    }

    /**
     * Builds the displayed list from the manager's list. It drops the entry whose id matches the
     * global voice task id and any entry with the default name, then puts the current voice first
     * and marks it as status 6 at 100 percent.
     */
    public List<VoiceItem> getVoiceList() {
        List<VoiceItem> list = getManager().getVoiceList();
        if (null != list) {
            Iterator<VoiceItem> iterator = list.iterator();
            while (iterator.hasNext()) {
                VoiceItem next = iterator.next();
                if (null != next && (TextUtils.equals(next.getId(), BNSettingManager.getNewGlobalVoiceTaskId()) ||
                        TextUtils.equals(next.getName(), VoiceConstants.DEFAULT_VOICE_NAME))) {
                    iterator.remove();
                }
            }
            // The current voice is inserted at index 0 after filtering, so it appears once, at the
            // top.
            list.add(0,getManager().getCurrentVoice());
        }
        String taskId = VoiceControl.getInstance().getCurrentVoiceId();
        if (null == taskId) {
            // With no current id, the built-in voice id is treated as current.
            taskId = "putonghua99";
        }
        if(list != null) {
            for (VoiceItem item : list) {
                if (!TextUtils.equals(item.getId(), "putonghua99")) {
                    // Except for the built-in voice, an entry without an audition URL takes one
                    // from the view's cache, keyed by voice id.
                    if (TextUtils.isEmpty(item.getAudition().getPlayUrl())) {
                        String cacheUrl = voiceView.getText(item.getId());
                        item.getAudition().setMp3(cacheUrl);
                    }
                }
                if (TextUtils.equals(taskId, item.getId())) {
                    item.getDownload().setStatus(6);
                    item.getDownload().setProgress(100);
                }
            }
        }
        return list;
    }

    /**
     * Creates the player lazily; its completion listener is tied to currentVoiceUrl.
     */
    private void initPlayer() {
        if (getContext() != null) {
            audioPlayer =
                    new MediaPlayerView(getContext(), false, true);
            audioPlayer.setCompletionListener(new MediaPlayerView.CompletionListener() {
                @Override
                public void onComplete(String filepath) {
                    if (currentVoiceUrl != null) {
                        // The URL is cleared only when the finished file matches the current clip,
                        // so a later tap downloads it again rather than resuming.
                        if (VoiceFileUtils.isFileNameMatch(currentVoiceUrl, filepath)) {
                            currentVoiceUrl = null;
                        }
                    }
                    voiceView.showTip(0, null);
                }
            });
        }
    }

    public void reset() {
        resetState();
    }

    /**
     * Stops playback and clears the URL and tip, so the next primary action starts fresh.
     */
    private void resetState() {
        currentVoiceUrl = null;
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        voiceView.showTip(0, null);
    }

    public void onPause() {
    }

    /**
     * After release the player is null; a later primary action would create a new one through
     * initPlayer.
     */
    public void release() {
        getManager().release();

        if (audioPlayer != null) {
            audioPlayer.destroy();
            audioPlayer = null;
        }

        ((MessageCenterImpl) MessageCenter.getInstance()).removeListener(messageListener);
    }

    /**
     * Handles VoiceEvent broadcasts: it always shows loading, and on failure it refreshes the view
     * and shows the config-error toast.
     */
    private MessageCenter.MessageListener messageListener = new MessageCenter.MessageListener() {
        @Override
        public void onMessage(Object obj) {
            if (obj != null && obj instanceof VoiceEvent) {
                VoiceEvent event = (VoiceEvent) obj;
                voiceView.onLoading();
                if (!event.success) {
                    showConfigError();
                }
            }
        }
    };

    private void showConfigError() {
        voiceView.refresh();
        TipTool.onCreateToastDialog(getContext(),"获取配置信息失败");
    }

    /**
     * The sharing toast appears only while the manager has no info for this task.
     */
    private void showShareInfoTip(String taskId) {
        if (getManager().getVoiceInfo(taskId) == null) {
            voiceView.showToast("正在获取分享信息...");
        }
    }

}
