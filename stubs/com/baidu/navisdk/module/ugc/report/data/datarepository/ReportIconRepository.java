// Stand-in for the navigation SDK's report icons (its icon server is not here, served by no
// registry): each report type's own picture, a plain one for any other type, no image URL.
package com.baidu.navisdk.module.ugc.report.data.datarepository;

import com.baidu.navisdk.R;

public class ReportIconRepository {
    private static final int[] TYPE_ICONS = {R.drawable.nsdk_drawable_ugc_report_accident,
            R.drawable.nsdk_drawable_ugc_report_jam, R.drawable.nsdk_drawable_ugc_report_construction,
            R.drawable.nsdk_drawable_ugc_report_closure};

    public static int getTypeIcon(int type) {
        return type >= 1 && type <= TYPE_ICONS.length ? TYPE_ICONS[type - 1] : getDefaultIcon(type);
    }

    public static int getStateIcon(int type) {
        return getTypeIcon(type);
    }

    public static int getDefaultIcon(int type) {
        return R.drawable.nsdk_drawable_ugc_report_default;
    }

    public static String getImageUrl(int type) {
        return null;
    }
}
