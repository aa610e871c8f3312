package com.quavivex.android.lereader.library.adapters;

import android.view.ViewGroup;

import com.quavivex.android.lereader.library.holders.BaseViewHolder;

/**
 * Listener of RecyclerViewAdapterHeaderFooter: besides the data rows it builds and binds the
 * header and footer rows and hears when binding nears the end of the list.
 */
public interface IRecyclerViewAdapterHeaderFooter extends IRecyclerViewAdapter {
	/**
	 * position is the data row being bound, a cue to load more before the end is reached.
	 */
	void onPreLoad(int position, String tag);

	BaseViewHolder onCreateHeaderHolder(ViewGroup parent, int viewType, String tag);

	BaseViewHolder onCreateFooterHolder(ViewGroup parent, int viewType, String tag);

	/**
	 * Header and footer rows are bound without a position; each has only its tag.
	 */
	void onBindHeaderHolder(BaseViewHolder holder, String tag);

	void onBindFooterHolder(BaseViewHolder holder, String tag);
}
