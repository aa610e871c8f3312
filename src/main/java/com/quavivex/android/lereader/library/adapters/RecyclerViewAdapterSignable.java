/*
 * Forwards item count, view types, holder creation and binding to an IRecyclerViewAdapter
 * listener, passing mAdapterTag so one listener can tell apart the adapters it serves. It can also
 * play an enter animation on items that attach while scrolling forward.
 */
package com.quavivex.android.lereader.library.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quavivex.android.lereader.library.holders.BaseViewHolder;

public class RecyclerViewAdapterSignable extends RecyclerView.Adapter<BaseViewHolder>{
	/**
	 * This field is static and each constructor overwrites it with its runtime class's simple
	 * name, so the last constructed adapter decides the value for all instances.
	 */
	protected static String Tag = "RecyclerViewAdapterSignable";
	protected String mAdapterTag;
	protected IRecyclerViewAdapter mHandler;
	private int mEnterAnimResId;
	/**
	 * Starts at -1 so every item in the first layout pass is newer than any detached one and can
	 * animate.
	 */
	private int mDetachPosition = -1;
	private boolean mPauseAnim;
	public RecyclerViewAdapterSignable(String tag){
		Tag = getClass().getSimpleName();
		mAdapterTag = tag;
		if(TextUtils.isEmpty(mAdapterTag)){
			mAdapterTag = Tag;
		}
		// Installs the default listener so mHandler is never null. Subclasses may override
		// setListener.
		setListener(null);
	}
	public void setListener(IRecyclerViewAdapter handler) {
		mHandler = handler;
		if(mHandler == null){
			mHandler = new DefaultListener();
		}
	}

	public void setEnterAnim(int animResId){
		mEnterAnimResId = animResId;
	}
	
	@Override
	public void onViewAttachedToWindow(BaseViewHolder holder) {
		int position = holder.getPosition();
		// 只对向后滑入的条目播放进入动画
		if(mDetachPosition < position){
			if(mEnterAnimResId > 0){
				if(enableAttachViewAnim(holder) && !mPauseAnim){
					Animation anim = holder.itemView.getAnimation();
					// A holder's animation is loaded once and then reset and restarted each time
					// the view is attached again.
					if(anim == null){
						anim = AnimationUtils.loadAnimation(holder.getContext(), mEnterAnimResId);
						holder.itemView.setAnimation(anim);
					}else{
						anim.reset();
						anim.startNow();
					}
				}
			}
		}
		super.onViewAttachedToWindow(holder);
	}
	
	public void pauseItemAnim(boolean pause){
		mPauseAnim = pause;
	}
	
	protected boolean enableAttachViewAnim(RecyclerView.ViewHolder holder){
		return true;
	}
	
	@Override
	public void onViewDetachedFromWindow(BaseViewHolder holder) {
		mDetachPosition = holder.getPosition();
		super.onViewDetachedFromWindow(holder);
	}
	
	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return mHandler.onCreateViewHolder(parent, viewType, mAdapterTag);
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		// The holder gets its own position, id and view type before the listener binds data to it.
		holder.onBindViewHolder(position, getItemId(position), getItemViewType(position));
		mHandler.onBindViewHolder(holder, position, mAdapterTag);
	}
	
	@Override
	public int getItemViewType(int position) {
		return mHandler.getItemViewType(position, mAdapterTag);
	}
	
	@Override
	public int getItemCount() {
		return mHandler.getItemCount(mAdapterTag);
	}
	
	private class DefaultListener implements IRecyclerViewAdapter{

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
		public void onBindViewHolder(BaseViewHolder holder, int position,
				String tag) {
			
		}
	}
}
