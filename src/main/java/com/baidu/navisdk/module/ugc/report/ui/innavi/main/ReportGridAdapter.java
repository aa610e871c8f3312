/*
 * Shows the items of a ReportMainView.ReportDataSource as grid cells, each an icon and a name
 * taken from the data source by position. A click on a cell sends that position back to the data
 * source's onItemClick. Cells are inflated from a portrait or landscape layout according to
 * layoutMode. They are reused through a holder stored as the view's tag. The holder also carries
 * the position that the click handler reads.
 */
package com.baidu.navisdk.module.ugc.report.ui.innavi.main;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.module.ugc.utils.UgcViewUtils;
import com.baidu.navisdk.util.jar.JarUtils;

/**
 * UGC上报Grid的Adapter，显示 item图片 + item文字
 */
public class ReportGridAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * May be null; getCount then returns 0, so no cells are requested and getView never reads it.
     */
    private ReportMainView.ReportDataSource dataSource;

    private Context context;
    /**
     * Compared with Configuration.ORIENTATION_PORTRAIT; any other value selects the landscape item
     * layout.
     */
    private int layoutMode;

    class ReportItemHolder {
        /**
         * Rewritten on every bind because a recycled cell can move to another position; onClick
         * reads it.
         */
        public int position;
        ImageView imageView;
        TextView textView;
    }

    ReportGridAdapter(ReportMainView.ReportDataSource dataSource, Context context, int layoutMode) {
        this.context = context;
        this.dataSource = dataSource;
        this.layoutMode = layoutMode;
    }

    @Override
    public int getCount() {
        if (dataSource == null) {
            return 0;
        }
        return dataSource.getItemCount();
    }

    @Override
    public Object getItem(int position) {
        // Items are reached only through the data source by position, so getItem and getItemId
        // return placeholders.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ReportItemHolder viewHolder;

        // The layout is picked only when inflating, so a recycled view keeps the layout it was
        // created with.
        if (view == null) {
            if (layoutMode == Configuration.ORIENTATION_PORTRAIT) {
                view = JarUtils.inflate(context, R.layout.nsdk_layout_ugc_report_child_gride_item, null);
            } else {
                view = JarUtils.inflate(context, R.layout.nsdk_layout_ugc_report_child_gride_item_land, null);
            }
            if (view == null) {
                // If inflation fails, no cell is built for this position.
                return null;
            }
            viewHolder = new ReportItemHolder();
            viewHolder.imageView = (ImageView) view.findViewById(R.id.ugc_report_child_iview);
            viewHolder.textView = (TextView) view.findViewById(R.id.ugc_report_child_tview);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ReportItemHolder) view.getTag();
        }
        viewHolder.position = position;

        /** 设置按压效果 */
        UgcViewUtils.setPressedEffect(view, viewHolder.imageView, 0x33FFFFFF);
        // The adapter is the one listener for every cell; the tagged holder tells which position
        // was clicked.
        view.setOnClickListener(this);
        dataSource.loadItemIcon(position, viewHolder.imageView);
        viewHolder.textView.setText(dataSource.getItemName(position));
        return view;
    }

    @Override
    public void onClick(View v) {
        try {
            // The tag is the holder set in getView; any failure here is printed and the click is
            // ignored.
            ReportItemHolder holder = (ReportItemHolder) v.getTag();
            if (dataSource != null) {
                dataSource.onItemClick(holder.position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
