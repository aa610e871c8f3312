// Stand-in for the navigation SDK's controller of the road-event menu (served by no registry): it
// shows the report items, uploads the one chosen through the menu's report session (its result
// shown by ReportResultCallback), and follows the menu's back key and status.
package com.baidu.navisdk.module.ugc.report.ui.innavi.main;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.navisdk.module.ugc.LocationUploader;
import com.baidu.navisdk.module.ugc.replenishdetails.ReplenishDetails;
import com.baidu.navisdk.module.ugc.report.data.datarepository.ReportRepository;
import com.baidu.navisdk.module.ugc.report.data.datastatus.ReportStatus;
import com.baidu.navisdk.module.ugc.report.ui.innavi.ReportResultCallback;
import com.baidu.navisdk.module.ugc.report.ui.innavi.verifyevent.VerifyEvent;
import com.baidu.navisdk.module.ugc.utils.ReportIconUtils;

public class ReportController implements ReportMainView.ReportDataSource {
    private ReportView view;
    private final ReportRepository repository;
    private final ReportCallback callback;
    private ReplenishDetails replenishDetails;
    private boolean active;

    public ReportController(ReportView view, ReportRepository repository, ReportCallback callback, int ugcType) {
        this.view = view;
        this.repository = repository;
        this.callback = callback;
    }

    public void setView(ReportView view) {
        this.view = view;
    }

    public void setReplenishDetails(ReplenishDetails replenishDetails) {
        this.replenishDetails = replenishDetails;
    }

    public void start() {
        active = true;
        view.showMain();
    }

    /** After a rotation the items show again in the new view. */
    public void updateView(int mode, View contentView) {
        if (active) {
            view.showMain();
        }
    }

    public boolean isActive() {
        return active;
    }

    public boolean isShowing() {
        return active && view.isShowing();
    }

    public void hidePanel() {
        view.hide();
    }

    public void onHide() {
        hidePanel();
    }

    public boolean handleBackKey(int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_BACK || !isShowing()) {
            return false;
        }
        hidePanel();
        callback.onDismiss();
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The report is over: its items go and the menu is no longer ready. */
    public void release() {
        active = false;
        hidePanel();
    }

    public void showVerifyEvent(VerifyEvent event, boolean fromVoice) {
        if (active) {
            LocationUploader.upload(event.type, null, new ReportResultCallback(1, null) {
            });
        }
    }

    public void updateStatus(String type, ReportStatus status, boolean fromVoice, int step) {
    }

    public void updateStatusWithFlag(String type, Object status, boolean closePanel) {
        if (closePanel) {
            hidePanel();
            callback.onDismiss();
        }
    }

    @Override
    public int getItemCount() {
        return repository.getItems().size();
    }

    @Override
    public String getItemName(int position) {
        return repository.getItems().get(position).name;
    }

    @Override
    public void loadItemIcon(int position, ImageView iconView) {
        ReportIconUtils.setTypeIcon(repository.getItems().get(position).type, iconView);
    }

    @Override
    public void onItemClick(int position) {
        LocationUploader.upload(repository.getItems().get(position).type,
                replenishDetails != null ? replenishDetails.getReportContent() : null, new ReportResultCallback(1, null) {
                });
    }

    public interface ReportCallback {
        void onDismiss();
    }
}
