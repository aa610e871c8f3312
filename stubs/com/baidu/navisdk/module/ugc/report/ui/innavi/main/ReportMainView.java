// Stand-in for the navigation SDK's main view of the road-event menu (served by no registry): the
// grid of report items its data source gives.
package com.baidu.navisdk.module.ugc.report.ui.innavi.main;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.GridView;
import android.widget.ImageView;

public class ReportMainView extends GridView {
    ReportMainView(Context context, int layoutMode, ReportDataSource dataSource) {
        super(context);
        setNumColumns(layoutMode == Configuration.ORIENTATION_PORTRAIT ? 4 : 2);
        setAdapter(new ReportGridAdapter(dataSource, context, layoutMode));
    }

    public interface ReportDataSource {
        int getItemCount();

        String getItemName(int position);

        void loadItemIcon(int position, ImageView iconView);

        void onItemClick(int position);
    }
}
