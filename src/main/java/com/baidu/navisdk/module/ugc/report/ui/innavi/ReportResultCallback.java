/*
 * Turns the outcome of a UGC report request into feedback for the user. On success the result JSON
 * is passed to a main-thread task that runs after a 300 ms delay. That task picks a tips and a
 * title text, filling in built-in success strings when either is missing. It then shows one of
 * them as a toast or, for report type 2 during navigation, as a notification that also tells the
 * voice report handler. On failure a toast is shown at once.
 */
package com.baidu.navisdk.module.ugc.report.ui.innavi;

import android.text.TextUtils;

import com.baidu.navisdk.R;
import com.baidu.navisdk.framework.FrameworkContext;
import com.baidu.navisdk.framework.interfaces.FrameworkInterfaceProvider;
import com.baidu.navisdk.module.ugc.https.UgcReportRequest;
import com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi.XDVoiceBusiness;
import com.baidu.navisdk.ui.routeguide.control.RouteGuideNotifier;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.ui.util.DrawableUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.worker.TaskManagerFactory;
import com.baidu.navisdk.util.worker.TaskConfig;
import com.baidu.navisdk.util.worker.NamedTask;

import org.json.JSONObject;

/**
 * 上报结果回调
 */
public abstract class ReportResultCallback implements
        UgcReportRequest.ResultCallback {

    /**
     * Picks the feedback path in showReportResult: 2 uses the notification and voice handler, 3
     * toasts the title, and any other value toasts the tips.
     */
    private int reportType;
    private boolean titleMode = false;
    private String reportTag;

    /**
     * 上报结果回调 构造函数
     *
     * @param reportType 上报方式
     * @param reportTag  语音交互上报时使用
     */
    protected ReportResultCallback(int reportType, String reportTag) {
        // titleMode defaults to false, so the title never replaces the tips for callbacks built
        // this way.
        this(reportType, false, reportTag);
    }

    /**
     * 上报结果回调 构造函数
     *
     * @param reportType 上报方式
     * @param reportTag  语音交互上报时使用
     * @param titleMode  上报方式为4时是否使用title替代tips显示
     */
    protected ReportResultCallback(int reportType, boolean titleMode, String reportTag) {
        this.reportType = reportType;
        this.titleMode = titleMode;
        this.reportTag = reportTag;
    }

    /**
     * The result travels as the task's input data and is read back from inData, then shown on the
     * main thread 300 ms later.
     */
    @Override
    public void onReportResult(final JSONObject result) {
        /* 在主线程显示上报结果 */
        TaskManagerFactory.getTaskManager().submitMainThreadTaskDelay(
                new NamedTask("UgcNavingReportResultCallback", result) {
                    @Override
                    protected Object execute() {
                        // inData is the result handed in above and may be null; showReportResult
                        // then falls back to default texts.
                        showReportResult((JSONObject) inData);
                        return null;
                    }
                },
                new TaskConfig(10, 0), 300L);
    }

    @Override
    public void onReportError(String msg) {
        // A null or empty message falls back to the generic failure string, so a toast appears
        // either way.
        if (!TextUtils.isEmpty(msg)) {
            TipTool.onCreateToastDialog(
                    FrameworkContext.getInstance().getContext(), msg);
        } else {
            TipTool.onCreateToastDialog(
                    FrameworkContext.getInstance().getContext(),
                    JarUtils.getResources().getString(R.string.nsdk_string_ugc_report_fail));
        }
    }

    private void showReportResult(JSONObject jsonData) {
        String tips;
        String title;
        tips = null;
        title = null;

        // With null data both texts stay null and the defaults below are used.
        if (jsonData != null) {
            try {
                // optString gives an empty string for a missing key, which the isEmpty checks
                // below replace with defaults.
                tips = jsonData.optString("tips");
                title = jsonData.optString("title");
                // Example: with titleMode true, reportType 4 and {"title":"X"}, tips becomes "X"
                // and is toasted by the final branch.
                if (titleMode && reportType == 4) {
                    tips = title;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(tips)) {
            tips = JarUtils
                    .getResources().getString(R.string.nsdk_string_ugc_report_success);
        }
        if (TextUtils.isEmpty(title)) {
            title = DrawableUtil.getString(
                    R.string.nsdk_string_rg_common_notification_report_success_maintitle);
        }

        /** 语音交互上报 */
        if (reportType == 2) {
            // When not navigating, type 2 shows nothing and the voice handler is not told of the
            // result.
            if (FrameworkInterfaceProvider.getInstance().getRouteGuide().isNavigating()) {
                RouteGuideFSM.getInstance().run(RouteGuideFSM.getInstance().getLastestMap2DOr3DStateFromLocal());
                // 使用通知栏交互
                RouteGuideNotifier.getInstance().showNotification(tips, title,
                        R.drawable.nsdk_notification_success);
                // onReportSuccess gets the constructor's reportTag and is called before
                // finishReport.
                XDVoiceBusiness.getInstance().getUgcReportHandler().onReportSuccess(reportTag);
                XDVoiceBusiness.getInstance().getUgcReportHandler().finishReport();
            }
        } else if (reportType == 3) {
            TipTool.onCreateToastDialog(
                    FrameworkContext.getInstance().getContext(), title);
        } else {
            TipTool.onCreateToastDialog(
                    FrameworkContext.getInstance().getContext(), tips);
        }
    }
}
