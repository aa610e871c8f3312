package com.quavivex.android.lereader.library.adapters;

import android.view.ViewGroup;

import com.quavivex.android.lereader.library.holders.BaseViewHolder;

/**
 * Supplies the data side of RecyclerViewAdapterSignable; the tag tells which adapter is asking.
 */
public interface IRecyclerViewAdapter {
	/**
	 * The tag lets one implementation serve several adapters by naming the list that is asked
	 * about.
	 */
	int getItemCount(String tag);

	int getItemViewType(int position, String tag);

	BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, String tag);

	void onBindViewHolder(BaseViewHolder holder, int position, String tag);
}
