/*
 * Callback that receives only the index of a clicked item.
 */
package com.calnenix.android.storesecretary.widget.banner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
