// Stand-in for the navigation SDK's list row holder (served by no registry): a RecyclerView row.
package com.baidu.navisdk.ui.navivoice.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder2 extends RecyclerView.ViewHolder {
    public BaseViewHolder2(View itemView) {
        super(itemView);
    }
}
