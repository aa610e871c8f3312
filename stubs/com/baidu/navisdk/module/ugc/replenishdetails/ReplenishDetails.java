// Stand-in for the navigation SDK's details of a report that the menu adds (served by no registry).
package com.baidu.navisdk.module.ugc.replenishdetails;

import com.baidu.navisdk.module.ugc.report.data.datastatus.ReportStatus;

public interface ReplenishDetails {
    boolean isLoginRequired();

    boolean isNetworkAvailable();

    String getReportCode();

    int getReportType();

    String getReportContent();

    ReportStatus getReportStatus();

    int getReplenishCount();

    String getReplenishText();

    void onReplenishSubmit(String content, ReportStatus status, int abFlag);
}
