// Stand-in for the navigation SDK's holder of the report being made (served by no registry): the
// report's details (none until a report sets them), the text being checked and the texts the check
// flagged; sign-in and network as the report rules and Android say.
package com.baidu.navisdk.module.ugc.replenishdetails;

import android.text.TextUtils;

import com.baidu.navisdk.framework.FrameworkContext;
import com.baidu.navisdk.module.ugc.report.data.datastatus.ReportStatus;
import com.baidu.navisdk.module.ugc.utils.LoginUtils;
import com.baidu.navisdk.util.common.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class ReplenishDetailsManager {
    private static final ReplenishDetailsManager INSTANCE = new ReplenishDetailsManager();
    private String reportCode;
    private int reportType;
    private String reportContent;
    private ReportStatus reportStatus;
    private int replenishCount;
    private String replenishText;
    private int replenishOption;
    private String replenishExtra;
    private String pendingText;
    private final List<String> flaggedTexts = new ArrayList<>();

    public static ReplenishDetailsManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoginRequired() {
        return LoginUtils.isLoginRequired(true);
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(FrameworkContext.getInstance().getContext());
    }

    public String getReportCode() {
        return reportCode;
    }

    public int getReportType() {
        return reportType;
    }

    public String getReportContent() {
        return reportContent;
    }

    public ReportStatus getReportStatus() {
        return reportStatus;
    }

    public int getReplenishCount() {
        return replenishCount;
    }

    public String getReplenishText() {
        return replenishText;
    }

    public int getReplenishOption() {
        return replenishOption;
    }

    public String getReplenishExtra() {
        return replenishExtra;
    }

    public String getPendingText() {
        return pendingText;
    }

    public void setPendingText(String text) {
        pendingText = text;
    }

    public boolean isPendingText(String text) {
        return TextUtils.equals(pendingText, text);
    }

    public void addFlaggedText(String text) {
        flaggedTexts.add(text);
    }
}
