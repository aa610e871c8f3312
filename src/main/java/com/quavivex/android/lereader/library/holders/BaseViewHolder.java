/*
 * A RecyclerView holder that can be built from a LayoutModule: the module's view becomes the item
 * view, and the module is linked back to this holder. onBindViewHolder records the position, item
 * id and view type, and it attaches click handlers only when listeners are already set, so
 * listeners must be set before binding. Clicks and long presses then report those recorded values.
 * onRelease passes on to the module, if there is one.
 */
package com.quavivex.android.lereader.library.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
	private Integer mWrapperPosition;
	private LayoutModule mModule;
	private OnItemClickListener mItemClick;
	private OnItemLongClickListener mItemLongClick;
	
	private int mClickPosition;
	private int mClickViewType;
	private long mClickItemId;

	public BaseViewHolder(LayoutModule layoutModule){
		// The layout is built with a null parent. The module can be linked to this holder only
		// after super() has run.
		this(layoutModule.bindLayout(null));
		layoutModule.setViewHolder(this);
		mModule = layoutModule;
	}
	
	public BaseViewHolder(View itemView) {
		super(itemView);
	}
	
	public Context getContext() {
		return this.itemView.getContext();
	}
	
	public void setWrapperPosition(int wrapperPosition) {
		mWrapperPosition = wrapperPosition;
	}

	public int getWrapperPosition() {
		// Falls back to the adapter's position until setWrapperPosition is called. Once set, that
		// value is returned whatever the adapter says.
		return mWrapperPosition == null ? getPosition() : mWrapperPosition;
	}

	public LayoutModule getModule() {
		return mModule;
	}
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mItemClick = listener;
	}
	
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		this.mItemLongClick = listener;
	}
	
	public void onBindViewHolder(int position, long itemId, int itemViewType){
		this.mClickPosition = position;
		this.mClickItemId = itemId;
		this.mClickViewType = itemViewType;
		// A listener set after this call is not wired to the view until the next bind.
		if(this.mItemClick != null){
			this.itemView.setOnClickListener(this);
		}
		if(this.mItemLongClick != null){
			this.itemView.setOnLongClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(this.mItemClick != null){
			this.mItemClick.onItemClick(v, this.mClickPosition, this.mClickViewType, this.mClickItemId);
		}
	}
	
	@Override
	public boolean onLongClick(View v) {
		if(this.mItemLongClick != null){
			this.mItemLongClick.onItemLongClick(v, this.mClickPosition, this.mClickViewType, this.mClickItemId);
			// Returning true consumes the long press, so no click follows it. With no listener,
			// false lets normal handling go on.
			return true;
		}
		return false;
	}
	
	public void onRelease(){
		if(getModule()!=null){
			getModule().onRelease();
		}
	}
	
	public static interface OnItemClickListener{
		void onItemClick(View view, int position, int viewType, long itemId);
	}
	
	public static interface OnItemLongClickListener{
		void onItemLongClick(View view, int position, int viewType, long itemId);
	}
}
