/*
 * Runs the voice square page: it fetches the voice list over HTTP, maps download and switch events
 * onto the VoiceListView, and plays audition clips. The requesting flag blocks overlapping list
 * requests. Event type 4 sets downloadFinished, and that later lets a switch event dismiss the
 * view's dialog. The downloadModel and listModel listeners turn taps into manager calls, view
 * prompts or audition playback. currentTaskId links each audition download to the player. destroy
 * releases the manager and the player and unregisters the VoiceEvent listener added in the
 * constructor.
 */
package com.baidu.navisdk.ui.navivoice.control;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.baidu.navisdk.R;
import com.baidu.navisdk.framework.message.MessageCenter;
import com.baidu.navisdk.framework.message.MessageCenterImpl;
import com.baidu.navisdk.jni.nativeif.JNITrajectoryControl;
import com.baidu.navisdk.model.LocationModel;
import com.baidu.navisdk.module.cloudconfig.CloudConfigUtils;
import com.baidu.navisdk.ui.navivoice.VoiceXdInstructionsController;
import com.baidu.navisdk.ui.navivoice.abstraction.VoiceContextHolder;
import com.baidu.navisdk.ui.navivoice.abstraction.VoiceListView;
import com.baidu.navisdk.ui.navivoice.abstraction.VoiceManager;
import com.baidu.navisdk.ui.navivoice.listener.AuditionListener;
import com.baidu.navisdk.ui.navivoice.listener.DownloadListener;
import com.baidu.navisdk.ui.navivoice.model.DownloadBean;
import com.baidu.navisdk.ui.navivoice.model.VoiceEvent;
import com.baidu.navisdk.ui.navivoice.model.VoiceItem;
import com.baidu.navisdk.ui.navivoice.model.VoiceListData;
import com.baidu.navisdk.ui.navivoice.utils.VoiceDownloader;
import com.baidu.navisdk.ui.navivoice.utils.VoiceFileUtils;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.util.common.DeviceUtil;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.NetworkUtils;
import com.baidu.navisdk.util.common.StringUtils;
import com.baidu.navisdk.util.http.HttpUrlConfig;
import com.baidu.navisdk.util.http.center.EmptyHttpCallback;
import com.baidu.navisdk.util.http.center.HttpManager;
import com.baidu.navisdk.util.http.center.HttpParams;
import com.baidu.navisdk.util.http.center.NameValuePair;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic;
import com.baidu.navisdk.vi.VDeviceAPI;
import com.baidu.navisdk.widget.media.MediaPlayerView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceSquareController extends VoiceContextHolder {

    private final static String TAG = "voice_page-" + "VoiceSquarePresenter";

    /**
     * Both fields are parsed from the same successful response. Only ownedData is read here, by
     * isVoiceAvailable.
     */
    private VoiceListData ownedData;
    private VoiceListData squareData;
    private VoiceListView view;

    private MediaPlayerView mediaPlayer;
    /**
     * Holds the play URL of the audition being fetched or played, not a voice id. It is null when
     * there is none, so the next primary tap starts a fresh download.
     */
    private String currentTaskId;

    private VoiceXdInstructionsController voiceController;

    /**
     * The flag is set before each request and cleared on success, on an errno failure and in
     * onFailure, so a requestNet call made while one is in flight returns at once.
     */
    private boolean requesting = false;

    /**
     * Event type 4 sets this flag and nothing here resets it, so after such an event every later
     * switch event also dismisses the view's dialog.
     */
    private boolean downloadFinished = false;

    public VoiceSquareController(Context context, VoiceListView view,
                                 VoiceManager manager) {
        super(context, manager);
        this.view = view;
        // destroy removes this listener by casting MessageCenter.getInstance() to
        // MessageCenterImpl.
        MessageCenter.getInstance().registerListener(
                messageListener, VoiceEvent.class);
        voiceController = new VoiceXdInstructionsController(manager);
    }

    @Override
    public void onStart() {
    }

    //    请求网络列表
    public void requestNet() {
        LogUtil.e(TAG, "requesNet : isRequestNeting is " + requesting);
        if (requesting) {
            return;
        }
        requesting = true;
        view.finish();
        HttpManager.getInstance().get(
                HttpUrlConfig.getInstance().getUrl("iceSquareIndex"),
                buildRequestParams(), new EmptyHttpCallback() {

                    @Override
                    public void onSuccess(int statusCode, String response) {
                        requesting = false;
                        LogUtil.e(TAG, response);

                        // errno stays -1 when the body is not JSON or lacks the key, which sends
                        // the response down the failure path.
                        int errno = -1;
                        try {
                            JSONObject json = new JSONObject(response);
                            errno = json.getInt("errno");
                        } catch (JSONException e) {
                        }

                        if (errno == 0) {
                            view.showLoading();
                            squareData = VoiceListData.parseFromJson(response);
                            ownedData = VoiceListData.parseFromJson(response);
                            // The view receives the parsed square list together with the manager's
                            // own voice list.
                            view.showVoiceList(squareData, getManager().getVoiceList());
                        } else {
                            onRequestFailed(response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String strMsg,
                                          Throwable throwable) {
                        onRequestFailed(strMsg);
                    }
                }, null);
    }

    /**
     * Both failure paths come through here, so requesting is cleared and a later requestNet can
     * retry.
     */
    private void onRequestFailed(String strMsg) {
        requesting = false;
        LogUtil.e(TAG, strMsg);
        view.showEmpty();
    }

    /**
     * Every value except sign is URL-encoded as UTF-8. sign is computed natively over the
     * parameter string built from the pairs before it, so it has to be added last.
     */
    private HashMap<String, String> buildRequestParams() {

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        try {
            list.add(new NameValuePair("os", String.valueOf(0)));
            list.add(new NameValuePair("osv", URLEncoder.encode(
                    VDeviceAPI.getOsVersion(), "utf-8")));

            list.add(new NameValuePair("sv", URLEncoder.encode(
                    DeviceUtil.getSystemVersion(), "utf-8")));

            list.add(new NameValuePair("cuid", URLEncoder.encode(
                    DeviceUtil.getCuid(), "utf-8")));
            String curCityName = LocationModel.getInstance().getCityName();
            list.add(new NameValuePair("city_name", URLEncoder.encode(
                    curCityName, "utf-8")));
            // The city id falls back to 0 when no city info is known.
            int curCityID = LocationModel.getInstance().getCityInfo() != null
                    ? LocationModel.getInstance().getCityInfo().cityId : 0;
            list.add(new NameValuePair("cityid", URLEncoder.encode(
                    curCityID + "", "utf-8")));
            list.add(new NameValuePair("mb", URLEncoder.encode(
                    VDeviceAPI.getPhoneType() + "", "utf-8")));
            String paramsStr = CloudConfigUtils.buildParamString(list);
            String sign = JNITrajectoryControl.sInstance.getUrlParamsSign(paramsStr);
            list.add(new NameValuePair("sign", sign));
        } catch (Exception e) {
        }

        // If any step above threw, the map holds only the pairs added before that step and has no
        // sign.
        return HttpParams.toParamMap(list);
    }

    //选择语音事件
    public void selectVoice(String taskId) {
        // An empty id is ignored. The voice already in use gives an error, a downloading id goes
        // to isDownloaded, and any other id goes to applyVoice with source openapi.
        if (!StringUtils.isEmpty(taskId)) {
            if (TextUtils.equals(VoiceControl.getInstance().getCurrentVoiceId(), taskId)) {
                view.onError("该语音包正在使用中");
            } else {
                if (getManager().isDownloading(taskId)) {
                    getManager().isDownloaded(taskId);
                } else {
                    applyVoice(taskId, "openapi");
                }
            }
        }
    }

    public void updateCurrentVoice(VoiceItem mVoiceInfo, boolean isNeedConfirm) {
        if (mVoiceInfo == null) {
            return;
        }

        // The download starts directly on Wi-Fi or when isNeedConfirm is true. Otherwise a
        // confirmation showing the item's size comes first.
        if (NetworkUtils.isNetworkType(getContext(), ConnectivityManager.TYPE_WIFI) || isNeedConfirm) {
            voiceController.startDownload(mVoiceInfo.getId(), mVoiceInfo.getName());
        } else {
            voiceController.showDownloadConfirm(mVoiceInfo.getId(), mVoiceInfo.getName(), mVoiceInfo.getSize());
        }
    }

    public void handleVoiceDownEvent(String taskId, int type, int value) {

        // Each type code drives a different view update. Type 16 shows its text and then falls
        // through to default. Unlisted types do nothing.
        switch (type) {
            case 0:
                LogUtil.e(TAG, "handleVoiceDownIdel taskId :" + taskId);
                if(view != null){
                    view.onLoading();
                }
                break;

            case 5:
                LogUtil.e(TAG, "handleVoiceDownStart taskId :" + taskId + " startType :" + value);
                if(view != null){
                    view.updateState(taskId, type, value);
                }
                break;

            case 3:
                LogUtil.e(TAG, "handleVoiceDownError taskId :" + taskId + " errorType :" + value);
                if (view != null) {
                    view.onError("下载错误");
                    view.updateState(taskId, type, value);

                }
                break;

            case 2:
                LogUtil.e(TAG, "handleVoiceDownPause taskId :" + taskId + " pauseCause :" + value);
                if (view != null) {
                    // Pause codes 261 and 262 show the not-on-Wi-Fi text and 263 shows the failure
                    // text. Other codes show no message but still update the state.
                    if (value == 262 || value == 261) {
                        view.onError(JarUtils.getResources().getString(R.string.nsdk_string_voice_downloading_not_wifi));
                    }
                    if (value == 263) {
                        view.onError(JarUtils.getResources().getString(R.string.nsdk_string_voice_downloading_failed));
                    }
                    DownloadBean bean = getManager().getTaskState(taskId);
                    // The stored progress is used, not value. Progress 0 is reported as type 0
                    // instead of 2: progress 0 gives updateState(id, 0, 0), while progress 40
                    // gives updateState(id, 2, 40).
                    if(bean.getProgress() == 0){
                        view.updateState(taskId, 0, bean.getProgress());
                    }else{
                        view.updateState(taskId, type, bean.getProgress());
                    }
                }

                break;

            case 1:
                LogUtil.e(TAG, "handleVoiceDownUpdate taskId :" + taskId + " progress :" + value);
                if (view != null) {
                    view.updateState(taskId, type, value);
                }

                break;

            case 8:
                LogUtil.e(TAG, "handleVoiceDownWaiting taskId : " + taskId);
                if (view != null) {
                    DownloadBean bean = getManager().getTaskState(taskId);
                    view.updateState(taskId, type, bean.getProgress());
                }
                break;

            case 4:
                LogUtil.e(TAG, "handleVoiceDownFinish taskId : " + taskId + " progress :" + value);
                if (view != null) {
                    // The progress is always reported as 100, whatever value holds.
                    view.updateState(taskId, type, 100);
                }
                // A later handleSwitchEvent reads this flag to decide whether to dismiss the
                // view's dialog.
                downloadFinished = true;
                break;


            // Types 7 and 6 both go to handleSwitchEvent, as failure and success.
            case 7:

                handleSwitchEvent(taskId, false);
                break;

            case 6:
                handleSwitchEvent(taskId, true);
                break;
            case 9:
                if (view != null) {
                    view.onError(JarUtils.getResources().getString(R.string.nsdk_voice_listener_load_fail));
                    view.onLoading();
                }
                break;
            case 16:
                view.showError("切换中...");// 先提示一下用户正在切换
            default:

                break;
        }
    }

    /**
     * Audition playback stops only on success. On either outcome the view's loading state is
     * reset, and once a type 4 event has been seen the dialog is dismissed.
     */
    public void handleSwitchEvent(String taskId, boolean success) {
        LogUtil.e(TAG, "handleSwitchEvent taskId= " + taskId + ", succeed= " + success);
        if (success) {
            stopPlayback();
        }
        if (view != null) {
            view.onLoading();
            view.hideLoading();
            if (downloadFinished) {
                view.dismissDialog();
            }
        }
    }

    /**
     * The manager's task state is copied into the item, then the status is adjusted. An installed
     * id with zero progress becomes 8. The current voice becomes 6 with progress 100; this runs
     * last, so it wins for the current voice, whose status the helper dialog then treats as status
     * 6.
     */
    public void fillVoiceStatus(VoiceItem voiceItem) {
        if (voiceItem != null && !TextUtils.isEmpty(voiceItem.getId())) {
            voiceItem.setDownload(getManager().getTaskState(voiceItem.getId()));
            // 获取当前列表
            List<String> taskIds = getManager().getInstalledIds();
            for (String id : taskIds) {
                if (TextUtils.equals(id, voiceItem.getId())) {
                    DownloadBean voiceBean = getManager().getTaskState(id);
                    voiceItem.getDownload().setStatus(voiceBean.getProgress() == 0 ? 8 : voiceItem.getDownload().getStatus());
                    voiceItem.getDownload().setProgress(voiceItem.getDownload().getProgress());
                }
            }
            // When no voice is current, putonghua99 is treated as the current one.
            String curId = VoiceControl.getInstance().getCurrentVoiceId();
            if (curId == null) {
                curId = "putonghua99";
            }

            if (TextUtils.equals(curId, voiceItem.getId())) {
                voiceItem.getDownload().setStatus(6);
                voiceItem.getDownload().setProgress(100);
            }
        }
    }

    /**
     * The download listener calls this with source navi, while selectVoice passes openapi.
     */
    private void useVoiceInNavi(String taskId) {
        applyVoice(taskId, "navi");
    }

    private void applyVoice(String taskId, String callFromSource) {

        if (!NetworkUtils.isNetworkConnected(getContext())) {
            view.onError(JarUtils.getResources().getString(R.string.nsdk_voice_not_network));
            return;
        }
        // Id 9999, or an id starting with 2-, asks the view for a dialog instead of installing
        // when not on Wi-Fi. Any other id must have at least two characters for substring.
        if (("9999".equals(taskId) || "2-".equals(taskId.substring(0, 2)))
                && !NetworkUtils.isNetworkType(getContext(), ConnectivityManager.TYPE_WIFI)) {
            view.showDialog(taskId);
            return;
        }

        getManager().isVoiceInstalled(taskId, callFromSource);
    }

    //    操作监听
    public DownloadListener downloadModel = new DownloadListener() {
        @Override
        public void onStart(String taskId) {
            LogUtil.e(TAG, "clickDownload() : taskId =  " + taskId);
            UserOpStatistic.getInstance().record("3.12.1.3", view.isMergedListPage() ? "3" : "1", "1", null);
            useVoiceInNavi(taskId);
        }

        @Override
        public void onSuccess(String taskId) {
            LogUtil.e(TAG, "clickPause() : taskId =  " + taskId);
            getManager().isInUse(taskId);
        }

        @Override
        public void onFailure(String taskId) {
            LogUtil.e(TAG, "clickResume() : taskId =  " + taskId);
            useVoiceInNavi(taskId);
        }

        @Override
        public void onCancel(String taskId) {
            LogUtil.e(TAG, "clickSwitchVoice() : taskId =  " + taskId);
            UserOpStatistic.getInstance().record("3.12.1.3", view.isMergedListPage() ? "3" : "1", "2", null);
            view.showError("切换中...");
            getManager().isDownloaded(taskId);
        }

        @Override
        public void onPause(String taskId) {
            LogUtil.e(TAG, "clickDel() : taskId =  " + taskId);
            view.confirmDelete(taskId, view.isMergedListPage() ? 3 : 1);
        }

        @Override
        public void onResume(String taskId) {
            LogUtil.e(TAG, "clickShared()");
            UserOpStatistic.getInstance().record("3.12.1.3", view.isMergedListPage() ? "3" : "1", "4", null);
            if (!NetworkUtils.isNetworkConnected(getContext())) {
                view.onError(JarUtils.getResources().getString(R.string.nsdk_voice_not_network));
                return;
            }
            showShareInfo(taskId);
        }
    };

    private MessageCenter.MessageListener messageListener = new MessageCenter.MessageListener() {

        @Override
        public void onMessage(Object o) {
            // Every VoiceEvent hides loading, and only a failed one adds the config-failure toast.
            // Other message types are ignored.
            if (o != null) {
                if (o instanceof VoiceEvent) {
                    VoiceEvent event = (VoiceEvent) o;
                    view.hideLoading();
                    if (!event.success) {
                        onConfigLoadFailed();
                    }
                }
            }
        }
    };


    private void showShareInfo(String taskId) {
        // The progress text appears only when the manager has no info for the id. Nothing else
        // happens here in either case.
        if (getManager().getVoiceInfo(taskId) == null) {
            view.showError("正在获取分享信息...");
        }
    }

    /**
     * 获取配置信息失败时的提示
     */
    private void onConfigLoadFailed() {
        view.onLoading();
        TipTool.onCreateToastDialog(getContext(), "获取配置信息失败");

    }


    /**
     * The player is created on the first audition tap. On completion it clears currentTaskId only
     * if the finished file matches it, then resets the tip.
     */
    private void initMediaPlayer() {
        if (getContext() != null) {
            mediaPlayer = new MediaPlayerView(getContext(), false, true);
            mediaPlayer.setCompletionListener(new MediaPlayerView.CompletionListener() {
                @Override
                public void onComplete(String fileName) {
                    if (currentTaskId != null && VoiceFileUtils.isFileNameMatch(currentTaskId, fileName)) {
                        currentTaskId = null;
                    }
                    view.showTip(0, null);
                }
            });
        }
    }

    public void reset() {
        stopPlayback();
    }

    private void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        // Clearing currentTaskId makes the next tap on the same clip download it again instead of
        // resuming.
        currentTaskId = null;
        view.showTip(0, null);
    }

    /**
     * The player is nulled here, so an audition tap after destroy would build a new one through
     * initMediaPlayer.
     */
    public void destroy() {
        getManager().release();
        if (mediaPlayer != null) {
            mediaPlayer.destroy();
            mediaPlayer = null;
        }
        MessageCenterImpl instance = (MessageCenterImpl) MessageCenter.getInstance();
        instance.unregisterListener(messageListener);
    }

    /**
     * The primary action stops, resumes or starts a clip, depending on how its play URL compares
     * with currentTaskId. The secondary action pauses the clip and keeps currentTaskId.
     */
    public AuditionListener listModel = new AuditionListener() {
        @Override
        public void onPrimaryAction(VoiceItem voiceBean) {
            UserOpStatistic.getInstance().record("3.12.1.3", view.isMergedListPage() ? "3" : "1", "6", null);
            if (mediaPlayer == null) {
                initMediaPlayer();
            }

            if (mediaPlayer == null) {
                return;
            }

            if (!NetworkUtils.isNetworkConnected(getContext())) {
                view.onError(JarUtils.getResources().getString(R.string.nsdk_voice_not_network));
                return;
            }
            String id = voiceBean.getAudition().getPlayUrl();
            // A different URL stops the clip that is playing. The same URL instead resumes
            // playback without downloading again.
            if (!StringUtils.isEmpty(currentTaskId)) {
                if (!TextUtils.equals(id, currentTaskId)) {
                    mediaPlayer.stop();
                }
            }
            if (!StringUtils.isEmpty(currentTaskId)) {
                if (TextUtils.equals(id, currentTaskId)) {
                    view.showTip(2, id);
                    mediaPlayer.resume();
                    return;
                }
            }

            // An empty URL leaves the state unchanged. Otherwise the URL becomes current before
            // the download starts, so downloadCallback can match it.
            if (!StringUtils.isEmpty(id)) {
                currentTaskId = id;
                VoiceDownloader mVoiceDownloader = new VoiceDownloader();
                mVoiceDownloader.download(id, downloadCallback);
            }
        }

        @Override
        public void onSecondaryAction(VoiceItem voiceBean) {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
            // currentTaskId is kept, which lets the next primary tap on the same URL resume.
            view.showTip(3, currentTaskId);
        }
    };

    public VoiceDownloader.DownloadCallback downloadCallback = new VoiceDownloader.DownloadCallback() {


        @Override
        public void onStart(String id) {
            view.showTip(1, id);
        }

        @Override
        public void onSuccess(String id, String path) {
            // Only the current download is played. A download that finishes after the user has
            // tapped another item is dropped.
            if (mediaPlayer != null && id.equals(currentTaskId)) {
                view.showTip(2, id);
                mediaPlayer.play(path);
            }
        }


        @Override
        public void onFailure(String id, String error) {
            view.onError(JarUtils.getResources().getString(R.string.nsdk_string_rg_voice_load_url_fail));
            view.showTip(0, id);
            // Clearing currentTaskId makes a retry start a new download.
            currentTaskId = null;
        }
    };

    /**
     * 列表数据中是否包含该语音
     */
    public boolean isVoiceAvailable(String taskId) {
        // This returns false until a successful requestNet has parsed ownedData.
        if (ownedData == null) {
            return false;
        }
        return ownedData.containsId(taskId);
    }

    /**
     * 是否下载
     */
    public boolean isVoiceDownloaded(String taskId) {
        // The answer comes from the manager's isDownloading, the same check selectVoice uses.
        return getManager().isDownloading(taskId);
    }
}
