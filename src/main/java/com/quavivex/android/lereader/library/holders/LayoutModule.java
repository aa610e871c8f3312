/*
 * Base class for a unit that creates an item layout and binds data into it. It holds the
 * application context, a binder and the holder that adopted it. BaseViewHolder's module
 * constructor fills in that holder, and onRelease is an empty hook for subclasses.
 */
package com.quavivex.android.lereader.library.holders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavivex.android.di.binder.IBinder;

public abstract class LayoutModule {

	protected Context mContext;
	private IBinder mBinder;
	private BaseViewHolder mViewHolder;

	public LayoutModule(Context context, IBinder binder){
		mBinder = binder;
		this.mContext = context.getApplicationContext();
	}

	public abstract View bindLayout(ViewGroup parent);

	public abstract void bindData(Object data);
	
	public Context getContext(){
		return mContext;
	}
	
	public IBinder getBinder(){
		return mBinder;
	}
	
	void setViewHolder(BaseViewHolder vh){
		this.mViewHolder = vh;
	}
	
	public BaseViewHolder getViewHolder() {
		return mViewHolder;
	}

	protected void onRelease() {
		
	}

}
