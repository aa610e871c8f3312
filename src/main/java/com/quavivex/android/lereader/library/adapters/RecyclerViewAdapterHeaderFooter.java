/*
 * Wraps the listener's data with an optional header at adapter position 0 and an optional footer
 * at the last position. The current header and footer setting is held in mType. Item count, view
 * type, binding, the notify helpers and the grid span lookup all shift positions by one when a
 * header is shown. mBackupType keeps the type given to the constructor, so hideHeaderOrFooter can
 * hide parts and later restore them. Header and footer creation and binding cast the listener to
 * IRecyclerViewAdapterHeaderFooter, which setListener requires whenever mType is not NONE.
 */
package com.quavivex.android.lereader.library.adapters;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.quavivex.android.lereader.library.holders.BaseViewHolder;

public class RecyclerViewAdapterHeaderFooter extends RecyclerViewAdapterSignable {
	/**
	 * These two values are the header and footer view types, so the listener's own view types must
	 * avoid them or those rows go to header or footer creation.
	 */
	public static final int VIEW_TYPE_HEADER = Integer.MIN_VALUE;
	public static final int VIEW_TYPE_FOOTER = Integer.MAX_VALUE;
	public enum Type{
		NONE, 
		HEADER,
		FOOTER,
		BOTH
	}
	private Type mType;
	private Type mBackupType;
	private int mSpanCount = 1;
	private boolean mEnablePreload = true;
	public RecyclerViewAdapterHeaderFooter(String tag, Type type){
		super(tag);
		mType = type;
		mBackupType = type;
		if(mType == null){
			mBackupType = mType = Type.NONE;
		}
	}
	/**
	 * Converts a data position to an adapter position. For example, data item 3 with a header
	 * shown is adapter position 4.
	 */
	public void fixNotifyItemChanged(int position){
		notifyItemChanged((Type.HEADER == mType || Type.BOTH == mType) ? position + 1 : position);
	}
	public void fixNotifyItemInsert(int position){
		notifyItemInserted((Type.HEADER == mType || Type.BOTH == mType) ? position + 1 : position);
	}
	
	/**
	 * Stores spanCount for the lookup, so a header or footer fills a whole row. Only position 0 or
	 * the last position gets mSpanCount; every other item takes one span.
	 */
	public GridLayoutManager.SpanSizeLookup getSpanLookup(int spanCount){
		mSpanCount = spanCount;
		return new GridLayoutManager.SpanSizeLookup(){

			@Override
			public int getSpanSize(int position) {
				if(((mType == Type.HEADER || mType == Type.BOTH) && position == 0) ||
						((mType == Type.FOOTER || mType == Type.BOTH) && position == (getItemCount() - 1))){
					return mSpanCount;
				}
				return 1;
			}

			@Override
			public int getSpanIndex(int position, int spanCount) {
				// The footer is given span index 0 so that it starts a new row. With a header,
				// data items shift back by one. For example, with spanCount 3 adapter position 4
				// becomes 3, giving index 0.
				if((mType == Type.FOOTER || mType == Type.BOTH) && position == getItemCount() - 1){
					position = 0;
				}else if((mType == Type.HEADER || mType == Type.BOTH) && (position > 0 && position < (getItemCount() - 1))){
					position = position - 1;
				}
				return position % spanCount;
			}
			
		};
	}

	/**设置是否启用预加载*/
	public void enablePreLoad(boolean enable){
		mEnablePreload = enable;
	}
	
	/**设置隐藏头部或尾部*/
	public void hideHeaderOrFooter(Type type){
		// NONE restores the constructor's type. Hiding a part the constructor type never had
		// leaves mType unchanged. Only mType changes here and no notify call is made.
		if(type == Type.NONE){
			mType = mBackupType;
		}else if((mBackupType == Type.HEADER && (type == Type.HEADER || type == Type.BOTH)) ||
				(mBackupType == Type.FOOTER && (type == Type.FOOTER || type == Type.BOTH)) ||
				(mBackupType == Type.BOTH && type == Type.BOTH)){
			mType = Type.NONE;
		}else if(mBackupType == Type.BOTH){
			if(type == Type.HEADER){
				mType = Type.FOOTER;
			}else if(type == Type.FOOTER){
				mType = Type.HEADER;
			}
		}
	}
	
	@Override
	public void setListener(IRecyclerViewAdapter listener) {
		// The superclass constructor calls this with null before mType is assigned, so that call
		// always takes the null branch.
		mHandler = listener;
		if(mHandler == null){
			mHandler = new DefaultHeaderFooterListener();
		}else if(!IRecyclerViewAdapterHeaderFooter.class.isAssignableFrom(listener.getClass()) 
				&& mType != Type.NONE){
			throw new IllegalArgumentException(Tag + " listener must be IRecyclerViewAdapterHeaderFooter subclass.");
		}
	}

	@Override
	protected boolean enableAttachViewAnim(RecyclerView.ViewHolder holder) {
		boolean result = true;
		int position = holder.getPosition();
		// Header and footer rows are excluded from the enter animation.
		if (((mType == Type.HEADER || mType == Type.BOTH) && position == 0)
				|| ((mType == Type.FOOTER || mType == Type.BOTH) && position == getItemCount() - 1)) {
			result = false;
		}
		return result;
	}
	
	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		if(type == VIEW_TYPE_HEADER){
			return ((IRecyclerViewAdapterHeaderFooter)mHandler).onCreateHeaderHolder(parent, type, mAdapterTag);
		}else if(type == VIEW_TYPE_FOOTER){
			return ((IRecyclerViewAdapterHeaderFooter)mHandler).onCreateFooterHolder(parent, type, mAdapterTag);
		}
		return super.onCreateViewHolder(parent, type);
	}
	
	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		if(position == 0 && (mType == Type.HEADER || mType == Type.BOTH)){
			// The header and footer are bound with their adapter position and no data position.
			holder.setWrapperPosition(position);
			((IRecyclerViewAdapterHeaderFooter)mHandler).onBindHeaderHolder(holder, mAdapterTag);
		}else if(position == (getItemCount() - 1) && (mType == Type.FOOTER || mType == Type.BOTH)){
			holder.setWrapperPosition(position);
			((IRecyclerViewAdapterHeaderFooter)mHandler).onBindFooterHolder(holder, mAdapterTag);
		}else{
			if(mType == Type.HEADER || mType == Type.BOTH){
				// Turns the adapter position into the data position passed to the listener.
				--position;
			}
			holder.setWrapperPosition(position);
			super.onBindViewHolder(holder, position);
		}
		// Preloading fires once the position value is past getItemCount() - 3. For example, with a
		// count of 10 it fires at 8 or 9. A plain listener, allowed only when mType is NONE, is
		// skipped by the instanceof check.
		if(mEnablePreload && position > 0 && position > (getItemCount() - 3)
				&& mHandler instanceof IRecyclerViewAdapterHeaderFooter){
			((IRecyclerViewAdapterHeaderFooter)mHandler).onPreLoad(position, mAdapterTag);
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		if((mType == Type.HEADER || mType == Type.BOTH) && position == 0){
			return VIEW_TYPE_HEADER;
		}else if((mType == Type.FOOTER || mType == Type.BOTH) && position == (getItemCount() - 1)){
			return VIEW_TYPE_FOOTER;
		}
		// With a header shown, the listener is asked about the data position, one below the
		// adapter position.
		int realPos = (mType == Type.HEADER  || mType == Type.BOTH) ? position - 1 : position;
		return mHandler.getItemViewType(realPos, mAdapterTag);
	}
	
	@Override
	public int getItemCount() {
		int count = mHandler.getItemCount(mAdapterTag);
		// Adds one row for a single header or footer and two for BOTH.
		if(mType == Type.HEADER || mType == Type.FOOTER){
			++count;
		}else if(mType == Type.BOTH){
			count += 2;
		}
		return count;
	}
	
	/**
	 * A listener that does nothing and reports no items, installed when setListener gets null.
	 */
	private class DefaultHeaderFooterListener implements IRecyclerViewAdapterHeaderFooter{
		@Override
		public int getItemCount(String tag) {
			return 0;
		}

		@Override
		public int getItemViewType(int position, String tag) {
			return 0;
		}

		@Override
		public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, String tag) {
			return null;
		}

		@Override
		public void onBindViewHolder(BaseViewHolder holder, int position, String tag) {
			
		}

		@Override
		public void onPreLoad(int position, String tag) {
			
		}

		@Override
		public BaseViewHolder onCreateHeaderHolder(ViewGroup parent,
				int viewType, String tag) {
			return null;
		}

		@Override
		public BaseViewHolder onCreateFooterHolder(ViewGroup parent,
				int viewType, String tag) {
			return null;
		}

		@Override
		public void onBindHeaderHolder(BaseViewHolder holder, String tag) {
			
		}

		@Override
		public void onBindFooterHolder(BaseViewHolder holder, String tag) {
			
		}
		
	}
}
