/*
 * Shows the voice square list and drives its downloads, auditions and dialogs. bindView reads
 * one-shot arguments (entry source, page type, target content id, auto-download action, pending
 * task id, confirm flag), clears them, builds the VoiceSquareController and adapter, and calls
 * requestNet. The controller reports back through VoiceListView methods: showVoiceList fills and
 * scrolls the list, showLoading, showEmpty and finish switch the loading view, updateState and
 * showTip refresh single rows, and showError and hideLoading handle the progress dialog. On the
 * merged page (pageType 1) mergeData flattens every section into one list. A download click passes
 * a network check and possibly a confirmation dialog, then dispatches event 4 with the video URL
 * and MD5.
 */
package com.baidu.navisdk.ui.navivoice.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.framework.message.MessageCenter;
import com.baidu.navisdk.framework.message.MessageCenterImpl;
import com.baidu.navisdk.ui.navivoice.VoiceConstants;
import com.baidu.navisdk.ui.navivoice.abstraction.VoiceBaseFragment;
import com.baidu.navisdk.ui.navivoice.abstraction.VoiceListView;
import com.baidu.navisdk.ui.navivoice.adapter.VoiceListAdapter;
import com.baidu.navisdk.ui.navivoice.control.VoiceDownloadHelper;
import com.baidu.navisdk.ui.navivoice.control.VoiceSquareController;
import com.baidu.navisdk.ui.navivoice.listener.ItemClickListener;
import com.baidu.navisdk.ui.navivoice.listener.VoiceItemDownloadListener;
import com.baidu.navisdk.ui.navivoice.model.VoiceItem;
import com.baidu.navisdk.ui.navivoice.model.VoiceListData;
import com.baidu.navisdk.ui.navivoice.model.VoiceListEntry;
import com.baidu.navisdk.ui.navivoice.model.VoiceStatusMessage;
import com.baidu.navisdk.ui.navivoice.utils.VoiceDialogFactory;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.ui.widget.BNBaseDialog;
import com.baidu.navisdk.ui.widget.BNCommonProgressDialog;
import com.baidu.navisdk.ui.widget.BNLoadingView;
import com.baidu.navisdk.ui.widget.BNMessageDialog;
import com.baidu.navisdk.util.common.LifecycleUtil;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.NetworkUtils;
import com.baidu.navisdk.util.common.StringUtils;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VoiceSquareFragment extends VoiceBaseFragment
        implements VoiceListView {

    /**
     * 1 makes isMergedListPage true; the default 2 comes from the "PAGE_TYPE" argument or is kept
     * when that argument is absent.
     */
    private int pageType = 2;
    /**
     * Picks "1" or "2" for the entry statistic and is stored under "voice_access" in the voice
     * manager.
     */
    private String enterFrom = "navi";
    private VoiceSquareController controller;


    private RecyclerView recyclerView;
    private BNLoadingView loadingView;
    private VoiceListAdapter adapter;

    private VoiceDownloadHelper downloadHelper;

    private BNCommonProgressDialog progressDialog = null;
    private BNMessageDialog confirmDialog;
    private BNMessageDialog wifiDialog;


    /**
     * Target voice id from "ypid". scrollToContent uses it once and then clears it together with
     * autoDownload.
     */
    private String contentId;
    private String sourceTag;
    private boolean autoDownload;
    /**
     * Voice id to scroll to, which scrollToTask consumes and then clears together with
     * confirmDownload.
     */
    private String pendingTaskId;
    private boolean confirmDownload;

    @Override
    protected View createView() {
        return JarUtils.inflate(getContext(), R.layout.nsdk_layout_voice_square_fragment, null);
    }

    @Override
    protected void bindView(View view) {
        MessageCenter.getInstance().register(messageListener, VoiceStatusMessage.class, new Class[0]);
        controller = new VoiceSquareController(getContext(), this, getVoiceManager());
        // Arguments are read once and then cleared at the end, so onResume only sees arguments set
        // after this point.
        if (getArguments() != null) {

            //  获取页面类型，影响页面的UI
            enterFrom = getArguments().getString("VOICE_ENTER", "navi");
            pageType = getArguments().getInt("PAGE_TYPE", 2);
            // 意图
            contentId = getArguments().getString("ypid", "");
            // 统计用
            sourceTag = getArguments().getString("source", "");
            // 是否执行默认简易操作
            autoDownload = TextUtils.equals(getArguments().getString("action"), "download");
            // XD的taskid
            pendingTaskId = getArguments().getString("VOICE_XD_TASKID", "");
            // 统计
            if (autoDownload) {
                // An empty source tag is reported as "0".
                String source = TextUtils.isEmpty(sourceTag) ? "0" : sourceTag;
                UserOpStatistic.getInstance().addOp("5.1.1",
                        contentId,
                        source,
                        null);
            }
            // getBoolean without a default gives false when the key is absent.
            confirmDownload = getArguments().getBoolean("VOICE_XD_CONFIRM_DOWNLOAD");

            setArguments(null);
        }

        recyclerView = (RecyclerView) rootView.findViewById(R.id.voice_square_recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new VoiceListAdapter(getContext(),
                controller.downloadModel,
                downloadClickListener,
                controller.listModel,
                confirmListener,
                this);
        // The item animator is removed so the frequent notifyItemChanged calls from progress
        // updates redraw rows without change animations.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);

        loadingView = (BNLoadingView) rootView.findViewById(R.id.voice_square_loadingview);
        loadingView.setErrorViewText("加载失败,", true);
        // The retry button on the error view simply repeats the network request.
        loadingView.setErrorRepeatBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.requestNet();
            }
        });

        downloadHelper = new VoiceDownloadHelper();
        // Starts loading only after the adapter and download helper exist, because the
        // controller's callbacks use them.
        controller.requestNet();

        // The local pageType string shadows the int field. It is "1" by default and "3" on the
        // merged page.
        String from = (TextUtils.equals(enterFrom, "navi") ? "1" : "2");
        String pageType = "1";
        if (isMergedListPage()) {
            pageType = "3";
        }
        UserOpStatistic.getInstance().addOp("3.12.1.1", pageType, from, null);
        // VoiceDownloadsFragment and VoiceSettingFragment remove this entry in their bindView.
        getVoiceManager().putValue("voice_access", enterFrom);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void showVoiceList(VoiceListData squareList, List<VoiceItem> downloadList) {
        // On the merged page, mergeData rewrites squareList in place before the adapter receives
        // it.
        if (isMergedListPage() && squareList != null) {
            mergeData(squareList, downloadList);
        }
        if (recyclerView != null && adapter != null) {
            adapter.setData(squareList);
            // onLoading prunes unusable entries and fills each voice's status on the data just
            // set.
            onLoading();
            adapter.notifyDataSetChanged();
        }

        // A content id takes precedence over a pending task. Each scroll helper clears its field,
        // so a later reload does not scroll again.
        if (!TextUtils.isEmpty(contentId)) {
            scrollToContent();
        } else if (!TextUtils.isEmpty(pendingTaskId)) {
            scrollToTask();
        }

        getCallback().onDataLoaded();
    }

    /**
     * Flattens every section into moreList. Hot items lose their recommend flag and are appended,
     * ids from getAllIdSort move to the front in that order, and the rest follow. Filtered
     * downloads not already present go at the end, and the current voice is placed first. For
     * example, more [A,B], hot [C], sort [C,A] and download D give [X,C,A,B,D] when the current
     * voice is X. If any of the three source lists is null, moreList starts empty.
     */
    private void mergeData(VoiceListData squareList, List<VoiceItem> downloadList) {
        if (squareList == null) {
            return;
        }

        List<VoiceItem> hotList = squareList.getRecommendList();
        List<VoiceItem> squareAllList = squareList.getMoreList();
        List<String> recentList = squareList.getAllIdSort();

        List<VoiceItem> recentVoiceItemList = new ArrayList<>();
        if (squareAllList != null && hotList != null && recentList != null) {
            for (int i = 0; i < hotList.size(); i++) {
                hotList.get(i).setRecommend(false);
            }

            squareAllList.addAll(hotList);

            // 按recentList中的顺序把对应条目排到前面
            for (int i = 0; i < recentList.size(); i++) {
                // Ids not found are skipped. Removing each match leaves it in the result only
                // once.
                VoiceItem data = VoiceItem.findById(squareAllList, recentList.get(i));
                if (data != null) {
                    recentVoiceItemList.add(data);
                    squareAllList.remove(data);
                }
            }

            recentVoiceItemList.addAll(squareAllList);
        }

        // With the activity and recommend sections cleared, moreList holds every voice.
        squareList.setActivityList((List) null);
        squareList.setRecommendList((List) null);
        squareList.setMoreList(recentVoiceItemList);

        if (downloadList != null) {
            // Removing through the iterator changes the caller's downloadList itself.
            Iterator<VoiceItem> it = downloadList.iterator();
            while (it.hasNext()) {
                VoiceItem voiceItem = it.next();
                if (voiceItem != null &&
                        (TextUtils.equals(voiceItem.getId(), BNSettingManager.getNewGlobalVoiceTaskId()) ||
                                TextUtils.equals(voiceItem.getSubType(), VoiceConstants.HIDDEN_SUB_TYPE))) {
                    it.remove();
                }
            }

            for (VoiceItem data : downloadList) {
                // Skips downloads that already appear in the square data.
                if (squareList.containsId(data.getId())) {
                    continue;
                }
                squareList.getMoreList().add(data);
            }
        }
        VoiceItem data = getVoiceManager().getCurrentVoice();
        squareList.getMoreList().add(0, data);
    }

    @Override
    public void onLoading() {
        // Works on the adapter's item list. Null entries are skipped, entries whose voice is
        // neither available nor downloaded are removed unless the id is "putonghua99", and every
        // kept voice gets its status filled.
        if (controller == null || adapter == null) {
            return;
        }
        List<VoiceListEntry> list = adapter.getItems();
        if (list == null) {
            return;
        }
        Iterator<VoiceListEntry> it = list.iterator();
        while (it.hasNext()) {
            VoiceListEntry entry = it.next();
            if (entry == null
                    || entry.getItem() == null) {
                continue;
            }
            if (!controller.isVoiceAvailable(entry.getItem().getId())
                    && !controller.isVoiceDownloaded(entry.getItem().getId())
                    && !TextUtils.equals(entry.getItem().getId(), "putonghua99")) {
                it.remove();
                continue;
            }
            controller.fillVoiceStatus(entry.getItem());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String msg) {
        // Uses the parent fragment's context for the toast.
        TipTool.onCreateToastDialog(getParentFragment().getContext(), msg);
    }


    @Override
    public void showError(String msg) {
        // Same single-dialog pattern as hideLoading: skipped when detached or hidden, reuses one
        // instance, and swallows exceptions.
        if (getActivity() == null || !isVisible()) {
            return;
        }
        hideLoading();
        try {
            if (progressDialog == null && getActivity() != null) {
                progressDialog = new BNCommonProgressDialog(getActivity());
            }
            if (progressDialog != null) {
                progressDialog.setMessage(msg);
            }
            if (!progressDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void hideLoading() {
        try {
            if (progressDialog != null) {
                if (getActivity() != null && !getActivity().isFinishing()
                        && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            // Dropping the reference makes showError build a fresh dialog next time.
            progressDialog = null;
        }
    }

    @Override
    public void showEmpty() {
        // showEmpty, finish and showLoading set loading-view tab states 3, 1 and 2. The list is
        // hidden for the first two and shown for loading. The statistic's second value is "2" on
        // the merged page, and its third is "2" for empty and "1" for loading.
        loadingView.resetBottomLoadtab(3);
        recyclerView.setVisibility(View.GONE);

        UserOpStatistic.getInstance().addOp("3.12.1.2", isMergedListPage() ? "2" : "1", "2", null);
    }

    @Override
    public void finish() {
        loadingView.resetBottomLoadtab(1);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        loadingView.resetBottomLoadtab(2);
        recyclerView.setVisibility(View.VISIBLE);

        UserOpStatistic.getInstance().addOp("3.12.1.2", isMergedListPage() ? "2" : "1", "1", null);
    }

    @Override
    public void updateState(String url, int process, int status) {
        // Every row bound to the URL gets the new progress and status and is redrawn. A null voice
        // at any position ends the whole update.
        List<Integer> position = adapter.findPositions(url);
        if (position == null || position.size() == 0) {
            return;
        }
        for (Integer index : position) {
            VoiceItem voiceItem = adapter.getVoiceAt(index.intValue());
            if (voiceItem == null) {
                return;
            }
            voiceItem.getDownload().setProgress(process);
            voiceItem.getDownload().setStatus(status);
            adapter.notifyItemChanged(index.intValue());
        }
    }

    @Override
    public void showTip(int code, String url) {
        LogUtil.e("voice_page-VoiceSquareFragment", "updateItemAuditionStatus : status = "+code + " url = "+url);
        // Clears any nonzero audition status, then sets code on rows whose audition play URL
        // equals url, notifying only the rows touched. For example, with row 2 at 1 and url
        // belonging to row 5, row 2 becomes 0 and row 5 becomes code.
        List<VoiceListEntry> list = adapter.getItems();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                VoiceItem voiceItem = list.get(i).getItem();
                if (voiceItem != null) {
                    if (voiceItem.getAuditionStatus() != 0) {
                        voiceItem.setAuditionStatus(0);
                        adapter.notifyItemChanged(i);
                    }
                    if (voiceItem.getAudition() != null && TextUtils.equals(voiceItem.getAudition().getPlayUrl(), url)) {
                        voiceItem.setAuditionStatus(code);
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arguments set after bindView are read here. getString without a default makes
        // pendingTaskId null when the key is missing. When VOICE_RELOAD is true but no id is
        // present, scrollToTask shows the not-found message.
        controller.onResume();
        boolean isReload = false;
        if (getArguments() != null) {
            isReload = getArguments().getBoolean("VOICE_RELOAD", false);
            pendingTaskId = getArguments().getString("VOICE_XD_TASKID");
            confirmDownload = getArguments().getBoolean("VOICE_XD_CONFIRM_DOWNLOAD");
            setArguments(null);
        }
        if (isReload) {
            scrollToTask();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        controller.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses every dialog before unregistering and destroying the controller. Nulling
        // controller makes messageListener and onLoading ignore late calls.
        downloadHelper.dismissDialog2();
        dismissCommonDialog();
        hideLoading();
        if (wifiDialog != null && wifiDialog.isShowing()) {
            wifiDialog.dismiss();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        //  解绑消息接收器
        ((MessageCenterImpl) MessageCenter.getInstance()).unregister(messageListener);
        //  销毁controller
        controller.destroy();
        controller = null;
        LifecycleUtil.release(this);
    }



    /**
     * down回调
     */
    private VoiceItemDownloadListener downloadClickListener = new VoiceItemDownloadListener() {
        @Override
        public void onVideoClick(final VoiceItem data) {
            // Records the list click statistic ("6"), then runs the network check and confirmation
            // in requestDownload.
            UserOpStatistic.getInstance().addOp("3.12.1.3", "1", "6", null);    //语音列表的下载点击统计
            requestDownload(data);
        }
    };

    /**
     * 下载listener
     */
    private ItemClickListener confirmListener = new ItemClickListener() {
        @Override
        public void onItemClick(final VoiceItem data) {
            if (downloadHelper != null) {
                // The third argument is true everywhere except on the merged page.
                downloadHelper.showDialog(getActivity(), data, !isMergedListPage(), controller.downloadModel);
            }
        }
    };

    /**
     * 消息中心的消息接收器
     */
    private MessageCenter.MessageListener messageListener = new MessageCenter.MessageListener() {
        @Override
        public void onMessage(Object o) {
            if (o == null || !(o instanceof VoiceStatusMessage)) {
                return;
            }
            VoiceStatusMessage msg = (VoiceStatusMessage) o;
            if (controller != null) {
                // Every status goes to handleVoiceDownEvent here, unlike the downloads page, which
                // sends statuses 6 and 7 to a separate handler.
                controller.handleVoiceDownEvent(msg.voiceId, msg.status, msg.progress);
            }
        }
    };

    @Override
    public void showDialog(final String text) {
        // A dialog already showing is left as is. Otherwise a new dialog is built whose confirm
        // action passes text to isSelected.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        confirmDialog = VoiceDialogFactory.createMaidouDialog(getActivity(), new BNBaseDialog.OnNaviClickListener() {
            @Override
            public void onClick() {
                getVoiceManager().isSelected(text);
            }
        }, null);

        if (!confirmDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
            // The statistic is recorded only when the dialog is actually shown.
            confirmDialog.show();
            // 统计
            UserOpStatistic.getInstance().addOp("3.12.1.5", "2", null, null);
        }
    }

    public void requestDownload(final VoiceItem item) {
        // With no connection an error toast appears, connection type 1 downloads at once, and any
        // other connection asks for confirmation first.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            onError(JarUtils.getResources().getString(R.string.nsdk_voice_not_network));
            return;
        }
        if (NetworkUtils.isConnectedType(getContext(), 1)) {
            downloadVoice(item);
            return;
        }
        // The dialog is rebuilt whenever it is not showing, so its listener holds the current item.
        if (wifiDialog == null || !wifiDialog.isShowing()) {
            wifiDialog = VoiceDialogFactory.createVideoWifiDialog(getActivity(), new BNBaseDialog.OnNaviClickListener() {
                @Override
                public void onClick() {
                    downloadVoice(item);
                }
            }, null);
        }
        // A dialog that was already showing keeps its original item and is not shown again.
        if (wifiDialog.isShowing()) {
            return;
        }
        if (!wifiDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
            wifiDialog.show();
            UserOpStatistic.getInstance().addOp("3.12.1.5", "2", null, null);
        }
    }

    private void downloadVoice(final VoiceItem data) {
        // A null item or empty video URL is ignored. The URL and MD5 are handed on as event 4,
        // followed by statistic "5".
        if (data == null || StringUtils.isEmpty(data.getVideoUrl())) {
            return;
        }
        Bundle b = new Bundle();
        b.putString("VIDEO_URL", data.getVideoUrl());
        b.putString("VIDEO_MD5", data.getVideoMd5());
        dispatchEvent(4, b);
        UserOpStatistic.getInstance().addOp("3.12.1.3", "1", "5", null);    //语音列表的下载点击统计
    }

    @Override
    public boolean isMergedListPage() {
        return pageType == 1;
    }

    /**
     * 自动更新弹窗
     */
    @Override
    public void dismissDialog() {
        // Despite its name, this shows the auto-update prompt at most once, because the setting is
        // cleared before showing. The first listener calls setEnabled(false) and the second
        // setEnabled(true). The statistic is recorded only when showCommonDialog2 reports the
        // dialog was shown.
        if (BNSettingManager.isShowVoiceAutoUpdateDialog()) {
            BNSettingManager.setIsShowVoiceAutoUpdateDialog(false);
            boolean isCommonDialogShow = showCommonDialog2(null,
                    "语音包更新后获得更好的体验，允许在wifi下更新已下载的语音包吗？",
                    "不允许",
                    "允许",
                    new BNBaseDialog.OnNaviClickListener() {
                        @Override
                        public void onClick() {
                            getVoiceManager().setEnabled(false);
                            UserOpStatistic.getInstance().addOp("3.12.1.4", "2", null, null);
                        }
                    },
                    new BNBaseDialog.OnNaviClickListener() {
                        @Override
                        public void onClick() {
                            getVoiceManager().setEnabled(true);
                            UserOpStatistic.getInstance().addOp("3.12.1.4", "1", null, null);
                        }
                    });
            if (isCommonDialogShow) {
                UserOpStatistic.getInstance().addOp("3.12.1.5", "1", null, null);
            }
        }
    }

    private void scrollToContent() {
        // Index -1 means not found, which shows an error toast. When found, the list scrolls there
        // and, if the download action was requested, the controller selects the voice. Both fields
        // are cleared afterwards, so this runs once per target.
        int index = -1;
        if (adapter != null
                && !TextUtils.isEmpty(contentId)) {
            index = adapter.indexOfVoice(contentId);
        }
        if (index >= 0) {
            recyclerView.scrollToPosition(index);
            if (autoDownload && controller != null) {
                controller.selectVoice(contentId);
            }
        } else {
            onError("暂未找到您需要的语音包");
        }
        contentId = null;
        autoDownload = false;
    }

    private void scrollToTask() {
        // Same lookup for the pending task. When found, the voice at that row and confirmDownload
        // go to updateCurrentVoice. Both fields are cleared afterwards.
        int index = -1;
        if (adapter != null && !TextUtils.isEmpty(pendingTaskId)) {
            index = adapter.indexOfVoice(pendingTaskId);
        }
        if (index >= 0) {
            recyclerView.scrollToPosition(index);
            if (controller != null) {
                controller.updateCurrentVoice(adapter.getVoiceAt(index), confirmDownload);
            }
        } else {
            onError("暂未找到您需要的语音包");
        }
        pendingTaskId = null;
        confirmDownload = false;
    }
}
