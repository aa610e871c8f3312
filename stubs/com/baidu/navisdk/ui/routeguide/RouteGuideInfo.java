// The navigation SDK's route-guide info (missing from the first commit; written from
// DiySpeakHelper's calls): the guide page's mode.
package com.baidu.navisdk.ui.routeguide;

public class RouteGuideInfo {
    public static int mode;
}
