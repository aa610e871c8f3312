/*
 * Shows the downloaded voices in a RecyclerView and keeps each row's audition and download state
 * in step with status messages. bindView records a statistic, registers a VoiceStatusMessage
 * listener, creates a VoiceDownloadsController with this fragment as its VoiceDownloadView, and
 * builds the adapter on the controller's downloadModel and listModel before the first onLoading.
 * Incoming messages go to the controller's switch or download handlers. showTip remembers one
 * audition URL and status so that every later onLoading reapplies it. showToast and refresh share
 * a single progress dialog. onDestroy dismisses dialogs, unregisters the listener and releases the
 * controller, then nulls it so late callbacks do nothing.
 */
package com.baidu.navisdk.ui.navivoice.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.baidu.navisdk.R;
import com.baidu.navisdk.framework.message.MessageCenter;
import com.baidu.navisdk.framework.message.MessageCenterImpl;
import com.baidu.navisdk.ui.navivoice.abstraction.VoiceBaseFragment;
import com.baidu.navisdk.ui.navivoice.abstraction.VoiceDownloadView;
import com.baidu.navisdk.ui.navivoice.adapter.VoiceDownloadAdapter;
import com.baidu.navisdk.ui.navivoice.control.VoiceDownloadsController;
import com.baidu.navisdk.ui.navivoice.control.VoiceDownloadHelper;
import com.baidu.navisdk.ui.navivoice.listener.ItemClickListener;
import com.baidu.navisdk.ui.navivoice.model.VoiceItem;
import com.baidu.navisdk.ui.navivoice.model.VoiceStatusMessage;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.ui.widget.BNCommonProgressDialog;
import com.baidu.navisdk.util.common.LifecycleUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic;

import java.util.List;

public class VoiceDownloadsFragment extends VoiceBaseFragment implements VoiceDownloadView {

    private VoiceDownloadAdapter adapter;
    private RecyclerView recyclerView;
    private VoiceDownloadsController voiceController;

    private BNCommonProgressDialog progressDialog = null;
    private VoiceDownloadHelper downloadHelper;

    /**
     * Audition play URL from the last showTip call, and the status to give the item whose audition
     * play URL matches it.
     */
    private String pendingTaskId;
    private int pendingStatus;


    @Override
    protected View createView() {
        return JarUtils.inflate(getContext(), R.layout.nsdk_layout_voice_download_fragment, null);
    }


    @Override
    protected void bindView(View view) {
        //  统计
        UserOpStatistic.getInstance().addOp("3.12.1.1", "2", "1", null);
        // Clears the "voice_access" entry that VoiceSquareFragment.bindView stores with the entry
        // source.
        getVoiceManager().removeValue("voice_access");
        //  1、注册消息接收器
        MessageCenter.getInstance().register(messageListener, VoiceStatusMessage.class, new Class[0]);
        //  2、初始化controller和adapter
        voiceController = new VoiceDownloadsController(getContext(), this, getVoiceManager());
        recyclerView = (RecyclerView) view.findViewById(R.id.voice_download_recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter reads the controller's own model objects, so controller updates appear after
        // the next notifyDataSetChanged.
        adapter = new VoiceDownloadAdapter(
                getContext(),
                voiceController.downloadModel,
                voiceController.listModel,
                downloadListener
        );
        recyclerView.setAdapter(adapter);
        //  3.创建下载器
        downloadHelper = new VoiceDownloadHelper();
        // Must come after the controller and adapter exist, because onLoading returns early while
        // either is null.
        onLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dialogs are dismissed first, while the activity is usually still alive. voiceController
        // is set to null after release, so the null checks in onLoading and messageListener ignore
        // late calls.
        downloadHelper.dismissDialog2();
        refresh();
        //  解绑消息接收器
        ((MessageCenterImpl) MessageCenter.getInstance()).unregister(messageListener);
        voiceController.release();
        voiceController = null;
        LifecycleUtil.release(this);
    }

    @Override
    public void onLoading() {
        if (voiceController == null || adapter == null) {
            return;
        }
        List<VoiceItem> list = voiceController.getVoiceList();
        if (list != null) {
            for (VoiceItem data : list) {
                // Every item is reset to 0 first, so only items matching the pending URL keep a
                // status. For example, after showTip(2, "u") the item whose audition URL is "u"
                // gets 2 and all others get 0.
                data.setAuditionStatus(0);
                if (TextUtils.equals(pendingTaskId, data.getAudition().getPlayUrl())) {
                    data.setAuditionStatus(pendingStatus);
                }
            }
        }
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // voiceController is only set in bindView, so this relies on bindView having run before
        // resume.
        voiceController.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        voiceController.onPause();
    }

    @Override
    public void onError(String msg) {
        TipTool.onCreateToastDialog(getContext(), msg);
    }

    @Override
    public void showTip(int code, String url) {
        pendingStatus = code;
        pendingTaskId = url;
        // Stores the status and URL, then rebuilds the whole list so the matching row shows it.
        onLoading();
    }

    @Override
    public void showToast(String msg) {
        // Does nothing when the fragment is detached or hidden.
        if (getActivity() == null || !isVisible()) {
            return;
        }
        // refresh hides a dialog that is already showing. The same instance is then reused with
        // the new message. Any exception from the dialog is swallowed.
        refresh();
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
    public void refresh() {
        try {
            if (progressDialog != null) {
                if (getActivity() != null && !getActivity().isFinishing() && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            // Drops the dialog reference so the next showToast builds a new one.
            progressDialog = null;
        }
    }

    @Override
    public String getText(String key) {
        return getCallback().getText(key);
    }

    /**
     * 下载listener
     */
    private ItemClickListener downloadListener = new ItemClickListener() {
        @Override
        public void onItemClick(final VoiceItem data) {
            if (downloadHelper != null) {
                // Always passes true as the third argument, while the square page passes
                // !isMergedListPage().
                downloadHelper.showDialog(getActivity(), data, true, voiceController.downloadModel);
            }
        }
    };

    /*
     * 消息中心的消息接收器
     */
    private MessageCenter.MessageListener messageListener = new MessageCenter.MessageListener() {
        @Override
        public void onMessage(Object o) {
            // Non-VoiceStatusMessage objects are ignored, and after onDestroy every message is
            // ignored.
            if (o != null && o instanceof VoiceStatusMessage) {
                VoiceStatusMessage msg = (VoiceStatusMessage) o;
                if (voiceController != null) {
                    updateVoiceDownloadStatus(msg);
                }
            }
        }
    };

    private void updateVoiceDownloadStatus(VoiceStatusMessage msg) {
        // Status 6 or 7 goes to handleSwitchEvent with only the id and status. Any other status
        // goes to handleVoiceDownEvent together with the progress.
        if (msg.status == 6 || msg.status == 7) {
            voiceController.handleSwitchEvent(msg.voiceId, msg.status);
        } else {
            voiceController.handleVoiceDownEvent(msg.voiceId, msg.status, msg.progress);
        }
    }
}
