// Stand-in for the navigation SDK's report settings (its cloud config is not here, served by no
// registry): the default, reports without sign-in.
package com.baidu.navisdk.module.ugc.report.data.datarepository;

public class ReportConfig {
    public static boolean loginEnabled = false;
}
