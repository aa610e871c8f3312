// Stand-in for the navigation SDK's statistics upload settings (its server is not here, served by
// no registry): the upload address (a host that no run calls: the HTTP centre stand-in answers
// every request with failure), the device's base parameters and the upload time.
package com.baidu.navisdk.comapi.statistics;

import android.os.Build;

import com.baidu.navisdk.util.http.center.NameValuePair;
import com.baidu.navisdk.util.http.center.ParamItem;

import java.util.List;

public class NaviStatistics {
    public static final String defaultUrl = "http://navi-statistics.example/upload";
    public static String uploadUrl = defaultUrl;

    public static void addBaseParams(List<ParamItem> params) {
        params.add(new NameValuePair("os", "android"));
        params.add(new NameValuePair("osv", Build.VERSION.RELEASE));
        params.add(new NameValuePair("mb", Build.MODEL));
    }

    /** Replaces the parameters that change with each upload. */
    public static void addDynamicParams(List<ParamItem> params) {
        params.clear();
        params.add(new NameValuePair("tm", String.valueOf(System.currentTimeMillis() / 1000)));
    }
}
