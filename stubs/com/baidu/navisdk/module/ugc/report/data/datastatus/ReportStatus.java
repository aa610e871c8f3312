// Stand-in for the navigation SDK's state of a report being filled in (served by no registry).
package com.baidu.navisdk.module.ugc.report.data.datastatus;

public class ReportStatus {
}
