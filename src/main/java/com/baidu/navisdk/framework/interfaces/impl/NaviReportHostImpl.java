/*
 * Hosts the in-navigation UGC report panel by pairing a ReportView with a ReportController and
 * forwarding the host calls to the controller. The constructor links view and controller both
 * ways, and attach swaps in a fresh view for a new activity or container while keeping the
 * controller. The controller's dismiss comes back through a private callback to the optional
 * DismissListener. Calls made while the controller is null are ignored or return false.
 */
package com.baidu.navisdk.framework.interfaces.impl;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.baidu.navisdk.framework.interfaces.NaviReportHost;
import com.baidu.navisdk.module.ugc.dialog.UgcDialogManager;
import com.baidu.navisdk.module.ugc.replenishdetails.ReplenishDetails;
import com.baidu.navisdk.module.ugc.report.data.datarepository.ReportRepository;
import com.baidu.navisdk.module.ugc.report.data.datastatus.ReportStatus;
import com.baidu.navisdk.module.ugc.report.ui.innavi.main.ReportController;
import com.baidu.navisdk.module.ugc.report.ui.innavi.main.ReportView;
import com.baidu.navisdk.module.ugc.report.ui.innavi.verifyevent.VerifyEvent;

public class NaviReportHostImpl implements NaviReportHost {

    private ReportController reportController;
    private ReportView reportView;

    private DismissListener dismissListener;

    /**
     * The view is created first because the controller takes it; the view then receives the
     * controller, closing the two-way link. reportCallback is already set here because field
     * initializers run before the constructor body, even though it is declared below.
     */
    public NaviReportHostImpl(Activity activity, DismissListener listener, int mode, int ugcType, ViewGroup container) {
        dismissListener = listener;
        reportView = new ReportView(activity, mode, container);
        reportController = new ReportController(reportView, ReportRepository.getInstance(), reportCallback, ugcType);
        reportView.setController(reportController);
    }

    /**
     * Forwards the controller's dismiss to dismissListener, which may be null.
     */
    private ReportController.ReportCallback reportCallback = new ReportController.ReportCallback() {
        @Override
        public void onDismiss() {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    };

    @Override
    public void start() {
        if (reportController != null) {
            reportController.start();
        }
    }

    @Override
    public void dismissDialogs() {
        // Goes through UgcDialogManager.getInstance() rather than the controller, so it runs even
        // with no controller.
        UgcDialogManager.getInstance().dismissAll();
    }

    @Override
    public void onHide() {
        if (reportController != null) {
            reportController.onHide();
        }
    }

    @Override
    public boolean handleBackKey(int keyCode) {
        return reportController != null && reportController.handleBackKey(keyCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (reportController != null) {
            reportController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean isActive() {
        return reportController != null && reportController.isActive();
    }

    @Override
    public void attach(Activity activity, int mode, ViewGroup container) {

        // The old view is destroyed before a new one replaces it, keeping one live view per host.
        if (reportView != null) {
            reportView.destroy();
        }

        reportView = new ReportView(activity, mode, container);
        if (reportController != null) {
            reportController.setView(reportView);
        }

        // The controller is kept across attach; only the view is rebuilt and re-linked.
        reportView.setController(reportController);
        // A null container skips the content update; the view is still rebuilt and linked.
        if (container != null && reportController != null) {
            reportController.updateView(mode, reportView.getContentView());
        }
    }

    @Override
    public void setReplenishDetails(Object replenishDetails) {
        if (reportController != null) {
            // Any non-null object that is not a ReplenishDetails throws ClassCastException here;
            // null passes through the cast.
            reportController.setReplenishDetails((ReplenishDetails) replenishDetails);
        }
    }

    @Override
    public void submitVerifyEvent(String source, int type, int flag, String jamFactor, String jamLevel) {
        if (reportController != null) {
            // VerifyEvent takes jamFactor before flag, the reverse of this method's parameter
            // order.
            VerifyEvent event = new VerifyEvent(source, type, jamFactor, flag, jamLevel);
            reportController.showVerifyEvent(event, false);
        }
    }

    @Override
    public void submitStatus(String type, Object status) {
        // A null or non-ReportStatus value is dropped silently; accepted ones go to updateStatus
        // with the fixed extra arguments false and 3.
        if (reportController != null && status instanceof ReportStatus) {
            reportController.updateStatus(type, (ReportStatus) status, false, 3);
        }
    }

    @Override
    public void submitStatusWithFlag(String type, Object status, boolean closePanel) {
        // Accepts a ReportStatus, or null only when closePanel is true. Example: (null, true) is
        // forwarded, while (null, false) and a String status are dropped.
        if (reportController != null && (status instanceof ReportStatus || closePanel && status == null)) {
            reportController.updateStatusWithFlag(type, status, closePanel);
        }
    }

    @Override
    public boolean isReportShowing() {
        return reportController != null && reportController.isShowing();
    }

    @Override
    public void hidePanel() {
        if (reportController != null) {
            reportController.hidePanel();
        }
    }

    @Override
    public void release() {
        if (reportController != null) {
            reportController.release();
        }
    }

    /**
     * Told when the report controller dismisses the panel, through reportCallback.
     */
    public interface DismissListener {

        void onDismiss();

    }

}
